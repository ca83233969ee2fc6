/*
 * Tests the privacy and compliance actions that DalraNexHelper3.handleAction dispatches by numeric
 * code. Each test checks the string the call returns and the callbacks GameEngine records by id,
 * which await reads after they arrive. The tests cover a sensitive-word check against a local
 * SensitiveWordServer, GDPR consent steered by the simulated SIM country, age notices, real-name
 * certification dialogs, policy pages, and consent passed on to started ad SDKs. Shared static
 * state, meaning the server host property and ConstantsReader.defaultConstantsClass, is set inside
 * a test and reset in tearDown so it does not reach the next test.
 */
package app.dalranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.common.common.UserApp;
import com.common.game.MainGameAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.inmobi.sdk.InMobiSdk;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VunglePrivacySettings;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import app.lifecycle.ConstantsReader;
import engine.GameEngine;
import server.SensitiveWordServer;
import testsupport.SdkTest;
import u4.AdConfigRepository;
import v4.AdPlatformManager;

public class PrivacyBridgeTest extends SdkTest {

    /** Game constants of these tests. */
    public static class Constants {
        /**
         * The age text test expects "aged 12" and action 2018 returns "12", so this value feeds
         * both answers.
         */
        public static int UnderAgeLimitLevel = 12;
        public static String PrivacyPolicyUrl = "https://game.example/privacy";
        public static String TermsServiceUrl = "https://game.example/terms";
        /**
         * While this class is installed, actions 2001 and 2006 answer "1". NoPrivacyNotice's false
         * turns both to "0".
         */
        public static boolean isShowPrivacy = true;
    }

    /** A game that shows no privacy notice. */
    public static class NoPrivacyNotice {
        public static boolean isShowPrivacy = false;
    }

    /**
     * Only the sensitive-word tests start a server, so this stays null in the other tests;
     * tearDown checks for that.
     */
    private SensitiveWordServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Both are cleared so a later test reads the default host and default constants, not this
        // test's.
        System.clearProperty("sdk.sensitiveword.host");
        ConstantsReader.defaultConstantsClass = null;
    }

    /**
     * Waits for callback id, then parses the data of the latest callback with that id as a JSON
     * object. Non-object data makes the parse throw.
     */
    private static JsonObject await(String id) throws Exception {
        awaitCallback(id);
        return JsonParser.parseString(GameEngine.last(id).data).getAsJsonObject();
    }

    private static void setSimCountry(String iso) {
        TelephonyManager tm = (TelephonyManager) UserApp.curApp().getSystemService(Context.TELEPHONY_SERVICE);
        // Tests use this to steer the region-dependent answers: "de" asks for GDPR consent, "us"
        // does not, and "cn" switches the age notice to the icon.
        shadowOf(tm).setSimCountryIso(iso);
    }

    private JsonObject checkText(String text) throws Exception {
        // Recorded callbacks are cleared first so await("60") sees only the answer to this text.
        GameEngine.clear();
        // The arguments are type 1, the text and the scene "chat". The text is spliced into the
        // JSON unescaped, so it must not contain quotes or backslashes.
        DalraNexHelper3.handleAction(2031, "", "", "[1,\"" + text + "\",\"chat\"]");
        // The callback's result field is itself a JSON string, so it is parsed a second time
        // before its code and data are read.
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

        // Matching ignores case: "BadWord" is flagged against the listed "badword".
        assertTrue(checkText("you are a BadWord here").get("levelFlag").getAsBoolean());
        assertTrue(!checkText("have a nice day").get("levelFlag").getAsBoolean());
        // Index 1 is the second request, the one for "have a nice day". It carries the text, the
        // scene and lexicon "0".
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

        // An empty text and an unknown type (3) both answer "{}" without any request reaching the
        // server.
        DalraNexHelper3.handleAction(2031, "", "", "[1,\"\",\"chat\"]");
        assertEquals("{}", await("60").get("result").getAsString());
        // Cleared between the calls so the second await reads the answer for type 3, not the
        // earlier one.
        GameEngine.clear();
        DalraNexHelper3.handleAction(2031, "", "", "[3,\"text\",\"chat\"]");
        assertEquals("{}", await("60").get("result").getAsString());
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void gdprConsentAskedInTheEeaReportsItsCode() throws Exception {
        setSimCountry("de");
        startGame();
        // Before the form is answered, 2025 reports "1" in the "de" region and 2028 reports "0".
        assertEquals("1", DalraNexHelper3.handleAction(2025, "", "", ""));
        assertEquals("0", DalraNexHelper3.handleAction(2028, "", "", ""));

        DalraNexHelper3.handleAction(2026, "", "", "");
        // Runs the main looper so the consent form is actually shown.
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(form);
        // No "96" callback exists before the button is clicked, so the result is reported only on
        // the answer.
        assertNull(GameEngine.last("96"));
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        JsonObject result = await("96");
        assertEquals(1, result.get("requestType").getAsInt());
        // After a positive answer the callback has requestType 1 and code 3. Action 2029 then
        // returns the same "3", and 2028 turns "1".
        assertEquals(3, result.get("code").getAsInt());
        assertEquals("3", DalraNexHelper3.handleAction(2029, "", "", ""));
        assertEquals("1", DalraNexHelper3.handleAction(2028, "", "", ""));
    }

    @Test
    public void gdprOutsideTheEeaNeedsNoConsent() throws Exception {
        startGame();
        // The country is set after the game has started and still takes effect for these actions.
        setSimCountry("us");
        // The argument's first element, 2, comes back as requestType. Outside the region, code 1
        // arrives without any dialog being shown.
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
        // Installed after startGame. The answers below still reflect it, so these actions read the
        // constants at call time.
        ConstantsReader.defaultConstantsClass = Constants.class;
        // Action 2016 joins the two sentences with nothing between them, 2017 with argument [2]
        // puts a newline there, and 2020 answers "0" outside "cn".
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
        // In "cn", 2020 answers "1", 2018 returns the age limit as text, and 2016 gives an empty
        // string.
        assertEquals("1", DalraNexHelper3.handleAction(2020, "", "", ""));
        assertEquals("12", DalraNexHelper3.handleAction(2018, "", "", ""));
        assertEquals("", DalraNexHelper3.handleAction(2016, "", "", ""));
    }

    @Test
    public void aNewInstallIsNotCertified() throws Exception {
        startGame();
        // On a fresh install, 2012 reports 0 on callback "22" and 2011 reports 0 on callback "20".
        DalraNexHelper3.handleAction(2012, "", "", "");
        assertEquals(0, await("22").get("result").getAsInt());
        DalraNexHelper3.handleAction(2011, "", "", "");
        assertEquals(0, await("20").get("result").getAsInt());
    }

    /** Fills the certification dialog's name and ID number and submits them. */
    private static void submit(AlertDialog dialog, String name, String idNumber) {
        // Takes the first EditText in the window as the name field and the second child of its
        // parent as the ID field. A change to the dialog layout breaks this helper.
        EditText nameField = find(dialog.getWindow().getDecorView(), EditText.class);
        nameField.setText(name);
        ((EditText) ((ViewGroup) nameField.getParent()).getChildAt(1)).setText(idNumber);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aWellFormedIdNumberCertifiesThePlayer() throws Exception {
        startGame();
        DalraNexHelper3.handleAction(2013, "", "", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        submit(dialog, "Zhang San", "110105194912310021");
        // A refused number leaves the dialog open and sends no "21" callback. The refused and
        // accepted numbers differ only in the last character.
        assertTrue(dialog.isShowing());
        assertNull(GameEngine.last("21"));

        submit(dialog, "Zhang San", "11010519491231002X");
        assertFalse(dialog.isShowing());
        // Acceptance closes the dialog and reports 1 on "21". Afterwards 2012 also reports 1 on
        // "22".
        assertEquals(1, await("21").get("result").getAsInt());
        DalraNexHelper3.handleAction(2012, "", "", "");
        assertEquals(1, await("22").get("result").getAsInt());
        // a certified player is not asked again
        GameEngine.clear();
        // Callbacks were cleared so this await reads the new answer. assertSame shows that no new
        // dialog was created.
        DalraNexHelper3.handleAction(2013, "", "", "");
        assertEquals(1, await("21").get("result").getAsInt());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anIdNumberNeedsEighteenCharactersAndARealPastBirthDateAndANameBesideIt() throws Exception {
        startGame();
        DalraNexHelper3.handleAction(2013, "", "", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // too short, 31 February, born in 2099 (each with its right check digit), no name
        String[][] refused = {{"Zhang San", "11010519491231002"}, {"Zhang San", "110105194902310026"},
                {"Zhang San", "110105209901010020"}, {" ", "11010519491231002X"}};
        for (String[] form : refused) {
            submit(dialog, form[0], form[1]);
            // The ID number is the assertion message, so a failure names the entry that was
            // wrongly accepted.
            assertTrue(form[1], dialog.isShowing());
        }
        assertNull(GameEngine.last("21"));
        // Only the negative button ends the form without certifying, and it reports 0 on "21".
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(0, await("21").get("result").getAsInt());
    }

    @Test
    public void thePolicyAndTermsPagesOpenAsTheGameSetsThem() {
        MainGameAct act = startGame();
        ConstantsReader.defaultConstantsClass = Constants.class;
        // getNextStartedActivity takes started intents in order, so each check must follow its own
        // call.
        DalraNexHelper3.handleAction(2004, "", "", "");
        assertEquals(Constants.PrivacyPolicyUrl, shadowOf(act).getNextStartedActivity().getDataString());
        DalraNexHelper3.handleAction(2003, "", "", "");
        assertEquals(Constants.TermsServiceUrl, shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePolicyAndRecallAnswersFollowTheGamesSwitch() {
        startGame();
        ConstantsReader.defaultConstantsClass = Constants.class;
        assertEquals("1", DalraNexHelper3.handleAction(2001, "", "", ""));
        assertEquals("1", DalraNexHelper3.handleAction(2006, "", "", ""));
        ConstantsReader.defaultConstantsClass = NoPrivacyNotice.class;
        assertEquals("0", DalraNexHelper3.handleAction(2001, "", "", ""));
        assertEquals("0", DalraNexHelper3.handleAction(2006, "", "", ""));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentGivenDuringPlayReachesTheStartedAdSdks() throws Exception {
        // Vungle and InMobi start anew in this process
        for (Class<?> sdk : new Class<?>[]{VungleAds.class, InMobiSdk.class}) {
            // The SDKs' static initialized flags are reset by reflection so this test's start
            // initializes them again.
            Field initialized = sdk.getDeclaredField("initialized");
            initialized.setAccessible(true);
            initialized.set(null, false);
        }
        // The manager's started and starter lists are emptied so the ad platforms start again from
        // the config loaded below.
        Field started = AdPlatformManager.class.getDeclaredField("startedSdks");
        started.setAccessible(true);
        ((List<?>) started.get(AdPlatformManager.getInstance())).clear();
        Field starters = AdPlatformManager.class.getDeclaredField("starters");
        starters.setAccessible(true);
        ((List<?>) starters.get(AdPlatformManager.getInstance())).clear();
        // The banner slot lists two platforms, and the game start brings up their SDKs. The device
        // locale comes from the German qualifier, and no SIM country is set.
        AdConfigRepository.getInstance().load("{\"adzs\":[{\"adzCode\":\"BANNER\",\"adzType\":0,\"plats\":["
                + "{\"platId\":10601,\"adIdVals\":\"inmobi-account,x\"},{\"platId\":111,\"adIdVals\":\"v,BANNER-2\"}]}]}");
        startGame();
        idle();
        assertNotNull("consent is asked at the start", ShadowAlertDialog.getLatestAlertDialog());
        // While consent is unanswered, Vungle's GDPR status is FALSE.
        assertEquals(Boolean.FALSE, VunglePrivacySettings.getGDPRStatus());

        // Reopening the form through 2027 and accepting gives code 3, and both started SDKs then
        // see consent.
        DalraNexHelper3.handleAction(2027, "", "", "[2,\"settings\"]");
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(3, await("96").get("code").getAsInt());
        assertEquals(Boolean.TRUE, VunglePrivacySettings.getGDPRStatus());
        assertTrue(InMobiSdk.getConsent().getBoolean("gdpr_consent_available"));
    }
}
