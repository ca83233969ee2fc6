/*
 * Runs one ad from request to close. load() fetches on a background task and hands the parsed
 * ApiAdData to the main thread. prepare() then downloads the material if the ad folder lacks it
 * and builds the view inside rootView, and show() attaches rootView to this layout. The
 * image-text, text and video builders here report failure unless a subclass overrides them, while
 * the close button and ad mark anchor to the child with id 100. Every state change passes through
 * setAdStatus, which sets the loaded flag, pings tracking URLs and calls the listener.
 */
package com.ixnovio.api.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import ad.storage.AdDataCache;
import ad.storage.AdFileUtils;
import ad.storage.AdListener2;
import ad.storage.ApiAdsHelper;
import ad.storage.Logger2;
import ad.storage.VideoLoadTask;
import admanager.AdViewManager;
import app.channel.AppPackageUtils;
import com.ixnovio.api.utils.ApiImageCache;
import net.UrlPinger;
import task.BackgroundTask;
import task.TaskExecutor;

/**
 * The in-house API ad view. load() asks the API ad server (base URL: the system property
 * sdk.apiads.url) for an ad of this ad space; the answer is kept in the ad cache, and read from it
 * when the server is out of reach. The ad's material is downloaded into the ad folder, then the view
 * is made by its kind (image, GIF, HTML, image-text, text, video: the subclass decides how); show()
 * puts it on screen, or starts the video screen. What happens reaches the AdListener2.
 */
public abstract class BaseView extends RelativeLayout {

    /**
     * Each value leads setAdStatus to one listener call; ShowAPI and ClickAPI also ping the "show"
     * and "click" tracking URLs.
     */
    public enum AdStatus {
        RequestSuccess, RequestFail, ShowAPI, ClickAPI, Complete, ON_AD_PLAY, PLAY_CHALLENGE_STARTED,
        PLAY_ENDCARD_SHOWN_WIN, PLAY_ENDCARD_SHOWN_LOS
    }

    /**
     * Where addCloseButton puts the button: aligned with the top of the ad for IN_ADVIEW, or just
     * above it for OUT_ADVIEW.
     */
    public enum CloseButtomType {
        CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW, CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW
    }

    /** the setting that points the client at the API ad server */
    public static final String SERVER_PROPERTY = "sdk.apiads.url";
    /**
     * fetch() runs on a background task; its result is posted here, so data, the views and every
     * listener call that load() leads to stay on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Context ctx;
    protected RelativeLayout rootView;
    protected int mApiID;
    /**
     * positionType and adspaceid are URL-encoded into the request; adspaceid, mApiID and
     * adapterType also key the cached answer.
     */
    protected String positionType;
    protected String adspaceid;
    /**
     * Null until a fetch succeeds; show() needs a RequestSuccess first, since it reads data.
     */
    protected ApiAdData data;
    /**
     * Reports a click and opens the store when the finger lifts; returning true consumes every
     * event, so the touched view's own touch handling does not run.
     */
    protected OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setAdStatus(AdStatus.ClickAPI);
                installApp(data);
            }
            return true;
        }
    };
    private final String adapterType;
    private final AdListener2 listener;
    /**
     * True by default: show() turns the ad in from -90 degrees.
     */
    private boolean rotate = true;
    /**
     * True only between RequestSuccess and the next load, RequestFail, close or onDestroy.
     */
    private boolean loaded;

    public BaseView(Context context, String adapterType, int apiId, String positionType, String adspaceid,
                    AdListener2 listener) {
        super(context);
        this.ctx = context;
        this.adapterType = adapterType;
        this.mApiID = apiId;
        this.positionType = positionType;
        this.adspaceid = adspaceid;
        this.listener = listener;
        this.rootView = new RelativeLayout(context);
    }

    /** Shows the ad with a turning entrance, or without one. */
    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public boolean isLoadAds() {
        return loaded;
    }

    /** Asks the server for an ad, off the main thread; the result comes as RequestSuccess / RequestFail. */
    public void load() {
        // Cleared first so isLoadAds reads false while the request is in flight.
        loaded = false;
        TaskExecutor.submit(new BackgroundTask("ad-api-request") {
            @Override
            public void execute() {
                final ApiAdData ad = fetch();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ad == null) {
                            setAdStatus(AdStatus.RequestFail, "no ad");
                        } else {
                            data = ad;
                            prepare();
                        }
                    }
                });
            }
        });
    }

    /**
     * The server answer is used when the property is set and getDecryptConfig returns text;
     * otherwise the cached answer is used and offline is set. With no property and a cached
     * answer, for example, the ad is built from the cache and is not saved again.
     */
    private ApiAdData fetch() {
        String base = System.getProperty(SERVER_PROPERTY, "");
        String answer = null;
        boolean offline = false;
        if (!TextUtils.isEmpty(base)) {
            answer = AdFileUtils.getDecryptConfig(get(base + "/ads?apiId=" + mApiID + "&positionType="
                    + Uri.encode(positionType) + "&adspaceid=" + Uri.encode(adspaceid) + "&adapterType=" + adapterType));
        }
        if (answer == null) {
            AdDataCache.CachedAdData cached = AdDataCache.getInstance().getAdData(mApiID, adapterType, adspaceid);
            answer = cached == null ? null : cached.getAdsData();
            offline = answer != null;
        }
        // A null answer (no server and no cache) fails in the parser, as does a missing "status";
        // the catch turns each such case into null, which load reports as RequestFail.
        try {
            JsonObject root = JsonParser.parseString(answer).getAsJsonObject();
            if (root.get("status").getAsInt() != 1) {
                Logger2.LogD(adapterType, "no fill " + adspaceid);
                return null;
            }
            // Only a fresh answer with status 1 is cached, with its cfgVer or an empty string; a
            // no-fill answer leaves the old cache in place.
            if (!offline) {
                AdDataCache.getInstance().saveAdData(mApiID, adapterType, adspaceid, answer,
                        root.has("cfgVer") ? root.get("cfgVer").getAsString() : "");
            }
            // Gson fills an ApiAdData from the "ad" object; the transient offline flag is set
            // afterwards because Gson skips it.
            ApiAdData ad = new Gson().fromJson(root.get("ad"), ApiAdData.class);
            ad.setOffline(offline);
            return ad;
        } catch (Exception e) {
            Logger2.LogE(adapterType, "ad answer not read: " + e);
            return null;
        }
    }

    /** The body of a GET, null when the server cannot be reached or fails. */
    private static String get(String url) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            // Any status other than 200 counts as failure, as does a timeout of 15 s on connect or
            // read.
            if (c.getResponseCode() != 200) return null;
            return new String(readAll(c.getInputStream()), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) c.disconnect();
        }
    }

    /**
     * Reads until read() returns no bytes, and closes the stream even when reading fails.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Makes the ad's view by its kind, once its material is in the ad folder. */
    private void prepare() {
        // A video ad with a playResUrl gets true, telling doVideo that it holds a playable.
        if (data.getIsVideoAd()) {
            doVideo(!TextUtils.isEmpty(data.getPlayResUrl()));
            return;
        }
        final String kind = data.getAdType();
        if ("txt".equals(kind)) {
            doTxt();
            return;
        }
        // HTML ads need no download: the page URL is loaded directly, and id 100 makes the WebView
        // the anchor for the close button and the ad mark.
        if ("html".equals(kind)) {
            WebView web = new WebView(ctx);
            web.loadUrl(data.getHtmlUrl());
            web.setId(100);
            web.setOnTouchListener(onTouchListener);
            rootView.addView(web, getHtmlLayoutParams());
            addCloseButton(null);
            setAdStatus(AdStatus.RequestSuccess);
            return;
        }
        // The file name from imgUrl is both the folder file checked here and the key showMaterial
        // reads. A material already downloaded therefore skips the network and succeeds at once,
        // on this thread.
        final String name = AdFileUtils.extractFileName(data.getImgUrl());
        VideoLoadTask.VideoRequestListener done = new VideoLoadTask.VideoRequestListener() {
            @Override
            public void onRequestSuccess(String path) {
                showMaterial(kind, name);
            }

            @Override
            public void onRequestFailure(String code) {
                setAdStatus(AdStatus.RequestFail, "material not loaded");
            }
        };
        if (AdFileUtils.isImageFileExist(name)) {
            done.onRequestSuccess(name);
        } else {
            requestAds(done, data.getImgUrl());
        }
    }

    /**
     * Builds GIF ads from the raw file bytes and the other image kinds from a bitmap; imgtxt goes
     * to doImageTxt, anything else to addImages.
     */
    private void showMaterial(String kind, String name) {
        if ("gif".equals(kind)) {
            byte[] bytes = readFile(name);
            // An unreadable file or a null from getGifParams ends in RequestFail.
            RelativeLayout.LayoutParams p = bytes == null ? null : getGifParams(bytes);
            if (p == null) {
                setAdStatus(AdStatus.RequestFail, "gif not readable");
                return;
            }
            ImageView gif = new ImageView(ctx);
            gif.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            gif.setScaleType(ImageView.ScaleType.FIT_XY);
            gif.setId(100);
            gif.setOnTouchListener(onTouchListener);
            rootView.addView(gif, p);
            addCloseButton(gif);
            setAdStatus(AdStatus.RequestSuccess);
            return;
        }
        // The memory cache is tried before the file, and a bitmap read from the file is stored
        // there for next time.
        Bitmap bitmap = ApiImageCache.get(name);
        if (bitmap == null) {
            bitmap = AdFileUtils.getBitmapFromFile(name);
            ApiImageCache.put(name, bitmap);
        }
        if (bitmap == null) {
            setAdStatus(AdStatus.RequestFail, "image not readable");
        } else if ("imgtxt".equals(kind)) {
            doImageTxt(bitmap);
        } else {
            addImages(bitmap);
        }
    }

    /**
     * Returns null when there is no ad folder or the file cannot be read.
     */
    private static byte[] readFile(String name) {
        File dir = AdFileUtils.getAdvantaDir();
        try {
            return dir == null ? null : readAll(new FileInputStream(new File(dir, name)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The image is in the view: the ad is ready. */
    public void addImages(Bitmap bitmap) {
        // The base class adds no image view; it only reports the ad as ready.
        setAdStatus(AdStatus.RequestSuccess);
    }

    public void addRootView(RelativeLayout relativeLayout) {
        addView(relativeLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RelativeLayout.LayoutParams getHtmlLayoutParams() {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, so the view is centred.
        p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        return p;
    }

    /**
     * The base class cannot show image-text ads and reports RequestFail; a subclass that shows
     * them overrides this, as it would doTxt and doVideo.
     */
    public void doImageTxt(Bitmap bitmap) {
        setAdStatus(AdStatus.RequestFail, "image-text ads are not shown here");
    }

    public void doTxt() {
        setAdStatus(AdStatus.RequestFail, "text ads are not shown here");
    }

    public void doVideo(boolean isContainerPlayAds) {
        setAdStatus(AdStatus.RequestFail, "video ads are not shown here");
    }

    /**
     * The base ignores the bytes and uses the full-size centred parameters; a null return makes
     * showMaterial report failure.
     */
    public RelativeLayout.LayoutParams getGifParams(byte[] bytes) {
        return getHtmlLayoutParams();
    }

    public void setVideoController() {
    }

    /** The video screen has been started (by the subclass). */
    public void showView() {
        Logger2.LogD(adapterType, "video screen started for " + data.getId());
    }

    /** The video part of the ad is gone; its screen has closed. */
    public void removeVideo() {
        // Clears every child of rootView, not only a video, so close() empties it before detaching
        // it.
        rootView.removeAllViews();
    }

    public CloseButtomType getCloseButtomType() {
        return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
    }

    public int getCloseBtnWidth() {
        // Both sides are 30 dp, converted to pixels.
        return AppPackageUtils.dpToPx(ctx, 30);
    }

    public int getCloseBtnHeight() {
        return AppPackageUtils.dpToPx(ctx, 30);
    }

    /** The API's logo, when the app has one (drawable api_ad_logo), at the ad's lower right. */
    public void addLogo(ImageView adView) {
        android.graphics.drawable.Drawable logo = AdFileUtils.getDrawableRes(ctx, "api_ad_logo");
        if (logo == null) return;
        ImageView view = new ImageView(ctx);
        view.setImageDrawable(logo);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(AppPackageUtils.dpToPx(ctx, 24),
                AppPackageUtils.dpToPx(ctx, 24));
        p.addRule(RelativeLayout.ALIGN_BOTTOM, adView.getId());
        p.addRule(RelativeLayout.ALIGN_RIGHT, adView.getId());
        rootView.addView(view, p);
    }

    /** The "ad" mark at the ad's lower left. */
    public void addAdsFont() {
        TextView mark = new TextView(ctx);
        mark.setText(AdFileUtils.getResourceName("api_ad_font", "AD"));
        mark.setTextColor(Color.WHITE);
        mark.setBackgroundColor(Color.parseColor("#80000000"));
        mark.setTextSize(10);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Anchored to id 100, the id that prepare and showMaterial give the WebView or GIF view.
        p.addRule(RelativeLayout.ALIGN_BOTTOM, 100);
        p.addRule(RelativeLayout.ALIGN_LEFT, 100);
        rootView.addView(mark, p);
    }

    /** The close button, at the upper right inside or above the ad (adView; null: the screen's corner). */
    public void addCloseButton(ImageView adView) {
        TextView close = new TextView(ctx);
        close.setText("X");
        close.setTag("api_ad_close");
        close.setGravity(Gravity.CENTER);
        close.setTextColor(Color.WHITE);
        close.setBackground(AdFileUtils.getDrawableRes(ctx, "api_ad_close"));
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(getCloseBtnWidth(), getCloseBtnHeight());
        // With no adView the anchor is id 100, the HTML WebView from prepare; the GIF view passes
        // itself, and it also has id 100.
        int anchor = adView == null ? 100 : adView.getId();
        p.addRule(RelativeLayout.ALIGN_RIGHT, anchor);
        if (getCloseButtomType() == CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW) {
            p.addRule(RelativeLayout.ABOVE, anchor);
        } else {
            p.addRule(RelativeLayout.ALIGN_TOP, anchor);
        }
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through close(), which detaches the view, pings the close URL and
                // notifies the listener.
                close();
            }
        });
        rootView.addView(close, p);
    }

    public void setAdStatus(AdStatus status) {
        setAdStatus(status, "");
    }

    public void setAdStatus(AdStatus status, String msg) {
        Logger2.LogD(adapterType, "status " + status + " " + msg);
        switch (status) {
            case RequestSuccess:
                // loaded is set before the listener runs, so isLoadAds is already true inside
                // onRecieveSuccess.
                loaded = true;
                listener.onRecieveSuccess(this, data.getId(), data.getCanOnlineInstall());
                break;
            case RequestFail:
                loaded = false;
                listener.onRecieveFailed(this, msg);
                break;
            case ShowAPI:
                track("show");
                listener.onDisplayed(this);
                break;
            case ClickAPI:
                track("click");
                listener.onClicked(this);
                break;
            case Complete:
                listener.onCompleted(this);
                break;
            case ON_AD_PLAY:
                listener.onAdPlay();
                break;
            case PLAY_CHALLENGE_STARTED:
                listener.onPlayChallengeStarted();
                break;
            case PLAY_ENDCARD_SHOWN_WIN:
                listener.onPlayEndCardShown(true);
                break;
            case PLAY_ENDCARD_SHOWN_LOS:
                listener.onPlayEndCardShown(false);
                break;
        }
    }

    /** Calls the ad's tracking URL of this event, off the main thread. */
    private void track(String event) {
        // Nothing happens without data, a tracking map or a URL for the event; the ping gets 5000
        // ms.
        final String url = data == null || data.getTrackMap() == null ? null : data.getTrackMap().get(event);
        if (TextUtils.isEmpty(url)) return;
        TaskExecutor.submit(new BackgroundTask("ad-api-track") {
            @Override
            public void execute() {
                UrlPinger.ping(url, 5000);
            }
        });
    }

    /** Downloads url into the ad folder, off the main thread; the listener hears on the main thread. */
    public void requestAds(VideoLoadTask.VideoRequestListener l, String url) {
        // An empty URL fails at once on the calling thread, with an empty code.
        if (TextUtils.isEmpty(url)) {
            l.onRequestFailure("");
            return;
        }
        TaskExecutor.submit(new BackgroundTask("ad-api-material") {
            @Override
            public void execute() {
                // The download runs inside this background task, and the file is named as prepare
                // names it, so isImageFileExist finds it next time.
                new VideoLoadTask(l, url, AdFileUtils.extractFileName(url)).run();
            }
        });
    }

    /** Takes the player to the store page of the ad's app. */
    public void installApp(ApiAdData ad) {
        // Does nothing without an ad.
        if (ad == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("downPackageName", ad.getDownPackageName());
        params.put("videoMaterialId", ad.getId());
        params.put("url", ad.getClickUrl());
        params.put("embeddedDownload", ad.getEmbeddedDownload() ? "1" : "0");
        ApiAdsHelper.getInstance().goToMarket(ctx, params);
    }

    /**
     * Registers with AdViewManager first. A video ad stops at showView and reports nothing here;
     * other ads attach rootView, turn in for 300 ms about its centre when rotate is on, and report
     * ShowAPI.
     */
    public void show() {
        AdViewManager.getInstance().addAdView(this);
        if (data.getIsVideoAd()) {
            showView();
            return;
        }
        addRootView(rootView);
        if (rotate) {
            RotateAnimation turn = new RotateAnimation(-90, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            turn.setDuration(300);
            rootView.startAnimation(turn);
        }
        setAdStatus(AdStatus.ShowAPI);
    }

    /** Takes the ad off the screen and tells the listener it closed. */
    public void close() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // rootView is cleared before it is removed; the listener hears last, after loaded is false
        // and the close ping is queued.
        removeVideo();
        removeView(rootView);
        AdViewManager.getInstance().removeAdView(this);
        loaded = false;
        track("close");
        listener.onClosedAd(this);
    }

    /**
     * The check keeps EventBus from throwing on a second register of this view.
     */
    public void tryRegisterEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    public void tryUnregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * Like close() but silent: it unregisters from EventBus and tears the view down with no close
     * ping and no listener call.
     */
    public void onDestroy() {
        tryUnregisterEventBus();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        rootView.removeAllViews();
        AdViewManager.getInstance().removeAdView(this);
        loaded = false;
    }
}
