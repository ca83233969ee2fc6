/*
 * Exercises the 3xxx ad bridge from the started game. Each test loads an ad configuration into
 * AdConfigRepository, starts the game activity and calls the bridge with ads(...). It then
 * inspects the view tree, the engine callbacks and the SDK init flags. @Before registers the three
 * nested adapters under platform ids 9001 to 9003, so a configuration can name them next to the
 * Vungle platforms; TestInter and TestVideo answer at once, while SilentBanner never answers.
 * @Before also resets the Vungle and InMobi initialized flags and the manager's startedSdks list
 * by reflection, because this static and singleton state would otherwise carry over between tests.
 */
package com.common.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.sdk.InMobiSdk;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.internal.ui.view.MediaView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.robolectric.annotation.Config;
import com.vungle.ads.VunglePrivacySettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import adconfig.InterstitialVideoConfig;
import adcore.AdsSdkManager;
import adcore.InmobiSdkManager;
import adcore.InterstitialVideoAdapterBase;
import adcore.VungleSdkManager;
import adlistener.InterstitialVideoParams;
import app.dalranex.DalraNexHelper2;
import callback.AdCallback;
import com.common.game.MainGameAct;
import callbacks.InterstitialParams;
import config.AdEventListener;
import config.AdPlatConfig;
import config.InterstitialConfig;
import core.AdPlatformAdapter;
import core.BaseInterstitialAdapter2;
import engine.GameEngine;
import testsupport.SdkTest;
import u4.AdConfigRepository;
import v4.AdPlatformManager;

/** The ad bridge (3xxx) from the started program, served by the Vungle adapters and test networks. */
public class AdsBridgeTest extends SdkTest {

    /** A network that fills at once and shows when asked. */
    public static class TestInter extends BaseInterstitialAdapter2 {
        /**
         * Set by startShowAd, so a test can close the very instance that showed; being static, it
         * keeps the last shown ad until another one shows.
         */
        static TestInter shown;

        public TestInter(Context c, InterstitialConfig a, AdEventListener p, InterstitialParams cb) {
            super(c, a, p, cb);
        }

        @Override
        public boolean startRequestAd() {
            // Success is reported synchronously inside the request, so the zone counts as filled
            // without any looper step.
            notifyRequestAdSuccess();
            return true;
        }

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public void startShowAd() {
            shown = this;
            notifyShowAd();
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    /** A video network that plays to its end and grants the reward. */
    public static class TestVideo extends InterstitialVideoAdapterBase {
        public TestVideo(Context c, InterstitialVideoConfig a, AdEventListener p, InterstitialVideoParams cb) {
            super(c, a, p, cb);
        }

        @Override
        public boolean startRequestAd() {
            notifyRequestAdSuccess();
            return true;
        }

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public void startShowAd() {
            // Start, reward and close all fire in one call, so the engine has the full played
            // result as soon as the show returns.
            notifyVideoStarted();
            notifyVideoRewarded("");
            notifyCloseVideoAd();
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    /** A banner network that never answers. */
    public static class SilentBanner extends AdPlatformAdapter {
        public SilentBanner(ViewGroup r, Context c, AdPlatConfig a, AdEventListener p, AdCallback cb) {
            super(r, c, a, p, cb);
        }

        @Override
        public boolean startRequestAd() {
            // Returns true but never reports success or failure, so only the zone's request
            // timeout moves the waterfall on.
            return true;
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    /**
     * Runs before each test, ahead of the game start.
     */
    @Before
    public void freshSdks() throws Exception {
        set(VungleAds.class, null, "initialized", false);
        set(InMobiSdk.class, null, "initialized", false);
        ((List<?>) get(AdPlatformManager.getInstance(), "startedSdks")).clear();
        // Registers the nested adapters by zone type and platform id; a configuration whose plats
        // name 9001, 9002 or 9003 gets these classes.
        AdPlatformManager.getInstance().put(AdPlatformManager.ADZ_INTERSTITIAL, 9001, TestInter.class);
        AdPlatformManager.getInstance().put(AdPlatformManager.ADZ_VIDEO, 9002, TestVideo.class);
        AdPlatformManager.getInstance().put(AdPlatformManager.ADZ_BANNER, 9003, SilentBanner.class);
    }

    /**
     * Reads a private field declared on the object's own runtime class; getDeclaredField does not
     * find fields inherited from a superclass.
     */
    private static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Writes a field declared on c; o is null for a static field, as in the SDK flag resets.
     */
    private static void set(Class<?> c, Object o, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, v);
    }

    /**
     * Starts the game and idles the main looper, so work posted during startup, such as SDK init,
     * has run before the test uses the bridge.
     */
    private Activity start() {
        Activity act = startGame();
        idle();
        return act;
    }

    /**
     * The activity's content frame, where every ad view in these tests is searched for.
     */
    private static View content(Activity act) {
        return act.findViewById(android.R.id.content);
    }

    @Test
    public void sdkInitRunsForTheConfiguredPlatformsOnly() {
        // With only these two platforms configured, the Vungle and InMobi managers report init and
        // AdsSdkManager does not.
        AdConfigRepository.getInstance().load("{\"adzs\":[{\"adzCode\":\"BANNER\",\"adzType\":0,\"plats\":["
                + "{\"platId\":10601,\"adIdVals\":\"inmobi-account,x\"},{\"platId\":111,\"adIdVals\":\"v,BANNER-2\"}]}]}");
        start();
        assertTrue(VungleSdkManager.getInstance().isInit());
        assertTrue(InmobiSdkManager.getInstance().isInit());
        assertFalse(AdsSdkManager.getInstance().isInit());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void theStartedSdksGetTheUsersConsent() throws Exception {
        AdConfigRepository.getInstance().load("{\"adzs\":[{\"adzCode\":\"BANNER\",\"adzType\":0,\"plats\":["
                + "{\"platId\":10601,\"adIdVals\":\"inmobi-account,x\"},{\"platId\":111,\"adIdVals\":\"v,BANNER-2\"}]}]}");
        start();
        assertEquals(Boolean.FALSE, VunglePrivacySettings.getGDPRStatus());
        assertEquals("1", InMobiSdk.getConsent().getString("gdpr"));
    }

    @Test
    public void aBannerShowsInTheGameViewAndHides() {
        Activity act = start();
        // 3001 with [0,false] shows a banner whose parent is on screen; after 3005 the banner view
        // is gone from the tree, not just hidden.
        ads(3001, "[0,false]");
        VungleBannerView banner = find(content(act), VungleBannerView.class);
        assertNotNull(banner);
        assertTrue(((View) banner.getParent()).isShown());

        ads(3005, "");
        assertNull(find(content(act), VungleBannerView.class));
    }

    @Test
    public void aNoFillFallsThroughToTheNextPlatform() {
        // With no configuration loaded here, BANNER-1 is marked empty to force a no-fill, and a
        // Vungle banner still appears from another platform.
        VungleAds.markEmpty("BANNER-1");
        Activity act = start();
        ads(3001, "[0,false]");
        assertNotNull(find(content(act), VungleBannerView.class));
    }

    @Test
    public void aPlatformThatDoesNotAnswerTimesOutToTheNext() {
        // reqOutTime 5 lets SilentBanner hold the zone for five seconds; no banner exists before
        // that, and idling six seconds passes the timeout so the Vungle platform loads.
        AdConfigRepository.getInstance().load("{\"adzs\":[{\"adzCode\":\"BANNER\",\"adzType\":0,\"reqOutTime\":5,"
                + "\"plats\":[{\"platId\":9003,\"adIdVals\":\"a,b\"},{\"platId\":111,\"adIdVals\":\"v,BANNER-3\"}]}]}");
        Activity act = start();
        ads(3001, "[0,false]");
        assertNull(find(content(act), VungleBannerView.class));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotNull(find(content(act), VungleBannerView.class));
    }

    @Test
    public void anInterstitialBecomesReadyShowsAndCloses() {
        AdConfigRepository.getInstance().load("{\"adzs\":[{\"adzCode\":\"INTERSTITAL\",\"adzType\":1,"
                + "\"plats\":[{\"platId\":9001,\"adIdVals\":\"a,b\"}]}]}");
        start();
        // 3067 answers "1" once the interstitial is ready; 3008 shows it, and callback 64 carries
        // the show result.
        assertEquals("1", ads(3067, ""));
        ads(3008, "[\"level1\",\"\",\"0\"]");
        assertTrue(GameEngine.last("64").data.contains("1"));

        // Closing through the very adapter that showed produces callback 65 once the looper idles.
        TestInter.shown.notifyCloseAd();
        idle();
        assertNotNull(GameEngine.last("65"));

        // a second one inside the interval is refused
        ads(3083, "[60]");
        assertEquals("0", ads(3014, "[\"level1\",\"\"]"));
    }

    @Test
    public void aRewardedVideoGrantsItsRewardAtTheEngine() {
        AdConfigRepository.getInstance().load("{\"adzs\":[{\"adzCode\":\"VIDEO\",\"adzType\":4,"
                + "\"plats\":[{\"platId\":9002,\"adIdVals\":\"a,b\"}]}]}");
        start();
        // 3028 answers "2" with a ready video ("0" without a zone, as the next test shows); 3030
        // plays it, and its flag comes back as videoFlag in callback 67.
        assertEquals("2", ads(3028, ""));
        ads(3030, "[7]");
        GameEngine.Callback played = GameEngine.last("67");
        assertTrue(played.data, played.data.matches(".*\"videoFlag\":7.*") && played.data.matches(".*\"result\":1.*"));
        assertEquals("1", ads(3074, ""));
    }

    @Test
    public void videoWithoutAZoneAnswersNotRewarded() {
        start();
        // No VIDEO zone is configured, so readiness is "0" and a play request is still answered
        // through callback 67, with result 0.
        assertEquals("0", ads(3028, ""));
        ads(3030, "[3]");
        assertTrue(GameEngine.last("67").data.matches(".*\"result\":0.*"));
    }

    @Test
    public void aNativeGameAdShowsAtTheGivenPlaceAndHides() {
        Activity act = start();
        // The array gives the place for the native ad; its MediaView appears in the content tree,
        // and 3057 removes it again.
        ads(3056, "[10,20,300,200]");
        MediaView media = find(content(act), MediaView.class);
        assertNotNull(media);

        ads(3057, "");
        assertNull(find(content(act), MediaView.class));
    }

    @Test
    public void removedAdsShowNoBanner() {
        Activity act = start();
        // 3078 answers "1"; after 3075 the flag read by 3076 is "1" and 3001 shows no banner, and
        // after 3077 the flag reads "0".
        assertEquals("1", ads(3078, ""));
        ads(3075, "");
        assertEquals("1", ads(3076, ""));
        ads(3001, "[0,false]");
        assertNull(find(content(act), VungleBannerView.class));

        ads(3077, "");
        assertEquals("0", ads(3076, ""));
    }

    @Test
    public void aSplashAdShowsWhenTheGameComesBack() throws Exception {
        // The activity is built here instead of through start(), so the controller can pause and
        // resume it; the resume is the return that shows the splash tagged vungle_ad.
        ActivityController<MainGameAct> game = Robolectric.buildActivity(MainGameAct.class).setup();
        idle();
        game.pause().resume();
        idle();
        ViewGroup content = game.get().findViewById(android.R.id.content);
        View splash = content.findViewWithTag("vungle_ad");
        assertNotNull(splash);
        splash.performClick();
        idle();
        // A click on the splash reaches the engine as callback 71 with adzType 2.
        assertEquals(2, awaitCallback("71").getInt("adzType"));

        // The close button inside the splash removes the whole splash view.
        splash.findViewWithTag("vungle_close").performClick();
        idle();
        assertNull(content.findViewWithTag("vungle_ad"));
    }

    @Test
    public void feedWidgetsAndTheGameOverAdUseTheNativeZone() {
        Activity act = start();
        // 3040 returns an index, which the following calls pass as their first array element.
        int index = Integer.parseInt(ads(3040, ""));
        ads(3045, "[" + index + ",\"w\",0,0,200,100]");
        ads(3042, "[" + index + ",0,0]");
        assertNotNull(find(content(act), MediaView.class));
        // 3039 goes through DalraNexHelper2 with the index as the plain argument; after idling,
        // the MediaView is gone.
        DalraNexHelper2.handleAction(3039, String.valueOf(index), "", "");
        idle();
        assertNull(find(content(act), MediaView.class));

        // 3069 is answered with callback 70 containing 1, and 3037 with "1".
        ads(3069, "");
        assertTrue(GameEngine.last("70").data.contains("1"));
        assertEquals("1", ads(3037, "[0,0]"));
    }
}
