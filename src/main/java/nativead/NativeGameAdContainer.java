package nativead;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a native ad's views (media, title, optional description, action) out in the ad's own layout,
 * places it in the game's root view at the position and within the size the game gives, and adds a
 * close button.
 */
public class NativeGameAdContainer {

    /** Where the game wants the ad and how large it may be, in pixels. */
    public static class LimitSize {
        public final float topX;
        public final float topY;
        public final float maxWidth;
        public final float maxHeight;

        public LimitSize(float topX, float topY, float maxWidth, float maxHeight) {
            this.topX = topX;
            this.topY = topY;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        @Override
        public String toString() {
            return "[" + topX + "," + topY + " " + maxWidth + "x" + maxHeight + "]";
        }
    }

    public interface RenderListener {
        void onRenderFailure();

        void onRenderSuccess(Builder builder);

        void close();
    }

    public static class Builder {
        private ViewGroup nativeAdLayout;
        private int closeButtonLocation = RelativeLayout.ALIGN_PARENT_RIGHT;
        private View imageView;
        private View titleView;
        private View descView;
        private View actionView;

        public Builder setNativeAdLayout(ViewGroup nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        public Builder setCloseButtonLocation(int closeButtonLocation) {
            this.closeButtonLocation = closeButtonLocation;
            return this;
        }

        public Builder setImageView(View imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setTitleView(View titleView) {
            this.titleView = titleView;
            return this;
        }

        public Builder setDescView(View descView) {
            this.descView = descView;
            return this;
        }

        public Builder setActionView(View actionView) {
            this.actionView = actionView;
            return this;
        }

        /** The views a tap on which opens the ad. */
        public List<View> getClickView() {
            List<View> views = new ArrayList<>();
            for (View v : new View[]{imageView, titleView, descView, actionView}) {
                if (v != null) views.add(v);
            }
            return views;
        }

        public NativeGameAdContainer build() {
            return new NativeGameAdContainer(this);
        }
    }

    private final Builder builder;
    private RelativeLayout frame;

    private NativeGameAdContainer(Builder builder) {
        this.builder = builder;
    }

    public void render(Activity act, LimitSize limitSize, final RenderListener listener, ViewGroup rootView) {
        if (act == null || rootView == null || builder.nativeAdLayout == null || limitSize == null
                || limitSize.maxWidth <= 0 || limitSize.maxHeight <= 0) {
            listener.onRenderFailure();
            return;
        }
        int width = (int) limitSize.maxWidth;
        int height = (int) limitSize.maxHeight;
        LinearLayout column = new LinearLayout(act);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        if (builder.imageView != null) {
            column.addView(builder.imageView, new LinearLayout.LayoutParams(width, 0, 1f));
        }
        for (View v : new View[]{builder.titleView, builder.descView, builder.actionView}) {
            if (v == null) continue;
            if (v instanceof TextView) ((TextView) v).setTextColor(Color.BLACK);
            column.addView(v, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        builder.nativeAdLayout.addView(column, new ViewGroup.LayoutParams(width, height));

        frame = new RelativeLayout(act);
        frame.addView(builder.nativeAdLayout, new RelativeLayout.LayoutParams(width, height));
        TextView close = new TextView(act);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.close();
            }
        });
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLp.addRule(builder.closeButtonLocation);
        frame.addView(close, closeLp);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.leftMargin = (int) limitSize.topX;
        lp.topMargin = (int) limitSize.topY;
        rootView.addView(frame, lp);
        listener.onRenderSuccess(builder);
    }

    /** Takes the ad out of the game's view. */
    public void destory() {
        if (frame != null && frame.getParent() instanceof ViewGroup) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
        frame = null;
    }
}
