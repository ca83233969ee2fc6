package com.common.common;

/** The maker's services a request belongs to; the name goes to the network reports. */
public enum HostConstants {
    REMOTECFG("remotecfg"),
    CDN("cdn"),
    OPS("ops"),
    SENSITIVEWORDSERV("sensitivewordserv");

    private final String bizName;

    HostConstants(String bizName) {
        this.bizName = bizName;
    }

    public String getBizName() {
        return bizName;
    }
}
