package com.common.common;

/** The online-parameter lookup under the name the ad bridge uses (same cache as OnlineConfigHelper). */
public class OnlineConfig extends OnlineConfigHelper {
}
