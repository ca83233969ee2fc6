package callback;


/** The mediation's listener for a native adapter. */
public interface NativeAdCallback extends AdCallback {
}
