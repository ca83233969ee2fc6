/*
 * Bridges calls from the game engine to platform services: handleAction maps a numeric action code
 * to one static method and returns its result as a string, "1"/"0" for yes/no answers and "" for
 * actions with no result. Most methods read their arguments from fixed positions of a JSON array
 * when the trailing jsonString is non-empty, and otherwise from the raw string parameters. UI work
 * is posted to the current activity with runOnUiThread, and late results reach the engine through
 * GivenGiftReceiver callbacks. Sound actions need initGame to have set gameSound, and the
 * vibration permission check is cached after its first run.
 */
package app.dalranex;

import app.activity.ActivityProxy;

import app.analytics.BuglyHelper;
import app.analytics.StatisticFilter;

import app.attribution.UattHelper;

import app.certification.AudioDecibelHelper;
import app.certification.BluetoothHelper;
import app.certification.FeedbackHelper;
import app.certification.GameLogHelper;
import app.certification.GameServiceHelper;
import app.certification.GameStartNotifier;
import app.certification.GameStartTracker;
import app.certification.GoogleAssetHelper;
import app.certification.NotificationHelper;
import app.certification.QRCodeHelper;
import app.certification.ShareHelper;
import app.certification.StorageSpaceChecker;
import app.certification.UpdateHelper;
import app.certification.WatchHelper;
import app.certification.WidgetHelper;

import app.channel.AppLaunchDay;
import app.channel.AppLog;
import app.channel.AppPackageUtils;
import app.channel.ChannelUtil;
import app.channel.CipherUtil;
import app.channel.SettingsStore;
import app.channel.SharedPrefsUtil;
import app.channel.ValueConverter;

import app.cloud.CloudArchiveHelper;

import app.inappmsg.InAppMessageHelper;

import json.JsonHelper;

import app.lifecycle.AppConfig;
import app.lifecycle.ConstantsReader;
import app.lifecycle.UserAppHelper;

import app.netconfig.GameNetConfig;

import app.permission.NotificationPermissionHelper;
import app.permission.PermissionChecker;

import app.ranklist.RanklistHelper;

import app.redeem.RedeemHelper;

import app.config.RemoteConfig;

import resource.ResourceLookup;

import app.resource.GivenGiftReceiver;
import app.resource.MiniGameLaunchCallback;
import app.resource.ResUpdateManager;
import app.resource.SoundEffectPlayer;

import listener.ListenerHub;

import task.BackgroundTask;
import task.TaskExecutor;

import app.unzip.UnZipCallback;
import app.unzip.UnZipManager;

import app.util.GameSceneReporter;
import app.json.JsonArgParser;
import app.util.SqliteDataHelper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppType;
import com.common.common.CommonUtil;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.DevicesUtils;
import com.common.game.GameActHelper;
import com.common.game.GameBoxManagerTemplate;
import com.common.game.MainGameAct;
import com.common.route.other.GameServiceSignInCallback;
import com.common.route.other.GoogleAssetDownloadCallBack;
import com.common.route.ranklist.IRanklistCallback;
import com.common.route.redeem.RedeemCallback;
import com.common.route.storagespace.ICheckStorageSpaceCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.third.manager.InAppReview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DalraNexHelper6 {
    /**
     * Holds a Configuration orientation value; it starts at 1, the portrait constant, and changes
     * only when initOrientation copies the current configuration, so a later rotation is not
     * reflected until initOrientation is called again.
     */
    public static int screenOrientation = 1;

    /**
     * Sound player shared by the effect actions; initGame assigns it from GameActHelper.sC2dSound,
     * and the pause, resume, stop, volume, preload, unload and focus methods skip their work while
     * it is still null.
     */
    private static SoundEffectPlayer gameSound;
    /**
     * Preference keys for the version that was first installed; checkAndSaveFirstInstallVersion
     * writes them, while getInstallVersion and isInstallVersion read the literal "InsVerName", so
     * renaming this value alone would separate those readers from the writer.
     */
    public static String installVersionCodeKey = "InsVerCode";
    public static String installVersionNameKey = "InsVerName";
    /**
     * Looked up lazily by vibrateStatic on the first call that passes the permission check, then
     * reused so each later call can cancel the vibration still running.
     */
    public static Vibrator vibrator;
    /**
     * Becomes true on the first vibrateStatic call; together with vibratePermissionGranted it
     * keeps the VIBRATE permission answer for the rest of the process, so a permission granted
     * later is not noticed.
     */
    public static boolean vibratePermissionChecked;
    private static boolean vibratePermissionGranted;

    /**
     * Returns the helper's current decibel reading as a decimal string, for example 42 becomes
     * "42"; the second log line is built only when AppLog reports logging enabled.
     */
    public static String getAudioDecibelStatic() {
        AppLog.log("DalraNexHelper", "action = 7153, function = getAudioDecibelStatic");
        int res = AudioDecibelHelper.getDecibel();
        if (AppLog.isLogEnabled()) {
            AppLog.log("DalraNexHelper", "getAudioDecibelStatic: " + res);
        }
        return String.valueOf(res);
    }

    /**
     * Returns the last launch time recorded by AppLaunchDay as the decimal text of a long, in the
     * unit AppLaunchDay stores it.
     */
    public static String getAppLastLaunchTimeStatic() {
        AppLog.log("DalraNexHelper", "action = 7011, function = getAppLastLaunchTimeStatic");
        long resLong = AppLaunchDay.getInstance().getLastLaunchTime();
        AppLog.log("DalraNexHelper", "getAppLastLaunchTimeStatic---time:" + resLong);
        String time = String.valueOf(resLong);
        return time;
    }

    /**
     * Reads the game ID from JSON position 0 when param2 is non-empty, else parses param1,
     * defaulting to 0 either way; for example param2 "[12]" stores "12" under the preference key
     * GameID.
     */
    public static void setGameId(String param1, String param2) {
        int gameID = 0;
        if (!TextUtils.isEmpty(param2)) {
            gameID = JsonArgParser.toJSONArray(param2).optInt(0, 0);
        } else {
            gameID = JsonArgParser.parseInt(param1, 0);
        }
        AppLog.log("DalraNexHelper", "action = 7089, function = setGameId, gameId = " + gameID);
        // Zero, a negative number or an unparsable value (which becomes 0) is ignored, so an
        // existing GameID preference is left as it was.
        if (gameID > 0) {
            UserApp.LogD("设置GameID成功：" + gameID);
            UserApp.curApp().setSharePrefParamValue("GameID", "" + gameID);
        }
    }

    /**
     * Shows the game's own exit dialog, but only when the activity held by UserAppHelper is the
     * same object as the game activity registered with ActivityProxy; otherwise it only logs an
     * error.
     */
    public static void showExitDialog() {
        AppLog.log("DalraNexHelper", "action = 7034, function = showExitDialog");
        try {
            final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
            final MainGameAct gameMainAct = (MainGameAct) ActivityProxy.getInstance().getNotifyListener();
            // Reference comparison: a different foreground activity, such as another screen opened
            // on top of the game, does not get the exit dialog.
            if (activity == gameMainAct.getAct()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gameMainAct.showExitGame();
                    }
                });
            } else {
                UserApp.LogE("DalraNexHelper", "主Act非游戏Act");
            }
        } catch (Exception e) {
            AppLog.error("DalraNexHelper", "showExitDialog error: " + e.getMessage());
        }
    }

    /**
     * Finishes the game activity only if one is registered and it is neither finishing nor
     * destroyed, so repeated exit requests do not finish it twice.
     */
    public static void gameExitGame() {
        AppLog.log("DalraNexHelper", "action = 7036, function = gameExitGame");
        MainGameAct gameMainAct = (MainGameAct) ActivityProxy.getInstance().getNotifyListener();
        if (gameMainAct != null && !gameMainAct.isFinishing() && !gameMainAct.isDestroyed()) {
            gameMainAct.finishAct();
        }
    }

    /**
     * Positions 0 to 3 of the JSON array are title, content, link and image path; a missing
     * position becomes "" through optString, and an empty param leaves all four empty.
     */
    public static void shareImageBySys(String param) {
        String title = "";
        String content = "";
        String link = "";
        String imgPath = "";
        if (!TextUtils.isEmpty(param)) {
            JSONArray array = JsonArgParser.toJSONArray(param);
            title = array.optString(0);
            content = array.optString(1);
            link = array.optString(2);
            imgPath = array.optString(3);
        }
        AppLog.log("DalraNexHelper", "action = 7083, function = shareImageBySys, title = " + title + ", content = " + content + ", url = " + link + ", imgFile = " + imgPath);
        CommonUtil.shareImageBySys(UserAppHelper.getInstance().getContext(), title, content, link, imgPath);
        // The share result 0 is sent right after the system share is started, without waiting for
        // anything the user does in the share sheet.
        GivenGiftReceiver.onShareResult(0);
    }

    /**
     * Chooses between the in-app rating flow and the common comment screen; the rating flow needs
     * both the local CommentType constant and the online CommentType value to equal 1.
     */
    public static void showEvaluate() {
        AppLog.log("DalraNexHelper", "action = 7120, function = showEvaluate");
        int type = ConstantsReader.getIntConstant("CommentType", 0);
        // The online value defaults to 1 when missing or unparsable, so an absent remote key
        // leaves the choice to the local constant alone.
        int typeOnline = ValueConverter.toIntOrDefault(CommonUtil.getOnlineConfigParams("CommentType"), 1);
        UserApp.LogD("DalraNexHelper", "commentType:" + type + ",commentTypeOnline:" + typeOnline);

        // On this branch the comment result is reported right after the rating work is posted,
        // while the other branch reports it only when CommonUtil.showComment returns true.
        if (type == 1 && typeOnline == 1) {
            inAppReviewStatic();
            GivenGiftReceiver.onCommentResult();
        } else if (CommonUtil.showComment(UserAppHelper.getInstance().getContext())) {
            GivenGiftReceiver.onCommentResult();
        }
    }

    public static void showAllowedUserNotificationStatic() {
        AppLog.log("DalraNexHelper", "action = 7127, function = showAllowedUserNotificationStatic");
    }

    /**
     * Each key is written only while it is still empty, so the first version name and code seen on
     * this device stay stored across later updates; a call after an upgrade changes nothing.
     */
    public static void checkAndSaveFirstInstallVersion(Context context) {
        AppLog.log("DalraNexHelper", "checkAndSaveFirstInstallVersion");
        if (TextUtils.isEmpty(UserApp.getSharePrefParamValue(context, installVersionNameKey, ""))) {
            UserApp.setSharePrefParamValue(context, installVersionNameKey, getVersionName());
        }

        if (TextUtils.isEmpty(UserApp.getSharePrefParamValue(context, installVersionCodeKey, ""))) {
            UserApp.setSharePrefParamValue(context, installVersionCodeKey, "" + getVersionCode());
        }
    }

    /**
     * Public entry used by the background task in getClipboardMsg; it returns the joined clipboard
     * text, or "" on an empty clipboard or an error.
     */
    public static String readClipboardMsg(Context context) {
        return readClipboard(context);
    }

    /**
     * Collects clipboard text through the legacy text ClipboardManager below API 11 and through
     * ClipData from API 11 on.
     */
    private static String readClipboard(Context context) {
        AppLog.log("DalraNexHelper", "getClipboardMsg");
        String clipboardComment = "";
        try {
            if (Build.VERSION.SDK_INT < 11) { // 如果是老API
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardComment = cm.getText().toString().trim();
            } else {  // API 11以上
                android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // hasPrimaryClip is checked first because getPrimaryClip can return null when
                // nothing is on the clipboard.
                if (cm.hasPrimaryClip()) {
                    ClipData data = cm.getPrimaryClip();
                    int count = data.getItemCount();
                    UserApp.LogD("DalraNexHelper", "count = " + count);
                    for (int i = 0; i < count; i++) {
                        // coerceToText turns non-text items such as URIs or intents into text;
                        // items are joined without a separator, so items "ab" and "cd" give
                        // "abcd".
                        clipboardComment += data.getItemAt(i).coerceToText(context);
                    }
                    UserApp.LogD("DalraNexHelper", "msg = " + clipboardComment);
                } else {
                    UserApp.LogD("DalraNexHelper", "getClipboardMsg is Empty");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clipboardComment;
    }

    /**
     * Same source as getAppLocal: the AppLocation constant with 0 as the default, returned as
     * decimal text.
     */
    public static String getPublishCountryCode() {
        AppLog.log("DalraNexHelper", "action = 7018, function = getPublishCountryCode");
        int countryCode = ConstantsReader.getIntConstant("AppLocation", 0);
        return String.valueOf(countryCode);
    }

    /**
     * Stores the height as an int preference named KeyboardHeight; the value is not checked, so 0
     * or a negative height is stored as given.
     */
    public static void setKeyBoardHeight(int currentHeight) {
        AppLog.log("DalraNexHelper", "setKeyBoardHeight");
        UserApp.curApp().setSharePrefParamIntValue("KeyboardHeight", currentHeight);
    }

    /**
     * Skips the sign-out when the current context activity is null or finishing, and otherwise
     * runs it on that activity's UI thread.
     */
    public static void gameServiceSignOut() {
        AppLog.log("DalraNexHelper", "action = 7096, function = gameServiceSignOut");
        UserApp.LogD("DalraNexHelper", "gameServiceSignOut");
        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameServiceHelper.signOut();
            }
        });
    }

    /**
     * Returns the resource version string that ResUpdateManager reports for the current context.
     */
    public static String getZipDownLoadUrlStatic() {
        AppLog.log("DalraNexHelper", "action = 7068, function = getZipDownLoadUrlStatic");
        String res = "";
        Context context = UserAppHelper.getInstance().getContext();
        res = ResUpdateManager.getInstance().getResVersion(context);
        return res;
    }

    /**
     * Builds a QR code on the calling thread from content at JSON position 0 and width at position
     * 1 (default 0), passing 0 as the third argument, and returns the helper's string result
     * unchanged.
     */
    public static String createQRcodeSyncStatic(String param) {
        String content = "";
        int widthPix = 0;
        if (!TextUtils.isEmpty(param)) {
            JSONArray array = JsonArgParser.toJSONArray(param);
            content = array.optString(0);
            widthPix = array.optInt(1, 0);
        }
        AppLog.log("DalraNexHelper", "action = 7124, function = createQRcodeSyncStatic, content = " + content + ", widthPix = " + widthPix);
        String result = QRCodeHelper.createQRCode(content, widthPix, 0);
        AppLog.log("DalraNexHelper", "createQRcodeSyncStatic...>" + result);
        return result;
    }

    /**
     * Converts the JSON array into bytes with JsonArgParser and sends them over Bluetooth,
     * returning "1" when BluetoothHelper.sendMessage reports success and "0" otherwise.
     */
    public static String sendMessageStatic(String jsonArr) {
        byte[] byteArr = JsonArgParser.toByteArray(jsonArr);
        AppLog.log("DalraNexHelper", "action = 7160, function = sendMessageStatic, data = " + Arrays.toString(byteArr));
        // An empty byte array is taken as a parse failure, so nothing is sent and "0" is returned;
        // an intentionally empty message cannot go out through this path.
        if (byteArr.length == 0) {
            AppLog.error("DalraNexHelper", "sendMessageStatic parse json array to byte[] failed, json = " + jsonArr);
            return "0";
        }
        return BluetoothHelper.sendMessage(byteArr) ? "1" : "0";
    }

    /**
     * Reads the clipboard in a background task that prepares a Looper for its thread, and blocks
     * the caller while it polls for the text, for at most about 500 ms.
     */
    public static String getClipboardMsg() {
        AppLog.log("DalraNexHelper", "action = 7198, function = getClipboardMsg");
        // StringBuffer is synchronized, which lets the background task append while this thread
        // reads it in the polling loop.
        final StringBuffer ClipbordStr = new StringBuffer("");
        TaskExecutor.run(new BackgroundTask("common-GetClipboardMsgThread") {
            @Override
            public void execute() {
                // Looper.prepare throws when the thread already has a Looper, so it runs only on a
                // pool thread that has none yet.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                String comment = "";
                comment = readClipboardMsg(UserAppHelper.getInstance().getContext());
                ClipbordStr.append(comment);
                // quit once the queued work is done, so loop() returns; the Looper stays with the
                // pool thread, which a later read reuses without preparing another
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
        // Counts 100 ms sleeps; the loop ends as soon as text appears or after the fifth sleep.
        int time = 0;
        while (true) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                AppLog.error("DalraNexHelper", "getClipboardMsg error,error = " + e.getMessage());
                // Restores the interrupt flag so code further up still sees the interruption; the
                // loop itself goes on and counts the tick.
                Thread.currentThread().interrupt();
            }
            time++;
            // Worked timing: an empty clipboard waits all five ticks, about 500 ms, and returns
            // ""; text appended after the fifth tick is not returned by this call.
            if (!"".equals(ClipbordStr.toString()) || time >= 5) {
                break;
            }

        }
        UserApp.LogD("DalraNexHelper", "ClipbordStr = " + ClipbordStr.toString());
        return ClipbordStr.toString();
    }

    public static String getUmengAppKey() {
        AppLog.log("DalraNexHelper", "action = 7001, function = getUmengAppKey");
        String appKey = UserAppHelper.getUmengAppKey();
        return appKey;
    }

    /**
     * Loads a native library through AppPackageUtils, taking the name from JSON position 0 when
     * jsonString is non-empty and from param1 otherwise; returns "1" on success and "0" on
     * failure.
     */
    public static String gameLoadLibrary(String param1, String jsonString) {
        String loadSoName = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            loadSoName = array.optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7071, function = gameLoadLibrary, libName = " + loadSoName);
        Context context = UserApp.curApp();
        boolean result = AppPackageUtils.loadLibrary(context, loadSoName);
        AppLog.log("DalraNexHelper", "gameLoadLibrary , libName:" + loadSoName + "_result:" + result);
        return result ? "1" : "0";
    }

    /**
     * Copies the current Configuration.orientation into screenOrientation, for example 2 when the
     * device is in landscape.
     */
    public static void initOrientation() {
        AppLog.log("DalraNexHelper", "initOrientation");
        screenOrientation = UserAppHelper.getInstance().getContext().getResources().getConfiguration().orientation;
    }

    /**
     * Must run before the sound actions, because this is where gameSound is taken from
     * GameActHelper after it initializes the game for the activity.
     */
    public static void initGame(Activity act) {
        GameActHelper.initGame(act);
        gameSound = GameActHelper.sC2dSound;
    }

    /**
     * Stops every playing effect; does nothing until initGame has set gameSound.
     */
    public static void stopAllEffects() {
        AppLog.log("DalraNexHelper", "action = 7117, function = stopAllEffects");
        if (gameSound != null) {
            gameSound.stopAll();
        }
    }

    /**
     * Sets the game log path from a file name and a directory: JSON positions 0 and 1 when param3
     * is non-empty, else param1 and param2 as given.
     */
    public static void gameLogPathStatic(String param1, String param2, String param3) {
        String fileName = param1;
        String activeDir = param2;
        if (!TextUtils.isEmpty(param3)) {
            JSONArray array = JsonArgParser.toJSONArray(param3);
            fileName = array.optString(0);
            activeDir = array.optString(1);
        }
        AppLog.log("DalraNexHelper", "action = 7073, function = gameLogPathStatic, path = " + fileName + ", tag = " + activeDir);
        GameLogHelper.setLogPath(fileName, activeDir);
    }

    public static void showUnionGameStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7048，function = showUnionGameStatic");
    }

    /**
     * Returns UserApp's first install time as the decimal text of a long.
     */
    public static String getFirstInstallTime() {
        AppLog.log("DalraNexHelper", "action = 7010, function = getFirstInstallTime");
        long installTimeLong = UserApp.getFirstInstallTime();
        String res = String.valueOf(installTimeLong);
        return res;
    }


    /**
     * These three wrappers read and write typed values through SharedPrefsUtil for the given
     * context; in this class they serve showMoreGameByDefault.
     */
    private static void setSharedBoolean(Context context, String config, boolean val) {
        SharedPrefsUtil sharedUtil = SharedPrefsUtil.getInstance(context);
        sharedUtil.putBoolean(config, val);
    }

    private static boolean getSharedBoolean(Context context, String config, boolean defVal) {
        SharedPrefsUtil sharedUtil = SharedPrefsUtil.getInstance(context);
        return sharedUtil.getBoolean(config, defVal);
    }

    private static int getSharedInt(Context context, String config, int defVal) {
        SharedPrefsUtil sharedUtil = SharedPrefsUtil.getInstance(context);
        return sharedUtil.getInt(config, defVal);
    }

    /**
     * Decides whether the more-games entry is shown, checking in order: a stored sticky yes, the
     * version type markers, a stored first config, and the online ShowMoreGame switch. Reaching
     * the end stores the sticky yes, so once true it stays true on later calls; any exception
     * gives false.
     */
    private static boolean showMoreGameByDefault() {
        UserApp.LogD("DalraNexHelper", "showMoreGameByDefault start");
        try {
            // Once this flag is stored as true, later calls return true at once and skip every
            // other check.
            boolean showMoreGame = getSharedBoolean(UserApp.curApp(), "oppo_startui_show_more_game", false);
            if (showMoreGame) {
                UserApp.LogD("DalraNexHelper", "showMoreGameByDefault show more game");
                return true;
            }
            String type = UserApp.getAppVerType();
            if (type != null) {
                // HIDDEN_MORE_GAME0 is checked first because it also contains HIDDEN_MORE_GAME;
                // with that marker the entry stays hidden whatever the time since first play.
                if (type.contains("HIDDEN_MORE_GAME0")) {
                    return false;
                } else if (type.contains("HIDDEN_MORE_GAME")) {
                    long firstTimeMs = 0;
                    // user_firstPlayTime is stored in seconds and converted to milliseconds; with
                    // no stored value it is 0, which puts the first play at the epoch.
                    firstTimeMs = getSharedInt(UserApp.curApp(), "user_firstPlayTime", 0) * 1000L; //ms
                    // Truncates the current time to whole seconds, matching the second-level
                    // precision of the stored first play time.
                    long curMs = (int) (System.currentTimeMillis() / 1000) * 1000L; // ms
                    long duringDay = AppPackageUtils.daysBetween(firstTimeMs, curMs);
                    // If AppPackageUtils.daysBetween reports less than one day since the first
                    // play, the entry stays hidden; otherwise the config checks below decide.
                    if (duringDay < 1) {//小于一天
                        return false;
                    }
                }
            }

            // When userFirstConfigShowMoreGame is set and an earlier call stored 1 from the online
            // switch, the entry stays hidden without asking the online config again.
            boolean hasFirstConfig = ConstantsReader.getBooleanConstant("userFirstConfigShowMoreGame", false);
            if (hasFirstConfig && UserApp.curApp().getSharePrefParamIntValue("show_more_game_first_config", -1) == 1) {
                UserApp.LogD("DalraNexHelper", "showMoreGameByDefault local config:1");
                return false;
            }
            // With NeedControlMoreGame set, only an online ShowMoreGame of exactly 0 lets the
            // entry show; a missing or unparsable value becomes -1 and hides it like any other
            // non-zero value.
            if (ConstantsReader.getBooleanConstant("NeedControlMoreGame", false)) {
                int mgControlDef = -1;
                int showMoreGame0 = ValueConverter.toIntOrDefault(CommonUtil.getOnlineConfigParams(UserAppHelper.getInstance().getContext(), "ShowMoreGame"), mgControlDef);
                if (showMoreGame0 != 0) {
                    UserApp.LogD("DalraNexHelper", "showMoreGameByDefault showMoreGame != 0");
                    // Remembers an online 1 locally, so the first-config check above keeps the
                    // entry hidden even if the online value later changes.
                    if (hasFirstConfig && showMoreGame0 == 1) {
                        UserApp.curApp().setSharePrefParamIntValue("show_more_game_first_config", showMoreGame0);
                        UserApp.LogD("DalraNexHelper", "showMoreGameByDefault config:" + showMoreGame0);
                    }
                    return false;
                }
            }
            // Persists the sticky yes before returning, which makes the first check short-circuit
            // on every later call.
            setSharedBoolean(UserApp.curApp(), "oppo_startui_show_more_game", true);
            UserApp.LogD("DalraNexHelper", "showMoreGameByDefault showmoregame = true");

            return true;
        } catch (Exception e) {
            UserApp.LogD("DalraNexHelper", "showMoreGameByDefault error:" + e.getMessage());
        }
        return false;
    }

    /**
     * Returns true when CommonUtil.isInstallVersion reports false for the current context, the
     * case the code calls an old user; an exception leaves the result false.
     */
    private static boolean showMoreGameOnlyOldUser() {
        boolean showmoregame = false;
        UserApp.LogD("DalraNexHelper", "showMoreGameOnlyOldUser start");
        try {
            boolean oldUser = CommonUtil.isInstallVersion(UserAppHelper.getInstance().getContext()) == false;
            if (oldUser) {
                showmoregame = true;
                UserApp.LogD("DalraNexHelper", "showMoreGameOnlyOldUser oldUser:" + oldUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return showmoregame;
    }

    /**
     * Returns the build time from AppPackageUtils as decimal text;
     * isShowOneEntraceForMoreGameStatic compares the same value against the current time in
     * seconds.
     */
    public static String getAppBuildTime() {
        AppLog.log("DalraNexHelper", "action = 7015, function = getAppBuildTime");
        long buildTimeLong = AppPackageUtils.getBuildTime(UserApp.curApp());
        String buildTime = String.valueOf(buildTimeLong);
        return buildTime;
    }

    /**
     * Returns "1" when PayManagerTemplate.supportExit is false and "0" when it is true; the
     * initial true is always overwritten before use.
     */
    public static String gameIsUsingExitDialog() {
        AppLog.log("DalraNexHelper", "action = 7035, function = gameIsUsingExitDialog");
        boolean result = true;
        result = PayManagerTemplate.getInstance().supportExit() == false;
        AppLog.log("DalraNexHelper", "当前App是否为公司退出弹框: " + result);
        return result ? "1" : "0";
    }

    /**
     * Starts a rating flow on the UI thread of the current activity, skipping when that activity
     * is null or finishing; the PayManagerTemplate store-comment jump is used when it reports it
     * can, otherwise a reflective call.
     */
    public static void inAppReviewStatic() {
        AppLog.log("DalraNexHelper", "action = 7123, function = inAppReviewStatic");
        UserApp.LogD("游戏调用inAppReviewStatic应用内评价");
        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isCommentForeign = PayManagerTemplate.getInstance().canJumpStoreComment();
                UserApp.LogD("canJumpStoreComment:" + isCommentForeign);
                if (isCommentForeign) {
                    PayManagerTemplate.getInstance().jumpStoreComment();
                } else {
                    try {
                        // Calls the named public static method through reflection with a null
                        // receiver; a missing method or a failure inside it is caught and logged,
                        // so the caller sees no error.
                        InAppReview.class.getMethod("reviewToGooglePlay").invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UserApp.LogD("游戏调用inAppReviewStatic应用内评价报错：" + e.getMessage());
                    }
                }
            }
        });
    }


    public static void gamePromotionClickJumpStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7172，function = gamePromotionClickJumpStatic");
    }

    /**
     * Unzips sourcePath into outputPath, from JSON positions 0 and 1 when param3 is non-empty,
     * else from param1 and param2; the result comes later through GivenGiftReceiver.onUnZipResult
     * with 1 for success and 0 for failure.
     */
    public static void unZipPathToPath(String param1, String param2, String param3) {
        String sourcePath = param1;
        String outputPath = param2;
        if (!TextUtils.isEmpty(param3)) {
            JSONArray array = JsonArgParser.toJSONArray(param3);
            sourcePath = array.optString(0);
            outputPath = array.optString(1);
        }

        AppLog.log("DalraNexHelper", "action = 7069, function = unZipPathToPath, sourcePath = " + sourcePath + ", outputPath = " + outputPath);
        UnZipManager unZipManager = UnZipManager.getInstance();
        // Passes "" as the mark, which is what separates this action from unZipPathToPathWithMark.
        unZipManager.unzip(sourcePath, outputPath, "", new UnZipCallback() {
            @Override
            public void onFail(String path, String info) {
                GivenGiftReceiver.onUnZipResult(0, info, path);
            }

            @Override
            public void onSuccess(String path, String info) {
                GivenGiftReceiver.onUnZipResult(1, info, path);

            }
        });
    }

    public static void showFeedback() {
        AppLog.log("DalraNexHelper", "action = 7087, function = showFeedback");
        CommonUtil.showFeedback(UserAppHelper.getInstance().getContext());
    }

    /**
     * Returns the version name stored at first install, falling back to the current version name
     * when nothing was stored yet.
     */
    public static String getInstallVersion() {
        AppLog.log("DalraNexHelper", "action = 7005, function = getInstallVersion");
        String installVersion = UserApp.getSharePrefParamValue(UserApp.curApp(), "InsVerName", "");
        if (TextUtils.isEmpty(installVersion)) {
            installVersion = UserApp.getVersionName(UserApp.curApp());
        }
        return installVersion;
    }

    /**
     * Posts a jump to a game-center page on the UI thread, skipping when the activity is null or
     * finishing.
     */
    public static void openOppoGameCenterStatic() {
        AppLog.log("DalraNexHelper", "action = 7178, function = openOppoGameCenterStatic");
        UserApp.LogD("DalraNexHelper", "游戏调用，打开Oppo超休闲游戏中心");
        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity == null || activity.isFinishing()) {
            UserApp.LogD("DalraNexHelper", "Activity为空");
            return;
        }
        // Interstitial display is turned off through UserApp before the jump is posted, so the
        // flag is already off when the jump runs; it is not turned back on here.
        UserApp.setAllowShowInter(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpLeisureSubject();
            }
        });
    }

    /**
     * Returns the current version code as decimal text; checkAndSaveFirstInstallVersion stores
     * this same text as the first install code.
     */
    public static String getVersionCode() {
        AppLog.log("DalraNexHelper", "action = 7006, function = getVersionCode");
        return String.valueOf(UserApp.getVersionCode(UserApp.curApp()));
    }


    /**
     * Returns "1" when the first-installed version name equals the current one. For example stored
     * "1.0" with current "1.0" gives "1", and stored "1.0" with current "1.1" gives "0"; with
     * nothing stored the current name is compared with itself and gives "1" unless it is empty.
     */
    public static String isInstallVersion() {
        String res = "0";
        AppLog.log("DalraNexHelper", "action = 7007, function = isInstallVersion");
        String buildVersion = UserApp.getSharePrefParamValue(UserApp.curApp(), "InsVerName", "");
        if (TextUtils.isEmpty(buildVersion)) {
            buildVersion = UserApp.getVersionName(UserApp.curApp());
        }
        String newVersion = UserApp.getVersionName(UserApp.curApp());
        if (!TextUtils.isEmpty(buildVersion) && TextUtils.equals(buildVersion, newVersion)) {
            res = "1";
        }

        return res;
    }

    /**
     * Returns "1" when AppLaunchDay.isAllowed is true and "0" otherwise.
     */
    public static String isFirstStartVer() {
        AppLog.log("DalraNexHelper", "action = 7008, function = isFirstStartVer");
        return AppLaunchDay.getInstance().isAllowed() ? "1" : "0";

    }

    /**
     * Returns whether interstitials should be delayed. The online delayShowPlayInter value wins
     * when it is 10 or 11; any other online value, including a missing one read as 12, leaves the
     * decision to the local constant.
     */
    public static boolean delayPlayInterstital() {
        boolean res = true;
        AppLog.log("DalraNexHelper", "delayPlayInterstital");
        //判断onlie key
        int delayPlayInterstitalOnline = ValueConverter.toIntOrDefault(CommonUtil.getOnlineConfigParams("delayShowPlayInter"), 12);
        //判断local key
        int delayPlayInterstital = ConstantsReader.getIntConstant("delayShowPlayInter", 10);


        // Online 11 means delay and online 10 means no delay; these two values override the local
        // setting.
        if (delayPlayInterstitalOnline == 11) {
            res = true;
            return res;
        } else if (delayPlayInterstitalOnline == 10) {
            res = false;
            return res;
        }

        // Locally, 10 and 11 carry the same meanings; the local default is 10, so with neither key
        // set the result is false.
        if (delayPlayInterstital == 10) {
            res = false;
            return res;
        } else if (delayPlayInterstital == 11) {
            res = true;
            return res;
        } else {
            // Any other local value is compared with the channel ID: for example local 5 gives
            // true only when UserApp.getAppChannelIdStatic returns 5.
            res = delayPlayInterstital == UserApp.getAppChannelIdStatic();
            return res;
        }

    }

    /**
     * Looks up the string resource named app_name for the current context through ResourceLookup
     * and returns it.
     */
    public static String getAppNameStatic() {
        AppLog.log("DalraNexHelper", "action = 7003, function = getAppNameStatic");
        String appName = ResourceLookup.getString(UserAppHelper.getInstance().getContext(), "app_name");
        AppLog.log("DalraNexHelper", "getAppNameStatic---name:" + appName);
        return appName;
    }

    /**
     * Pauses one playing stream, with the ID from JSON position 0 when param2 is non-empty, else
     * parsed from param1; both default to 0.
     */
    public static void pauseEffect(String param1, String param2) {
        int id = 0;
        if (!TextUtils.isEmpty(param2)) {
            id = JsonArgParser.toJSONArray(param2).optInt(0, 0);
        } else {
            id = JsonArgParser.parseInt(param1, 0);
        }
        AppLog.log("DalraNexHelper", "action = 7109, function = pauseEffect, soundId = " + id);
        if (gameSound != null) {
            gameSound.pauseStream(id);
        }
    }

    public static String isAllowedUserNotificationStatic() {
        AppLog.log("DalraNexHelper", "action = 7126, function = isAllowedUserNotificationStatic");
        boolean enableNotify = false;
        return enableNotify ? "1" : "0";
    }

    /**
     * Returns the day count since first play that AppLaunchDay computes for the current context.
     */
    public static String getDaysByFirstLaunch() {
        AppLog.log("DalraNexHelper", "action = 7012, function = getDaysByFirstLaunch");
        int day = AppLaunchDay.getInstance().getDaysSinceFirstPlay(UserAppHelper.getInstance().getContext());
        return String.valueOf(day);
    }

    /**
     * Same flow as the game-center opener above, including turning interstitials off first, but
     * the posted work calls PayManagerTemplate.jumpGameCenter.
     */
    public static void openVivoGameCenterStatic() {
        AppLog.log("DalraNexHelper", "action = 7180, function = openVivoGameCenterStatic");
        UserApp.LogD("DalraNexHelper", "游戏调用，打开Vivo超休闲游戏中心");
        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity == null || activity.isFinishing()) {
            UserApp.LogD("DalraNexHelper", "Activity为空");
            return;
        }
        UserApp.setAllowShowInter(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpGameCenter();
            }
        });
    }

    /**
     * Reads the send progress for one file path and delivers it through
     * GivenGiftReceiver.onQuerySendFileProgress instead of returning it.
     */
    public static void querySendFileToWatchProgress(String param1, String jsonString) {
        String fire = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            fire = array.optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7196, function = querySendFileToWatchProgress, filePath = " + fire);
        int tempValue = WatchHelper.getInstance().getSendFileProgress(fire);
        GivenGiftReceiver.onQuerySendFileProgress(tempValue);
    }


    /**
     * Pauses all effects; a null gameSound makes this a no-op.
     */
    public static void pauseAllEffects() {
        AppLog.log("DalraNexHelper", "action = 7116, function = pauseAllEffects");
        if (gameSound != null) {
            gameSound.pauseAll();
        }
    }

    /**
     * Starts a download of the module named at JSON position 0, or in shareContent when param2 is
     * empty; progress, success and failure go to the engine through GivenGiftReceiver.
     */
    public static void downloadGoogleAsset(String shareContent, String param2) {
        String fire = shareContent;
        if (!TextUtils.isEmpty(param2)) {
            JSONArray array = JsonArgParser.toJSONArray(param2);
            fire = array.optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7182, function = downloadGoogleAsset, moduleName = " + fire);
        GoogleAssetHelper.download(fire, new GoogleAssetDownloadCallBack() {
            @Override
            public void downloadScheduleCallBack(String moduleName, long current, long total) {
                GivenGiftReceiver.onGoogleAssetDownloadProgress(moduleName, current, total);
            }

            @Override
            public void downloadSuccessCallBack(String moduleName, String path) {
                // A success callback with an empty path is dropped, so in that case the engine
                // gets neither a success nor a failure callback.
                if (!TextUtils.isEmpty(path)) {
                    GivenGiftReceiver.onGoogleAssetDownloadSuccess(moduleName, path);

                }
            }

            @Override
            public void downloadFailCallBack(String moduleName, int errorCode) {
                GivenGiftReceiver.onGoogleAssetDownloadFail(moduleName, errorCode);
            }
        });
    }


    //第一次进入游戏场景成功
    public static void gameFirstSenceLoadEnd() {
        // Runs once per process: the shared GameActHelper flag is checked and set before anything
        // else.
        AppLog.log("DalraNexHelper", "action = 7047, function = gameFirstSenceLoadEnd");
        if (GameActHelper.isFirstSenceLoadEnd) {
            return;
        }
        // The flag is set before the null checks below, so a call made when no context or game
        // activity exists still counts as the one run and later calls return at once.
        GameActHelper.isFirstSenceLoadEnd = true;
        GameSceneReporter.onFirstSceneLoadEnd();

        // Loading is marked complete even when the UI work below is skipped for lack of an
        // activity.
        CommonUtil.setAppLoadingComplate();
        final MainGameAct gameMainAct = (MainGameAct) ActivityProxy.getInstance().getNotifyListener();

        if (UserAppHelper.getInstance().getContext() == null || gameMainAct == null) {
            return;
        }

        final Activity gameAct = (Activity) UserAppHelper.getInstance().getContext();
        // The UI-thread steps run in this order: drop the welcome background, mark the app in
        // game, initialize in-game ads, maybe ask for notification permission, report the in-game
        // state to both trackers, then fetch remote config.
        gameAct.runOnUiThread(() -> {
            gameMainAct.removeWeclomeBg();
            UserApp.curApp().onAppInGame();
            AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getContext());
            // Whether a request is actually shown depends on the local and online switches checked
            // in requestNotificationPermissionIfEnabled.
            requestNotificationPermissionIfEnabled((Activity) UserAppHelper.getInstance().getContext());
            GameStartTracker.onInGame(UserAppHelper.getInstance().getContext());
            GameStartNotifier.notifyInGame(UserAppHelper.getInstance().getContext());
            RemoteConfig.fetch();
        });

        // Only apps whose type is U3D_GAME_APP get the extra first-scene call; it runs on the
        // calling thread, not inside the posted work.
        if (AppType.U3D_GAME_APP.equals(UserAppHelper.getAppTypeName())) {
            U3dGameHelper.onFirstSceneLoadEnd();
        }
    }

    /**
     * The online key enable_notify_permission_request overrides the local enableNotiPermissionReq
     * constant, which serves only as the default. For example local true with online "0" gives no
     * request, and local false with no online value also gives none.
     */
    private static void requestNotificationPermissionIfEnabled(Activity context) {
        boolean enableOnlineKey = ConstantsReader.getBooleanConstant("enableNotiPermissionReq", false);
        int tmp = ValueConverter.toIntOrDefault(CommonUtil.getOnlineConfigParams("enable_notify_permission_request"), enableOnlineKey ? 1 : 0);
        boolean enableOnline = tmp == 1;

        AppLog.log("DalraNexHelper", "requestNoticificationPermission enabledLocal = " + (enableOnlineKey ? true : false) + ", enableOnline = " + enableOnline);

        if (enableOnline) {
            NotificationPermissionHelper.request(context);
        }

    }

    /**
     * Reads type, achievement ID and increment from JSON positions 0, 1 and 2, with 0, "" and 0
     * for missing values, and passes them to GameServiceHelper.unlockAchievement.
     */
    public static void gameServiceUnlockAchievements(String param) {
        int type = 0;
        String achieveID = "";
        int num = 0;
        if (!TextUtils.isEmpty(param)) {
            JSONArray array = JsonArgParser.toJSONArray(param);
            type = array.optInt(0, 0);
            achieveID = array.optString(1);
            num = array.optInt(2, 0);
        }
        AppLog.log("DalraNexHelper", "action = 7100, function = gameServiceUnlockAchievements, type = " + type + ", achievementId = " + achieveID + ", increment = " + num);
        GameServiceHelper.unlockAchievement(type, achieveID, num);
    }

    public static void gameServiceShowAchievements() {
        AppLog.log("DalraNexHelper", "action = 7101, function = gameServiceShowAchievements");
        GameServiceHelper.showAchievements();
    }


    /**
     * Returns the account status integer from GameServiceHelper as decimal text.
     */
    public static String gameServiceGetAccountStatus() {
        AppLog.log("DalraNexHelper", "action = 7099, function = gameServiceGetAccountStatus");
        UserApp.LogD("DalraNexHelper", "gameServiceGetAccountStatus");
        int result = GameServiceHelper.getAccountStatus();
        UserApp.LogD("DalraNexHelper", "gameServiceGetAccountStatus---result:" + result);
        return String.valueOf(result);
    }

    /**
     * Shares with type 2 using title, description and image path from JSON positions 0, 1 and 3;
     * position 2 is read and logged but not passed to ShareHelper.
     */
    public static void shareImage(String param) {
        String title = "";
        String desc = "";
        String url = "";
        String imgPath = "";

        if (!TextUtils.isEmpty(param)) {
            JSONArray array = JsonArgParser.toJSONArray(param);
            title = array.optString(0);
            desc = array.optString(1);
            url = array.optString(2);
            imgPath = array.optString(3);
        }
        AppLog.log("DalraNexHelper", "action = 7080, function = shareImage, title = " + title + ", content = " + desc + ", url = " + url + ", imgFile = " + imgPath);
        // Without an image path nothing is shared and no result callback is sent.
        if (TextUtils.isEmpty(imgPath)) {
            AppLog.log("DalraNexHelper", "shareImage: imgFile is null");
            return;
        }
        ShareHelper.share(2, title, desc, imgPath, null);
    }


    /**
     * Maps a URL through CommonUtil.getBackupUrlStatic; the URL comes from JSON position 0 when
     * jsonString is non-empty, else from param1.
     */
    public static String getBackupUrlStatic(String param1, String jsonString) {
        String result = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            result = array.optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7053, function = getBackupUrlStatic, url = " + result);
        result = CommonUtil.getBackupUrlStatic(result);
        return result;
    }

    /**
     * Same inputs as createQRcodeSyncStatic, but the QR code is built on the app thread pool and
     * the result goes to GivenGiftReceiver.onCreateQRcodeAsync, so the engine call returns at
     * once.
     */
    public static void createQRcodeAsyncStatic(String param) {
        String param1 = "";
        int param2 = 0;
        if (!TextUtils.isEmpty(param)) {
            JSONArray array = JsonArgParser.toJSONArray(param);
            param1 = array.optString(0);
            param2 = array.optInt(1, 0);
        }
        AppLog.log("DalraNexHelper", "action = 7125, function = createQRcodeAsyncStatic, content = " + param1 + ", widthPix = " + param2);
        final String content = param1;
        final int widtPix = param2;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String res = QRCodeHelper.createQRCode(content, widtPix, 0);
                AppLog.log("DalraNexHelper", "createQRcodeAsyncStatic...>" + res);
                GivenGiftReceiver.onCreateQRcodeAsync(res);
            }
        };
        UserApp.curApp().getThreadPool().execute(runnable);
    }

    /**
     * Serializes five channel values from ChannelUtil into one JSON object with the keys chnlFlag,
     * chnlCountry, chnlAb, chnlAzb and chnl2Flag.
     */
    public static String getChannelInfoStatic() {
        AppLog.log("DalraNexHelper", "action = 7028, function = getChannelInfoStatic");
        Map<String, Object> output = new HashMap<String, Object>();
        output.put("chnlFlag", ChannelUtil.getInstance().getStoredChannel());
        output.put("chnlCountry", ChannelUtil.getInstance().getStoredLocale());
        output.put("chnlAb", ChannelUtil.getInstance().getChannelIdText());
        output.put("chnlAzb", ChannelUtil.getInstance().getAdChannelIdText());
        output.put("chnl2Flag", ChannelUtil.getInstance().getAppChannel());
        // HashMap order is unspecified, so readers of this JSON must look values up by key, not by
        // position.
        String json = JsonHelper.GSON.toJson(output);
        AppLog.log("DalraNexHelper", "getChannelInfoStatic---result:" + json);
        return json;
    }

    public static String getAppChannelGroup() {
        AppLog.log("DalraNexHelper", "action = 7027, function = getAppChannelGroup");
        return ChannelUtil.getInstance().getChannelGroup();
    }

    /**
     * Returns the channel ID integer from UserApp as decimal text.
     */
    public static String getAppChannelId() {
        AppLog.log("DalraNexHelper", "action = 7025, function = getAppChannelId");
        // 获取渠道ID
        int channelId = UserApp.getAppChannelIdStatic();
        String channel = String.valueOf(channelId);
        return channel;
    }

    public static String getAppChannelStatic() {
        AppLog.log("DalraNexHelper", "action = 7024, function = getAppChannelStatic");
        String channelKey = UserApp.getAppChannelStatic();
        return channelKey;
    }

    public static String getDesignModeStatic() {
        AppLog.log("DalraNexHelper", "action = 7023, function = getDesignModeStatic");
        int designMode = UserApp.getDesignMode(UserAppHelper.getInstance().getContext());
        return String.valueOf(designMode);
    }

    public static String getBuglyIdStatic() {
        AppLog.log("DalraNexHelper", "action = 7022, function = getBuglyIdStatic");
        String id = ConstantsReader.getStringConstant("BUGLY_ID", "");
        UserApp.LogD("游戏调用获取buglyID:" + id);
        return id;
    }

    public static String getAppVerType() {
        AppLog.log("DalraNexHelper", "action = 7021, function = getAppVerType");
        String verType = UserApp.getAppVerType();
        return verType;
    }

    public static String isDebugVersion() {
        AppLog.log("DalraNexHelper", "action = 7020, function = isDebugVersion");
        return UserApp.isDebugVersion() ? "1" : "0";
    }

    /**
     * Returns a JSON object holding the requested keys from the named preferences file. The file
     * name and a JSON array of key names come from JSON positions 0 and 1 when jsonString is
     * non-empty, else from param1 and key. For example keys ["a","b"] against stored {a=1, c="x"}
     * return {"a":1}; keys not stored are left out.
     */
    public static String getDataFromStore(String param1, String key, String jsonString) {
        String fileName = param1;
        String keys = key;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            fileName = array.optString(0);
            keys = array.optString(1);
        }
        AppLog.log("DalraNexHelper", "action = 7044, function = getDataFromStore, fileName = " + fileName + ", keys = " + keys);
        // MODE_PRIVATE opens the app's own preferences file with this name; an unknown name gives
        // an empty store, so the result is "{}".
        SharedPreferences prefs = UserAppHelper.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        JSONObject data = new JSONObject();
        try {
            // The key list is itself a JSON array string, parsed separately from the outer
            // argument array.
            JSONArray array = JsonArgParser.toJSONArray(keys);
            Map<String, ?> map = prefs.getAll();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String key1 = entry.getKey();
                Object value = entry.getValue();
                // Each stored entry is compared with every requested key, so the work grows as
                // entries times keys; a duplicate requested key just writes the same value twice.
                for (int i = 0; i < array.length(); i++) {
                    if (Objects.equals(key1, array.getString(i))) {
                        if (value instanceof String) {
                            data.put(key1, (String) value);
                        } else if (value instanceof Integer) {
                            data.put(key1, (Integer) value);
                        } else if (value instanceof Boolean) {
                            data.put(key1, (Boolean) value);
                        } else if (value instanceof Float) {
                            // Float values go in as double because JSONObject.put has no float
                            // overload; for example 0.5f is stored as 0.5.
                            data.put(key1, ((Float) value).doubleValue());
                        } else if (value instanceof Long) {
                            data.put(key1, (Long) value);
                        } else {

                            // Other types, such as a string set, are left out of the result and
                            // only logged.
                            AppLog.log("DalraNexHelper", "[getDataFromStore]不支持的类型，键：" + key1 + "，值：" + value);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // A JSONException stops the scan, and the entries added before it are still returned.
            AppLog.log("DalraNexHelper", "getDataFromStore JSONException: " + e.getMessage());
        }
        return data.toString();
    }

    /**
     * Returns every entry of the named preferences file as one JSON object, with the same type
     * handling as getDataFromStore; the file name comes from JSON position 0 when param is
     * non-empty, else from fileName.
     */
    public static String getAllDataFromStore(String fileName, String param) {

        String storeName = fileName;
        if (!TextUtils.isEmpty(param)) {
            JSONArray array = JsonArgParser.toJSONArray(param);
            storeName = array.optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7043, function = getAllDataFromStore, fileName = " + storeName);
        Map<String, ?> map = UserAppHelper.getAppContext().getSharedPreferences(storeName, Context.MODE_PRIVATE).getAll();
        JSONObject data = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String key1 = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String) {
                    data.put(key1, (String) value);
                } else if (value instanceof Integer) {
                    data.put(key1, (Integer) value);
                } else if (value instanceof Boolean) {
                    data.put(key1, (Boolean) value);
                } else if (value instanceof Float) {
                    data.put(key1, ((Float) value).doubleValue());
                } else if (value instanceof Long) {
                    data.put(key1, (Long) value);
                } else {
                    AppLog.log("DalraNexHelper", "不支持的类型，键：" + key1 + "，值：" + value);
                }
            }
        } catch (JSONException e) {
            AppLog.log("DalraNexHelper", "getAllDataFromStore JSONException:" + e.getMessage());
        }
        return data.toString();
    }


    public static void checkTestModeStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7033，function = checkTestModeStatic");
    }

    @Deprecated
    public static void gameShareDynamicLinks(String shareContent, String param2) {
        AppLog.log("DalraNexHelper", "action = 7039, function = gameShareDynamicLinks 已过时");
    }

    @Deprecated
    public static String gameGetCurDynamicLinks() {
        AppLog.log("DalraNexHelper", "action = 7040, function = gameGetCurDynamicLinks 已过时");
        String shareCotent = "";
        return shareCotent;
    }

    public static void getNowUserDefaultsAllKeyValueStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7042，function = getNowUserDefaultsAllKeyValueStatic");
    }

    /**
     * Looks up a value by name through AppPackageUtils.getAndroidValue; a non-empty param holding
     * an empty array such as "[]" asks for the name "" rather than falling back to group.
     */
    public static String getAndroidValueStatic(String group, String param) {
        String activeName = group;
        if (!TextUtils.isEmpty(param)) {
            JSONArray array = JsonArgParser.toJSONArray(param);
            if (array.length() > 0) {
                activeName = array.optString(0);
            } else {
                activeName = "";
            }
        }
        AppLog.log("DalraNexHelper", "action = 7041, function = getAndroidValueStatic, name = " + activeName);
        String result = AppPackageUtils.getAndroidValue(activeName);
        return result;
    }

    /**
     * Stops one stream, choosing its ID the same way as pauseEffect.
     */
    public static void stopEffect(String param1, String param2) {
        int id = 0;
        if (!TextUtils.isEmpty(param2)) {
            id = JsonArgParser.toJSONArray(param2).optInt(0, 0);
        } else {
            id = JsonArgParser.parseInt(param1, 0);
        }
        AppLog.log("DalraNexHelper", "action = 7111, function = stopEffect, soundId = " + id);
        if (gameSound != null) {
            gameSound.stopStream(id);
        }
    }

    /**
     * Preloads effects into the player; the path comes from JSON position 0 when filepath is
     * non-empty, else from param1, and nothing happens without gameSound or with an empty path.
     */
    public static void preloadEffect(String param1, String filepath) {
        String fire1 = param1;
        if (!TextUtils.isEmpty(filepath)) {
            JSONArray array = JsonArgParser.toJSONArray(filepath);
            fire1 = array.optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7108, function = preloadEffect, path = " + fire1);
        if (gameSound != null && !TextUtils.isEmpty(fire1)) {
            // A comma-separated list loads each non-empty part: "a.ogg,,b.ogg" loads a.ogg and
            // b.ogg and skips the empty middle part.
            if (fire1.contains(",")) {
                String[] arr = fire1.split(",");
                for (int i = 0; i < arr.length; i++) {
                    if (!TextUtils.isEmpty(arr[i])) {
                        gameSound.getSoundId(arr[i]);
                    }
                }
            } else {
                gameSound.getSoundId(fire1);
            }
        }
    }

    /**
     * Plays one effect and returns the player's result as text; it relies on initGame having set
     * gameSound.
     */
    public static String playEffect(String param1, String duration, String param3) {
        String fire1 = param1;
        boolean param2 = false;
        if (!TextUtils.isEmpty(param3)) {
            JSONArray array = JsonArgParser.toJSONArray(param3);
            fire1 = array.optString(0);
            param2 = array.optBoolean(1, false);
        } else {
            // Without JSON the loop flag is parsed from the parameter named duration, defaulting
            // to false; for example duration "true" loops the effect.
            param2 = JsonArgParser.parseBoolean(duration, false);
        }
        AppLog.log("DalraNexHelper", "action = 7106, function = playEffect, path = " + fire1 + ", isLoop = " + param2);
        // The three float arguments are fixed at 1.0, 0.0 and 1.0 here; playEffectWithPitch takes
        // them from the caller instead.
        return String.valueOf(gameSound.play(fire1, param2, 1.0F, 0.0F, 1.0F));
    }

    /**
     * Like playEffect, with the path at JSON position 0 and the loop flag at 1, while positions 2,
     * 3 and 4 fill the three float arguments of play in order, each 0 when missing. Relies on
     * initGame having set gameSound.
     */
    public static String playEffectWithPitch(String jsonString) {
        float duration = 0;
        boolean param2 = false;
        float volume = 0;
        float pan = 0;
        String param1 = "";
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            param1 = array.optString(0);
            param2 = array.optBoolean(1, false);
            // The local names do not follow the log labels: position 2 goes into duration, 3 into
            // volume and 4 into pan, and they are passed to play in that order.
            duration = (float) array.optDouble(2, 0);
            volume = (float) array.optDouble(3, 0);
            pan = (float) array.optDouble(4, 0);
        }
        AppLog.log("DalraNexHelper", "action = 7107, function = playEffect, path = " + param1 + ", isLoop = " + param2 + ", pitch = " + duration + ", pan = " + volume + ", gain = " + pan);
        return String.valueOf(gameSound.play(param1, param2, duration, volume, pan));
    }

    public static String getConnectionDevicesStatic() {
        AppLog.log("DalraNexHelper", "action = 7155, function = getConnectionDevicesStatic");
        String devicesJSON = BluetoothHelper.getConnectionDevices();
        return devicesJSON;
    }

    public static void jumpToNotificationSettings() {
        AppLog.log("DalraNexHelper", "action = 7200, function = jumpToNotificationSettings");
    }

    public static void requestNotificationPermissionStatic(String param1, String jsonString) {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7134，function = requestNoticificationPermission");
    }


    /**
     * Uploads valueJson under key, from JSON positions 0 and 1 when jsonString is non-empty, else
     * from param1 and param2; result code, message and request data are forwarded to
     * GivenGiftReceiver.onUploadCloudArchive.
     */
    public static void uploadCloudArchive(String param1, String param2, String jsonString) {
        String key = param1;
        String valueJson = param2;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            key = array.optString(0);
            valueJson = array.optString(1);
        }

        AppLog.log("DalraNexHelper", "action = 7164, function = uploadCloudArchive, key = " + key + ", valueJson = " + valueJson);
        CloudArchiveHelper.upload(key, valueJson, new CloudArchiveHelper.UploadCallback() {
            @Override
            public void onResult(int resCode, String resMsg, String reqData) {
                GivenGiftReceiver.onUploadCloudArchive(resCode, resMsg, reqData);
            }
        });


    }


    /**
     * Posts the permission request to the current activity's UI thread; a null activity means no
     * request and no callback.
     */
    public static void requestNotificationPermission() {
        AppLog.log("DalraNexHelper", "action = 7133, function = requestNoticificationPermission");
        Activity act = (Activity) UserAppHelper.getInstance().getContext();
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotificationPermissionHelper.request(act);
                }
            });
        }
    }

    //1为开启通知，0为关闭通知
    public static String gameGetNotificationOpenState() {
        AppLog.log("DalraNexHelper", "action = 7137, function = gameGetNotificationOpenState");
        boolean result = NotificationHelper.getNotificationOpenState();
        AppLog.log("DalraNexHelper", "gameGetNotificationOpenState..>" + result);
        return result ? "1" : "0";
    }


    /**
     * Releases the sound player held in gameSound; nothing happens before initGame.
     */
    public static void endEffects() {
        AppLog.log("DalraNexHelper", "action = 7119, function = end");
        if (gameSound != null) {
            gameSound.release();
        }
    }

    /**
     * Asks for all redeem info on the game activity's UI thread; success is reported as status "1"
     * with the data, failure passes the helper's own code and message. With no registered game
     * activity nothing is requested.
     */
    public static void redeemGetAllInfoStatic() {
        AppLog.log("DalraNexHelper", "action = 7188, function = redeemGetAllInfoStatic");
        final MainGameAct gameMainAct = (MainGameAct) ActivityProxy.getInstance().getNotifyListener();
        if (gameMainAct == null || gameMainAct.getAct() == null) {
            return;
        }
        gameMainAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.fetchAllInfo(new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        AppLog.log("DalraNexHelper", "redeemGetAllInfoStatic---onSuccess---data:" + data);
                        GivenGiftReceiver.onRedeemGetAllInfo("1", data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        AppLog.log("DalraNexHelper", "redeemGetAllInfoStatic---onFail---code:" + code + ",msg:" + msg);
                        GivenGiftReceiver.onRedeemGetAllInfo(code, msg);
                    }
                });
            }
        });
    }

    /**
     * Same flow as redeemGetAllInfoStatic for one info ID, taken from JSON position 0 when
     * jsonString is non-empty, else from param1.
     */
    public static void redeemGetCodeStatic(String param1, String jsonString) {
        String result = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            result = array.optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7189, function = redeemGetCodeStatic, infoId = " + result);
        final String codeId = result;
        final MainGameAct gameMainAct = (MainGameAct) ActivityProxy.getInstance().getNotifyListener();
        if (gameMainAct == null || gameMainAct.getAct() == null) {
            return;
        }
        gameMainAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.getCode(codeId, new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        AppLog.log("DalraNexHelper", "redeemGetCodeStatic---onSuccess---data:" + data);
                        GivenGiftReceiver.onRedeemGetCode("1", data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        AppLog.log("DalraNexHelper", "redeemGetCodeStatic---onFail---code:" + code + ",msg:" + msg);
                        GivenGiftReceiver.onRedeemGetCode(code, msg);
                    }
                });
            }
        });
    }

    /**
     * Reports status "-1" and an empty message through GivenGiftReceiver at once, whatever the
     * arguments.
     */
    public static void exchangeCodeVerifyStatic(String param1, String jsonString) {
        AppLog.error("DalraNexHelper", "action = 7186, function = ExchangeCodeVerifyStatic 已过时");
        GivenGiftReceiver.onExchangeCodeVerify("-1", "");
    }


    /**
     * Answers like exchangeCodeVerifyStatic, with "-1" and "" sent through onExchangeCodeConfirm.
     */
    public static void exchangeCodeConfirmStatic(String param1, String jsonString) {
        AppLog.error("DalraNexHelper", "action = 7187, function = ExchangeCodeConfirmStatic 已过时");
        GivenGiftReceiver.onExchangeCodeConfirm("-1", "");
    }

    /**
     * Loads the native library named by the android.app.lib_name meta-data of this package; a null
     * context returns without loading.
     */
    public static void onLoadNativeLibraries(Context context) {
        UserApp.LogD("DalraNexHelper", "onLoadNativeLibraries");
        if (context == null) {
            return;
        }
        try {
            String soFileName = "";
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            soFileName = appInfo.metaData.getString("android.app.lib_name");
            AppPackageUtils.loadLibrary(context, soFileName);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException shows a toast instead of loading; other exceptions are not
            // caught here.
            UserApp.showToast(context, "加载游戏so失败");
        }
    }

    /**
     * Vibrates for a duration with a shake level: JSON positions 0 and 1 when param3 is non-empty,
     * else parsed from param1 and param2; missing values become 40 ms and level 0.
     */
    public static void vibrateStatic(String param1, String param2, String param3) {
        long milliseconds = 40;
        int shakeLevel = 0;
        if (!TextUtils.isEmpty(param3)) {
            JSONArray array = JsonArgParser.toJSONArray(param3);
            milliseconds = array.optLong(0, 40L);
            shakeLevel = array.optInt(1, 0);
        } else {
            milliseconds = JsonArgParser.parseLong(param1, 40L);
            shakeLevel = JsonArgParser.parseInt(param2, 0);
        }
        AppLog.log("DalraNexHelper", "action = 7038, function = vibrateStatic, milliseconds = " + milliseconds + ", shakeLevel = " + shakeLevel);
        // The permission check runs once per process and its result is kept. Only the first call
        // shows the message for a missing permission. Later calls without the permission stop
        // here silently.
        if (!vibratePermissionChecked) {
            vibratePermissionChecked = true;
            vibratePermissionGranted = PermissionChecker.hasPermission(UserAppHelper.getInstance().getContext(), "android.permission.VIBRATE");
            if (!vibratePermissionGranted) {
                SettingsStore.getInstance().showMessage(UserAppHelper.getInstance().getContext(), "没有震动权限", true);
                return;
            }
        } else if (!vibratePermissionGranted) {
            return;
        }
        // The first call fetches the system vibrator; later calls cancel the running vibration
        // first, so a new request cuts off any vibration still in progress.
        if (vibrator == null) {
            vibrator = (Vibrator) UserApp.curApp().getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            vibrator.cancel();
        }

        // adjust the duration when the shake level is not 0
        if (shakeLevel == 0) {
            // With level 0, a duration under 20 ms is raised to 40 ms; for example 10 ms becomes
            // 40 ms, and 20 ms or more is used unchanged.
            if (milliseconds < 20) {
                milliseconds = 40;

            }
        } else if (shakeLevel != 0 && milliseconds < 20) {
            // With a non-zero level, a duration under 20 ms becomes 40 plus 10 per level: level 3
            // with 10 ms gives 40 + 30 = 70 ms; a duration of 20 ms or more keeps its value
            // whatever the level.
            milliseconds = 40;
            milliseconds = milliseconds + shakeLevel * 10;
        }

        if (vibrator != null && vibrator.hasVibrator()) {
            // From Lollipop the vibration carries game-usage audio attributes; older devices use
            // the plain millisecond call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attrs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .build();
                vibrator.vibrate(milliseconds, attrs);
            } else {
                vibrator.vibrate(milliseconds); // ms
            }
        }
    }

    /**
     * Returns "1" when UpdateHelper says the update entrance should show, "0" otherwise.
     */
    public static String checkShowUpdateEntranceStatic() {
        AppLog.log("DalraNexHelper", "action = 7105, function = checkShowUpdateEntranceStatic");
        boolean isShow = UpdateHelper.checkShowUpdateEntrance();
        AppLog.log("DalraNexHelper", "checkShowDoConfigEntranceStatic...>" + isShow);
        return isShow ? "1" : "0";
    }

    public static void showUpdateClickDialogStatic() {
        AppLog.log("DalraNexHelper", "action = 7104, function = showUpdateClickDialogStatic");
        UpdateHelper.showUpdateClickDialog();
    }

    public static void showUpdateDalogStatic() {
        AppLog.log("DalraNexHelper", "action = 7103, function = showUpdateDalogStatic");
        UpdateHelper.showUpdateDialog(UserAppHelper.getInstance().getContext());
    }

    /**
     * Resumes every paused effect; a null gameSound makes this a no-op.
     */
    public static void resumeAllEffects() {
        AppLog.log("DalraNexHelper", "action = 7115, function = resumeAllEffects");
        if (gameSound != null) {
            gameSound.resumeAll();

        }
    }

    /**
     * Resumes one stream, taking the ID the same way as pauseEffect.
     */
    public static void resumeEffect(String param1, String filepath) {
        int i;
        if (!TextUtils.isEmpty(filepath)) {
            JSONArray array = JsonArgParser.toJSONArray(filepath);
            i = array.optInt(0, 0);
        } else {
            i = JsonArgParser.parseInt(param1, 0);
        }
        AppLog.log("DalraNexHelper", "action = 7110, function = resumeEffect, soundId = " + i);
        if (gameSound != null) {
            gameSound.resumeStream(i);
        }

    }

    /**
     * Passes an index from JSON position 0 or parsed param1, default 0, to
     * BluetoothHelper.connect.
     */
    public static void connectBluetoothStatic(String param1, String param2) {
        int index = 0;
        if (!TextUtils.isEmpty(param2)) {
            index = JsonArgParser.toJSONArray(param2).optInt(0, 0);
        } else {
            index = JsonArgParser.parseInt(param1, 0);
        }

        AppLog.log("DalraNexHelper", "action = 7158, function = connectBluetoothStatic, index = " + index);
        BluetoothHelper.connect(index);
    }

    public static void showGameCenterAchievementStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7145，function = showGameCenterAchievementStatic");
    }

    public static void sendMessageStaticLegacy() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7159，function = sendMessageStatic");

    }

    //监测连接成功状态
    public static void initWatchConnect() {
        AppLog.log("DalraNexHelper", "action = 7192, function = initWatchConnect");
        // Registers a connection listener; each status it reports is forwarded to
        // GivenGiftReceiver.onWatchConnect.
        WatchHelper.getInstance().initConnect(status -> onWatchConnect(status));
    }

    /**
     * Registers the receive callback so incoming files and messages reach the engine through
     * GivenGiftReceiver.
     */
    public static void receiveMessageFromWatch() {
        AppLog.log("DalraNexHelper", "action = 7193, function = receiveMessageFromWatch");
        WatchHelper.getInstance().setReceiveCallback(new ReceiveDataFromWatchCallBack() {
            @Override
            public void onFile(String filePath) {
                GivenGiftReceiver.onWatchFileReceived(filePath);
            }

            @Override
            public void onMessage(String message) {
                GivenGiftReceiver.onWatchMessageReceived(message);
            }

            // Connection status arriving on this callback is dropped; the listener from
            // initWatchConnect is what forwards status.
            @Override
            public void onConnect(int status) {
            }
        });
    }

    /**
     * Sends a text message to the watch, from JSON position 0 or param1; the send status comes
     * back through onWatchMessageSent.
     */
    public static void sendMessageToWatch(String param1, String jsonString) {
        String message = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            message = array.optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7194, function = sendMessageToWatch, msg = " + message);
        WatchHelper.getInstance().sendMessage(message, status -> onWatchMessageSent(status));
    }

    /**
     * Sends the file at the given path; the status comes back through onWatchFileSent.
     */
    public static void sendFileToWatch(String param, String jsonString) {
        String filePath = param;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            filePath = array.optString(0);
        }


        AppLog.log("DalraNexHelper", "action = 7195, function = sendFileToWatch, filePath = " + filePath);
        WatchHelper.getInstance().sendFile(filePath, status -> onWatchFileSent(status));
    }

    /**
     * These private forwarders give each watch callback a named target that passes the status
     * unchanged to GivenGiftReceiver.
     */
    private static void onWatchFileSent(int status) {
        GivenGiftReceiver.onSendFileToWatch(status);
    }

    private static void onWatchMessageSent(int status) {
        GivenGiftReceiver.onSendMessageToWatch(status);
    }

    private static void onWatchConnect(int status) {
        GivenGiftReceiver.onWatchConnect(status);
    }

    private static void onCancelFileToWatchResult(int status) {
        GivenGiftReceiver.onCancelFileToWatch(status);
    }

    /**
     * Cancels a file transfer by path; the status is forwarded through onCancelFileToWatchResult.
     */
    public static void cancelFileToWatch(String param, String jsonString) {
        String filePath = param;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            filePath = array.optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7197, function = cancelFileToWatch, filePath = " + filePath);
        WatchHelper.getInstance().cancelSendFile(filePath, status -> onCancelFileToWatchResult(status));

    }

    public static void disconnectStatic() {
        AppLog.log("DalraNexHelper", "action = 7162, function = disconnectStatic");
        BluetoothHelper.disconnect();
    }

    public static void scanDevicesStatic() {
        AppLog.log("DalraNexHelper", "action = 7156, function = scanDevicesStatic");
        BluetoothHelper.scanDevices();

    }

    public static void scanDevicesCancleStatic() {
        AppLog.log("DalraNexHelper", "action = 7157, function = scanDevicesCancleStatic");
        BluetoothHelper.cancelScan();
    }

    /**
     * Returns AppLaunchDay's launch count as decimal text.
     */
    public static String getStartNum() {
        AppLog.log("DalraNexHelper", "action = 7009, function = getStartNum");
        int count = AppLaunchDay.getInstance().getLaunchCount();
        AppLog.log("DalraNexHelper", "getStartNum---count:" + count);
        return String.valueOf(count);
    }

    /**
     * Sets the effect volume from JSON position 0 or parsed param1; the value is passed on without
     * clamping.
     */
    public static void setEffectsVolume(String param1, String jsonString) {
        float volume = 0;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            // A missing position defaults to 1 here and an unparsable raw value also gives 1, so
            // only an explicit value lowers the volume.
            volume = (float) array.optDouble(0, 1);
        } else {
            volume = JsonArgParser.parseFloat(param1, 1f);
        }
        AppLog.log("DalraNexHelper", "action = 7113, function = setEffectsVolume, volume = " + volume);
        if (gameSound != null) {
            gameSound.setVolume(volume);
        }

    }

    /**
     * Returns the player's volume as text, or "0.0" when initGame has not set gameSound.
     */
    public static String getEffectsVolume() {
        AppLog.log("DalraNexHelper", "action = 7112, function = getEffectsVolume");
        String volume = "0.0";
        if (gameSound != null) {
            volume = String.valueOf(gameSound.getVolume());
        }
        return volume;
    }

    /**
     * Reports a game-side exception with type, name, message, stack and a quit flag from JSON
     * positions 0 to 4; missing values become 0, "" and false.
     */
    public static void reportException(String strJson) {
        int type = 0;
        String name = "";
        String msg = "";
        String stack = "";
        boolean exit = false;
        if (!TextUtils.isEmpty(strJson)) {
            JSONArray array = JsonArgParser.toJSONArray(strJson);
            type = array.optInt(0, 0);
            name = array.optString(1);
            msg = array.optString(2);
            stack = array.optString(3);
            exit = array.optBoolean(4);
        }
        AppLog.log("DalraNexHelper", "action = 7066, function = reportException, type = " + type + ", name = " + name + ", message = " + msg + ", stackTrace = " + stack + ", quitProgram = " + exit);

        BuglyHelper.reportException(type, name, msg, stack, exit);
    }

    /**
     * Turns effect playback on or off. The JSON path defaults to true when position 0 is missing,
     * while the raw path defaults to false, so param2 "[]" enables playback but an empty param2
     * with an empty first argument disables it.
     */
    public static void setAudioFocus(String jsonString, String param2) {
        boolean isFocus = false;
        if (!TextUtils.isEmpty(param2)) {
            JSONArray array = JsonArgParser.toJSONArray(param2);
            isFocus = array.optBoolean(0, true);
        } else {
            isFocus = JsonArgParser.parseBoolean(jsonString, false);
        }
        AppLog.log("DalraNexHelper", "action = 7118, function = setAudioFocus, isAudioFocus = " + isFocus);
        if (gameSound != null) {
            gameSound.setEnabled(isFocus);
        }
    }

    /**
     * Unloads one preloaded effect by path; an empty path or a missing player does nothing.
     */
    public static void unloadEffect(String param1, String jsonString) {
        String path = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            path = array.optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7114, function = unloadEffect, path = " + path);
        if (gameSound != null && !TextUtils.isEmpty(path)) {
            gameSound.unload(path);
        }

    }

    /**
     * Returns "1" when PayManagerTemplate.launcherByGameCenter returns true.
     */
    public static String launcherByVivoGameCenterStatic() {
        AppLog.log("DalraNexHelper", "action = 7181, function = launcherByVivoGameCenterStatic");
        boolean result = PayManagerTemplate.getInstance().launcherByGameCenter();
        return result ? "1" : "0";
    }


    /**
     * Returns "1" only when the static app channel contains the tested substring and the
     * supportHuTui constant is true; an empty channel returns "0" at once.
     */
    public static String getHuTuiEnableStatic() {
        AppLog.log("DalraNexHelper", "action = 7175, function = getHuTuiEnableStatic");
        AppLog.log("DalraNexHelper", "getHuTuiEnableStatic");
        String appChannel = UserApp.getAppChannelStatic();
        if (TextUtils.isEmpty(appChannel)) {
            return "0";
        }
        if (appChannel.contains("oppo")) {
            boolean supportHuTui = ConstantsReader.getBooleanConstant("supportHuTui", false);
            if (supportHuTui) {
                return "1";
            }
        }
        return "0";
    }

    /**
     * Shares with type, title, description, URL and a string array from JSON positions 0 to 4; an
     * empty param leaves type 0, empty strings and a null array.
     */
    public static void shareApp5(String param) {
        int type = 0;
        String title = "";
        String desc = "";
        String url = "";
        String[] urlArray = null;

        if (!TextUtils.isEmpty(param)) {
            JSONArray jsonArr = JsonArgParser.toJSONArray(param);
            type = jsonArr.optInt(0, 0);
            title = jsonArr.optString(1);
            desc = jsonArr.optString(2);
            url = jsonArr.optString(3);
            urlArray = JsonArgParser.toStringArray(jsonArr.optJSONArray(4));
        }

        AppLog.log("DalraNexHelper", "action = 7077, function = shareApp_5, type = " + type
                + ", title = " + title + ", content = " + desc
                + ", imgFile = " + url + ", args = " + Arrays.toString(urlArray));

        ShareHelper.share(type, title, desc, url, urlArray);

    }

    /**
     * Same as shareApp5 plus an int at position 5, default 0, passed as the last argument of
     * ShareHelper.shareWithCount.
     */
    public static void shareApp6(String param) {
        int type = 0;
        int imgType = 0;
        String title = "";
        String desc = "";
        String url = "";
        String[] urlArray = null;

        if (!TextUtils.isEmpty(param)) {
            JSONArray jsonArr = JsonArgParser.toJSONArray(param);
            type = jsonArr.optInt(0, 0);
            title = jsonArr.optString(1);
            desc = jsonArr.optString(2);
            url = jsonArr.optString(3);
            urlArray = JsonArgParser.toStringArray(jsonArr.optJSONArray(4));
            imgType = jsonArr.optInt(5, 0);
        }

        AppLog.log("DalraNexHelper", "action = 7076, function = shareApp_6, type = " + type
                + ", title = " + title + ", content = " + desc
                + ", filePath = " + url
                + ", args = " + Arrays.toString(urlArray)
                + ", count = " + imgType);

        ShareHelper.shareWithCount(type, title, desc, url, urlArray, imgType);
    }

    public static void shareAppCocosStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7078，function = shareAppCocosStatic");
    }

    /**
     * Returns the microphone support status integer from AudioDecibelHelper as text.
     */
    public static String getMicSupportStatus() {
        AppLog.log("DalraNexHelper", "action = 7149, function = getMicSupportStatus");
        int status = AudioDecibelHelper.getMicSupportStatus();
        AppLog.log("DalraNexHelper", "getMicSupportStatus: " + status);
        return String.valueOf(status);
    }

    /**
     * Returns "1" when AudioDecibelHelper reports the stop succeeded.
     */
    public static String stopGetAudioDecibelStatic() {
        AppLog.log("DalraNexHelper", "action = 7152, function = stopGetAudioDecibelStatic");
        boolean status = AudioDecibelHelper.stopGetDecibel();
        AppLog.log("DalraNexHelper", "stopGetAudioDecibelStatic: " + status);
        return status ? "1" : "0";
    }

    /**
     * Returns "1" when AudioDecibelHelper reports the start succeeded.
     */
    public static String startGetAudioDecibelStatic() {
        AppLog.log("DalraNexHelper", "action = 7151, function = startGetAudioDecibelStatic");
        boolean status = AudioDecibelHelper.startGetDecibel();
        AppLog.log("DalraNexHelper", "startGetAudioDecibelStatic: " + status);
        return status ? "1" : "0";
    }

    public static void createBluetoothConnectStatic() {
        AppLog.log("DalraNexHelper", "action = 7154, function = createBluetoothConnectStatic");
        BluetoothHelper.createConnect();
    }

    /**
     * Shares plain text with type 0, an empty URL and no extra array.
     */
    public static void shareText(String param) {
        String title = "";
        String content = "";
        if (!TextUtils.isEmpty(param)) {
            JSONArray array = JsonArgParser.toJSONArray(param);
            title = array.optString(0);
            content = array.optString(1);
        }
        AppLog.log("DalraNexHelper", "action = 7079, function = shareText, title = " + title + ", content = " + content);
        ShareHelper.share(0, title, content, "", null);
    }

    public static String getMainGameNameStatic() {
        AppLog.log("DalraNexHelper", "action = 7064, function = getMainGameNameStatic");
        return StatisticFilter.getInstance().getMainGameName();
    }

    /**
     * Returns the downloaded size of a module as the decimal text of a long; the module name comes
     * from JSON position 0 or param1.
     */
    public static String getGoogleAssetDownloadSize(String param1, String jsonString) {
        String moduleName = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            moduleName = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7185, function = getGoogleAssetDownloadSize, moduleName = " + moduleName);
        long downloadSize = GoogleAssetHelper.getDownloadSize(moduleName);
        UserApp.LogD("DalraNexHelper", "getGoogleAssetDownloadSize---moduleName:" + moduleName + "---downLoadSize:" + downloadSize);
        return String.valueOf(downloadSize);
    }

    public static String getUatt() {
        AppLog.log("DalraNexHelper", "action = 7173, function = getUatt");
        AppLog.log("DalraNexHelper", "getUatt---call");
        return UattHelper.getUatt();
    }

    /**
     * Returns "1" when the onlineRes constant is true; no online setting is consulted.
     */
    public static String onlineResStatic() {
        AppLog.log("DalraNexHelper", "action = 7063, function = onlineResStatic");
        boolean needDownload = ConstantsReader.getBooleanConstant("onlineRes", false);
        UserApp.LogD("DalraNexHelper", "游戏调用，判断是否需要下载资源：" + needDownload);
        return needDownload ? "1" : "0";
    }

    /**
     * Returns the business IP that GameNetConfig holds for a game and business name, read from
     * JSON positions 0 and 1 or from param1 and param2.
     */
    public static String getGameBizIpStatic(String param1, String param2, String jsonString) {
        String gameName = param1;
        String businessName = param2;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            gameName = array.optString(0);
            businessName = array.optString(1);
        }
        AppLog.log("DalraNexHelper", "action = 7056, function = getGameBizIpStatic, gameName = " + gameName + ", businessName = " + businessName);
        // An empty business name becomes "default"; for example businessName "" looks up the
        // default entry for gameName.
        String bizName = TextUtils.isEmpty(businessName) ? "default" : businessName;
        String result = GameNetConfig.getInstance().getGameBizIp(gameName, bizName);
        AppLog.log("DalraNexHelper", "getGameBizIpStatic---result:" + result);
        return result;
    }

    public static void createBadgeNumberNotificationInfoStatic(String param1, String jsonString) {
        AppLog.log("DalraNexHelper", "action = 7131, function = createBadgeNumberNotificationInfoStatic, param1 = " + param1 + ", jsonString = " + jsonString);
    }

    /**
     * Returns "1" when either the IsPocoTest constant is true or a marker file exists on external
     * storage.
     */
    public static String isPocoTestStatic() {
        AppLog.log("DalraNexHelper", "action = 7060, function = IsPocoTestStatic");
        String appDirName = AppPackageUtils.getAppDirName(AppConfig.DEFAULT.name, UserApp.curApp());
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String separator = File.separator;
        // The marker path is the external storage root, then APP_TOOLS, then the app dir name with
        // _pocoTest appended; for a dir name of game it ends in APP_TOOLS/game_pocoTest.
        String pocoTestPath = rootPath + separator + "APP_TOOLS" + separator + appDirName + "_pocoTest";
        boolean fileResult = new File(pocoTestPath).exists();
        boolean result = false;
        boolean localResult = ConstantsReader.getBooleanConstant("IsPocoTest", false);
        if (fileResult || localResult) {
            result = true;
        }
        AppLog.log("DalraNexHelper", "IsPocoTestStatic---fileResult:" + fileResult + ",localResult:" + localResult + ",result:" + result);
        return result ? "1" : "0";
    }

    /**
     * Returns the stored liveTime preference as an int, with 0 when it is missing or not a number.
     */
    public static String getDurationTimeStatic() {
        AppLog.log("DalraNexHelper", "action = 7016, function = getDurationTimeStatic");
        return String.valueOf(ValueConverter.toIntOrDefault(UserApp.getSharePrefParamValue(UserAppHelper.getInstance().getContext(), "liveTime", "0"), 0));
    }

    public static void getUserAttributes() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7174，function = getUserAttributes");
    }

    /**
     * On the JSON path both game ID and type come from positions 0 and 1; on the raw path param1
     * is the game ID and param2 is parsed as the type, default 0. The UI call is skipped when the
     * activity is null or finishing.
     */
    public static void gameServiceShowLeaderboards(String param1, String param2, String jsonString) {
        String gameId = param1;
        int type;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            gameId = array.optString(0);
            type = array.optInt(1, 0);
        } else {
            type = JsonArgParser.parseInt(param2, 0);
        }
        UserApp.LogD("DalraNexHelper", "gameServiceShowLeaderboards---gameId:" + gameId + ",type:" + type);
        AppLog.log("DalraNexHelper", "action = 7098, function = gameServiceShowLeaderboards, gameId = " + gameId + ", type = " + type);
        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            final String leaderboardGameId = gameId;
            final int leaderboardType = type;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameServiceHelper.showLeaderboards(leaderboardGameId, leaderboardType);
                }
            });
        }
    }

    /**
     * Signs in on the UI thread and reports status 1 with the data on success.
     */
    public static void gameServiceSignIn() {
        AppLog.log("DalraNexHelper", "action = 7095, function = gameServiceSignIn");
        UserApp.LogD("DalraNexHelper", "gameServiceSignIn with callback");
        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameServiceHelper.signIn(new GameServiceSignInCallback() {
                        @Override
                        public void onSignInFailed(int code, String msg) {
                            // Failure is reported as status 0 with code and message joined by a
                            // dash, for example code 4 and message timeout give "4-timeout".
                            GivenGiftReceiver.onGameServiceSignIn(0, code + "-" + msg);
                        }

                        @Override
                        public void onSignInSuccess(String data) {
                            GivenGiftReceiver.onGameServiceSignIn(1, data);
                        }
                    });
                }
            });
        }
    }

    /**
     * Writes the app icon as a PNG into the external cache directory and returns the file path;
     * the icon is the mipmap named app_icon of this package.
     */
    public static String getAppIconPathStatic() {
        AppLog.log("DalraNexHelper", "action = 7085, function = getAppIconPathStatic");
        int iconId = UserAppHelper.getInstance().getContext().getResources()
                .getIdentifier("app_icon", "mipmap", UserAppHelper.getInstance().getContext().getPackageName());
        Drawable drawable = ContextCompat.getDrawable(UserApp.curApp().getMainAct(), iconId);
        Bitmap bitmap;
        // A bitmap drawable is saved as it is; an adaptive icon on API 26 or later is drawn onto a
        // new ARGB_8888 bitmap at its intrinsic size; other drawables give no bitmap.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (Build.VERSION.SDK_INT >= 26 && drawable instanceof AdaptiveIconDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = null;
        }
        File file = new File(UserAppHelper.getInstance().getContext().getExternalCacheDir().getAbsolutePath(), "app_icon.png");
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // Without a bitmap the file is still created but left empty and its path is returned;
            // an IOException is logged and the path is returned as well.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            stream.flush();
        } catch (IOException e) {
            AppLog.error("DalraNexHelper", "getAppIconPathStatic error: " + e.getMessage());
        }
        String iconPath = file.getAbsolutePath();
        AppLog.log("DalraNexHelper", "getAppIconPathStatic---path:" + iconPath);
        return iconPath;
    }

    public static void postJSException() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7065，function = postJSException");
    }

    /**
     * Runs the storage space check; closing its window triggers nothing further here.
     */
    public static void checkStorageSpace() {
        AppLog.log("DalraNexHelper", "action = 7205, function = checkStorageSpace");
        StorageSpaceChecker.check(new ICheckStorageSpaceCallback() {
            @Override
            public void onWindowClosed() {
            }
        });
    }

    public static String getVersionName() {
        AppLog.log("DalraNexHelper", "action = 7004, function = getVersionName");
        return UserApp.getVersionName(UserApp.curApp());
    }

    /**
     * Pulls the archive for a key; result code, message, key and data are forwarded to
     * GivenGiftReceiver.onPullCloudArchive.
     */
    public static void pullCloudArchive(String param1, String jsonString) {
        String key = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            key = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7165, function = pullCloudArchive, key = " + key);
        CloudArchiveHelper.pull(key, new CloudArchiveHelper.PullCallback() {
            @Override
            public void onResult(int resCode, String resMsg, String archiveKey, String archiveData) {
                GivenGiftReceiver.onPullCloudArchive(resCode, resMsg, archiveKey, archiveData);
            }
        });
    }

    public static void showGameCenterLeaderboardStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7143，function = showGameCenterLeaderboardStatic");
    }

    /**
     * Passes a notification string to NotificationHelper.showDelayNotify; it sits at JSON position
     * 0 of jsonString when that is non-empty.
     */
    public static void gameShowDelayNotify(String param1, String jsonString) {
        String jsonStr = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            jsonStr = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7135, function = gameShowDelayNotify, jsonStr = " + jsonStr);
        NotificationHelper.showDelayNotify(jsonStr);
    }

    public static void goUnionGameHomeStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7050，function = goUnionGameHomeStatic");
    }

    /**
     * Returns the stored value for one key from SqliteDataHelper, or null when the key is empty;
     * handleAction passes that null straight through.
     */
    public static String querySqliteDataByKey(String param1, String jsonString) {
        String key = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            key = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7045, function = querySqliteDataByKey, key = " + key);
        if (TextUtils.isEmpty(key)) {
            AppLog.log("DalraNexHelper", "getItemValue，无效的key，key = " + key);
            return null;
        }
        String value = SqliteDataHelper.queryByKey(UserAppHelper.getAppContext(), key);
        AppLog.log("DalraNexHelper", "querySqliteDataByKey,key = " + key + ",value = " + value);
        return value;
    }

    /**
     * Returns the helper's combined result for several keys given as a JSON string array, or null
     * when the array is missing or empty.
     */
    public static String querySqliteDataByKeys(String jsonString) {
        String[] keyArray;
        if (!TextUtils.isEmpty(jsonString)) {
            keyArray = JsonArgParser.toStringArray(JsonArgParser.toJSONArray(jsonString));
        } else {
            keyArray = null;
        }
        AppLog.log("DalraNexHelper", "action = 7046, function = querySqliteDataByKeys, keyArray = " + Arrays.toString(keyArray));
        if (keyArray != null && keyArray.length != 0) {
            String value = SqliteDataHelper.queryByKeys(UserAppHelper.getAppContext(), keyArray);
            AppLog.log("DalraNexHelper", "querySqliteDataByKeys,key = " + Arrays.toString(keyArray) + ",value = " + value);
            return value;
        }
        AppLog.log("DalraNexHelper", "getItemValueArray，传参有误，keyArray为空");
        return null;
    }

    /**
     * The onlyOldUserShowMoreGame constant picks the strategy: when set, only the old-user test
     * decides; otherwise the layered checks of showMoreGameByDefault run.
     */
    public static String showMoreGameStatic() {
        AppLog.log("DalraNexHelper", "action = 7049, function = showMoreGameStatic");
        boolean showMoreGame;
        if (ConstantsReader.getBooleanConstant("onlyOldUserShowMoreGame", false)) {
            showMoreGame = showMoreGameOnlyOldUser();
        } else {
            showMoreGame = showMoreGameByDefault();
        }
        UserApp.LogD("DalraNexHelper", "游戏调用：showMoreGameStatic:" + showMoreGame);
        return showMoreGame ? "1" : "0";
    }

    /**
     * Reads six fields from JSON positions 0 to 5 and adds rank data on the UI thread; an empty
     * jsonString, or a null or finishing activity, sends nothing and produces no callback.
     */
    public static void ranklistAddRankDataStatic(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        JSONArray array = JsonArgParser.toJSONArray(jsonString);
        String gameId = array.optString(0);
        String rankProp = array.optString(1);
        String userId = array.optString(2);
        String rankPropertyName = array.optString(3);
        String customName = array.optString(4);
        int timeSection = array.optInt(5, 0);
        AppLog.log("DalraNexHelper", "action = 7091, function = ranklistAddRankDataStatic, gameId = " + gameId + ", rankProp = " + rankProp
                + ", userId = " + userId + ", rankPropertyName = " + rankPropertyName + ", customName = " + customName + ", timeSection = "
                + timeSection);
        // The OS country code is read on the calling thread and captured for the posted work.
        String osCountryCode = UserApp.getOsCountryCode(UserApp.curApp());
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> addRankData(gameId, rankProp, userId, osCountryCode, rankPropertyName, customName, timeSection));
        }
    }

    /**
     * Forwards the result to GivenGiftReceiver.onRanklistAddRankData: 0 with the data on success,
     * the failure code as an int otherwise.
     */
    private static void addRankData(String gameId, String rankProp, String userId, String countryCode, String rankPropertyName, String customName, int timeSection) {
        RanklistHelper.addRankData(gameId, rankProp, userId, countryCode, rankPropertyName, customName, timeSection, new IRanklistCallback() {
            @Override
            public void onFail(String code, String msg) {
                int resCode = -1;
                try {
                    // A code that is not a number, such as "E1", leaves the value at -1.
                    resCode = Integer.valueOf(code);
                } catch (Exception e) {
                }
                GivenGiftReceiver.onRanklistAddRankData(resCode, msg);
            }

            @Override
            public void onSuccess(String data) {
                GivenGiftReceiver.onRanklistAddRankData(0, data);
            }
        });
    }

    /**
     * Queries rank for one game ID, from JSON position 0 or param1; user info from RankUserHelper
     * is gathered on the calling thread before the UI post.
     */
    public static void ranklistQueryRankStatic(String param1, String jsonString) {
        String gameId = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            gameId = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7090, function = ranklistQueryRankStatic, gameId = " + gameId);
        AppLog.log("DalraNexHelper", "ranklistQueryRank");
        final String userInfo = RankUserHelper.getUserInfo();
        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            final String rankGameId = gameId;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RanklistHelper.queryRank(rankGameId, userInfo, new IRanklistCallback() {
                        @Override
                        public void onFail(String code, String msg) {
                            AppLog.log("DalraNexHelper", "ranklistQueryRank-onFail code:" + code + ",msg:" + msg);
                            int resCode;
                            try {
                                resCode = Integer.valueOf(code);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Same fallback as addRankData: a non-numeric failure code is
                                // reported as -1.
                                resCode = -1;
                            }
                            GivenGiftReceiver.onRanklistQueryRank(resCode, msg);
                        }

                        @Override
                        public void onSuccess(String data) {
                            AppLog.log("DalraNexHelper", "ranklistQueryRank---onSuccess:" + data);
                            GivenGiftReceiver.onRanklistQueryRank(0, data);
                        }
                    });
                }
            });
        }
    }

    /**
     * Reads seven fields from JSON positions 0 to 6, with rank, size and timeSection defaulting to
     * 0, then requests rank data on the UI thread; an empty jsonString does nothing.
     */
    public static void ranklistRequestRankDataStatic(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        JSONArray array = JsonArgParser.toJSONArray(jsonString);
        String gameId = array.optString(0);
        String userId = array.optString(1);
        String customName = array.optString(2);
        int rank = array.optInt(3, 0);
        int size = array.optInt(4, 0);
        int timeSection = array.optInt(5, 0);
        String rankPropertyName = array.optString(6);
        AppLog.log("DalraNexHelper", "action = 7093, function = ranklistRequestRankDataStatic, gameId = " + gameId + ", userId = " + userId
                + ", customName = " + customName + ", rank = " + rank + ", size = " + size + ", timeSection = " + timeSection
                + ", rankPropertyName = " + rankPropertyName);
        String osCountryCode = UserApp.getOsCountryCode(UserApp.curApp());
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> requestRankData(gameId, userId, customName, rank, size, timeSection, rankPropertyName, osCountryCode));
        }
    }

    /**
     * Reports 0 with the data on success, or the parsed failure code (-1 when not numeric) through
     * onRanklistRequestRankData.
     */
    private static void requestRankData(String gameId, String userId, String customName, int rank, int size, int timeSection, String rankPropertyName, String countryCode) {
        RanklistHelper.requestRankData(gameId, userId, customName, rank, size, timeSection, rankPropertyName, countryCode, new IRanklistCallback() {
            @Override
            public void onFail(String code, String msg) {
                int resCode = -1;
                try {
                    resCode = Integer.valueOf(code);
                } catch (Exception e) {
                }
                GivenGiftReceiver.onRanklistRequestRankData(resCode, msg);
            }

            @Override
            public void onSuccess(String data) {
                GivenGiftReceiver.onRanklistRequestRankData(0, data);
            }
        });
    }

    public static void gamePromotionEventStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7171，function = gamePromotionEventStatic");
    }

    /**
     * Reads five fields from JSON positions 0 to 4 and requests one user's rank data on the UI
     * thread; an empty jsonString does nothing.
     */
    public static void ranklistRequestUserDataStatic(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        JSONArray array = JsonArgParser.toJSONArray(jsonString);
        String gameId = array.optString(0);
        String userId = array.optString(1);
        String customName = array.optString(2);
        int timeSection = array.optInt(3, 0);
        String rankPropertyName = array.optString(4);
        AppLog.log("DalraNexHelper", "action = 7092, function = ranklistRequestUserDataStatic, gameId = " + gameId + ", userId = " + userId
                + ", customName = " + customName + ", timeSection = " + timeSection + ", rankPropertyName = " + rankPropertyName);
        String osCountryCode = UserApp.getOsCountryCode(UserApp.curApp());
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> requestUserData(gameId, userId, customName, timeSection, rankPropertyName, osCountryCode));
        }
    }

    /**
     * Same result mapping as requestRankData, delivered through onRanklistRequestUserData.
     */
    private static void requestUserData(String gameId, String userId, String customName, int timeSection, String rankPropertyName, String countryCode) {
        RanklistHelper.requestUserData(gameId, userId, customName, timeSection, rankPropertyName, countryCode, new IRanklistCallback() {
            @Override
            public void onFail(String code, String msg) {
                int resCode = -1;
                try {
                    resCode = Integer.valueOf(code);
                } catch (Exception e) {
                }
                GivenGiftReceiver.onRanklistRequestUserData(resCode, msg);
            }

            @Override
            public void onSuccess(String data) {
                GivenGiftReceiver.onRanklistRequestUserData(0, data);
            }
        });
    }

    /**
     * Returns the local path the asset helper reports for a module, named at JSON position 0 or in
     * param1.
     */
    public static String getGoogleAssetPath(String param1, String jsonString) {
        String moduleName = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            moduleName = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        UserApp.LogD("DalraNexHelper", "getGoogleAssetPath---moduleName:" + moduleName);
        AppLog.log("DalraNexHelper", "action = 7183, function = getGoogleAssetPath, moduleName = " + moduleName);
        String path = GoogleAssetHelper.getAssetPath(moduleName);
        UserApp.LogD("DalraNexHelper", "getGoogleAssetPath---moduleName:" + moduleName + "---path:" + path);
        return path;
    }

    public static void isAllowAppUseMICStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7148，function = isAllowAppUseMICStatic");
    }

    /**
     * Returns "1" only when the local constant is true and the online value parses to true, where
     * a missing or unparsable online value counts as true.
     */
    public static String canShowOppoGameCenterStatic() {
        AppLog.log("DalraNexHelper", "action = 7177, function = canShowOppoGameCenterStatic");
        boolean result = false;
        boolean local = ConstantsReader.getBooleanConstant("canShowOppoGameCenter", false);
        boolean online = ValueConverter.toBooleanOrDefault(CommonUtil.getOnlineConfigParams("canShowOppoGameCenter"), true);
        if (local && online) {
            result = true;
        }
        UserApp.LogD("DalraNexHelper", "游戏调用，判断是否Oppo超休闲游戏中心{local:" + local + ", online:" + online + "}, return:" + result);
        return result ? "1" : "0";
    }

    /**
     * Reads info ID and code from JSON positions 0 and 1, else from param1 and param2, and redeems
     * on the game activity's UI thread; no registered game activity means no request.
     */
    public static void redeemOffCodeStatic(String param1, String param2, String jsonString) {
        String infoId = param1;
        String code = param2;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            infoId = array.optString(0);
            code = array.optString(1);
        }
        AppLog.log("DalraNexHelper", "action = 7191, function = redeemOffCodeStatic, infoId = " + infoId + ", code = " + code);
        MainGameAct gameMainAct = (MainGameAct) ActivityProxy.getInstance().getNotifyListener();
        if (gameMainAct != null && gameMainAct.getAct() != null) {
            final String redeemInfoId = infoId;
            final String redeemCode = code;
            gameMainAct.getAct().runOnUiThread(() -> redeemOffCode(redeemInfoId, redeemCode));
        }
    }

    /**
     * Reports "1" with the data on success, and the helper's own code string and message on
     * failure, through onRedeemOffCode.
     */
    private static void redeemOffCode(String infoId, String code) {
        RedeemHelper.offCode(infoId, code, new RedeemCallback() {
            @Override
            public void onFail(String resCode, String msg) {
                AppLog.log("DalraNexHelper", "redeemOffCodeStatic---onFail---code:" + resCode + ",msg:" + msg);
                GivenGiftReceiver.onRedeemOffCode(resCode, msg);
            }

            @Override
            public void onSuccess(String data) {
                AppLog.log("DalraNexHelper", "redeemOffCodeStatic---onSuccess---data:" + data);
                GivenGiftReceiver.onRedeemOffCode("1", data);
            }
        });
    }

    public static void submitAchievementToGameCenterStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7144，function = submitAchievementToGameCenterStatic");
    }

    /**
     * Same value as getPublishCountryCode: the AppLocation constant, default 0.
     */
    public static String getAppLocal() {
        AppLog.log("DalraNexHelper", "action = 7017, function = getAppLocal");
        return String.valueOf(ConstantsReader.getIntConstant("AppLocation", 0));
    }

    /**
     * Verifies one code on the game activity's UI thread; results go to onRedeemVerifyCode with
     * "1" on success and the helper's code on failure.
     */
    public static void redeemVerifyCodeStatic(String param1, String jsonString) {
        String code = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            code = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7190, function = redeemVerifyCodeStatic, code = " + code);
        MainGameAct gameMainAct = (MainGameAct) ActivityProxy.getInstance().getNotifyListener();
        if (gameMainAct != null && gameMainAct.getAct() != null) {
            final String redeemCode = code;
            gameMainAct.getAct().runOnUiThread(() -> redeemVerifyCode(redeemCode));
        }
    }

    private static void redeemVerifyCode(String code) {
        RedeemHelper.verifyCode(code, new RedeemCallback() {
            @Override
            public void onFail(String resCode, String msg) {
                AppLog.log("DalraNexHelper", "redeemVerifyCodeStatic---onFail---code:" + resCode + ",msg:" + msg);
                GivenGiftReceiver.onRedeemVerifyCode(resCode, msg);
            }

            @Override
            public void onSuccess(String data) {
                AppLog.log("DalraNexHelper", "redeemVerifyCodeStatic---onSuccess---data:" + data);
                GivenGiftReceiver.onRedeemVerifyCode("1", data);
            }
        });
    }

    public static void submitScoreToGameCenterStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7142，function = submitScoreToGameCenterStatic");
    }

    /**
     * Looks up the CDN domain for a key and falls back to GameNetConfig's default domain when the
     * result is null or empty.
     */
    public static String getGameCDNDomainStatic(String param1, String jsonString) {
        String key = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            key = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7054, function = getGameCDNDomainStatic, key = " + key);
        String result = GameNetConfig.getInstance().getGameCdnDomain(key);
        if (TextUtils.isEmpty(result)) {
            result = GameNetConfig.getInstance().getDefaultGameCdnDomain();
            AppLog.log("DalraNexHelper", "getDefaultGameCDNDomain---result:" + result);
        }
        AppLog.log("DalraNexHelper", "getGameCDNDomainStatic---result:" + result);
        return result;
    }

    public static void registerServerPushUserTagInfoStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7132，function = registerServerPushUserTagInfoStatic");
    }

    /**
     * JSON-only variant of unZipPathToPath that also passes a mark from position 2; an empty
     * jsonString passes three empty strings.
     */
    public static void unZipPathToPathWithMark(String jsonString) {
        String sourcePath = "";
        String outputPath = "";
        String mark = "";
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            sourcePath = array.optString(0);
            outputPath = array.optString(1);
            mark = array.optString(2);
        }
        AppLog.log("DalraNexHelper", "action = 7070, function = unZipPathToPath, sourcePath = " + sourcePath + ", outputPath = " + outputPath + ", mark = " + mark);
        UnZipManager.getInstance().unzip(sourcePath, outputPath, mark, new UnZipCallback() {
            @Override
            public void onSuccess(String path, String info) {
                GivenGiftReceiver.onUnZipResult(1, info, path);
            }

            @Override
            public void onFail(String path, String info) {
                GivenGiftReceiver.onUnZipResult(0, info, path);
            }
        });
    }

    public static void createUserNotificationInfoStatic(String jsonString) {
        AppLog.log("DalraNexHelper", "action = 7129, function = createUserNotificationInfoStatic, jsonString = " + jsonString);
    }

    /**
     * Returns "0" for a C_GAME_APP app type and "1" for every other type.
     */
    public static String getGameHomePageEngineStatic() {
        AppLog.log("DalraNexHelper", "action = 7051, function = getGameHomePageEngineStatic");
        if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            return "0";
        }
        AppType.U3D_GAME_APP.equals(UserApp.getAppType());
        return "1";
    }

    public static void getGameCenterScoreListStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7141，function = getGameCenterScoreListStatic");
    }

    public static String isDevVersion() {
        AppLog.log("DalraNexHelper", "action = 7019, function = isDevVersion");
        return UserApp.isDevVersion() ? "1" : "0";
    }

    /**
     * Same inputs and default business name as getGameBizIpStatic, but returns the business info
     * from GameNetConfig.
     */
    public static String getGameBizInfoStatic(String param1, String param2, String jsonString) {
        String gameName = param1;
        String businessName = param2;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            gameName = array.optString(0);
            businessName = array.optString(1);
        }
        AppLog.log("DalraNexHelper", "action = 7057, function = getGameBizInfoStatic, gameName = " + gameName + ", businessName = " + businessName);
        String bizName = TextUtils.isEmpty(businessName) ? "default" : businessName;
        String result = GameNetConfig.getInstance().getGameBizInfo(gameName, bizName);
        AppLog.log("DalraNexHelper", "getGameBizInfoStatic---result:" + result);
        return result;
    }

    /**
     * Sets the in-app message open state; both the JSON and raw paths default to false.
     */
    public static void gameSetInAppMsgOpenState(String param1, String jsonString) {
        boolean isOpen;
        if (!TextUtils.isEmpty(jsonString)) {
            isOpen = JsonArgParser.toJSONArray(jsonString).optBoolean(0, false);
        } else {
            isOpen = JsonArgParser.parseBoolean(param1, false);
        }
        AppLog.log("DalraNexHelper", "action = 7139, function = gameSetInAppMsgOpenState, isOpen = " + isOpen);
        InAppMessageHelper.setOpenState(isOpen);
    }

    /**
     * Returns the total size of a module as the decimal text of a long.
     */
    public static String getGoogleAssetTotalSize(String param1, String jsonString) {
        String moduleName = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            moduleName = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7184, function = getGoogleAssetTotalSize, moduleName = " + moduleName);
        long totalSize = GoogleAssetHelper.getTotalSize(moduleName);
        UserApp.LogD("DalraNexHelper", "getGoogleAssetTotalSize---moduleName:" + moduleName + "---totalSize:" + totalSize);
        return String.valueOf(totalSize);
    }

    /**
     * Hands a game data string to PayManagerTemplate.uploadGameData; no result is returned or
     * reported.
     */
    public static void uploadGameData(String param1, String jsonString) {
        String gameData = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            gameData = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7167, function = uploadGameData, gameData = " + gameData);
        PayManagerTemplate.uploadGameData(gameData);
    }

    /**
     * Deletes archives for the key string; the callback reports the keys this call was made with,
     * captured before the request, together with the result code and message.
     */
    public static void deleteCloudArchive(String param1, String jsonString) {
        String keys = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            keys = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7166, function = deleteCloudArchive, keys = " + keys);
        final String archiveKeys = keys;
        CloudArchiveHelper.delete(keys, (resCode, resMsg, reqData) -> onDeleteCloudArchiveResult(archiveKeys, resCode, resMsg, reqData));
    }

    private static void onDeleteCloudArchiveResult(String keys, int resCode, String resMsg, String reqData) {
        GivenGiftReceiver.onDeleteCloudArchive(resCode, resMsg, keys);
    }

    /**
     * Returns "0" when the version type contains HIDDEN_COMMENT0, else the isShowComment constant,
     * which defaults to true.
     */
    public static String isShowEvaluate() {
        AppLog.log("DalraNexHelper", "action = 7122, function = isShowEvaluate");
        String appVerType = UserApp.getAppVerType();
        if (appVerType != null && appVerType.contains("HIDDEN_COMMENT0")) {
            return "0";
        }
        return ConstantsReader.getBooleanConstant("isShowComment", true) ? "1" : "0";
    }

    public static void requestRecordAudioPermission() {
        AppLog.log("DalraNexHelper", "action = 7150, function = requestRecordAudioPermission");
        AudioDecibelHelper.requestRecordAudioPermission();
    }

    /**
     * Returns "1" when GameServiceHelper says achievements can be shown.
     */
    public static String gameServiceIsShowAchievements() {
        AppLog.log("DalraNexHelper", "action = 7102, function = gameServiceIsShowAchievements");
        boolean isShow = GameServiceHelper.isShowAchievements();
        AppLog.log("DalraNexHelper", "gameServiceIsShowAchievements..>" + isShow);
        return isShow ? "1" : "0";
    }

    /**
     * Returns "0" when no context is available, else WidgetHelper's answer for that context.
     */
    public static String isShowExternWidgetStatic() {
        AppLog.log("DalraNexHelper", "action = 7169, function = isShowExternWidgetStatic");
        AppLog.log("DalraNexHelper", "isShowExternWidgetStatic");
        Context context = UserAppHelper.getInstance().getContext();
        return (context != null ? WidgetHelper.isShowExternWidget(context) : false) ? "1" : "0";
    }

    /**
     * Decides whether the game list is limited, "1" meaning limited. CommonUtil.isInstallVersion
     * false, a foreign app (AppLocation 1) or the notLimitShowGame constant each give "0".
     */
    public static String checkNeedLimitShowGamesStatic() {
        AppLog.log("DalraNexHelper", "action = 7058, function = checkNeedLimitShowGamesStatic");
        UserApp.LogD("游戏调用获取checkNeedLimitShowGamesStatic");
        if (!CommonUtil.isInstallVersion(UserApp.curApp())) {
            UserApp.LogD("老用户不限制");
            return "0";
        }
        boolean isForeignApp = ConstantsReader.getIntConstant("AppLocation", 0) == 1;
        boolean notLimitShowGame = ConstantsReader.getBooleanConstant("notLimitShowGame", false);
        if (!isForeignApp && !notLimitShowGame) {
            // The online gameLimitSwitch defaults to 1: 0 turns the limit off, 1 lifts it once
            // enough live time has passed, and any other value keeps it on.
            int limitSwitch = ValueConverter.toIntOrDefault(CommonUtil.getOnlineConfigParams("gameLimitSwitch"), 1);
            UserApp.LogD("DalraNexHelper", "gamelimitstr:" + limitSwitch);
            if (limitSwitch == 0) {
                return "0";
            }
            if (limitSwitch == 1) {
                // The threshold is 60 in debug mode and 3600 otherwise; for example a live time of
                // 1200 against 3600 returns "1", while 3600 or more returns "0".
                int limitSeconds = CommonUtil.getAppDebugStatic() == 1 ? 60 : 3600;
                int liveTime = ValueConverter.toIntOrDefault(ListenerHub.getInstance().getLiveTime(), 0);
                UserApp.LogD("DalraNexHelper", "checkNeedLimitShowGamesStatic liveTime:" + liveTime);
                if (liveTime >= limitSeconds) {
                    return "0";
                }
            }
            return "1";
        }
        UserApp.LogD("checkNeedLimitShowGamesStatic, 国外App/不限制平台");
        return "0";
    }

    public static String isShowFeedback() {
        AppLog.log("DalraNexHelper", "action = 7086, function = isShowFeedback");
        return FeedbackHelper.isShowFeedback() ? "1" : "0";
    }

    public static void createUserNotificationInfoWithPStartParamStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7130，function = createUserNotificationInfoWithPStartParamStatic");
    }

    public static String getCommentType() {
        AppLog.log("DalraNexHelper", "action = 7146, function = getCommentType");
        return String.valueOf(ConstantsReader.getIntConstant("GooglePlayCommentType", 0));
    }

    /**
     * Returns "1" only when the constant is set, CommonUtil.isInstallVersion is true and the build
     * is less than 259200 seconds (3 × 86400, three days) old; otherwise "0".
     */
    public static String isShowOneEntraceForMoreGameStatic() {
        AppLog.log("DalraNexHelper", "action = 7059, function = isShowOneEntraceForMoreGameStatic");
        if (ConstantsReader.getBooleanConstant("isShowOneEntraceForMoreGame", false)
                && CommonUtil.isInstallVersion(UserAppHelper.getInstance().getContext())) {
            long buildTime = AppPackageUtils.getBuildTime(UserApp.curApp());
            // Build time is compared in seconds with currentTimeMillis / 1000, so it must be
            // stored in seconds; for example a gap of 100000 s gives "1" and 300000 s gives "0".
            if (System.currentTimeMillis() / 1000L - buildTime >= 259200) {
                UserApp.LogE("DalraNexHelper", "OneMoreGame 新用户打包时间超过3天，全部显示多玩法");
                return "0";
            }
            UserApp.LogE("DalraNexHelper", "OneMoreGame 新用户3天内，不显示多玩法");
            return "1";
        }
        return "0";
    }

    /**
     * Returns UserApp's last go-back duration as decimal text.
     */
    public static String getLastGoBackDuStatic() {
        AppLog.log("DalraNexHelper", "action = 7013, function = getLastGoBackDuStatic");
        return String.valueOf(UserApp.curApp().getLastGoBackDu());
    }

    public static String isShowShare() {
        AppLog.log("DalraNexHelper", "action = 7074, function = isShowShare");
        return ConstantsReader.getBooleanConstant("ShowShare", true) ? "1" : "0";
    }

    public static String getLikeType() {
        AppLog.log("DalraNexHelper", "action = 7147, function = getLikeType");
        return String.valueOf(ConstantsReader.getIntConstant("GooglePlayLikeType", 0));
    }

    /**
     * Returns "1" when ChannelUtil is in split channel mode.
     */
    public static String isSpliteChannelMode() {
        AppLog.log("DalraNexHelper", "action = 7029, function = isSpliteChannelMode");
        return ChannelUtil.getInstance().isSplitChannelMode() ? "1" : "0";
    }

    public static void scheduleInAppMessageStatic() {
        AppLog.log("DalraNexHelper", "action = 7201, function = scheduleInAppMessageStatic");
    }

    public static String isSupportCollectGameLog() {
        AppLog.log("DalraNexHelper", "action = 7072, function = isSupportCollectGameLog");
        return ConstantsReader.getBooleanConstant("isOpenGameLogCollect", false) ? "1" : "0";
    }

    /**
     * Returns "1" when AppLog logging is enabled.
     */
    public static String isSupportLogStatic() {
        AppLog.log("DalraNexHelper", "action = 7032, function = isSupportLogStatic");
        boolean result = AppLog.isLogEnabled();
        AppLog.log("DalraNexHelper", "isSupportLogStatic---result:" + result);
        return result ? "1" : "0";
    }

    /**
     * Returns the share URL: remote ShareUrl first, then the ShareUrl constant, then a store page
     * built from a decoded prefix and the package name. getShareUrl follows the same steps without
     * the final debug log.
     */
    public static String getMarketShareUrl() {
        AppLog.log("DalraNexHelper", "action = 7084, function = getMarketShareUrl");
        UserApp app = UserApp.curApp();
        String urlPrefix = "";
        if (app == null) {
            return "";
        }
        String shareUrl = RemoteConfig.getString("ShareUrl");
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = ConstantsReader.getStringConstant("ShareUrl", null);
        }
        if (TextUtils.isEmpty(shareUrl)) {
            // The prefix depends on two channel substring checks: when neither matches, the first
            // encoded prefix is used, else the second.
            if (!UserApp.curApp().getAppChannel().contains("google")
                    && !UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                try {
                    // If decoding fails, the prefix stays "" and the result is the bare package
                    // name.
                    urlPrefix = new String(CipherUtil.decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
                } catch (Exception e) {
                    AppLog.error("DalraNexHelper", "getMarketShareUrl error: " + e.getMessage());
                }
                shareUrl = urlPrefix + UserApp.curApp().getPackageName();
            } else {
                try {
                    urlPrefix = new String(CipherUtil.decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ=="));
                } catch (Exception e) {
                    AppLog.error("DalraNexHelper", "getMarketShareUrl error: " + e.getMessage());
                }
                shareUrl = urlPrefix + UserApp.curApp().getPackageName();
            }
        }
        UserApp.LogD("DalraNexHelper", "游戏调用获取分享URL" + shareUrl);
        return shareUrl;
    }

    /**
     * Returns "0" without a context, else WidgetHelper's quick-add support answer.
     */
    public static String isSupportQuickAdd() {
        AppLog.log("DalraNexHelper", "action = 7168, function = isSupportQuickAdd");
        AppLog.log("DalraNexHelper", "isSupportQuickAdd");
        Context context = UserAppHelper.getInstance().getContext();
        return (context != null ? WidgetHelper.isSupportQuickAdd(context) : false) ? "1" : "0";
    }

    /**
     * Copies text to the clipboard on the UI thread of the current activity; a null activity
     * copies nothing.
     */
    public static void copyMsgToClipboard(String param1, String jsonString) {
        String msg = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            msg = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7037, function = copyMsgToClipboard, msg = " + msg);
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity != null) {
            final String clipMsg = msg;
            activity.runOnUiThread(() -> copyToClipboard(activity, clipMsg));
        }
    }

    private static void copyToClipboard(Activity activity, String msg) {
        CommonUtil.copyMsgToClipboard(activity, msg);
    }

    public static void cancelUserNotificationInfoStatic() {
        AppLog.log("DalraNexHelper", "action = 7128, function = cancelUserNotificationInfoStatic");
    }

    /**
     * Asks BluetoothHelper for a message of the given length, from JSON position 0 or parsed
     * param1 with default 0, and decodes the bytes as UTF-8, where malformed sequences become
     * replacement characters.
     */
    public static String getMessageStatic(String param1, String jsonString) {
        int length;
        if (!TextUtils.isEmpty(jsonString)) {
            length = JsonArgParser.toJSONArray(jsonString).optInt(0, 0);
        } else {
            length = JsonArgParser.parseInt(param1, 0);
        }
        AppLog.log("DalraNexHelper", "action = 7161, function = getMessageStatic, length = " + length);
        byte[] data = BluetoothHelper.getMessage(length);
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String getAppDebugStatic() {
        AppLog.log("DalraNexHelper", "action = 7031, function = getAppDebugStatic");
        return String.valueOf(CommonUtil.getAppDebugStatic());
    }

    /**
     * Sets the channel ID from JSON position 0 or parsed param1; an unparsable value becomes 0 and
     * is passed on as 0.
     */
    public static void setAppChannelId(String param1, String jsonString) {
        int channelId;
        if (!TextUtils.isEmpty(jsonString)) {
            channelId = JsonArgParser.toJSONArray(jsonString).optInt(0, 0);
        } else {
            channelId = JsonArgParser.parseInt(param1, 0);
        }
        AppLog.log("DalraNexHelper", "action = 7026, function = setAppChannelId, channelId = " + channelId);
        UserApp.setAppChannelIdStatic(channelId);
    }

    /**
     * Passes the debug value to CommonUtil.setAppDebugStatic; unparsable input becomes 0.
     */
    public static void setAppDebugStatic(String param1, String jsonString) {
        int debug;
        if (!TextUtils.isEmpty(jsonString)) {
            debug = JsonArgParser.toJSONArray(jsonString).optInt(0, 0);
        } else {
            debug = JsonArgParser.parseInt(param1, 0);
        }
        AppLog.log("DalraNexHelper", "action = 7030, function = setAppDebugStatic, debug = " + debug);
        CommonUtil.setAppDebugStatic(debug);
    }

    /**
     * On the JSON path an empty position 0 becomes null before it reaches
     * NotificationHelper.clearElvaLin; the raw param1 is passed as given, even when empty.
     */
    public static void gameClearElvaLin(String param1, String jsonString) {
        String notifyId = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            notifyId = JsonArgParser.toJSONArray(jsonString).optString(0);
            if (TextUtils.isEmpty(notifyId)) {
                notifyId = null;
            }
        }
        AppLog.log("DalraNexHelper", "action = 7136, function = gameClearElvaLin, notifyId = " + notifyId);
        NotificationHelper.clearElvaLin(notifyId);
    }

    /**
     * Fetches user info on the UI thread and reports it with status 0 whatever the helper returns.
     */
    public static void gameServiceGetUserInfo() {
        AppLog.log("DalraNexHelper", "action = 7094, function = gameServiceGetUserInfo");
        UserApp.LogD("DalraNexHelper", "gameServiceGetUserInfo");
        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String userInfo = GameServiceHelper.getUserInfo();
                    UserApp.LogD("DalraNexHelper", "gameServiceGetUserInfo---status:0---result:" + userInfo);
                    GivenGiftReceiver.onGameServiceUserInfo(0, userInfo);
                }
            });
        }
    }

    /**
     * Same inputs and default business name as getGameBizIpStatic, returning the business domain.
     */
    public static String getGameBizDomainStatic(String param1, String param2, String jsonString) {
        String gameName = param1;
        String businessName = param2;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            gameName = array.optString(0);
            businessName = array.optString(1);
        }
        AppLog.log("DalraNexHelper", "action = 7055, function = getGameBizDomainStatic, gameName = " + gameName + ", businessName = " + businessName);
        String bizName = TextUtils.isEmpty(businessName) ? "default" : businessName;
        String result = GameNetConfig.getInstance().getGameBizDomain(gameName, bizName);
        AppLog.log("DalraNexHelper", "getGameBizDomainStatic---result:" + result);
        return result;
    }

    public static String getPackageName() {
        AppLog.log("DalraNexHelper", "action = 7002, function = getPackageName");
        return UserApp.curApp().getPackageName();
    }

    /**
     * Attaches a key and message to exception reports through BuglyHelper.setExtras, from JSON
     * positions 0 and 1 or from param1 and param2.
     */
    public static void setExceptionExtrasFromGameStatic(String param1, String param2, String jsonString) {
        String key = param1;
        String msg = param2;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            key = array.optString(0);
            msg = array.optString(1);
        }
        AppLog.log("DalraNexHelper", "action = 7067, function = setExceptionExtrasFromGameStatic, key = " + key + ", msg = " + msg);
        BuglyHelper.setExtras(key, msg);
    }

    /**
     * Tracks the previous version in two preferences: lastVerSp holds the version seen most
     * recently and previVerSp the one before it.
     */
    public static String getPreviousVersion() {
        AppLog.log("DalraNexHelper", "action = 7014, function = getPreviousVersion");
        String versionName = UserApp.getVersionName(UserApp.curApp());
        String previousVersion = UserApp.curApp().getSharePrefParamValue("previVerSp", "");
        String lastVersion = UserApp.curApp().getSharePrefParamValue("lastVerSp", "");
        // On the very first call lastVerSp is empty, so it is set to the current version and the
        // result is "" because previVerSp is not yet written.
        if (TextUtils.isEmpty(lastVersion)) {
            UserApp.curApp().setSharePrefParamValue("lastVerSp", versionName);
            lastVersion = versionName;
        }
        // On an upgrade, for example last "1.0" and current "1.1", previVerSp becomes "1.0",
        // lastVerSp becomes "1.1" and "1.0" is returned; calls on the same version keep returning
        // the stored previVerSp.
        if (!lastVersion.equals(versionName)) {
            UserApp.curApp().setSharePrefParamValue("previVerSp", lastVersion);
            UserApp.curApp().setSharePrefParamValue("lastVerSp", versionName);
            previousVersion = lastVersion;
        }
        UserApp.LogD("获取上一版本号getPreviousVersion:" + previousVersion);
        return previousVersion;
    }

    /**
     * Passes widget info to WidgetHelper; nothing happens without a context.
     */
    public static void setExternWidgetInfoStatic(String param1, String jsonString) {
        String jsonInfoStr = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            jsonInfoStr = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7170, function = setExternWidgetInfoStatic, jsonInfoStr = " + jsonInfoStr);
        Context context = UserAppHelper.getInstance().getContext();
        if (context != null) {
            WidgetHelper.setExternWidgetInfo(context, jsonInfoStr);
        }
    }

    public static String getEvaluateMode() {
        AppLog.log("DalraNexHelper", "action = 7121, function = getEvaluateMode");
        return "0";
    }

    /**
     * Returns the SDK_VERSION constant, or "" when it is not set.
     */
    public static String getPublicModuleVersion() {
        AppLog.log("DalraNexHelper", "action = 7199, function = getPublicModuleVersion");
        String version = ConstantsReader.getStringConstant("SDK_VERSION", "");
        AppLog.log("DalraNexHelper", "getPublicModuleVersion,version = " + version);
        return version;
    }

    /**
     * Stores a game info string with FeedbackHelper, from JSON position 0 or param1.
     */
    public static void setFeedbackGameInfo(String param1, String jsonString) {
        String info = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            info = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7088, function = setFeedbackGameInfo, info = " + info);
        FeedbackHelper.setGameInfo(info);
    }

    /**
     * Returns "1" only when the local canShowVivoGameCenter constant is true and the online value
     * parses to true, where a missing or unparsable online value counts as true.
     */
    public static String canShowVivoGameCenterStatic() {
        AppLog.log("DalraNexHelper", "action = 7179, function = canShowVivoGameCenterStatic");
        boolean result = false;
        boolean local = ConstantsReader.getBooleanConstant("canShowVivoGameCenter", false);
        boolean online = ValueConverter.toBooleanOrDefault(CommonUtil.getOnlineConfigParams("canShowVivoGameCenter"), true);
        if (local && online) {
            result = true;
        }
        UserApp.LogD("DalraNexHelper", "游戏调用，判断是否Vivo超休闲游戏中心{local:" + local + ", online:" + online + "}, return:" + result);
        return result ? "1" : "0";
    }

    public static void cancelInAppMessageStatic() {
        AppLog.log("DalraNexHelper", "action = 7202, function = cancelInAppMessageStatic");
        NotificationHelper.cancelInAppMessage();
    }

    /**
     * Returns the ShareMode constant, mapping 0 to 2; the default is also 2, so "0" is never
     * returned.
     */
    public static String getShareMode() {
        AppLog.log("DalraNexHelper", "action = 7075, function = getShareMode");
        int shareMode = ConstantsReader.getIntConstant("ShareMode", 2);
        return String.valueOf(shareMode != 0 ? shareMode : 2);
    }

    /**
     * Reads account, server group and server IDs from JSON positions 0 to 2 and passes them to
     * DevicesUtils; an empty jsonString passes three empty strings.
     */
    public static void setGameLoginAccountId(String jsonString) {
        String accountId = "";
        String serverGroupId = "";
        String serverId = "";
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            accountId = array.optString(0);
            serverGroupId = array.optString(1);
            serverId = array.optString(2);
        }
        AppLog.log("DalraNexHelper", "action = 7061, function = setGameLoginAccountId, accountId = " + accountId + ", serverGroupId = " + serverGroupId
                + ", serverId = " + serverId);
        DevicesUtils.setGameLoginAccountId(accountId, serverGroupId, serverId);
    }

    /**
     * Triggers an in-app message event whose name comes from JSON position 0 or param1.
     */
    public static void gameInAppMsgTriggerEvent(String param1, String jsonString) {
        String eventName = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            eventName = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7138, function = gameInAppMsgTriggerEvent, eventName = " + eventName);
        InAppMessageHelper.triggerEvent(eventName);
    }

    /**
     * Passes the game resource version, from JSON position 0 or param1, to DevicesUtils.
     */
    public static void setGameResourceVersion(String param1, String jsonString) {
        String resourceVersion = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            resourceVersion = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7062, function = setGameResourceVersion, resourceVersion = " + resourceVersion);
        DevicesUtils.setGameResourceVersion(resourceVersion);
    }

    public static void getGameCenterStatusStatic() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 7140，function = getGameCenterStatusStatic");
    }

    public static String getBluetoothNameStatic() {
        AppLog.log("DalraNexHelper", "action = 7163, function = getBluetoothNameStatic");
        return BluetoothHelper.getBluetoothName();
    }

    /**
     * Same source order and prefix choice as getMarketShareUrl, returning the URL without the
     * debug log.
     */
    public static String getShareUrl() {
        AppLog.log("DalraNexHelper", "action = 7081, function = getShareUrl");
        UserApp app = UserApp.curApp();
        String urlPrefix = "";
        if (app == null) {
            return "";
        }
        String shareUrl = RemoteConfig.getString("ShareUrl");
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = ConstantsReader.getStringConstant("ShareUrl", null);
        }
        if (TextUtils.isEmpty(shareUrl)) {
            if (!UserApp.curApp().getAppChannel().contains("google")
                    && !UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                try {
                    urlPrefix = new String(CipherUtil.decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
                } catch (Exception e) {
                    AppLog.error("DalraNexHelper", "getShareUrl error: " + e.getMessage());
                }
                shareUrl = urlPrefix + UserApp.curApp().getPackageName();
            } else {
                try {
                    urlPrefix = new String(CipherUtil.decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ=="));
                } catch (Exception e) {
                    AppLog.error("DalraNexHelper", "getShareUrl error: " + e.getMessage());
                }
                shareUrl = urlPrefix + UserApp.curApp().getPackageName();
            }
        }
        return shareUrl;
    }

    public static String getGameNetGroup() {
        AppLog.log("DalraNexHelper", "action = 7052, function = getGameNetGroup");
        return GameNetConfig.getInstance().getGameNetGroup();
    }

    /**
     * Dispatches an engine action code to its method. Getter codes return that method's string,
     * while setter and command codes break out of the switch and, like any unlisted code, return
     * "".
     */
    public static String handleAction(int action, String param1, String param2, String jsonString) {
        switch (action) {
            case 7001:
                return getUmengAppKey();
            case 7002:
                return getPackageName();
            case 7003:
                return getAppNameStatic();
            case 7004:
                return getVersionName();
            case 7005:
                return getInstallVersion();
            case 7006:
                return getVersionCode();
            case 7007:
                return isInstallVersion();
            case 7008:
                return isFirstStartVer();
            case 7009:
                return getStartNum();
            case 7010:
                return getFirstInstallTime();
            case 7011:
                return getAppLastLaunchTimeStatic();
            case 7012:
                return getDaysByFirstLaunch();
            case 7013:
                return getLastGoBackDuStatic();
            case 7014:
                return getPreviousVersion();
            case 7015:
                return getAppBuildTime();
            case 7016:
                return getDurationTimeStatic();
            case 7017:
                return getAppLocal();
            case 7018:
                return getPublishCountryCode();
            case 7019:
                return isDevVersion();
            case 7020:
                return isDebugVersion();
            case 7021:
                return getAppVerType();
            case 7022:
                return getBuglyIdStatic();
            case 7023:
                return getDesignModeStatic();
            case 7024:
                return getAppChannelStatic();
            case 7025:
                return getAppChannelId();
            case 7026:
                // Setter cases pass param1 and jsonString; the called method uses the JSON form
                // when jsonString is non-empty.
                setAppChannelId(param1, jsonString);
                break;
            case 7027:
                return getAppChannelGroup();
            case 7028:
                return getChannelInfoStatic();
            case 7029:
                return isSpliteChannelMode();
            case 7030:
                setAppDebugStatic(param1, jsonString);
                break;
            case 7031:
                return getAppDebugStatic();
            case 7032:
                return isSupportLogStatic();
            case 7033:
                checkTestModeStatic();
                break;
            case 7034:
                showExitDialog();
                break;
            case 7035:
                return gameIsUsingExitDialog();
            case 7036:
                gameExitGame();
                break;
            case 7037:
                copyMsgToClipboard(param1, jsonString);
                break;
            case 7038:
                // Vibration passes all three arguments, so a raw duration and level can arrive in
                // param1 and param2.
                vibrateStatic(param1, param2, jsonString);
                break;
            case 7039:
                gameShareDynamicLinks(param1, jsonString);
                break;
            case 7040:
                return gameGetCurDynamicLinks();
            case 7041:
                return getAndroidValueStatic(param1, jsonString);
            case 7042:
                getNowUserDefaultsAllKeyValueStatic();
                break;
            case 7043:
                return getAllDataFromStore(param1, jsonString);
            case 7044:
                // param2 carries the key list here and is used when jsonString is empty.
                return getDataFromStore(param1, param2, jsonString);
            case 7045:
                return querySqliteDataByKey(param1, jsonString);
            case 7046:
                return querySqliteDataByKeys(jsonString);
            case 7047:
                gameFirstSenceLoadEnd();
                break;
            case 7048:
                showUnionGameStatic();
                break;
            case 7049:
                return showMoreGameStatic();
            case 7050:
                goUnionGameHomeStatic();
                break;
            case 7051:
                return getGameHomePageEngineStatic();
            case 7052:
                return getGameNetGroup();
            case 7053:
                return getBackupUrlStatic(param1, jsonString);
            case 7054:
                return getGameCDNDomainStatic(param1, jsonString);
            case 7055:
                return getGameBizDomainStatic(param1, param2, jsonString);
            case 7056:
                return getGameBizIpStatic(param1, param2, jsonString);
            case 7057:
                return getGameBizInfoStatic(param1, param2, jsonString);
            case 7058:
                return checkNeedLimitShowGamesStatic();
            case 7059:
                return isShowOneEntraceForMoreGameStatic();
            case 7060:
                return isPocoTestStatic();
            case 7061:
                setGameLoginAccountId(jsonString);
                break;
            case 7062:
                setGameResourceVersion(param1, jsonString);
                break;
            case 7063:
                return onlineResStatic();
            case 7064:
                return getMainGameNameStatic();
            case 7065:
                postJSException();
                break;
            case 7066:
                reportException(jsonString);
                break;
            case 7067:
                setExceptionExtrasFromGameStatic(param1, param2, jsonString);
                break;
            case 7068:
                return getZipDownLoadUrlStatic();
            case 7069:
                unZipPathToPath(param1, param2, jsonString);
                break;
            case 7070:
                unZipPathToPathWithMark(jsonString);
                break;
            case 7071:
                return gameLoadLibrary(param1, jsonString);
            case 7072:
                return isSupportCollectGameLog();
            case 7073:
                gameLogPathStatic(param1, param2, jsonString);
                break;
            case 7074:
                return isShowShare();
            case 7075:
                return getShareMode();
            // The share actions 7076 to 7080 read only jsonString; param1 and param2 are ignored
            // for them.
            case 7076:
                shareApp6(jsonString);
                break;
            case 7077:
                shareApp5(jsonString);
                break;
            case 7078:
                shareAppCocosStatic();
                break;
            case 7079:
                shareText(jsonString);
                break;
            case 7080:
                shareImage(jsonString);
                break;
            case 7081:
                return getShareUrl();
            case 7082:
                shareAppBySys(jsonString);
                break;
            case 7083:
                shareImageBySys(jsonString);
                break;
            case 7084:
                return getMarketShareUrl();
            case 7085:
                return getAppIconPathStatic();
            case 7086:
                return isShowFeedback();
            case 7087:
                showFeedback();
                break;
            case 7088:
                setFeedbackGameInfo(param1, jsonString);
                break;
            case 7089:
                setGameId(param1, jsonString);
                break;
            case 7090:
                ranklistQueryRankStatic(param1, jsonString);
                break;
            case 7091:
                ranklistAddRankDataStatic(jsonString);
                break;
            case 7092:
                ranklistRequestUserDataStatic(jsonString);
                break;
            case 7093:
                ranklistRequestRankDataStatic(jsonString);
                break;
            case 7094:
                gameServiceGetUserInfo();
                break;
            case 7095:
                gameServiceSignIn();
                break;
            case 7096:
                gameServiceSignOut();
                break;
            case 7097:
                gameServiceUpdateScore(param1, param2, jsonString);
                break;
            case 7098:
                gameServiceShowLeaderboards(param1, param2, jsonString);
                break;
            case 7099:
                return gameServiceGetAccountStatus();
            case 7100:
                gameServiceUnlockAchievements(jsonString);
                break;
            case 7101:
                gameServiceShowAchievements();
                break;
            case 7102:
                return gameServiceIsShowAchievements();
            case 7103:
                showUpdateDalogStatic();
                break;
            case 7104:
                showUpdateClickDialogStatic();
                break;
            case 7105:
                return checkShowUpdateEntranceStatic();
            case 7106:
                return playEffect(param1, param2, jsonString);
            case 7107:
                return playEffectWithPitch(jsonString);
            case 7108:
                preloadEffect(param1, jsonString);
                break;
            case 7109:
                pauseEffect(param1, jsonString);
                break;
            case 7110:
                resumeEffect(param1, jsonString);
                break;
            case 7111:
                stopEffect(param1, jsonString);
                break;
            case 7112:
                return getEffectsVolume();
            case 7113:
                setEffectsVolume(param1, jsonString);
                break;
            case 7114:
                unloadEffect(param1, jsonString);
                break;
            case 7115:
                resumeAllEffects();
                break;
            case 7116:
                pauseAllEffects();
                break;
            case 7117:
                stopAllEffects();
                break;
            case 7118:
                setAudioFocus(param1, jsonString);
                break;
            case 7119:
                endEffects();
                break;
            case 7120:
                showEvaluate();
                break;
            case 7121:
                return getEvaluateMode();
            case 7122:
                return isShowEvaluate();
            case 7123:
                inAppReviewStatic();
                break;
            case 7124:
                return createQRcodeSyncStatic(jsonString);
            case 7125:
                createQRcodeAsyncStatic(jsonString);
                break;
            case 7126:
                return isAllowedUserNotificationStatic();
            case 7127:
                showAllowedUserNotificationStatic();
                break;
            case 7128:
                cancelUserNotificationInfoStatic();
                break;
            case 7129:
                createUserNotificationInfoStatic(jsonString);
                break;
            case 7130:
                createUserNotificationInfoWithPStartParamStatic();
                break;
            case 7131:
                createBadgeNumberNotificationInfoStatic(param1, jsonString);
                break;
            case 7132:
                registerServerPushUserTagInfoStatic();
                break;
            case 7133:
                requestNotificationPermission();
                break;
            case 7134:
                requestNotificationPermissionStatic(param1, jsonString);
                break;
            case 7135:
                gameShowDelayNotify(param1, jsonString);
                break;
            case 7136:
                gameClearElvaLin(param1, jsonString);
                break;
            case 7137:
                return gameGetNotificationOpenState();
            case 7138:
                gameInAppMsgTriggerEvent(param1, jsonString);
                break;
            case 7139:
                gameSetInAppMsgOpenState(param1, jsonString);
                break;
            case 7140:
                getGameCenterStatusStatic();
                break;
            case 7141:
                getGameCenterScoreListStatic();
                break;
            case 7142:
                submitScoreToGameCenterStatic();
                break;
            case 7143:
                showGameCenterLeaderboardStatic();
                break;
            case 7144:
                submitAchievementToGameCenterStatic();
                break;
            case 7145:
                showGameCenterAchievementStatic();
                break;
            case 7146:
                return getCommentType();
            case 7147:
                return getLikeType();
            case 7148:
                isAllowAppUseMICStatic();
                break;
            case 7149:
                return getMicSupportStatus();
            case 7150:
                requestRecordAudioPermission();
                break;
            case 7151:
                return startGetAudioDecibelStatic();
            case 7152:
                return stopGetAudioDecibelStatic();
            case 7153:
                return getAudioDecibelStatic();
            case 7154:
                createBluetoothConnectStatic();
                break;
            case 7155:
                return getConnectionDevicesStatic();
            case 7156:
                scanDevicesStatic();
                break;
            case 7157:
                scanDevicesCancleStatic();
                break;
            case 7158:
                connectBluetoothStatic(param1, jsonString);
                break;
            case 7159:
                sendMessageStaticLegacy();
                break;
            case 7160:
                return sendMessageStatic(jsonString);
            case 7161:
                return getMessageStatic(param1, jsonString);
            case 7162:
                disconnectStatic();
                break;
            case 7163:
                return getBluetoothNameStatic();
            case 7164:
                uploadCloudArchive(param1, param2, jsonString);
                break;
            case 7165:
                pullCloudArchive(param1, jsonString);
                break;
            case 7166:
                deleteCloudArchive(param1, jsonString);
                break;
            case 7167:
                uploadGameData(param1, jsonString);
                break;
            case 7168:
                return isSupportQuickAdd();
            case 7169:
                return isShowExternWidgetStatic();
            case 7170:
                setExternWidgetInfoStatic(param1, jsonString);
                break;
            case 7171:
                gamePromotionEventStatic();
                break;
            case 7172:
                gamePromotionClickJumpStatic();
                break;
            case 7173:
                return getUatt();
            case 7174:
                getUserAttributes();
                break;
            case 7175:
                return getHuTuiEnableStatic();
            case 7176:
                launcherMiniGame(param1, jsonString);
                break;
            case 7177:
                return canShowOppoGameCenterStatic();
            case 7178:
                openOppoGameCenterStatic();
                break;
            case 7179:
                return canShowVivoGameCenterStatic();
            case 7180:
                openVivoGameCenterStatic();
                break;
            case 7181:
                return launcherByVivoGameCenterStatic();
            case 7182:
                downloadGoogleAsset(param1, jsonString);
                break;
            case 7183:
                return getGoogleAssetPath(param1, jsonString);
            case 7184:
                return getGoogleAssetTotalSize(param1, jsonString);
            case 7185:
                return getGoogleAssetDownloadSize(param1, jsonString);
            case 7186:
                exchangeCodeVerifyStatic(param1, jsonString);
                break;
            case 7187:
                exchangeCodeConfirmStatic(param1, jsonString);
                break;
            case 7188:
                redeemGetAllInfoStatic();
                break;
            case 7189:
                redeemGetCodeStatic(param1, jsonString);
                break;
            case 7190:
                redeemVerifyCodeStatic(param1, jsonString);
                break;
            case 7191:
                redeemOffCodeStatic(param1, param2, jsonString);
                break;
            case 7192:
                initWatchConnect();
                break;
            case 7193:
                receiveMessageFromWatch();
                break;
            case 7194:
                sendMessageToWatch(param1, jsonString);
                break;
            case 7195:
                sendFileToWatch(param1, jsonString);
                break;
            case 7196:
                querySendFileToWatchProgress(param1, jsonString);
                break;
            case 7197:
                cancelFileToWatch(param1, jsonString);
                break;
            case 7198:
                return getClipboardMsg();
            case 7199:
                return getPublicModuleVersion();
            case 7200:
                jumpToNotificationSettings();
                break;
            case 7201:
                scheduleInAppMessageStatic();
                break;
            case 7202:
                cancelInAppMessageStatic();
                break;
            case 7205:
                checkStorageSpace();
                break;
            default:
                break;
        }
        // Reached by the break cases and by unknown codes, so "" means no result rather than an
        // error.
        return "";
    }

    /**
     * Shares title, content and URL from JSON positions 0 to 2 through the system share, then
     * reports result 0 at once, as shareImageBySys does.
     */
    public static void shareAppBySys(String jsonString) {
        String title = "";
        String content = "";
        String url = "";
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            title = array.optString(0);
            content = array.optString(1);
            url = array.optString(2);
        }
        AppLog.log("DalraNexHelper", "action = 7082, function = shareAppBySys, title = " + title + ", content = " + content + ", url = " + url);
        CommonUtil.shareAppBySys(UserAppHelper.getInstance().getContext(), title, content, url);
        GivenGiftReceiver.onShareResult(0);
    }

    /**
     * Same argument split as gameServiceShowLeaderboards: JSON positions 0 and 1, or param1 as
     * game ID with param2 parsed as the score, default 0; the update runs on the UI thread when
     * the activity is usable.
     */
    public static void gameServiceUpdateScore(String param1, String param2, String jsonString) {
        String gameId = param1;
        int score;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray array = JsonArgParser.toJSONArray(jsonString);
            gameId = array.optString(0);
            score = array.optInt(1, 0);
        } else {
            score = JsonArgParser.parseInt(param2, 0);
        }
        AppLog.log("DalraNexHelper", "action = 7097, function = gameServiceUpdateScore, gameId = " + gameId + ", score = " + score);
        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            final String scoreGameId = gameId;
            final int scoreValue = score;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameServiceHelper.updateScore(scoreGameId, scoreValue);
                }
            });
        }
    }

    /**
     * Launches a mini game by ID, from JSON position 0 or param1; the callback object passed to
     * GameBoxManagerTemplate has an empty body, so no launch outcome is forwarded to the engine
     * from here.
     */
    public static void launcherMiniGame(String param1, String jsonString) {
        String gameId = param1;
        if (!TextUtils.isEmpty(jsonString)) {
            gameId = JsonArgParser.toJSONArray(jsonString).optString(0);
        }
        AppLog.log("DalraNexHelper", "action = 7176, function = launcherMiniGame, gameID = " + gameId);
        GameBoxManagerTemplate.getInstance().launcherMiniGame(gameId, new MiniGameLaunchCallback() {
        });
    }

}
