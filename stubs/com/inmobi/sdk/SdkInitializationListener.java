/* Stand-in for the InMobi SDK init callback: error is null on success. */
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
