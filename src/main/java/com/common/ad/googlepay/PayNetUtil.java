/*
 * Fills a QuerySubsRequest with the app package, the caller's subscription items, and device and
 * app details from UserAppHelper. It then posts the request through NetUtil to the pay host's
 * querySubStatus.do path, and a QuerySubsResponse reaches the callback. getBaseUrl reads the pay
 * host from ServiceHosts on every call and logs it.
 */
package com.common.ad.googlepay;

import android.os.Build;

import com.common.common.AppType;
import com.common.common.AppConfig;
import app.lifecycle.UserAppHelper;
import com.common.common.net.ServiceHosts;
import app.channel.AppIdentityStore;
import paynet.PayLog;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PayNetUtil {
    public static String getBaseUrl() {
        String baseUrl =  ServiceHosts.getInstance().getHost("pay");
        PayLog.log("COMPayNetUtil", "PayUtil---getBaseUrl:" + baseUrl);
        return baseUrl;
    }

    public static void querySubsStatus(List<QuerySubsRequest.QueryItem> list, NetCallback<QuerySubsResponse> callback) {
        QuerySubsRequest request = new QuerySubsRequest();
        request.setPkg(UserAppHelper.curApp().getPackageName());
        request.setSpList(list);
        // For apps of type SDK dbtId is the key from AppIdentityStore; every other type uses
        // getUmengAppKey.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(AppIdentityStore.getAppKey(UserAppHelper.curApp()));
        } else {
            request.setDbtId(UserAppHelper.getUmengAppKey());
        }
        request.setGameId(UserAppHelper.getGameId());
        request.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        request.setChnl(UserAppHelper.getAppChannel());
        request.setModel(UserAppHelper.getMode());
        request.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        request.setDeviceId(UserAppHelper.getDeviceId(false));
        request.setInstVer(AppConfig.getInstallVersion(UserAppHelper.curApp()));
        // The TypeToken supplies the Type that Gson parses the decrypted reply into.
        NetUtil.post(request, getBaseUrl(), "/PayServer/publish/querySubStatus.do", new TypeToken<QuerySubsResponse>(){}
                .getType(), callback);
    }
}
