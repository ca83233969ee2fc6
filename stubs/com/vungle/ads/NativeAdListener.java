/* Stand-in for the Vungle SDK NativeAdListener: the shared callbacks. */
package com.vungle.ads;

public interface NativeAdListener extends BaseAdListener {
}
