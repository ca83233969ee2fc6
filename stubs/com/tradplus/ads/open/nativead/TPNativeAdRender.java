/* Stand-in for the TradPlus SDK's native renderer: the app makes the ad's layout and names its
   title, subtitle and call-to-action views; those marked clickable, and the click views, click. */
package com.tradplus.ads.open.nativead;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class TPNativeAdRender {
    private final List<View> clickViews = new ArrayList<>();

    public abstract ViewGroup createAdLayoutView();

    public List<View> getClickViews() {
        return clickViews;
    }

    public void setTitleView(View view, boolean clickable) {
        if (clickable && view != null) clickViews.add(view);
    }

    public void setSubTitleView(View view, boolean clickable) {
        if (clickable && view != null) clickViews.add(view);
    }

    public void setCallToActionView(View view, boolean clickable) {
        if (clickable && view != null) clickViews.add(view);
    }
}
