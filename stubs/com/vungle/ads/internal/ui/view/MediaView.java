/* Stand-in for the Vungle SDK native media view: a solid placeholder. */
package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(60, 140, 90));
    }
}
