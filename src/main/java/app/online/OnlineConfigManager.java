/*
 * Fetches online configuration from a config server and posts matched callback events back to it.
 * startSync builds one SyncTask whose work is loadConfig: fetchOnlineParams posts the encoded,
 * signed request parameters and blocks for the decrypted reply, which OnlineParamsResponseHandler
 * turns into a SyncResult. The task listener passes start, success and retry to
 * OnlineConfigReporter, and marks the cache ready on success. reportAllEvents walks the cached AB
 * keys and posts each matched event once; a "0000" reply drops it from the cache, while failures
 * schedule delayed retries counted in the cache.
 */
package app.online;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.Response;
import com.android.volley.ThreadPriorityEnum;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.HostConstants;
import com.google.gson.Gson;

import app.channel.AppLog;
import app.channel.Crypto;
import app.settings.LogRouter;
import codec.ByteDecoder;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfigManager {
    // 回调上报路径
    private static final String ENDPOINT_PATH =
            ByteDecoder.decode(
                    new byte[] {
                    },
                    new byte[] {
                    });

    // 在线参数同步路径
    private static final String SYNC_PATH =
            ByteDecoder.decode(
                new byte[] {
                },
                new byte[] {
                });

    private final Context context;
    private final OnlineParamsCache store;
    private final OnlineConfigReporter reporter;
    /**
     * Parses sync replies and is built with this manager, the cache and the reporter, so it can
     * use all three.
     */
    private final OnlineParamsResponseHandler requestHelper;
    private final RequestQueue requestQueue;
    // The config server's base URL: the system property "sdk.onlineconfig.url" when set, read at start.
    private final String baseUrl;

    /**
     * Builds the sync request parameters; resetParams clears its cache so the next sync builds
     * them again.
     */
    private RequestParamsBuilder paramCache;
    /**
     * Stays null until startSync first runs; resetParams does nothing while it is null.
     */
    private SyncTask syncTask;

    public OnlineConfigManager(Context context, OnlineParamsCache store, OnlineConfigReporter reporter) {
        this.context = context;
        this.store = store;
        this.reporter = reporter;
        this.paramCache = new RequestParamsBuilder();
        this.requestHelper = new OnlineParamsResponseHandler(this, store, reporter);
        // The shared queue is set to a single worker thread, so sync, CDN and callback requests go
        // out through that one thread.
        RequestQueueConfig requestQueueConfig = new RequestQueueConfig();
        requestQueueConfig.setThreadPoolSize(1);
        this.requestQueue = Volley.newRequestQueue(context, requestQueueConfig);
        this.requestQueue.setThreadPriority(ThreadPriorityEnum.SLIGHT_HIGH);
        this.baseUrl = System.getProperty("sdk.onlineconfig.url", "https://settings.host.example:8608");
    }

    /**
     * The path is appended as given, with no separator added; SYNC_PATH is passed here with its
     * query string already attached.
     */
    private String buildFullUrl(String path) {
        String url = this.baseUrl + path;
        OnlineParamsUtils.logInfo("getFullUrl  curBaseUrl:" + url);
        return url;
    }

    /**
     * Null data sends nothing. The plaintext is both encoded and signed, and both go in the query
     * string of a POST (Volley method 1), so the body is empty.
     */
    private void sendReport(final String eventName, final String data) {
        if (data != null) {
            String url = buildFullUrl(ENDPOINT_PATH);
            String encodedData = Crypto.encode(data);
            String signature = null;
            try {
                signature = Crypto.sign(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            url = url + String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s", encodedData, signature);
            OnlineParamsUtils.logInfo("【callback】上报事件名称 = " + eventName + "" + data + "" + url);
            Request<String> request = new StringRequest(1, url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    String decoded = OnlineParamsUtils.decryptString(response);
                    OnlineParamsUtils.logInfo("【callback】json解密成功：" + decoded);
                    if (decoded != null) {
                        try {
                            // A "0000" code removes the event from the cache; any other code
                            // schedules a retry. A null decryption, or a reply with no "code"
                            // field (getString throws), leads to neither removal nor retry.
                            if ("0000".equals(new JSONObject(decoded).getString("code"))) {
                                OnlineConfigManager.getStore(OnlineConfigManager.this).removeParam(eventName, true);
                                OnlineParamsUtils.logInfo("【callback】" + eventName + " 上报成功，移除缓存。");
                                return;
                            }
                            OnlineConfigManager.retryCallback(OnlineConfigManager.this, eventName, data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    // Any network or server error goes to the same delayed retry path as a
                    // non-"0000" reply.
                    OnlineConfigManager.retryCallback(OnlineConfigManager.this, eventName, data);
                }
            }) {
                public String getBizName() {
                    return HostConstants.REMOTECFG.getBizName();
                }

                public boolean useFrameworkEncryption() {
                    return true;
                }
            };
            request.setTag("OnlineConfigNewCallbackThread");
            this.requestQueue.add(request);
        }
    }

    /**
     * Resends the same event and data, which sendReport encodes and signs again.
     */
    private void retryReport(String eventName, String data) {
        sendReport(eventName, data);
    }

    /**
     * Static accessors like this one let the anonymous listeners below reach private fields
     * through an explicit manager argument.
     */
    public static SyncTask getSyncTask(OnlineConfigManager manager) {
        return manager.syncTask;
    }

    /**
     * The retry count lives in the cache under the event name. A stored count of 2 is written as 3
     * and a resend is posted for 10 s later. The next failure reads 3 and removes the event
     * instead. The delayed resend runs on the main looper, and sendReport only queues its request,
     * so the network work stays off that thread.
     */
    private void scheduleRetry(final String eventName, final String data) {
        OnlineParamsUtils.logInfo("【callback】" + eventName + " 10s 后重试上报。");
        int retryCount = this.store.getRetryCount(eventName);
        if (retryCount < 3) {
            this.store.putRetryCount(eventName, String.valueOf(retryCount + 1));
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> OnlineConfigManager.this.retryReport(eventName, data), 10000L);
        } else {
            this.store.removeParam(eventName, false);
        }
    }

    public static OnlineConfigReporter getReporter(OnlineConfigManager manager) {
        return manager.reporter;
    }

    public static OnlineParamsCache getStore(OnlineConfigManager manager) {
        return manager.store;
    }

    /**
     * Blocks the calling thread until the reply arrives or 10 s pass. A timeout throws
     * TimeoutException, and a Volley error comes out of future.get as an exception; both reach
     * loadConfig's caller.
     */
    private String fetchOnlineParams(RequestQueue requestQueue) throws Exception {
        RequestFuture future = RequestFuture.newFuture();
        // The cache's request hash goes into the parameters, which are serialized to JSON with
        // Gson before encoding and signing.
        Map<String, Object> content =
                this.paramCache.buildParams(this.context, this.store.getRequestHash());
        String json = new Gson().toJson(content);
        OnlineParamsUtils.logInfo("" + json);

        String encryptContent = Crypto.encode(json);
        String sign = Crypto.sign(json);
        StringBuilder requestUrl =
                new StringBuilder(
                        buildFullUrl(SYNC_PATH
                                + String.format(
                                Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s&scVer=%s", encryptContent, sign, "1.1")));
        Request<String> request = new StringRequest(1, requestUrl.toString(), future, future) {
            public String getBizName() {
                return HostConstants.REMOTECFG.getBizName();
            }

            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        // The reporter keeps this request's id and adds it as relation_id to later OSS events,
        // linking them to this sync.
        this.reporter.setRelationId(request.getRequestUUID());
        request.setTag("OnlineConfigNewThread");
        // With caching off, every sync goes to the network and Volley never serves it a stored
        // reply.
        request.setShouldCache(false);
        // Each attempt times out at 5 s with zero retries, well inside the 10 s wait below.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
        requestQueue.add(request);
        String decrypted = OnlineParamsUtils.decryptString(
                (String) future.get(10000L, TimeUnit.MILLISECONDS));
        OnlineParamsUtils.logInfo("" + decrypted);
        return decrypted;
    }

    public static void retryCallback(OnlineConfigManager manager, String eventName, String data) {
        manager.scheduleRetry(eventName, data);
    }

    /**
     * Runs as the SyncTask's work. Fetch and parse errors are thrown to the task rather than
     * handled here.
     */
    private SyncResult loadConfig() throws Exception {
        String response = fetchOnlineParams(this.requestQueue);
        return this.requestHelper.parseResponse(this.context, response);
    }

    /**
     * Returns false if no task exists yet, or if one is running and force is false. Otherwise it
     * cancels the task, clears the parameter cache and starts the task again, returning true.
     */
    public boolean resetParams(boolean force) {
        OnlineParamsUtils.logInfo("重置在线参数请求");
        if (this.syncTask == null || (this.syncTask.isRunning() && !force)) return false;
        this.syncTask.cancel();
        if (this.paramCache != null) {
            this.paramCache.clearCache();
        }
        this.syncTask.start();
        return true;
    }

    /**
     * Acts only on events present in the AB config. On the first match it writes eventName +
     * "_RETRY_COUNT" = "0" into the returned map and sends the event's stored value as data. For
     * example, with {x: p}, the first call adds x_RETRY_COUNT and sends p, and a second call finds
     * the key and only logs.
     */
    public void reportMatchedEvent(String eventName) {
        Map abConfig = this.store.getAbConfig();
        if (abConfig != null && abConfig.containsKey(eventName)) {
            if (AppLog.isLoggingEnabled()) {
                OnlineParamsUtils.logInfo("【callback】匹配到事件名称 = " + eventName);
            }
            String retryKey = eventName + "_RETRY_COUNT";
            if (!abConfig.containsKey(retryKey)) {
                if (AppLog.isLoggingEnabled()) {
                    OnlineParamsUtils.logInfo("【callback】上报事件名称 = " + eventName);
                }
                abConfig.put(retryKey, "0");
                sendReport(eventName, (String) abConfig.get(eventName));
                return;
            }
            if (AppLog.isLoggingEnabled()) {
                OnlineParamsUtils.logInfo("匹配到事件名称 = " + eventName + " 当前重试次数 = " + ((String) abConfig.get(retryKey)));
            }
        }
    }

    /**
     * Plain GET (method 0) with framework encryption off and the CDN biz name. It returns the raw
     * body, blocking up to 10 s with one 5 s attempt. Unlike the sync request, Volley's default
     * caching is left on here.
     */
    public String fetchCdnContent(String url) throws Exception {
        RequestFuture future = RequestFuture.newFuture();
        Request<String> request = new StringRequest(0, url, future, future) {
            public String getBizName() {
                return HostConstants.CDN.getBizName();
            }

            public boolean useFrameworkEncryption() {
                return false;
            }
        };
        request.setTag("OnlineConfigNewThread");
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
        this.requestQueue.add(request);
        return (String) future.get(10000L, TimeUnit.MILLISECONDS);
    }

    /**
     * A null key list reports nothing; each key goes through reportMatchedEvent, which skips keys
     * not in the AB config.
     */
    public void reportAllEvents() {
        List abKeys = this.store.getAbKeys();
        if (abKeys != null) {
            for (Iterator it = abKeys.iterator(); it.hasNext(); ) {
                reportMatchedEvent((String) it.next());
            }
        }
    }

    /**
     * The task and its listener are made only once; later calls call start on that same task.
     */
    public void startSync() {
        LogRouter.logEvent(LogRouter.encodedValueA);
        if (this.syncTask == null) {
            this.syncTask = new SyncTask(OnlineConfigManager.this::loadConfig);
            this.syncTask.setListener(new SyncTask.Listener() {
                public void onStart() {
                    OnlineParamsUtils.logInfo("在线参数请求任务开始执行~");
                    OnlineConfigManager.getReporter(OnlineConfigManager.this).reportStart();
                }

                public void onSuccess(SyncResult result) {
                    int runCount = OnlineConfigManager.getSyncTask(OnlineConfigManager.this).getRunCount();
                    OnlineParamsUtils.logInfo("" + runCount + "");
                    OnlineConfigManager.getReporter(OnlineConfigManager.this).reportLoadSuccess(runCount);
                    OnlineConfigManager.getStore(OnlineConfigManager.this).markParamsReady();
                    // Gives the game code 2 when the result came from the network and 1 otherwise.
                    // onRetry below reports 0.
                    OnlineConfigManager.getReporter(OnlineConfigManager.this).onLoadStateChanged(result.fromNetwork ? 2 : 1);
                    LogRouter.logError(LogRouter.encodedValueA);
                }

                public void onRetry() {
                    OnlineParamsUtils.logInfo("同步失败，重复" + OnlineConfigManager.getSyncTask(OnlineConfigManager.this).getRunCount() + "");
                    OnlineConfigManager.getReporter(OnlineConfigManager.this).onLoadStateChanged(0);
                    OnlineConfigManager.getReporter(OnlineConfigManager.this).reportLoadFailure();
                }

                // Only logs; the reporter hears nothing here.
                public void onFailure(int runCount) {
                    OnlineParamsUtils.logInfo("同步失败，重试runCount:" + runCount + "" + System.currentTimeMillis());
                }
            });
        }
        this.syncTask.start();
    }
}
