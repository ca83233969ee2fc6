/*
 * Declares the hooks through which an engine takes over an activity's callbacks. Every lifecycle,
 * result, configuration and input method receives a ValueSupplier that stands for the activity's
 * own handling. Void callbacks get ValueSupplier<Object>. The key and touch methods return boolean
 * and get ValueSupplier<Boolean>, matching their return type. setNotifyState and
 * onDetachedFromActivity are the only methods without such a super call.
 */
package app.delegate;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.activity3.ValueSupplier;
import app.activity3.ViewEventListener;

/**
 * The game engine's activity logic, run inside the SDK's activity by ActivityProxy. Each call
 * gets the activity's own (super) handling as a ValueSupplier, to run when the engine wants it.
 */
public interface ActivityDelegate {
    void setNotifyState(ViewEventListener listener);

    void onDetachedFromActivity();

    /**
     * Each lifecycle method here mirrors the Activity method of the same name. The
     * savedInstanceState passed in is the bundle the activity received.
     */
    void onCreate(Bundle savedInstanceState, ValueSupplier<Object> superCall);

    void onStart(ValueSupplier<Object> superCall);

    void onRestart(ValueSupplier<Object> superCall);

    void onResume(ValueSupplier<Object> superCall);

    void onPause(ValueSupplier<Object> superCall);

    void onStop(ValueSupplier<Object> superCall);

    void onDestroy(ValueSupplier<Object> superCall);

    void onWindowFocusChanged(boolean hasFocus, ValueSupplier<Object> superCall);

    void onPointerCaptureChanged(boolean hasCapture, ValueSupplier<Object> superCall);

    void onRestoreInstanceState(Bundle savedInstanceState, ValueSupplier<Object> superCall);

    void onSaveInstanceState(Bundle outState, ValueSupplier<Object> superCall);

    void onActivityResult(int requestCode, int resultCode, Intent data, ValueSupplier<Object> superCall);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, ValueSupplier<Object> superCall);

    void onNewIntent(Intent intent, ValueSupplier<Object> superCall);

    void onConfigurationChanged(Configuration configuration, ValueSupplier<Object> superCall);

    void onTrimMemory(int level, ValueSupplier<Object> superCall);

    void onLowMemory(ValueSupplier<Object> superCall);

    void onBackPressed(ValueSupplier<Object> superCall);

    /**
     * As with the Activity methods of the same names, the boolean result of this and the following
     * input methods tells whether the event was handled.
     */
    boolean onKeyDown(int keyCode, KeyEvent event, ValueSupplier<Boolean> superCall);

    boolean dispatchKeyEvent(KeyEvent event, ValueSupplier<Boolean> superCall);

    boolean onKeyUp(int keyCode, KeyEvent event, ValueSupplier<Boolean> superCall);

    boolean onTouchEvent(MotionEvent event, ValueSupplier<Boolean> superCall);

    boolean dispatchTouchEvent(MotionEvent event, ValueSupplier<Boolean> superCall);

    boolean onGenericMotionEvent(MotionEvent event, ValueSupplier<Boolean> superCall);
}
