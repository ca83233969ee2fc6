package app.util;

import app.analytics.StatisticHelper;

/** Reports that the game's first scene has loaded. */
public class GameSceneReporter {
    public static void onFirstSceneLoadEnd() {
        StatisticHelper.trackSimpleEvent("game_first_scene_load_end");
    }
}
