/*
 * Static bridge that a game drives by integer action code: handleAction maps each code from 2001
 * to 2032 to one method here and returns that method's string, or "" for codes that only trigger
 * work. Query methods answer at once with "1"/"0" flags or numeric strings, built from constants,
 * remote config, privacy and age helpers. Action methods fetch the current context from the
 * UserAppHelper singleton, cast it to Activity, and usually post their work to its UI thread.
 * Their results reach the game later through GivenGiftReceiver callbacks, not through the return
 * value. Several codes only write a log line.
 */
package app.dalranex;

import app.lifecycle.UserAppHelper;
import app.lifecycle.ConstantsReader;

import app.privacy.PrivacyHelper;
import app.privacy.GdprHelper;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.common.route.certification.CertificationResultCallback;
import com.common.route.privacy.NewGDPRDelegate;

import app.channel.AppLog;
import app.channel.AppInfoPageConfig;

import app.certification.GameBanHaoHelper;
import app.certification.AgeLimitHelper;
import com.common.route.sensitiveword.SensitiveWordProvider;
import app.lifecycle.ModuleRegistry;
import app.certification.CertificationDispatcher;
import app.certification.PrivacyRecallHelper;

import app.resource.GivenGiftReceiver;

import app.config.RemoteConfig;

import app.json.JsonArgParser;

import java.util.Locale;

import org.json.JSONArray;

/**
 * 游戏桥接逻辑辅助类
 */
public class DalraNexHelper3 {

    /**
     * Action 2024 has no behaviour beyond this log line; handleAction returns "" for it.
     */
    public static void showAllowedUserATTrack() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 2024，function = showAllowedUserATTrackStatic");
    }

    public static String getUnderAgeLimitLevel() {
        AppLog.log("DalraNexHelper", "action = 2018, function = getUnderAgeLimitLevelStatic");
        // The level is reported only when the under-age icon would be visible, and is 0 otherwise.
        // For example, with app local "0", country code "cn" and ShowUnderAgeIcon true, the
        // helper's level is used; with country "us" the result is "0".
        int level = isUnderAgeIconVisible() ? AgeLimitHelper.getUnderAgeLimitLevel() : 0;
        AppLog.log("DalraNexHelper", "getUnderAgeLimitLevelStatic---level:" + level);
        return String.valueOf(level);
    }

    /**
     * Action 2023 only logs and returns nothing to the game.
     */
    public static void getATTrackState() {
        AppLog.log("DalraNexHelper", "暂无此方法，action = 2023，function = getATTrackStateStatic");
    }

    public static void showGameBanHao() {
        AppLog.log("DalraNexHelper", "action = 2022, function = showGameBanHao");
        UserApp.LogD("DalraNexHelper", "showGameBanHao,游戏调用展示版本信息web");
        // Without a context the banner page is not shown and the game gets no signal.
        if (UserAppHelper.getInstance().getContext() == null) {
            return;
        }
        ((Activity) UserAppHelper.getInstance().getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameBanHaoHelper.showBanHaoWeb(UserAppHelper.getInstance().getContext());
            }
        });
    }

    public static void gotoPrivacyPolicy() {
        AppLog.log("DalraNexHelper", "action = 2004, function = gotoPrivacyPolicyStatic");
        // Forwards the current context, cast to Activity, to the privacy helper.
        PrivacyHelper.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getContext());
    }

    public static String getAppInfoPageVersion() {
        AppLog.log("DalraNexHelper", "action = 2008, function = getAppInfoPageVersion");
        // Returns "2" when the new info page is configured and "1" otherwise.
        return String.valueOf(AppInfoPageConfig.isNewPage() ? 2 : 1);
    }

    public static String isShowRealNameRegistration() {
        AppLog.log("DalraNexHelper", "action = 2009, function = isShowRealNameRegistration");
        // Reads the ShowRealNameRegistration constant with a second argument of true and maps it
        // to "1" or "0".
        return ConstantsReader.getBooleanConstant("ShowRealNameRegistration", true) ? "1" : "0";
    }

    public static String isShowUserProtocol() {
        AppLog.log("DalraNexHelper", "action = 2005, function = isShowUserProtocolStatic");
        // Same "1"/"0" mapping as above, applied to the isShowUserProtocol constant.
        return ConstantsReader.getBooleanConstant("isShowUserProtocol", true) ? "1" : "0";
    }

    public static String getShiLingTiShi() {
        AppLog.log("DalraNexHelper", "action = 2016, function = getShiLingTiShiStatic");
        // Type 1 makes buildShiLingTiShi strip newlines, so this returns the single-line form of
        // the age notice.
        return buildShiLingTiShi(1);
    }

    private static boolean isUnderAgeIconVisible() {
        // hasNoIcon is true when the app local is anything but "0" or the device country is not
        // "cn" (compared case-insensitively).
        boolean hasNoIcon = !TextUtils.equals(DalraNexHelper6.getAppLocal(), "0") || !"cn".equalsIgnoreCase(DevicesUtils.getCountryCode(UserApp.curApp()));
        // The icon is visible only when local is "0", country is "cn" and the ShowUnderAgeIcon
        // constant is true. This check is shared by the age level, the icon flag and the age
        // notice text.
        return !hasNoIcon && ConstantsReader.getBooleanConstant("ShowUnderAgeIcon", true);
    }

    /**
     * Action 2013 opens the certification flow with the second argument true. It reports 1 or 0 to
     * onShowCertificationResult, and reports nothing when there is no context.
     */
    public static void showCertification() {
        AppLog.log("DalraNexHelper", "action = 2013, function = showCertification");
        UserApp.LogD("DalraNexHelper", "showCertification,游戏调用实名认证");
        if (UserAppHelper.getInstance().getContext() == null) {
            return;
        }
        ((Activity) UserAppHelper.getInstance().getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CertificationDispatcher.checkCertificationForResult(UserApp.curApp(), true, new CertificationResultCallback() {
                    @Override
                    public void onResult(boolean isCertificated, boolean isShowing) {
                        GivenGiftReceiver.onShowCertificationResult(isCertificated ? 1 : 0);
                    }
                });
            }
        });
    }

    public static void checkThirdSensitiveInfo(String params) {
        int type = 0;
        String extra = "";
        String callback = "";
        if (!TextUtils.isEmpty(params)) {
            // params is read as a JSON array of the form [type, extra, callback]. Missing elements
            // become 0 or empty strings through optInt and optString.
            JSONArray json = JsonArgParser.parseArray(params);
            type = json.optInt(0, 0);
            extra = json.optString(1);
            callback = json.optString(2);
        }
        // The log labels extra as checkInfo and callback as scene. These are the same values
        // passed on to the provider.
        AppLog.log("DalraNexHelper", "action = 2031, function = checkThirdSensitiveInfoStatic, type = " + type + ", checkInfo = " + extra + ", scene = " + callback);
        // The sensitive-word provider is looked up by class from the module registry. Its
        // asynchronous reply goes through onThirdSensitiveInfoChecked to the game.
        ModuleRegistry.getInstance().getProvider(SensitiveWordProvider.class).checkThirdSensitiveInfo(type, extra, callback, msg -> onThirdSensitiveInfoChecked(msg));
    }

    /**
     * Action 2011 answers whether the game still needs to show certification. 1 means not yet
     * certificated, and 0 means no action is needed.
     */
    public static void checkNeedCertification() {
        AppLog.log("DalraNexHelper", "action = 2011, function = checkNeedCertification");
        UserApp.LogD("DalraNexHelper", "checkCertificationBtb,游戏调用实名认证检测");
        // Locale.ENGLISH keeps upper-casing stable on devices with other default locales, such as
        // those where i does not map to I.
        String channelUpperCase = UserApp.getAppChannelStatic().toUpperCase(Locale.ENGLISH);
        UserApp.LogD("DalraNexHelper", "渠道大写：" + channelUpperCase);
        // Only OPPO channels that are not marked OVERSEA or FOREIGN run the check. For example,
        // "oppo_cn" becomes "OPPO_CN" and is checked, while "OPPO_OVERSEA" reports 0 at once.
        if (channelUpperCase.contains("OPPO") && !channelUpperCase.contains("OVERSEA") && !channelUpperCase.contains("FOREIGN")) {
            UserApp.LogD("DalraNexHelper", "调用检测认证结果");
            if (UserAppHelper.getInstance().getContext() == null) {
                // Unlike the other certification actions, a missing context still produces a
                // callback here, with the value 0.
                GivenGiftReceiver.onCheckNeedCertificationResult(0);
                return;
            }
            ((Activity) UserAppHelper.getInstance().getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CertificationDispatcher.checkCertificationForResult(UserApp.curApp(), false, new CertificationResultCallback() {
                        @Override
                        public void onResult(boolean isCertificated, boolean isShowing) {
                            UserApp.LogD("DalraNexHelper", "调用检测认证结果 isCertificated：" + isCertificated);
                            // The flag is inverted: a certificated user yields 0 and an
                            // uncertificated one yields 1.
                            GivenGiftReceiver.onCheckNeedCertificationResult(!isCertificated ? 1 : 0);
                        }
                    });
                }
            });
        } else {
            UserApp.LogD("DalraNexHelper", "回调游戏不需要显示实名认证");
            GivenGiftReceiver.onCheckNeedCertificationResult(0);
        }
    }

    public static String isRequestLocationInEeaOrUnknown() {
        AppLog.log("DalraNexHelper", "action = 2025, function = isRequestLocationInEeaOrUnknownStatic");
        // Maps the EEA-or-unknown location check to "1" or "0".
        return GdprHelper.isLocationInEeaOrUnknown() ? "1" : "0";
    }

    public static void showGDPRDialog() {
        AppLog.log("DalraNexHelper", "action = 2026, function = showGDPRDialogStatic");
        ((Activity) UserAppHelper.getInstance().getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NewGDPRDelegate delegate = new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int requestType, int stateCode, String log) {
                        AppLog.log("DalraNexHelper", "showGDPRInApp---onComplete---requestType:" + requestType + ",code:" + stateCode + ",msg:" + log);
                        GivenGiftReceiver.onGdprComplete(requestType, stateCode, log);
                    }
                };
                // Action 2026 shows the GDPR flow with a fixed request type of 1 and an empty
                // message. The completion is forwarded unchanged to onGdprComplete.
                GdprHelper.showGdprInApp(UserAppHelper.getInstance().getContext(), 1, "", delegate);
            }
        });
    }

    public static void openPrivacyRecall() {
        AppLog.log("DalraNexHelper", "action = 2007, function = openPrivacyRecallActStatic");
        // Action 2007 opens the privacy recall screen and returns nothing.
        PrivacyRecallHelper.openPrivacyRecallAct();
    }

    public static String showPrivacyRecall() {
        AppLog.log("DalraNexHelper", "action = 2006, function = showPrivacyRecallStatic");
        // Action 2006 answers whether that recall screen should be offered, as "1" or "0".
        boolean isShowPrivacyRecallAct = PrivacyRecallHelper.isShowPrivacyRecallAct();
        AppLog.log("DalraNexHelper", "showPrivacyRecallStatic---result:" + isShowPrivacyRecallAct);
        return isShowPrivacyRecallAct ? "1" : "0";
    }

    public static String getShilingTiShiByType(String params, String execParams) {
        int type;
        // When the third handleAction argument is empty, the type is parsed from the first as a
        // plain int with fallback 0. Otherwise it is the first element of a JSON array. For
        // example, thirdParam "[1]" gives type 1, so newlines are removed.
        if (TextUtils.isEmpty(execParams)) {
            type = JsonArgParser.parseInt(params, 0);
        } else {
            JSONArray arr = JsonArgParser.parseArray(execParams);
            type = arr.optInt(0, 0);
        }
        AppLog.log("DalraNexHelper", "action = 2017, function = getShilingtishi, type = " + type);
        return buildShiLingTiShi(type);
    }

    public static String getUnderAgeIconFlag() {
        AppLog.log("DalraNexHelper", "action = 2020, function = isShowUnderAgeIconStatic");
        // Uses the same visibility rule as the age level. It returns "1" only when local is "0",
        // country is "cn" and the constant allows it.
        boolean isShow = isUnderAgeIconVisible();
        AppLog.log("DalraNexHelper", "isShowUnderAgeIconStatic:" + isShow);
        return isShow ? "1" : "0";
    }

    public static void showGDPRInApp(String firstParam, String log, String secondParam) {
        int requestType;
        String msg;
        // handleAction passes its first, second and third arguments here, so log receives
        // secondParam. If the third argument is non-empty, it wins as a [requestType, msg] array.
        if (TextUtils.isEmpty(secondParam)) {
            requestType = JsonArgParser.parseInt(firstParam, 0);
            msg = log;
        } else {
            JSONArray arr = JsonArgParser.parseArray(secondParam);
            requestType = arr.optInt(0, 0);
            msg = arr.optString(1);
        }
        AppLog.log("DalraNexHelper", "action = 2027, function = showGDPRInAppStatic, requestType = " + requestType + ", msg = " + msg);
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        // The dialog is skipped silently, with no callback, when there is no Activity or it is
        // finishing.
        if (activity != null && !activity.isFinishing()) {
            // Copies into new locals because requestType and msg are assigned in two branches, so
            // they are not effectively final. The anonymous Runnable cannot capture them directly.
            int finalRequestType = requestType;
            String finalMsg = msg;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NewGDPRDelegate delegate = new NewGDPRDelegate() {
                        @Override
                        public void onComplete(int requestType, int stateCode, String log) {
                            AppLog.log("DalraNexHelper", "showGDPRInAppStatic---onComplete---requestType:" + requestType + ",code:" + stateCode + ",msg:" + log);
                            GivenGiftReceiver.onGdprComplete(requestType, stateCode, log);
                        }
                    };
                    GdprHelper.showGdprInApp(activity, finalRequestType, finalMsg, delegate);
                }
            });
        }
    }

    public static String getGameBanHaoType() {
        AppLog.log("DalraNexHelper", "action = 2021, function = getGameBanHaoType");
        UserApp.LogD("DalraNexHelper", "getGameBanHaoType,游戏调用，获取是否显示\"版号信息\"文字按钮");
        // "0" here means show the banner text button and "1" means hide it. Channels whose local
        // value lacks "cn" hide it immediately.
        if (!UserApp.curApp().getChannelLocal().contains("cn")) {
            UserApp.LogD("DalraNexHelper", "getGameBanHaoType,非简体中文");
            return "1";
        }

        // App local "1" also hides the button, before any remote config is read.
        if (TextUtils.equals(DalraNexHelper6.getAppLocal(), "1")) {
            UserApp.LogD("DalraNexHelper", "getGameBanHaoType,非国内应用");
            return "1";
        }

        String param = RemoteConfig.getOnlineParam("ShowBanhaoInGame");
        UserApp.LogD("DalraNexHelper", "getGameBanHaoType,在线参数ShowBanhaoInGame：" + param);
        // Only an online value of exactly "0" shows the button. An empty value, "1" or any other
        // text falls through to "1".
        if (!TextUtils.isEmpty(param) && "0".equals(param)) {
            UserApp.LogD("DalraNexHelper", "getGameBanHaoType,在线参数ShowBanhaoInGame==0,显示");
            return "0";
        }

        return "1";
    }

    public static void setCertification(String firstParam, String secondParam) {
        // Action 2015 ignores both parameters and only logs.
        AppLog.log("DalraNexHelper", "暂无此方法，action = 2015，function = setCertification");
    }

    public static String isShowPolicy() {
        String isShowPolicy;
        AppLog.log("DalraNexHelper", "action = 2001, function = isShowPolicy");
        // Delegates to the privacy helper with the current context, which may be any Context since
        // no cast is made here.
        if (PrivacyHelper.isShowPrivacy(UserAppHelper.getInstance().getContext())) {
            // 显示协议
            isShowPolicy = "1";
        } else {
            // 不显示协议
            isShowPolicy = "0";
        }
        return isShowPolicy;
    }

    public static String isShowContactInformation() {
        AppLog.log("DalraNexHelper", "action = 2010, function = isShowContactInformation");
        // Same constant-to-flag mapping, applied to ShowContactInformation.
        return ConstantsReader.getBooleanConstant("ShowContactInformation", true) ? "1" : "0";
    }

    /**
     * Action 2012 checks certification without the second flag set. It reports 1 for certificated
     * and 0 otherwise, and nothing when there is no context.
     */
    public static void checkCertificationed() {
        AppLog.log("DalraNexHelper", "action = 2012, function = checkCertificationed");
        UserApp.LogD("DalraNexHelper", "checkCertificationed,游戏调用是否已经实名认证");
        if (UserAppHelper.getInstance().getContext() == null) {
            return;
        }
        ((Activity) UserAppHelper.getInstance().getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CertificationDispatcher.checkCertificationForResult(UserApp.curApp(), false, new CertificationResultCallback() {
                    @Override
                    public void onResult(boolean isCertificated, boolean isShowing) {
                        GivenGiftReceiver.onCheckCertificationedResult(isCertificated ? 1 : 0);
                    }
                });
            }
        });
    }

    public static void showEligibleAgeAlert() {
        AppLog.log("DalraNexHelper", "action = 2019, function = showEligibleAgeAlertStatic");
        // The age alert needs an Activity, so the current context is cast before being passed on.
        AgeLimitHelper.showEligibleAgeAlert((Activity) UserAppHelper.getInstance().getContext());
    }

    private static void onThirdSensitiveInfoChecked(String params) {
        AppLog.log("DalraNexHelper", "checkThirdSensitiveInfoStatic,游戏调用敏感词检测完成..>" + params);
        // An empty or null provider reply is replaced with "{}", so the receiver always gets JSON
        // object text.
        GivenGiftReceiver.onThirdSensitiveInfoResult(TextUtils.isEmpty(params) ? "{}" : params);
    }

    /**
     * Query codes return their own string, while codes that break, and any code outside 2001–2032,
     * return "". Parameters are routed per code: 2015 and 2017 use the first and third, 2027 uses
     * all three, and 2031 uses only the third.
     */
    public static String handleAction(int action, String firstParam, String secondParam, String thirdParam) {
        switch (action) {
            case 2001:
                return isShowPolicy();
            case 2002:
                return isShowPolicyUnsupported();
            case 2003:
                gotoTermsService();
                break;
            case 2004:
                gotoPrivacyPolicy();
                break;
            case 2005:
                return isShowUserProtocol();
            case 2006:
                return showPrivacyRecall();
            case 2007:
                openPrivacyRecall();
                break;
            case 2008:
                return getAppInfoPageVersion();
            case 2009:
                return isShowRealNameRegistration();
            case 2010:
                return isShowContactInformation();
            case 2011:
                checkNeedCertification();
                break;
            case 2012:
                checkCertificationed();
                break;
            case 2013:
                showCertification();
                break;
            case 2014:
                showCertificationDialog();
                break;
            case 2015:
                setCertification(firstParam, thirdParam);
                break;
            case 2016:
                return getShiLingTiShi();
            case 2017:
                return getShilingTiShiByType(firstParam, thirdParam);
            case 2018:
                return getUnderAgeLimitLevel();
            case 2019:
                showEligibleAgeAlert();
                break;
            case 2020:
                return getUnderAgeIconFlag();
            case 2021:
                return getGameBanHaoType();
            case 2022:
                showGameBanHao();
                break;
            case 2023:
                getATTrackState();
                break;
            case 2024:
                showAllowedUserATTrack();
                break;
            case 2025:
                return isRequestLocationInEeaOrUnknown();
            case 2026:
                showGDPRDialog();
                break;
            case 2027:
                showGDPRInApp(firstParam, secondParam, thirdParam);
                break;
            case 2028:
                return isSatisfiedGDPREngagement();
            case 2029:
                return getGDPRStateCode();
            case 2030:
                checkSensitiveWordByUrl();
                break;
            case 2031:
                checkThirdSensitiveInfo(thirdParam);
                break;
            case 2032:
                checkSensitiveWord();
                break;
        }
        return "";
    }

    /**
     * The notice is built only when the under-age icon is not visible; otherwise an empty string
     * is returned. The template is the string resource named "shilingtishi", looked up by name in
     * the app package.
     */
    private static String buildShiLingTiShi(int type) {
        AppLog.log("DalraNexHelper", "getShilingtishi");
        String shilingtishiStr = "";
        if (!isUnderAgeIconVisible()) {
            String defalutDhilingtishi = UserApp.curApp().getResources().getString((UserApp.curApp().getResources().getIdentifier("shilingtishi", "string", UserApp.curApp().getPackageName())));
            int age = AgeLimitHelper.getUnderAgeLimitLevel();
            UserApp.LogD("获取适龄提示, defalutDhilingtishi" + defalutDhilingtishi + ",underAgeLimitLevel:" + age);
            // The text stays empty when the level is 0 or the template lacks "_age_". For example,
            // level 12 turns "_age_+" into "12+".
            if (age != 0 && !TextUtils.isEmpty(defalutDhilingtishi) && defalutDhilingtishi.contains("_age_")) {
                shilingtishiStr = defalutDhilingtishi.replace("_age_", String.valueOf(age));
            }
        }
        if (type == 1 && !TextUtils.isEmpty(shilingtishiStr)) {
            // replaceAll takes a regex, but "\n" here is a literal newline character, so every
            // line break is removed.
            shilingtishiStr = shilingtishiStr.replaceAll("\n", "");
        }
        UserApp.LogD("获取适龄提示：" + shilingtishiStr);
        return shilingtishiStr;
    }

    public static String isSatisfiedGDPREngagement() {
        AppLog.log("DalraNexHelper", "action = 2028, function = isSatisfiedGDPREngagementStatic");
        // Maps the GDPR engagement check to "1" or "0" and logs the raw boolean.
        boolean isSatisfiedGdprEngagement = GdprHelper.isSatisfiedGdprEngagement();
        AppLog.log("DalraNexHelper", "isSatisfiedGDPREngagementStatic---result:" + isSatisfiedGdprEngagement);
        return isSatisfiedGdprEngagement ? "1" : "0";
    }

    public static void showCertificationDialog() {
        // Action 2014 only logs.
        AppLog.log("DalraNexHelper", "暂无此方法，action = 2014，function = showCertificationDialog");
    }

    /**
     * Action 2002 returns "0" without consulting anything. Its log line reuses the name
     * isShowPolicy.
     */
    public static String isShowPolicyUnsupported() {
        AppLog.log("DalraNexHelper", "action = 2002, function = isShowPolicy");
        return "0";
    }

    public static void checkSensitiveWord() {
        // Action 2032 only logs.
        AppLog.log("DalraNexHelper", "暂无此方法，action = 2032，function = checkSensitiveWord/checkSensitiveWordCocos");
    }

    public static void gotoTermsService() {
        AppLog.log("DalraNexHelper", "action = 2003, function = gotoTermsServiceStatic");
        // Like gotoPrivacyPolicy, it passes the current context cast to Activity.
        PrivacyHelper.gotoTermsServiceStatic((Activity) UserAppHelper.getInstance().getContext());
    }

    public static void checkSensitiveWordByUrl() {
        // Action 2030 only logs.
        AppLog.log("DalraNexHelper", "暂无此方法，action = 2030，function = checkSensitiveWordByUrlStatic");
    }

    public static String getGDPRStateCode() {
        AppLog.log("DalraNexHelper", "action = 2029, function = getGDPRStateCodeStatic");
        // The numeric state code from the GDPR helper is returned to the game as its decimal
        // string.
        int type = GdprHelper.getGdprStateCode((Activity) UserAppHelper.getInstance().getContext());
        AppLog.log("DalraNexHelper", "getGDPRStateCode---result:" + type);
        return String.valueOf(type);
    }

}
