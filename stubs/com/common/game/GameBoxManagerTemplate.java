// Stand-in for the channel's mini-game box plug-in (not rebuilt here).
package com.common.game;

import java.util.ArrayList;
import java.util.List;

import app.resource.MiniGameLaunchCallback;

/**
 * Stand-in for the channel's mini-game box plug-in (loaded by the host app in a channel build): keeps
 * the mini games asked for; there is no box to open them in.
 */
public class GameBoxManagerTemplate {
    private static final GameBoxManagerTemplate INSTANCE = new GameBoxManagerTemplate();
    private final List<String> launched = new ArrayList<>();

    public static GameBoxManagerTemplate getInstance() {
        return INSTANCE;
    }

    public synchronized void launcherMiniGame(String gameId, MiniGameLaunchCallback callback) {
        launched.add(gameId);
    }
}
