package config;


/** A interstitial ad zone. */
public class InterstitialConfig extends AdConfig2 {
}
