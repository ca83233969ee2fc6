/*
 * Tests local notifications end to end. They are scheduled by the game through the DalraNexHelper6
 * bridge, or armed from scenarios that a local config server hands out. Scheduling writes a
 * pending record to ElvaLinPolicyStore and sets an AlarmManager alarm. fire then rings that alarm
 * through Robolectric's shadow and waits on a condition, because the receiver works on a worker
 * thread. Tests check the posted notifications, the pending records and the lm_message statistics
 * events. A proxy replaces the system notification service; its enabled answer follows userAllows,
 * and @After removes it with the config server and its URL property.
 */
package com.common.elvalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.dalranex.DalraNexHelper6;
import app.elvalin.TimeUtils;
import app.elvalin.ActiveHourTracker;
import listener.ListenerHub;
import app.lifecycle.UserAppHelper;
import com.common.common.R;
import com.common.common.act.v2.BaseAgentAct;
import com.common.common.UserApp;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.MainGameAct;
import server.OnlineConfigServer;
import testsupport.SdkTest;

public class LocalNotifyTest extends SdkTest {

    /**
     * One hour in milliseconds; trigger times and sleep windows are built from it.
     */
    private static final long HOUR = 3600_000L;

    /**
     * The last game started by a test, kept so the test can pause, stop or destroy it later.
     */
    private ActivityController<MainGameAct> game;
    /**
     * Read by the proxy on every call, so flipping it mid-test changes the next switch read
     * without reinstalling the service.
     */
    private boolean userAllows = true;
    private final OnlineConfigServer configServer = new OnlineConfigServer();

    /** The device's notification service (Robolectric has none behind NotificationManager.getService). */
    @Before
    public void notificationService() throws Exception {
        Class<?> inm = Class.forName("android.app.INotificationManager");
        // The proxy answers only areNotificationsEnabledForPackage, with userAllows; every other
        // method returns null.
        Object service = Proxy.newProxyInstance(inm.getClassLoader(), new Class<?>[]{inm},
                (proxy, m, args) -> m.getName().equals("areNotificationsEnabledForPackage") ? userAllows : null);
        // The proxy goes into NotificationManager's static sService, so every NotificationManager
        // in the process talks to it until @After sets it back to null.
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", service);
    }

    @After
    public void dropNotificationService() {
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", null);
        configServer.stop();
        // The property is cleared after the server stops, so a later test does not pick up the URL
        // of a stopped server.
        System.clearProperty("sdk.onlineconfig.url");
    }

    /** The scenarios the config server hands out, under the keys the notification code reads. */
    private void serveScenarios(String pushSwitch) throws Exception {
        // start() returns the server's URL; each caller does this before building the game, so the
        // property is set when the game starts.
        System.setProperty("sdk.onlineconfig.url", configServer.start());
        configServer.setParam("local_notification", pushSwitch);
        // The single scenario 2 fires at 20:00 with no sleep window; its pending record is later
        // looked up under the notifyId "2".
        configServer.setParam("local_notification_config", "{\"sleep_time\":\"00:00-00:00\",\"scenarios\":"
                + "[{\"scenario\":2,\"push_time\":\"20:00\",\"priority\":13,\"repeat_count\":\"2\",\"intent\":[105]}]}");
    }

    /** The game's JSON for bridge 7135; the sleep window is given as "start-end" or left off ("00:00-00:00"). */
    private static String notifyJson(String id, long startMs, String sleep) {
        // The start is formatted in local time to the minute, so seconds are dropped: a start at
        // 10:15:40 is sent as 10:15.
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(startMs));
        // The window is split at "-", so "13:30-16:30" gives sleepStart "13:30" and sleepEnd
        // "16:30"; text without a "-" would make s[1] throw.
        String[] s = sleep.split("-");
        return "{\"notifyId\":\"" + id + "\",\"startTimeStr\":\"" + start + "\",\"title\":\"Gift\",\"content\":\"Come back\","
                + "\"params\":\"gift=1\",\"sleepStart\":\"" + s[0] + "\",\"sleepEnd\":\"" + s[1] + "\"}";
    }

    private static String hhmm(long ms) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(ms));
    }

    private Context app() {
        return UserAppHelper.getApplication();
    }

    private AlarmManager alarms() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notification events the statistics stored. */
    private String events() {
        StringBuilder sb = new StringBuilder();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("com_events.db").getPath(), null, 0);
             Cursor c = db.rawQuery("SELECT params FROM events WHERE name = ?", new String[]{"lm_message"})) {
            while (c.moveToNext()) {
                sb.append(c.getString(0)).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Linear search over the stored pending alarms; it returns null once the record is handled or
     * cancelled.
     */
    private ElvaLinPolicyStore.PendingAlarm pending(String id) {
        for (ElvaLinPolicyStore.PendingAlarm p : ElvaLinPolicyStore.getPendingAlarms()) {
            if (id.equals(p.notifyId)) {
                return p;
            }
        }
        return null;
    }

    /** Calls the 7xxx bridge as the engine does: 7135 schedules, 7136 cancels, 7137 reads the switch. */
    private static String bridge(int action, String param1) {
        return DalraNexHelper6.handleAction(action, param1, "", "");
    }

    /** Starts the game, schedules through the bridge, then leaves the game for the background. */
    private ScheduledAlarm scheduleInBackground(String json) {
        // setup() runs the game up to resumed, so scheduling happens in the foreground;
        // pause().stop() then sends it to the background before the alarm rings.
        game = Robolectric.buildActivity(MainGameAct.class).setup();
        bridge(7135, json);
        game.pause().stop();
        // peekNextScheduledAlarm gives the earliest alarm still set, or null if none was
        // scheduled.
        return shadowOf(alarms()).peekNextScheduledAlarm();
    }

    /** Android fires the alarm: the broadcast reaches the receiver, whose work runs on a worker thread. */
    private void fire(ScheduledAlarm alarm, Callable<Boolean> done) throws Exception {
        shadowOf(alarms()).fireAlarm(alarm);
        // fireAlarm only delivers the broadcast; await polls done until it holds, since the
        // receiver's work finishes on another thread.
        await(done);
    }

    @Test
    public void aScheduledNotificationIsPostedWhenItsAlarmFires() throws Exception {
        ScheduledAlarm alarm = scheduleInBackground(notifyJson("n1", System.currentTimeMillis() + HOUR, "00:00-00:00"));
        assertNotNull(alarm);
        ElvaLinPolicyStore.PendingAlarm p = pending("n1");
        // The stored record and the system alarm must agree on the trigger time.
        assertEquals(p.triggerAtMs, alarm.getTriggerAtMs());

        fire(alarm, () -> pending("n1") == null);

        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Gift", shadowOf(n).getContentTitle().toString());
        assertEquals("Come back", shadowOf(n).getContentText().toString());
        assertTrue(n.getSmallIcon() != null);
    }

    @Test
    public void aNotificationWithAPictureShowsTheDownloadedImage() throws Exception {
        // Port 0 makes the server bind any free local port; the handler serves the bundled
        // drawable's bytes as the picture.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/gift.png", ex -> {
            byte[] png;
            try (InputStream in = app().getResources().openRawResource(R.drawable.com_notification_play)) {
                png = in.readAllBytes();
            }
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        images.start();
        try {
            String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/gift.png";
            ScheduledAlarm alarm = scheduleInBackground(notifyJson("p1", System.currentTimeMillis() + HOUR, "00:00-00:00")
                    .replace("}", ",\"imgUrl\":\"" + url + "\"}"));
            // The wait covers the image download done before posting; the server is stopped in
            // finally even if the wait fails.
            fire(alarm, () -> shadowOf(notifications()).size() == 1);
        } finally {
            images.stop(0);
        }
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void theActiveHourIsLearntWhileTheGamePlays() {
        ReflectionHelpers.setStaticField(ListenerHub.class, "foregroundCount", 0); // games of earlier tests
        int before = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        game = Robolectric.buildActivity(MainGameAct.class).setup();
        // 61 s of main-looper time passes so the tracker has play time to count in the current
        // hour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // the played time counts in the wall clock's hour, which may turn meanwhile
        int peak = ActiveHourTracker.peakHour();
        assertTrue(peak + " not " + before, peak == before || peak == Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void inTheSleepWindowItWaitsForTheWindowToEnd() throws Exception {
        long now = System.currentTimeMillis();
        // The window runs from an hour ago to two hours ahead, so the start a minute from now
        // falls inside it. For example, at 14:30 the window is 13:30-16:30, and the alarm moves to
        // 16:30.
        String sleep = hhmm(now - HOUR) + "-" + hhmm(now + 2 * HOUR);
        ScheduledAlarm alarm = scheduleInBackground(notifyJson("n2", now + 60_000L, sleep));
        long first = pending("n2").triggerAtMs;

        // Here the record is kept and re-armed rather than removed, so the wait is for its trigger
        // time to change.
        fire(alarm, () -> pending("n2").triggerAtMs != first);

        assertEquals(0, shadowOf(notifications()).size());
        long next = pending("n2").triggerAtMs;
        assertEquals(hhmm(now + 2 * HOUR), hhmm(next));
        assertTrue(next > now);
    }

    @Test
    public void pastTheDailyCapItIsDropped() throws Exception {
        // Four earlier shows are recorded first, so this notification is past the cap and is
        // logged as daily_cap.
        for (int i = 0; i < 4; i++) {
            ElvaLinPolicyStore.recordShown("earlier" + i, 1);
        }
        ScheduledAlarm alarm = scheduleInBackground(notifyJson("n3", System.currentTimeMillis() + HOUR, "00:00-00:00"));

        fire(alarm, () -> pending("n3") == null);

        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(events().contains("\"msg\":\"daily_cap\""));
    }

    @Test
    public void inTheForegroundItIsDropped() throws Exception {
        // The game stays in the foreground here, unlike in scheduleInBackground, so the fired
        // alarm is dropped with the message foreground.
        game = Robolectric.buildActivity(MainGameAct.class).setup();
        bridge(7135, notifyJson("n4", System.currentTimeMillis() + HOUR, "00:00-00:00"));

        fire(shadowOf(alarms()).peekNextScheduledAlarm(), () -> pending("n4") == null);

        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(events().contains("\"msg\":\"foreground\""));
    }

    @Test
    public void withNotificationsTurnedOffNothingIsPostedAndTheOffStateIsReported() throws Exception {
        ScheduledAlarm alarm = scheduleInBackground(notifyJson("n9", System.currentTimeMillis() + HOUR, "00:00-00:00"));
        // The switch reads "1", then "0" once userAllows is false, because the proxy is asked on
        // each read.
        assertEquals("1", bridge(7137, ""));
        userAllows = false;
        assertEquals("0", bridge(7137, ""));

        fire(alarm, () -> pending("n9") == null);

        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(events().contains("\"type\":\"local_msg_is_off\",\"msg_id\":\"n9\""));
    }

    @Test
    public void cancelRemovesThePendingAlarm() {
        scheduleInBackground(notifyJson("n5", System.currentTimeMillis() + HOUR, "00:00-00:00"));
        bridge(7135, notifyJson("n6", System.currentTimeMillis() + HOUR, "00:00-00:00"));
        // The first schedule starts the game and the second uses the same running game; the two
        // ids give two separate alarms.
        assertEquals(2, shadowOf(alarms()).getScheduledAlarms().size());

        bridge(7136, "n5");
        assertNull(pending("n5"));
        assertNotNull(pending("n6"));
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());

        // An empty id cancels every pending record and alarm, not just one.
        bridge(7136, "");
        assertTrue(ElvaLinPolicyStore.getPendingAlarms().isEmpty());
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
    }

    @Test
    public void aPastStartIsScheduledOnlyForRepeatingNotifications() {
        game = Robolectric.buildActivity(MainGameAct.class).setup();
        long now = System.currentTimeMillis();
        long tenDaysAgo = now - 10 * 24 * HOUR;
        bridge(7135, notifyJson("once", tenDaysAgo, "00:00-00:00"));
        assertNull(pending("once"));

        // A past start without repeatType is not recorded at all. With repeatType 2 and a start 10
        // days ago, the slots at 7 and 14 days fall 3 days ago and 4 days ahead, so the 14-day
        // slot is taken.
        bridge(7135, notifyJson("weekly", tenDaysAgo, "00:00-00:00").replace("}", ",\"repeatType\":2}"));
        // the next weekly slot at the same clock time: 14 days after the start, 4 days from now
        long next = pending("weekly").triggerAtMs;
        assertTrue(next > now && next < now + 7 * 24 * HOUR);
        assertEquals(hhmm(tenDaysAgo), hhmm(next));
    }

    @Test
    public void tappingTheNotificationStartsTheGameWithTheOpenAppInfo() throws Exception {
        ScheduledAlarm alarm = scheduleInBackground(notifyJson("n7", System.currentTimeMillis() + HOUR, "00:00-00:00"));
        // The game is destroyed so the tap below finds no running game; the next test covers the
        // running case.
        game.destroy();
        fire(alarm, () -> shadowOf(notifications()).size() == 1);

        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The tap activity finishes at once, after starting BaseAgentAct with an OpenAppInfo that
        // carries the notification's params as CM_DATAFIELD.
        ElvaLinActivity act = Robolectric.buildActivity(ElvaLinActivity.class, tap).setup().get();
        assertTrue(act.isFinishing());

        Intent agent = shadowOf(act).getNextStartedActivity();
        assertEquals(BaseAgentAct.class.getName(), agent.getComponent().getClassName());
        String info = agent.getStringExtra("OpenAppInfo");
        assertTrue(info, info.contains("\"CM_DATAFIELD\":\"gift=1\"") && info.contains("CM_TYPE_ElvaLin"));

        BaseAgentAct agentAct = Robolectric.buildActivity(BaseAgentAct.class, agent).setup().get();
        // BaseAgentAct passes the same OpenAppInfo text on to MainGameAct unchanged.
        Intent launch = shadowOf(agentAct).getNextStartedActivity();
        assertEquals(MainGameAct.class.getName(), launch.getComponent().getClassName());
        assertEquals(info, launch.getStringExtra("OpenAppInfo"));
    }

    @Test
    public void aTapWhileTheGameRunsStartsNothing() {
        game = Robolectric.buildActivity(MainGameAct.class).setup();
        // The keyID and scenarioId extras come back in the click event as content_id 2101 and
        // scenario_id 3.
        Intent tap = new Intent(app(), ElvaLinActivity.class).putExtra("notifyId", "n8")
                .putExtra("keyID", 2101).putExtra("scenarioId", 3);
        ElvaLinActivity act = Robolectric.buildActivity(ElvaLinActivity.class, tap).setup().get();
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(act.isFinishing());
        // the click is reported with the scenario and the content shown
        String click = events();
        assertTrue(click, click.contains("\"type\":\"local_msg_click\"") && click.contains("\"scenario_id\":3")
                && click.contains("\"content_id\":2101"));
    }

    @Test
    public void scenariosFromTheConfigServerArmAnAlarmThatPostsTheScenarioText() throws Exception {
        serveScenarios("1");
        game = Robolectric.buildActivity(MainGameAct.class).setup();
        // the record is kept first, then the alarm is set
        await(() -> pending("2") != null && shadowOf(alarms()).peekNextScheduledAlarm() != null);
        ElvaLinPolicyStore.PendingAlarm p = pending("2");
        assertEquals(1, p.sourceType);
        // The scenario record has sourceType 1 and a trigger time computed from the scenario's
        // 20:00 push_time, as TimeUtils.timeOfDayMillis(1, "20:00") gives.
        assertEquals(TimeUtils.timeOfDayMillis(1, "20:00"), p.triggerAtMs);
        ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        assertEquals(p.triggerAtMs, alarm.getTriggerAtMs());

        // the alarm rings the next day, with the game in the background
        SharedPreferencesUtil.getInstance().setStringWithTag("LOCAL_NOTIFY_POLICY", "activate_day",
                TimeUtils.formatDate(System.currentTimeMillis() - 24 * HOUR));
        game.pause().stop();
        // after the notification the next cycle is kept and its alarm set
        fire(alarm, () -> shadowOf(notifications()).size() == 1 && shadowOf(alarms()).peekNextScheduledAlarm() != null);

        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(app().getString(R.string.notify_title_100), shadowOf(n).getContentTitle().toString());
        // After posting, the record is re-armed at the same timeOfDayMillis(1, "20:00") value as
        // before.
        assertEquals(TimeUtils.timeOfDayMillis(1, "20:00"), pending("2").triggerAtMs); // the next cycle
    }

    @Test
    public void aStartWithTheSwitchTurnedOffDropsTheScenarioAlarmsButNotTheGamesOwn() throws Exception {
        serveScenarios("1");
        game = Robolectric.buildActivity(MainGameAct.class).setup();
        await(() -> pending("2") != null);
        bridge(7135, notifyJson("own", System.currentTimeMillis() + HOUR, "00:00-00:00"));

        // With the switch now "0", resetting the singletons and running onCreate again acts as a
        // new start. It removes scenario record "2" but keeps the game's "own" record and its one
        // alarm.
        configServer.setParam("local_notification", "0");
        resetSingletons();
        UserApp.curApp().onCreate();
        game = Robolectric.buildActivity(MainGameAct.class).setup();
        await(() -> pending("2") == null);
        assertNotNull(pending("own"));
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
    }
}
