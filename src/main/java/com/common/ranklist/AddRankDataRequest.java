/*
 * Gathers the addRankData fields through setters alone; nothing here reads them, and @Keep keeps
 * the class and its field names through code shrinking for whatever serializes it.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

import java.util.Map;

/** Request body of addRankData. */
@Keep
public class AddRankDataRequest {
    private String gameId;
    /**
     * The caller's map is stored as given, so later changes to it show in the request.
     */
    private Map<String, Object> rankProp;
    private String userId;
    private String area;
    private String rankPropertyName;
    private String customName;
    private int timeSection;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRankProp(Map<String, Object> rankProp) {
        this.rankProp = rankProp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setRankPropertyName(String rankPropertyName) {
        this.rankPropertyName = rankPropertyName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }
}
