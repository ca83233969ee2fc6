package config;


/** A native ad zone. */
public class NativeAdConfig extends AdConfig2 {
}
