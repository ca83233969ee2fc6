/*
 * Asks the pay server for the status of subscription purchases, using either a v3 endpoint that
 * takes a flat parameter map or a legacy endpoint that takes a request object carrying device
 * details. Both variants pick the app id the same way and pass the caller's callback to
 * PayHttpClient.post together with the response type to parse into.
 */
package com.common.ad.googlepay;

import app.lifecycle.UserAppHelper;

import android.os.Build;

import com.common.ad.googlepay.bean.QuerySubsResponseV3;
import com.common.common.AppType;
import com.common.pay.PayManagerCom;
import com.google.gson.reflect.TypeToken;

import payconfig.GameConfig;
import paynet.PayLog;

import app.channel.AppIdentityStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import payhttp.PayHttpClient;
import payhttp.PayCallback;

import app.channel.ChannelUtil;

import flags.FeatureFlags;

/**
 * 订阅状态查询工具类
 *
 */
public class SubscriptionStatusQuery {

    /**
     * 查询订阅类商品标状态
     */
    public static void queryStatus(List<QuerySubsRequest.QueryItem> condition, final PayCallback callback) {
        // The flag is read on every call. Switching it changes both the endpoint and the response
        // type the callback gets: QuerySubsResponseV3 instead of QuerySubsResponse.
        if(FeatureFlags.useSubsQueryV3){
            queryStatusV3(condition,callback);
        } else {
            queryStatusLegacy(condition,callback);
        }
    }

    public static void queryStatusV3(List<QuerySubsRequest.QueryItem> condition, final PayCallback callback) {

        Map<String,Object> param = new HashMap<>();

        // SDK-type apps identify themselves by their stored app key; all other apps send the
        // channel id.
        if(AppType.SDK.equals(UserAppHelper.getAppTypeName())){
            param.put("aid", AppIdentityStore.getAppKey(UserAppHelper.getApplication()));
        } else {
            param.put("aid", UserAppHelper.getChannelId());
        }

        param.put("pkg",UserAppHelper.getApplication().getPackageName());

        param.put("payChnl",PayManagerCom.getInstance().getPayChannel(""));

        param.put("group", ChannelUtil.getInstance().getChannelGroup());

        List<Map> query = new ArrayList<>();
        // Each item becomes a two-key map of purchaseToken and prodId. An empty condition list
        // sends an empty subscribeList, and a null list throws here.
        for(QuerySubsRequest.QueryItem item : condition){
            Map<String,String> temp = new HashMap<>();
            temp.put("purchaseToken",item.getPurchaseToken());
            temp.put("prodId",item.getSubscriptionId());
            query.add(temp);
        }
        param.put("subscribeList",query);


        PayLog.info("PayModule-PayManagerCom","querySubsStatus params : " + param);

        // The anonymous TypeToken subclass keeps the generic response type at runtime, so the
        // reply can be parsed as QuerySubsResponseV3.
        PayHttpClient.post(param,GameConfig.getServerUrl(),"/PayServer/api/v3/order/querySubscriptions",
                new TypeToken<QuerySubsResponseV3>() {}.getType(),callback);

    }




    public static void queryStatusLegacy(List<QuerySubsRequest.QueryItem> condition, final PayCallback callback) {
        QuerySubsRequest request = new QuerySubsRequest();
        request.setPkg(UserAppHelper.getApplication().getPackageName());
        // Unlike the v3 path, the query items are passed through unchanged, in whatever form
        // QuerySubsRequest.QueryItem serialises to.
        request.setSpList(condition);

        if(AppType.SDK.equals(UserAppHelper.getAppTypeName())){
            request.setAppId(AppIdentityStore.getAppKey(UserAppHelper.getApplication()));
        } else {
            request.setAppId(UserAppHelper.getChannelId());
        }

        request.setGameId(GameConfig.getGameId());
        request.setAppVer(UserAppHelper.getVersionName(UserAppHelper.getApplication()));
        request.setChnl(UserAppHelper.getChannelName());
        request.setModel(UserAppHelper.getDeviceModel());
        // The OS version is sent as the numeric API level, for example "33", not as the release
        // name.
        request.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        request.setDeviceId(UserAppHelper.getDeviceId(false));
        request.setInstVer(com.common.common.AppConfig.getInstallVersion(UserAppHelper.getApplication()));

        PayHttpClient.post(request,GameConfig.getServerUrl(),"/PayServer/publish/querySubStatus.do",
                new TypeToken<QuerySubsResponse>() {}.getType(),callback);

    }


}
