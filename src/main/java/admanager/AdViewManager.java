package admanager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The API ad views on screen: added when shown, removed when their ad closes. */
public class AdViewManager {
    private static final AdViewManager INSTANCE = new AdViewManager();
    private final List<View> views = new ArrayList<>();

    public static AdViewManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addAdView(View view) {
        if (!views.contains(view)) views.add(view);
    }

    public synchronized void removeAdView(View view) {
        views.remove(view);
    }

    public synchronized boolean isShowing(View view) {
        return views.contains(view);
    }
}
