/*
 * Bridges game-side ad requests to the Android ad layer. handleAction takes an integer action
 * code, two positional string arguments and a JSON-array parameter string, and switches to one
 * static handler per code. Each handler reads its inputs from the JSON array when that string is
 * non-empty, or else from the positional arguments, falling back to 0, false, "" or "0". It then
 * logs the action code and values through ChannelLog and forwards to AdsManagerHelper,
 * C2dxAdsViewHelper, FeedAdsGameHelper or EventTracker. Queries answer as strings, mostly "1"/"0"
 * flags or String.valueOf of a number, and no state is kept between calls.
 */
package app.dalranex;

import certification.EventTracker;
import app.channel.ChannelLog;
import app.channel.ValueConverter;
import app.lifecycle.ConstantsReader;
import app.lifecycle.UserAppHelper;

import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.OnlineConfig;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.game.feed.FeedAdsGameHelper;

import java.util.Arrays;

import org.json.JSONArray;

import listener.ListenerHub;

import app.json.JsonArgParser;

/* 游戏桥接广告调用，按 action 分发 */
public class DalraNexHelper2 {

    /**
     * Log tag shared by every UserApp.LogD and ChannelLog.log call in this class, so all bridge
     * traffic can be filtered under one tag.
     */
    private static final String TAG = "DalraNexHelper";

    /**
     * Removes an icon/streamer ad through EventTracker (action 3055). The JSON form is [adKey,
     * index]. The positional form takes adKey from arg1 and index from arg2, parsed with fallback
     * 0. For example, args "[\"k\",2]" yields adKey "k" and index 2 whatever arg1 and arg2 hold.
     */
    public static void removeNewIconAndStreamerAdsStatic(final String arg1, final String arg2, final String args) {
        String adKey = "";
        int index = 0;
        // The JSON string wins whenever it is non-empty, even if arg1 and arg2 are also set. The
        // positional arguments are consulted only when args is null or empty.
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            // optString gives "" when index 0 is missing, and optInt(1,0) gives 0 when the second
            // element is absent or not numeric, so a one-element array targets index 0.
            adKey = jsonArray.optString(0);
            index = jsonArray.optInt(1,0);
        } else {
            // A null arg1 becomes "", so neither the log line nor EventTracker sees null for adKey
            // on this path.
            adKey = arg1 == null ? "":arg1;
            index = JsonArgParser.toInt(arg2,0);
        }
        UserApp.LogD(TAG,"removeNewIconAndStreamerAdsStatic,移除广告 adKey:"+adKey+ " index："+index);
        ChannelLog.log(TAG,"action = 3055, "
                + "function = removeNewIconAndStreamerAdsStatic"+", "
                + "adKey" + " = " + adKey+", "
                + "index" + " = " + index);
        EventTracker.getInstance().removeNewIconAndStreamerAd(adKey,index);
    }

    /**
     * Reports whether the remove-ads feature is open, as "1" or "0" (action 3078).
     */
    public static String isOpenRemoveAdsStatic() {
        ChannelLog.log(TAG, "action = 3078, "
                + "function = isOpenRemoveAds");
        return AdsManagerHelper.getInstance().isOpenRemoveAds() ? "1" : "0";
    }

    /**
     * Returns the local constant VideoFillInfo as decimal text, or "0" when the constant is absent
     * (action 3036).
     */
    public static String getVideoFillInfoStatic() {
        ChannelLog.log(TAG,"action = 3036, "
                + "function = getVideoFillInfoStatic");
        return String.valueOf(ConstantsReader.getInt("VideoFillInfo", 0));
    }

    /**
     * Asks C2dxAdsViewHelper for the status of an ad widget by scene and id and returns the number
     * as text (action 3037). The JSON form is [scene, id]; the positional form is arg1/arg2. Each
     * value falls back to 0.
     */
    public static String getAdsStatusStatic(final String arg1, final String arg2, final String args) {
        int scene = 0;
        int  id = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            scene = jsonArray.optInt(0, 0);
            id = jsonArray.optInt(1, 0);
        } else {
            scene = JsonArgParser.toInt(arg1, 0);
            id = JsonArgParser.toInt(arg2, 0);
        }
        ChannelLog.log(TAG,"action = 3037, "
                + "function = getAdsStatusStatic"+", "
                + "scene" + " = " + scene+", "
                + "id" + " = " + id);
        return String.valueOf(C2dxAdsViewHelper.getAdsStatusStatic(scene, id));
    }

    /**
     * Decides whether the game should show the feed big-image ad on its game-over screen (action
     * 3049). With control off, the answer is always "1". With control on, the answer is "1" only
     * if the default interstitial is neither ready nor showing, so the big ad gives way to an
     * interstitial: isReady=true or isShow=true gives "0", and both false gives "1".
     */
    public static String shouldShowGameOverBigAds() {
        ChannelLog.log(TAG,"action = 3049, "
                + "function = ShowGameOverBigAdsStatic");
        String ifShow = "0";
        // Control needs both the local constant and the online parameter; see
        // isControlInsterAndBidAds.
        boolean controlSecondBidAds = isControlInsterAndBidAds();
        if (controlSecondBidAds) {
            // Readiness is checked with an empty game name and type "0", the same defaults
            // interstitialIsReadyStatic uses.
            boolean isReady = AdsManagerHelper.getInstance().interstitialIsReady("","0");
            boolean isShow = AdsManagerHelper.getInstance().interstitialIsShow();
            // The || binds tighter than ?:, so either flag being true is enough to return "0".
            ifShow =  isReady || isShow? "0":"1";
            UserApp.LogD(TAG,"游戏调用，{isReady:" + isReady + ", isShow:" + isShow + "}");
        }else{
            ifShow =  "1";
        }
        UserApp.LogD(TAG,"游戏调用，判断是否要展示结束界面信息流大图广告, return:" + ifShow);
        return ifShow;
    }

    /**
     * Shows or hides an ad widget by index through the static C2dx entry point (action 3043). The
     * JSON form is [index, visible]. The positional form parses arg1 as an int and arg2 as a
     * boolean, falling back to 0 and false.
     */
    public static void setAdsVisibleStatic(final String arg1, final String arg2, final String args) {
        int index = 0;
        boolean visible = false;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            index = jsonArray.optInt(0, 0);
            visible = jsonArray.optBoolean(1,false);
        } else {
            index = JsonArgParser.toInt(arg1, 0);
            visible = JsonArgParser.toBoolean(arg2, false);
        }
        ChannelLog.log(TAG,"action = 3043, "
                + "function = setAdsVisibleStatic"+", "
                + "index" + " = " + index+", "
                + "visible" + " = " + visible);
        C2dxAdsViewHelper.setAdsVisibleStatic(index,visible);
    }

    /**
     * Returns the local constant showOfflineAds as text, or "0" when it is absent (action 3048).
     */
    public static String getShowOfflineAds() {
        ChannelLog.log(TAG,"action = 3048, "
                + "function = showOfflineAdsStatic");
        return String.valueOf(ConstantsReader.getInt("showOfflineAds",0));
    }

    /**
     * Records a video tracking event with a type and a game name (action 3034). In the JSON form
     * [type, game], the game comes from index 1 and is "" when missing. In the positional form,
     * arg2 is passed through exactly as given.
     */
    public static void trackVideoStaticByTypeGame(final String arg1, final String arg2, final String args) {
        int type = 0;
        String game = arg2;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            type = jsonArray.optInt(0, 0);
            game = jsonArray.optString(1);
        } else {
            type = JsonArgParser.toInt(arg1, 0);
            game = arg2;
        }
        ChannelLog.log(TAG,"action = 3034, "
                + "function = trackVideoStaticByTypeGame"+", "
                + "type" + " = " + type+", "
                + "game" + " = " + game);
        AdsManagerHelper.getInstance().trackVideo(type,game);
    }

    /**
     * Positions an ad widget (action 3045). Only the JSON form [index, name, left, top, maxW,
     * maxH] is read. With an empty string, every number stays 0 and the name stays "", and those
     * defaults are still forwarded to C2dxAdsViewHelper.
     */
    public static void setAdsWidgetRectNew(final String args) {
        int index = 0;
        String name = "";
        int left = 0;
        int top = 0;
        int maxW = 0;
        int maxH = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            index = jsonArray.optInt(0, 0);
            name = jsonArray.optString(1);
            left = jsonArray.optInt(2, 0);
            top = jsonArray.optInt(3, 0);
            maxW = jsonArray.optInt(4, 0);
            maxH = jsonArray.optInt(5, 0);
        }
        UserApp.LogD(TAG,"setAdsWidgetRectNew index = " + index );
        ChannelLog.log(TAG,"action = 3045, "
                + "function = setAdsWidgetRectNew" +", "
                + "index" + " = " + index+", "
                + "name" + " = " + name+", "
                + "left" + " = " + left+", "
                + "top" + " = " + top+", "
                + "maxWidth" + " = " + maxW+", "
                + "maxHeight" + " = " + maxH);
        C2dxAdsViewHelper.setAdsWidgetRectNew(index,name,left,top,maxW,maxH);
    }


    /**
     * Stub for action 3035 that only logs a not-implemented notice and calls nothing.
     */
    public static void isVideoDefaultShowStatic() {
        ChannelLog.log(TAG,"暂无此方法，action = 3035，function = isVideoDefaultShowStatic");
    }

    /**
     * Shows an interstitial for a game, with an empty interstitial name and type "0" (action
     * 3017). The game is arg1 unless a non-empty JSON array supplies index 0. Nothing is returned,
     * unlike showInterstitialResultStatic.
     */
    public static void showInterstitialExc(final String arg1, final String args) {
        String game = arg1;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            game = jsonArray.optString(0);
        }
        ChannelLog.log(TAG,"action = 3017, "
                + "function = showInterstitialExc"+", "
                + "game" + " = " + game);
        AdsManagerHelper.getInstance().showInterstitial(game,"","0");
    }

    /**
     * Plays a video, optionally alongside an interstitial, and returns "1" when AdsManagerHelper
     * reports success (action 3063). The JSON form is [showInterstitial, game]. The positional
     * form parses arg1 as a boolean (fallback false) and takes arg2 as the game.
     */
    public static String playVideoStatic2(final String arg1, final String arg2, final String args) {
        boolean showInterstital = false;
        String game = arg2;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            showInterstital = jsonArray.optBoolean(0, false);
            game = jsonArray.optString(1);
        } else {
            showInterstital = JsonArgParser.toBoolean(arg1, false);
            game = arg2;
        }
        ChannelLog.log(TAG,"action = 3063, "
                + "function = playVideoStatic"+", "
                + "showInterstital" + " = " + showInterstital+", "
                + "game" + " = " + game);
        boolean ifSuccess = AdsManagerHelper.getInstance().playVideoStatic(showInterstital,game);
        return ifSuccess ? "1" : "0";
    }

    /**
     * Folds two checks into one status code (action 3028). It returns 0 when video is not allowed,
     * 1 when allowed but not ready, and 2 when allowed and ready.
     */
    public static String getVideoStatus() {
        ChannelLog.log(TAG,"action = 3028, "
                + "function = getVideoStatus");
        int status = 0;
        // isVideoReady is queried only when showing video is allowed, so a disallowed state never
        // reaches the readiness check.
        if(AdsManagerHelper.getInstance().isAllowShowVideo()){
            // Start from the best allowed case and downgrade below. For example, allowed=true with
            // ready=false ends as "1".
            status = 2;
            if(!AdsManagerHelper.getInstance().isVideoReady()){
                status = 1;
            }
        }
        return String.valueOf(status);
    }

    /**
     * Requests offer-wall ads for an ads code (action 3020). JSON index 0 supplies the code;
     * otherwise arg1 is used, with null turned into "".
     */
    public static void requestOfferWallAdsStatic(final String arg1, final String args) {
        String adsCode = arg1;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            adsCode = jsonArray.optString(0);
        } else {
            adsCode = adsCode == null ? "":adsCode;
        }
        UserApp.LogD(TAG,"requestOfferWallAdsStatic adsCode = " + adsCode);
        ChannelLog.log(TAG,"action = 3020, "
                + "function = requestOfferWallAdsStatic"+", "
                + "adsCode" + " = " + adsCode);
        AdsManagerHelper.getInstance().requestOfferWallAds(adsCode);
    }

    /**
     * Returns the banner height reported by AdsManagerHelper, as text (action 3065).
     */
    public static String getBannerHeightStatic() {
        ChannelLog.log(TAG,"action = 3065, "
                + "function = getBannerHeightStatic");
        return String.valueOf(AdsManagerHelper.getInstance().getBannerHeight());
    }

    /**
     * Loads an ad widget from the JSON form [index, scene, id] only, and returns
     * C2dxAdsViewHelper's result as text (action 3041). An empty string loads index 0, scene 0, id
     * 0.
     */
    public static String loadAdsNew(final String args) {
        int index = 0;
        int scene = 0;
        int id = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            index = jsonArray.optInt(0, 0);
            scene = jsonArray.optInt(1,0);
            id = jsonArray.optInt(2,0);
        }
        UserApp.LogD(TAG,"loadAdsNew index = " + index + ", scene = " +scene+"" + ", id = " + id);
        ChannelLog.log(TAG,"action = 3041, "
                + "function = loadAdsNew" +", "
                + "index" + " = " + index +", "
                + "scene" + " = " + scene +", "
                + "id" + " = " + id);
        return String.valueOf(C2dxAdsViewHelper.loadAdsNew(index,scene,id));
    }

    /**
     * Reports whether the ad A/Z test is on, as "1" or "0" (action 3068).
     */
    public static String isAdAZTestStatic2() {
        ChannelLog.log(TAG,"action = 3068, "
                + "function = isAdAZTestStatic");
        boolean isAZTest = AdsManagerHelper.getInstance().isAdAZTestStatic();
        return isAZTest ? "1" : "0";
    }

    /**
     * Converts a JSON array into an int array of the same length, one entry per element. optInt(i)
     * yields 0 for an element that is not numeric, so [10, "x", 30] becomes {10, 0, 30}. A null
     * input gives null rather than an empty array; showAdsStatic forwards that null when the
     * matching index is missing or not an array.
     */
    private static int[] jsonToIntArray(final JSONArray jsonArray){
        if(jsonArray == null){
            return null;
        }
        int []values = new int[jsonArray.length()];
        for(int i = 0; i < jsonArray.length(); i++){
            values[i] = jsonArray.optInt(i);
        }
        return values;
    }

    /**
     * Shows an ad widget using the same JSON layout as loadAdsNew, [index, scene, id], each
     * falling back to 0 (action 3042). Nothing is returned to the game.
     */
    public static void showAds(final String args) {
        int index = 0;
        int scene = 0;
        int id = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            index = jsonArray.optInt(0, 0);
            scene = jsonArray.optInt(1,0);
            id = jsonArray.optInt(2,0);
        }
        UserApp.LogD(TAG,"showAds index = " + index + ", scene = " +scene+"" + ", id = " + id);
        ChannelLog.log(TAG,"action = 3042, "
                + "function = showAds" +", "
                + "index" + " = " + index +", "
                + "scene" + " = " + scene +", "
                + "id" + " = " + id);
        C2dxAdsViewHelper.showAds(index,scene,id);
    }

    /**
     * Checks readiness of the video selected by flag and answers "1" or "0" (action 3026). The
     * flag comes from JSON index 0 or positional arg1, with fallback 0.
     */
    public static String isCustomVideoReadyStatic(final String arg1, final String args) {
        int flag = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            flag = jsonArray.optInt(0, 0);
        } else {
            flag = JsonArgParser.toInt(arg1, 0);
        }
        ChannelLog.log(TAG,"action = 3026, "
                + "function = isCustomVideoReadyStatic"+", "
                + "flag" + " = " + flag);
        boolean isReady = AdsManagerHelper.getInstance().isVideoReady(flag);
        return isReady ? "1":"0";
    }

    /**
     * Action 3058 is only logged; no ad call is made.
     */
    public static void removeFeedAd() {
        ChannelLog.log(TAG, "action = 3058, "
                + "function = removeFeedAd");
    }

    /**
     * Shows the video selected by flag, passing an empty second argument (action 3030). The flag
     * comes from JSON index 0 or arg1, with fallback 0.
     */
    public static void showVideoStatic(final String arg1, final String args) {
        int flag = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            flag = jsonArray.optInt(0, 0);
        } else {
            flag = JsonArgParser.toInt(arg1, 0);
        }
        ChannelLog.log(TAG,"action = 3030, "
                + "function = showVideoStatic"+", "
                + "flag" + " = " + flag);
        AdsManagerHelper.getInstance().showVideo(flag,"");
    }

    /**
     * Asks AdsManagerHelper to restore video ads (action 3080). It pairs with
     * setRemoveVideoAdsStatic and getRemoveVideoAdsState.
     */
    public static void setRestoreVideoAdsStatic() {
        ChannelLog.log(TAG, "action = 3080, "
                + "function = setRestoreVideoAdsStatic");
        AdsManagerHelper.getInstance().setRestoreVideoAds();
    }

    /**
     * Returns the remove-ads state integer as text (action 3076); what each value means is decided
     * inside AdsManagerHelper.
     */
    public static String getRemoveAdsState2() {
        ChannelLog.log(TAG, "action = 3076, "
                + "function = getRemoveAdsState");
        int state = AdsManagerHelper.getInstance().getRemoveAdsState();
        return String.valueOf(state);
    }

    /**
     * Shows a native game ad in a rectangle (action 3056). Only the JSON form [topX, topY,
     * maxWidth, maxHeight] is read. Each value is parsed as a double, defaults to 0.0, and is
     * narrowed to float, so 12.75 stays 12.75 while doubles needing more precision are rounded.
     */
    public static void showNatGameAd2(final String args) {
        float topX = 0.0f;
        float topY = 0.0f;
        float maxWidth = 0.0f;
        float maxHeight = 0.0f;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            topX = (float) jsonArray.optDouble(0,0.0f);
            topY = (float) jsonArray.optDouble(1,0.0f);
            maxWidth = (float) jsonArray.optDouble(2,0.0f);
            maxHeight = (float) jsonArray.optDouble(3,0.0f);
        }
        ChannelLog.log(TAG,"action = 3056, "
                + "function = showNatGameAd"  +", "
                + "topX" + " = " + topX  +", "
                + "topY" + " = " + topY  +", "
                + "maxWidth" + " = " + maxWidth +", "
                + "maxHeight" + " = " + maxHeight);
        AdsManagerHelper.getInstance().showNatGameAd(topX,topY,maxWidth,maxHeight);
    }

    /**
     * Stub for action 3031 that only logs a not-implemented notice.
     */
    public static void showVideoWithNameStatic() {
        ChannelLog.log(TAG,"暂无此方法，action = 3031，function = showVideoWithNameStatic");
    }

    /**
     * Shows a banner at a position, optionally filtering high-memory SDKs. Actions 3001, 3002 and
     * 3003 all land here with different positional arguments. The JSON form is [pos, filter]; the
     * positional form is arg1 as an int and arg2 as a boolean, falling back to 0 and false.
     */
    public static void showBannerStatic(final String arg1, final String arg2, final String args) {
        int pos = 0;
        boolean filterHighMemorySDK = false;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            pos = jsonArray.optInt(0, 0);
            filterHighMemorySDK = jsonArray.optBoolean(1,false);
        } else {
            pos = JsonArgParser.toInt(arg1, 0);
            filterHighMemorySDK = JsonArgParser.toBoolean(arg2, false);
        }
        ChannelLog.log(TAG,"action = 3001,3002,3003, "
                + "function = showBannerStatic"+", "
                + "pos" + " = " + pos+", "
                + "filterHighMemorySDK" + " = " + filterHighMemorySDK);
        AdsManagerHelper.getInstance().showBanner(pos,filterHighMemorySDK);
    }

    /**
     * Shows a feed ad with layout and colour arrays and returns C2dxAdsViewHelper's result as text
     * (action 3038). The JSON layout is [scene, id, rootRect, pictureRect, footerRect, titleColor,
     * actionBackgroundColor, actionColor], where indexes 2 to 7 are nested number arrays.
     */
    public static String showAdsStatic(final String args) {
        int scene = 0;
        int  id = 0;
        // With an empty string these stay zero-length arrays. With a JSON string, each is replaced
        // by jsonToIntArray's result, which is null for a missing or non-array element, so the
        // callee can receive either form.
        int [] rootRect = new int[0];
        int [] pictureRect = new int[0];
        int [] footerRect = new int[0];
        int [] titleColor = new int[0];
        int [] actionBackgroundColor = new int[0];
        int [] actionColor = new int[0];
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            scene = jsonArray.optInt(0, 0);
            id = jsonArray.optInt(1, 0);
            rootRect = jsonToIntArray(jsonArray.optJSONArray(2));
            pictureRect = jsonToIntArray(jsonArray.optJSONArray(3));
            footerRect = jsonToIntArray(jsonArray.optJSONArray(4));
            titleColor = jsonToIntArray(jsonArray.optJSONArray(5));
            actionBackgroundColor = jsonToIntArray(jsonArray.optJSONArray(6));
            actionColor = jsonToIntArray(jsonArray.optJSONArray(7));
        }
        // Arrays.toString prints "null" for a null array and "[]" for an empty one, so the log
        // shows which of the two cases reached the callee.
        ChannelLog.log(TAG, "action = 3038, "
                + "function = showAdsStatic"+", "
                + "scene" + " = " + scene+", "
                + "id" + " = " + id+", "
                + "rootRect" + " = " + Arrays.toString(rootRect)+", "
                + "pictureRect" + " = " +Arrays.toString(pictureRect)+", "
                + "footerRect" + " = " + Arrays.toString(footerRect)+", "
                + "titleColor" + " = " + Arrays.toString(titleColor)+", "
                + "actionBackgroundColor" + " = " + Arrays.toString(actionBackgroundColor)+", "
                + "actionColor" + " = " + Arrays.toString(actionColor)
        );
        return String.valueOf(C2dxAdsViewHelper.showAdsStatic(scene, id,
                rootRect,
                pictureRect,
                footerRect,
                titleColor,
                actionBackgroundColor,
                actionColor));
    }

    /**
     * Requests the game-over big feed ad through FeedAdsGameHelper (action 3069);
     * initGameOverBigAdsStatic (3071) is the related init call.
     */
    public static void requestGameOverBigAdsStatic() {
        ChannelLog.log(TAG, "action = 3069, "
                + "function = requestGameOverBigAdsStatic");
        FeedAdsGameHelper.requestGameOverBigAdsStatic();
    }

    /**
     * Requests the video selected by flag (action 3027). The flag comes from JSON index 0 or arg1,
     * with fallback 0.
     */
    public static void requestVideoStatic( final String arg1, final String args ) {
        int flag = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            flag = jsonArray.optInt(0, 0);
        } else {
            flag = JsonArgParser.toInt(arg1, 0);
        }
        ChannelLog.log(TAG,"action = 3027, "
                + "function = requestVideoStatic"+", "
                + "flag" + " = " + flag);
        AdsManagerHelper.getInstance().requestVideo(flag);
    }

    /**
     * True only when the local constant controlGameOverBigAds is true and the online parameter of
     * the same name converts to 0. The online value is converted with fallback 0, so a value such
     * as "1" turns control off even when the constant is true.
     */
    private static boolean isControlInsterAndBidAds(){
        ChannelLog.log(TAG, "isControlInsterAndBidAds");
        // Both lookups run on every call, whatever the constant holds, because && is applied only
        // at the return.
        boolean isControl = ConstantsReader.getBoolean("controlGameOverBigAds", false);
        String controlTypeStr = OnlineConfig.getOnlineConfigParams("controlGameOverBigAds");
        int controlType = ValueConverter.toInt(controlTypeStr,0);
        return isControl && controlType == 0;
    }

    /**
     * Stub for action 3033 that only logs a not-implemented notice.
     */
    public static void trackVideoWithNameStatic() {
        ChannelLog.log(TAG, "暂无此方法，action = 3033，function = trackVideoWithNameStatic");
    }

    /**
     * Triggers a video ad request with no arguments (action 3064), unlike requestVideoStatic,
     * which passes a flag.
     */
    public static void requestVideoAdsStatic() {
        ChannelLog.log(TAG, "action = 3064, "
                + "function = requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideoAds();
    }

    /**
     * Reports whether removing video ads is open, as "1" or "0" (action 3082).
     */
    public static String isOpenRemoveVideoAdsStatic() {
        ChannelLog.log(TAG, "action = 3082, "
                + "function = isOpenRemoveVideoAds");
        return AdsManagerHelper.getInstance().isOpenRemoveVideosAds() ? "1" : "0";
    }

    /**
     * Shows an interstitial with a game, an interstitial name and a type (actions 3008, 3010,
     * 3011). Positional input gives game=arg1, name=arg2 and type fixed at "0". JSON input [game,
     * name, type] replaces all three.
     */
    public static void showInterstitialStatic(final String arg1, final String arg2, final String args) {
        String game = arg1;
        String interName = arg2;
        String type = "0";
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            game = jsonArray.optString(0);
            interName = jsonArray.optString(1);
            type =  jsonArray.optString(2);
            // An absent or empty type element falls back to "0", matching the positional default.
            type = TextUtils.isEmpty(type)?"0":type;
        }
        ChannelLog.log(TAG,"action = 3008,3010,3011, "
                + "function = showInterstitialStatic" +", "
                + "game" + " = " + game +", "
                + "interName" + " = " + interName+", "
                + "type" + " = " + type);
        AdsManagerHelper.getInstance().showInterstitial(game,interName,type);
    }

    /**
     * Decides whether the feed big ad should be shown with a delay, answering "1" or "0" (action
     * 3050). The channel-name test comes first and && short-circuits, so
     * isRealTimeShowBigAdsEnabled, with its log lines, runs only for channels whose name contains
     * the checked marker.
     */
    public static String getDelayShowBigAdsStatic() {
        ChannelLog.log(TAG,"action = 3050, "
                + "function = delayShowBigAdsStatic");
        boolean delayShowBigAds2;
        // 华为渠道且满足实时展示信息流大图条件时，直接延时展示
        if(UserApp.getAppChannelStatic().contains("huawei") && isRealTimeShowBigAdsEnabled()){
            delayShowBigAds2 = true;//华为渠道延时展示信息流大图
            UserApp.LogD(TAG,"游戏调用，华为市场，华为广告延时展示信息流大图。");
        }else{
            // Any other channel, or the matching channel with real-time showing off, defers to the
            // online boolean delayShowBigAds, converted with fallback false.
            String value = OnlineConfig.getOnlineConfigParams("delayShowBigAds");
            delayShowBigAds2 = ValueConverter.toBoolean(value,false);//是否延时展示信息流大图
        }
        UserApp.LogD(TAG,"游戏调用，判断是否延时展示信息流大图, return:" + delayShowBigAds2);
        return delayShowBigAds2 ? "1":"0";
    }

    /**
     * Dispatches an action code to its handler. arg1 and arg2 are positional values, and params is
     * a JSON-array string that handlers prefer when non-empty. Handlers that produce an answer
     * assign ret. All other handlers leave it "", which is also the answer for any code outside
     * the listed 3001 to 3084.
     */
    public static String handleAction( final int action, final String arg1, final String arg2, final String params) {
        String ret = "";
        switch (action) {
            case 3001:
                showBannerStatic(arg1, arg2, params);
                break;
            // 3002 and 3003 reuse showBannerStatic but blank positional arguments. 3002 keeps only
            // pos from arg1 and 3003 keeps neither, so without params those values take the
            // handler's fallbacks.
            case 3002:
                showBannerStatic(arg1, "", params);
                break;
            case 3003:
                showBannerStatic("", "", params);
                break;
            case 3004:
                showBannerWithDownSpaceStatic();
                break;
            case 3005:
                hideBannerStatic();
                break;
            case 3006:
                ret = getBannerSizeScale2(arg1,params);
                break;
            case 3007:
                setBannerDstYStatic(arg1,params);
                break;
            // 3008, 3010 and 3011 likewise share showInterstitialStatic with fewer positional
            // arguments each, while 3009 uses fixed defaults.
            case 3008:
                showInterstitialStatic(arg1,"",params);
                break;
            case 3009:
                showInterstitialWithDefaults();
                break;
            case 3010:
                showInterstitialStatic(arg1,arg2,params);
                break;
            case 3011:
                showInterstitialStatic("","",params);
                break;
            case 3012:
                ret = showInterstitialResultTyped(params);
                break;
            case 3013:
                ret = showInterstitialResultStatic(arg1,params);
                break;
            case 3014:
                ret = showInterstitialResultNamed(arg1,arg2,params);
                break;
            case 3015:
                ret = isInterstitialReadyTyped(arg1,arg2,params);
                break;
            case 3016:
                ret = isInterstitialReadyStatic(arg1,params);
                break;
            case 3017:
                showInterstitialExc(arg1,params);
                break;
            case 3018:
                closeInterstitialStatic();
                break;
            case 3019:
                ret = isSupportOfferWallAdsStatic();
                break;
            case 3020:
                requestOfferWallAdsStatic(arg1,params);
                break;
            case 3021:
                showOfferWallAdsPageStatic(arg1,params);
                break;
            case 3022:
                trackOfferWallAdsStatic(arg1,arg2,params);
                break;
            case 3023:
                ret = offWallAdsIsReadyStatic(arg1,params);
                break;
            case 3024:
                ret = isShowVideoStatic();
                break;
            case 3025:
                ret = isVideoReadyStatic();
                break;
            case 3026:
                ret = isCustomVideoReadyStatic(arg1,params);
                break;
            case 3027:
                requestVideoStatic(arg1,params);
                break;
            case 3028:
                ret = getVideoStatus();
                break;
            case 3029:
                setVideoButtonStatus();
                break;
            case 3030:
                showVideoStatic(arg1,params);
                break;
            case 3031:
                showVideoWithNameStatic();
                break;
            case 3032:
                trackVideoStaticByType(arg1,params);
                break;
            case 3033:
                trackVideoWithNameStatic();
                break;
            case 3034:
                trackVideoStaticByTypeGame(arg1,arg2,params);
                break;
            case 3035:
                isVideoDefaultShowStatic();
                break;
            case 3036:
                ret = getVideoFillInfoStatic();
                break;
            case 3037:
                ret = getAdsStatusStatic(arg1,arg2,params);
                break;
            case 3038:
                ret = showAdsStatic(params);
                break;
            case 3039:
                // JS game apps remove the widget through removeAdsWidget, and every other app type
                // through removeAdsWidgetStatic. Both read the same index arguments.
                if(AppType.JS_GAME_APP.equals(UserAppHelper.getAppTypeName())){
                    removeAdsWidget(arg1,params);
                }else{
                    removeAdsWidgetStatic(arg1,params);
                }
                break;
            case 3040:
                ret = createAdsWidget();
                break;
            case 3041:
                ret = loadAdsNew(params);
                break;
            case 3042:
                showAds(params);
                break;
            case 3043:
                setAdsVisibleStatic(arg1,arg2,params);
                break;
            case 3044:
                setAdsVisible(arg1,arg2,params);
                break;
            case 3045:
                setAdsWidgetRectNew(params);
                break;
            case 3046:
                setBigAdsViewColor(params);
                break;
            case 3047:
                showIconAds2();
                break;
            case 3048:
                ret = getShowOfflineAds();
                break;
            case 3049:
                ret = shouldShowGameOverBigAds();
                break;
            case 3050:
                ret = getDelayShowBigAdsStatic();
                break;
            case 3051:
                ret = getYinliuBigAds();
                break;
            case 3052:
                ret = isControlInsterAndBidAdsStatic();
                break;
            case 3053:
                ret = realTimeShowBigAdsStatic();
                break;
            case 3054:
                ret = loadAndShowNewIconAndStreamerAdsStatic(params);
                break;
            case 3055:
                removeNewIconAndStreamerAdsStatic(arg1,arg2,params);
                break;
            case 3056:
                showNatGameAd2(params);
                break;
            case 3057:
                hideNatGameAd2();
                break;
            case 3058:
                removeFeedAd();
                break;
            case 3059:
                ret = isShowWallPaperStatic();
                break;
            case 3060:
                goToWallpaperSettingStatic();
                break;
            case 3061:
                adsGameAdStatusCallBack2(params);
                break;
            case 3062:
                adsGameAdsApiStatic2(params);
                break;
            case 3063:
                ret = playVideoStatic2(arg1, arg2,params);
                break;
            case 3064:
                requestVideoAdsStatic();
                break;
            case 3065:
                ret = getBannerHeightStatic();
                break;
            case 3066:
                ret = isShowGameAdsBtnStatic();
                break;
            case 3067:
                ret = interstitialIsReadyStatic();
                break;
            case 3068:
                ret = isAdAZTestStatic2();
                break;
            case 3069:
                requestGameOverBigAdsStatic();
                break;
            case 3070:
                initFeedAdsStatic(arg1,arg2, params);
                break;
            case 3071:
                initGameOverBigAdsStatic();
                break;
            case 3072:
                ret = getDrawVideoButtonStatus2();
                break;
            case 3073:
                showDrawVideoStatic();
                break;
            case 3074:
                ret = getRewardAd();
                break;
            case 3075:
                setRemoveAdsStatic();
                break;
            case 3076:
                ret = getRemoveAdsState2();
                break;
            case 3077:
                setRestoreAdsStatic();
                break;
            case 3078:
                ret = isOpenRemoveAdsStatic();
                break;
            case 3079:
                setRemoveVideoAdsStatic();
                break;
            case 3080:
                setRestoreVideoAdsStatic();
                break;
            case 3081:
                ret = getRemoveVideoAdsState();
                break;
            case 3082:
                ret = isOpenRemoveVideoAdsStatic();
                break;
            case 3083:
                setAdsIntInterval2(arg1, params);
                break;
            case 3084:
                setAdsVideoIntInterval2(arg1, params);
                break;
        }
        return ret;
    }

    //隐藏banner
    public static void hideBannerStatic() {
        // Action 3005. No arguments are read; AdsManagerHelper hides whatever banner it holds.
        ChannelLog.log(TAG,"action = 3005, " + "function = hideBannerStatic");
        AdsManagerHelper.getInstance().hideBanner();
    }

    //设置banner纵坐标
    public static void setBannerDstYStatic(final String arg1, final String args) {
        // Action 3007. The vertical position comes from JSON index 0 or arg1, with 0 as the
        // fallback.
        int dstY = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            dstY = jsonArray.optInt(0, 0);
        } else {
            dstY = JsonArgParser.toInt(arg1, 0);
        }
        UserApp.LogD(TAG,"setBannerDstYStatic dstY = " + dstY);
        ChannelLog.log(TAG,"action = 3007, "
                + "function = setBannerDstYStatic"+", "
                + "dstY" + " = " + dstY);
        AdsManagerHelper.getInstance().setBannerDstY(dstY);
    }

    //展示插屏广告
    public static String showInterstitialResultStatic(final String arg1, final String args) {
        // Shows an interstitial for a game with an empty name and type "0", and returns "1" if
        // AdsManagerHelper reports it was shown (action 3013).
        String game = arg1;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            game = jsonArray.optString(0);
        }
        ChannelLog.log(TAG,"action = 3013, "
                + "function = showInterstitialResult"+", "
                + "game" + " = " + game);
        boolean ifSuccess = AdsManagerHelper.getInstance().showInterstitialResult(game,"","0");
        return ifSuccess ? "1" : "0";
    }

    /**
     * Restores ads after removal (action 3077); counterpart of setRemoveAdsStatic.
     */
    public static void setRestoreAdsStatic() {
        ChannelLog.log(TAG, "action = 3077, "
                + "function = setRestoreAdsStatic");
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    /**
     * The answer is always "0" here (action 3059); nothing is queried.
     */
    public static String isShowWallPaperStatic() {
        ChannelLog.log(TAG, "action = 3059, "
                + "function = isShowWallPaperStatic");
        return "0";
    }

    /**
     * Checks interstitial readiness for a game with type "0" (action 3016). The game is arg1
     * unless JSON index 0 supplies it.
     */
    public static String isInterstitialReadyStatic(final String arg1, final String args) {
        String game = arg1;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            game = jsonArray.optString(0);
        }
        UserApp.LogD(TAG,"isInterstitialReadyStatic---game:" + game);
        ChannelLog.log(TAG,"action = 3016, "
                + "function = isInterstitialReadyStatic"+", "
                + "game" + " = " + game);
        boolean ifReady = AdsManagerHelper.getInstance().interstitialIsReady(game,"0");
        return ifReady ? "1" : "0";
    }

    /**
     * Removes video ads (action 3079); getRemoveVideoAdsState reads the resulting state.
     */
    public static void setRemoveVideoAdsStatic() {
        ChannelLog.log(TAG, "action = 3079, "
                + "function = setRemoveVideoAdsStatic");
        AdsManagerHelper.getInstance().setRemoveVideoAds();
    }

    /**
     * Reports readiness of the default video as "1" or "0" (action 3025); isCustomVideoReadyStatic
     * is the flag-selected variant.
     */
    public static String isVideoReadyStatic() {
        ChannelLog.log(TAG,"action = 3025, "
                + "function = isVideoReadyStatic");
        boolean ifReady =  AdsManagerHelper.getInstance().isVideoReady();
        return ifReady ? "1" : "0" ;
    }

    /**
     * Returns the remove-video-ads state integer as text (action 3081).
     */
    public static String getRemoveVideoAdsState() {
        ChannelLog.log(TAG, "action = 3081, "
                + "function = getRemoveVideoAdsState");
        int state = AdsManagerHelper.getInstance().getRemoveVideoAds();
        return String.valueOf(state);
    }

    /**
     * Sets the video interstitial interval from JSON index 0 or arg1, with fallback 0 (action
     * 3084). The unit is whatever AdsManagerHelper expects.
     */
    public static void setAdsVideoIntInterval2(final String arg1, final String args) {
        int videoInters = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            videoInters = jsonArray.optInt(0, 0);
        } else {
            videoInters = JsonArgParser.toInt(arg1, 0);
        }
        ChannelLog.log(TAG,"action = 3084, "
                + "function = setAdsVideoIntInterval"+", "
                + "videoInters" + " = " + videoInters);
        AdsManagerHelper.getInstance().setAdsVideoIntInterval(videoInters);
    }

    /**
     * Stub for action 3004 that only logs a not-implemented notice.
     */
    public static void showBannerWithDownSpaceStatic(){
        ChannelLog.log(TAG,"暂无此方法，action = 3004，function = showBannerWithDownSpaceStatic");
    }

    /**
     * Exposes isControlInsterAndBidAds to the game as "1"/"0" (action 3052). It is the same flag
     * shouldShowGameOverBigAds uses internally.
     */
    public static String isControlInsterAndBidAdsStatic() {
        ChannelLog.log(TAG,"action = 3052, "
                + "function = isControlInsterAndBidAds");
        return  isControlInsterAndBidAds() ? "1" : "0";
    }

    /**
     * Reports offer-wall support as "1"/"0" (action 3019).
     */
    public static String isSupportOfferWallAdsStatic() {
        ChannelLog.log(TAG, "action = 3019, "
                + "function = isSupportOfferWallAdsStatic");
        boolean isSupport = AdsManagerHelper.getInstance().isSupportOfferWallAds();
        return isSupport ? "1" : "0";
    }

    /**
     * Tracks an offer-wall event (action 3022). The JSON form is [adsCode, type]. The positional
     * form uses arg1 as the code, with null turned into "", and arg2 parsed as an int with
     * fallback 0.
     */
    public static void trackOfferWallAdsStatic(final String arg1, final String arg2, final String args) {
        String adsCode = arg1;
        int type = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            adsCode = jsonArray.optString(0);
            type = jsonArray.optInt(1,0);
        } else {
            adsCode = adsCode == null ? "" : adsCode;
            type = JsonArgParser.toInt(arg2,0);
        }
        UserApp.LogD(TAG,"trackOfferWallAdsStatic adsCode = " + adsCode + ",type = " + type);
        ChannelLog.log(TAG,"action = 3022, "
                + "function = trackOfferWallAdsStatic"+", "
                + "adsCode" + " = " + adsCode + ", "
                + "type" + " = " + type);
        AdsManagerHelper.getInstance().trackOfferWallAds(adsCode,type);
    }

    /**
     * Shows a named interstitial with type "0" and returns success as "1"/"0" (action 3014). Here
     * the second parameter is the positional interstitial name, and the third carries the JSON
     * array [game, name].
     */
    public static String showInterstitialResultNamed(final String arg1, final String args, final String params) {
        String game = arg1;
        String interName = args;
        if (!TextUtils.isEmpty(params)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(params);
            game = jsonArray.optString(0);
            interName = jsonArray.optString(1);
        }
        ChannelLog.log(TAG,"action = 3014, "
                + "function = showInterstitialResult"+", "
                + "game" + " = " + game +", "
                + "interName" + " = " + interName);
        boolean ifSuccess = AdsManagerHelper.getInstance().showInterstitialResult(game,interName,"0");
        return ifSuccess ? "1" : "0";
    }

    /**
     * Returns the draw-video button status integer as text (action 3072).
     */
    public static String getDrawVideoButtonStatus2() {
        ChannelLog.log(TAG, "action = 3072, "
                + "function = getDrawVideoButtonStatusStatic");
        int status = AdsManagerHelper.getInstance().getDrawVideoButtonStatus();
        return String.valueOf(status);
    }

    /**
     * Checks interstitial readiness for a game and type (action 3015). From JSON [game, type], an
     * empty type becomes "0". From positional input, the type is arg as given, so an empty arg
     * reaches AdsManagerHelper as "".
     */
    public static String isInterstitialReadyTyped(final String game, final String arg, final String paramsIn) {
        String _game = game;
        String _type = arg;
        if (!TextUtils.isEmpty(paramsIn)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(paramsIn);
            _game = jsonArray.optString(0);
            _type =  jsonArray.optString(1);
            _type = TextUtils.isEmpty(_type)?"0":_type;
        }
        UserApp.LogD(TAG,"isInterstitialReadyStatic---game:" + _game + ",type:" + _type);
        ChannelLog.log(TAG,"action = 3015, "
                + "function = isInterstitialReadyStatic"+", "
                + "game" + " = " + _game + ", "
                + "type" + " = " + _type);
        boolean ifReady = AdsManagerHelper.getInstance().interstitialIsReady(_game,_type);
        return ifReady ? "1" : "0";
    }

    /**
     * Readiness of the default interstitial, with an empty game and type "0" (action 3067).
     * shouldShowGameOverBigAds performs the same check.
     */
    public static String interstitialIsReadyStatic() {
        ChannelLog.log(TAG,"action = 3067, "
                + "function = interstitialIsReadyStatic");
        boolean ifReady = AdsManagerHelper.getInstance().interstitialIsReady("","0");
        return ifReady ? "1" : "0";
    }

    /**
     * Initialises feed ads with start-scene and over-scene counts (action 3070). The JSON form is
     * [start, over]; the positional form is arg1 and arg2. Each value falls back to 0.
     */
    public static void initFeedAdsStatic(final String arg1, final String arg2, final String args) {
        int startSceneCount = 0;
        int overSceneCount = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            startSceneCount = jsonArray.optInt(0,0);
            overSceneCount = jsonArray.optInt(1,0);
        } else {
            startSceneCount = JsonArgParser.toInt(arg1, 0);
            overSceneCount = JsonArgParser.toInt(arg2, 0);
        }
        ChannelLog.log(TAG,"action = 3070, "
                + "function = initFeedAdsStatic"+", "
                + "startSceneCount" + " = " + startSceneCount + ", "
                + "overSceneCount" + " = " + overSceneCount);
        FeedAdsGameHelper.initFeedAdsStatic(startSceneCount,overSceneCount);
    }

    /**
     * Removes an ad widget by index through C2dxAdsViewHelper.removeAdsWidget. handleAction routes
     * action 3039 here only for JS game apps.
     */
    public static void removeAdsWidget(final String arg1, final String args) {
        int index = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            index = jsonArray.optInt(0, 0);
        } else {
            index = JsonArgParser.toInt(arg1, 0);
        }
        ChannelLog.log(TAG,"action = 3039, "
                + "function = removeAdsWidget"+", "
                + "index" + " = " + index);
        C2dxAdsViewHelper.removeAdsWidget(index);
    }

    /**
     * Forwards a download package name, a video material id and a video file URL to
     * AdsManagerHelper (action 3062). Only the JSON form [package, materialId, url] is read, and
     * missing elements become "".
     */
    public static void adsGameAdsApiStatic2(final String params) {
        String downPackageName = "";
        String videoMaterialId = "";
        String videoFileUrl = "";
        if (!TextUtils.isEmpty(params)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(params);
            downPackageName = jsonArray.optString(0);
            videoMaterialId = jsonArray.optString(1);
            videoFileUrl = jsonArray.optString(2);
        }
        ChannelLog.log(TAG,"action = 3062, "
                + "function = adsGameAdsApiStatic"+", "
                + "downPackageName" + " = " + downPackageName+", "
                + "videoMaterialId" + " = " + videoMaterialId+", "
                + "url" + " = " + videoFileUrl);
        AdsManagerHelper.getInstance().adsGameAdsApiStatic(downPackageName,videoMaterialId,videoFileUrl);
    }

    /**
     * Shows icon ads (action 3047).
     */
    public static void showIconAds2() {
        ChannelLog.log(TAG, "action = 3047, "
                + "function = showIconAds");
        AdsManagerHelper.getInstance().showIconAds();
    }

    /**
     * Reports whether video may be shown, as "1"/"0" (action 3024).
     */
    public static String isShowVideoStatic() {
        ChannelLog.log(TAG, "action = 3024, "
                + "function = isShowVideoStatic");
        boolean ret = AdsManagerHelper.getInstance().isShowVideo();
        return ret ? "1" : "0";
    }

    /**
     * Exposes isRealTimeShowBigAdsEnabled as "1"/"0" (action 3053). Unlike
     * getDelayShowBigAdsStatic, it applies no channel test.
     */
    public static String realTimeShowBigAdsStatic() {
        ChannelLog.log(TAG, "action = 3053, "
                + "function = realTimeShowBigAds");
        return isRealTimeShowBigAdsEnabled() ? "1" : "0";
    }

    /**
     * Sets the colours of a big feed ad view (action 3046). It reads JSON [index, title,
     * titleColor, actionBackgroundColor, actionTextColor], with defaults of 0 and "".
     */
    public static void setBigAdsViewColor(final String params) {
        int index = 0;
        String title = "";
        int titleColor = 0;
        int actionBackgroundColor = 0;
        int actionTextColor = 0;
        if (!TextUtils.isEmpty(params)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(params);
            index = jsonArray.optInt(0, 0);
            title = jsonArray.optString(1);
            titleColor = jsonArray.optInt(2,0);
            actionBackgroundColor = jsonArray.optInt(3,0);
            actionTextColor = jsonArray.optInt(4,0);
        }
        // The log labels the three colours r, g and b, but they carry titleColor,
        // actionBackgroundColor and actionTextColor in that order; read logs with that mapping.
        ChannelLog.log(TAG,"action = 3046, "
                + "function = setBigAdsViewColor"  +", "
                + "index" + " = " + index  +", "
                + "name" + " = " + title  +", "
                + "r" + " = " + titleColor +", "
                + "g" + " = " + actionBackgroundColor +", "
                + "b" + " = " + actionTextColor);
        C2dxAdsViewHelper.setBigAdsViewColor(index,title,titleColor,actionBackgroundColor,actionTextColor);
    }

    /**
     * Stub for action 3029 that only logs a not-implemented notice.
     */
    public static void setVideoButtonStatus(){
        ChannelLog.log(TAG,"暂无此方法，action = 3029，function = setVideoButtonStatus");
    }

    /**
     * Checks offer-wall readiness for an ads code (action 3023). The code comes from JSON index 0
     * or arg1, with null turned into "".
     */
    public static String offWallAdsIsReadyStatic(final String arg1, final String args) {
        String adsCode = arg1;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            adsCode = jsonArray.optString(0);
        } else {
            adsCode = adsCode == null ? "":adsCode;
        }
        UserApp.LogD(TAG,"offWallAdsIsReadyStatic adsCode = " + adsCode);
        ChannelLog.log(TAG,"action = 3023, "
                + "function = offWallAdsIsReadyStatic"+", "
                + "adsCode" + " = " + adsCode);
        boolean ifSuccess = AdsManagerHelper.getInstance().offWallAdsIsReady(adsCode);
        return ifSuccess ? "1" : "0";
    }

    /**
     * Sets the interstitial interval from JSON index 0 or arg1, with fallback 0 (action 3083). The
     * video counterpart is setAdsVideoIntInterval2.
     */
    public static void setAdsIntInterval2(final String arg1, final String args) {
        int inters = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            inters = jsonArray.optInt(0, 0);
        } else {
            inters = JsonArgParser.toInt(arg1, 0);
        }
        ChannelLog.log(TAG, "action = 3083, "
                + "function = setAdsIntInterval"+", "
                + "inters" + " = " + inters);
        AdsManagerHelper.getInstance().setAdsIntInterval(inters);
    }

    /**
     * True only when isHwPps reports payment enabled and the local constant RealTimeShowBigAds is
     * true. The debug line is logged only in the true case.
     */
    private static boolean isRealTimeShowBigAdsEnabled() {
        // isHwPps is evaluated first and unconditionally, so its log line appears on every call,
        // even when the constant is false.
        final boolean hwppsPermission = isHwPps();
        final boolean confirm = ConstantsReader.getBoolean("RealTimeShowBigAds",false);
        if (hwppsPermission && confirm) {
            UserApp.LogD(TAG,"规则判断，当前信息流大图需要：实时请求，实时展示");
            return true;
        }
        return false;
    }

    /**
     * Delegates to UserAppHelper.isPayEnabled and logs the check. It supplies the permission half
     * of isRealTimeShowBigAdsEnabled.
     */
    private static boolean isHwPps(){
        ChannelLog.log(TAG,"isHWPPS");
        return UserAppHelper.isPayEnabled();
    }

    /**
     * Decides whether the promotional feed big ad may show (action 3051). The online parameter
     * showYinliuBigAds must convert to 0, and the default answer is "0".
     */
    public static String getYinliuBigAds() {
        ChannelLog.log(TAG,"action = 3051, "
                + "function = showYinliuBigAdsStatic");
        UserApp.LogD(TAG, "游戏调用是否能展示引流信息流showYinliuBigAdsStatic");
        String showYinliuBigAds = "0";
        String value = OnlineConfig.getOnlineConfigParams("showYinliuBigAds");
        UserApp.LogD(TAG, "引流信息流showYinliuBigAds:"+value);
        // The fallback here is 1, so only a value converting to 0 continues to the live-time
        // check; any other result leaves the answer "0".
        int valueInt = ValueConverter.toInt(value,1);
        UserApp.LogD(TAG, "引流信息流value:"+valueInt);
        if(valueInt == 0){
            String delayTimeStr = OnlineConfig.getOnlineConfigParams("showYinliuDelayTime");
            // The delay stays 600 when the online parameter is empty; otherwise it is converted,
            // also with fallback 600.
            int delayTime = 600;
            if(!TextUtils.isEmpty(delayTimeStr)){
                delayTime = ValueConverter.toInt(delayTimeStr,600);
            }
            UserApp.LogD(TAG, "引流信息流showYinliuDelayTime:"+delayTimeStr);

            // Live time is converted with fallback 0 and compared inclusively. With a delay of
            // 600, a live time of 599 leaves "0" and 600 returns "1".
            int liveTime = ValueConverter.toInt(ListenerHub.getInstance().getLiveTime(),0);
            UserApp.LogD(TAG, "引流信息流liveTime:"+liveTime);
            if(liveTime >= delayTime){
                showYinliuBigAds = "1";
                UserApp.LogD(TAG, "引流信息流开");
            }
        }
        return showYinliuBigAds;
    }

    /**
     * Passes an ad status report (upload type, pid, revenue) from the game to AdsManagerHelper
     * (action 3061). Only the JSON form is read, and each element is "" when missing. Revenue
     * stays a string.
     */
    public static void adsGameAdStatusCallBack2(final String params) {
        String upType = "";
        String pid = "";
        String revenue = "";
        if (!TextUtils.isEmpty(params)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(params);
            upType = jsonArray.optString(0);
            pid = jsonArray.optString(1);
            revenue = jsonArray.optString(2);
        }
        ChannelLog.log(TAG,"action = 3061, "
                + "function = adsGameAdStatusCallBack"+", "
                + "upType" + " = " + upType+", "
                + "pid" + " = " + pid+", "
                + "revenue" + " = " + revenue);
        AdsManagerHelper.getInstance().adsGameAdStatusCallBack(upType,pid,revenue);
    }

    /**
     * Shows an interstitial and returns success as "1"/"0" (action 3012), reading everything from
     * JSON [game, name, type]. Without params, game and name are "" and type is "0".
     */
    public static String showInterstitialResultTyped(final String paramsIn) {
        String game = "";
        String interName = "";
        String type = "0";
        if (!TextUtils.isEmpty(paramsIn)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(paramsIn);
            game = jsonArray.optString(0);
            interName = jsonArray.optString(1);
            type =  jsonArray.optString(2);
            if(TextUtils.isEmpty(type)){
                type = "0";
            }
        }
        ChannelLog.log(TAG,"action = 3012, "
                + "function = showInterstitialResult"+", "
                + "game" + " = " + game +", "
                + "interName" + " = " + interName +", "
                + "type" + " = " + type);
        boolean ifSuccess = AdsManagerHelper.getInstance().showInterstitialResult(game,interName,type);
        return ifSuccess ? "1" : "0";
    }

    /**
     * Returns the video reward status string exactly as AdsManagerHelper provides it (action
     * 3074), with no "1"/"0" mapping here.
     */
    public static String getRewardAd() {
        ChannelLog.log(TAG, "action = 3074, "
                + "function = getRewardAd");
        String ifSuccess = AdsManagerHelper.getInstance().getVideoRewardStatus();
        return ifSuccess;
    }

    /**
     * Hides the native game ad shown by showNatGameAd2 (action 3057).
     */
    public static void hideNatGameAd2() {
        ChannelLog.log(TAG,"游戏调用 action = 3057, function = hideNatGameAd");
        AdsManagerHelper.getInstance().hideNatGameAd();
    }

    /**
     * Reports whether the game ads button should show, as "1"/"0" (action 3066).
     */
    public static String isShowGameAdsBtnStatic() {
        ChannelLog.log(TAG,"action = 3066, "
                + "function = isShowGameAdsBtnStatic");
        boolean ifShowBtn = AdsManagerHelper.getInstance().isShowGameAdsBtn();
        return ifShowBtn ? "1" : "0";
    }

    /**
     * Initialises game-over big feed ads through FeedAdsGameHelper (action 3071).
     */
    public static void initGameOverBigAdsStatic() {
        ChannelLog.log(TAG,"action = 3071, "
                + "function = initGameOverBigAdsStatic");
        FeedAdsGameHelper.initGameOverBigAdsStatic();
    }

    /**
     * Shows an interstitial with an empty game, an empty name and type "0" (action 3009). No
     * arguments are read.
     */
    public static void showInterstitialWithDefaults() {
        ChannelLog.log(TAG,"action = 3009, "
                + "function = showInterstitialStatic");
        AdsManagerHelper.getInstance().showInterstitial("","","0");
    }

    /**
     * Removes an ad widget by index through the static C2dx entry point. handleAction routes
     * action 3039 here for every app type except JS game apps.
     */
    public static void removeAdsWidgetStatic(final String arg1, final String args) {
        int index = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            index = jsonArray.optInt(0, 0);
        } else {
            index = JsonArgParser.toInt(arg1, 0);
        }
        ChannelLog.log(TAG,"action = 3039, "
                + "function = removeAdsWidgetStatic"+", "
                + "index" + " = " + index);
        C2dxAdsViewHelper.removeAdsWidgetStatic(index);
    }

    /**
     * Opens the offer-wall page for an ads code (action 3021). The code comes from JSON index 0 or
     * arg1, with null turned into "".
     */
    public static void showOfferWallAdsPageStatic(final String arg1, final String args) {
        String adsCode = arg1;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            adsCode = jsonArray.optString(0);
        } else {
            adsCode = adsCode == null ? "" : adsCode;
        }
        UserApp.LogD(TAG,"showOfferWallAdsPageStatic adsCode = " + adsCode);
        ChannelLog.log(TAG,"action = 3021, "
                + "function = showOfferWallAdsPageStatic"+", "
                + "adsCode" + " = " + adsCode);
        AdsManagerHelper.getInstance().showOfferWallAdsPage(adsCode);
    }

    /**
     * Closes the interstitial (action 3018).
     */
    public static void closeInterstitialStatic() {
        ChannelLog.log(TAG,"action = 3018, "
                + "function = closeInterstitialStatic");
        AdsManagerHelper.getInstance().closeInterstitial();
    }

    /**
     * Tracks a video event by type with an empty game name (action 3032).
     * trackVideoStaticByTypeGame is the variant that passes a game.
     */
    public static void trackVideoStaticByType(final String arg1, final String args) {
        int type = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            type = jsonArray.optInt(0, 0);
        } else {
            type = JsonArgParser.toInt(arg1, 0);
        }
        ChannelLog.log(TAG,"action = 3032, "
                + "function = trackVideoStaticByType"+", "
                + "type" + " = " + type);
        AdsManagerHelper.getInstance().trackVideo(type,"");
    }

    /**
     * Action 3060 is only logged; no settings screen is opened here.
     */
    public static void goToWallpaperSettingStatic() {
        ChannelLog.log(TAG, "action = 3060, "
                + "function = goToWallpaperSettingStatic");
    }

    /**
     * Loads and shows an icon/streamer ad through EventTracker and returns its result as text
     * (action 3054). The JSON layout is [adKey, type, x, y, maxW, maxH], whereas the removal call
     * uses [adKey, index]. With empty args, the key is "" and all numbers are 0.
     */
    public static String loadAndShowNewIconAndStreamerAdsStatic(final String args) {
        int type = 0;
        int x = 0;
        int y = 0;
        int maxW = 0;
        int maxH = 0;
        String adKey = "";
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            adKey = jsonArray.optString(0);
            type = jsonArray.optInt(1, 0);
            x = jsonArray.optInt(2,0);
            y = jsonArray.optInt(3,0);
            maxW = jsonArray.optInt(4,0);
            maxH = jsonArray.optInt(5,0);
        }
        UserApp.LogD(TAG,"showNewIconAndStreamerAdsStatic"+
                " adKey:" + adKey +
                " type:" + type +
                " x:" + x +
                " y:" + y +
                " width:" + maxW +
                " height:" + maxH);
        ChannelLog.log(TAG,"action = 3054, "
                + "function = loadAndShowNewIconAndStreamerAdsStatic"+", "
                + "adKey" + " = " + adKey+", "
                + "type" + " = " + type +", "
                + "x" + " = " + x +", "
                + "y" + " = " + y+", "
                + "width" + " = " + maxW+", "
                + "height" + " = " + maxH);
        return String.valueOf(EventTracker.getInstance().loadAndShowNewIconAndStreamerAd(adKey,type,x,y,maxW,maxH));
    }

    /**
     * Non-static counterpart of setAdsVisibleStatic (action 3044), with the same inputs and
     * fallbacks, forwarding to C2dxAdsViewHelper.setAdsVisible.
     */
    public static void setAdsVisible(final String arg1, final String arg2, final String args) {
        int index = 0;
        boolean visible = false;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            index = jsonArray.optInt(0, 0);
            visible = jsonArray.optBoolean(1,false);
        } else {
            index = JsonArgParser.toInt(arg1, 0);
            visible = JsonArgParser.toBoolean(arg2, false);
        }
        UserApp.LogD(TAG,"setAdsVisible index = " + index + "visible = " + visible);
        ChannelLog.log(TAG,"action = 3044, "
                + "function = setAdsVisible"+", "
                + "index" + " = " + index+", "
                + "visible" + " = " + visible);
        C2dxAdsViewHelper.setAdsVisible(index,visible);
    }

    /**
     * Creates an ad widget and returns C2dxAdsViewHelper's result as text (action 3040). No
     * arguments are read.
     */
    public static String createAdsWidget() {
        ChannelLog.log(TAG,"action = 3040, "
                + "function = createAdsWidget");
        return String.valueOf(C2dxAdsViewHelper.createAdsWidget());
    }

    /**
     * Removes ads (action 3075). setRestoreAdsStatic restores them and getRemoveAdsState2 reads
     * the state.
     */
    public static void setRemoveAdsStatic() {
        ChannelLog.log(TAG, "action = 3075, "
                + "function = setRemoveAdsStatic");
        AdsManagerHelper.getInstance().setRemoveAds();
    }

    /**
     * Returns the banner size scale for a position as float text, so 1.5f becomes "1.5" (action
     * 3006). pos comes from JSON index 0 or arg1, with fallback 0.
     */
    public static String getBannerSizeScale2(final String arg1, final String args) {
        int pos = 0;
        if (!TextUtils.isEmpty(args)) {
            final JSONArray jsonArray = JsonArgParser.toJsonArray(args);
            pos = jsonArray.optInt(0, 0);
        } else {
            pos = JsonArgParser.toInt(arg1, 0);
        }
        ChannelLog.log(TAG,"action = 3006, "
                + "function = getBannerSizeScale"+", "
                + "pos" + " = " + pos);
        float bannerScale = AdsManagerHelper.getInstance().getBannerSizeScale(pos);
        return String.valueOf(bannerScale);
    }

    /**
     * Shows a draw video (action 3073); getDrawVideoButtonStatus2 reports the related button
     * state.
     */
    public static void showDrawVideoStatic() {
        ChannelLog.log(TAG, "action = 3073, "
                + "function = showDrawVideoStatic");
        AdsManagerHelper.getInstance().showDrawVideo();
    }

}
