package callbacks;

import callback.AdCallback;

/** The mediation's listener for an interstitial adapter. */
public interface InterstitialParams extends AdCallback {
}
