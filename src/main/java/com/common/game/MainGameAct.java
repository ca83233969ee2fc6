/*
 * Launcher activity that builds a view tree: a frame with the engine's view, chosen by app type,
 * under a full-window welcome view that stays until removeWeclomeBg. onCreate attaches the
 * activity to ActivityProxy, then starts the analytics, privacy, config and ads helpers. Each
 * lifecycle and input callback hands its super call to ActivityProxy as a lambda, so the
 * Activity's own handling runs only if the proxy invokes it; some callbacks then run extra
 * helpers. A camera/album permission request stores one pending callback, which
 * onRequestPermissionsResult answers and clears.
 */
package com.common.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.common.common.AppType;
import com.common.common.UserApp;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.ViewGroup;

import com.common.common.R;
import com.common.common.helper.AdsManagerHelper;

import app.activity.ActivityProxy;
import app.activity3.ActivityHost;
import app.analytics.FirebaseHelper;
import app.analytics.PhotoPickHelper;
import app.analytics.StatisticHelper;
import app.channel.OpenAppInfoHelper;
import app.certification.AudioDecibelHelper;
import app.certification.CertificationDispatcher;
import app.dalranex.DalraNexHelper6;
import app.config.RemoteConfig;
import app.lifecycle.UserAppHelper;
import app.privacy.GdprHelper;
import fileselector.FileSelectorHelper;
import permission.PermissionCallback;
import photo.PhotoPermissionChecker;

/**
 * The game's launcher activity: holds the game view and hands itself to the SDK's core.
 */
public class MainGameAct extends Activity implements ActivityHost {

    /**
     * Checked in onRequestPermissionsResult to tell this request from others arriving at the same
     * callback.
     */
    private static final int REQUEST_CAMERA_ALBUM = 9104;

    // The engine's view: a GL surface for C++ games, a surface for JS games, the frame itself for Unity.
    private FrameLayout u3dFrameLayout;
    private GLSurfaceView gameGLSurfaceView;
    private SurfaceView jsSurfaceView;
    /**
     * When true, back presses reach neither the proxy nor the Activity.
     */
    private boolean forbiddenBackPress;
    /**
     * When false, dispatchTouchEvent drops second-finger down and up events.
     */
    private boolean multipleTouchEnabled = true;
    /**
     * Only one pending callback is held. A second check before the first is answered replaces it.
     */
    private PermissionCallback permissionCallback;
    /**
     * Set to null by removeWeclomeBg.
     */
    private View welcomeBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        u3dFrameLayout = new FrameLayout(this);
        // For any other app type, neither engine view is created, so getGameGLSurfaceView and
        // getJSSurfaceView return null.
        if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            gameGLSurfaceView = new GLSurfaceView(this);
            u3dFrameLayout.addView(gameGLSurfaceView);
        } else if (AppType.JS_GAME_APP.equals(UserApp.getAppType())) {
            jsSurfaceView = new SurfaceView(this);
            u3dFrameLayout.addView(jsSurfaceView);
        }
        // The welcome view is added after the game frame, and FrameLayout draws later children on
        // top, so it hides the game.
        FrameLayout root = new FrameLayout(this);
        root.addView(u3dFrameLayout);
        // the welcome background covers the game view until its first scene has loaded
        welcomeBg = new View(this);
        welcomeBg.setBackgroundColor(Color.rgb(0x19, 0x76, 0xD2));
        root.addView(welcomeBg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // The proxy is attached and given its onCreate before the other helpers start.
        ActivityProxy.attach(this);
        ActivityProxy.getInstance().setNotifyListener(this);
        ActivityProxy.getInstance().onCreate();
        UserAppHelper.getInstance().onAppStart(this);
        GdprHelper.initGdpr(this);
        DalraNexHelper6.initGame(this);
        DalraNexHelper6.initOrientation();
        DalraNexHelper6.checkAndSaveFirstInstallVersion(this);
        UserAppHelper.getInstance().recordCurrentActivity(this);
        StatisticHelper.initWithActivity(this);
        keepOpenAppInfo(getIntent());
        FirebaseHelper.receiveFcmMessage(getIntent().getExtras());
        // The listener runs on every layout pass, so the keyboard height is measured again each
        // time the window layout changes.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this::measureKeyboard);
        RemoteConfig.init(getApplicationContext());
        RemoteConfig.markGameInitialized();
        AdsManagerHelper.getInstance().init(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The lambda returns null only to fit the proxy's callback form. super.onNewIntent runs
        // only through it.
        ActivityProxy.getInstance().onNewIntent(intent, () -> {
            MainGameAct.super.onNewIntent(intent);
            return null;
        });
        // Intents delivered to the running activity get the same OpenAppInfo and FCM handling that
        // onCreate gives the launch intent.
        keepOpenAppInfo(intent);
        FirebaseHelper.receiveFcmMessage(intent.getExtras());
    }

    /** A launch from a notification tap carries "OpenAppInfo"; the game reads it once (6085). */
    private void keepOpenAppInfo(Intent intent) {
        String info = intent == null ? null : intent.getStringExtra("OpenAppInfo");
        // A missing or empty extra leaves any info already stored unchanged.
        if (info != null && !info.isEmpty()) {
            OpenAppInfoHelper.setOpenAppInfo(info);
        }
    }

    /** The part of the window the soft keyboard covers, kept for the game (6067). */
    private void measureKeyboard() {
        View root = getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Example: window height 2400 with visible bottom 1500 gives 900, above 2400/5 = 480, so
        // 900 is stored. A 130-pixel bar is ignored, so the last stored height stays after the
        // keyboard closes.
        int covered = root.getHeight() - visible.bottom;
        // Less than a fifth of the window is the navigation bar, not a keyboard.
        if (covered > root.getHeight() / 5) {
            DalraNexHelper6.setKeyBoardHeight(covered);
        }
    }

    @Override
    protected void onResume() {
        ActivityProxy.getInstance().onResume(() -> {
            MainGameAct.super.onResume();
            return null;
        });
        // Ads resume after the proxy has handled onResume; onPause below follows the same order.
        AdsManagerHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        ActivityProxy.getInstance().onPause(() -> {
            MainGameAct.super.onPause();
            return null;
        });
        AdsManagerHelper.getInstance().onPause();
    }

    @Override
    protected void onStart() {
        ActivityProxy.getInstance().onStart(() -> {
            MainGameAct.super.onStart();
            return null;
        });
        // Foreground and background statistics run after the proxy's onStart and onStop.
        StatisticHelper.onAppForeground();
    }

    @Override
    protected void onStop() {
        ActivityProxy.getInstance().onStop(() -> {
            MainGameAct.super.onStop();
            return null;
        });
        StatisticHelper.onAppBackground(this);
    }

    @Override
    protected void onRestart() {
        ActivityProxy.getInstance().onRestart(() -> {
            MainGameAct.super.onRestart();
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        ActivityProxy.getInstance().onDestroy(() -> {
            MainGameAct.super.onDestroy();
            return null;
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityProxy.getInstance().onWindowFocusChanged(hasFocus, () -> {
            MainGameAct.super.onWindowFocusChanged(hasFocus);
            return null;
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        ActivityProxy.getInstance().onPointerCaptureChanged(hasCapture, () -> {
            MainGameAct.super.onPointerCaptureChanged(hasCapture);
            return null;
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        ActivityProxy.getInstance().onRestoreInstanceState(savedInstanceState, () -> {
            MainGameAct.super.onRestoreInstanceState(savedInstanceState);
            return null;
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ActivityProxy.getInstance().onSaveInstanceState(outState, () -> {
            MainGameAct.super.onSaveInstanceState(outState);
            return null;
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ActivityProxy.getInstance().onConfigurationChanged(newConfig, () -> {
            MainGameAct.super.onConfigurationChanged(newConfig);
            return null;
        });
        // Runs after the proxy, so the certification dispatcher sees the new configuration after
        // the proxy has handled it.
        CertificationDispatcher.dispatchConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTrimMemory(int level) {
        ActivityProxy.getInstance().onTrimMemory(level, () -> {
            MainGameAct.super.onTrimMemory(level);
            return null;
        });
    }

    @Override
    public void onLowMemory() {
        ActivityProxy.getInstance().onLowMemory(() -> {
            MainGameAct.super.onLowMemory();
            return null;
        });
    }

    /** Asks the player to confirm quitting the game. */
    public void showExitGame() {
        // The confirm button ends the activity through finishAct; cancel only dismisses.
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_game_message)
                .setPositiveButton(R.string.exit_game_ok, (dialog, which) -> finishAct())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void removeWeclomeBg() {
        // The parent check and the null reset make repeated calls harmless.
        if (welcomeBg != null && welcomeBg.getParent() != null) {
            ((ViewGroup) welcomeBg.getParent()).removeView(welcomeBg);
        }
        welcomeBg = null;
    }

    @Override
    public void onBackPressed() {
        if (!forbiddenBackPress) {
            ActivityProxy.getInstance().onBackPressed(() -> {
                MainGameAct.super.onBackPressed();
                return null;
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Returning true marks these events consumed. Down, move and up of the first finger still
        // pass, so single touch keeps working.
        if (!multipleTouchEnabled && (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)) {
            return true;
        }
        // The return value is whatever the proxy returns; super's answer reaches it only through
        // the supplier.
        return ActivityProxy.getInstance().dispatchTouchEvent(ev, () -> MainGameAct.super.dispatchTouchEvent(ev));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return ActivityProxy.getInstance().onKeyDown(keyCode, event, () -> MainGameAct.super.onKeyDown(keyCode, event));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return ActivityProxy.getInstance().onKeyUp(keyCode, event, () -> MainGameAct.super.onKeyUp(keyCode, event));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return ActivityProxy.getInstance().dispatchKeyEvent(event, () -> MainGameAct.super.dispatchKeyEvent(event));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return ActivityProxy.getInstance().onTouchEvent(event, () -> MainGameAct.super.onTouchEvent(event));
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return ActivityProxy.getInstance().onGenericMotion(event, () -> MainGameAct.super.onGenericMotionEvent(event));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityProxy.getInstance().onActivityResult(requestCode, resultCode, data, () -> {
            MainGameAct.super.onActivityResult(requestCode, resultCode, data);
            return null;
        });
        // PhotoPickHelper gets the result first; only when it returns false is FileSelectorHelper
        // tried.
        if (!PhotoPickHelper.onActivityResult(this, requestCode, resultCode, data)) {
            FileSelectorHelper.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** Answers at once when camera and album may be used, else after the player's choice. */
    public void checkCameraAlbumPermission(PermissionCallback callback) {
        // When access is already granted, the callback runs at once and nothing is stored.
        if (PhotoPermissionChecker.hasPermission(this)) {
            callback.onResult(true);
            return;
        }
        permissionCallback = callback;
        // The answer arrives later in onRequestPermissionsResult with REQUEST_CAMERA_ALBUM.
        ActivityCompat.requestPermissions(this, PhotoPermissionChecker.permissions(), REQUEST_CAMERA_ALBUM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityProxy.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, () -> {
            MainGameAct.super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return null;
        });
        // The decibel helper gets every permission result, whatever its request code.
        AudioDecibelHelper.onRequestPermissionsResult(requestCode, grantResults);
        if (requestCode != REQUEST_CAMERA_ALBUM || permissionCallback == null) {
            return;
        }
        // An empty result array, as from an interrupted request, counts as denied. Example:
        // [GRANTED, DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // The field is cleared before the call so that a callback which starts a new request keeps
        // its new pending callback.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        callback.onResult(granted);
    }

    /**
     * Null unless the app type is C_GAME_APP.
     */
    public GLSurfaceView getGameGLSurfaceView() {
        return gameGLSurfaceView;
    }

    public FrameLayout getU3dFrameLayout() {
        return u3dFrameLayout;
    }

    /**
     * Null unless the app type is JS_GAME_APP.
     */
    public SurfaceView getJSSurfaceView() {
        return jsSurfaceView;
    }

    public void setForbiddenBackPress(boolean forbidden) {
        forbiddenBackPress = forbidden;
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        multipleTouchEnabled = enabled;
    }

    /**
     * The ActivityHost methods let callers reach this activity and close it.
     */
    @Override
    public Activity getAct() {
        return this;
    }

    @Override
    public void finishAct() {
        // Also used by the exit dialog's confirm button.
        finish();
    }
}
