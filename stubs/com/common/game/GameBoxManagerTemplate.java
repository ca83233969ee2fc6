// Stand-in for the channel's mini-game box plug-in (not rebuilt here).
package com.common.game;

import android.os.Handler;
import android.os.Looper;

import app.resource.MiniGameLaunchCallback;

/**
 * Stand-in for the channel's mini-game box plug-in (loaded by the host app in a channel build): there is
 * no box in this build, so each launch is answered "not available" on the main looper.
 */
public class GameBoxManagerTemplate {
    private static final GameBoxManagerTemplate INSTANCE = new GameBoxManagerTemplate();

    public static GameBoxManagerTemplate getInstance() {
        return INSTANCE;
    }

    public void launcherMiniGame(final String gameId, final MiniGameLaunchCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onLaunchFailed(gameId, "not available"));
    }
}
