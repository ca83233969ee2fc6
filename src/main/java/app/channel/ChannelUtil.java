/*
 * Works out the distribution channel, channel id, ad A/B-test flag and region this install
 * reports, and persists them through SharedPreferencesUtil so later runs give the same answers.
 * Raw values come from manifest meta-data via PackageInfoHelper, and a lazily created single
 * instance caches each one in its fields. init must run first: it sets the context that the
 * preference reads use, and when AppLog is enabled it lets marker files on external storage force
 * a test channel or region. resolveChannel picks one channel from the meta-data string and
 * saveChannel stores it with its index and A/B flag. The channel-id text getters later derive
 * their values from those stored ids.
 */
package app.channel;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.lifecycle.AppConfig;
import appinfo.PackageInfoHelper;
import codec.ByteDecoder;
import com.common.common.AppType;
import com.common.common.BuildInfo;
import com.common.common.Channel;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class ChannelUtil {
    /**
     * Set only by init; getChannelId, getAdChannelId, saveChannel, resolveChannel and
     * getRegionLocale read preferences with it, so they depend on init having run.
     */
    private Context appContext;
    /**
     * Null until resolveChannel first runs; after that call it is never null again, since it is
     * set from preferences, set by saveChannel or set to empty, so later calls return it directly.
     */
    private String currentChannel;
    @Nullable
    private String umengChannel = "";
    private String appChannel = "";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ChannelUtil instance = null;
    private static final String publishLocalKey = ByteDecoder.decode(
            new byte[]{}, new byte[]{});
    private static final String channelLocaleKey = ByteDecoder.decode(
            new byte[]{}, new byte[]{});
    private static final String channelTagKey = ByteDecoder.decode(
            new byte[]{}, new byte[]{});
    private static final String channelMetaKey = ByteDecoder.decode(
            new byte[]{}, new byte[]{});
    private static String channelGroupMetaKey = "CHANNEL_GROUP";
    /**
     * Not final: the constructor replaces this key and the next three keys with decoded ones when
     * the app type is SDK, and because they are static the change affects every later read.
     */
    private static String umengChannelKey = "UMENG_CHANNEL";
    private static String appChannelKey =
            ByteDecoder.decode(new byte[]{}, new byte[]{});
    private static String umengChannelIdKey = "UMENG_CHANNEL_ID";
    private static String umengAdChannelIdKey = "UMENG_CHANNEL_AD_ID";
    private static final Pattern emptyPattern = Pattern.compile("");
    private String storedChannel;
    private String channelGroup;
    private String channelIdText;
    private String adChannelIdText;
    /**
     * -1 means no value is cached; loadChannelFromFiles stores the index of the matched test
     * channel here, and getChannelId then returns it without reading preferences.
     */
    private int cachedChannelId = -1;
    private String storedLocale;
    /**
     * When non-empty, resolveChannel returns this first and never persists it.
     */
    private String testChannel;
    /**
     * Empty means not yet computed, so getFinalChannel keeps retrying while the meta-data is
     * missing.
     */
    private String finalChannel = "";
    private String storedChannelGroup;
    /**
     * Region forced by a marker file; getRegionLocale returns it ahead of anything stored.
     */
    private String storedRegion;
    private String publishLocal = "";

    /**
     * Private so that getInstance is the only creator.
     */
    private ChannelUtil() {
        if (AppType.SDK.equals(AppConfig.UserAppHelper.getAppTypeName())) {
            umengChannelKey = ByteDecoder.decode(
                    new byte[]{}, new byte[]{});
            appChannelKey =
                    ByteDecoder.decode(new byte[]{}, new byte[]{});
            umengChannelIdKey = ByteDecoder.decode(
                    new byte[]{}, new byte[]{});
            umengAdChannelIdKey = ByteDecoder.decode(
                    new byte[]{}, new byte[]{});
        }
    }

    /**
     * Changes the channel only when BuildInfo.isAdsABTest holds. A trailing "1" becomes "9" and
     * any other ending gets "9" appended, so "rd1" becomes "rd9" and "rd" also becomes "rd9".
     */
    private String adjustAbTestSuffix(String channel) {
        if (BuildInfo.isAdsABTest()) {
            if (channel.endsWith("1")) {
                channel = channel.substring(0, channel.length() - "1".length()) + "9";
            } else {
                channel += "9";
            }
        }
        return channel;
    }

    /**
     * Probes for marker files only when AppLog is enabled. Without a configured path it uses
     * <external storage>/APP_TOOLS/<prefix>_CommonTestModel as the base path. For "a:3|b:1" it
     * checks <base>_a and then <base>_b; the first file that exists sets testChannel and sets
     * cachedChannelId to that entry's position.
     */
    private void loadChannelFromFiles(Context context) {
        if (!AppLog.isEnabled()) {
            return;
        }

        String channelText = getUmengChannel();
        String testModelPath = AppLog.testModelPath;
        if (TextUtils.isEmpty(testModelPath)) {
            String prefix = AppPackageUtils.getAppPrefix(AppConfig.MarketChannels.currentAppType.name, context);
            testModelPath =
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "APP_TOOLS" + File.separator + prefix + "_CommonTestModel";
        }
        if (!TextUtils.isEmpty(channelText) && channelText.contains("|")) {
            String[] split = channelText.split("\\|");
            for (int i = 0; i < split.length; i++) {
                // Taking element 0 of the colon split gives the name whether or not the entry has
                // a weight.
                String channel = split[i].split(":")[0];
                if (new File(testModelPath + "_" + channel).exists()) {
                    testChannel = channel;
                    cachedChannelId = i;
                    break;
                }
            }
        }

        String publishLocalText = getPublishLocal();
        // Needs at least one comma, so a publish-local value with a single entry is ignored here.
        if (TextUtils.isEmpty(publishLocalText) || !publishLocalText.contains(",")) {
            return;
        }
        String[] split = publishLocalText.split(",");
        for (int i = 0; i < split.length; i++) {
            // The part after the colon is the region name, so "3f:br" probes <base>_br.
            String channel = split[i].split(":")[1];
            Log.e("COM-ChannelUtil", "init: " + channel);
            if (new File(testModelPath + "_" + channel).exists()) {
                storedRegion = channel;
                return;
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized check avoids the lock once the instance exists,
     * and the check inside the lock stops two threads from each creating one.
     */
    public static ChannelUtil getInstance() {
        if (instance == null) {
            synchronized (ChannelUtil.class) {
                if (instance == null) {
                    instance = new ChannelUtil();
                }
            }
        }
        return instance;
    }

    private void saveChannelIds() {
        //adChanelId = -1 初始化获取，其次是 1 或者 0，1代表走广告 abtest逻辑
        int channelIdInt = getInstance().getChannelId();
        int adChanelIdInt = getInstance().getAdChannelId();
        // An ad flag of -1 means no channel has been saved yet, so resolveChannel runs to persist
        // one and both ids are read again.
        if (adChanelIdInt == -1) {
            getInstance().resolveChannel();
            channelIdInt = getInstance().getChannelId();
            adChanelIdInt = getInstance().getAdChannelId();
        }

        // A real channel id is kept as it is; otherwise the ad flag decides. For example, id 2
        // gives 2, id 0 with flag 1 gives 9, and id -1 with flag 0 or -1 gives 0.
        int adjustedChannelId;
        if (channelIdInt != 0 && channelIdInt != -1) {
            //有效渠道，正常返回。
            adjustedChannelId = channelIdInt;
        } else if (adChanelIdInt == 1) {
            adjustedChannelId = 9;
        } else {
            adjustedChannelId = 0;
        }
        adChannelIdText = "" + adjustedChannelId;
        channelIdText = "" + channelIdInt;
        SharedPreferencesUtil.getInstance().setInt(AppConfig.UserAppHelper.getApplication(), "", adjustedChannelId);
        SharedPreferencesUtil.getInstance().setInt(AppConfig.UserAppHelper.getApplication(), "", channelIdInt);

    }

    /**
     * Reads the meta-data lazily. Any exception, such as a missing meta-data bundle, is printed
     * and the field is left unchanged, so the caller can get null or empty and a later call
     * retries.
     */
    public String getUmengChannel() {
        if (TextUtils.isEmpty(umengChannel)) {
            try {
                umengChannel = ValueConverter.toStringOrNull(PackageInfoHelper.getApplicationInfo(AppConfig.UserAppHelper.getApplication()).metaData.get(umengChannelKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return umengChannel;
    }

    /**
     * On the first call it takes the persisted value. If none exists it writes getFirstChannel's
     * result, so whatever the first run saw stays fixed for the install.
     */
    public String getStoredChannel() {
        if (storedChannel == null) {
            String channel = SharedPreferencesUtil.getInstance().getString(AppConfig.UserAppHelper.getApplication(),

                    "", null);
            if (channel == null) {
                channel = getInstance().getFirstChannel();
                SharedPreferencesUtil.getInstance().setString(AppConfig.UserAppHelper.getApplication(),

                        "", channel);
            }
            storedChannel = channel;
        }

        return storedChannel;
    }


    /**
     * Returns -1 outside install versions. If reading the stored value as an int throws, it
     * re-reads it as a string and converts it, and -1 is the fallback at every step.
     */
    public int getAdChannelId() {
        if (!BuildInfo.isInstallVersion(appContext)) {
            return -1;
        }
        try {
            int id = SharedPreferencesUtil.getInstance().getInt(appContext, umengAdChannelIdKey, -1);
            return id;
        } catch (Exception e) {
            AppLog.error("获取渠道ID出错:" + e.getMessage());
            try {
                String idString = SharedPreferencesUtil.getInstance().getString(appContext,
                        umengAdChannelIdKey, "-1");
                return ValueConverter.toIntOrDefault(idString, -1);
            } catch (Exception e2) {
                AppLog.error("获取渠道ID出错2:" + e2.getMessage());
                return -1;
            }
        }
    }

    /**
     * Same lazy, retry-while-empty read as getUmengChannel, but for the app-channel meta-data key.
     */
    public String readAppChannelMeta() {
        if (TextUtils.isEmpty(appChannel)) {
            try {
                appChannel = ValueConverter.toStringOrNull(PackageInfoHelper.getApplicationInfo(AppConfig.UserAppHelper.getApplication()).metaData.get(appChannelKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appChannel;
    }


    /**
     * Same persist-on-first-read pattern as getStoredChannel, seeded from getChannelGroup.
     */
    public String getStoredChannelGroup() {
        if (storedChannelGroup == null) {
            String group = SharedPreferencesUtil.getInstance().getString(AppConfig.UserAppHelper.getApplication(),

                    "", null);
            if (group == null) {
                group = getInstance().getChannelGroup();
                SharedPreferencesUtil.getInstance().setString(AppConfig.UserAppHelper.getApplication(),

                        "", group);
            }
            storedChannelGroup = group;
        }
        return storedChannelGroup;
    }


    /**
     * Entries in the channel meta-data are separated by "|", so any "|" means more than one
     * channel.
     */
    public boolean hasMultipleChannels() {
        String channel = getUmengChannel();
        return channel != null && channel.contains("|");
    }


    /**
     * Returns the name of the first entry without its weight, so "google:25|huawei:20" gives
     * "google". Null, empty or failing meta-data gives an empty string.
     */
    public String getFirstChannel() {
        String msg = "";
        try {
            String channel = getInstance().getUmengChannel();
            if (channel == null || channel.isEmpty()) {
                AppLog.info("渠道标识为空");
            } else {
                msg = channel.split("\\|")[0];
                if (msg.contains(":")) {
                    msg = msg.substring(0, msg.indexOf(":"));
                }
                AppLog.info("" + msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }



    /**
     * 修改渠道ID。该接口不会修改渠道名称,只会修改渠道ID
     */
    public void setExternalChannelId(int id) {
        if (appContext != null) {
            SharedPreferencesUtil.getInstance().setInt(appContext, umengChannelIdKey, id);
            AppLog.info("外部设置渠道ID为:" + id);
        }
    }


    /**
     * Persists getRegionLocale's first answer so the stored locale stays stable even when the
     * region source changes later.
     */
    public String getStoredLocale() {
        if (storedLocale == null) {
            String locale = SharedPreferencesUtil.getInstance().getString(AppConfig.UserAppHelper.getApplication(),

                    "", null);
            if (locale == null) {
                locale = getInstance().getRegionLocale();
                SharedPreferencesUtil.getInstance().setString(AppConfig.UserAppHelper.getApplication(),

                        "", locale);
            }
            storedLocale = locale;
        }
        return storedLocale;
    }


    /**
     * The test-file index wins first, then the persisted id written by saveChannel or
     * setExternalChannelId. It returns -1 when nothing is stored or both reads fail.
     */
    public int getChannelId() {
        if (cachedChannelId != -1) {
            return cachedChannelId;
        } else {
            try {
                int id = SharedPreferencesUtil.getInstance().getInt(appContext, umengChannelIdKey, -1);
                return id;
            } catch (Exception e) {
                AppLog.error("获取渠道ID出错:" + e.getMessage());
                try {
                    String idString = SharedPreferencesUtil.getInstance().getString(appContext,
                            umengChannelIdKey, "-1");
                    return ValueConverter.toIntOrDefault(idString, -1);
                } catch (Exception e2) {
                    AppLog.error("获取渠道ID出错2:" + e2.getMessage());
                    return -1;
                }
            }
        }

    }


    /**
     * Built from the first meta-data entry, not from resolveChannel's random pick. With region
     * "in", "google:25|huawei:20" becomes "google-in", and the same suffix is added to any channel
     * when the channelEndWithLocal constant is true.
     */
    public String getFinalChannel() {
        if (!TextUtils.isEmpty(finalChannel)) {
            return finalChannel;
        }

        try {
            String channel = getUmengChannel();
            if (channel == null || channel.isEmpty()) {
                AppLog.debug("COM-ChannelUtil", "友盟渠道为空");
            } else {
                channel = channel.split("\\|")[0];
                if (channel.contains(":")) {
                    channel = channel.substring(0, channel.indexOf(":"));
                }
                boolean channelEndWithLocal = AppConfig.ConstantsReader.getBooleanConstant("channelEndWithLocal", false);
                if (channel.contains("google") || channelEndWithLocal) {
                    channel = channel + "-" + getRegionLocale();
                }
                finalChannel = channel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalChannel;
    }


    /**
     * Unlike the other meta-data getters, a missing value becomes "" and is not fetched again,
     * because the check is for null rather than empty.
     */
    public String getChannelGroup() {
        if (channelGroup == null) {
            try {
                channelGroup = ValueConverter.toStringOrNull(PackageInfoHelper.getApplicationInfo(AppConfig.UserAppHelper.getApplication()).metaData.get(channelGroupMetaKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (channelGroup == null) {
                channelGroup = "";
            }
        }
        return channelGroup;
    }


    /**
     * Appends the region under the same rule as getFinalChannel, persists the name, id and ad
     * flag, and caches the name in currentChannel. The returned name is the suffixed one, so
     * "google" with region "in" is stored as "google-in".
     */
    public String saveChannel(String channel, int channelId, int channelIdForAdAbTest) {
        boolean channelEndWithLocal = AppConfig.ConstantsReader.getBooleanConstant("channelEndWithLocal", false);//默认false
        if (channel.contains("google") || channelEndWithLocal) {
            channel = channel + "-" + getRegionLocale();
        }

        SharedPreferencesUtil.getInstance().setString(appContext, umengChannelKey, channel);
        SharedPreferencesUtil.getInstance().setInt(appContext, umengChannelIdKey, channelId);
        SharedPreferencesUtil.getInstance().setInt(appContext, umengAdChannelIdKey, channelIdForAdAbTest);

        AppLog.debug("COM-ChannelUtil", "渠道,channel=" + channel + ", channel id = " + channelId + "" + channelIdForAdAbTest);

        currentChannel = channel;
        return channel;
    }


    /**
     * Compares the whole final channel for exact equality, region suffix included, against the
     * three constants.
     */
    public boolean isOverseasChannel() {
        String channelName = getFinalChannel();
        return Channel.GOOGLE.equals(channelName) || Channel.SAMSUNG.equals(channelName)
                || Channel.AMAZON.equals(channelName);
    }


    /**
     * A stored app channel wins; otherwise the meta-data value is copied into preferences so later
     * calls skip the meta-data. If neither exists it returns "".
     */
    public String getAppChannel() {
        String channel = SharedPreferencesUtil.getInstance().getString(appContext, appChannelKey, "");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        try {
            String channel2 = readAppChannelMeta();
            AppLog.debug("COM-ChannelUtil", "getAppChannel2---channel2:" + channel2);
            if (!TextUtils.isEmpty(channel2)) {
                SharedPreferencesUtil.getInstance().setString(appContext, appChannelKey, channel2);
                return channel2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.debug("COM-ChannelUtil",
                ByteDecoder.decode(
                        new byte[]{}, new byte[]{}));
        return "";
    }


    /**
     * Resolution order: the test channel, then the cached value, then the persisted name, and only
     * then a fresh pick from the meta-data, which saveChannel persists.
     */
    public String resolveChannel() {

        if (!TextUtils.isEmpty(testChannel)) {
            return testChannel;
        }
        if (currentChannel != null) {
            return currentChannel;
        }

        currentChannel = SharedPreferencesUtil.getInstance().getString(appContext, umengChannelKey, "");
        if (!TextUtils.isEmpty(currentChannel)) {
            return currentChannel;
        }

        try {
            String channelText = getUmengChannel();
            if (TextUtils.isEmpty(channelText)) {
                AppLog.warn("COM-ChannelUtil", "");
                // Caching "" here means later calls return "" from memory until the process
                // restarts.
                currentChannel = "";
                return currentChannel;
            } else if (channelText.contains("|")
                    && !channelText.contains(":")) {//多渠道。无比例
                AppLog.debug("COM-ChannelUtil", "多渠道。没有比例" + channelText);
                String[] split = channelText.split("\\|");
                // Only index 0 takes part in the ad A/B test, with a flag of 0 or 1; every other
                // index is saved with flag -1.
                int index = AppPackageUtils.randomInt(0, split.length - 1);
                String channel = split[index];
                if (index == 0) {
                    int channelIdForAdAbTest = AppPackageUtils.randomInt(0, 1);//0,1
                    if (channelIdForAdAbTest == 0) {
                        return saveChannel(channel, index, channelIdForAdAbTest);
                    } else {
                        channel = adjustAbTestSuffix(channel);
                        return saveChannel(channel, index, channelIdForAdAbTest);
                    }
                } else {
                    return saveChannel(channel, index, -1);
                }
            } else if (channelText.contains("|") && channelText.contains(":")) {//多渠道，有比例

                AppLog.debug("COM-ChannelUtil", "多渠道。有比例：" + channelText);
                // 例如：google:25|huawei:20|xishu:35|douyincom:3
                // 计算所有渠道的渠道值比例，
                // 根据比值区间找到其对应渠道，
                // 比如 rd:11|abtest:1，
                // 这里 11+1=12，那么 rd 的比值是 11/12,abtest 的比值是 1/12，
                // 此时 rd 的比值区间是 [0,11/12], abtest的比值区间是 (11/12,1]
                // 生成一个 0-1 之间的随机渠道值
                // 比如是 0.56，发现其落在 rd 渠道比值区间内，
                ArrayList<PrintChanel> channels = new ArrayList<>();
                String[] split = channelText.split("\\|");
                int sum = 0;
                int index = 0;
                for (String s : split) {
                    // An entry without a colon or with a non-numeric weight throws here; the catch
                    // below then records the error and the result is "".
                    String channel = s.split(":")[0];
                    int weight = Integer.parseInt(s.split(":")[1]);
                    sum += weight;
                    channels.add(new PrintChanel(index, weight, channel));
                    index++;
                }
                // The throw is caught by the catch below, so an all-zero configuration also
                // resolves to "".
                if (sum == 0) {
                    throw new IllegalArgumentException("当前渠道配置有误，请检查渠道比例配置是否都为0");
                }
                double randomWeight = Math.random();
                AppLog.debug("COM-ChannelUtil", "渠道随机数：" + randomWeight);
                int cumulative = 0;
                for (int i = 0; i < channels.size(); i++) {
                    PrintChanel chnl = channels.get(i);
                    double total = sum * 1.0;
                    // Each entry covers [cumulative/sum, (cumulative+weight)/sum]. For
                    // "a:1|b:0|c:3" the sum is 4, so a gets [0,0.25], b gets [0.25,0.25] and c
                    // gets [0.25,1]. The loop stops at the first match, so a draw of exactly 0.25
                    // goes to a.
                    chnl.setLowerBound(cumulative / total);
                    cumulative += chnl.getWeight();
                    chnl.setUpperBound(cumulative / total);
                    // The cumulative > 0 test skips leading zero-weight entries, whose interval is
                    // [0,0]. The last upper bound is sum/sum = 1.0 and Math.random stays below
                    // 1.0, so with non-negative weights some entry always matches.
                    if (cumulative > 0 && randomWeight >= chnl.getLowerBound()
                            && randomWeight <= chnl.getUpperBound()) {
                        AppLog.debug("COM-ChannelUtil", "渠道随机数匹配到的区间：" + chnl.getLowerBound()
                                + "" + chnl.getUpperBound());
                        // The position in the meta-data string becomes the persisted channel id,
                        // which getChannelId and saveChannelIds later read.
                        int channelId = chnl.getIndex();//index
                        AppLog.debug("COM-ChannelUtil", "" + channelId);
                        String channel = chnl.getName();
                        AppLog.debug("COM-ChannelUtil", "渠道随机数匹配到的渠道：" + channel);
                        if (channelId == 0) {
                            int channelIdForAdAbTest = AppPackageUtils.randomInt(0, 1);//0,1
                            if (channelIdForAdAbTest == 0) {
                                return saveChannel(channel, channelId, channelIdForAdAbTest);
                            } else {
                                channel = adjustAbTestSuffix(channel);
                                return saveChannel(channel, channelId, channelIdForAdAbTest);
                            }
                        } else {
                            return saveChannel(channel, channelId, -1);
                        }
                    }
                }

            } else {//单渠道
                // A single channel is saved with id -1; its ad flag is drawn as 0 or 1, and a flag
                // of 1 applies the suffix rule.
                AppLog.debug("COM-ChannelUtil", "只有单一渠道：" + channelText);
                int channelIdForAdAbTest = AppPackageUtils.randomInt(0, 1);
                if (channelIdForAdAbTest == 0) {
                    return saveChannel(channelText, -1, channelIdForAdAbTest);
                } else {
                    channelText = adjustAbTestSuffix(channelText);
                    return saveChannel(channelText, -1, channelIdForAdAbTest);
                }
            }
        } catch (Exception e) {
            // Any failure above is recorded through SettingsStore and falls through to cache and
            // return "".
            AppLog.debug("COM-ChannelUtil", "渠道读取异常：" + e.getMessage());
            SettingsStore.getInstance().recordError(appContext, "渠道读取异常:" + e.getMessage(), true);
        }

        currentChannel = "";
        return currentChannel;
    }


    /**
     * Order: the marker-file region, then the persisted value, then the PublishLocal rules. The
     * system locale and brand are only logged.
     */
    public String getRegionLocale() {
        if (!TextUtils.isEmpty(storedRegion)) {
            return storedRegion;
        }

        String regionFromPrefs = SharedPreferencesUtil.getInstance().getString(appContext, "APPLocal", "");
        if (!TextUtils.isEmpty(regionFromPrefs)) {
            AppLog.debug("COM-ChannelUtil", "" + regionFromPrefs);
            return regionFromPrefs;
        }

        String region = "";
        String androidId = DevicesUtils.getAndroidId(appContext) ;
        String systemLocale = LocaleUtils.getInstance().getSystemLocale(appContext) ;//系统语言

        String deviceBrand = DevicesUtils.getDeviceBrand(appContext) ;//品牌


        String configLocale = "";

        String configuredRegionLocale = AppConfig.ConstantsReader.getStringConstant("PublishLocal", "");
        // Rules need at least one colon; otherwise configLocale stays "", its split yields one
        // colon-less rule and no region matches.
        if (configuredRegionLocale != null && configuredRegionLocale.length() != 0 && configuredRegionLocale.contains(":")) {
            configLocale = configuredRegionLocale;
        }

        AppLog.debug("COM-ChannelUtil", "" + systemLocale + "" + deviceBrand + "" + androidId + ""
                + configLocale);
        String[] configLocRuleArr = configLocale.split(",");
        if (configLocRuleArr != null && configLocRuleArr.length > 0) {
            // Rules look like "suffix:region" separated by commas, matched against the end of the
            // Android ID. The loop does not stop, so the last matching rule wins: with
            // "a:in,3f:br", an ID ending "a3f" gives "br". Rules without exactly one colon are
            // skipped.
            for (String configLocRule : configLocRuleArr) {
                String[] localRuleArr = configLocRule.split(":");
                if (localRuleArr.length == 2) {
                    if (androidId.endsWith(localRuleArr[0])) {
                        region = localRuleArr[1];
                    }
                }
            }
        }

        AppLog.debug("COM-ChannelUtil", "首次获取地区:" + region);
        // An empty result is also written, but the isEmpty check above ignores it, so an unmatched
        // device recomputes on every call.
        SharedPreferencesUtil.getInstance().setString(appContext, "APPLocal", region);//缓存起来,不要在获取了,影响地区
        return region;
    }


    /**
     * The context must be set before loadChannelFromFiles and before any preference-backed getter
     * is used.
     */
    public void init(Context context) {
        this.appContext = context;

        loadChannelFromFiles(context);
    }


    public String getChannelIdText() {
        // -9999 marks "never stored", which is distinct from a stored -1. When nothing is stored,
        // saveChannelIds computes and sets both text fields.
        if (channelIdText == null) {
            int id = SharedPreferencesUtil.getInstance().getInt(AppConfig.UserAppHelper.getApplication(),

                    "", -9999);
            if (-9999 == id) {//之前没有，
                saveChannelIds();
            } else {//从缓存里面读取
                channelIdText = ("" + id);
            }
        }
        return channelIdText;
    }


    /**
     * Lazy read of the PUBLISH_LOCAL meta-data, retried while empty; loadChannelFromFiles uses it
     * to find region marker files.
     */
    public String getPublishLocal() {
        if (TextUtils.isEmpty(publishLocal)) {
            try {
                publishLocal = ValueConverter.toStringOrNull(PackageInfoHelper.getApplicationInfo(AppConfig.UserAppHelper.getApplication()).metaData.get("PUBLISH_LOCAL"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return publishLocal;
    }

    public String getAdChannelIdText() {
        // Same sentinel scheme as getChannelIdText; saveChannelIds fills in the adjusted id, for
        // example 9 for index 0 with an ad flag of 1.
        if (adChannelIdText == null) {
            int id = SharedPreferencesUtil.getInstance().getInt(AppConfig.UserAppHelper.getApplication(),

                    "", -9999);
            if (-9999 == id) {//之前没有，
                saveChannelIds();
            } else {//从缓存里面读取
                adChannelIdText = ("" + id);
            }
        }
        return adChannelIdText;
    }


    /**
     * 内部类。渠道权重
     */
    static class PrintChanel {
        private String name;
        /**
         * The entry's position in the meta-data string, which is saved as the channel id when the
         * entry is picked.
         */
        private int index;
        private int weight;
        /**
         * Fractions of the total weight, set while resolveChannel scans the entries; a draw r
         * picks this entry when lowerBound <= r <= upperBound.
         */
        private double lowerBound;
        private double upperBound;

        public PrintChanel(int index, int weight, String name) {
            this.index = index;
            this.weight = weight;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setUpperBound(double upperBound) {
            this.upperBound = upperBound;
        }


        public double getUpperBound() {
            return upperBound;
        }

        public double getLowerBound() {
            return lowerBound;
        }

        public int getIndex() {
            return index;
        }

        public int getWeight() {
            return weight;
        }

        public void setLowerBound(double lowerBound) {
            this.lowerBound = lowerBound;
        }
    }

    /**
     * Delegates to AppIdentityStore; it does not depend on any channel state held here.
     */
    public String getAppKey() {
        return AppIdentityStore.getInstance().getUmengAppKey();
    }

    /** Split-channel mode: the channel string holds several channels. */
    public boolean isSplitChannelMode() {
        return hasMultipleChannels();
    }
}
