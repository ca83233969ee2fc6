/* Stand-in for the APS mediation kinds. */
package com.amazon.device.ads;

public enum DTBAdNetwork {
    CUSTOM_MEDIATION
}
