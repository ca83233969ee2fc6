package com.ixnovio.api.video;

/** What the API ads' video screens post on EventBus to the ad view that started them. */
public enum VideoSubscribeEvent {
    ON_AD_SHOW, ON_AD_SHOW_FAILURE, ON_AD_PLAY, PLAY_CHALLENGE_STARTED, PLAY_ENDCARD_SHOWN_WIN,
    PLAY_ENDCARD_SHOWN_LOS, clickEvent, closeEvent, completeEvent, ON_AD_DESTROY
}
