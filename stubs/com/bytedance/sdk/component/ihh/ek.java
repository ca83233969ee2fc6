/* Stand-in for the Pangle SDK component's image-request callback (obfuscated name): its three
   stage calls. */
package com.bytedance.sdk.component.ihh;

public interface ek {
    void sg();

    void qlc();

    void qvw();
}
