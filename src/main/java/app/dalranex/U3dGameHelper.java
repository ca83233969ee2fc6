package app.dalranex;

import app.channel.AppLog;

/** Hooks of Unity games. */
public class U3dGameHelper {
    /** The Unity game's first scene has loaded. */
    public static void onFirstSceneLoadEnd() {
        AppLog.log("COM-U3dGameHelper", "first scene loaded");
    }
}
