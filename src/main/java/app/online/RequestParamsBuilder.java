/*
 * Builds the parameter map sent with an online-parameter request and keeps it in memory. The first
 * call collects device, channel, app and user data into a new map. Later calls return that same
 * map and only add the cache code, user properties and user day again, until clearCache drops it.
 * Because the kept map is reused and changed, values put by an earlier call stay in it.
 */
package app.online;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.AppConfig;
import com.common.common.AppType;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;

import app.analytics.UserPropertyStore;
import app.attribution.AttributionStore;
import app.channel.AppIdentityStore;
import app.channel.AppLaunchDay;
import app.channel.ChannelUtil;
import app.lifecycle.UserAppHelper;
import app.privacy.PrivacyHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class RequestParamsBuilder {
    private Map<String, Object> cachedParams;

    /**
     * A count below 2 days since first play counts as new, so only days 0 and 1.
     */
    private boolean isNewUser() {
        int days = AppLaunchDay.getInstance().getDaysSinceFirstPlay(UserAppHelper.getApplication());
        return days < 2;
    }

    /**
     * -1 means no count, and then user_day is left out; on the cached path any earlier value
     * stays.
     */
    private void addUserDay(Map<String, Object> map, Context context) {
        int versionPlayTimes = AppLaunchDay.getInstance().getVersionPlayTimes(context);
        if (versionPlayTimes != -1) {
            map.put("user_day", Integer.valueOf(versionPlayTimes));
        }
    }

    public RequestParamsBuilder() {
    }

    /**
     * On a cache hit, a null cacheCode leaves any earlier cache_code in place, and attribution
     * attributes are not read again. If building throws, the null or partly filled map is what
     * gets cached and returned; a null cache makes the next call build again.
     */
    public Map<String, Object> buildParams(Context context, String cacheCode) {
        Map<String, Object> cached = this.cachedParams;
        if (cached != null) {
            if (cacheCode != null) {
                cached.put("cache_code", cacheCode);
            }
            Map<String, String> uattrValues = UserPropertyStore.getUserProperties();
            if (uattrValues != null) {
                cached.putAll(uattrValues);
            }
            addUserDay(cached, context);
            return cached;
        }
        Map<String, Object> params = null;

        try {
            String channelId = UserAppHelper.getChannelId();
            String appVersion = UserAppHelper.getVersionName(context);
            String channelIdText = UserAppHelper.getAppKey();
            // For SDK builds the channel id value is replaced by the stored app key.
            if (AppType.SDK.equals(UserAppHelper.getAppTypeName())) {
                channelId = AppIdentityStore.getAppKey(UserAppHelper.getApplication());
            }

            // The value from getCacheSize is read as epoch milliseconds and formatted as
            // "yyyy-MM-dd HH:mm:ss" in Shanghai time.
            TimeZone shanghaiZone = TimeZone.getTimeZone("Asia/Shanghai");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long cacheSize = UserAppHelper.getCacheSize();
            dateFormat.setTimeZone(shanghaiZone);
            String format = dateFormat.format(new Date(cacheSize));
            int appDebug = AppConfig.getAppDebugStatic();
            boolean isDebug = appDebug != 0;
            params = new HashMap<>();

            params.put("_pkg", UserAppHelper.getDeviceUuid(context));
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer == null) {
                manufacturer = "UNKNOWN";
            }
            params.put("_manufacturer", manufacturer);
            String brand = Build.BRAND;
            if (brand == null) {
                brand = "UNKNOWN";
            }
            params.put("_brand", brand);
            params.put("zone", UserAppHelper.getDeviceId(context));
            params.put("", AppConfig.getAdzConfigAppId());
            String model = Build.MODEL;
            if (model == null) {
                model = "UNKNOWN";
            }
            params.put("_dev_model", model);
            params.put("_inst_time", format);
            params.put("", AppConfig.getInstallVersion(context));
            params.put("", UserAppHelper.getDeviceModel());
            params.put("_os_version", Build.VERSION.SDK_INT);
            params.put("", ChannelUtil.getInstance().getStoredChannel());
            params.put("", ChannelUtil.getInstance().getAppChannel());
            params.put("_chnl_country", ChannelUtil.getInstance().getStoredLocale());
            params.put("", ChannelUtil.getInstance().getAdChannelIdText());
            params.put("", ChannelUtil.getInstance().getChannelIdText());
            params.put("", channelId);
            // The device summary is sent only after privacy consent; otherwise the field is an
            // empty string.
            params.put("_dev_id", PrivacyHelper.isPrivacyAgreed() ? UserAppHelper.getDeviceSummary(false) : "");
            params.put("", channelIdText);
            params.put("lang", LocaleUtils.getInstance().getLanguage(context));
            params.put("_app_version", appVersion);
            params.put("is_new", isNewUser());
            params.put("_region", DevicesUtils.getRegion(context));
            addUserDay(params, context);
            params.put("client_callback", Boolean.TRUE);
            if (cacheCode != null) {
                params.put("cache_code", cacheCode);
            }
            // is_test is added only when the debug value is non-zero and is never sent as false.
            if (isDebug) {
                params.put("is_test", Boolean.TRUE);
            }
            if (AppType.SDK.equals(UserAppHelper.getAppTypeName())) {
                params.put("proxy", "1");
            }
            if (!TextUtils.isEmpty(AppIdentityStore.getCompanyName())) {
                params.put("_company_name", AppIdentityStore.getCompanyName());
            }
            params.put("", Double.valueOf(1.2d));
            Map<String, String> uattrSource = UserPropertyStore.getUserProperties();
            if (uattrSource == null) {
                OnlineParamsUtils.logInfo("注意，用户设置的用户属性获取不到");
            } else {
                OnlineParamsUtils.logInfo("用户设置的用户属性为 = " + uattrSource.toString());
                // User properties are put after the fixed fields, so a property with the same key
                // replaces one of them. Attribution attributes come last and replace both.
                for (String key : uattrSource.keySet()) {
                    params.put(key, uattrSource.get(key));
                }
            }
            // Empty or unreadable attribution JSON gives an empty map, which only produces the log
            // line below.
            Map<String, Object> uattrParams = OnlineParamsUtils.jsonToMap(AttributionStore.getAttributesJson());
            if (uattrParams != null && !uattrParams.isEmpty()) {
                params.putAll(uattrParams);
            } else {
                OnlineParamsUtils.logInfo("注意，uatt属性获取不到");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.cachedParams = params;
        return params;
    }

    /**
     * Makes the next buildParams collect every field again instead of reusing the stored map.
     */
    public void clearCache() {
        this.cachedParams = null;
    }
}
