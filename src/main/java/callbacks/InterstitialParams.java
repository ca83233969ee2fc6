package callbacks;

import callback.AdCallback;

/** The mediation's listener for a interstitial adapter. */
public interface InterstitialParams extends AdCallback {
}
