package com.common.game.feed;

import com.common.common.helper.AdSlot;

import app.lifecycle.UserAppHelper;
import app.resource.GivenGiftReceiver;
import utils.LogUtil;

/**
 * The game-over big feed ad: loads a scene ad and tells the game (callback 70) whether one is
 * ready; the game then shows it through the scene ad calls of C2dxAdsViewHelper.
 */
public class FeedAdsGameHelper {
    private static boolean waiting;

    public static void initFeedAdsStatic(int startSceneCount, int overSceneCount) {
        LogUtil.LogD("initFeedAds startSceneCount:" + startSceneCount + " overSceneCount:" + overSceneCount);
    }

    /** Asks for a big ad ahead of the game's first game-over. */
    public static void initGameOverBigAdsStatic() {
        AdSlot s = C2dxAdsViewHelper.sceneSlot();
        if (s != null) s.request(UserAppHelper.getInstance().getContext());
    }

    public static void requestGameOverBigAdsStatic() {
        AdSlot s = C2dxAdsViewHelper.sceneSlot();
        if (s == null || s.isReady()) {
            GivenGiftReceiver.onGameOverBigAds(s == null ? 0 : 1);
            return;
        }
        waiting = true;
        s.request(UserAppHelper.getInstance().getContext());
    }

    static void onBigAdsResult(boolean loaded) {
        if (!waiting) return;
        waiting = false;
        GivenGiftReceiver.onGameOverBigAds(loaded ? 1 : 0);
    }
}
