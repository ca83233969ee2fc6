/*
 * Parses the level list again from the online parameter on every call. For example, "3:10, 5:30"
 * gives levels 3→10 and 5→30.
 */
package app.analytics;

import android.text.TextUtils;

import com.common.common.OnlineConfigHelper;

import java.util.ArrayList;

/**
 * The online-time levels, from the online parameter "app_run_level": "id:minutes" pairs separated
 * by commas.
 */
public class ReportConfigSource {

    private static final ReportConfigSource instance = new ReportConfigSource();

    public static ReportConfigSource getInstance() {
        return instance;
    }

    public ArrayList<OnlineTimeConfig> getConfigList() {
        ArrayList<OnlineTimeConfig> list = new ArrayList<>();
        String value = OnlineConfigHelper.getOnlineConfigParams("app_run_level");
        if (TextUtils.isEmpty(value)) {
            return list;
        }
        for (String item : value.split(",")) {
            String[] pair = item.trim().split(":");
            // An item with no colon, such as "7", fails on pair[1], and "a:5" fails the number
            // parse. Both are caught here, so only that item is lost.
            try {
                list.add(new OnlineTimeConfig(Integer.parseInt(pair[0].trim()), Integer.parseInt(pair[1].trim())));
            } catch (RuntimeException e) {
                // a malformed item is skipped
            }
        }
        return list;
    }
}
