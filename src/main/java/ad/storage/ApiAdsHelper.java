/*
 * Opens the app store page for the package an ad promotes. The public goToMarket reads the ad's
 * parameters. On the Amazon channel it sends the ad URL to the Amazon store app, tracks the click,
 * and, if the package is not installed, posts a delayed task on the main thread that reopens the
 * store. Elsewhere it builds a Google Play link whose referrer carries encoded tracking fields,
 * choosing the embedded overlay form when requested and resolvable, and the market scheme
 * otherwise. Every launch ends in the private goToMarket, which strips the overlay extras and
 * starts the activity.
 */
package ad.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.analytics.BuglyHelper;
import app.certification.AnalyticsHelper;
import app.channel.AppPackageUtils;
import app.channel.AppVersionUtils;
import app.channel.EventReporter;
import com.common.common.utils.DevicesUtils;
import u4.AdConfigRepository;
import v4.ChannelUtils;
import utils.LogUtil;

import java.util.HashMap;

/**
 * desc:api ads 相关工具类
 */

public class ApiAdsHelper {

    private final String TAG = "ApiAdsHelper ";
    private static volatile ApiAdsHelper mInstance;
    private Handler handler = null;
    /**
     * Delay before the Amazon retry: 60 * 1000 = 60000 ms.
     */
    private long delayGoToAmazonTime = 60 * 1000;
    /**
     * A single shared task: each new Amazon jump removes its pending post before reusing it, so
     * only the latest target is retried.
     */
    private final DelayedJumpTask amazonSecondaryDropDonTask;


    private ApiAdsHelper() {
        amazonSecondaryDropDonTask = new DelayedJumpTask();
        // Tied to the main looper, so the delayed retry runs on the main thread whichever thread
        // called goToMarket.
        handler = new Handler(Looper.getMainLooper());
    }



    /**
     * register event
     *
     * @param uri url
     * @param canOnlineInstall whether can online install
     */
    private void adsOnNewEvent(String uri, boolean canOnlineInstall) {
        // Reports nothing on the Amazon channel or for an empty uri. Otherwise it sends the
        // "ads_sdk_test" event with the uri as status and the install flag as "1" or "0".
        if (ChannelUtils.isAmazonChannel()) {
            return;
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("status", uri);
        params.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        int levelScore = 1;
        EventReporter.reportEvent("ads_sdk_test", params, levelScore, 4);
        log(" adsOnNewEvent uri " + uri + " canOnlineInstall " + canOnlineInstall);
    }

    /**
     * @param isNew011Version whether to use the embedded download address
     * @return 谷歌应用商店跳转地址
     */
    private String getGoogleJumpUrl(boolean isNew011Version, String query) {
        if (isNew011Version) {
            return "https://play.google.com/d" + query;
        }

        return "market://details" + query;
    }

    public static ApiAdsHelper getInstance() {
        if (mInstance == null) {
            synchronized (ApiAdsHelper.class) {
                if (mInstance == null) {
                    mInstance = new ApiAdsHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param intent intent
     * @param referrerQuery intent data
     */
    private void goToMarketEmbeddedDownload(Context context, Intent intent, String referrerQuery) {
        // startActivityForResult exists only on Activity. When the context is not an Activity, or
        // the launch throws, the link is rebuilt in the market form with the inline-install flag
        // "0" and opened the default way.
        if (intent == null || context == null) {
            return;
        }

        if (context instanceof Activity) {
            // 内嵌入下载
            try {
                log("goToMarketEmbeddedDownload（内嵌入方式） ");
                ((Activity) context).startActivityForResult(intent, 0);
            } catch (Exception e) {
                log("goToMarketEmbeddedDownload 跳转失败 fail 更改至默认跳转方式 ");
                intent.setData(Uri.parse(getGoogleJumpUrl(false, referrerQuery + "0")));
                goToMarket(context, intent);
            }
        } else {
            // 非activity无法使用内嵌入下载
            log("goToMarketEmbeddedDownload 跳转失败 fail not activity 更改至默认跳转方式 ");
            intent.setData(Uri.parse(getGoogleJumpUrl(false, referrerQuery + "0")));
            goToMarket(context, intent);
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * @param context      context
     * @param adRespParams 下载参数
     */
    public void goToMarket(Context context, HashMap<String, String> adRespParams) {
        String downPackageName = adRespParams.get("downPackageName");
        String videoMaterialId = adRespParams.get("videoMaterialId");
        String url = adRespParams.get("url");
        boolean embeddedDownload = TextUtils.equals(adRespParams.get("embeddedDownload"), "1");
        String ens;
        // ens becomes "1" when the parameter is missing or empty.
        if (TextUtils.isEmpty(adRespParams.get("ens"))) {
            ens = "1";
        } else {
            ens = adRespParams.get("ens");
        }

        log(" embeddedDownload " + embeddedDownload + " downPackageName " + downPackageName +
                " videoMaterialId " + videoMaterialId + " url：" + url);

        // An empty url means no jump at all. On Amazon the url is the intent data, while on Google
        // Play it only gates the jump and is then replaced by the referrer query.
        if (!TextUtils.isEmpty(url)) {
            try {
                String pid;
                // For example, videoMaterialId "v7" and appId "a1" give aid "v7|a1". A missing
                // material id becomes the text "null".
                String aid = videoMaterialId + "|" + AdConfigRepository.getInstance().appId;

                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (ChannelUtils.isAmazonChannel()) {

                    // 兼容amazon 商店下载
                    pid = "amazon_int";
                    String amazon = "com.amazon.venezia";
                    intent.setPackage(amazon);
                    intent.setData(Uri.parse(url));
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("pid", pid);
                    params.put("aid", aid);
                    params.put("pkg", downPackageName);
                    params.put("ens", ens);
                    params.put("click_device_id", DevicesUtils.getDeviceId());

                    AnalyticsHelper.getInstance().trackEvent(context, 1, params);
                    goToMarket(context, intent);

                    // If the package is not installed at this point, any pending retry is
                    // cancelled and the shared task is rearmed with this context, intent and
                    // package.
                    if (!AppPackageUtils.isAppInstalled(downPackageName)) {
                        log("未下载应用：60s后再次尝试下拉");
                        handler.removeCallbacks(amazonSecondaryDropDonTask);
                        amazonSecondaryDropDonTask.setJumpData(context, intent, downPackageName);
                        handler.postDelayed(amazonSecondaryDropDonTask, delayGoToAmazonTime);
                    } else {
                        log("应用程序已经安装");
                    }
                    log("api ads go to market url：" + url + " embeddedDownload " + embeddedDownload);
                    return;
                }

                intent.setPackage("com.android.vending");
                // The referrer value is percent-encoded ("%3D" for "=", "%26" for "&"), so Play
                // receives it as one referrer parameter. It ends with an open
                // "utm_source_inline_install%3D" so that "0" or "1" can be appended.
                String referrerQuery = "?id=" + downPackageName +
                        "&referrer=" + "utm_source%3D" + aid +
                        "%26utm_source_package%3D" + AppPackageUtils.getAppPackageName(context) +
                        "%26utm_source_package_version%3D" +
                        AppVersionUtils.getInstance().getVersionName(context) +
                        "%26utm_source_device_id%3D" + DevicesUtils.getDeviceId() + "%26ens%3D" + ens +
                        "%26utm_source_inline_install%3D";

                // Starts with flag "0"; it becomes "1" only when the embedded form can be
                // resolved.
                url = referrerQuery + "0";

                intent.setData(Uri.parse(getGoogleJumpUrl(embeddedDownload, url)));
                if (embeddedDownload) {
                    intent.putExtra("overlay", true);
                    intent.putExtra("callerId", AppPackageUtils.getAppPackageName(context));
                    // A null result means no activity in the Play package handles the embedded
                    // https link, so the market form with flag "0" is used instead.
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        // 当前设备不支持内嵌式跳转
                        intent.setData(Uri.parse(getGoogleJumpUrl(false, url)));
                        embeddedDownload = false;
                        log(" 当前设备环境不支持嵌入式跳转，更改跳转方式为默认跳转方式 ");
                    } else {
                        url = referrerQuery + "1";
                        intent.setData(Uri.parse(getGoogleJumpUrl(true, url)));
                    }
                }

                // Re-read because the resolve check above may have cleared it.
                if (embeddedDownload) {
                    goToMarketEmbeddedDownload(context, intent, referrerQuery);
                } else {
                    goToMarket(context, intent);
                }

                log("api ads go to market url：" + url + " embeddedDownload " + embeddedDownload);
            } catch (Exception e) {
                // Any failure while building or launching is reported as a crash through
                // BuglyHelper and logged, and no jump follows.
                BuglyHelper.reportCrash(new Throwable("goToMarket error " + e));
                log(" goToMarket error " + e);
            }
        }
    }

    /**
     * Removing the overlay extras means a fallback or Amazon launch never carries the
     * embedded-download request. A failure of startActivity is only logged.
     */
    private void goToMarket(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        try {
            intent.removeExtra("overlay");
            intent.removeExtra("callerId");
            context.startActivity(intent);
        } catch (Exception e) {
            log("goToMarket e 跳转失败 " + e.getMessage());
        }
    }

    /**
     * An inner class, so run can call the outer goToMarket and log. It holds the data from the
     * latest setJumpData call.
     */
    public class DelayedJumpTask implements Runnable {
        private Context context;
        private Intent intent;
        private String downPackageName;

        public void setJumpData(Context mContext, Intent mIntent, String mDownPackageName) {
            context = mContext;
            intent = mIntent;
            downPackageName = mDownPackageName;
        }

        @Override
        public void run() {
            // The store page is reopened only if the package is still not installed after the delay.
            if (!AppPackageUtils.isAppInstalled(downPackageName)) {
                goToMarket(context, intent);
            } else {
                log("应用程序已经安装");
            }
            // Drops the context after running so the task does not keep it alive. The intent and
            // package stay until the next setJumpData.
            context = null;
        }
    }

}
