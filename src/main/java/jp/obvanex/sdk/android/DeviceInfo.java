/*
 * Gathers device and app attributes for the SDK, all read through the context from
 * AppContext.getContext(). init stores the package name, language, app version code, display
 * density and an orientation-independent screen size in static fields. It also starts a background
 * thread that fills in the advertising ID. The matching getters only read those fields, so they
 * return 0 or "" until init has run, and the advertising ID stays "" until that thread succeeds.
 * The audio, network, brand, device and OS version getters query the system afresh on every call
 * and need no init.
 */
package jp.obvanex.sdk.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Locale;

class DeviceInfo {

    /**
     * 端末の音声出力先を取得
     * @return 出力デバイスの種別をカンマ区切りの文字列で返す
     */
    public static String getAudioDeviceTypes() {
        // Each output device type is appended with a leading comma, and the first character is
        // removed at the end, so types 3 and 7 build ",3,7" and return "3,7"; when no device is
        // listed nothing is trimmed and "" is returned.
        StringBuilder output = new StringBuilder();
        // AudioManager.getDevices exists only from API level 23, so older devices, like a missing
        // audio service, get the empty string.
        if (Build.VERSION.SDK_INT >= 23) {
            AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return output.toString();
            }
            AudioDeviceInfo[] audioDevice = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            int deviceType;
            for (AudioDeviceInfo anAudioDevice : audioDevice) {
                deviceType = anAudioDevice.getType();
                output.append("," + deviceType);
            }
            if (output.length() > 0) {
                output.delete(0, 1);
            }
        }
        return output.toString();
    }

    /**
     * portrait or landscapeのコードを取得
     * @return "p" or "l"
     */
    private static String getOrientationCode() {
        Configuration config = AppContext.getContext().getResources().getConfiguration();
        // Any orientation other than portrait or landscape maps to "", which getScreenSize handles
        // the same way as portrait.
        switch (config.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return "p";

            case Configuration.ORIENTATION_LANDSCAPE:
                return "l";

            default:
                return "";
        }
    }

    /**
     * ディスプレイメトリクスを取得
     * @return ディスプレイメトリクス
     */
    private static DisplayMetrics getDisplayMetrics() {
        // Metrics of the default display are written into a fresh object; init reads its density
        // and getScreenSize its pixel sizes.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * スクリーンサイズを取得
     * @return スクリーンサイズ
     */
    private static Point getScreenSize() {
        Point point = new Point(0, 0);
        DisplayMetrics displayMetrics = getDisplayMetrics();

        // In landscape, width and height are swapped so the size is reported as in portrait:
        // landscape metrics of 1920 wide by 1080 high give x = 1080 and y = 1920.
        if (getOrientationCode().equals("l")) {
            point.x = displayMetrics.heightPixels;
            point.y = displayMetrics.widthPixels;
        } else {
            point.x = displayMetrics.widthPixels;
            point.y = displayMetrics.heightPixels;
        }
        return point;
    }

    /**
     * Stays "" while the lookup started by init is still running, and afterwards if tracking is
     * limited or the lookup fails.
     */
    private static String advertisingId = "";
    /**
     * Zero until init runs, and also when getVersionCode cannot find the package.
     */
    private static int appVersionCode;
    private static float density;

    private static String language = "";

    private static String osName = "android";
    private static String packageName = "";
    /**
     * Pixel sizes as oriented by getScreenSize; set only in init, so a later rotation does not
     * change them.
     */
    private static int screenHeight;
    private static int screenWidth;

    /**
     * 密度取得
     * @return 密度
     */
    public static float getDensity() {
        return DeviceInfo.density;
    }

    /**
     * デバイスブランド
     * @return デバイスブランド
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 端末型番取得
     * @return 端末型番
     */
    public static String getDeviceModel() {
        return Build.DEVICE;
    }

    /**
     * 広告ID取得
     * @return 広告ID
     */
    public static String getAdvertisingId() {
        return DeviceInfo.advertisingId;
    }

    /**
     * アプリバージョン取得
     * @return アプリバージョン
     */
    public static int getAppVersionCode() {
        return DeviceInfo.appVersionCode;
    }

    /**
     * 言語取得
     * @return 言語
     */
    public static String getLanguage2() {
        return DeviceInfo.language;
    }

    /**
     * OS名取得
     * @return OS名
     */
    public static String getOsName() {
        return DeviceInfo.osName;
    }

    /**
     * OSバージョン取得
     * @return OSバージョン
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * パッケージ名取得
     * @return パッケージ名
     */
    public static String getPackageName2() {
        return DeviceInfo.packageName;
    }

    /**
     * スクリーンの高さ取得
     * @return スクリーンの高さ
     */
    public static int getScreenHeight() {
        return DeviceInfo.screenHeight;
    }

    /**
     * スクリーンの幅取得
     * @return スクリーンの幅
     */
    public static int getScreenWidth() {
        return DeviceInfo.screenWidth;
    }

    /**
     * ネットワークタイプ
     * @return ネットワークタイプ
     */
    public static String getNetworkType() {
        Context context = AppContext.getContext();
        String permission = "android.permission.ACCESS_NETWORK_STATE";
        // Without the network-state permission the type cannot be read, so "mobile" is reported as
        // the fallback, the same as when no connectivity service is available.
        if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
            return "mobile";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "mobile";
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only a network that is connected or connecting yields its type name, lowercased with the
        // default locale; with no such network the result is "" rather than "mobile".
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            return activeNetInfo.getTypeName().toLowerCase(Locale.getDefault());
        }
        return "";
    }

    /**
     * 初期化
     */
    public static void init() {
        final Context context = AppContext.getContext();
        // These three values are read synchronously before the thread starts, so their getters are
        // ready as soon as init returns.
        DeviceInfo.packageName = context.getPackageName();
        DeviceInfo.language = Locale.getDefault().getLanguage();
        DeviceInfo.appVersionCode = DeviceInfo.getVersionCode(context);
        // The advertising ID lookup blocks on Google Play services, so it runs on its own thread
        // and init returns without waiting; getAdvertisingId can therefore still return "" just
        // after init.
        new Thread(new Runnable() {

            /*
             * (non-Javadoc)
             * @see java.lang.Runnable#run()
             */
            @Override
            public void run() {

                // Each listed failure is only logged, so the ID keeps its earlier value and the
                // rest of init is unaffected.
                try {
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getContext());
                    String message;
                    // The ID is stored only when tracking is not limited; otherwise the field
                    // keeps its previous value, which is "" on the first run.
                    if (advertisingIdInfo != null && !advertisingIdInfo.isLimitAdTrackingEnabled()) {
                        DeviceInfo.advertisingId = advertisingIdInfo.getId();
                        message = "AdvertisingId get success. (advertisementId: " + DeviceInfo.advertisingId + ")";
                    } else {
                        message = "AdvertisingId get Error. (LimitAdTrackingEnabled = True)";
                    }
                    SdkLog.log("SDK API Message", message, null);
                } catch (IOException e) {
                    SdkLog.log("SDK API Message", "AdvertisingId get error. (IOException) ", e);
                } catch (GooglePlayServicesNotAvailableException e) {
                    SdkLog.log("SDK API Message", "AdvertisingId get error. (GooglePlayServicesNotAvailableException) ", e);
                } catch (IllegalStateException e) {
                    SdkLog.log("SDK API Message", "AdvertisingId get error. (IllegalStateException) ", e);
                } catch (GooglePlayServicesRepairableException e) {
                    SdkLog.log("SDK API Message", "AdvertisingId get error. (GooglePlayServicesRepairableException) ", e);
                } catch (VerifyError e) {
                    SdkLog.log("SDK API Message", "AdvertisingId get error. (VerifyError) ", e);
                } catch (NullPointerException e) {
                    SdkLog.log("SDK API Message", "AdvertisingId get error (NullPointerError) ", e);
                }
            }
        }).start();
        // Density and screen size reflect the display at the moment init runs, computed on the
        // calling thread after the background lookup has been started.
        DeviceInfo.density = DeviceInfo.getDisplayMetrics().density;
        Point point = DeviceInfo.getScreenSize();
        DeviceInfo.screenWidth = point.x;
        DeviceInfo.screenHeight = point.y;
        SdkLog.log("SDK API Message", "", "Sdk api init complete.", null);
    }

    /**
     * バージョンコード取得
     * @param context Context
     * @return バージョンコード
     */
    private static int getVersionCode(Context context) {
        // Zero is returned when the app's own package cannot be found, since the exception is
        // caught and ignored.
        int result = 0;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            result = info.versionCode;
        } catch (NameNotFoundException e) {
        }
        return result;
    }
}
