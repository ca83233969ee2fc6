package com.common.common;

/** The online-parameter lookup under the name the pay reports use (same cache as OnlineConfigHelper). */
public class ConfigHelper extends OnlineConfigHelper {
}
