package adlistener;

import callback.AdCallback;

/** The mediation's listener for a splash adapter. */
public interface AdCallbackV2 extends AdCallback {
}
