package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.common.game.MainGameAct;

import app.analytics.EventFilterManager;
import app.analytics.StatisticHelper;
import app.config.RemoteConfig;
import app.dalranex.DalraNexHelper2;
import app.login2.LoginProcessor;
import app.online.OnlineConfigManager;
import app.online.OnlineConfigReporter;
import app.online.OnlineParamsCache;
import app.online.SyncTask;
import engine.GameEngine;
import listener.ListenerHub;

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
            {"listener.ListenerHub", "foregroundCount"},
            {"listener.ListenerHub", "onlineSeconds"},
            {"com.common.elvalin.ElvaLinPolicyStore", "pendingAlarms"},
            {"app.elvalin.ActiveHourTracker", "registered"},
            {"account.center.UserCenter", "sdkMode"},
    };

    @After
    public void resetSingletons() throws Exception {
        // background work of this process ends first: it would make the singletons again
        StatisticHelper.getExecutor().submit(() -> { }).get();
        resetOnlineConfig();
        for (String[] s : SINGLETONS) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false
                    : f.getType() == int.class ? (Object) 0 : f.getType() == long.class ? (Object) 0L : null);
        }
        // the online-time listeners and the account SDK's last UI login time go with the process
        Field listeners = ListenerHub.Registry.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(ListenerHub.getRegistry())).clear();
        Field lastLogin = LoginProcessor.class.getDeclaredField("lastLoginTime");
        lastLogin.setAccessible(true);
        lastLogin.set(LoginProcessor.getInstance(), 0L);
        // androidx's FileProvider keeps each authority's folders (this test's own) in a static map
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        GameEngine.clear();
    }

    /** A new process: no sync running, a fresh online-config cache and reporter, no event filter. */
    private static void resetOnlineConfig() throws Exception {
        Field manager = RemoteConfig.class.getDeclaredField("manager");
        manager.setAccessible(true);
        if (manager.get(null) != null) {
            SyncTask sync = OnlineConfigManager.getSyncTask((OnlineConfigManager) manager.get(null));
            sync.cancel();
            Field worker = SyncTask.class.getDeclaredField("worker");
            worker.setAccessible(true);
            ((Thread) worker.get(sync)).join(5000);
        }
        manager.set(null, null);
        Field cache = RemoteConfig.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, new OnlineParamsCache());
        Field reporter = RemoteConfig.class.getDeclaredField("reporter");
        reporter.setAccessible(true);
        reporter.set(null, new OnlineConfigReporter());
        EventFilterManager.getInstance().updateFilter(null);
    }

    /** Starts the program: the Application, then the launcher activity up to resumed. */
    protected MainGameAct startGame() {
        return Robolectric.buildActivity(MainGameAct.class).setup().get();
    }

    /** Runs the main looper's due work. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, letting other threads work meanwhile; fails after about 10 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        await(Duration.ZERO, condition);
    }

    /** As await(condition), the main looper's clock moving on by step each round (for work that waits on time). */
    protected static void await(Duration step, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Waits for the engine's callback of this id and gives the data of the last one received. */
    protected static JSONObject awaitCallback(String id) throws Exception {
        await(() -> GameEngine.last(id) != null);
        return new JSONObject(GameEngine.last(id).data);
    }

    /** Calls the ads bridge (3xxx) as the engine does, then runs the main looper's due work. */
    protected static String ads(int action, String params) {
        String ret = DalraNexHelper2.handleAction(action, "", "", params);
        idle();
        return ret;
    }

    /** The first view of this type in the tree under v, or null. */
    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
