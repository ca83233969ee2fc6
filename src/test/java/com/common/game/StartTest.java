/*
 * Starts the game the way Android does, through SdkTest's startGame or Robolectric's activity
 * builder, and checks what the start sets up. That covers the Application and launcher context in
 * UserAppHelper, the launch count, settings storage, result delivery to GameEngine, lifecycle
 * forwarding and push messaging. SdkTest clears the SDK's singletons and GameEngine after each
 * test, so every test sees a single fresh process start.
 */
package com.common.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.common.common.UserApp;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.statistic.firebase.FCMProvider;
import com.google.firebase.FirebaseModule;

import app.callback.GameCallbackImpl;
import app.callback.GameCallbackHelper;
import app.channel.AppLaunchDay;
import app.lifecycle.ModuleRegistry;
import app.lifecycle.UserAppHelper;
import app.online.OnlineConfigReporter;
import engine.GameEngine;
import testsupport.SdkTest;

public class StartTest extends SdkTest {

    @Test
    public void programStartsAndCountsTheLaunch() {
        MainGameAct act = startGame();

        assertTrue(act.getApplication() instanceof UserApp);
        assertSame(act, UserAppHelper.getInstance().getContext());
        assertSame(act.getApplication(), UserAppHelper.getApplication());
        // One start gives a count of exactly 1 only because SdkTest's reset drops AppLaunchDay
        // between tests.
        assertEquals(1, AppLaunchDay.getInstance().getLaunchCount());
    }

    @Test
    public void aSavedSettingIsClearedByItsKey() {
        MainGameAct act = startGame();
        UserAppHelper.saveSetting(act, "sound_off", true);
        UserAppHelper.clearSetting("sound_off");
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean(act, "sound_off", false));
    }

    @Test
    public void aResultReachesTheEngineWithItsCallbackId() {
        startGame();
        assertTrue(GameCallbackHelper.getInstance() instanceof GameCallbackImpl);

        OnlineConfigReporter reporter = new OnlineConfigReporter();
        reporter.onLoadStateChanged(1);
        // the start's own sync (no server here) reports code 0 at any time
        assertTrue(!GameEngine.received().toString().contains("83:{\"code\":1}"));
        reporter.markInitialized();

        assertTrue(GameEngine.received().toString().contains("83:{\"code\":1}"));
    }

    @Test
    public void theGamesActivityTemplateRunsInsideMainGameAct() {
        ActivityController<MainGameAct> game = Robolectric.buildActivity(MainGameAct.class).setup();
        // containsAll checks that the three forwarded calls are present, not their order or how
        // often each came.
        assertTrue(GameEngine.activityCalls.containsAll(Arrays.asList("onCreate", "onStart", "onResume")));

        game.get().onBackPressed();
        // Copying the current configuration keeps every other field, so the change Robolectric
        // applies differs only in orientation.
        Configuration landscape = new Configuration(game.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        game.configurationChange(landscape);

        assertTrue(GameEngine.activityCalls.contains("onBackPressed"));
        assertTrue(GameEngine.activityCalls.contains("onConfigurationChanged"));
    }

    @Test
    public void pushMessagingStartsAndAPushThatOpensTheGameReachesIt() {
        // The extra marks the launch intent as one opened from a push message, identified by its
        // message id.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainGameAct.class)
                .putExtra("google.message_id", "0:launch-push");
        Robolectric.buildActivity(MainGameAct.class, push).setup();

        // The provider registered for FCMProvider is expected to be a FirebaseModule; the cast
        // fails the test otherwise.
        FirebaseModule messaging = (FirebaseModule) ModuleRegistry.getInstance().getProvider(FCMProvider.class);
        assertTrue(messaging.isMessagingStarted());
        assertTrue(messaging.getMessages().stream().anyMatch(m -> "0:launch-push".equals(m.getString("google.message_id"))));
    }
}
