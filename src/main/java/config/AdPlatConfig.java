package config;


/** A banner ad zone. */
public class AdPlatConfig extends AdConfig2 {
}
