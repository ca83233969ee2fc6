package com.common.common;

/** Names of the app stores the channel code tells apart. */
public class Channel {
    public static final String GOOGLE = "google";
    public static final String SAMSUNG = "samsung";
    public static final String AMAZON = "amazon";
}
