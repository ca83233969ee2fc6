/*
 * Reports how long the app has been running in online-time levels. start restores how many levels
 * were already uploaded and registers a callback with ListenerHub. Each callback first sends an
 * app_run event carrying the foreground interval. It then checks whether the total duration has
 * just crossed one of the configured minute thresholds, reports at most one matching level, and
 * persists the new upload count.
 */
package app.analytics;

import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;

import app.channel.AppLog;
import listener.ListenerHub;

import java.util.ArrayList;
import java.util.HashMap;

public class OnlineTimeHelper {
    /**
     * Number of levels already reported; restored from preferences in start and saved after every
     * upload so it survives restarts.
     */
    private int uploadedCount = 0;
    /**
     * Loaded lazily on the first callback, then cleared once every item has been reported.
     */
    private ArrayList<OnlineTimeConfig> configItems;

    private void recordOnlineTime(Long durationSec, int fgInterval) {
        reportAppRun(fgInterval);
        uploadMatchingConfig(durationSec, fgInterval);
    }

    /**
     * The upload count is read before the list is scanned and decides when to stop; once the list
     * is cleared its size is 0, so every later call returns here at once.
     */
    private void uploadMatchingConfig(long durationSec, int fgInterval) {
        if (configItems == null) {
            configItems = ReportConfigSource.getInstance().getConfigList();
        }
        if (configItems.size() <= uploadedCount) {
            configItems.clear();
            AppLog.debug("COM-OnLineTimeHelper", "数据已上报完成");
            return;
        }
        for (OnlineTimeConfig item : configItems) {
            // Config durations are in minutes. Example: 5 becomes 300 s, and with fgInterval 60 it
            // matches only when durationSec is in [300, 360), e.g. 330. Only the first matching
            // item is reported per callback.
            long minDurationSec = item.getDuration() * 60;
            if (minDurationSec > (durationSec - fgInterval)
                    && minDurationSec <= durationSec) {
                AppLog.debug("COM-OnLineTimeHelper", "捕获配置数据与当前在线时长一致开始统计");
                StatisticHelper.reportAppRunLevel(item.getId());
                ++uploadedCount;
                SharedPreferencesUtil.getInstance().setString("liveTimeUpedCount", String.valueOf(uploadedCount));
                AppLog.debug(
                        "COM-OnLineTimeHelper",
                        "总上报的数量："
                                + uploadedCount
                                + " 剩余报的数量："
                                + (configItems.size() - uploadedCount));
                break;
            }
        }
    }

    private void reportAppRun(int fgInterval) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("_duration", fgInterval);
        StatisticHelper.track("app_run", params);
    }

    public void start(Context context) {
        String liveTimeUpedCount = SharedPreferencesUtil.getInstance().getString("liveTimeUpedCount", "0");
        // Integer.parseInt throws NumberFormatException if the stored value is not an integer
        // string.
        uploadedCount = Integer.parseInt(liveTimeUpedCount);
        AppLog.debug("COM-OnLineTimeHelper", "appRunLevel 已上传的数据条数:" + liveTimeUpedCount);
        // The callback supplies the total online seconds and the latest foreground interval, and
        // routes both to recordOnlineTime.
        ListenerHub.getRegistry().addListener((Long durationSec, Integer fgInterval) -> OnlineTimeHelper.this.recordOnlineTime(durationSec, fgInterval));
    }
}
