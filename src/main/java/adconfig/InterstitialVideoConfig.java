package adconfig;

import config.AdConfig2;

/** A video ad zone. */
public class InterstitialVideoConfig extends AdConfig2 {
}
