/*
 * Adds a second stage to the video screen. When the video ends, it shows either an HTML playable
 * in a WebView or the end card built from ad-folder files, and it can add a delayed store button.
 * The playable's JavaScript calls win() or lose(). Those calls hop to the main thread through the
 * shared handler, post the outcome, remove the WebView and show the card.
 */
package com.ixnovio.api.act;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixnovio.api.video.VideoSubscribeEvent;

import java.io.File;

import ad.storage.AdFileUtils;

/**
 * The play screen of API 28 ads: the video, then the playable (extra playResUrl, a page in the ad
 * folder) or the end card (cardName / iconName). The playable tells its end through
 * window.ApiPlayable.win() / lose(). With clickBtnRedirectStore 1 a store button comes after
 * clickBtnDelay seconds. The ad view opens the store on the events it hears.
 */
public class PlayAdsVideoAct extends VideoAct {
    /**
     * Main-thread handler for the delayed store button and the JavaScript callbacks; onDestroy
     * clears it.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set on the first finger-down on the playable, so PLAY_CHALLENGE_STARTED is posted at most
     * once.
     */
    private boolean touched;
    /**
     * Set by whichever of win() or lose() comes first; any later call is ignored.
     */
    private boolean playEnded;

    /**
     * Replaces the base handling: it posts completion and picks the next stage, reading cardName
     * and iconName instead of the base's extras, and pings no tracking URL.
     */
    @Override
    protected void onVideoEnd() {
        post(VideoSubscribeEvent.completeEvent);
        String play = getIntent().getStringExtra("playResUrl");
        if (TextUtils.isEmpty(play)) {
            showCard();
        } else {
            showPlayable(play);
        }
        if (getIntent().getIntExtra("clickBtnRedirectStore", 0) == 1) {
            // The delay extra is in seconds: clickBtnDelay 3 shows the button 3000 ms later, and
            // the long multiply keeps a large value from overflowing int.
            main.postDelayed(this::addStoreButton, getIntent().getIntExtra("clickBtnDelay", 0) * 1000L);
        }
    }

    private void showCard() {
        showEndCard(folderFile(getIntent().getStringExtra("cardName")), folderFile(getIntent().getStringExtra("iconName")));
    }

    /**
     * Returns an empty string when there is no folder or no name; showEndCard then falls back to
     * the icon, or shows no image when both are empty.
     */
    private static String folderFile(String name) {
        File dir = AdFileUtils.getAdvantaDir();
        return dir == null || TextUtils.isEmpty(name) ? "" : new File(dir, name).getPath();
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void showPlayable(String url) {
        WebView web = new WebView(this);
        web.setTag("api_playable");
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(this, "ApiPlayable");
        // Returning false leaves the touch to the WebView, so the page still receives it.
        web.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN && !touched) {
                touched = true;
                post(VideoSubscribeEvent.PLAY_CHALLENGE_STARTED);
            }
            return false;
        });
        // Index 1 puts the WebView above the video (index 0) but below the close button added in
        // onCreate, so the close button stays on top.
        root.addView(web, 1, new FrameLayout.LayoutParams(-1, -1));
        web.loadUrl(url);
        post(VideoSubscribeEvent.ON_AD_PLAY);
    }

    @JavascriptInterface
    public void win() {
        // JavaScript interface methods are called off the main thread, so the view work is posted
        // to main.
        main.post(() -> endPlay(true));
    }

    @JavascriptInterface
    public void lose() {
        main.post(() -> endPlay(false));
    }

    private void endPlay(boolean win) {
        if (playEnded) return;
        playEnded = true;
        post(win ? VideoSubscribeEvent.PLAY_ENDCARD_SHOWN_WIN : VideoSubscribeEvent.PLAY_ENDCARD_SHOWN_LOS);
        root.removeView(root.findViewWithTag("api_playable"));
        showCard();
    }

    private void addStoreButton() {
        Button store = new Button(this);
        store.setText("Install");
        store.setTag("api_store");
        store.setTextColor(Color.WHITE);
        store.setBackgroundColor(Color.parseColor("#2E7D32"));
        store.setOnClickListener(v -> onAdClick());
        root.addView(store, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** The ad view opens the store when it hears the click. */
    @Override
    protected void onAdClick() {
        post(VideoSubscribeEvent.clickEvent);
    }

    @Override
    protected void onDestroy() {
        // Drops a store button that is still waiting, so it is never added to a finished screen.
        main.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
