/*
 * Checks the device-facing actions of DalraNexHelper5.dispatch against Robolectric shadows: screen
 * metrics, locale, orientation, permissions, picked media, store jumps, album copies and IP
 * location. A result comes either as the returned string or as the JSON of the engine's last
 * callback with a given id. engineGot reads that callback at once, and awaitCallback is used where
 * the work finishes later. Screen and locale cases set qualifiers through @Config or
 * RuntimeEnvironment before the calls.
 */
package app.dalranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.ComponentName;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import com.common.game.MainGameAct;
import com.common.game.R;

import engine.GameEngine;
import server.IpLocationServer;
import testsupport.SdkTest;
import util.LocationLookup;

public class DeviceBridgeTest extends SdkTest {

    /**
     * Always passes an empty JSON argument, so it suits actions that read p1 and p2. Tests that
     * need the array call dispatch directly.
     */
    private static String call(int action, String p1, String p2) {
        return DalraNexHelper5.dispatch(action, p1, p2, "");
    }

    /**
     * Fails with the id in the message when no callback was recorded, then parses the callback's
     * data string.
     */
    private static JSONObject engineGot(String id) throws Exception {
        GameEngine.Callback cb = GameEngine.last(id);
        assertNotNull("callback " + id, cb);
        return new JSONObject(cb.data);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void deviceInfoGivesTheScreenInDp() throws Exception {
        startGame();
        JSONObject info = new JSONObject(call(6002, "", ""));
        assertEquals(411, info.getDouble("screenWidth"), 0.5);
        assertEquals(891, info.getDouble("screenHeight"), 0.5);
        assertEquals(3.0, info.getDouble("screenScale"), 0.001);
        // 411 dp at the xxhdpi scale of 3.0 gives 411 × 3 = 1233 pixels wide.
        assertEquals(1233, info.getInt("pixelWidth"));
        assertEquals("iPhone", info.getString("model"));
    }

    @Test
    public void languageAndCountryFollowTheLocale() {
        // With fr-rCA, 6023 gives index 3, 6025 the language and 6028 the country. 6024 joins the
        // two with an underscore.
        RuntimeEnvironment.setQualifiers("fr-rCA");
        startGame();
        assertEquals("3", call(6023, "", ""));
        assertEquals("fr", call(6025, "", ""));
        assertEquals("CA", call(6028, "", ""));
        assertEquals("fr_CA", call(6024, "", ""));
        // the channel's region id only when the AppLocation constant is set
        assertEquals("100", call(6027, "", ""));
    }

    @Test
    public void languageIndexRules() {
        startGame();
        // Chinese is told apart by region (CN 1, TW 2), and Spanish also by region (ES 6, MX 7). A
        // locale outside the table, sw-rKE, gives 0.
        String[][] cases = {{"zh-rCN", "1"}, {"zh-rTW", "2"}, {"es-rMX", "7"}, {"es-rES", "6"},
                {"nb-rNO", "15"}, {"in-rID", "22"}, {"pt-rBR", "13"}, {"sw-rKE", "0"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            assertEquals(c[0], c[1], call(6023, "", ""));
        }
    }

    @Test
    public void appStoreJumpStartsTheMarketAndWithoutOneShowsTheHint() {
        MainGameAct act = startGame();
        // With no activity able to take a market link, 6049 shows the no-market toast. Idling lets
        // that toast post.
        call(6049, "com.other.game", "");
        idle();
        assertEquals(act.getString(R.string.no_market_hint), ShadowToast.getTextOfLatestToast());

        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName market = new ComponentName("com.android.vending", "com.android.vending.Store");
        shadowOf(act.getPackageManager()).addActivityIfNotPresent(market);
        shadowOf(act.getPackageManager()).addIntentFilterForActivity(market, filter);
        // 6050 takes the target package and the store package in the JSON array. Once an activity
        // with a market filter exists, it answers 1 and starts a market intent bound to that store
        // package.
        assertEquals("1", DalraNexHelper5.dispatch(6050, "", "", "[\"com.other.game\",\"com.android.vending\"]"));
        Intent started = shadowOf(act.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.other.game"), started.getData());
        assertEquals("com.android.vending", started.getPackage());
    }

    @Test
    public void aFoldablePhoneIsToldApart() {
        MainGameAct act = startGame();
        assertEquals("0", call(6022, "", ""));
        // 6022 reports 1 only after the hinge-angle sensor feature is declared.
        shadowOf(act.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true);
        assertEquals("1", call(6022, "", ""));
    }

    @Test
    public void orientationChangesReachTheActivity() {
        MainGameAct act = startGame();
        // 6058 with "1" requests portrait, and 6057 then switches to landscape. A value of "7"
        // leaves it landscape, while [6] passed in the JSON array makes the next 6057 request
        // sensor portrait.
        call(6058, "1", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
        call(6057, "", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
        call(6058, "7", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
        DalraNexHelper5.dispatch(6058, "", "", "[6]");
        call(6057, "", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, act.getRequestedOrientation());
    }

    @Test
    public void aPickedPhotoReachesTheEngineWithItsPath() throws Exception {
        MainGameAct act = startGame();
        // 6071 starts an ACTION_PICK for a result. The returned file URI is copied, and callback
        // 43 gives the copy's path, whose 3-byte length shows the content came through.
        call(6071, "", "");
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(act.getFilesDir(), "cat.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        File copy = new File(engineGot("43").getString("path"));
        assertEquals(3, copy.length());

        GameEngine.clear();
        // A camera capture from 6070 that is cancelled sends no callback 43.
        call(6070, "", "");
        ShadowActivity.IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(act).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(GameEngine.last("43"));
    }

    @Test
    public void aDeniedCameraPermissionReportsFalse() throws Exception {
        MainGameAct act = startGame();
        // 6073 with "0" answers 0 without the permissions. When the first permission in the 6075
        // request is denied, callback 44 reports false even though the second was granted.
        assertEquals("0", call(6073, "0", ""));
        call(6075, "", "");
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertFalse(engineGot("44").getBoolean("permission"));

        // With both permissions granted, 6073 answers 1, and 6074 with "2" immediately reports
        // type 2 and result 1 in callback 39.
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        assertEquals("1", call(6073, "0", ""));
        call(6074, "2", "");
        JSONObject result = engineGot("39");
        assertEquals(2, result.getInt("type"));
        assertEquals(1, result.getInt("result"));
    }

    @Test
    public void locationByIpComesFromTheService() throws Exception {
        startGame();
        System.clearProperty(LocationLookup.BASE_URL_PROPERTY);
        call(6032, "", "");
        assertEquals("0", engineGot("62").getString("code"));

        IpLocationServer server = new IpLocationServer();
        try {
            System.setProperty(LocationLookup.BASE_URL_PROPERTY, server.baseUrl());
            server.addPlace("127.0.0.1", "CA", "Quebec", "Montreal");
            GameEngine.clear();
            call(6032, "", "");
            JSONObject got = awaitCallback("62");
            assertEquals("1", got.getString("code"));
            assertEquals("Montreal", new JSONObject(got.getString("msg")).getString("city"));
        } finally {
            System.clearProperty(LocationLookup.BASE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void theOpenAppInfoOfANotificationTapIsReadOnce() {
        // The OpenAppInfo extra of the starting intent is handed out once, with an "android_"
        // prefix. The second read returns an empty object.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainGameAct.class).putExtra("OpenAppInfo", "n7");
        Robolectric.buildActivity(MainGameAct.class, tap).setup();
        assertEquals("{\"OpenAppInfo\":\"android_n7\"}", call(6085, "", ""));
        assertEquals("{}", call(6085, "", ""));
    }

    @Test
    public void backPressAndCopyToAlbum() throws Exception {
        MainGameAct act = startGame();
        // With 6060 set to "true" the back press leaves the activity running, and with "false" the
        // press finishes it.
        call(6060, "true", "");
        act.onBackPressed();
        assertFalse(act.isFinishing());
        call(6060, "false", "");
        act.onBackPressed();
        assertTrue(act.isFinishing());

        // A path that does not exist gives status 0 in callback 40.
        call(6069, "/no/such/file.png", "");
        assertEquals(0, engineGot("40").getInt("status"));
        String[][] media = {{"shot.png", "images"}, {"clip.mp4", "video"}};
        // Each file is inserted into the media collection that matches its type: the png into
        // images, the mp4 into video. Its three bytes are then read back from the inserted row.
        for (int i = 0; i < media.length; i++) {
            File file = new File(act.getFilesDir(), media[i][0]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
            GameEngine.clear();
            call(6069, file.getPath(), "");
            assertEquals(1, engineGot("40").getInt("status"));
            // the album's copy (the host numbers the inserted rows from 1)
            Uri copy = Uri.parse("content://media/external/" + media[i][1] + "/media/" + (i + 1));
            try (InputStream in = act.getContentResolver().openInputStream(copy)) {
                assertEquals(3, in.read(new byte[8]));
            }
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-mdpi")
    public void screenSidesFollowTheRequestedOrientation() {
        MainGameAct act = startGame();
        // The GL view is measured under the portrait 400×800 dp mdpi configuration, so its width
        // is the short side.
        String shortSide = String.valueOf(act.getGameGLSurfaceView().getWidth());
        String longSide = String.valueOf(act.getGameGLSurfaceView().getHeight());
        assertTrue(Integer.parseInt(longSide) > Integer.parseInt(shortSide));
        call(6058, "1", "");
        // 6018 and 6019 follow the requested orientation. Portrait gives the short side and then
        // the long side, and landscape ("0") swaps them.
        assertEquals(shortSide, call(6018, "", ""));
        assertEquals(longSide, call(6019, "", ""));
        call(6058, "0", "");
        assertEquals(longSide, call(6018, "", ""));
        assertEquals(shortSide, call(6019, "", ""));
    }

    @Test
    public void aChosenFileAndInstalledApps() throws Exception {
        MainGameAct act = startGame();
        // 6072 asks for a document of the given MIME type. A returned file URI reaches callback 81
        // with a path ending in the file's name.
        call(6072, "text/plain", "");
        ShadowActivity.IntentForResult choose = shadowOf(act).getNextStartedActivityForResult();
        assertEquals("text/plain", choose.intent.getType());
        File doc = new File(act.getFilesDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("hi".getBytes());
        }
        shadowOf(act).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        assertTrue(engineGot("81").getString("path").endsWith("notes.txt"));

        // 6077 with "1" answers 0 before that package is installed and 1 after. With "9" it still
        // answers 0.
        assertEquals("0", call(6077, "1", ""));
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(act.getPackageManager()).installPackage(wechat);
        assertEquals("1", call(6077, "1", ""));
        assertEquals("0", call(6077, "9", ""));
    }
}
