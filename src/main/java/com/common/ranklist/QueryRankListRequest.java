/*
 * Request body that RankApi.queryRankList fills and posts for a ranking list, holding the game,
 * user, ranking property, custom name, area, time section, rank and size.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

@Keep
public class QueryRankListRequest {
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
     * 查询个数
     */
    private int size;

    /**
     * 排名
     */
    private int rank;

    /**
     * The app id accessors read and write the dbtId field; RankApi sets it to the app key for SDK
     * app types and to the channel id otherwise.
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

    /**
     * rank, size and timeSection are ints, so a caller that never sets them sends 0.
     */
    public int getRank() {
        return rank;
    }

    public String getRankPropertyName() {
        return rankPropertyName;
    }

    public int getSize() {
        return size;
    }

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

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRankPropertyName(String rankPropertyName) {
        this.rankPropertyName = rankPropertyName;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
