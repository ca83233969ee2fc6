/*
 * Drives the engine-facing dispatcher DalraNexHelper6.handleAction from a started game and checks
 * each action's answer. Every test starts the game through startGame from SdkTest, then calls an
 * action number with two string parameters and a JSON-array argument. Quick answers come back as
 * the returned string. Slower work reaches the engine as a JSON callback that awaitCallback waits
 * for by id. Tests that need network replies point a base-URL system property at a local test
 * server, and clear the property and stop the server in finally so later tests are not routed
 * there. GameEngine.clear() is called between repeated actions so the next awaitCallback cannot be
 * met by the earlier callback with the same id.
 */
package app.dalranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.common.activity.FeedbackActivity;
import com.common.common.UserApp;
import com.common.game.GameActHelper;
import com.common.game.MainGameAct;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.certification.GoogleAssetHelper;
import app.certification.UpdateHelper;
import app.cloud.CloudArchiveHelper;
import app.providers.RedeemProviderImpl;
import app.resource.ResUpdateManager;
import app.resource.SoundEffectPlayer;
import engine.GameEngine;
import ranknet.RankNetClient;
import server.CloudArchiveServer;
import server.FeedbackServer;
import server.OnlineConfigServer;
import server.RankServer;
import server.RedeemServer;
import server.ResUpdateServer;
import testsupport.SdkTest;

/** The 7xxx bridge as the engine calls it, from the started program. */
public class BridgeSevenTest extends SdkTest {

    /**
     * Forwards the same four arguments to the dispatcher, so each test reads as an action number
     * plus its parameters.
     */
    static String call(int action, String p1, String p2, String json) {
        return DalraNexHelper6.handleAction(action, p1, p2, json);
    }

    @Test
    public void appInfoReadsComeFromThePackage() {
        MainGameAct act = startGame();
        assertEquals(act.getPackageName(), call(7002, "", "", ""));
        assertEquals("Game", call(7003, "", "", ""));
        assertEquals("1", call(7007, "", "", ""));
        // 7085 answers a file path. A non-empty file there shows the path leads to real content,
        // not just a well-formed string.
        assertTrue(new File(call(7085, "", "", "")).length() > 0);
        assertEquals("1", call(7049, "", "", ""));
        // this store takes the in-app review: no store page opens over the game
        call(7123, "", "", "");
        // getNextStartedActivity gives null when nothing was started, so this proves 7123 launched
        // no activity.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void aNewerStoreVersionShowsTheUpdateEntranceAndOpensTheStore() {
        MainGameAct act = startGame();
        assertEquals("0", call(7105, "", "", ""));
        // UpdateHelper keeps the store version in static state, so setting it to 2 makes 7105
        // report 1. The finally block puts it back to 0 so other tests in the same run see no
        // update.
        UpdateHelper.setStoreVersionCode(2);
        try {
            assertEquals("1", call(7105, "", "", ""));
            call(7103, "", "", "");
            Intent store = shadowOf(act).getNextStartedActivity();
            // The store intent uses the market scheme with this package's id, so the update
            // entrance opens the game's own store page.
            assertEquals("market://details?id=" + act.getPackageName(), store.getDataString());
        } finally {
            UpdateHelper.setStoreVersionCode(0);
        }
    }

    @Test
    public void aCopiedTextIsReadBackFromTheClipboard() {
        startGame();
        // 7037 takes the text as the first element of a JSON array, and 7198 reads it back with no
        // arguments.
        call(7037, "", "", "[\"code-123\"]");
        assertEquals("code-123", call(7198, "", "", ""));
    }

    @Test
    public void storeAndEngineDatabaseReadsAnswerJson() throws Exception {
        MainGameAct act = startGame();
        act.getSharedPreferences("game", 0).edit().putInt("level", 7).putString("name", "ann").apply();
        // The argument's second element is itself a JSON-array string of keys. Only requested keys
        // present in the "game" preferences appear, so the missing "gold" is dropped and the
        // unrequested "name" never shows up.
        assertEquals("{\"level\":7}", call(7044, "", "", "[\"game\",\"[\\\"level\\\",\\\"gold\\\"]\"]"));

        // The database is built by hand under the name jsb.sqlite with a key/value table called
        // data, and 7045 looks its p1 key up there.
        File db = act.getDatabasePath("jsb.sqlite");
        db.getParentFile().mkdirs();
        try (SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null)) {
            d.execSQL("CREATE TABLE data (key TEXT PRIMARY KEY, value TEXT)");
            d.execSQL("INSERT INTO data VALUES ('gold', '99')");
        }
        assertEquals("99", call(7045, "gold", "", ""));
        // An empty key matches no row, and the answer is null rather than an empty string.
        assertNull(call(7045, "", "", ""));
    }

    @Test
    public void anArchiveUnzipsAndReportsItsMark() throws Exception {
        MainGameAct act = startGame();
        File zip = new File(act.getCacheDir(), "res.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("dir/a.txt"));
            out.write("hello".getBytes());
        }
        File dest = new File(act.getCacheDir(), "out");
        // The array holds the zip path, the destination folder and a mark. The mark comes back
        // unchanged in callback 90, together with code 1.
        call(7070, "", "", new org.json.JSONArray().put(zip.getPath()).put(dest.getPath()).put("m1").toString());
        JSONObject r = awaitCallback("90");
        assertEquals(1, r.getInt("code"));
        assertEquals("m1", r.getString("mark"));
        assertTrue(new File(dest, "dir/a.txt").isFile());

        GameEngine.clear();
        // 7069 takes its two paths in p1 and p2 instead of the array. A missing archive still
        // produces callback 90, with code 0.
        call(7069, new File(act.getCacheDir(), "missing.zip").getPath(), dest.getPath(), "");
        assertEquals(0, awaitCallback("90").getInt("code"));
    }

    @Test
    public void anEffectPlaysAndStops() throws Exception {
        startGame();
        // 7108 preloads effects from one comma-separated string. The empty entry between the two
        // commas must not stop b.ogg from loading.
        call(7108, "", "", "[\"/sdcard/a.ogg,,/sdcard/b.ogg\"]");
        // The returned stream id must parse as a positive number. It is later handed to 7111 to
        // stop that stream.
        String stream = call(7106, "/sdcard/a.ogg", "false", "");
        assertTrue(stream, Integer.parseInt(stream) > 0);
        // 7113 sets the effect volume from p1, and 7112 reads it back as the same string.
        call(7113, "0.5", "", "");
        assertEquals("0.5", call(7112, "", "", ""));
        call(7111, stream, "", "");
        // the chosen volume plays, and nothing is heard without the audio focus
        call(7106, "/sdcard/b.ogg", "false", "");
        call(7118, "false", "", "");
        call(7106, "/sdcard/b.ogg", "false", "");
        // The shadow lists plays of b.ogg in call order. The first play comes before 7118 and
        // carries the 0.5 volume. The second comes after 7118 with "false", and it is still
        // recorded but at volume 0.
        List<ShadowSoundPool.Playback> played = shadowOf(soundPool()).getPathPlaybacks("/sdcard/b.ogg");
        assertEquals(0.5f, played.get(0).leftVolume, 0.001f);
        assertEquals(0f, played.get(1).leftVolume, 0.001f);
    }

    /**
     * Reaches the private soundPool field of the player held in GameActHelper.sC2dSound by
     * reflection, because the shadow's playback record belongs to that exact SoundPool instance.
     * Renaming the field makes this throw NoSuchFieldException.
     */
    private static SoundPool soundPool() throws Exception {
        Field pool = SoundEffectPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return (SoundPool) pool.get(GameActHelper.sC2dSound);
    }

    @Test
    public void theFeedbackScreenOpensAndSendsItsFields() throws Exception {
        MainGameAct act = startGame();
        // 7086 answers 1, then 7087 starts FeedbackActivity, which the next started intent must
        // name.
        assertEquals("1", call(7086, "", "", ""));
        call(7087, "", "", "");
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is replayed into a real FeedbackActivity so its views and submit
        // button run.
        FeedbackActivity fb = org.robolectric.Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        assertNotNull(fb.findViewById(com.common.feedback.R.id.et_phone));
        ((android.widget.RadioButton) fb.findViewById(com.common.feedback.R.id.rb_bug)).setChecked(true);
        ((android.widget.EditText) fb.findViewById(com.common.feedback.R.id.et_content)).setText("crash on level 3");
        FeedbackServer server = new FeedbackServer();
        // The property is set before the click so the submit is sent to the local server.
        System.setProperty(FeedbackActivity.BASE_URL_PROPERTY, server.baseUrl());
        try {
            fb.findViewById(com.common.feedback.R.id.btn_submit).performClick();
            // Submission completes asynchronously, so the test polls until the server holds a
            // request. The checked bug radio button arrives as type "4".
            await(() -> !server.received().isEmpty());
            assertEquals("4", server.received().get(0).get("type").getAsString());
        } finally {
            System.clearProperty(FeedbackActivity.BASE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void aRankAddedIsReturnedByTheRankQuery() throws Exception {
        RankServer server = new RankServer();
        System.setProperty(RankNetClient.BASE_URL_PROPERTY, server.baseUrl());
        try {
            startGame();
            // 7091 adds a rank for user u1 with a JSON score string as the second element, and
            // callback 35 reports code 0. 7093 then queries game g1, and the answer in callback 37
            // must mention u1.
            call(7091, "", "", "[\"g1\",\"{\\\"score\\\":50}\",\"u1\",\"score\",\"\",0]");
            assertEquals(0, awaitCallback("35").getInt("code"));
            call(7093, "", "", "[\"g1\",\"u1\",\"\",1,10,0,\"score\"]");
            JSONObject r = awaitCallback("37");
            assertEquals(0, r.getInt("code"));
            assertTrue(r.toString(), r.toString().contains("u1"));
            GameEngine.clear();
            // A score string that is not JSON gives code -1 in callback 35. Querying the user
            // "nobody" through 7092 gives code 2 in callback 36.
            call(7091, "", "", "[\"g1\",\"not json\",\"u1\",\"score\",\"\",0]");
            assertEquals(-1, awaitCallback("35").getInt("code"));
            call(7092, "", "", "[\"g1\",\"nobody\",\"\",0,\"score\"]");
            assertEquals(2, awaitCallback("36").getInt("code"));
        } finally {
            System.clearProperty(RankNetClient.BASE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void gameServiceSignInReachesTheEngine() throws Exception {
        startGame();
        // 7095 signs in, and callback 118 carries code 1. Afterwards 7094 gives code 0 in callback
        // 38, and its userInfo must equal the sign-in message.
        call(7095, "", "", "");
        JSONObject signIn = awaitCallback("118");
        assertEquals(1, signIn.getInt("code"));
        call(7094, "", "", "");
        JSONObject info = awaitCallback("38");
        assertEquals(0, info.getInt("code"));
        assertEquals(signIn.getString("message"), info.getString("userInfo"));
    }

    @Test
    public void anAssetPackDownloadsIntoAFolder() throws Exception {
        startGame();
        // The pack is registered with the helper before the download is asked for. Callback 77
        // names the module and its assetPath, and 7183 then returns that same path synchronously.
        GoogleAssetHelper.addPack("level2", "map.bin", new byte[]{1, 2, 3});
        call(7182, "level2", "", "");
        JSONObject done = awaitCallback("77");
        assertEquals("level2", done.getString("moduleName"));
        assertEquals(done.getString("assetPath"), call(7183, "level2", "", ""));
        // With p1 empty, the module name comes from the JSON array. The unknown pack "none" ends
        // in callback 78 instead of 77.
        call(7182, "", "", "[\"none\"]");
        assertEquals("none", awaitCallback("78").getString("moduleName"));
    }

    @Test
    public void watchAndBluetoothLinksCarryData() throws Exception {
        startGame();
        // 7192 makes callback 107 report state 1. After 7193, sending "hi watch" through 7194
        // gives callback 111 with code 1, and the same text is echoed in callback 108.
        call(7192, "", "", "");
        assertEquals(1, awaitCallback("107").getInt("state"));
        call(7193, "", "", "");
        call(7194, "hi watch", "", "");
        assertEquals(1, awaitCallback("111").getInt("code"));
        assertEquals("hi watch", awaitCallback("108").getString("msg"));

        // 7154, 7156 and 7158 with "0" run in this order first. After that, 7160 sends a JSON
        // array of numbers and answers 1, and 7161 reads back the text the assertion shows. A
        // non-numeric element makes 7160 answer 0.
        call(7154, "", "", "");
        call(7156, "", "", "");
        call(7158, "0", "", "");
        assertEquals("1", call(7160, "", "", "[104,105]"));
        assertEquals("hi", call(7161, "", "", ""));
        assertEquals("0", call(7160, "", "", "[\"x\"]"));
    }

    @Test
    public void exitAndFirstSceneDriveTheGameActivity() {
        MainGameAct act = startGame();
        // The content view's first child is the game's root layout. Its last child is taken as the
        // welcome view that covers the game.
        ViewGroup root = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        View welcome = root.getChildAt(root.getChildCount() - 1);
        call(7047, "", "", "");
        assertNull(welcome.getParent()); // the first scene uncovers the game view
        // 7035 answers 1, and then 7036 leaves the activity finishing.
        assertEquals("1", call(7035, "", "", ""));
        call(7036, "", "", "");
        assertTrue(act.isFinishing());
    }

    @Test
    public void aRedeemCodeIsHandedOutVerifiedAndWrittenOff() throws Exception {
        RedeemServer server = new RedeemServer();
        // Registers gift1 on the server with its name, its reward text and the code AAA1 that is
        // handed out for it.
        server.addInfo("gift1", "Starter pack", "gold*100", "AAA1");
        System.setProperty(RedeemProviderImpl.BASE_URL_PROPERTY, server.baseUrl());
        try {
            startGame();
            call(7189, "gift1", "", "");
            JSONObject got = awaitCallback("56");
            assertTrue(got.toString(), got.toString().contains("AAA1"));
            call(7190, "AAA1", "", "");
            assertTrue(awaitCallback("57").toString().contains("gold*100"));
            // 7191 writes off AAA1 for gift1. Callback 58 holds "1", and the server marks the code
            // used, so verifying it again after the clear yields "3" in callback 57.
            call(7191, "gift1", "AAA1", "");
            assertTrue(awaitCallback("58").toString().contains("\"1\""));
            assertTrue(server.isUsed("AAA1"));
            GameEngine.clear();
            call(7190, "AAA1", "", "");
            assertTrue(awaitCallback("57").toString().contains("\"3\""));
        } finally {
            System.clearProperty(RedeemProviderImpl.BASE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void anUploadedCloudArchiveIsPulledBack() throws Exception {
        CloudArchiveServer server = new CloudArchiveServer();
        System.setProperty(CloudArchiveHelper.BASE_URL_PROPERTY, server.baseUrl());
        try {
            startGame();
            // 7164 uploads the p2 body under slot1 and reports code 0 in callback 49. 7165 then
            // pulls the same slot back with its content.
            call(7164, "slot1", "{\"lv\":3}", "");
            assertEquals(0, awaitCallback("49").getInt("code"));
            call(7165, "slot1", "", "");
            assertTrue(awaitCallback("50").toString().contains("lv"));
            call(7166, "slot1", "", "");
            assertEquals(0, awaitCallback("51").getInt("code"));
            // After 7166 on slot1, pulling the slot again gives code 2 in callback 50.
            GameEngine.clear();
            call(7165, "slot1", "", "");
            assertEquals(2, awaitCallback("50").getInt("code"));
        } finally {
            System.clearProperty(CloudArchiveHelper.BASE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void theResourceVersionComesFromTheUpdateServer() throws Exception {
        ResUpdateServer server = new ResUpdateServer();
        server.publish("com.common.common", "v2", "a.bin", new byte[]{1});
        try {
            MainGameAct act = startGame();
            ResUpdateManager.getInstance();
            // The manager instance is created first. Its static updateUrl is then pointed at the
            // local server's update endpoint.
            ResUpdateManager.updateUrl = server.baseUrl() + "/OpsServ/getUpdateInfo.do";
            assertEquals("0", call(7068, "", "", ""));
            // 7068 answers "0" until the update check has finished, so the test polls until it
            // changes. The final value is the server's resource folder for this package and
            // version v2.
            await(() -> !"0".equals(call(7068, "", "", "")));
            assertEquals(server.baseUrl() + "/res/" + act.getPackageName() + "/v2/", call(7068, "", "", ""));
            assertEquals(act.getPackageName(), server.lastDevice().get("pkg").getAsString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aQrCodeIsWrittenAndShared() throws Exception {
        MainGameAct act = startGame();
        // 7124 writes a QR image for the text at size 200 and returns its file path. Decoding it
        // back with ZXing checks the encoded content, not just that a file exists.
        String path = call(7124, "", "", "[\"https://game.example/p\",200]");
        android.graphics.Bitmap bmp = android.graphics.BitmapFactory.decodeFile(path);
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        com.google.zxing.BinaryBitmap bin = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)));
        assertEquals("https://game.example/p", new com.google.zxing.qrcode.QRCodeReader().decode(bin).getText());
        // An empty text given to 7125 produces callback 42 with an empty path.
        call(7125, "", "", "[\"\",200]");
        assertEquals("", awaitCallback("42").getString("path"));
        // 7083 takes four strings, the last being the image path. Callback 84 reports platType 0,
        // and the share goes through a chooser whose wrapped send intent has an image type.
        call(7083, "", "", new org.json.JSONArray().put("t").put("c").put("l").put(path).toString());
        assertEquals(0, awaitCallback("84").getInt("platType"));
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
    }

    @Test
    public void vibrationWithoutThePermissionStaysOffOnLaterCalls() {
        startGame();
        // Clearing the static flag and vibrator makes the next call run the permission check
        // again. Without VIBRATE, both calls leave vibrator null, so the second call does not
        // retry with a vibrator.
        DalraNexHelper6.vibratePermissionChecked = false;
        DalraNexHelper6.vibrator = null;
        call(7038, "", "", "[10,2]");
        call(7038, "", "", "[10,2]");
        assertNull(DalraNexHelper6.vibrator);
        // The flag must be reset again after the grant, or the earlier result would still hold.
        // With the permission, the arguments [10,2] end in a 60 ms vibration.
        DalraNexHelper6.vibratePermissionChecked = false;
        shadowOf(UserApp.curApp()).grantPermissions("android.permission.VIBRATE");
        call(7038, "", "", "[10,2]");
        assertEquals(60, shadowOf(DalraNexHelper6.vibrator).getMilliseconds());
    }

    @Test
    public void aFirstPlayThreeDaysBackIsTheFourthDay() {
        // the C game keeps its first play (seconds) in its own preferences
        UserApp app = UserApp.curApp();
        // This value is in seconds: three days back plus one extra minute, so it stays beyond the
        // three-day mark even if a few seconds pass before the read.
        int threeDaysAgo = (int) (System.currentTimeMillis() / 1000 - 3 * 86400 - 60);
        app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", 0).edit()
                .putInt("user_firstPlayTime", threeDaysAgo).apply();
        startGame();
        // The day count starts at 1 on the first-play day, so a first play three days back gives
        // 4.
        assertEquals("4", call(7012, "", "", ""));
    }

    @Test
    public void onlineTimeGoesOnAfterARestartAndTheNextLevelIsReported() throws Exception {
        OnlineConfigServer config = new OnlineConfigServer();
        System.setProperty("sdk.onlineconfig.url", config.start());
        try {
            // The parameter names two levels, and after the restart both level 1 and level 2 must
            // appear in the reported events.
            config.setParam("app_run_level", "1:1,2:2");
            ActivityController<MainGameAct> game = Robolectric.buildActivity(MainGameAct.class).setup();
            // The test waits for callback 83 before advancing the main looper's clock.
            awaitCallback("83");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertEquals("60", call(7016, "", "", ""));

            // half a minute more, then the game goes to the background and a new process starts
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            game.pause().stop();
            // resetSingletons and a fresh onCreate stand for a new process. The 60 + 30 = 90
            // seconds before the stop, plus 60 more, give 150, so online time must survive the
            // restart.
            resetSingletons();
            UserApp.curApp().onCreate();
            startGame();
            awaitCallback("83");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertEquals("150", call(7016, "", "", ""));
            assertEquals("[{\"level\":1}, {\"level\":2}]", reported("app_run_level").toString());
        } finally {
            System.clearProperty("sdk.onlineconfig.url");
            config.stop();
        }
    }

    /**
     * Collects the params column of every event with this name from com_events.db in insertion
     * order, opened read-only. openDatabase throws if the database file does not exist yet.
     */
    private static List<String> reported(String event) {
        List<String> params = new ArrayList<>();
        String path = UserApp.curApp().getDatabasePath("com_events.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT params FROM events WHERE name = ? ORDER BY id", new String[]{event})) {
            while (c.moveToNext()) {
                params.add(c.getString(0));
            }
        }
        return params;
    }

    @Test
    public void aReturnToTheForegroundReportsHowLongTheGameWasAway() throws Exception {
        ActivityController<MainGameAct> game = Robolectric.buildActivity(MainGameAct.class).setup();
        game.pause().stop();
        game.start();
        // Starting, stopping and starting again should log two app_foreground events, and the test
        // polls until both are there. The second one carries background_duration, which must lie
        // between 0 and 60000.
        await(() -> reported("app_foreground").size() == 2);
        long away = new JSONObject(reported("app_foreground").get(1)).getLong("background_duration");
        assertTrue(String.valueOf(away), away >= 0 && away < 60_000);
    }

    @Test
    public void thePreviousVersionMovesOnAVersionChange() {
        startGame();
        // 7014 answers empty when no previous version is stored. After lastVerSp is set to 0.9 it
        // answers 0.9, and a second read keeps that value.
        assertEquals("", call(7014, "", "", ""));
        com.common.common.UserApp.curApp().setSharePrefParamValue("lastVerSp", "0.9");
        assertEquals("0.9", call(7014, "", "", ""));
        assertEquals("0.9", call(7014, "", "", ""));
    }

    @Test
    public void debugLevelShareTextAndStorageWarning() {
        MainGameAct act = startGame();
        // 7030 sets the value from p1, and 7031 reads it back.
        call(7030, "1", "", "");
        assertEquals("1", call(7031, "", "", ""));

        // 7079 takes a title and a text, and the text becomes EXTRA_TEXT of the send intent
        // wrapped in the chooser.
        call(7079, "", "", "[\"Title\",\"Play with me\"]");
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));

        call(7205, "", "", "");
        // Idling runs pending main-thread work, so the dialog from 7205 exists before it is looked
        // up.
        idle();
        assertNotNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theClipboardIsReadAgainOnTheReusedThread() {
        startGame();
        call(7037, "", "", "[\"one\"]");
        assertEquals("one", call(7198, "", "", ""));
        // A second write and read check that 7198 returns the new text rather than the first one.
        call(7037, "", "", "[\"two\"]");
        assertEquals("two", call(7198, "", "", ""));
    }
}
