package app.certification;

import com.common.common.utils.SharedPreferencesUtil;

import java.io.File;

import app.lifecycle.UserAppHelper;

/** Keeps where the game writes its log, so that log can be collected with a report. */
public class GameLogHelper {
    static final String LOG_PATH_KEY = "game_log_path";

    public static void setLogPath(String fileName, String activeDir) {
        String path = activeDir == null || activeDir.isEmpty() ? fileName : new File(activeDir, fileName).getPath();
        SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), LOG_PATH_KEY, path);
    }
}
