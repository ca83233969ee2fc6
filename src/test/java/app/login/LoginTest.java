package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import app.dalranex.DalraNexHelper;
import engine.GameEngine;
import server.AccountServer;
import testsupport.SdkTest;

public class LoginTest extends SdkTest {
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer();
        System.setProperty("sdk.account.host", server.start());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the engine has received this callback (or 5 s pass). */
    static GameEngine.Callback await(String id, int count) throws InterruptedException {
        for (int i = 0; i < 500 && count(id) < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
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

    private void start() {
        startGame();
        DalraNexHelper.dispatchAction(1015, "", "", "");
    }

    @Test
    public void loginByTypeReachesTheEngineAndSetsTheState() throws Exception {
        start();
        DalraNexHelper.dispatchAction(1010, "0", "", "");

        GameEngine.Callback result = await("2", 1);
        assertTrue(result.data, result.data.contains("\"state\":\"1\""));
        assertEquals("1", DalraNexHelper.dispatchAction(1003, "", "", ""));
        String user = DalraNexHelper.dispatchAction(1011, "", "", "");
        assertTrue(user, user.contains("\"userId\":\"10001\"") && user.contains("\"visitorFlag\":true"));
        assertEquals(1, server.userCount());
    }
}
