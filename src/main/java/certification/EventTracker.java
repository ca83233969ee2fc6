package certification;

import com.common.game.feed.C2dxAdsViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Icon and streamer ads: native ad widgets the game places by a key. */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();
    private final Map<String, List<Integer>> widgets = new HashMap<>();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /** Places a new widget for adKey at (x, y) within maxW x maxH; its index, -1 when none can be made. */
    public int loadAndShowNewIconAndStreamerAd(String adKey, int type, int x, int y, int maxW, int maxH) {
        int index = C2dxAdsViewHelper.createAdsWidget();
        if (index < 0) return index;
        C2dxAdsViewHelper.setAdsWidgetRectNew(index, adKey, x, y, maxW, maxH);
        C2dxAdsViewHelper.showAds(index, type, 0);
        List<Integer> list = widgets.get(adKey);
        if (list == null) {
            list = new ArrayList<>();
            widgets.put(adKey, list);
        }
        list.add(index);
        return index;
    }

    public void removeNewIconAndStreamerAd(String adKey, int index) {
        List<Integer> list = widgets.get(adKey);
        if (list != null && list.remove(Integer.valueOf(index))) {
            C2dxAdsViewHelper.removeAdsWidget(index);
        }
    }
}
