import org.junit.Test;

import com.common.game.MainGameAct;

import app.config.RemoteConfig;
import app.dalranex.DalraNexHelper5;
import app.dalranex.DalraNexHelper6;
import app.lifecycle.UserAppHelper;
import engine.GameEngine;
import server.OnlineConfigServer;
import testsupport.SdkTest;

/**
 * The program's start, run with Robolectric: `mvn -q test -Dtest=GameEngineExample`. It plays the
 * engine's part only: starts the launcher activity, calls bridge actions and prints what the SDK
 * handed back.
 */
public class GameEngineExample extends SdkTest {

    @Test
    public void run() throws Exception {
        // the online-config server stand-in, and the setting that points the SDK at it
        OnlineConfigServer config = new OnlineConfigServer();
        System.setProperty("sdk.onlineconfig.url", config.start());
        config.setParam("ShareUrl", "https://share.example/game");
        MainGameAct act = startGame();
        await(() -> GameEngine.last("83") != null);
        System.out.println("online parameter ShareUrl: " + RemoteConfig.getString("ShareUrl"));
        config.stop();
        System.clearProperty("sdk.onlineconfig.url");
        System.out.println("started: " + act.getApplication().getClass().getName()
                + ", game activity " + UserAppHelper.getInstance().getContext().getClass().getSimpleName());
        System.out.println("bridge 7002 (package name): " + DalraNexHelper6.handleAction(7002, "", "", ""));
        System.out.println("bridge 6023 (language): " + DalraNexHelper5.dispatch(6023, "", "", ""));
        System.out.println("engine received: " + GameEngine.received());
    }
}
