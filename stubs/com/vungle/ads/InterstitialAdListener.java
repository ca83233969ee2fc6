/* Stand-in for the Vungle SDK InterstitialAdListener: the shared callbacks. */
package com.vungle.ads;

public interface InterstitialAdListener extends BaseAdListener {
}
