/*
 * Request body for RankApi.queryRankParams, carrying only the game id and area for the
 * ranking-parameter lookup.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

@Keep
public class QueryRankRequest {
    /**
     * 游戏Id
     */
    private String gameId;

    /**
     * 区服
     */
    private String area;

    public String getArea() {
        return area;
    }

    public String getGameId() {
        return gameId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
