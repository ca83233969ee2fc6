package adcore;

import android.content.Context;

import ad.storage.AdFileUtils;
import com.synovan.adapters.SdkInitManager;

/**
 * The API ads' own SDK (API 21): it runs in process and needs only its ad folder, so it starts at
 * once; ads can be asked for while that folder can be had.
 */
public class InterstitialSdkManager extends SdkInitManager {
    private static final InterstitialSdkManager INSTANCE = new InterstitialSdkManager();
    private volatile boolean init;

    public static InterstitialSdkManager getInstance() {
        return INSTANCE;
    }

    public boolean canRequestAds() {
        return AdFileUtils.getAdvantaDir() != null;
    }

    @Override
    public boolean isInit() {
        return init;
    }

    @Override
    protected void startInit(Context ctx, String appId) {
        init = canRequestAds();
        onInitResult(init, null);
    }
}
