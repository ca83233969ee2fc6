package com.common.common.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;

import com.common.game.feed.C2dxAdsViewHelper;
import com.jh.utils.AdBehaviorSequenceUtil;

import app.channel.AppLog;
import app.channel.EventReporter;
import app.lifecycle.UserAppHelper;
import app.resource.GivenGiftReceiver;
import config.AdConfig2;
import nativead.NativeGameAdContainer;
import u4.AdConfigRepository;
import utils.LogUtil;
import v4.AdPlatformManager;
import v4.SessionConfig;

/**
 * Entry of the ad framework. Statistics events reach it here: the game being entered and the
 * level being played decide the ad scenes.
 * It is the mediation the game's bridge calls: one waterfall per zone of the ad configuration
 * (banner, interstitial, video, splash, native), pacing and remove-ads state, and the results back
 * to the game through GivenGiftReceiver.
 */
public class AdsManagerHelper {

    private static final String TAG = "COM-AdsManagerHelper";
    private static final AdsManagerHelper instance = new AdsManagerHelper();
    private String gameName = "";
    private String modeLevel = "";
    private static final long RETRY_MS = 10000;
    private static final String KEY_REMOVE_ADS = "remove_ads_state";
    private static final String KEY_REMOVE_VIDEO_ADS = "remove_video_ads_state";

    private final Handler main = new Handler(Looper.getMainLooper());
    private AdSlot banner, interstitial, video, splash, natGame;
    private RelativeLayout bannerView, nativeView;
    private boolean bannerWanted;
    private int bannerPos;
    private int bannerDstY = -1;
    private long intIntervalMs, videoIntervalMs, lastIntShow, lastVideoShow;
    private int videoFlag;
    private boolean videoRewarded;
    private String videoRewardStatus = "0";
    private NativeGameAdContainer.LimitSize natGameLimit;
    private boolean paused;
    private Activity initedFor;

    public static AdsManagerHelper getInstance() {
        return instance;
    }

    public void onNewEvent(String eventName, HashMap<String, Object> params) {
        AppLog.log(TAG, "event " + eventName + " in " + gameName + "/" + modeLevel);
        AdBehaviorSequenceUtil.getInstance().onEvent(eventName, params);
    }

    public void onEnterGame(String gameName) {
        this.gameName = gameName;
    }

    public void modeLevel(String eventName, String level) {
        this.modeLevel = level;
    }

    private static Activity activity() {
        Context c = UserAppHelper.getInstance().getContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private static AdConfig2 zone(int adzType) {
        List<AdConfig2> list = AdConfigRepository.getInstance().getAdzConfigs(adzType);
        return list.isEmpty() ? null : list.get(0);
    }

    /** At the game activity's start: the ad layers over the game view, the SDKs, the first requests. */
    public void init(Activity act) {
        if (act == initedFor) return;
        initedFor = act;
        ViewGroup content = act.findViewById(android.R.id.content);
        bannerView = new RelativeLayout(act);
        bannerView.setVisibility(View.GONE);
        content.addView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        nativeView = new RelativeLayout(act);
        content.addView(nativeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        banner = slot(AdPlatformManager.ADZ_BANNER, bannerView, bannerListener);
        interstitial = slot(AdPlatformManager.ADZ_INTERSTITIAL, null, interListener);
        video = slot(AdPlatformManager.ADZ_VIDEO, null, videoListener);
        splash = slot(AdPlatformManager.ADZ_SPLASH, content, splashListener);
        natGame = newNativeSlot(natGameListener);
        C2dxAdsViewHelper.clear();
        AdPlatformManager.getInstance().initSdks(act.getApplication(), false);
        initInGameFirstSceneLoadEnd(act);
    }

    /** Asks for the ads that are shown on demand, so they are ready when the game wants them. */
    public void initInGameFirstSceneLoadEnd(Context ctx) {
        for (AdSlot s : new AdSlot[]{interstitial, video, splash}) {
            if (s != null) s.request(activity());
        }
    }

    /** The game activity went to the background / came back: a hot splash ad shows on return. */
    public void onPause() {
        // a full-screen ad of ours that covers the game is no return from the background
        paused = !interstitialIsShow() && (video == null || !video.isShowing());
        if (banner != null) banner.onPause();
    }

    public void onResume() {
        if (banner != null) banner.onResume();
        // none ready (an SDK that was still starting): ask for the next return
        if (paused && splash != null && !isRemoveAds() && !splash.show(null)) splash.request(activity());
        paused = false;
    }

    private AdSlot slot(int adzType, ViewGroup root, AdSlot.Listener l) {
        AdConfig2 adz = zone(adzType);
        return adz == null || adz.plats.isEmpty() ? null : new AdSlot(adz, root, l);
    }

    /** A waterfall over the native zone, drawing into the game's native layer; null without one. */
    public AdSlot newNativeSlot(AdSlot.Listener l) {
        return nativeView == null ? null : slot(AdPlatformManager.ADZ_NATIVE, nativeView, l);
    }

    // ---------------------------------------------------------------- banner

    private final AdSlot.Listener bannerListener = new AdSlot.Listener() {
        @Override
        public void onLoaded(AdSlot slot) {
            if (!bannerWanted || isRemoveAds()) return;
            banner.close();
            banner.show(null);
        }

        @Override
        public void onFailed(AdSlot slot) {
            retryBanner();
        }

        @Override
        public void onClicked(AdSlot slot) {
            GivenGiftReceiver.onAdsClick(AdPlatformManager.ADZ_BANNER);
        }
    };

    private final Runnable bannerRetry = new Runnable() {
        @Override
        public void run() {
            if (bannerWanted && banner != null) banner.request(activity());
        }
    };

    private void retryBanner() {
        main.removeCallbacks(bannerRetry);
        if (bannerWanted) main.postDelayed(bannerRetry, RETRY_MS);
    }

    /** Shows the banner at the bottom (pos 0) or the top (pos 1) of the game view. */
    public void showBanner(int pos, boolean filterHighMemorySDK) {
        if (banner == null || isRemoveAds()) return;
        bannerWanted = true;
        bannerPos = pos;
        placeBanner();
        bannerView.setVisibility(View.VISIBLE);
        if (!banner.isShowing() && !banner.show(null)) banner.request(activity());
    }

    public void hideBanner() {
        bannerWanted = false;
        main.removeCallbacks(bannerRetry);
        if (banner == null) return;
        banner.close();
        bannerView.setVisibility(View.GONE);
    }

    private void placeBanner() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
        lp.gravity = bannerPos == 1 ? Gravity.TOP : Gravity.BOTTOM;
        lp.topMargin = bannerDstY >= 0 ? bannerDstY : 0;
        if (bannerDstY >= 0) lp.gravity = Gravity.TOP;
        bannerView.setLayoutParams(lp);
    }

    /** The banner's scale on screen; banners are drawn at their own size. */
    public float getBannerSizeScale(int pos) {
        return 1.0f;
    }

    /** Moves the banner to this y (pixels from the top of the game view). */
    public void setBannerDstY(int dstY) {
        bannerDstY = dstY;
        if (bannerView != null) placeBanner();
    }

    /** The shown banner's height in pixels, 0 when none shows. */
    public int getBannerHeight() {
        return bannerView != null && bannerWanted && banner.isShowing() ? bannerView.getHeight() : 0;
    }

    // ---------------------------------------------------------------- interstitial

    private final AdSlot.Listener interListener = new AdSlot.Listener() {
        @Override
        public void onShown(AdSlot slot) {
            lastIntShow = System.currentTimeMillis();
            GivenGiftReceiver.onInterstitialResult(1);
        }

        @Override
        public void onShowFailed(AdSlot slot) {
            GivenGiftReceiver.onInterstitialResult(0);
        }

        @Override
        public void onClicked(AdSlot slot) {
            GivenGiftReceiver.onAdsClick(AdPlatformManager.ADZ_INTERSTITIAL);
        }

        @Override
        public void onClosed(AdSlot slot) {
            GivenGiftReceiver.onInterstitialClose();
            slot.request(activity());
        }
    };

    public void showInterstitial(String game, String interName, String type) {
        showInterstitialResult(game, interName, type);
    }

    /** Shows a ready interstitial unless ads are removed or the interval since the last one has not passed. */
    public boolean showInterstitialResult(String game, String interName, String type) {
        LogUtil.LogD("showInterstitial game:" + game + " name:" + interName + " type:" + type);
        AdConfigRepository.getInstance().mInterName = interName;
        boolean shown = interstitialIsReady(game, type) && intervalPassed(lastIntShow, intIntervalMs)
                && interstitial.show(null);
        if (!shown) {
            GivenGiftReceiver.onInterstitialResult(0);
            if (interstitial != null) interstitial.request(activity());
        }
        return shown;
    }

    public boolean interstitialIsReady(String game, String type) {
        return interstitial != null && !isRemoveAds() && interstitial.isReady();
    }

    public boolean interstitialIsShow() {
        return interstitial != null && interstitial.isShowing();
    }

    public void closeInterstitial() {
        if (interstitialIsShow()) {
            interstitial.close();
            GivenGiftReceiver.onInterstitialClose();
            interstitial.request(activity());
        }
    }

    /** Least seconds between two interstitials. */
    public void setAdsIntInterval(int inters) {
        intIntervalMs = inters * 1000L;
        SessionConfig.setSessionInt4ShowIntervalTime(inters);
    }

    private static boolean intervalPassed(long last, long interval) {
        return System.currentTimeMillis() - last >= interval;
    }

    // ---------------------------------------------------------------- rewarded video

    private final AdSlot.Listener videoListener = new AdSlot.Listener() {
        @Override
        public void onLoaded(AdSlot slot) {
            GivenGiftReceiver.onRewardVideoButtonStatus(1);
        }

        @Override
        public void onShown(AdSlot slot) {
            lastVideoShow = System.currentTimeMillis();
            GivenGiftReceiver.onRewardVideoButtonStatus(0);
        }

        @Override
        public void onShowFailed(AdSlot slot) {
            slot.close();
            endVideo(slot);
        }

        @Override
        public void onClicked(AdSlot slot) {
            GivenGiftReceiver.onAdsClick(AdPlatformManager.ADZ_VIDEO);
        }

        @Override
        public void onRewarded(AdSlot slot) {
            videoRewarded = true;
        }

        @Override
        public void onClosed(AdSlot slot) {
            endVideo(slot);
        }
    };

    /** Tells the game how the video went (1 rewarded, 0 not) and asks for the next one. */
    private void endVideo(AdSlot slot) {
        videoRewardStatus = videoRewarded ? "1" : "0";
        GivenGiftReceiver.onVideoPlay(videoFlag, videoRewarded ? 1 : 0, System.currentTimeMillis());
        videoRewarded = false;
        slot.request(activity());
    }

    /** True when the configuration has a video zone and video ads are not removed. */
    public boolean isShowVideo() {
        return video != null && !isRemoveVideoAds();
    }

    public boolean isAllowShowVideo() {
        return isShowVideo() && intervalPassed(lastVideoShow, videoIntervalMs);
    }

    public boolean isVideoReady() {
        return isShowVideo() && video.isReady();
    }

    public boolean isVideoReady(int flag) {
        return isVideoReady();
    }

    public void requestVideo(int flag) {
        requestVideoAds();
    }

    public void requestVideoAds() {
        if (isShowVideo()) video.request(activity());
    }

    /** Plays a ready video; the result for flag reaches the game when it closes, at once when none is ready. */
    public void showVideo(int flag, String name) {
        LogUtil.LogD("showVideo flag:" + flag + " name:" + name);
        videoFlag = flag;
        videoRewarded = false;
        if (!isAllowShowVideo() || !video.show(null)) {
            videoRewardStatus = "0";
            GivenGiftReceiver.onVideoPlay(flag, 0, System.currentTimeMillis());
            requestVideoAds();
        }
    }

    /** Plays a video, or an interstitial in its place when asked and no video is ready. */
    public boolean playVideoStatic(boolean showInterstitial, String game) {
        if (isVideoReady() && isAllowShowVideo()) {
            showVideo(0, game);
            return true;
        }
        return showInterstitial && showInterstitialResult(game, "", "0");
    }

    /** "1" when the last video played ended with its reward, else "0". */
    public String getVideoRewardStatus() {
        return videoRewardStatus;
    }

    /** The game reports where its video button stands (type) in a game; it goes to the statistics. */
    public void trackVideo(int type, String game) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("game", game);
        EventReporter.reportEvent("video_track", params);
    }

    /** Least seconds between two videos. */
    public void setAdsVideoIntInterval(int videoInters) {
        videoIntervalMs = videoInters * 1000L;
    }

    // ---------------------------------------------------------------- splash, native game ad

    private final AdSlot.Listener splashListener = new AdSlot.Listener() {
        @Override
        public void onClicked(AdSlot slot) {
            GivenGiftReceiver.onAdsClick(AdPlatformManager.ADZ_SPLASH);
        }

        @Override
        public void onClosed(AdSlot slot) {
            slot.request(activity());
        }
    };

    private final AdSlot.Listener natGameListener = new AdSlot.Listener() {
        @Override
        public void onLoaded(AdSlot slot) {
            if (natGameLimit != null) slot.show(natGameLimit);
        }

        @Override
        public void onClicked(AdSlot slot) {
            GivenGiftReceiver.onAdsClick(AdPlatformManager.ADZ_NATIVE);
        }

        @Override
        public void onClosed(AdSlot slot) {
            natGameLimit = null;
        }
    };

    /** Shows a native ad at (topX, topY) within maxWidth x maxHeight; asks for one when none is ready. */
    public void showNatGameAd(float topX, float topY, float maxWidth, float maxHeight) {
        if (natGame == null || isRemoveAds()) return;
        natGameLimit = new NativeGameAdContainer.LimitSize(topX, topY, maxWidth, maxHeight);
        if (!natGame.isShowing() && !natGame.show(natGameLimit)) natGame.request(activity());
    }

    public void hideNatGameAd() {
        natGameLimit = null;
        if (natGame != null) natGame.close();
    }

    // ---------------------------------------------------------------- remove ads, flags

    public void setRemoveAds() {
        setState(KEY_REMOVE_ADS, 1);
        hideBanner();
        hideNatGameAd();
    }

    public void setRestoreAds() {
        setState(KEY_REMOVE_ADS, 0);
    }

    public int getRemoveAdsState() {
        return getState(KEY_REMOVE_ADS);
    }

    private void setState(String key, int value) {
        Context c = UserAppHelper.getInstance().getContext();
        if (c != null) c.getSharedPreferences("ads_state", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    private int getState(String key) {
        Context c = UserAppHelper.getInstance().getContext();
        return c == null ? 0 : c.getSharedPreferences("ads_state", Context.MODE_PRIVATE).getInt(key, 0);
    }

    private boolean isRemoveAds() {
        return getRemoveAdsState() == 1;
    }

    public void setRemoveVideoAds() {
        setState(KEY_REMOVE_VIDEO_ADS, 1);
    }

    public void setRestoreVideoAds() {
        setState(KEY_REMOVE_VIDEO_ADS, 0);
    }

    public int getRemoveVideoAds() {
        return getState(KEY_REMOVE_VIDEO_ADS);
    }

    private boolean isRemoveVideoAds() {
        return getRemoveVideoAds() == 1;
    }

    /** Whether the game offers buying ad removal: the configuration's "openRemoveAds". */
    public boolean isOpenRemoveAds() {
        return AdConfigRepository.getInstance().getFlag("openRemoveAds");
    }

    public boolean isOpenRemoveVideosAds() {
        return AdConfigRepository.getInstance().getFlag("openRemoveVideoAds");
    }

    public boolean isShowGameAdsBtn() {
        return AdConfigRepository.getInstance().getFlag("showGameAdsBtn");
    }

    public boolean isAdAZTestStatic() {
        return AdConfigRepository.getInstance().getFlag("adAZTest");
    }

    // ---------------------------------------------------------------- kinds no network here serves

    public boolean isSupportOfferWallAds() {
        return false;
    }

    public void requestOfferWallAds(String adsCode) {
        LogUtil.LogD("no offer wall network: " + adsCode);
    }

    public void showOfferWallAdsPage(String adsCode) {
        LogUtil.LogD("no offer wall network: " + adsCode);
    }

    public void trackOfferWallAds(String adsCode, int type) {
        LogUtil.LogD("no offer wall network: " + adsCode + " " + type);
    }

    public boolean offWallAdsIsReady(String adsCode) {
        return false;
    }

    public void showIconAds() {
        LogUtil.LogD("no icon ad network");
    }

    public int getDrawVideoButtonStatus() {
        return 0;
    }

    public void showDrawVideo() {
        LogUtil.LogD("no draw video network");
    }

    // ---------------------------------------------------------------- the game's own ads

    /** The game reports an ad it showed itself (upType: its stage) with its revenue. */
    public void adsGameAdStatusCallBack(String upType, String pid, String revenue) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("upType", upType);
        params.put("pid", pid);
        params.put("revenue", revenue);
        EventReporter.reportEvent("game_ad_status", params);
    }

    /** The game reports an install from one of its API ads. */
    public void adsGameAdsApiStatic(String downPackageName, String videoMaterialId, String videoFileUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("downPackageName", downPackageName);
        params.put("videoMaterialId", videoMaterialId);
        params.put("videoFileUrl", videoFileUrl);
        EventReporter.reportEvent("game_ads_api", params);
    }
}
