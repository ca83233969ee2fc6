package adlistener;

import callback.AdCallback;

/** The mediation's listener for a video adapter. */
public interface InterstitialVideoParams extends AdCallback {
}
