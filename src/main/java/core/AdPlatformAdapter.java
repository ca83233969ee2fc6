package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import app.channel.EventReporter;
import app.report.AdEventParams;
import bidding.BidRequest;
import bidding.BidResult;
import callback.AdCallback;
import config.AdConfig2;
import config.AdEventListener;
import net.UrlPinger;
import threading.ThreadPoolUtil;
import u4.GameParamsProvider;
import utils.LogUtil;
import v4.AdPlatformManager;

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
    /** client-side bidding (C2S): the least price of this round; set by the mediation */
    public double floorPrice;
    /** the filling network is one the product runs itself: this adapter reports for it */
    public boolean canReportData;
    /** the filling child network bids: its bidding is reported */
    public boolean canReportBidding;
    /** client-side bidding (C2S): the price the fill came with (notifyRequestAdSuccess(price)), 0 for none */
    public double bidPrice;
    private long startRotaRequestTime;
    private boolean showFailMainPlat;
    private final Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            if (loaded || finished) return;
            isTimeOut = true;
            requestTimeOut();
            requestC2STimeOut();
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

    /** A bidding (C2S) adapter's time ran out: it may keep what still loads for a later round. */
    public void requestC2STimeOut() {
    }

    public boolean isRequestingC2SInstanceAds() {
        return false;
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

    // ---------------------------------------------------------------- mediations and bidding

    /** The mediation that serves this adapter's ads (6 = TradPlus), 0 for a network of its own. */
    public int getMediationType() {
        return 0;
    }

    public boolean isCacheRequest() {
        return false;
    }

    /** The price the network gave for the loaded ad, per impression; 0 when it gave none. */
    public double getSDKPrice() {
        return 0;
    }

    public String getAdNetworkName() {
        return "";
    }

    public String getLoadNetWorkName() {
        return "";
    }

    /** The config of the child network that filled (a mediation's), null when none is configured. */
    public AdConfig2 getAdNetworkConfig() {
        return null;
    }

    public HashMap<String, Object> getExtraReportParameter() {
        return new HashMap<>();
    }

    /** Client-side bidding: the platform id is the adapter's ADPLAT_C2S_ID. */
    public boolean isBidding() {
        try {
            return getClass().getField("ADPLAT_C2S_ID").getInt(null)
                    == AdPlatformManager.getInstance().getRealPlatId(adPlatConfig.platId);
        } catch (Exception e) {
            return false;
        }
    }

    /** The loaded ad's price: the bid, else the network's price, else the configured one. */
    public double getAdPrice() {
        if (bidPrice > 0) return bidPrice;
        return getSDKPrice() > 0 ? getSDKPrice() : adPlatConfig.price;
    }

    /** The best price that lost to this ad, and its platform: none in a waterfall. */
    public double getLosePrice() {
        return 0;
    }

    public int getLosePlat() {
        return 0;
    }

    public double getMaxSecondPrice() {
        return getLosePrice();
    }

    public double getMaxSecondPriceBackUp() {
        return getLosePrice();
    }

    public void setShowFailMainPlat(boolean mainPlat) {
        showFailMainPlat = mainPlat;
    }

    public void setRotaRequestTime() {
        startRotaRequestTime = System.currentTimeMillis();
    }

    public long getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(long time) {
        startRotaRequestTime = time;
    }

    /** The key of this platform in this zone: platform id, zone code and type. */
    public String getPlatAdzCodeAdzTypeKey() {
        return adPlatConfig.platId + "_" + adzConfig.adzCode + "_" + adzConfig.adzType;
    }

    // ---------------------------------------------------------------- reports (AdEventParams upTypes)

    /** The platform's request (upType 1), when it reports for itself. */
    public void reportRequestAd() {
        if (canReportData) report(1, false, null);
    }

    /** The mediation unit's request, as a whole. */
    public void reportUnionRequest() {
        report(1, true, null);
    }

    public void reportChildBidRequest() {
        report(1, false, null);
    }

    public void reportUnionBidRequest() {
        report(1, true, null);
    }

    public void reportUnionBidRequestSuccess(double price) {
        report(2, true, String.valueOf(price));
    }

    /** The shown ad's price (priceType 1: micro units per impression), when the platform reports for itself. */
    public void reportAdvPrice(String price, int priceType) {
        if (canReportData) report(22, false, price, priceType);
    }

    public void reportUnionAdvPrice(String price) {
        report(22, true, price);
    }

    /** A main network filled below the floor and was lifted to it: the price it gave goes to the statistics. */
    public void reportFilledValueEvent(String adNetworkId, String childPlacementId, double price) {
        HashMap<String, Object> params = AdEventParams.newEventParamsMap(adzConfig);
        params.put("platId", adPlatConfig.platId);
        params.put("adNetworkId", adNetworkId);
        params.put("childId", childPlacementId);
        params.put("price", price);
        EventReporter.reportEvent("capping_filled", params, 1, 4);
    }

    private void report(int upType, boolean union, String price) {
        report(upType, union, price, 1);
    }

    private void report(int upType, boolean union, String price, int priceType) {
        HashMap<String, Object> params = AdEventParams.newAdsReportParamsMap(adzConfig, upType, getMediationType());
        params.put("platformId", adPlatConfig.platId);
        if (!union) params.putAll(getExtraReportParameter());
        params.put("union", union ? 1 : 0);
        if (price != null) {
            params.put("showPrice", price);
            params.put("priceType", priceType);
        }
        if (upType == 2) params.put("fillTime", System.currentTimeMillis() - startRotaRequestTime);
        GameParamsProvider.getInstance().reportEventSever(params);
    }

    /**
     * Server-to-server bidding: the bid request for this round, or null for no bid. The mediation
     * calls it off the main thread (it may block), then onBidResult, receiveBidResult, handle.
     */
    public BidRequest preLoadBid() {
        return null;
    }

    public void onBidResult(BidResult result) {
    }

    /** The auction's outcome; price is the price the bid had to reach. */
    public void receiveBidResult(boolean isWin, double price, String currency, Map<String, Object> ext) {
        log("bid " + (isWin ? "won" : "lost") + " against " + price + " " + currency);
    }

    /** Client-side bidding (C2S): preLoadBid starts the network's own bid, whose price comes in notifyBidPrice. */
    public boolean isPreLoadBid() {
        return false;
    }

    /** The price of this adapter's bid (0: no bid), handed to the mediation. */
    public void notifyBidPrice(final double price) {
        onMain(new Runnable() {
            @Override
            public void run() {
                log("bid price " + price);
                adCallback.onBidPrice(AdPlatformAdapter.this, price);
            }
        });
    }

    /** Sends the bid's win notice (nurl) or loss notice (lurl) off the main thread. */
    public void notifyDisplayWinner(boolean isWin, String nurl, String lurl, double price, String extra) {
        final String url = isWin ? nurl : lurl;
        if (TextUtils.isEmpty(url)) return;
        ThreadPoolUtil.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                UrlPinger.ping(url, 3000);
            }
        });
    }

    /** The platform's configured price: the floor its bid must reach. */
    public double getConfigAdPrice() {
        return adPlatConfig.price;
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

    /** A bidding fill: its price goes with it. */
    public void notifyRequestAdSuccess(double price) {
        bidPrice = price;
        notifyRequestAdSuccess();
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
                log("show error " + code + " " + msg + (showFailMainPlat ? " (main network)" : ""));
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
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addAdView(view, lp);
    }

    protected void addAdView(View view, RelativeLayout.LayoutParams lp) {
        if (rootView == null || view == null) return;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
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
