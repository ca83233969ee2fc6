/* Shared helper of the ad SDK stand-ins (not a stand-in for any SDK itself): the full-screen ad view they lay over
   the activity. Each SDK's stand-in gives its own name, colour and callbacks. */
package standin;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FullScreenAd {

    /**
     * Lays the screen, full size, over the activity's content, tagged NAME_ad, with a white "X" tagged NAME_close
     * at its top end: a tap on the screen runs onClick, a tap on the X takes the screen away and runs onClose.
     */
    public static void show(Activity activity, final FrameLayout screen, String name, int color,
                            final Runnable onClick, final Runnable onClose) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        screen.setTag(name + "_ad");
        screen.setBackgroundColor(color);
        screen.setOnClickListener(v -> onClick.run());
        TextView close = new TextView(activity);
        close.setTag(name + "_close");
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> {
            content.removeView(screen);
            onClose.run();
        });
        screen.addView(close, new FrameLayout.LayoutParams(120, 120, Gravity.TOP | Gravity.END));
        content.addView(screen, new FrameLayout.LayoutParams(-1, -1));
    }

    /** The same with a new screen. */
    public static void show(Activity activity, String name, int color, Runnable onClick, Runnable onClose) {
        show(activity, new FrameLayout(activity), name, color, onClick, onClose);
    }
}
