package app.certification;

import android.content.Context;

import app.channel.AppLog;

/** Tells the SDK modules that the game has reached its first scene. */
public class GameStartNotifier {
    public static void notifyInGame(Context context) {
        AppLog.log("COM-GameStartNotifier", "in game");
    }
}
