/*
 * Shows a full-screen interstitial built on InterstitialAdView. startRequestAd turns the platform
 * config into an app id, a placement id and an apiId. It then calls loadAd on the UI thread,
 * either directly or after InterstitialSdkManager finishes initialising. loadAd builds the view
 * with mAdvDelegate, whose callbacks turn view events into the base class's notify calls. The
 * isloaded flag is shared by the request, clear-cache and delegate code, and it decides whether a
 * close is reported. startShowAd attaches the loaded view to the Activity's content. ctx is cast
 * to Activity throughout.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import adcore.ApiIdHelper;
import adcore.InterstitialAdapterBase;
import adcore.InterstitialSdkManager;
import config.AdEventListener;
import config.InterstitialConfig;
import ad.storage.AdListener2;
import callbacks.InterstitialParams;
import utils.LogUtil;
import app.ads.view.InterstitialAdView;

import java.util.HashMap;

/**
 * 视频插屏
 */
public class AdvVideoInterstitialAdapter extends InterstitialAdapterBase {

    /*************平台ID（广告平台）************/
    public static final int ADPLAT_ID = 0;

    /**********Log输出***************************/
    private String TAG = "AdvApi Video Inters";

    /********** 广告对象 ******************************/
    private InterstitialAdView instertitial;
    /**
     * Set to true only in onRecieveSuccess and reset by startRequestAd and onFinishClearCache, so
     * onClosedAd reports a close only for an ad that actually loaded.
     */
    private boolean isloaded = false;
    /**
     * Start time of the current request, used only to log the elapsed milliseconds on success.
     */
    private long time;

    public AdvVideoInterstitialAdapter(Context context, InterstitialConfig config, AdEventListener platConfig, InterstitialParams params) {
        super(context, config, platConfig, params);
    }

    /**
     * Builds a View, so both callers post it with runOnUiThread. startRequestAd passes pid as
     * device and appid as wallId.
     */
    private void loadAd(int apiId, String device, String wallId){
        //初始化广告view
        instertitial = new InterstitialAdView(ctx, apiId, wallId, device, mAdvDelegate);
        //关闭展示旋转效果
        instertitial.setRotate(false);

        // The screen density converts the configured close-button size from dp to pixels.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        String clsbtnSize = adPlatConfig.clsbtnSize;
        log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
        // The close button is customised only when a non-zero position and a size string are both
        // configured. Only the first comma-separated value is used, as the width: "25,25" at
        // density 1.5 gives (int)(37.5 + 0.5) = 38.
        if (adPlatConfig.clsbtnPosition != 0&& clsbtnSize!=null) {
            String[] wh = clsbtnSize.split(",");
            int width = 0;
            try {
                double j = Double.parseDouble(wh[0]);
                // A zero value or a parse failure leaves width at 0, which is still passed to
                // setClsBtn.
                if(j!=0)
                    width = (int) (density*j + 0.5);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                log(" parseDouble failed" + e);
            }
            log( " width : " + width + "  adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
            if (instertitial!=null) {
                instertitial.setClsBtn(adPlatConfig.clsbtnPosition, width);
            }
        }
        // load() answers through mAdvDelegate's onRecieveSuccess or onRecieveFailed.
        if(instertitial!=null)
            instertitial.load();

    }

    private void log(String msg){
        LogUtil.LogDByDebug(TAG + msg);
    }

    /*************API直接调用的方法(复写)*******************/

    /**
     * 判断广告是否缓存
     */
    @Override
    public boolean isLoaded() {
        // Readiness comes from the view itself, not from the isloaded field.
        if(instertitial!=null)
            return instertitial.isLoadAds();
        return false;
    }

    /**
     * 清除缓存
     */
    @Override
    public void onFinishClearCache() {
        // Only the flag is reset, and the view object is kept.
        isloaded = false;
    }

    /**
     * 请求广告
     * 返回值：是否请求广告，
     *  true:表示合法的进行广告请求(参数合法、符合请求条件等)，否则返回false
     */
    @Override
    public boolean startRequestAd() {
        // Cleared before each request so the creative id of an earlier fill isn't reported for
        // this one.
        setCreativeId("");
        TAG = adPlatConfig.platId +"---Api Video Inters---";
        log( "广告开始");
        time = System.currentTimeMillis();
        isloaded = false;
        int apiId;
        int platId = adPlatConfig.platId;
        // Long platform ids are reduced by integer division, for example 52101 / 100 = 521, before
        // the special cases and the apiId lookup below.
        if(platId>10000){
            platId /= 100;
        }
        // The configured value is expected as "appid,pid".
        String[] appkeys = adPlatConfig.adIdVals.split(",");
        // Platform 521 ignores the configured ids, 523 never requests, and 528/532 treat the
        // single configured value as pid with appid "1", so "abc" becomes {"1","abc"}.
        if(521 == platId){
            appkeys = new String[]{"1","1"};
        }

        if(523 == platId){
            return false;
        }

        if(528 == platId || 532 == platId){
            appkeys = new String[]{"1",appkeys[0]};
        }

        // For other platforms, a value without a comma ("abc") or an empty value fails here or at
        // the emptiness check.
        if(appkeys.length<2)//参数不够，直接返回
            return false;
        final String appid = appkeys[0];
        final String pid = appkeys[1];
        log( "appid : " + appid);
        log( "pid : " + pid);
        if(TextUtils.isEmpty(appid)||TextUtils.isEmpty(pid)){//参数为空，直接返回
            return false;
        }
        if(ctx==null || ((Activity)ctx).isFinishing()){
            return false;
        }

        // Uses the second entry of the id array for the reduced platform id.
        apiId = ApiIdHelper.getApiIds(platId)[1];
        log( "apiId : " + apiId);
        final int finalApiId = apiId;
        // For apiId 21 the shared SDK must be initialised before loading. If it refuses requests,
        // the method returns false. If init fails, only a log line is written and loadAd is never
        // called.
        if (finalApiId == 21){

            InterstitialSdkManager sdkManager = InterstitialSdkManager.getInstance();
            if (!sdkManager.canRequestAds()){
                return false;
            }

            sdkManager.initSDK(ctx, null, new SdkInitCallbacks.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    log( " onInitSucceed ");
                    ((Activity)ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadAd(finalApiId, pid, appid);
                        }
                    });
                }

                @Override
                public void onInitFail(Object o) {
                    log( " onInitFail ");
                }
            });
        }else{
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAd(finalApiId, pid, appid);
                }
            });
        }

        // true means the request was started. The result arrives later through mAdvDelegate.
        return true;
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        // Shows only when a view exists and the Activity is still alive. Adding views must happen
        // on the UI thread.
        if(instertitial!=null&&ctx!=null&&!((Activity)ctx).isFinishing()){
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //判空
                    if ((ViewGroup) instertitial.getParent() != null) {
                        // A view that already has a parent has been attached before. Adding it
                        // again would make Android throw IllegalStateException.
                        return;
                    }
                    ((Activity)ctx).addContentView(instertitial, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    instertitial.show();
                }
            });
        }
    }

    /**
     * 超时回调
     */
    @Override
    public void requestTimeOut() {
        // Only logs; nothing is torn down on timeout.
        log( "requestTimeOut");

    }

    /**
     * Passed into every InterstitialAdView that loadAd creates, so its callbacks always refer to
     * this adapter's state.
     */
    public  AdListener2 mAdvDelegate = new AdListener2() {

        @Override
        public void onClicked(View view) {
            // 广告点击
            log("点击  ");
            notifyClickAd();

        }

        @Override
        public void onCompleted(View view) {
            // 播放器播放完成

        }

        @Override
        public void onClosedAd(View view) {
            // 关闭广告
           log( "onClosedAd isloaded : " + isloaded);
            if(ctx==null || ((Activity) ctx).isFinishing()){
                return;
            }

            // Closes are reported only after a successful load in the current request cycle.
            if(isloaded){
                log( "关闭  ");
                notifyCloseAd();
            }

        }

        @Override
        public void onAdPlay() {
            //开始播放
            log( " onAdPlay ");
            HashMap<String,Object> param = new HashMap<>();
            param.put("is_playable" , 1);
            // Playback start is reported as a click marked with is_playable = 1.
            notifyClickAd(param);//播放视频算作用户点击广告
        }

        @Override
        public void onPlayChallengeStarted() {
            //用户首次互动
            log( " onPlayChallengeStarted ");
            adsOnNewPlayableFirstTouchEvent();

        }

        @Override
        public void onPlayEndCardShown(boolean win) {
            //用户看完试玩的回调
            log( " onPlayEndCardShown ");
            HashMap<String,Object> param = new HashMap<>();
            param.put("is_playable" , 1);
            // The level result is sent as the string "win" or "lose", taken from the boolean.
            param.put("playable_level_complete" , win ? "win" : "lose"); //是否通关win表示通关，lose表示未通关
            notifyClickAd(param);//播放视频算作用户点击广告

        }
        @Override
        public void onRecieveFailed(View view, String s) {
            //广告拉取失败
            log(" onRecieveFailed paramView " + view);
            // isTimeOut comes from the base class. Failures that arrive after a timeout are
            // dropped.
            if(isTimeOut)
                return;

            if(ctx==null || ((Activity) ctx).isFinishing()){
                return;
            }
            log( "请求失败 " + s);
            notifyRequestAdFail(-999,s);

        }

        @Override
        public void onRecieveSuccess(View view,String creativeId,boolean canOnlineInstall) {
            //广告拉取成功
            log(" onRecieveSuccess creativeId " + creativeId + " canOnlineInstall " + canOnlineInstall);
            if(isTimeOut){
                return;
            }
            if(ctx==null || ((Activity) ctx).isFinishing()){
                return;
            }

            log( "请求成功  "+(System.currentTimeMillis()-time));
            // The flag, install capability and creative id are all set before
            // notifyRequestAdSuccess, so they are already in place when the success notification
            // goes out.
            isloaded = true;
            setCanOnlineInstall(canOnlineInstall);
            setCreativeId(creativeId);
            notifyRequestAdSuccess();

        }

        @Override
        public void onDisplayed(View view) {
            // 广告展示
            log( "展示成功  " );
            // The view's display callback is the only path to notifyShowAd.
            notifyShowAd();

        }

        @Override
        public void onSpreadPrepareClosed() {
            log( "SpreadPrepareClosed");

        }
    };

}
