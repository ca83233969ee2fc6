package adcore;

import android.content.Context;
import android.text.TextUtils;

import com.synovan.adapters.SdkInitCallbacks;

import utils.LogUtil;

/**
 * Init state of the platforms that PlatformSdkAdapter covers. No SDK of theirs is in this build, so
 * init records the app id, and isInit answers from it.
 */
public class AdsSdkManager extends SdkInitCallbacks {
    private static final AdsSdkManager INSTANCE = new AdsSdkManager();
    private volatile String appId;

    public static AdsSdkManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isInit() {
        return appId != null;
    }

    @Override
    protected void startInit(Context ctx, String appId) {
        LogUtil.LogDByDebug("ads sdk init appId:" + appId);
        if (!TextUtils.isEmpty(appId)) this.appId = appId;
        onInitResult(isInit(), appId);
    }
}
