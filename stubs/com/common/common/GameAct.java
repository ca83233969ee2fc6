// Stand-in for the game's own activity template (<application package>.GameAct), built with each game and
// not part of this SDK: ActivityProxy loads it by name and hands it MainGameAct's callbacks. It runs each
// super call it is handed and records the call in the engine stand-in; the content view stays MainGameAct's.
package com.common.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.activity3.ValueSupplier;
import app.activity3.ViewEventListener;
import app.delegate.ActivityDelegate;
import engine.GameEngine;

public class GameAct implements ActivityDelegate {

    private static <T> T call(String name, ValueSupplier<T> superCall) {
        GameEngine.activityCalls.add(name);
        return superCall.getValue();
    }

    @Override
    public void setNotifyState(ViewEventListener listener) {
    }

    @Override
    public void onDetachedFromActivity() {
        GameEngine.activityCalls.add("onDetachedFromActivity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ValueSupplier<Object> superCall) {
        call("onCreate", superCall);
    }

    @Override
    public void onStart(ValueSupplier<Object> superCall) {
        call("onStart", superCall);
    }

    @Override
    public void onRestart(ValueSupplier<Object> superCall) {
        call("onRestart", superCall);
    }

    @Override
    public void onResume(ValueSupplier<Object> superCall) {
        call("onResume", superCall);
    }

    @Override
    public void onPause(ValueSupplier<Object> superCall) {
        call("onPause", superCall);
    }

    @Override
    public void onStop(ValueSupplier<Object> superCall) {
        call("onStop", superCall);
    }

    @Override
    public void onDestroy(ValueSupplier<Object> superCall) {
        call("onDestroy", superCall);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus, ValueSupplier<Object> superCall) {
        call("onWindowFocusChanged", superCall);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture, ValueSupplier<Object> superCall) {
        call("onPointerCaptureChanged", superCall);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, ValueSupplier<Object> superCall) {
        call("onRestoreInstanceState", superCall);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, ValueSupplier<Object> superCall) {
        call("onSaveInstanceState", superCall);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ValueSupplier<Object> superCall) {
        call("onActivityResult", superCall);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, ValueSupplier<Object> superCall) {
        call("onRequestPermissionsResult", superCall);
    }

    @Override
    public void onNewIntent(Intent intent, ValueSupplier<Object> superCall) {
        call("onNewIntent", superCall);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration, ValueSupplier<Object> superCall) {
        call("onConfigurationChanged", superCall);
    }

    @Override
    public void onTrimMemory(int level, ValueSupplier<Object> superCall) {
        call("onTrimMemory", superCall);
    }

    @Override
    public void onLowMemory(ValueSupplier<Object> superCall) {
        call("onLowMemory", superCall);
    }

    @Override
    public void onBackPressed(ValueSupplier<Object> superCall) {
        call("onBackPressed", superCall);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, ValueSupplier<Boolean> superCall) {
        return call("onKeyDown", superCall);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event, ValueSupplier<Boolean> superCall) {
        return call("dispatchKeyEvent", superCall);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event, ValueSupplier<Boolean> superCall) {
        return call("onKeyUp", superCall);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, ValueSupplier<Boolean> superCall) {
        return call("onTouchEvent", superCall);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event, ValueSupplier<Boolean> superCall) {
        return call("dispatchTouchEvent", superCall);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event, ValueSupplier<Boolean> superCall) {
        return call("onGenericMotionEvent", superCall);
    }
}
