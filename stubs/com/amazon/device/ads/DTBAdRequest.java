/* Stand-in for an APS bid request: loadAd answers on the main looper with the slot's bid, or a
   failure when the slot does not bid or the SDK is not started. */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest(Context context, DTBAdNetworkInfo networkInfo) {
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(final DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DTBAdResponse response = sizes.length == 0 ? null : AdRegistration.bid(sizes[0].slotUUID);
                if (response == null) callback.onFailure(new AdError("no bid"));
                else callback.onSuccess(response);
            }
        });
    }
}
