/*
 * Checks server-to-server bidding from the started game. Each test loads a one-zone configuration,
 * points BidClient at a local BidServer through the URL system property and starts the game. It
 * then asserts on the ad views that appear and on the bid requests and notices the server records.
 * @Before clears three SDKs' static initialized flags and the manager's startedSdks list, so each
 * SDK starts anew; @After clears the property and stops the server. Several SDKs only start with
 * their first bid round, which bids nothing, so tests poll inside await or advance the main looper
 * until a later round wins. Notices read as win, loss or bill followed by an impression id, and
 * each new server starts its count at imp-1.
 */
package com.common.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.maticoo.sdk.core.MaticooAds;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.Moloco;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import app.dalranex.DalraNexHelper2;
import bidding.BidClient;
import com.common.game.MainGameAct;
import engine.GameEngine;
import nativeview.NativeBannerAdView;
import server.BidServer;
import testsupport.SdkTest;
import u4.AdConfigRepository;
import v4.AdPlatformManager;

/** Server-to-server bidding from the started program, against the bid server stand-in. */
public class BiddingTest extends SdkTest {
    /**
     * New in each test; its placement prices decide which bids are answered, and its recorded
     * requests and notices are what the tests assert.
     */
    private BidServer bids;

    @Before
    public void startBidServer() throws Exception {
        // These flags are static, so without this reset an SDK started by an earlier test would
        // already count as started.
        for (Class<?> sdk : new Class<?>[]{VungleAds.class, MaticooAds.class, Moloco.class}) {
            Field f = sdk.getDeclaredField("initialized");
            f.setAccessible(true);
            f.set(null, false);
        }
        Field started = AdPlatformManager.class.getDeclaredField("startedSdks");
        started.setAccessible(true);
        ((List<?>) started.get(AdPlatformManager.getInstance())).clear();
        bids = new BidServer();
        // Set before the game starts, so the bid client sends its requests to this server.
        System.setProperty(BidClient.URL_PROPERTY, bids.baseUrl());
    }

    @After
    public void stopBidServer() {
        System.clearProperty(BidClient.URL_PROPERTY);
        bids.stop();
    }

    /**
     * Builds a configuration with one zone coded Z of the given type; plats is inserted raw, so it
     * must be comma-joined JSON objects.
     */
    private static void config(int adzType, String plats) {
        AdConfigRepository.getInstance().load("{\"adzs\":[{\"adzCode\":\"Z\",\"adzType\":" + adzType
                + ",\"plats\":[" + plats + "]}]}");
    }

    private Activity start() {
        Activity act = startGame();
        idle();
        return act;
    }

    @Test
    public void anS2SBannerWinsItsBidAndShows() throws Exception {
        // Against the configured price 1.5, the server's 2000 for BID-BANNER wins: the banner
        // shows and a win notice for imp-1 follows, whereas the next test's price 3 against the
        // same 2000 loses.
        config(0, "{\"platId\":790,\"adIdVals\":\"vungle-app,BID-BANNER\",\"price\":1.5}");
        bids.setPrice("BID-BANNER", 2000);
        View content = start().findViewById(android.R.id.content);
        ads(3001, "[0,false]");
        await(() -> find(content, VungleBannerView.class) != null);
        await(() -> bids.notices().contains("win imp-1"));
    }

    @Test
    public void aLosingOrEmptyBidFallsThroughToTheNextPlatform() throws Exception {
        // Three platforms in order: BID-LOW loses against its price and BID-NONE has no server
        // price, so the third, BANNER-WF, shows; the server saw exactly those two bids, in order,
        // and only the loss notice for imp-1.
        config(0, "{\"platId\":790,\"adIdVals\":\"v,BID-LOW\",\"price\":3},"
                + "{\"platId\":195,\"adIdVals\":\"v,BID-NONE\"},{\"platId\":111,\"adIdVals\":\"v,BANNER-WF\"}");
        bids.setPrice("BID-LOW", 2000);
        View content = start().findViewById(android.R.id.content);
        ads(3001, "[0,false]");
        await(() -> find(content, VungleBannerView.class) != null);
        assertEquals(Arrays.asList("BID-LOW", "BID-NONE"), bids.requests());
        await(() -> bids.notices().equals(Arrays.asList("loss imp-1")));
    }

    @Test
    public void aMaticooRewardedVideoGrantsItsRewardAtTheEngine() throws Exception {
        // Zone type 4 with platform 256, and the server prices BID-VIDEO at 1000.
        config(4, "{\"platId\":256,\"adIdVals\":\"maticoo-app,BID-VIDEO\"}");
        bids.setPrice("BID-VIDEO", 1000);
        Activity act = start();
        // the first round starts the SDK and bids nothing; the game asks again
        await(() -> {
            // Each pass asks for a load with 3027 and ends the wait once 3028 reports "2".
            ads(3027, "[0]");
            return "2".equals(DalraNexHelper2.handleAction(3028, "", "", ""));
        });

        playVideoToItsEnd(act);
    }

    /** Plays the ready video to its end, closes it: the engine gets the reward. */
    private static void playVideoToItsEnd(Activity act) {
        // Plays with flag 7 and advances the looper six seconds before clicking the maticoo_close
        // control; one more second lets callback 67 arrive with videoFlag 7 and result 1.
        ads(3030, "[7]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        act.findViewById(android.R.id.content).findViewWithTag("maticoo_close").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GameEngine.Callback played = GameEngine.last("67");
        assertTrue(played.data, played.data.matches(".*\"videoFlag\":7.*") && played.data.matches(".*\"result\":1.*"));
    }

    @Test
    public void aNativeBannerRendersItsTitleAndButton() throws Exception {
        // The native banner's title carries the placement name, its call-to-action reads Install,
        // and a click on that button reaches the engine as callback 71.
        config(0, "{\"platId\":195,\"adIdVals\":\"vungle-app,BID-NATIVE\"}");
        bids.setPrice("BID-NATIVE", 1000);
        View content = start().findViewById(android.R.id.content);
        ads(3001, "[0,false]");
        await(() -> find(content, NativeBannerAdView.class) != null);
        NativeBannerAdView ad = find(content, NativeBannerAdView.class);
        assertEquals("Ad BID-NATIVE", ((TextView) ad.getTitleView()).getText().toString());
        TextView button = (TextView) ad.getCallToActionView();
        assertEquals("Install", button.getText().toString());

        button.performClick();
        idle();
        assertNotNull(GameEngine.last("71"));
    }

    @Test
    public void theWaterfallMaticooVideoGrantsItsReward() throws Exception {
        // No server price is set for WF-VIDEO, and readiness still reaches "2" by polling 3028.
        config(4, "{\"platId\":258,\"adIdVals\":\"maticoo-app,WF-VIDEO\"}");
        Activity act = start();
        await(() -> "2".equals(DalraNexHelper2.handleAction(3028, "", "", "")));
        playVideoToItsEnd(act);
    }

    /**
     * A banner zone of one bidding platform whose SDK starts with its first bid round (no bid then):
     * the banner retry bids again; each wait advances the clock a second.
     */
    private void lazyBanner(int platId, String placement, Predicate<View> shown) throws Exception {
        // adIdVals joins app and the placement; the final check allows exactly one bid request,
        // since the round that starts the SDK sends none.
        config(0, "{\"platId\":" + platId + ",\"adIdVals\":\"app," + placement + "\"}");
        bids.setPrice(placement, 1000);
        View content = start().findViewById(android.R.id.content);
        ads(3001, "[0,false]");
        // Each poll advances the looper a second and then tests the predicate, so the wait ends as
        // soon as the retry's banner is in the tree.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shown.test(content);
        });
        assertEquals(Arrays.asList(placement), bids.requests());
    }

    @Test
    public void aMolocoBannerShowsAndBills() throws Exception {
        // Moloco's banner sends both a win and a bill notice for imp-1.
        lazyBanner(415, "MOLOCO-B", v -> find(v, Banner.class) != null);
        await(() -> bids.notices().containsAll(Arrays.asList("win imp-1", "bill imp-1")));
    }

    @Test
    public void aMolocoNativeBannerRendersAndBills() throws Exception {
        // The native banner is checked only for its bill notice.
        lazyBanner(416, "MOLOCO-NB", v -> find(v, NativeBannerAdView.class) != null);
        await(() -> bids.notices().contains("bill imp-1"));
    }

    @Test
    public void aMaticooBannerShows() throws Exception {
        // Maticoo's banner is found by its maticoo_banner tag, and no notice is awaited.
        lazyBanner(256, "MATICOO-B", v -> v.findViewWithTag("maticoo_banner") != null);
    }

    @Test
    public void aMolocoNativeAdShowsInTheGameRect() throws Exception {
        // Zone type 5 with a Moloco native placement; 3056 is sent again on each poll until the
        // bill notice arrives, and then exactly one view shows the ad title.
        config(5, "{\"platId\":416,\"adIdVals\":\"moloco-app,MOLOCO-N\"}");
        bids.setPrice("MOLOCO-N", 1000);
        View content = start().findViewById(android.R.id.content);
        await(() -> {
            ads(3056, "[10,20,300,200]");
            return bids.notices().contains("bill imp-1");
        });
        ArrayList<View> title = new ArrayList<>();
        content.findViewsWithText(title, "Ad MOLOCO-N", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
    }

    /**
     * Counts views of the given type in the subtree rooted at v, v included; a count of 1 shows
     * that the previous banner left the tree.
     */
    private static int count(View v, Class<?> type) {
        int n = type.isInstance(v) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += count(((ViewGroup) v).getChildAt(i), type);
        }
        return n;
    }

    /**
     * Counts views whose text contains the given text, through findViewsWithText; 0 means the ad
     * has left the screen.
     */
    private static int texts(View content, String text) {
        ArrayList<View> found = new ArrayList<>();
        content.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    @Test
    public void hiddenAndClosedNativeAdsLeaveTheScreen() throws Exception {
        // the Moloco SDK starts with the first round (no bid): Vungle's native banner shows, the next rounds Moloco's
        AdConfigRepository.getInstance().load("{\"adzs\":[{\"adzCode\":\"B\",\"adzType\":0,\"plats\":["
                + "{\"platId\":416,\"adIdVals\":\"app,MOLOCO-NB\"},{\"platId\":195,\"adIdVals\":\"app,VUNGLE-NB\"}]},"
                + "{\"adzCode\":\"N\",\"adzType\":5,\"plats\":[{\"platId\":416,\"adIdVals\":\"app,MOLOCO-GAME\"}]}]}");
        // All three placements get a price, so any round that reaches the server can bid.
        for (String placement : new String[]{"MOLOCO-NB", "VUNGLE-NB", "MOLOCO-GAME"}) bids.setPrice(placement, 1000);
        View content = start().findViewById(android.R.id.content);
        ads(3001, "[0,false]");
        await(() -> texts(content, "Ad VUNGLE-NB") == 1);
        // each hide and show: the banner shown before leaves the tree, Moloco's (bid imp-2, then imp-3) comes
        for (int round = 1; round <= 2; round++) {
            ads(3005, "");
            ads(3001, "[0,false]");
            // The first banner went to Vungle as imp-1, so round 1 waits for bill imp-2 and round
            // 2 for bill imp-3.
            String bill = "bill imp-" + (round + 1);
            await(() -> bids.notices().contains(bill));
            // Exactly one native banner after each new show proves the hidden one was removed and
            // not left under the new one.
            assertEquals(1, count(content, NativeBannerAdView.class));
        }

        // The game-rect ad comes from its own zone N; after 3057 no view with its title is left.
        ads(3056, "[10,20,300,200]");
        await(() -> texts(content, "Ad MOLOCO-GAME") == 1);
        ads(3057, "");
        assertEquals(0, texts(content, "Ad MOLOCO-GAME"));
    }

    @Test
    public void aHotSplashBidsAndShowsWhenTheGameComesBack() throws Exception {
        // Zone type 2 with one Vungle bidding placement, HOT-1.
        config(2, "{\"platId\":790,\"adIdVals\":\"vungle-app,HOT-1\"}");
        bids.setPrice("HOT-1", 1000);
        ActivityController<MainGameAct> game = Robolectric.buildActivity(MainGameAct.class).setup();
        // the round at the start bids nothing (the SDK was starting); a return finds none ready and,
        // once that round has ended, asks for the next, which bids
        await(() -> {
            game.pause().resume();
            return bids.requests().contains("HOT-1");
        });
        // After the win, the next pause and resume finds the ad ready and shows the splash tagged
        // vungle_ad.
        await(() -> bids.notices().contains("win imp-1"));
        game.pause().resume();
        idle();
        assertNotNull(game.get().findViewById(android.R.id.content).findViewWithTag("vungle_ad"));
    }
}
