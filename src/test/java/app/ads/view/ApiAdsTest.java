/*
 * Robolectric tests that start the game and point the API ad views at a local ad server through
 * BaseView.SERVER_PROPERTY. Each test loads a zone config into AdConfigRepository or builds a view
 * directly, then drives ads through the bridge actions. Ads are put on the server before the game
 * starts. Waits poll through await in 50 ms steps of the main looper clock. The checks cover what
 * the engine received, which activity was started and which tracking paths the server logged. A
 * fresh server per test, with the property cleared afterwards, keeps ads and request logs from
 * carrying over between tests.
 */
package app.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.ixnovio.api.act.PlayAdsVideoAct;
import com.ixnovio.api.act.VideoAct;
import com.ixnovio.api.base.BaseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import ad.storage.AdFileUtils;
import ad.storage.AdListener2;
import app.dalranex.DalraNexHelper2;
import engine.GameEngine;
import server.ApiAdServer;
import testsupport.SdkTest;
import u4.AdConfigRepository;

/** The in-house API ads from the started program, served by the API ad server stand-in. */
public class ApiAdsTest extends SdkTest {
    /**
     * Made in startServer and stopped in stopServer, so each test sees only its own ads and
     * requests.
     */
    private ApiAdServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiAdServer();
        // The ad views take their server address from this property, which a test may repoint
        // midway, as the fallback test does.
        System.setProperty(BaseView.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(BaseView.SERVER_PROPERTY);
        server.stop();
    }

    /** The ads wait on the main looper's clock (loading, playing): it moves on while a test waits. */
    private static final Duration STEP = Duration.ofMillis(50);

    /**
     * True only when bridge action 3067 answers "1". Tests poll it with await before they show an
     * ad.
     */
    private static boolean ready() {
        return "1".equals(DalraNexHelper2.handleAction(3067, "", "", ""));
    }

    private static void show() {
        // Sends bridge action 3008 with a three-entry JSON array, then runs the main looper so the
        // show's posted work is done before the caller checks.
        DalraNexHelper2.handleAction(3008, "", "", "[\"level1\",\"\",\"0\"]");
        idle();
    }

    private static void interstitialZone(String plats) {
        // Replaces the whole config with a single interstitial zone, "INTERSTITAL" of adzType 1,
        // whose plats are the given JSON objects in the order given.
        AdConfigRepository.getInstance().load("{\"adzs\":[{\"adzCode\":\"INTERSTITAL\",\"adzType\":1,\"plats\":["
                + plats + "]}]}");
    }

    private JsonObject imageAd(String id, String file) throws Exception {
        // A 600x400 image, all black by default; only its size matters, for the fit check.
        BufferedImage img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        JsonObject ad = new JsonObject();
        ad.addProperty("id", id);
        ad.addProperty("imgUrl", server.putFile(file, png.toByteArray()));
        ad.addProperty("clickUrl", "https://play.google.com/store/apps/details?id=com.example." + id);
        ad.addProperty("downPackageName", "com.example." + id);
        JsonObject track = new JsonObject();
        // The show tracker points back at this server, so a test can find the call in
        // server.requests().
        track.addProperty("show", server.baseUrl() + "/track/show-" + id);
        ad.add("trackMap", track);
        return ad;
    }

    private static View content(Activity act) {
        return act.findViewById(android.R.id.content);
    }

    @Test
    public void anImageInterstitialDownloadsShowsFittedAndCloses() throws Exception {
        server.setAd("space-img", imageAd("c1", "c1.png"));
        interstitialZone("{\"platId\":532,\"adIdVals\":\"space-img\"}");
        Activity act = startGame();
        await(STEP, ApiAdsTest::ready);

        show();
        assertTrue(GameEngine.last("64").data.contains("1"));
        View image = content(act).findViewById(100);
        // 600x400 fitted into 80% of the 320x470 screen keeps its ratio
        assertEquals(256, image.getLayoutParams().width);
        // 80% of 320 is 256, and 400 × 256 / 600 is 170.67, stored as 170. The width limit binds,
        // because 80% of 470 is 376, above that height.
        assertEquals(170, image.getLayoutParams().height);
        await(STEP, () -> server.requests().contains("/track/show-c1"));
        // a tap on the image is a click at the engine and opens the store page of the ad's app
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs the posted click handling before the engine message and the started activity are
        // checked.
        idle();
        assertNotNull(GameEngine.last("71"));
        // The id query of the ad's clickUrl reaches the data of the started intent.
        assertTrue(shadowOf(act).getNextStartedActivity().getData().toString().contains("id=com.example.c1"));

        content(act).findViewWithTag("api_ad_close").performClick();
        idle();
        assertNotNull(GameEngine.last("65"));
        // Closing removes the image view from the content view.
        assertEquals(null, content(act).findViewById(100));
    }

    @Test
    public void aSpaceWithoutAdFallsToTheNextPlatformAndAnUnreachableServerServesTheCachedAd() throws Exception {
        server.setAd("space-b", imageAd("c2", "c2.png"));
        // space-a has no ad on the server. 53201 reaches the same API adapter as 532 through
        // getRealPlatId, with space-b.
        interstitialZone("{\"platId\":532,\"adIdVals\":\"space-a\"},{\"platId\":53201,\"adIdVals\":\"space-b\"}");
        Activity act = startGame();
        await(STEP, ApiAdsTest::ready);
        // The first request goes to the first plat's space, so the order of the plats is the order
        // of asking.
        assertTrue(server.requests().get(0).contains("adspaceid=space-a"));

        // Port 1 on loopback refuses connections, so from here on only cached answers can serve.
        System.setProperty(BaseView.SERVER_PROPERTY, "http://127.0.0.1:1");
        show();
        content(act).findViewWithTag("api_ad_close").performClick();
        // asked again: space-a has no cached answer, space-b's cached ad is ready
        await(STEP, ApiAdsTest::ready);
    }

    @Test
    public void aVideoAdPlaysInItsScreenAndItsCompletionReachesTheListener() throws Exception {
        JsonObject ad = new JsonObject();
        ad.addProperty("id", "v1");
        ad.addProperty("isVideoAd", true);
        // 2048 zero bytes serve as the video file. Completion is fired later through the shadow's
        // listener, not by playback.
        ad.addProperty("videoVurl", server.putFile("v1.mp4", new byte[2048]));
        JsonObject evt = new JsonObject();
        evt.addProperty("complete", server.baseUrl() + "/track/complete-v1");
        evt.addProperty("close", server.baseUrl() + "/track/close-v1");
        ad.add("evtMap", evt);
        server.setAd("space-video", ad);
        final List<String> heard = new ArrayList<>();
        AdListener2 listener = new AdListener2() {
            public void onClicked(View v) { heard.add("clicked"); }
            public void onClosedAd(View v) { heard.add("closed"); }
            public void onCompleted(View v) { heard.add("completed"); }
            public void onDisplayed(View v) { heard.add("displayed"); }
            public void onRecieveFailed(View v, String e) { heard.add("failed"); }
            public void onRecieveSuccess(View v, String id, boolean online) { heard.add("loaded " + id); }
            public void onSpreadPrepareClosed() { }
        };
        Activity act = startGame();
        // Built directly rather than through a zone, so its callbacks land in heard instead of at
        // the engine.
        VideoAdView view = new VideoAdView(act, 30, "1", "space-video", listener);
        view.load();
        await(STEP, () -> heard.contains("loaded v1"));

        view.show();
        // Robolectric records the intent instead of launching it. buildActivity with setup then
        // runs VideoAct so its views exist.
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(VideoAct.class.getName(), started.getComponent().getClassName());
        ActivityController<VideoAct> screen = Robolectric.buildActivity(VideoAct.class, started).setup();
        VideoAct player = screen.get();
        assertTrue(heard.contains("displayed"));
        ViewGroup root = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the content root is the VideoView; its completion listener is called
        // by hand through the shadow.
        shadowOf((VideoView) root.getChildAt(0)).getOnCompletionListener().onCompletion(null);
        assertTrue(heard.contains("completed"));
        await(STEP, () -> server.requests().contains("/track/complete-v1"));

        root.findViewWithTag("api_video_close").performClick();
        assertTrue(heard.contains("closed"));
        await(STEP, () -> server.requests().contains("/track/close-v1"));
        // Ends the player activity so it does not outlive the test.
        screen.destroy();
    }

    @Test
    public void anAdvantaVideoPlaysItsPlayableAndEachPlayOpensTheStore() throws Exception {
        JsonObject ad = new JsonObject();
        ad.addProperty("id", "p1");
        ad.addProperty("isVideoAd", true);
        ad.addProperty("videoVurl", server.putFile("p1.mp4", new byte[2048]));
        ad.addProperty("playResUrl", server.putFile("p1.html", "<html></html>".getBytes()));
        ad.addProperty("clickUrl", "https://play.google.com/store/apps/details?id=com.example.game");
        ad.addProperty("downPackageName", "com.example.game");
        server.setAd("space-play", ad);
        interstitialZone("{\"platId\":528,\"adIdVals\":\"space-play\"}");
        Activity act = startGame();
        await(STEP, ApiAdsTest::ready);
        // ready at the first of its two downloads (video, playable): both must be in to play
        await(STEP, () -> !AdFileUtils.getVideoPath("p1.mp4").isEmpty() && !AdFileUtils.getVideoPath("p1.html").isEmpty());

        show();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(PlayAdsVideoAct.class.getName(), started.getComponent().getClassName());
        // The playable is handed over as a local file URL, so it had to be cached before the show.
        assertTrue(started.getStringExtra("playResUrl").startsWith("file://"));
        ActivityController<PlayAdsVideoAct> screen = Robolectric.buildActivity(PlayAdsVideoAct.class, started).setup();
        PlayAdsVideoAct player = screen.get();
        assertTrue(GameEngine.last("64").data.contains("1"));
        ViewGroup root = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf((VideoView) root.getChildAt(0)).getOnCompletionListener().onCompletion(null);
        idle();
        // After the video completes, a view tagged api_playable sits in the same root.
        assertNotNull(root.findViewWithTag("api_playable"));
        // the playable's start counts as a click, and sends the player to the store
        assertNotNull(GameEngine.last("71"));
        assertTrue(shadowOf(act).getNextStartedActivity().getData().toString()
                .startsWith("market://details?id=com.example.game&referrer="));

        // Ending the playable swaps it for the end card in the same root.
        player.win();
        idle();
        assertNotNull(root.findViewWithTag("api_end_card"));
        assertEquals(null, root.findViewWithTag("api_playable"));
        root.findViewWithTag("api_video_close").performClick();
        idle();
        // The engine hears the close only after the close button is tapped and the looper has run.
        assertNotNull(GameEngine.last("65"));
        screen.destroy();
    }
}
