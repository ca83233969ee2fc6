/*
 * Forwards Activity lifecycle and input callbacks to a delegate loaded by reflection, running the
 * caller's ValueSupplier as the fallback whenever no delegate is active. One shared instance is
 * kept: attach replaces it and getInstance creates it lazily. onCreate loads the delegate if
 * needed, hands it savedState, then posts start, resume and focus steps to the main looper; only
 * the last step makes the delegate active. Until then, each forwarding method takes its fallback
 * path. The delegate sets the host's content view back through the ViewEventListener that
 * loadGameActivity installs.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import app.delegate.ActivityDelegate;

import app.activity3.ActivityHost;
import app.activity3.ActivityProvider;
import app.activity3.ViewEventListener;
import app.activity3.ValueSupplier;

/**
 * 代理 Activity
 *
 */
public class ActivityProxy {
    /**
     * True from construction; cleared once setNotifyListener receives a callback that is also a
     * Context.
     */
    private boolean primary = false;
    /**
     * Target of every forwarding method; it stays null until registerFocusCallback runs, so
     * callbacks arriving earlier use the fallback supplier.
     */
    private ActivityDelegate activeDelegate;
    /**
     * Held apart from activeDelegate so onCreate and the posted start, resume and focus steps can
     * drive the delegate before it becomes active.
     */
    private ActivityDelegate gameDelegate;

    private static ActivityProxy instance = null;

    private Activity activity;

    private ActivityHost notifyListener;
    private Bundle savedState;

    private ActivityProxy() {
        primary = true;
    }

    private void setContentViewInternal(View contentView) {
        Activity activity = requireActivity();
        if (activity != null) {
            activity.setContentView(contentView);
        }
    }


    /**
     * The old instance's delegate is detached first, then a fresh proxy with no delegate is
     * installed, so the next onCreate loads a new delegate instead of reusing the old one.
     */
    public static void attach(Activity activity) {
        if (instance != null && instance.gameDelegate != null) {
            instance.gameDelegate.onDetachedFromActivity();
        }
        instance = new ActivityProxy();
        instance.activity = activity;
    }

    /**
     * A proxy created here has no activity, so the content-view setters do nothing on it.
     */
    public static ActivityProxy getInstance() {
        if (instance == null) {
            instance = new ActivityProxy();
        }
        return instance;
    }

    /**
     * These static helpers let the listener built in loadGameActivity reach the private content
     * setters.
     */
    public static void applyContentResId(ActivityProxy instance, int contentResId) {
        instance.setContentResource(contentResId);
    }

    public static void applyContentView(ActivityProxy instance, View contentView) {
        instance.setContentViewInternal(contentView);
    }

    private void registerFocusCallback() {
        // Focus gained is reported with a no-op fallback; as the last posted step, assigning
        // activeDelegate afterwards is the point where forwarding switches from fallbacks to the
        // delegate.
        gameDelegate.onWindowFocusChanged(true, () -> {
            //不用理会返回值
            return null;
        });
        activeDelegate = gameDelegate;
    }

    private void setContentResource(int contentResId) {
        Activity activity = requireActivity();
        if (activity != null) {
            activity.setContentView(contentResId);
        }
    }

    private Activity requireActivity() {
        if (activity != null) {
            return activity;
        }
        return null;
    }

    private void registerStartCallback() {
        gameDelegate.onStart(new ValueSupplier() {
            @Override
            public Object getValue() {
                return null;
            }
        });
    }

    /**
     * Boolean forwarders return the delegate's answer, or else the fallback's value, which is
     * unboxed and so must not be null.
     */
    public boolean onGenericMotion(MotionEvent event, ValueSupplier<Boolean> runnable) {
        if (activeDelegate != null) {
            return activeDelegate.onGenericMotionEvent(event, runnable);
        } else {
            return runnable.getValue();
        }
    }

    /**
     * Unlike the other forwarders, this one does not call the supplier when no delegate is active.
     */
    public void onPointerCaptureChanged(boolean hasCapture, ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onPointerCaptureChanged(hasCapture, runnable);
        }
    }

    /**
     * The supplier is handed to the delegate; only when no delegate is active does the proxy call
     * it itself.
     */
    public void onStart(ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onStart(runnable);
        } else {
            runnable.getValue();
        }
    }

    /**
     * The named class needs an accessible no-argument constructor; a missing class, access or
     * instantiation failure, or a type other than ActivityDelegate prints the stack trace and
     * yields null.
     */
    public ActivityDelegate createDelegate(String delegateName) {
        ActivityDelegate application;
        try {
            Class<?> loadCls = Class.forName(delegateName);
            application = (ActivityDelegate) loadCls.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException e) {
            application = null;
            e.printStackTrace();
        }
        return application;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState, ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onRestoreInstanceState(savedInstanceState, runnable);
        } else {
            runnable.getValue();
        }
    }

    public void onRestart(ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onRestart(runnable);
        } else {
            runnable.getValue();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onActivityResult(requestCode, resultCode, data, runnable);
        } else {
            runnable.getValue();
        }
    }

    /**
     * The delegate is created here on first use and receives savedState through its onCreate.
     */
    public void onCreate() {
        // Runnables posted to the main looper run in posting order, each after the current message
        // finishes, so start, resume and focus reach the delegate after onCreate returns.
        Handler handler = new Handler(Looper.getMainLooper());
        if (gameDelegate == null) {
            loadGameActivity(activity.getApplication());
        }
        gameDelegate.onCreate(savedState, new ValueSupplier() {
            @Override
            public Object getValue() {
                return null;
            }
        });
        // Order matters: registerFocusCallback must run last because it activates the delegate,
        // and nothing else does.
        handler.post(this::registerStartCallback);
        handler.post(this::registerResumeCallback);
        handler.post(this::registerFocusCallback);
    }

    private void registerResumeCallback() {
        gameDelegate.onResume(new ValueSupplier() {
            @Override
            public Object getValue() {
                return null;
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public ActivityProvider getPlaceholder() {
        return null;
    }

    /**
     * 设置消息通知者
     */
    public void setNotifyListener(ActivityHost callback) {
        // A Context callback marks this proxy as not primary; any other callback leaves the flag
        // as it is.
        if (callback instanceof Context) {
            primary = false;
        }
        this.notifyListener = callback;
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent, ValueSupplier<Boolean> runnable) {
        if (activeDelegate != null) {
            return activeDelegate.onKeyDown(keyCode, keyEvent, runnable);
        }
        return runnable.getValue();
    }

    public boolean isPrimary() {
        return primary;
    }

    public void onNewIntent(Intent intent, ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onNewIntent(intent, runnable);
        } else {
            runnable.getValue();
        }
    }

    public void onConfigurationChanged(@NonNull Configuration configuration, ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onConfigurationChanged(configuration, runnable);
        } else {
            runnable.getValue();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults, runnable);
        } else {
            runnable.getValue();
        }
    }

    public void onPause(ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onPause(runnable);
        } else {
            runnable.getValue();
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event, ValueSupplier<Boolean> runnable) {
        if (activeDelegate != null) {
            return activeDelegate.dispatchTouchEvent(event, runnable);
        }
        return runnable.getValue();
    }

    public void onDestroy(ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onDestroy(runnable);
        } else {
            runnable.getValue();
        }
    }

    public void onTrimMemory(int level, ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onTrimMemory(level, runnable);
        } else {
            runnable.getValue();
        }
    }

    public void onLowMemory(ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onLowMemory(runnable);
        } else {
            runnable.getValue();
        }
    }

    public void onStop(ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onStop(runnable);
        } else {
            runnable.getValue();
        }
    }

    public void onSaveInstanceState(Bundle outState, ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onSaveInstanceState(outState, runnable);
        } else {
            runnable.getValue();
        }
    }

    public boolean onTouchEvent(MotionEvent event, ValueSupplier<Boolean> runnable) {
        if (activeDelegate != null) {
            return activeDelegate.onTouchEvent(event, runnable);
        }
        return runnable.getValue();
    }

    public void onBackPressed(ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {

            activeDelegate.onBackPressed(runnable);
        } else {
            runnable.getValue();
        }
    }

    public ActivityHost getNotifyListener() {
        return notifyListener;
    }

    public boolean onKeyUp(int keyCode, KeyEvent keyEvent, ValueSupplier<Boolean> runnable) {
        if (activeDelegate != null) {
            return activeDelegate.onKeyUp(keyCode, keyEvent, runnable);
        }
        return runnable.getValue();
    }

    public void onWindowFocusChanged(boolean isWindowFocused, ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onWindowFocusChanged(isWindowFocused, runnable);
        } else {
            runnable.getValue();
        }
    }


    /**
     * The class name is the package name plus ".GameAct", so package com.example.game loads
     * com.example.game.GameAct.
     */
    public void loadGameActivity(Application application) {
        gameDelegate = this.createDelegate(application.getPackageName() + ".GameAct");
        if (gameDelegate != null) {
            gameDelegate.setNotifyState(new ViewEventListener() {
                @Override
                public void onProgress(int progress) {
                    // The progress value is passed on unchanged as a layout resource id for
                    // setContentView.
                    applyContentResId(ActivityProxy.this, progress);
                }

                @Override
                public void onViewAttached(View view) {
                    applyContentView(ActivityProxy.this, view);
                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            // A delegate that cannot be created stops startup here rather than leaving
            // gameDelegate null for onCreate.
            throw new RuntimeException("Act 页面模板加载异常，请联系平台开发");
        }
    }

    public void onResume(ValueSupplier<Object> runnable) {
        if (activeDelegate != null) {
            activeDelegate.onResume(runnable);
        } else {
            runnable.getValue();
        }
    }

    /**
     * A null result from the fallback supplier cannot be unboxed to the boolean return value.
     */
    public boolean dispatchKeyEvent(KeyEvent event, ValueSupplier<Boolean> runnable) {
        if (activeDelegate != null) {
            return activeDelegate.dispatchKeyEvent(event, runnable);
        }
        return runnable.getValue();
    }
}
