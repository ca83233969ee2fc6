package config;

/**
 * One platform inside an ad zone: its platform id (composite ids over 10000 carry two extra
 * digits), its ids "appId,placementId,...", price and close-button options.
 */
public class AdEventListener {
    public int platId;
    public String adIdVals = "";
    public double price;
    public int clsbtnPosition;
    public String clsbtnSize = "";
}
