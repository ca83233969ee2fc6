package app.certification;

import android.content.Context;

import app.analytics.StatisticHelper;

/** The start statistics: the player has reached the game. */
public class GameStartTracker {
    public static void onInGame(Context context) {
        StatisticHelper.trackSimpleEvent("game_start_in_game");
    }
}
