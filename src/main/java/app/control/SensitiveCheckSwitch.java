package app.control;

import android.content.Context;

import app.config.RemoteConfig;

/**
 * The online switch of the sensitive-word check: on unless the online parameter
 * SensitiveCheckSwitch is "0"; when off, every text passes unchecked.
 */
public class SensitiveCheckSwitch {

    private static final SensitiveCheckSwitch instance = new SensitiveCheckSwitch();

    public static SensitiveCheckSwitch getInstance() {
        return instance;
    }

    public boolean isEnabled(Context context) {
        return !"0".equals(RemoteConfig.getOnlineParam("SensitiveCheckSwitch"));
    }
}
