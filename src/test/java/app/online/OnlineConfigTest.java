/*
 * Checks the online-config path against an OnlineConfigServer that a system property points to
 * before each test. The game start fetches parameters and AB entries and reports on callback "83".
 * Its code is 1 on a first fetch, 2 after a restart that sent a cache_code for an unchanged
 * answer, and 0 with the server down. Other tests show parameters steering analytics: filters on
 * events stored in com_events.db, timed run levels reaching the Firebase module, and APM events
 * reaching Bugly. restart stands in for a new process: it resets singletons and recreates the app
 * before starting the game again.
 */
package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.common.common.CommonUtil;
import com.common.common.UserApp;
import com.google.firebase.FirebaseModule;
import com.common.route.statistic.bugly.BuglyProvider;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.tencent.bugly.BuglyModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.StatisticHelper;
import app.config.RemoteConfig;
import app.lifecycle.ModuleRegistry;
import engine.GameEngine;
import server.OnlineConfigServer;
import testsupport.SdkTest;

public class OnlineConfigTest extends SdkTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own server.
     */
    private final OnlineConfigServer server = new OnlineConfigServer();

    @Before
    public void serverUp() throws Exception {
        System.setProperty("sdk.onlineconfig.url", server.start());
    }

    @After
    public void serverDown() {
        server.stop();
        System.clearProperty("sdk.onlineconfig.url");
    }

    @Test
    public void aServerParameterReachesTheBridgeNamesAndCallback83() throws Exception {
        server.setParam("ShareUrl", "https://share.example/game");
        startGame();

        // The fetched value is visible both through RemoteConfig and through CommonUtil's bridge
        // name.
        assertEquals("{\"code\":1}", await83().data);
        assertEquals("https://share.example/game", RemoteConfig.getString("ShareUrl"));
        assertEquals("https://share.example/game", CommonUtil.getOnlineConfigParams("ShareUrl"));
        assertTrue(RemoteConfig.isLoaded());
    }

    @Test
    public void aRestartWithAnUnchangedAnswerTakesTheSamePath() throws Exception {
        server.setParam("ShareUrl", "https://share.example/game");
        startGame();
        await83();

        restart();
        assertEquals("{\"code\":2}", await83().data);
        assertEquals("https://share.example/game", RemoteConfig.getString("ShareUrl"));
        List<com.google.gson.JsonObject> requests = server.getSyncRequests();
        // The restart sends a second sync request, and it carries the cache_code from the first
        // answer.
        assertEquals(2, requests.size());
        assertTrue(requests.get(1).has("cache_code"));
    }

    @Test
    public void withTheServerDownTheCachedValuesStay() throws Exception {
        server.setParam("ShareUrl", "https://share.example/game");
        startGame();
        await83();

        server.stop();
        restart();
        // With the server down the answer is code 0, the cached value survives the restart, and
        // isLoaded stays false.
        assertEquals("{\"code\":0}", await83().data);
        assertEquals("https://share.example/game", RemoteConfig.getString("ShareUrl"));
        assertTrue(!RemoteConfig.isLoaded());
    }

    @Test
    public void anEventNamedByTheAbConfigIsReportedBack() throws Exception {
        // The AB entry is keyed by the event name that triggers its report.
        server.setAbValue("level_up", "{\"ab\":\"B\",\"event\":\"level_up\"}");
        startGame();
        await83();

        StatisticHelper.track("level_up", new HashMap<String, Object>());
        // Tracking the named event posts the entry's JSON back to the server, asynchronously.
        await(() -> !server.getCallbacks().isEmpty());
        assertEquals("{\"ab\":\"B\",\"event\":\"level_up\"}", server.getCallbacks().get(0));
        // the server's "0000" drops the entry: it is reported once
        Field field = RemoteConfig.class.getDeclaredField("cache");
        field.setAccessible(true);
        OnlineParamsCache cache = (OnlineParamsCache) field.get(null);
        await(() -> !cache.getAbConfig().containsKey("level_up"));
    }

    @Test
    public void onlineFilterRulesPassOrDropTrackedEvents() throws Exception {
        server.setParam("UIAndElementRatio", "100");
        server.setParam("nds_event_filter", "level_gaming");
        startGame();
        await83();

        StatisticHelper.track("ui_open", new HashMap<String, Object>());
        StatisticHelper.track("game_behavior", new HashMap<String, Object>());
        StatisticHelper.track("level_gaming", new HashMap<String, Object>());
        // With these parameters, ui_open and level_up are stored, while game_behavior and
        // level_gaming are dropped.
        StatisticHelper.track("level_up", new HashMap<String, Object>());

        List<String> stored = storedEvents();
        assertTrue(stored.toString(), stored.contains("ui_open") && stored.contains("level_up"));
        assertTrue(stored.toString(), !stored.contains("game_behavior") && !stored.contains("level_gaming"));
    }

    @Test
    public void onlineTimeLevelsReachFirebaseAndApmEventsReachBugly() throws Exception {
        server.setParam("app_run_level", "7:1");
        startGame();
        await83();

        // Advances the main looper's clock by 60 seconds so the timed run tasks fire.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        assertTrue(storedEvents().contains("app_run"));
        // Succeeds if any recorded Firebase event is app_run_level with level 7, the first number
        // in the "7:1" parameter.
        boolean level7 = false;
        FirebaseModule firebase = (FirebaseModule) ModuleRegistry.getInstance().getProvider(FirebaseProvider.class);
        for (FirebaseModule.Event e : firebase.getEvents()) {
            level7 |= "app_run_level".equals(e.name) && Integer.valueOf(7).equals(e.params.get("level"));
        }
        assertTrue(level7);
        BuglyModule bugly = (BuglyModule) ModuleRegistry.getInstance().getProvider(BuglyProvider.class);
        assertTrue(bugly.isInitialized());
        assertTrue(bugly.getActiveEvents().contains("app_foreground_apm"));
    }

    /** A new process on the same device: the SDK's state is dropped, the app and the game start again. */
    private void restart() throws Exception {
        // Singletons are reset before onCreate so the app rebuilds its state from storage alone.
        resetSingletons();
        UserApp.curApp().onCreate();
        startGame();
    }

    private static GameEngine.Callback await83() throws Exception {
        // Polls until any "83" callback exists and returns the latest one.
        await(() -> GameEngine.last("83") != null);
        return GameEngine.last("83");
    }

    private static List<String> storedEvents() {
        List<String> names = new ArrayList<>();
        String path = UserApp.curApp().getDatabasePath("com_events.db").getPath();
        // Opened read-only. The try closes the cursor, and the database is closed after all names
        // in the name column are collected.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT name FROM events", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        db.close();
        return names;
    }
}
