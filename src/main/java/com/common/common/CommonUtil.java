/*
 * Static helpers the game's bridge calls by name. Most methods pass straight through to
 * OnlineConfigHelper, LaunchInfo, AppConfig or UserAppHelper. The rest build intents for the
 * feedback screen, the store page and the share sheet, and add FLAG_ACTIVITY_NEW_TASK whenever the
 * caller's context is not an Activity. getBackupUrlStatic rewrites a url's host from the JSON
 * online parameter "BackupUrl", and getNetworkTypeStatic reads the active network from the
 * application's ConnectivityManager.
 */
package com.common.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.text.TextUtils;

import com.common.activity.FeedbackActivity;

import org.json.JSONObject;

import java.io.File;

import app.channel.AppLog;
import app.channel.FileUriProvider;
import app.lifecycle.UserAppHelper;

/**
 * Shared app helpers: online parameters, install/launch facts, debug level, clipboard, the system
 * share sheet, the feedback and store-comment screens, screen and network facts.
 */
public class CommonUtil {
    private static final String TAG = "COM-CommonUtil";

    public static String getOnlineConfigParams(String key) {
        return OnlineConfigHelper.getOnlineConfigParams(key);
    }

    /**
     * The context is ignored, so this returns the same value as the one-argument form.
     */
    public static String getOnlineConfigParams(Context context, String key) {
        return OnlineConfigHelper.getOnlineConfigParams(key);
    }

    /**
     * On the first call ever, LaunchInfo records the running version as the installed one, so this
     * returns true.
     */
    public static boolean isInstallVersion(Context context) {
        return LaunchInfo.isInstallVersion(context);
    }

    /** The game has finished loading (its first scene shows). */
    public static void setAppLoadingComplate() {
        AppLog.log(TAG, "app loading complete");
    }

    public static int getAppDebugStatic() {
        return AppConfig.getAppDebugStatic();
    }

    public static void setAppDebugStatic(int debug) {
        UserAppHelper.setAppDebug(debug);
    }

    /**
     * The url with its host replaced by the backup host that the online parameter "BackupUrl" (a JSON
     * object host -> backup host) names; the url itself when there is none.
     */
    public static String getBackupUrlStatic(String url) {
        // A null or empty url is returned as it is, before any parsing or config lookup.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            String host = Uri.parse(url).getHost();
            // When "BackupUrl" is missing or is not a JSON object (the lookup gives "" for unknown
            // keys), the JSONObject constructor throws and the catch returns the url unchanged.
            String backup = new JSONObject(getOnlineConfigParams("BackupUrl")).optString(host);
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(backup)) {
                return url.replaceFirst(host, backup);
            }
        } catch (Exception e) {
            AppLog.log(TAG, "no backup url for " + url);
        }
        return url;
    }

    public static void showFeedback(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Android needs NEW_TASK to start an activity from a non-Activity context such as the
        // Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the app's page in the store for a comment; false when no store app can show it. */
    public static boolean showComment(Context context) {
        // The market: scheme is handled by an installed store app. When none is installed,
        // startActivity throws, and the catch turns that into false.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLog.error(TAG, "showComment: " + e.getMessage());
            return false;
        }
    }

    public static void copyMsgToClipboard(Activity activity, String msg) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is "msg". The activity is only used to reach the clipboard service.
        cm.setPrimaryClip(ClipData.newPlainText("msg", msg));
    }

    public static void shareAppBySys(Context context, String title, String content, String url) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The url is appended after one space. An empty or null url leaves the text as just the
        // content.
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? content : content + " " + url);
        startChooser(context, send, title);
    }

    public static void shareImageBySys(Context context, String title, String content, String link, String imgPath) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? content : content + " " + link);
        // An image is attached only when the path names an existing regular file. Otherwise the
        // share falls back to plain text with no stream.
        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).isFile()) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, FileUriProvider.getUri(context, new File(imgPath)));
            // The read grant lets the app the user picks open the provider's URI for the image.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        startChooser(context, send, title);
    }

    /**
     * Every share goes through the system chooser. Failures are only logged, so share callers
     * never learn that nothing opened.
     */
    private static void startChooser(Context context, Intent send, String title) {
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            AppLog.error(TAG, "share: " + e.getMessage());
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** "wifi", "mobile", "other" or "none". */
    public static String getNetworkTypeStatic() {
        ConnectivityManager cm = (ConnectivityManager) UserAppHelper.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or no capabilities all lead to "none".
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return "none";
        }
        // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transports reports
        // "wifi".
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "mobile" : "other";
    }
}
