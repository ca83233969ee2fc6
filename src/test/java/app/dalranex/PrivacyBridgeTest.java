package app.dalranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.common.common.UserApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.lifecycle.ConstantsReader;
import engine.GameEngine;
import server.SensitiveWordServer;
import testsupport.SdkTest;

public class PrivacyBridgeTest extends SdkTest {

    /** Game constants of these tests. */
    public static class Constants {
        public static int UnderAgeLimitLevel = 12;
    }

    private SensitiveWordServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("sdk.sensitiveword.host");
        ConstantsReader.defaultConstantsClass = null;
    }

    private static JsonObject await(String id) throws Exception {
        awaitCallback(id);
        return JsonParser.parseString(GameEngine.last(id).data).getAsJsonObject();
    }

    private static void setSimCountry(String iso) {
        TelephonyManager tm = (TelephonyManager) UserApp.curApp().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso(iso);
    }

    private JsonObject checkText(String text) throws Exception {
        GameEngine.clear();
        DalraNexHelper3.handleAction(2031, "", "", "[1,\"" + text + "\",\"chat\"]");
        JsonObject answer = JsonParser.parseString(await("60").get("result").getAsString()).getAsJsonObject();
        assertEquals("200", answer.get("code").getAsString());
        return answer.getAsJsonObject("data");
    }

    @Test
    public void aTextWithAListedWordComesBackFlagged() throws Exception {
        server = new SensitiveWordServer();
        System.setProperty("sdk.sensitiveword.host", server.start());
        server.setWords("badword");
        startGame();

        assertTrue(checkText("you are a BadWord here").get("levelFlag").getAsBoolean());
        assertTrue(!checkText("have a nice day").get("levelFlag").getAsBoolean());
        JsonObject sent = server.getRequests().get(1);
        assertEquals("have a nice day", sent.get("text").getAsString());
        assertEquals("chat", sent.get("scene").getAsString());
        assertEquals("0", sent.get("lexicon").getAsString());
    }

    @Test
    public void anEmptyTextOrUnknownTypeAnswersEmptyWithoutAsking() throws Exception {
        server = new SensitiveWordServer();
        System.setProperty("sdk.sensitiveword.host", server.start());
        startGame();

        DalraNexHelper3.handleAction(2031, "", "", "[1,\"\",\"chat\"]");
        assertEquals("{}", await("60").get("result").getAsString());
        GameEngine.clear();
        DalraNexHelper3.handleAction(2031, "", "", "[3,\"text\",\"chat\"]");
        assertEquals("{}", await("60").get("result").getAsString());
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void gdprConsentAskedInTheEeaReportsItsCode() throws Exception {
        startGame();
        setSimCountry("de");
        assertEquals("1", DalraNexHelper3.handleAction(2025, "", "", ""));
        assertEquals("0", DalraNexHelper3.handleAction(2028, "", "", ""));

        DalraNexHelper3.handleAction(2026, "", "", "");
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(form);
        assertNull(GameEngine.last("96"));
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        JsonObject result = await("96");
        assertEquals(1, result.get("requestType").getAsInt());
        assertEquals(3, result.get("code").getAsInt());
        assertEquals("3", DalraNexHelper3.handleAction(2029, "", "", ""));
        assertEquals("1", DalraNexHelper3.handleAction(2028, "", "", ""));
    }

    @Test
    public void gdprOutsideTheEeaNeedsNoConsent() throws Exception {
        startGame();
        setSimCountry("us");
        DalraNexHelper3.handleAction(2027, "", "", "[2,\"settings\"]");
        JsonObject result = await("96");
        assertEquals(2, result.get("requestType").getAsInt());
        assertEquals(1, result.get("code").getAsInt());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("0", DalraNexHelper3.handleAction(2025, "", "", ""));
    }

    @Test
    public void theAgeTextComesFromTheResourceWithTheAgeFilledIn() {
        startGame();
        ConstantsReader.defaultConstantsClass = Constants.class;
        assertEquals("This game is suitable for players aged 12 and above.Please play in moderation.",
                DalraNexHelper3.handleAction(2016, "", "", ""));
        assertEquals("This game is suitable for players aged 12 and above.\nPlease play in moderation.",
                DalraNexHelper3.handleAction(2017, "", "", "[2]"));
        assertEquals("0", DalraNexHelper3.handleAction(2020, "", "", ""));
    }

    @Test
    public void inChinaTheUnderAgeIconShowsInsteadOfTheText() {
        startGame();
        ConstantsReader.defaultConstantsClass = Constants.class;
        setSimCountry("cn");
        assertEquals("1", DalraNexHelper3.handleAction(2020, "", "", ""));
        assertEquals("12", DalraNexHelper3.handleAction(2018, "", "", ""));
        assertEquals("", DalraNexHelper3.handleAction(2016, "", "", ""));
    }

    @Test
    public void theCertificationCheckReportsItsResult() throws Exception {
        startGame();
        DalraNexHelper3.handleAction(2012, "", "", "");
        assertEquals(1, await("22").get("result").getAsInt());
        DalraNexHelper3.handleAction(2011, "", "", "");
        assertEquals(0, await("20").get("result").getAsInt());
    }
}
