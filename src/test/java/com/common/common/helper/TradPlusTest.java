/*
 * Drives TradPlus ads end to end through the game's ad bridge, with a scripted TradPlusSdk
 * standing in for the network. Each test registers one or more ad sources with addAdSource, then
 * calls start, which loads a one-zone ad config and boots the game. It then calls ads(code, json)
 * as the engine would. Results are read back from the bridge return values, GameEngine callbacks,
 * tagged views under the content root, TradplusAdsCache, and the statistics events stored in
 * com_events.db. The @After hook clears the SDK and the injected online params, because both are
 * static and would leak into the next test.
 */
package com.common.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.banner.TPBanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.config.RemoteConfig;
import app.online.OnlineParamsCache;
import com.jh.utils.AdBehaviorSequenceUtil;

import core.TradplusAdsCache;
import engine.GameEngine;
import testsupport.SdkTest;
import u4.AdConfigRepository;

/** TradPlus ads through the ad bridge, and the reports of its child networks. */
public class TradPlusTest extends SdkTest {

    /**
     * Sets paramValues on the RemoteConfig cache instance to null, which undoes the map that the
     * sequence test injects.
     */
    @After
    public void resetTradPlus() throws Exception {
        TradPlusSdk.reset();
        onlineParams().set(cache(), null);
    }

    /**
     * Reads the private static RemoteConfig.cache by reflection; the returned object is the
     * instance that owns the paramValues field.
     */
    private static Object cache() throws Exception {
        Field f = RemoteConfig.class.getDeclaredField("cache");
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Returns the Field itself rather than its value, so callers can both install a map and clear
     * it on the same instance.
     */
    private static Field onlineParams() throws Exception {
        Field f = OnlineParamsCache.class.getDeclaredField("paramValues");
        f.setAccessible(true);
        return f;
    }

    /** Starts the game with one zone of adzType that has one platform (JSON). */
    private Activity start(int adzType, String plat) {
        // Picks the zone code from the type: 4 gives VIDEO, 1 gives INTERSTITAL, and any other
        // value, such as 0 for the banner tests, gives BANNER.
        String code = adzType == 4 ? "VIDEO" : adzType == 1 ? "INTERSTITAL" : "BANNER";
        // The plat text is spliced raw into the plats array, so a caller can pass several
        // comma-separated platform objects, as the floor test does with two.
        AdConfigRepository.getInstance().load("{\"adzs\":[{\"adzCode\":\"" + code + "\",\"adzType\":" + adzType
                + ",\"reqOutTime\":5,\"plats\":[" + plat + "]}]}");
        Activity act = startGame();
        idle();
        ads(3083, "[0]"); // no least interval between interstitials (the ads manager outlives a test)
        return act;
    }

    private static void close(Activity act) {
        // Closing is a click on the view tagged tradplus_close; if no such view exists,
        // findViewWithTag returns null and the click throws, failing the test.
        act.findViewById(android.R.id.content).findViewWithTag("tradplus_close").performClick();
        idle();
    }

    /** The stored statistics events of a name, oldest first, as JSON. */
    private static List<JSONObject> events(Activity act, String name) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        // Rows are ordered by id, so the list is oldest first, and callers may take get(0) as the
        // earliest event of that name.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(act.getDatabasePath("com_events.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT params FROM events WHERE name = ? ORDER BY id", new String[]{name})) {
            while (c.moveToNext()) list.add(new JSONObject(c.getString(0)));
        }
        return list;
    }

    /**
     * Returns the first ad_report whose upType matches and which carries key, or null; the key
     * separates reports sharing an upType, such as the showPrice one.
     */
    private static JSONObject report(Activity act, int upType, String key) throws Exception {
        for (JSONObject o : events(act, "ad_report")) {
            if (o.optInt("upType") == upType && o.has(key)) return o;
        }
        return null;
    }

    @Test
    public void anInterstitialLoadsShowsAndCloses() {
        TradPlusSdk.addAdSource("tp-inter", "Admob", "admob-1", "3", "1200", false);
        Activity act = start(1, "{\"platId\":744,\"adIdVals\":\"tp-app,tp-inter\"}");
        // With one ready source, bridge 3067 answers "1"; after 3008, callback "64" must contain
        // "1", and closing must produce callback "65".
        assertEquals("1", ads(3067, ""));
        ads(3008, "[\"level1\",\"\",\"0\"]");
        assertTrue(GameEngine.last("64").data.contains("1"));

        close(act);
        assertNotNull(GameEngine.last("65"));
    }

    @Test
    public void aRewardedVideoPlaysAndRewards() {
        TradPlusSdk.addAdSource("tp-video", "Admob", "admob-2", "3", "2000", false);
        Activity act = start(4, "{\"platId\":744,\"adIdVals\":\"tp-app,tp-video\"}");
        assertEquals("2", ads(3028, ""));
        // The 5 passed here comes back as videoFlag in callback "67" after the close, together
        // with result 1.
        ads(3030, "[5]");

        close(act);
        GameEngine.Callback played = GameEngine.last("67");
        assertTrue(played.data, played.data.matches(".*\"videoFlag\":5.*") && played.data.matches(".*\"result\":1.*"));
    }

    @Test
    public void aBidPriceIsSavedAndReportedForTheChildNetwork() throws Exception {
        // Both sources share placement tp-c2s; only the Admob one bids. The child entry maps its
        // id admob-3 to platformId 123.
        TradPlusSdk.addAdSource("tp-c2s", "Admob", "admob-3", "2", "3000", true);
        TradPlusSdk.addAdSource("tp-c2s", "Liftoff", "lo-1", "3", "1000", false);
        Activity act = start(1, "{\"platId\":284,\"price\":0.5,\"adIdVals\":\"tp-app,tp-c2s\",\"childs\":["
                + "{\"idValue\":\"admob-3\",\"platformId\":123,\"bidding\":1}]}");
        ads(3008, "[\"level1\",\"\",\"0\"]");

        JSONObject price = report(act, 22, "showPrice");
        assertEquals(123, price.getInt("platformId"));
        // The expected values relate to the source's 3000 as 3000 × 1000 for showPrice and 3000 /
        // 1000, printed with eight decimals, for winPrice.
        assertEquals(3000000.0, price.getDouble("showPrice"), 0.001);
        JSONObject show = report(act, 3, "winPrice");
        assertEquals("3.00000000", show.getString("winPrice"));
        assertEquals(6, show.getInt("mediationType"));
    }

    @Test
    public void aParkedBidAdIsReusedByTheNextRequest() {
        TradPlusSdk.addAdSource("tp-slow", "Admob", "admob-4", "2", "1500", true);
        // The 8000 ms load outlasts the 6 s idle below, so the first request is answered while
        // this load is still running.
        TradPlusSdk.setLoadTime("tp-slow", 8000);
        start(4, "{\"platId\":28401,\"adIdVals\":\"tp-app,tp-slow\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("1", ads(3028, ""));
        // The cache key is built from the placement, platId, zone code and type: tp-slow, 28401,
        // VIDEO and 4.
        assertNotNull(TradplusAdsCache.getTradplusAds("tp-slow_28401_VIDEO_4"));

        // the parked load ends; the next request takes it without loading again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 6 + 3 = 9 s the 8000 ms load has ended; the next check answers "2", and the cache
        // entry is gone because it was taken.
        ads(3027, "[0]");
        assertEquals("2", ads(3028, ""));
        assertNull(TradplusAdsCache.getTradplusAds("tp-slow_28401_VIDEO_4"));
    }

    @Test
    public void aBannerStartsTheSdkFirstAndShowsOnTheRetry() {
        TradPlusSdk.addAdSource("tp-banner", "Admob", "admob-5", "2", "800", true);
        Activity act = start(0, "{\"platId\":284,\"adIdVals\":\"tp-app,tp-banner\"}");
        ads(3001, "[0,false]");
        View content = act.findViewById(android.R.id.content);
        // Right after the request no banner view exists yet; it appears only after the 11 s idle,
        // inside a TPBanner and shown.
        assertNull(content.findViewWithTag("tradplus_banner"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        View banner = content.findViewWithTag("tradplus_banner");
        assertTrue(banner.getParent() instanceof TPBanner && banner.isShown());
    }

    @Test
    public void aNativeBannerIsDrawnInTheBannerPlace() {
        TradPlusSdk.addAdSource("tp-native", "Admob", "admob-6", "3", "900", false);
        Activity act = start(0, "{\"platId\":885,\"adIdVals\":\"tp-app,tp-native\"}");
        ads(3001, "[0,false]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        View media = act.findViewById(android.R.id.content).findViewWithTag("tradplus_media");
        assertTrue(media != null && media.isShown());
    }

    @Test
    public void aMainNetworkBelowItsPriceIsLiftedAndReportsItself() throws Exception {
        TradPlusSdk.addAdSource("tp-main", "Vungle", "vungle-1", "1", "500", false);
        // Source price 500 against a platform price of 2: the capping_filled price is 0.5, and the
        // upType 22 report with union 0 carries showPrice 500000.0.
        Activity act = start(1, "{\"platId\":744,\"price\":2,\"adIdVals\":\"tp-app,tp-main\"}");
        ads(3008, "[\"level1\",\"\",\"0\"]");

        JSONObject filled = events(act, "capping_filled").get(0);
        assertEquals(0.5, filled.getDouble("price"), 0.0001);
        JSONObject own = null;
        // The loop keeps overwriting own, so it ends with the last matching report, not the first.
        for (JSONObject o : events(act, "ad_report")) {
            if (o.optInt("upType") == 22 && o.optInt("union") == 0) own = o;
        }
        assertEquals(744, own.getInt("platformId"));
        assertEquals("500000.0", own.getString("showPrice"));
    }

    @Test
    public void aBidFillUnderTheFloorPassesToTheNextPlatform() throws Exception {
        TradPlusSdk.addAdSource("tp-low", "Liftoff", "lo-2", "3", "400", true);
        TradPlusSdk.addAdSource("tp-wf", "Admob", "admob-8", "3", "2500", false);
        // The C2S source's 400 gives 0.4, under the first platform's floor of 2, so the ad comes
        // from platform 744, whose 2500 gives revenue 2.5.
        Activity act = start(4, "{\"platId\":284,\"price\":2,\"adIdVals\":\"tp-app,tp-low\"},"
                + "{\"platId\":744,\"adIdVals\":\"tp-app,tp-wf\"}");
        assertEquals("2", ads(3028, ""));
        ads(3030, "[5]");
        close(act);
        assertTrue(GameEngine.last("67").data.matches(".*\"result\":1.*"));
        // the ad shown is the waterfall platform's, not the C2S fill at 0.4 under its floor of 2
        JSONObject shown = events(act, "ads_revenue").get(0);
        assertEquals(744, shown.getInt("platId"));
        assertEquals(2.5, shown.getDouble("revenue"), 0.0001);
    }

    @Test
    public void anInterstitialLeftByARestartIsReportedAsASequence() throws Exception {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        // Turns on ad_sequence_up through the injected online params before the game starts; the
        // @After hook clears the map again.
        params.put("ad_sequence_up", "1");
        onlineParams().set(cache(), params);
        TradPlusSdk.addAdSource("tp-seq", "Admob", "admob-7", "3", "1000", false);
        Activity act = start(1, "{\"platId\":744,\"adIdVals\":\"tp-app,tp-seq\",\"childs\":["
                + "{\"idValue\":\"admob-7\",\"platformId\":77}]}");
        ads(3008, "[\"level1\",\"\",\"0\"]");

        // the process ends with the ad open; the next start opens the app again
        Field instance = AdBehaviorSequenceUtil.class.getDeclaredField("instance");
        // Clearing the singleton and running onCreate again acts as a fresh process start. The
        // stored sequence then has type 1, platformId 77 from the child mapping, and insert_show
        // before ads_revenue.
        instance.setAccessible(true);
        instance.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        idle();
        JSONObject seq = events(act, "ad_behavior_sequence").get(0);
        assertEquals(1, seq.getInt("ad_behavior_type"));
        assertEquals(77, seq.getInt("platId"));
        assertTrue(seq.getString("ad_sequence"), seq.getString("ad_sequence").matches(".*insert_show.*ads_revenue.*"));
    }
}
