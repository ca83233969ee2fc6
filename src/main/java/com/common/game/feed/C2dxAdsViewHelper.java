package com.common.game.feed;

import android.content.Context;
import android.util.SparseArray;

import com.common.common.helper.AdSlot;
import com.common.common.helper.AdsManagerHelper;

import app.lifecycle.UserAppHelper;
import nativead.NativeGameAdContainer;
import utils.LogUtil;

/**
 * Native ad widgets the game draws over its view: each widget has its own native waterfall and the
 * rectangle the game gives it. The scene ads (big feed ads) share one more waterfall.
 */
public class C2dxAdsViewHelper {

    private static class Widget extends AdSlot.Listener {
        AdSlot slot;
        NativeGameAdContainer.LimitSize rect;
        boolean visible = true;
        boolean wanted;

        @Override
        public void onLoaded(AdSlot s) {
            if (wanted && visible && rect != null) s.show(rect);
        }
    }

    private static final SparseArray<Widget> WIDGETS = new SparseArray<>();
    private static int lastIndex;
    private static AdSlot scene;
    private static final AdSlot.Listener SCENE_LISTENER = new AdSlot.Listener() {
        @Override
        public void onLoaded(AdSlot slot) {
            FeedAdsGameHelper.onBigAdsResult(true);
        }

        @Override
        public void onFailed(AdSlot slot) {
            FeedAdsGameHelper.onBigAdsResult(false);
        }
    };

    private static Context ctx() {
        return UserAppHelper.getInstance().getContext();
    }

    /** Drops the widgets of a game activity that is gone. */
    public static void clear() {
        WIDGETS.clear();
        scene = null;
    }

    /** A new widget's index, -1 when the configuration has no native zone. */
    public static int createAdsWidget() {
        Widget w = new Widget();
        w.slot = AdsManagerHelper.getInstance().newNativeSlot(w);
        if (w.slot == null) return -1;
        WIDGETS.put(++lastIndex, w);
        return lastIndex;
    }

    /** Asks for the widget's ad; 1 when one is ready already. */
    public static int loadAdsNew(int index, int scene, int id) {
        Widget w = WIDGETS.get(index);
        if (w == null) return 0;
        w.slot.request(ctx());
        return w.slot.isReady() ? 1 : 0;
    }

    public static void showAds(int index, int scene, int id) {
        Widget w = WIDGETS.get(index);
        if (w == null) return;
        w.wanted = true;
        if (w.visible && w.rect != null && !w.slot.isShowing() && !w.slot.show(w.rect)) w.slot.request(ctx());
    }

    public static void setAdsWidgetRectNew(int index, String name, int left, int top, int maxW, int maxH) {
        Widget w = WIDGETS.get(index);
        if (w != null) w.rect = new NativeGameAdContainer.LimitSize(left, top, maxW, maxH);
    }

    public static void setAdsVisible(int index, boolean visible) {
        Widget w = WIDGETS.get(index);
        if (w == null) return;
        w.visible = visible;
        if (!visible) {
            w.slot.close();
        } else if (w.wanted) {
            showAds(index, 0, 0);
        }
    }

    public static void setAdsVisibleStatic(int index, boolean visible) {
        setAdsVisible(index, visible);
    }

    /** Colours of a big ad's texts; the native layout keeps its own. */
    public static void setBigAdsViewColor(int index, String title, int titleColor, int actionBackgroundColor,
                                          int actionTextColor) {
        LogUtil.LogD("setBigAdsViewColor index:" + index + " title:" + title);
    }

    public static void removeAdsWidget(int index) {
        Widget w = WIDGETS.get(index);
        if (w == null) return;
        w.slot.close();
        WIDGETS.remove(index);
    }

    public static void removeAdsWidgetStatic(int index) {
        removeAdsWidget(index);
    }

    /** The scene ads' waterfall, made on first use; null without a native zone. */
    static AdSlot sceneSlot() {
        if (scene == null) scene = AdsManagerHelper.getInstance().newNativeSlot(SCENE_LISTENER);
        return scene;
    }

    /** 1 when a scene ad is ready to show; otherwise asks for one and answers 0. */
    public static int getAdsStatusStatic(int sceneId, int id) {
        AdSlot s = sceneSlot();
        if (s == null) return 0;
        if (s.isReady()) return 1;
        s.request(ctx());
        return 0;
    }

    /** Shows the ready scene ad in rootRect {x, y, width, height}; 1 when it shows. */
    public static int showAdsStatic(int sceneId, int id, int[] rootRect, int[] pictureRect, int[] footerRect,
                                    int[] titleColor, int[] actionBackgroundColor, int[] actionColor) {
        AdSlot s = sceneSlot();
        if (s == null || rootRect == null || rootRect.length < 4) return 0;
        s.close();
        return s.show(new NativeGameAdContainer.LimitSize(rootRect[0], rootRect[1], rootRect[2], rootRect[3])) ? 1 : 0;
    }
}
