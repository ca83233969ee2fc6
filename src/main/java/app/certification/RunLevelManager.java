/*
 * Records only increases of the run level: the given level is compared with the stored maximum
 * under "app_run_level_max" (0 when unset).
 */
package app.certification;

import com.common.common.utils.SharedPreferencesUtil;

/** Keeps the highest app-run level the user reached. */
public class RunLevelManager {

    private static final RunLevelManager instance = new RunLevelManager();

    public static RunLevelManager getInstance() {
        return instance;
    }

    public void reportRunLevel(int level) {
        // For example, with 3 stored, level 5 writes 5, while level 2 or 3 leaves 3.
        if (level > SharedPreferencesUtil.getInstance().getInt("app_run_level_max", 0)) {
            SharedPreferencesUtil.getInstance().setInt("app_run_level_max", level);
        }
    }
}
