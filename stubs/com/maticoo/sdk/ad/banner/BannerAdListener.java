/* Stand-in for the Maticoo SDK's banner callbacks. */
package com.maticoo.sdk.ad.banner;

import android.view.View;

import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

public interface BannerAdListener {
    void onBannerAdReady(MaticooIds maticooIds, View view);

    void onBannerAdFailed(MaticooIds maticooIds, ComponentError componentError);

    void onBannerAdShow(MaticooIds maticooIds);

    void onBannerAdClosed(MaticooIds maticooIds);

    void onBannerAdClicked(MaticooIds maticooIds);

    void onBannerAdShowFailed(MaticooIds maticooIds, ComponentError componentError);
}
