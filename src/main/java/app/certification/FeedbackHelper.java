package app.certification;

import android.content.Context;
import android.content.Intent;

import com.common.activity.FeedbackActivity;

import app.lifecycle.UserAppHelper;

/** The feedback screen's facts: whether the app has it, and the game info sent with feedback. */
public class FeedbackHelper {
    private static String gameInfo = "";

    public static boolean isShowFeedback() {
        Context context = UserAppHelper.getApplication();
        return context != null && new Intent(context, FeedbackActivity.class).resolveActivity(context.getPackageManager()) != null;
    }

    public static void setGameInfo(String info) {
        gameInfo = info == null ? "" : info;
    }

    public static String getGameInfo() {
        return gameInfo;
    }
}
