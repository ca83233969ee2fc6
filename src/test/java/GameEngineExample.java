import org.junit.Test;

import com.common.game.MainGameAct;

import app.lifecycle.UserAppHelper;
import engine.GameEngine;
import testsupport.SdkTest;

/**
 * The program's start, run with Robolectric: `mvn -q test -Dtest=GameEngineExample`. It plays the
 * engine's part only: starts the launcher activity and prints what the SDK handed back.
 */
public class GameEngineExample extends SdkTest {

    @Test
    public void run() {
        MainGameAct act = startGame();
        System.out.println("started: " + act.getApplication().getClass().getName()
                + ", game activity " + UserAppHelper.getInstance().getContext().getClass().getSimpleName());
        System.out.println("engine received: " + GameEngine.received());
    }
}
