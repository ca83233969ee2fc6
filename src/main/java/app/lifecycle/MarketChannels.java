/*
 * Holds process-wide channel data: the current AppType and a debug switch, both mutable statics,
 * plus fixed tables of store package names and channel labels. UserAppHelper reads currentAppType
 * through getAppTypeName and writes it through setAppType. It reads debugEnabled through
 * isDebugMode.
 */
package app.lifecycle;

import com.common.common.AppType;

public class MarketChannels {

    /**
     * Public and non-final, so any caller can swap it, and this default applies until setAppType
     * runs.
     */
    public static AppType currentAppType = AppType.C_GAME_APP;
    /**
     * Off by default. UserAppHelper.initThreadMonitor copies it once during init, so flipping it
     * afterwards doesn't reach the thread monitor.
     */
    public static boolean debugEnabled = false;

    /**
     * Holds 32 entries, the same count as marketChannelNames, and the two line up by position.
     * Nothing ties them together, so an entry inserted in one must go at the same index in the
     * other to keep any pairing by index. The array reference is final, but its elements can still
     * be reassigned.
     */
    public static final String[] marketPackages = {
            "app.aligame.cn",
            "",
            "com.baidu.appsearch",
            "com.aspire.mm",
            "com.egame",
            "com.infinit.wostore.ui",
            "com.gionee.aora.market",
            "com.android.vending",
            "com.hiapk.marketpho",
            "",
            "",
            "com.lenovo.leos.appstore",
            "com.letv.app.appstore",
            "com.market2345",
            "",
            "com.m4399.gamecenter",
            "",
            "com.mumayi.market.ui",
            "cn.ninegame.gamemanager.yz",
            "com.oppo.market",
            "com.sec.android.app.samsungapps",
            "com.sogou.androidtool",
            "com.tencent.android.qqdownloader",
            "",
            "com.wandoujia.phoenix2",
            "",
            "com.yingyonghui.market",
            "com.joinme.maindaemon",
            "com.amazon.venezia",
            "",
            "com.taptap",
            "com.hihonor.appmarket",
    };

    public static final String[] marketChannelNames = {
            "",
            "",
            "baidu",
            "yidong", // 移动
            "tianyi",
            "liantong", // 联通
            "jinli",
            "google",
            "",
            "",
            "",
            "lianxiang",
            "letv",
            "2345",
            "360",
            "4399",
            "",
            "mumayi",
            "",
            "oppo",
            "samsung", // 三星
            "sougou",
            "tencent",
            "vivo",
            "wandoujia",
            "",
            "yingyonghui",
            "",
            "amazon",
            "",
            "",
            "honor"
    };

    /**
     * A separate 17-entry list of channel labels that does not line up by index with the two
     * tables above.
     */
    public static final String[] vendorChannels = {
            "oppo",
            "vivo",
            "",
            "360",
            "",
            "",
            "",
            "wandoujia",
            "",
            "",
            "4399",
            "amazon",
            "bilibili",
            "honor",
            "tencent",
            "",
            "tencent_pay"
    };

    public static final String[] extraChannels = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };
}
