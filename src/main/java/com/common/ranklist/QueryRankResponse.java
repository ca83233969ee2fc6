/*
 * Result that RankApi.queryRankParams parses its response into: the code and message inherited
 * from NetResultBean plus a list of RankItem entries, each describing one ranking's settings. Both
 * classes have a toString that prints every field, nested so the response string includes each
 * item's string.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class QueryRankResponse extends NetResultBean {

  /**
   * Null until something sets it, so a caller iterating the list has to check first.
   */
  private List<RankItem> rankParams;

  public List<RankItem> getRankParams() {
    return rankParams;
  }

  public void setRankParams(List<RankItem> rankParams) {
    this.rankParams = rankParams;
  }

  /**
   * One ranking definition; id, sort, timeSection and team are ints and read 0 when not set.
   */
  @Keep
  public static class RankItem {

    private int id;

    private String gameId;

    private String rankName;

    private int sort;

    /**
     * 排行榜属性名称
     */
    private String rankPropertyName;

    /**
     * 时间段定义
     */
    private int timeSection;

    /**
     * 区服
     */
    private String area;

    /**
     * 自定义名称
     */
    private String customName;

    /**
     * 队伍
     */
    private int team;

    public String getArea() {
      return area;
    }

    public String getCustomName() {
      return customName;
    }

    public String getGameId() {
      return gameId;
    }

    public int getId() {
      return id;
    }

    public String getRankName() {
      return rankName;
    }

    public String getRankPropertyName() {
      return rankPropertyName;
    }

    public int getSort() {
      return sort;
    }

    public int getTeam() {
      return team;
    }

    public int getTimeSection() {
      return timeSection;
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

    public void setId(int id) {
      this.id = id;
    }

    public void setRankName(String rankName) {
      this.rankName = rankName;
    }

    public void setRankPropertyName(String rankPropertyName) {
      this.rankPropertyName = rankPropertyName;
    }

    public void setSort(int sort) {
      this.sort = sort;
    }

    public void setTeam(int team) {
      this.team = team;
    }

    public void setTimeSection(int timeSection) {
      this.timeSection = timeSection;
    }

    /**
     * String fields are wrapped in single quotes, so a null one prints as 'null', e.g.
     * rankName='null', the same as the text null.
     */
    @Override
    public String toString() {
      return "RankItem{" +
          "id=" + id +
          ", gameId='" + gameId + '\'' +
          ", rankName='" + rankName + '\'' +
          ", sort=" + sort +
          ", rankPropertyName='" + rankPropertyName + '\'' +
          ", timeSection=" + timeSection +
          ", area='" + area + '\'' +
          ", customName='" + customName + '\'' +
          ", team=" + team +
          '}';
    }
  }

  /**
   * Uses getCode and getMsg from NetResultBean and prints rankParams through List.toString, which
   * calls each RankItem's toString, giving QueryRankResponse{code='…', msg='…',
   * rankParams=[RankItem{…}]}; a null list prints as null.
   */
  @Override
  public String toString() {
    return "QueryRankResponse{" +
        "code='" + getCode() + '\'' +
        ", msg='" + getMsg() + '\'' +
        ", rankParams=" + rankParams +
        '}';
  }
}
