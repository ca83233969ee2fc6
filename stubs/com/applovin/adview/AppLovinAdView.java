/* Stand-in for the AppLovin banner view: loadNextAd (from any thread) answers on the main looper
   (see AppLovinSdk.answer); a loaded view shows a plain coloured block, a tap on it is a click. */
package com.applovin.adview;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout {
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAd ad;
    private boolean paused;

    public AppLovinAdView(AppLovinAdSize size, String zoneId) {
        // Unlike the AppLovin SDK's banner constructors, which take a Context, this one uses the
        // context held by AppLovinSdk, so AppLovinSdk.getInstance must have run first. The size
        // argument is never read, so the view takes whatever layout its parent gives it.
        super(AppLovinSdk.getContext());
        this.zoneId = zoneId;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null && clickListener != null) clickListener.adClicked(ad);
            }
        });
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void loadNextAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                setBackgroundColor(Color.rgb(30, 110, 60));
                if (loadListener != null) loadListener.adReceived(received);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (loadListener != null) loadListener.failedToReceiveAd(errorCode);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null && !paused && displayListener != null) displayListener.adDisplayed(ad);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        if (ad != null && displayListener != null) displayListener.adHidden(ad);
        ad = null;
        loadListener = null;
    }
}
