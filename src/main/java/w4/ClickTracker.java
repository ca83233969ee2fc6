package w4;

/** Where the last ad click landed on the screen ("x,y" in pixels), for the click report of a banner. */
public class ClickTracker {
    public static volatile String lastClickPosition = "";
}
