/*
 * Request body that RankApi.queryUserRankList fills and posts; it has the fields of
 * QueryRankListRequest except rank and size.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

@Keep
public class QueryUserRankListRequest {
    /**
     * 应用id
     */
    private String dbtId;

    /**
     * 游戏id
     */
    private String gameId;

    /**
     * 排行榜属性名称
     */
    private String rankPropertyName;

    /**
     * 自定义名称
     */
    private String customName;

    /**
     * 区服
     */
    private String area;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 时间段
     */
    private int timeSection;

    /**
     * getAppId and setAppId map to the dbtId field, which RankApi fills from the app key or the
     * channel id depending on the app type.
     */
    public String getAppId() {
        return dbtId;
    }

    public String getArea() {
        return area;
    }

    public String getCustomName() {
        return customName;
    }

    public String getGameId() {
        return gameId;
    }

    public String getRankPropertyName() {
        return rankPropertyName;
    }

    /**
     * timeSection is an int, so leaving it unset sends 0.
     */
    public int getTimeSection() {
        return timeSection;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.dbtId = appId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRankPropertyName(String rankPropertyName) {
        this.rankPropertyName = rankPropertyName;
    }

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
