/*
 * Runs the account actions through DalraNexHelper.dispatchAction against a local AccountServer
 * that starts before each test and stops after it. Each test checks the returned strings,
 * GameEngine callbacks by id, and the server's sessions, users and requests. startLoggedIn is the
 * shared precondition: game start, action 1015, then action 1010 with "0" until callback "2"
 * arrives. The tests cover token login on a second start, logout, chooser-driven logins, game
 * data, failed and overlapping logins, a rejected token, account removal, Google sign-in through a
 * stubbed Play-services provider and a stored visitor. stopServer also clears the constants class
 * and the stubbed account.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.MainGameAct;
import com.common.route.account.AccountLoginProvider;

import java.util.List;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;

import app.channel.CipherUtil;
import app.dalranex.DalraNexHelper;
import app.lifecycle.ConstantsReader;
import app.lifecycle.ModuleRegistry;
import app.login2.AccountProcessor;
import engine.GameEngine;
import server.AccountServer;
import testsupport.SdkTest;

public class LoginTest extends SdkTest {
    /**
     * Created fresh for each test. One test replaces it mid-test to drop every session.
     */
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer();
        System.setProperty("sdk.account.host", server.start());
    }

    /** A game whose channel login takes the separate entrance. */
    public static class Constants {
        /**
         * With this value, action 1002 clears the login before the chooser is answered.
         */
        public static int LoginTransType = 2;
    }

    @After
    public void stopServer() {
        server.stop();
        ConstantsReader.defaultConstantsClass = null;
        CredentialProviderPlayServicesImpl.setSignedInAccount(null, null, null);
    }

    /** Runs the main looper until the engine has received this callback count times. */
    static GameEngine.Callback await(String id, int count) throws Exception {
        // Waits for at least count callbacks with this id, then requires exactly count, so an
        // extra one already present fails. The message lists every received callback.
        await(() -> count(id) >= count);
        assertEquals(id + " in " + GameEngine.received(), count, count(id));
        return GameEngine.last(id);
    }

    static int count(String id) {
        int n = 0;
        for (GameEngine.Callback c : GameEngine.received()) {
            if (c.id.equals(id)) n++;
        }
        return n;
    }

    /**
     * Missing arguments become "" up to three, and any beyond the third are dropped.
     */
    private static String call(int code, String... args) {
        return DalraNexHelper.dispatchAction(code, args.length > 0 ? args[0] : "", args.length > 1 ? args[1] : "",
                args.length > 2 ? args[2] : "");
    }

    private void startLoggedIn() throws Exception {
        startGame();
        call(1015);
        call(1010, "0");
        await("2", 1);
    }

    private String token() {
        // Pulls the token out of the user JSON with a regex. If there is no token field,
        // replaceAll leaves the whole string unchanged.
        String user = call(1011);
        return user.replaceAll(".*\"token\":\"([^\"]*)\".*", "$1");
    }

    @Test
    public void loginByTypeReachesTheEngineAndSetsTheState() throws Exception {
        startLoggedIn();

        assertTrue(GameEngine.last("2").data, GameEngine.last("2").data.contains("\"state\":\"1\""));
        assertEquals("1", call(1003));
        String user = call(1011);
        assertTrue(user, user.contains("\"userId\":\"10001\"") && user.contains("\"visitorFlag\":true"));
        assertEquals(1, server.userCount());
    }

    @Test
    public void aSecondStartLogsInByTheStoredToken() throws Exception {
        startLoggedIn();
        // The second startGame stands in for a new start with the stored token left in place.
        String first = token();
        startGame();

        call(1009);
        // Action 1009 reports type 1 on callback "1". The last request carried the old token,
        // which the server ends while it issues a new one for the same user.
        GameEngine.Callback result = await("1", 1);
        assertTrue(result.data, result.data.contains("\"type\":1"));
        List<String> requests = server.getRequests();
        assertTrue(requests.get(requests.size() - 1).contains("\"token\":\"" + first + "\""));
        assertFalse(server.hasSession(first));
        assertTrue(server.hasSession(token()));
        assertEquals(1, server.userCount());
    }

    @Test
    public void logoutClearsTheLogin() throws Exception {
        startLoggedIn();
        String token = token();
        assertTrue(AccountProcessor.getInstance().isLoggedIn());

        // Logout answers on "7", and afterwards 1003 is "0", 1011 is empty and the server session
        // is gone.
        call(1014);
        await("7", 1);
        assertEquals("0", call(1003));
        assertEquals("", call(1011));
        assertFalse(server.hasSession(token));
        assertFalse(AccountProcessor.getInstance().isLoggedIn());
    }

    @Test
    public void aForcedLoginLogsTheUserOutAndLogsInByThePickedType() throws Exception {
        startLoggedIn();
        String token = token();

        // 1004 first logs out (callback "7", session ended) and then opens a chooser whose item 1
        // logs in with type 1.
        call(1004);
        await("7", 1);
        assertFalse(server.hasSession(token));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(await("1", 1).data.contains("\"type\":1"));
        assertEquals("1", call(1003));
    }

    @Test
    public void theSeparateChannelLoginClearsTheAccountAndLogsInByThePickedType() throws Exception {
        startLoggedIn();
        ConstantsReader.defaultConstantsClass = Constants.class;

        call(1002);
        // The login is already cleared before the pick is made, and picking item 1 restores it.
        assertEquals("0", call(1003));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(await("1", 1).data.contains("\"type\":1"));
        assertEquals("1", call(1003));
    }

    @Test
    public void uploadedGameDataDownloadsAgain() throws Exception {
        startLoggedIn();

        // Upload (1027, key and value) answers code 1 on "9", and the server stores the value
        // under user 10001. Download (1028) takes a JSON array of keys in the third argument and
        // answers on "10".
        call(1027, "level", "12");
        assertTrue(await("9", 1).data.contains("\"code\":1"));
        assertEquals("12", server.getData("10001", "level"));
        call(1028, "", "", "[\"level\"]");
        GameEngine.Callback got = await("10", 1);
        assertTrue(got.data, got.data.contains("\"code\":1") && got.data.contains("\"value\":\"12\""));
    }

    @Test
    public void gameDataNeedsALogin() throws Exception {
        startGame();
        call(1015);

        // Without a login, upload and download both answer code 0 and no request reaches the
        // server.
        call(1031, "level", "12");
        call(1028, "level");
        assertTrue(await("9", 1).data.contains("\"code\":0"));
        assertTrue(await("10", 1).data.contains("\"code\":0"));
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void aFailedServerLoginReachesTheEngineAsALoginError() throws Exception {
        startGame();
        call(1015);
        // The server is stopped before the login, so the request fails and callback "2" carries
        // state "2".
        server.stop();

        call(1010, "0");
        GameEngine.Callback result = await("2", 1);
        assertTrue(result.data, result.data.contains("\"state\":\"2\""));
        assertEquals("0", call(1003));
    }

    @Test
    public void aLoginWhileOneRunsIsIgnoredAndTheNextOneWorks() throws Exception {
        startGame();
        call(1015);

        call(1010, "0");
        // The second 1010 arrives while the first is running and sends no request.
        call(1010, "0");
        await("2", 1);
        // a second login would have asked the server alongside the first
        assertEquals(1, server.getRequests().size());
        // The looper is run until idle so any late second answer would show. The count stays 1,
        // and 1019 then performs a second, separate login.
        idle();
        assertEquals(1, count("2"));
        call(1019, "", "", "[\"0\",\"\",\"\"]");
        await("2", 2);
        assertEquals(2, server.getRequests().size());
    }

    @Test
    public void aTokenTheServerNoLongerTakesKicksTheUserOffline() throws Exception {
        startLoggedIn();
        // The new server instance knows no session, so the stored token is refused.
        server.stop();
        server = new AccountServer();
        System.setProperty("sdk.account.host", server.start());

        call(1009);
        // The refusal produces callback "3", followed by "1" with type 2 and data containing
        // "1002".
        await("3", 1);
        GameEngine.Callback result = await("1", 1);
        assertTrue(result.data, result.data.contains("\"type\":2") && result.data.contains("1002"));
        assertEquals("0", call(1003));
    }

    @Test
    public void cancellingTheAccountRemovesItOnTheServer() throws Exception {
        startLoggedIn();

        // Cancelling reports on "5", the server's user count drops to 0, and the login state turns
        // "0".
        call(1016);
        await("5", 1);
        assertEquals(0, server.userCount());
        assertEquals("0", call(1003));
    }

    @Test
    public void googleSignInLogsInWithTheSignedInAccount() throws Exception {
        // a device without the framework credential service: androidx.credentials asks Play services
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        startGame();
        call(1015);
        // Action 1018 lists login type "7" among the offered types.
        assertTrue(call(1018).contains("\"loginType\":\"7\""));

        // With no signed-in account the Google login fails with state "2". Once the stub has an
        // account, the same call succeeds and fills openId, userName and userType from it.
        call(1010, "7");
        assertTrue(await("2", 1).data.contains("\"state\":\"2\""));
        CredentialProviderPlayServicesImpl.setSignedInAccount("g-42", "Ann", "https://example.org/ann.png");
        call(1010, "7");
        assertTrue(await("2", 2).data.contains("\"state\":\"1\""));
        assertTrue(AccountProcessor.getInstance().isLoggedIn());
        String user = call(1011);
        assertTrue(user, user.contains("\"openId\":\"g-42\"") && user.contains("\"userName\":\"Ann\"")
                && user.contains("\"userType\":\"7\""));
    }

    @Test
    public void theLoginChooserLogsInByThePickedTypeOrReportsACancel() throws Exception {
        startGame();
        call(1015);

        call(1029);
        long opened = System.currentTimeMillis();
        // Cancelling the chooser reports type 0 on callback "1".
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        assertTrue(await("1", 1).data.contains("\"type\":0"));
        // the chooser opens at most once a second by the wall clock (System.currentTimeMillis in the
        // login code, which Robolectric's clock does not reach)
        await(() -> System.currentTimeMillis() - opened > 1000);
        call(1029);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the guest entry, and after picking it 1008 answers "1".
        assertEquals("Play as guest", chooser.getListView().getAdapter().getItem(1));
        shadowOf(chooser).clickOnItem(1);
        assertTrue(await("1", 2).data.contains("\"type\":1"));
        assertEquals("1", call(1008));
    }

    @Test
    public void anOldVisitorIsLoggedInAgainAtTheFirstScene() throws Exception {
        MainGameAct act = startGame();
        call(1015);
        // Stores a visitor record in the encrypted form that the login code reads at the first
        // scene.
        SharedPreferencesUtil.getInstance().setString("login_user_info",
                CipherUtil.encrypt("{\"type\":\"TOURIST\",\"userId\":\"old-1\"}", ""));

        ModuleRegistry.getInstance().getProvider(AccountLoginProvider.class).initInGameFirstSceneLoadEnd(act);
        // The first-scene hook logs in asynchronously, so the test waits until 1003 reports "1".
        await(() -> "1".equals(call(1003)));
        String user = call(1011);
        assertTrue(user, user.contains("\"visitorFlag\":true") && user.contains("\"openId\":\"old-1\""));
    }
}
