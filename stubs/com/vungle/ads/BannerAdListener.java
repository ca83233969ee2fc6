/* Stand-in for the Vungle SDK BannerAdListener: the shared callbacks. */
package com.vungle.ads;

public interface BannerAdListener extends BaseAdListener {
}
