package testsupport;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import com.common.game.MainGameAct;

import engine.GameEngine;

/**
 * Base of the tests: Robolectric keeps static state between tests and makes each test's Application
 * before the test runs, so the SDK's singletons are dropped after each test. The program is started
 * as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    private static final String[][] SINGLETONS = {
            {"app.lifecycle.UserAppHelper", "instance"},
            {"app.channel.ChannelUtil", "instance"},
            {"app.channel.AppLaunchDay", "instance"},
            {"app.channel.ActivityStack", "instance"},
            {"app.channel.LocalPrefs", "instance"},
            {"app.analytics.StatisticFilter", "instance"},
            {"app.analytics.EventStore", "helper"},
            {"app.callback.GameCallbackHelper", "instance"},
            {"listener.ListenerHub", "started"},
            {"com.common.game.GameActHelper", "isFirstSenceLoadEnd"},
            {"app.lifecycle.UserAppHelper", "appStarted"},
    };

    @After
    public void resetSingletons() throws Exception {
        for (String[] s : SINGLETONS) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        // androidx's FileProvider keeps each authority's folders (this test's own) in a static map
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        GameEngine.clear();
    }

    /** Starts the program: the Application, then the launcher activity up to resumed. */
    protected MainGameAct startGame() {
        return Robolectric.buildActivity(MainGameAct.class).setup().get();
    }
}
