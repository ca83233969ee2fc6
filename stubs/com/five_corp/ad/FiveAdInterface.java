/* Stand-in for the Five SDK's common ad type. */
package com.five_corp.ad;

public interface FiveAdInterface {
    String getSlotId();
}
