/*
 * Reads and writes identity strings for the app: a main and a backup union id kept in shared
 * preferences, an id read from a preference entry, and an app key and company name taken from
 * build constants. All members are static except getUmengAppKey, which getAppKey and getChannelId
 * reach through a lazily created singleton. The cached static values are filled on the first
 * non-empty read and then reused for the life of the process.
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;

import codec.ByteDecoder;
import app.lifecycle.AppConfig;

public class AppIdentityStore {

    private static AppIdentityStore instance;
    private static String umengAppKey;
    /**
     * Preference keys for the main and backup union id, computed once when the class loads.
     */
    private static final String unionIdKey = ByteDecoder.decode(new byte[]{}, new byte[]{});
    private static final String unionIdBackupKey=ByteDecoder.decode(new byte[]{}, new byte[]{});
    private static final String storageKeyA=ByteDecoder.decode(new byte[]{}, new byte[]{});
    private static final String storageKeyB=ByteDecoder.decode(new byte[]{}, new byte[]{});
    private static final String storageKeyC=ByteDecoder.decode(new byte[]{}, new byte[]{});
    private static final String storageKeyD=ByteDecoder.decode(new byte[]{}, new byte[]{});
    private static final String storageKeyE=ByteDecoder.decode(new byte[]{}, new byte[]{});
    private static String companyName;
    private static String appsFlyerId;

    private AppIdentityStore() {

    }

    public static AppIdentityStore getInstance() {
        if (instance == null) {
            instance = new AppIdentityStore();
        }
        return instance;
    }

    public static void saveUnionId(Context context, String unionId) {
        try {
            // Exceptions from the preference layer are logged and swallowed, so the caller gets no
            // sign that the write did not happen.
            SharedPreferencesUtil.getInstance().setString(context, unionIdKey, unionId);
        } catch (Exception e) {
            AppLog.error("COM-UnionIdUtils", e.getMessage());
        }
    }

    public static void saveUnionIdBackup(Context context, String unionId){
        try {
            SharedPreferencesUtil.getInstance().setString(context, unionIdBackupKey, unionId);
        } catch (Exception e) {
            AppLog.error("COM-UnionIdUtils", e.getMessage());
        }
    }

    public static String getUnionId(Context context) {
        try {
            // Returns an empty string both when no id was saved and when the read throws, so
            // callers cannot tell those two cases apart.
            return SharedPreferencesUtil.getInstance().getString(context, unionIdKey, "");
        } catch (Exception e) {
            AppLog.error("COM-UnionIdUtils", e.getMessage());
            return "";
        }
    }

    public static String getAppsFlyerId(Context context){
        // Cached after the first non-empty read; while the stored value is missing or empty, every
        // call reads preferences again. Unlike the union id getters, an exception here is not
        // caught.
        if(TextUtils.isEmpty(appsFlyerId)){
            appsFlyerId=SharedPreferencesUtil.getInstance().getString(context,"APPSFLY_ID","");
        }
        return appsFlyerId;
    }

    public static String getUnionIdBackup(Context context){
        try {
            return SharedPreferencesUtil.getInstance().getString(context, unionIdBackupKey, "");
        } catch (Exception e) {
            AppLog.error("COM-UnionIdUtils", e.getMessage());
            return "";
        }
    }

    public static String getAppKey(Context context) {
        return getInstance().getUmengAppKey();
    }

    public static String getCompanyName(){
        if(TextUtils.isEmpty(companyName)){
            // The constant is passed to Crypto.decrypt with a decoded string as first argument,
            // and the result is kept in the static field. An empty result leaves the cache empty,
            // so the work repeats on the next call.
            String companyNameValue=AppConfig.ConstantsReader.getStringConstant("COMPANY_NAME","");
            String companyId=ByteDecoder.decode(new byte[]{}, new byte[]{});
            companyName=Crypto.decrypt(companyId,companyNameValue);
        }
        return companyName;
    }

    public String getUmengAppKey(){
        if(TextUtils.isEmpty(umengAppKey)) {
            umengAppKey=AppConfig.ConstantsReader.getStringConstant("UMENG_APPKEY", "");
        }
        return umengAppKey;
    }

    /** The app's id with the maker's services: its registered app key. */
    public String getChannelId() {
        return getUmengAppKey();
    }
}
