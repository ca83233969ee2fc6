package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import callback.AdCallback;
import config.AdConfig2;
import config.AdEventListener;
import utils.LogUtil;

/**
 * Root of the ad adapters, and the banner adapters' base. The mediation builds one adapter per
 * request round and platform, calls handle() (request with a time limit), then startShowAd() once
 * it is loaded; the adapter answers through the notify* calls.
 */
public abstract class AdPlatformAdapter {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Context ctx;
    public ViewGroup rootView;
    public AdConfig2 adzConfig;
    public AdEventListener adPlatConfig;
    protected AdCallback adCallback;
    public volatile boolean isTimeOut;
    private volatile boolean finished;
    private boolean loaded;
    private String creativeId = "";
    private final Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            if (loaded || finished) return;
            isTimeOut = true;
            requestTimeOut();
            adCallback.onRequestFail(AdPlatformAdapter.this, -2, "request time out");
        }
    };

    public AdPlatformAdapter(ViewGroup rootView, Context ctx, AdConfig2 adzConfig, AdEventListener adPlatConfig,
                             AdCallback adCallback) {
        this.rootView = rootView;
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.adCallback = adCallback;
    }

    public abstract boolean startRequestAd();

    public void startShowAd() {
    }

    public abstract void onFinishClearCache();

    public boolean isLoaded() {
        return loaded && !finished;
    }

    /** Called when the platform did not fill within the zone's time limit. */
    public void requestTimeOut() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** Starts a request that must fill within timeOutSec; false when the adapter could not ask. */
    public boolean handle(int timeOutSec) {
        if (!startRequestAd()) {
            return false;
        }
        if (!loaded && !finished) {
            MAIN.postDelayed(timeOutTask, timeOutSec * 1000L);
        }
        return true;
    }

    /** Ends this adapter's round: later load results are dropped. */
    public void finish() {
        finished = true;
        MAIN.removeCallbacks(timeOutTask);
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId == null ? "" : creativeId;
    }

    public void notifyRequestAdSuccess() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (isTimeOut || finished || loaded) return;
                loaded = true;
                MAIN.removeCallbacks(timeOutTask);
                log("request success");
                adCallback.onRequestSuccess(AdPlatformAdapter.this);
            }
        });
    }

    public void notifyRequestAdFail(final int code, final String msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (isTimeOut || finished || loaded) return;
                MAIN.removeCallbacks(timeOutTask);
                log("request fail " + code + " " + msg);
                adCallback.onRequestFail(AdPlatformAdapter.this, code, msg);
            }
        });
    }

    public void notifyShowAd() {
        onMain(new Runnable() {
            @Override
            public void run() {
                log("show " + creativeId);
                adCallback.onShow(AdPlatformAdapter.this);
            }
        });
    }

    public void notifyShowAdError(final int code, final String msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                log("show error " + code + " " + msg);
                adCallback.onShowFail(AdPlatformAdapter.this, code, msg);
            }
        });
    }

    public void notifyClickAd() {
        onMain(new Runnable() {
            @Override
            public void run() {
                log("click");
                adCallback.onClick(AdPlatformAdapter.this);
            }
        });
    }

    public void notifyCloseAd() {
        onMain(new Runnable() {
            @Override
            public void run() {
                log("close");
                adCallback.onClose(AdPlatformAdapter.this);
            }
        });
    }

    /** Puts the ad view into rootView, centred; a view still in another parent is moved. */
    protected void addAdView(View view) {
        if (rootView == null || view == null) return;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(view, lp);
    }

    protected void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------" + getClass().getSimpleName() + " " + msg);
    }
}
