/*
 * Passes online-config load outcomes to the game and to analytics. Before markInitialized runs,
 * onLoadStateChanged keeps only the latest code, and markInitialized then delivers it; after that,
 * codes go to UserGameHelperRoute at once. Non-zero codes also notify the registered
 * ConfigSuccessListeners. Start, success and failure statistics are sent only when the
 * isReportOnlineConfigSyncResult constant is true. OSS events carry the relation id of the latest
 * sync request.
 */
package app.online;

import ads.ConfigSuccessListener;
import app.analytics.NetworkReporter;
import app.analytics.StatisticHelper;
import app.lifecycle.ConstantsReader;
import com.common.route.UserGameHelperRoute;
import codec.ByteDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlineConfigReporter {
    private boolean initialized = false;
    /**
     * -1 means no code is waiting for markInitialized. Each new code before initialization
     * replaces the last one.
     */
    private int pendingCode = -1;
    private List<ConfigSuccessListener> listeners;
    private String relationId = "";

    public void setRelationId(String id) {
        this.relationId = id;
    }

    public void onLoadStateChanged(int code) {
        if (this.initialized) {
            OnlineParamsUtils.logGameCallback("游戏已初始化，直接上报事件，code = " + code);
            UserGameHelperRoute.getInstance().onlineParamLoadStateCallBack(code);
        } else {
            OnlineParamsUtils.logGameCallback("游戏还未初始化，添加事件，code = " + code);
            this.pendingCode = code;
        }
        // Code 0 never notifies listeners. Iterating over a copy lets a listener add or remove
        // listeners during its callback without disturbing the loop.
        if (this.listeners != null && !this.listeners.isEmpty() && code != 0) {
            for (ConfigSuccessListener listener : new ArrayList<>(this.listeners)) {
                listener.onConfigSuccess();
            }
        }
    }

    public void reportLoadSuccess(int runCount) {
        if (!isReportEnabled()) return;
        OnlineParamsUtils.logGameCallback("在线参数拉取成功，上报打点OnlineConfig2");
        HashMap params = new HashMap();
        params.put("result", "success");
        // The run count comes from the SyncTask, so it tells how many runs the success took.
        params.put("count", Integer.valueOf(runCount));
        StatisticHelper.track(ByteDecoder.decode(
                new byte[] {},
                new byte[] {}), params, 1);
    }

    public void markInitialized() {
        this.initialized = true;
        if (this.pendingCode != -1) {
            OnlineParamsUtils.logGameCallback("" + this.pendingCode);
            UserGameHelperRoute.getInstance().onlineParamLoadStateCallBack(this.pendingCode);
        }
    }

    /**
     * Sent only when NetworkReporter has "remotecfg" enabled; otherwise it just logs and returns.
     */
    public void reportOssEvent(boolean success, String host, String oldSchemeHostUuid, int count, int durationMs) {
        if (!NetworkReporter.getInstance().isEnabled("remotecfg")) {
            OnlineParamsUtils.logInfo("OSS EVENT BLOCKED");
            return;
        }
        HashMap params = new HashMap();
        params.put("host", host);
        params.put("bizid", "remotecfg_oss");
        params.put("uuid", oldSchemeHostUuid);
        params.put("count", Integer.valueOf(count));
        params.put("relation_id", this.relationId);
        params.put("request_status", success ? "success" : "fail");
        params.put("_duration_ms", Integer.valueOf(durationMs));
        NetworkReporter.getInstance().report(params);
    }
    
    public boolean isReportEnabled() {
        // The report methods send nothing unless this constant is present and true.
        return ConstantsReader.getBooleanConstant("isReportOnlineConfigSyncResult", false);
    }

    public synchronized void addConfigSuccessListener(ConfigSuccessListener listener) {
        if (listener == null) return;
        if (this.listeners == null) {
            // Created on the first add, so removeConfigSuccessListener must handle a null list.
            this.listeners = new ArrayList(2);
        }
        this.listeners.add(listener);
    }

    public synchronized void removeConfigSuccessListener(ConfigSuccessListener listener) {
        if (listener == null || this.listeners == null) return;
        this.listeners.remove(listener);
    }

    public void reportLoadFailure() {
        if (!isReportEnabled()) return;
        OnlineParamsUtils.logGameCallback("在线参数拉取失败，上报打点OnlineConfig2");
        HashMap params = new HashMap();
        params.put("result", "failed");
        StatisticHelper.track(ByteDecoder.decode(
                new byte[] {},
                new byte[] {}), params, 1);
    }

    public void reportStart() {
        if (isReportEnabled()) {
            HashMap params = new HashMap();
            params.put("name", "start");
            StatisticHelper.track(ByteDecoder.decode(
                    new byte[] {},
                    new byte[] {}), params, 1);
        }
    }
}
