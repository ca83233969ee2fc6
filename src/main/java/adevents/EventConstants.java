package adevents;

/**
 * Names of the ad statistics events, by the report type one below the server's upType (show 3 is
 * event 2, click 4 is event 3), and the type of a show that timed out.
 */
public class EventConstants {
    public static final int AD_SHOW_TIMEOUT = 8;
    public static final int TYPE_SHOW_TIMEOUT = AD_SHOW_TIMEOUT;

    public static final String[] EVENT_NAMES = {
            "app_ad_request", "app_ad_fill", "app_ad_show", "app_ad_click", "app_ad_close",
            "app_ad_play_complete", "app_ad_request_error", "app_ad_show_error", "app_ad_show_timeout"
    };
}
