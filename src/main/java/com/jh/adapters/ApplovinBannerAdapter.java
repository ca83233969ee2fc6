/*
 * Connects an AppLovin banner to the shared ad-platform flow. startRequestAd takes the placement
 * id from the first comma-separated config entry and checks the hosting activity and SDK state.
 * loadAd then builds an AppLovinAdView on the UI thread and starts loading it on a background
 * task. Load callbacks report success or failure upward, and startShowAd later puts the view into
 * rootView, centred at 320 dp wide by the banner height. The bannerView field is shared by every
 * step: pause and resume forward to it, and onFinishClearCache detaches and destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.synovan.adapters.AppLovinSdkManager;

import config.AdEventListener;
import config.AdPlatConfig;
import core.AdPlatformAdapter;
import callback.AdCallback;
import app.channel.AppPackageUtils;
import app.lifecycle.AppConfig;
import utils.AsyncTaskExecutor;
import utils.LogUtil;

public class ApplovinBannerAdapter extends AdPlatformAdapter {

    public final static int ADPLAT_ID = 657;
    public final static int ADPLAT_ID2 = 658;
    public final static int ADPLAT_ID3 = 659;

    /**
     * Placement id from the first config entry, set on each request and read when loadAd builds
     * the view.
     */
    private String mPid;
    /**
     * Replaced by each loadAd, attached to rootView by startShowAd and destroyed by
     * onFinishClearCache; null until the first load.
     */
    private AppLovinAdView bannerView;

    public ApplovinBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig pconfig, AdEventListener adsListener, AdCallback roll) {
        super(viewGroup, context, pconfig, adsListener, roll);
    }

    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------Applovin Banner ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    @Override
    public void onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    /**
     * 向第三方 平台发起请求广告 每次轮询到该平台代码进这里
     *
     * @return 是否请求第三方，false 不请求
     */
    @Override
    public boolean startRequestAd() {

        String adIdVal = adPlatConfig.adIdVals;
        // Trailing empty entries are dropped by split, so a config of "," gives zero entries and
        // is rejected here, while "" gives one empty entry that the isEmpty check below rejects.
        String[] adids = adIdVal.split(",");
        if (adids.length < 1) {
            return false;
        }

        mPid = adids[0];
        log("广告开始 pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

//初始化sdk
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the manager answers false, this adapter makes no request at all.
        if (!AppLovinSdkManager.getInstance().InitAtRequest()) {
            return false;
        }

        // If the SDK is not yet initialised, initialisation is started and this round returns
        // false, so only a later round reaches loadAd.
        if (!AppLovinSdkManager.getInstance().isInit()) {
            AppLovinSdkManager.getInstance().initSDK(ctx, "", null);
            return false;
        }
        loadAd();
        return true;
    }

    private void loadAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread because the view is an Android widget; mPid must already
                // hold the value from startRequestAd.
                bannerView = new AppLovinAdView(AppLovinAdSize.BANNER, mPid);
                bannerView.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd ad) {
                        log("adClicked");
                        notifyClickAd();
                    }
                });

                bannerView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        log("adDisplayed");
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        log("adHidden");
                    }
                });

                bannerView.setAdLoadListener(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        log("adReceived");
                        // Success only tells the caller an ad is ready; the view is not attached
                        // until startShowAd.
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void failedToReceiveAd(final int i) {
                        log("failedToReceiveAd:" + i);
                        // After reporting the failure, the view is taken out of any parent on the
                        // UI thread, skipped when the activity is gone or finishing.
                        notifyRequestAdFail(i, "");
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        ((Activity) ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bannerView != null && bannerView.getParent() != null) {
                                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                }
                            }
                        });
                    }
                });
                // Loading starts only after all three listeners are set, so no load callback can
                // arrive before its listener exists.
                AsyncTaskExecutor.getInstance().startAsyncTask(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerView != null) {
                            bannerView.loadNextAd();
                        }
                    }
                });
            }
        });
    }

    /**
     * 调起广告 开屏不需要，信息流只需注册点击 ，其他需要实现 如果需要必须在接收到广告成功
     * notifyRequestAdSuccess 回调后才允许调用此方法
     */
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Width is 320 dp and height is the BANNER size's height, both converted to pixels
                // with the application context.
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(AppPackageUtils.dpToPx(AppConfig.UserAppHelper.getApplication(), 320.0F), AppPackageUtils.dpToPx(AppConfig.UserAppHelper.getApplication(), AppLovinAdSize.BANNER.getHeight()));
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                if (rootView != null) {
                    // Clears whatever the root held before; notifyShowAd fires only when a view
                    // was actually added.
                    rootView.removeAllViews();
                    if (bannerView != null) {
                        rootView.addView(bannerView, layoutParams);
                        notifyShowAd();
                    }
                }
            }
        });
    }

    /**
     * 关闭当前的展示，每个平台自己控制
     */
    @Override
    public void onFinishClearCache() {

        // The view is removed from its parent before destroy, and the load listener is cleared so
        // a late failure callback cannot report into a finished adapter.
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        if (bannerView != null) {
            bannerView.setAdLoadListener(null);
            bannerView.destroy();
        }
    }

}
