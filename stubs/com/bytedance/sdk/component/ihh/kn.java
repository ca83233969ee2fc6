/* Stand-in for an image-request listener type of the Pangle SDK's shared component (obfuscated
   name): the two image-request calls its implementations answer. */
package com.bytedance.sdk.component.ihh;

public interface kn {
    void qlc(String imageKey, ek listener);

    void sg(String imageKey, ek listener);
}
