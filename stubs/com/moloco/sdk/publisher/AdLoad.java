/* Stand-in for the Moloco SDK's load contract: the result of loading a bid payload. */
package com.moloco.sdk.publisher;

public interface AdLoad {

    interface Listener {
        void onAdLoadSuccess(MolocoAd molocoAd);

        void onAdLoadFailed(MolocoAdError molocoAdError);
    }
}
