/* Stand-in for the Moloco SDK's bid token callback: the token, or the error that kept it back. */
package com.moloco.sdk.publisher;

public interface MolocoBidTokenListener {
    void onBidTokenResult(String bidToken, MolocoAdError.ErrorType errorType);
}
