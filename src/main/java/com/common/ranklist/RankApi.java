/*
 * Static entry points that each build one request bean from their arguments and pass it to
 * RankNetClient.post with a fixed host, an endpoint path and a Gson TypeToken type naming the
 * expected response class. The callback receives the result; nothing here waits for or inspects
 * the response. The two list queries also fill an app id chosen by app type, while addRankData and
 * queryRankParams send none.
 */
package com.common.ranklist;

import app.lifecycle.UserAppHelper;

import com.common.common.AppType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.channel.AppIdentityStore;
import ranknet.RankNetClient;

import java.util.Map;

public class RankApi {

  /**
   * 上报排行榜数据
   *
   * @param gameId 游戏id
   * @param rankProp 排行榜属性，JSON 字符串，如：{"level" : "20", "power" : "1000"}
   * @param userId 用户Id
   * @param area 区服信息
   * @param rankPropertyName 排行榜属性名称
   * @param customName 自定义名字
   * @param timeSection 时间分段
   * @param callback 回调
   */
  public static void addRankData(String gameId, String rankProp, String userId, String area,
      String rankPropertyName, String customName, int timeSection,
      NetCallback<NetResultBean> callback) {
    AddRankDataRequest request = new AddRankDataRequest();
    request.setGameId(gameId);
    // Gson parses rankProp into a map before any request is made: invalid JSON throws here, a null
    // string gives a null map, and JSON numbers come back as Double, so {"level": 20} yields 20.0
    // while quoted values such as those in the example stay strings.
    Map<String, Object> props = new Gson().fromJson(rankProp,
        new TypeToken<Map<String, Object>>() {
        }.getType());
    request.setRankProp(props);
    request.setUserId(userId);
    request.setArea(area);
    request.setRankPropertyName(rankPropertyName);
    request.setCustomName(customName);
    request.setTimeSection(timeSection);
    RankNetClient.post(request, "https://rank-api.example:8603",
        "/UserPropServ/userProp/addRankData.do", new TypeToken<NetResultBean>() {
        }.getType(), callback);
  }


  public static void queryUserRankList(String gameId, String userId, String customName,
      int timeSection, String rankPropertyName, String area,
      NetCallback<QueryRankListResponse> callback) {
    QueryUserRankListRequest request = new QueryUserRankListRequest();
    request.setGameId(gameId);
    request.setUserId(userId);
    request.setCustomName(customName);
    request.setTimeSection(timeSection);
    request.setRankPropertyName(rankPropertyName);
    request.setArea(area);
    // SDK app types identify themselves with the app key from AppIdentityStore; every other type
    // uses the channel id.
    if (AppType.SDK.equals(UserAppHelper.getAppTypeName())) {
      request.setAppId(
          AppIdentityStore.getAppKey(UserAppHelper.getApplication()));
    } else {
      request.setAppId(UserAppHelper.getChannelId());
    }
    RankNetClient.post(request, "https://rank-api.example:8603",
        "/UserPropServ/userProp/queryUserRankList.do", new TypeToken<QueryRankListResponse>() {
        }.getType(), callback);
  }


  /**
   * 查询排行榜
   *
   * @param gameId 游戏id
   * @param userId 需要查询的用户id
   * @param customName 自定义名称
   * @param rank 排名
   * @param size 排行榜个数
   * @param timeSection 时间分段
   * @param rankPropertyName 排行榜名称
   * @param area 区服信息
   * @param callback 回调
   */
  public static void queryRankList(String gameId, String userId, String customName, int rank,
      int size, int timeSection, String rankPropertyName, String area,
      NetCallback<QueryRankListResponse> callback) {
    QueryRankListRequest request = new QueryRankListRequest();
    request.setGameId(gameId);
    request.setUserId(userId);
    request.setCustomName(customName);
    // rank and size are copied unchanged with no range check, so 0 or negative values go to the
    // server as given.
    request.setRank(rank);
    request.setSize(size);
    request.setTimeSection(timeSection);
    request.setRankPropertyName(rankPropertyName);
    request.setArea(area);
    if (AppType.SDK.equals(UserAppHelper.getAppTypeName())) {
      request.setAppId(
          AppIdentityStore.getAppKey(UserAppHelper.getApplication()));
    } else {
      request.setAppId(UserAppHelper.getChannelId());
    }
    RankNetClient.post(request, "https://rank-api.example:8603",
        "/UserPropServ/userProp/queryRankList.do", new TypeToken<QueryRankListResponse>() {
        }.getType(), callback);
  }

  /**
   * 查询排行榜参数
   *
   * @param gameId 游戏id
   * @param area 区服信息
   * @param callback 回调
   */
  public static void queryRankParams(String gameId, String area,
      NetCallback<QueryRankResponse> callback) {
    // Only game id and area are sent, and the response is parsed as QueryRankResponse rather than
    // QueryRankListResponse.
    QueryRankRequest request = new QueryRankRequest();
    request.setGameId(gameId);
    request.setArea(area);
    RankNetClient.post(request, "https://rank-api.example:8603",
        "/UserPropServ/rank/getRankParam", new TypeToken<QueryRankResponse>() {
        }.getType(), callback);
  }
}
