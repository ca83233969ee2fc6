package config;

/**
 * One platform inside an ad zone: its platform id (composite ids over 10000 carry two extra
 * digits) and its ids "appId,placementId,...".
 */
public class AdEventListener {
    public int platId;
    public String adIdVals = "";
}
