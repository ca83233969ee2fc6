package app.resource;

import app.channel.AppLog;

/**
 * Handed to the mini-game box with a launch; the box answers a launch it cannot make. The game has no
 * callback id for it, so the answer is logged.
 */
public interface MiniGameLaunchCallback {
    default void onLaunchFailed(String gameId, String msg) {
        AppLog.warn("MiniGameLaunchCallback", "launcherMiniGame " + gameId + " failed: " + msg);
    }
}
