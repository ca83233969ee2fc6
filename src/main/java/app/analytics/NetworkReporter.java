/*
 * Builds one parameter map per request stage and sends it as a statistic. Each onX method gets the
 * shared fields from event(), adds the fields its outcome has, and passes the map to report().
 * report() checks isEnabled() every time it is called rather than once. So each event is sent or
 * dropped by whatever the isReportNetwork constant reads at that moment.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.lifecycle.ConstantsReader;

/**
 * Network statistics of the SDK's requests (start, success, failures), sent as the "network_event"
 * statistic when the game constant isReportNetwork is on.
 */
public class NetworkReporter {

    private static final NetworkReporter instance = new NetworkReporter();
    private final List<String> whiteList = new ArrayList<>();

    public static NetworkReporter getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return ConstantsReader.getBooleanConstant("isReportNetwork", false);
    }

    public boolean isEnabled(String bizName) {
        return isEnabled();
    }

    /** Services whose requests are held back while reporting is on. */
    public List<String> getWhiteList() {
        return whiteList;
    }

    public void report(HashMap<String, Object> params) {
        if (isEnabled()) {
            StatisticHelper.trackNow("network_event", params);
        }
    }

    /**
     * Puts in the four keys every network event carries. The request_status value is one of
     * "start", "success", "fail", "code_fail" or "timeout", set by the onX method that calls this.
     */
    private HashMap<String, Object> event(String bizName, String method, String path, String status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bizid", bizName);
        params.put("method", method);
        params.put("path", path);
        params.put("request_status", status);
        return params;
    }

    public void onStart(String bizName, String method, String path) {
        report(event(bizName, method, path, "start"));
    }

    public void onSuccess(String bizName, String method, String path, int statusCode) {
        HashMap<String, Object> params = event(bizName, method, path, "success");
        // The status code goes in as a boxed Integer, so the statistic gets it as a number and not
        // as text.
        params.put("status_code", statusCode);
        report(params);
    }

    public void onFail(String bizName, String method, String path, String message, int statusCode) {
        HashMap<String, Object> params = event(bizName, method, path, "fail");
        params.put("message", message);
        params.put("status_code", statusCode);
        report(params);
    }

    /**
     * The argument order differs from onFail: originCode comes second and method fifth. Callers
     * that pass arguments by position must follow this order.
     */
    public void onCodeFail(String bizName, String originCode, String path, String message, String method, int statusCode) {
        HashMap<String, Object> params = event(bizName, method, path, "code_fail");
        params.put("origin_code", originCode);
        params.put("message", message);
        params.put("status_code", statusCode);
        report(params);
    }

    public void onTimeoutFail(String method, String originCode, String path, int statusCode) {
        // A timeout has no business name, so bizid is sent as an empty string. Here method comes
        // first and there is no message.
        HashMap<String, Object> params = event("", method, path, "timeout");
        params.put("origin_code", originCode);
        params.put("status_code", statusCode);
        report(params);
    }
}
