/*
 * On Android 10 and later, covers the view with a single system-gesture exclusion rectangle, or
 * empties its list of them. With a null view or on an older release it does nothing.
 */
package util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;

/**
 * Keeps the system's edge gestures (back swipe) off the game view, or gives them back.
 */
public class GestureHelper {

    public static void setGesture(Activity activity, View view, boolean forbidden) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        if (forbidden) {
            // Before its first layout the view's size is 0, so the display's pixel size is used
            // instead.
            int width = view.getWidth() > 0 ? view.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
            int height = view.getHeight() > 0 ? view.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
            view.setSystemGestureExclusionRects(Collections.singletonList(new Rect(0, 0, width, height)));
        } else {
            view.setSystemGestureExclusionRects(Collections.<Rect>emptyList());
        }
    }
}
