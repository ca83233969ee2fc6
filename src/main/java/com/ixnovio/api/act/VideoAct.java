package com.ixnovio.api.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixnovio.api.video.VideoSubscribeEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ad.storage.ApiAdsHelper;
import net.UrlPinger;
import task.BackgroundTask;
import task.TaskExecutor;

/**
 * Plays an API video ad from the ad folder (extra videoPath), then shows its end card. The close
 * button comes after "keep" seconds or at the end; a tap on the video or the card opens the ad's deep
 * link or its app's store page. What happens goes to the ad view as VideoSubscribeEvent on EventBus,
 * and to the ad's event tracking URLs (videoEvtMap: start, complete, click, close).
 */
public class VideoAct extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected FrameLayout root;
    protected VideoView video;
    private TextView close;
    private boolean ended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        setContentView(root);
        String path = getIntent().getStringExtra("videoPath");
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            post(VideoSubscribeEvent.ON_AD_SHOW_FAILURE);
            finish();
            return;
        }
        video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        video.setOnCompletionListener(mp -> onVideoEnd());
        video.setOnErrorListener((mp, what, extra) -> {
            post(VideoSubscribeEvent.ON_AD_SHOW_FAILURE);
            finish();
            return true;
        });
        video.setOnClickListener(v -> onAdClick());
        close = new TextView(this);
        close.setText("X");
        close.setTag("api_video_close");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        close.setVisibility(View.GONE);
        close.setOnClickListener(v -> {
            post(VideoSubscribeEvent.closeEvent);
            track("close");
            finish();
        });
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
        handler.postDelayed(() -> close.setVisibility(View.VISIBLE), getIntent().getIntExtra("keep", 0) * 1000L);
        video.setVideoPath(path);
        video.start();
        post(VideoSubscribeEvent.ON_AD_SHOW);
        track("start");
    }

    /** The video has played to its end: completion, then the end card. */
    protected void onVideoEnd() {
        if (ended) return;
        ended = true;
        post(VideoSubscribeEvent.completeEvent);
        track("complete");
        showEndCard(getIntent().getStringExtra("cadEnd"), getIntent().getStringExtra("icon"));
    }

    /** The end card: its image (or the icon) and the ad's texts over the stopped video; tap = click. */
    protected void showEndCard(String imagePath, String iconPath) {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setBackgroundColor(Color.BLACK);
        card.setTag("api_end_card");
        String image = !TextUtils.isEmpty(imagePath) ? imagePath : iconPath;
        if (!TextUtils.isEmpty(image)) {
            ImageView view = new ImageView(this);
            view.setImageBitmap(BitmapFactory.decodeFile(image));
            card.addView(view);
        }
        for (String key : new String[]{"title", "subtitle", "text"}) {
            String s = getIntent().getStringExtra(key);
            if (TextUtils.isEmpty(s)) continue;
            TextView t = new TextView(this);
            t.setText(s);
            t.setTextColor(Color.WHITE);
            card.addView(t);
        }
        card.setOnClickListener(v -> onAdClick());
        root.addView(card, 1, new FrameLayout.LayoutParams(-1, -1));
        close.setVisibility(View.VISIBLE);
    }

    /** A tap on the ad: the deep link when one opens, else the store page of the ad's app. */
    protected void onAdClick() {
        post(VideoSubscribeEvent.clickEvent);
        track("click");
        Intent in = getIntent();
        String dp = in.getStringExtra("dpUrl");
        if (!TextUtils.isEmpty(dp)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dp)));
                return;
            } catch (Exception e) {
                // no app takes the deep link: the store page
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("downPackageName", in.getStringExtra("dlpkg"));
        params.put("videoMaterialId", in.getStringExtra("videoMaterialId"));
        params.put("url", in.getStringExtra("urlAtu"));
        params.put("embeddedDownload", in.getStringExtra("embeddedDownload"));
        ApiAdsHelper.getInstance().goToMarket(this, params);
    }

    protected void post(VideoSubscribeEvent event) {
        EventBus.getDefault().post(event);
    }

    @SuppressWarnings("unchecked")
    private void track(String event) {
        Object map = getIntent().getSerializableExtra("videoEvtMap");
        final String url = map instanceof Map ? (String) ((Map<String, String>) map).get(event) : null;
        if (TextUtils.isEmpty(url)) return;
        TaskExecutor.submit(new BackgroundTask("ad-api-track") {
            @Override
            public void execute() {
                UrlPinger.ping(url, 5000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        post(VideoSubscribeEvent.ON_AD_DESTROY);
        super.onDestroy();
    }
}
