package v4;

import com.common.common.utils.SharedPreferencesUtil;

/** Counts of ad requests, fills, shows and clicks by key ("adzType_adzCode_all_state"), kept across launches. */
public class AdCountManager {
    private static final AdCountManager INSTANCE = new AdCountManager();

    public static AdCountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setNumCount(String key) {
        SharedPreferencesUtil.getInstance().setInt(key, SharedPreferencesUtil.getInstance().getInt(key, 0) + 1);
    }
}
