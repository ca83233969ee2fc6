/*
 * Runs several third-party network adapters from the game start. start() loads a one-zone
 * configuration, builds the game activity and idles; tests then drive the 3xxx bridge with ads and
 * read tagged views, engine callbacks and bid notices. @Before resets the static initialized flag
 * of five SDK entry classes so each test starts them anew. markEmpty on a placement forces a
 * no-fill, which shows the fall to the next platform. Client bids are priced with
 * AdRegistration.setBid or BidManager.setPrice against the configured price, and server bids
 * through a BidServer that the two tests needing it create and stop in a finally block.
 * SilentBidder is registered at platform 9101 only by the last test, to show that an unanswered
 * client bid is timed out.
 */
package com.common.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.device.ads.AdRegistration;
import com.applovin.adview.AppLovinAdView;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.applovin.sdk.AppLovinSdk;
import com.five_corp.ad.FiveAd;
import com.google.android.gms.ads.MobileAds;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.mbbid.out.BidManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

import bidding.BidRequest;
import callback.AdCallback;
import com.vungle.ads.VungleBannerView;
import config.AdEventListener;
import config.AdPlatConfig;
import core.AdPlatformAdapter;
import bidding.BidClient;
import engine.GameEngine;
import nativeview.NativeBannerAdView;
import server.BidServer;
import testsupport.SdkTest;
import u4.AdConfigRepository;
import v4.AdPlatformManager;

/**
 * The Mintegral, AppLovin, LINE, Amazon, Admob and Pangle networks behind the ad bridge (3xxx), from the started
 * program.
 */
public class NetworksTest extends SdkTest {

    /** A client-side bidder whose bid never answers. */
    public static class SilentBidder extends AdPlatformAdapter {
        public SilentBidder(ViewGroup r, Context c, AdPlatConfig a, AdEventListener p, AdCallback cb) {
            super(r, c, a, p, cb);
        }

        @Override
        public boolean isPreLoadBid() {
            return true;
        }

        @Override
        public BidRequest preLoadBid() {
            // An empty request that nothing answers, so only the zone's timeout can end this
            // platform's round.
            return new BidRequest();
        }

        @Override
        public boolean startRequestAd() {
            // Fails the test if the manager ever loads this platform after its bid went
            // unanswered.
            throw new AssertionError("a bid that never answered must not load");
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    @Before
    public void freshSdks() throws Exception {
        // The SDKs' static initialized flags, reset so that a network started in one test does not
        // count as started in the next.
        for (Class<?> c : new Class<?>[]{MBridgeSDK.class, AppLovinSdk.class, FiveAd.class, AdRegistration.class, PAGSdk.class}) {
            Field f = c.getDeclaredField("initialized");
            f.setAccessible(true);
            f.set(null, false);
        }
    }

    /**
     * The configuration is loaded before the activity is built, so the started program reads it.
     */
    private static Activity start(int adzType, String plats) {
        AdConfigRepository.getInstance().load("{\"adzs\":[{\"adzCode\":\"Z\",\"adzType\":" + adzType
                + ",\"plats\":[" + plats + "]}]}");
        Activity act = Robolectric.buildActivity(com.common.game.MainGameAct.class).setup().get();
        idle();
        return act;
    }

    /**
     * Finds a view by tag anywhere under the content frame; null when there is none.
     */
    private static View tagged(Activity act, String tag) {
        return ((ViewGroup) act.findViewById(android.R.id.content)).findViewWithTag(tag);
    }

    /**
     * Clicks the tagged close control and idles, so the close reaches the engine before the test
     * asserts.
     */
    private static void close(Activity act, String tag) {
        tagged(act, tag).performClick();
        idle();
    }

    @Test
    public void mintegralVideoFallsThroughANoFillAndRewards() {
        // iv-empty has no fill, so platform 241 passes to 661's rv-1; after 3030 with [5] the
        // mbridge_ad view shows, its close removes it, and callback 67 carries videoFlag 5 and
        // result 1.
        MBridgeSDK.markEmpty("iv-empty");
        Activity act = start(4, "{\"platId\":241,\"adIdVals\":\"mapp,mkey,iv-empty\"},"
                + "{\"platId\":661,\"adIdVals\":\"mapp,mkey,rv-1\"}");
        assertEquals("2", ads(3028, ""));
        ads(3030, "[5]");
        assertNotNull(tagged(act, "mbridge_ad"));
        close(act, "mbridge_close");
        assertNull(tagged(act, "mbridge_ad"));
        String played = GameEngine.last("67").data;
        assertTrue(played, played.matches(".*\"videoFlag\":5.*") && played.matches(".*\"result\":1.*"));
    }

    @Test
    public void mintegralInterstitialShowsAndCloses() {
        // 3067 answers "1" before the show, and 3083 is sent with [0] ahead of 3008.
        Activity act = start(1, "{\"platId\":804,\"adIdVals\":\"mapp,mkey,ni-1\"}");
        assertEquals("1", ads(3067, ""));
        ads(3083, "[0]");
        ads(3008, "[\"level1\",\"\",\"0\"]");
        // Callback 64 must carry result 1, and the close must bring callback 65.
        assertTrue(GameEngine.last("64").data.contains("\"result\":1"));
        close(act, "mbridge_close");
        assertNotNull(GameEngine.last("65"));
    }

    @Test
    public void appLovinBannerShowsOnceTheFirstRequestStartedTheSdk() throws Exception {
        // Eleven seconds of looper time let a later request follow the one that only started the
        // SDK; await then polls until the AppLovinAdView is in the tree.
        final Activity act = start(0, "{\"platId\":657,\"adIdVals\":\"zone-banner\"}");
        ads(3001, "[0,false]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        await(() -> find(act.findViewById(android.R.id.content), AppLovinAdView.class) != null);
    }

    @Test
    public void lineNoFillFallsThroughToAppLovinVideoWhichCountsClicksAndRewards() throws Exception {
        // slot-empty forces LINE's no-fill, so AppLovin's zone-video serves; a click on
        // applovin_ad gives callback 71 with adzType 4, and the close gives callback 67 with
        // result 1.
        FiveAd.markEmpty("slot-empty");
        Activity act = start(4, "{\"platId\":141,\"adIdVals\":\"five-app,slot-empty\"},"
                + "{\"platId\":243,\"adIdVals\":\"zone-video\"}");
        await(() -> "2".equals(ads(3028, "")));
        ads(3030, "[2]");
        tagged(act, "applovin_ad").performClick();
        idle();
        assertTrue(GameEngine.last("71").data.contains("\"adzType\":4"));
        close(act, "applovin_close");
        assertTrue(GameEngine.last("67").data.matches(".*\"result\":1.*"));
    }

    @Test
    public void lineVideoRewards() {
        // A single LINE platform; closing five_close removes five_ad and the engine gets result 1.
        Activity act = start(4, "{\"platId\":141,\"adIdVals\":\"five-app,slot-1\"}");
        assertEquals("2", ads(3028, ""));
        ads(3030, "[4]");
        close(act, "five_close");
        assertNull(tagged(act, "five_ad"));
        assertTrue(GameEngine.last("67").data.matches(".*\"result\":1.*"));
    }

    @Test
    public void amazonClientBidBelowItsPriceLosesOneAboveItPlays() {
        // A bid of 1500 against the configured price 2.0 leaves readiness at "1"; after the bid is
        // raised to 2500, 3027 reloads and readiness becomes "2".
        AdRegistration.setBid("slot-a", "1500");
        Activity act = start(4, "{\"platId\":872,\"adIdVals\":\"aps-app,slot-a\",\"price\":2.0}");
        assertEquals("1", ads(3028, ""));

        AdRegistration.setBid("slot-a", "2500");
        ads(3027, "[0]");
        assertEquals("2", ads(3028, ""));
        ads(3030, "[6]");
        tagged(act, "amazon_ad").performClick();
        idle();
        assertNotNull(GameEngine.last("71"));
        close(act, "amazon_close");
        assertTrue(GameEngine.last("67").data.matches(".*\"result\":1.*"));
    }

    @Test
    public void mintegralClientBidWinsAndItsNativeBannerShowsAndCounts() {
        // A client price of 2500 against the configured 1.0 wins; the first notice starts with win
        // nb-1, and a click on the native banner gives callback 71 with adzType 0.
        BidManager.setPrice("nb-1", "2500");
        Activity act = start(0, "{\"platId\":327,\"adIdVals\":\"mapp,mkey,nb-1\",\"price\":1.0}");
        ads(3001, "[0,false]");
        // the first round only starts the SDK; the banner's retry bids
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        NativeBannerAdView banner = find(act.findViewById(android.R.id.content), NativeBannerAdView.class);
        assertNotNull(banner);
        assertTrue(BidManager.notices().toString(), BidManager.notices().get(0).startsWith("win nb-1"));
        banner.performClick();
        assertTrue(GameEngine.last("71").data.contains("\"adzType\":0"));
    }

    @Test
    public void mintegralServerBidInterstitialLoadsAfterTheSdkStarted() throws Exception {
        // This test makes its own BidServer and clears the property in finally, so the later tests
        // in this class see no bid URL.
        BidServer bids = new BidServer();
        System.setProperty(BidClient.URL_PROPERTY, bids.baseUrl());
        try {
            bids.setPrice("s2s-1", 3000);
            Activity act = start(1, "{\"platId\":789,\"adIdVals\":\"mapp,mkey,s2s-1\",\"price\":2.0}");
            ads(3083, "[0]");
            // the first round only starts the SDK; a show that finds nothing ready asks again
            await(MBridgeSDK::isInitialized);
            // The first 3008 finds nothing ready and asks again; once 3067 reports "1", the second
            // 3008 shows mbridge_ad, and the server must have seen an s2s-1 request.
            ads(3008, "[\"level1\",\"\",\"0\"]");
            await(() -> "1".equals(ads(3067, "")));
            ads(3008, "[\"level1\",\"\",\"0\"]");
            assertNotNull(tagged(act, "mbridge_ad"));
            assertTrue(bids.requests().contains("s2s-1"));
        } finally {
            System.clearProperty(BidClient.URL_PROPERTY);
            bids.stop();
        }
    }

    @Test
    public void admobNativeBannerSkipsAnEmptyUnitShowsAndCountsItsClick() {
        // The empty key is the app id and unit joined with a comma, as in adIdVals; the second
        // entry, g-unit, serves, and its description ends with that unit name.
        MobileAds.markEmpty("g-app,g-empty");
        Activity act = start(0, "{\"platId\":144,\"adIdVals\":\"g-app,g-empty\"},"
                + "{\"platId\":144,\"adIdVals\":\"g-app,g-unit\"}");
        ads(3001, "[0,false]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        NativeBannerAdView banner = find(act.findViewById(android.R.id.content), NativeBannerAdView.class);
        assertTrue(((TextView) banner.getDescView()).getText().toString().endsWith("g-unit"));
        banner.getTitleView().performClick();
        assertTrue(GameEngine.last("71").data.contains("\"adzType\":0"));
    }

    @Test
    public void pangleBannerFallsFromAnEmptyPlacementToItsBiddingOne() {
        // pb-empty at platform 393 has no fill, so 439's pb-2 shows a view tagged pangle_banner,
        // and a click on it gives callback 71 with adzType 0.
        PAGSdk.markEmpty("pb-empty");
        Activity act = start(0, "{\"platId\":393,\"adIdVals\":\"pag-app,pb-empty\"},"
                + "{\"platId\":439,\"adIdVals\":\"pag-app,pb-2\"}");
        ads(3001, "[0,false]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        View banner = act.findViewById(android.R.id.content).findViewWithTag("pangle_banner");
        assertNotNull(banner);
        banner.performClick();
        assertTrue(GameEngine.last("71").data.contains("\"adzType\":0"));
    }

    /**
     * Counts native banner views and views tagged pangle_banner in the subtree, so one check
     * covers all five platforms below.
     */
    private static int banners(View v) {
        int n = v instanceof NativeBannerAdView || "pangle_banner".equals(v.getTag()) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += banners(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    @Test
    public void pangleMintegralAndAdmobBannersLeaveTheScreenWhenHidden() throws Exception {
        BidServer bids = new BidServer();
        System.setProperty(BidClient.URL_PROPERTY, bids.baseUrl());
        try {
            // The server price for s2s-nb and the client price for nb-1 are set once, before the
            // loop, for the two Mintegral bidders among the five platforms.
            bids.setPrice("s2s-nb", 3000);
            BidManager.setPrice("nb-1", "2500");
            for (String plat : new String[]{"393,\"adIdVals\":\"pag-app,pb-1\"", "439,\"adIdVals\":\"pag-app,pb-2\"",
                    "136,\"adIdVals\":\"mapp,mkey,s2s-nb\"", "327,\"adIdVals\":\"mapp,mkey,nb-1\",\"price\":1.0",
                    "144,\"adIdVals\":\"g-app,g-unit\""}) {
                // Each platform gets a fresh configuration and activity; two show-and-hide rounds
                // prove that a second show does not keep the first banner.
                View content = start(0, "{\"platId\":" + plat + "}").findViewById(android.R.id.content);
                for (int round = 0; round < 2; round++) {
                    ads(3001, "[0,false]");
                    // Polls one looper second at a time until exactly one banner is in the tree.
                    await(() -> {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                        return banners(content) == 1;
                    });
                    ads(3005, "");
                    // plat is the assertion message, so a failure names the platform.
                    assertEquals(plat, 0, banners(content));
                }
            }
        } finally {
            System.clearProperty(BidClient.URL_PROPERTY);
            bids.stop();
        }
    }

    @Test
    public void pangleVideoRewards() {
        // A single Pangle video placement; play with flag 8, then close pangle_close, and callback
        // 67 must carry videoFlag 8 and result 1.
        Activity act = start(4, "{\"platId\":393,\"adIdVals\":\"pag-app,pv-1\"}");
        assertEquals("2", ads(3028, ""));
        ads(3030, "[8]");
        close(act, "pangle_close");
        String played = GameEngine.last("67").data;
        assertTrue(played, played.contains("\"videoFlag\":8") && played.contains("\"result\":1"));
    }

    @Test
    public void aClientBidThatNeverAnswersPassesToTheNextPlatformInTime() {
        // 9101 goes into the banner registry so the configuration below can name it first; with
        // reqOutTime 5, a six-second idle lets the timeout hand the zone to BANNER-C2S, and before
        // that no banner exists.
        AdPlatformManager.getInstance().put(AdPlatformManager.ADZ_BANNER, 9101, SilentBidder.class);
        AdConfigRepository.getInstance().load("{\"adzs\":[{\"adzCode\":\"B\",\"adzType\":0,\"reqOutTime\":5,"
                + "\"plats\":[{\"platId\":9101,\"adIdVals\":\"a,b\"},{\"platId\":111,\"adIdVals\":\"v,BANNER-C2S\"}]}]}");
        Activity act = Robolectric.buildActivity(com.common.game.MainGameAct.class).setup().get();
        idle();
        ads(3001, "[0,false]");
        assertNull(find(act.findViewById(android.R.id.content), VungleBannerView.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotNull(find(act.findViewById(android.R.id.content), VungleBannerView.class));
    }
}
