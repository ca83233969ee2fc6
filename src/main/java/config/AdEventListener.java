package config;

/**
 * One platform inside an ad zone: its platform id (composite ids over 10000 carry two extra
 * digits) and its ids "appId,placementId,...".
 */
public class AdEventListener {
    public int platId;
    public String adIdVals = "";
    /** the platform's price; a server bid must reach it */
    public double price;
    /** the close button of an API ad: its place (0 the view's own) and size "w,h" in dp */
    public int clsbtnPosition;
    public String clsbtnSize;
}
