package adcore;

import android.app.Application;

import app.channel.ValueConverter;
import com.common.common.OnlineConfigHelper;

/**
 * An ad network's SDK start. At app start the mediation makes one of each and calls initAdsSdk for
 * the configured platforms that are among its PLAT_IDS.
 */
public abstract class SdkAdapterBase {

    public abstract int[] getPLAT_IDS();

    public abstract void initAdsSdk(Application app, String appId);

    public void updatePrivacyStates() {
    }

    /** True when the SDK must start before the splash ad, at the application's start. */
    public boolean splashInitAdvance() {
        return false;
    }

    public boolean isFastApp() {
        return false;
    }

    /** True when the online parameter onlineKey asks to hold this SDK's start back. */
    protected boolean specialDelayInit(String onlineKey) {
        return ValueConverter.toBoolean(OnlineConfigHelper.getOnlineConfigParams(onlineKey), false);
    }
}
