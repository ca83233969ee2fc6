// Stand-in for the maker's forked Volley HTTP library: runs requests over HttpURLConnection on a small
// worker pool and hands results to the main looper (a RequestFuture gets them at once, on the worker).
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.RequestFuture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
    private static final String[] METHOD_NAMES = {"GET", "POST", "PUT", "DELETE", "HEAD"};

    private final ExecutorService executor;
    private volatile int threadPriority = Thread.NORM_PRIORITY;

    /**
     * Requests run as soon as they are added; Volley's RequestQueue also takes a Cache and a
     * Network and runs nothing until start is called.
     */
    public RequestQueue(int threadPoolSize) {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "Volley-Network-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public void setThreadPriority(ThreadPriorityEnum priority) {
        threadPriority = priority.threadPriority;
    }

    public <T> Request<T> add(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(threadPriority);
                process(request);
            }
        });
        return request;
    }

    private <T> void process(Request<T> request) {
        RequestIntercepter ic = VolleySingleton.getIntercepter();
        String url = request.getUrl();
        int m = request.getMethod();
        String method = m >= 0 && m < METHOD_NAMES.length ? METHOD_NAMES[m] : "GET";
        String biz = request.getBizName();
        String path = pathOf(url);
        if (ic != null && ic.isRequestOnIntercept(url, biz)) {
            deliver(request, Response.<T>error(new VolleyError("Request intercepted: " + url)));
            return;
        }
        if (ic != null && !ic.isNetworkReachable()) {
            deliver(request, Response.<T>error(new VolleyError("Network unreachable")));
            return;
        }
        if (ic != null) ic.networkOnStart(biz, path, method);

        RetryPolicy policy = request.getRetryPolicy();
        NetworkResponse response;
        while (true) {
            try {
                response = perform(request, method, policy.getCurrentTimeout());
                break;
            } catch (AuthFailureError e) {
                if (ic != null) ic.networkOnFail(biz, path, String.valueOf(e.getMessage()), 0, method);
                finish(request, biz, Response.<T>error(e));
                return;
            } catch (IOException e) {
                boolean timeout = e instanceof SocketTimeoutException;
                VolleyError error = new VolleyError(timeout ? "Timeout: " + url : e.toString(), e);
                try {
                    policy.retry(error);
                } catch (VolleyError last) {
                    if (ic != null) {
                        if (timeout) ic.networkOnTimeoutFail(method, biz, path, 0, "");
                        else ic.networkOnFail(biz, path, last.getMessage(), 0, method);
                    }
                    finish(request, biz, Response.<T>error(last));
                    return;
                }
            }
        }

        int status = response.statusCode;
        // Any status outside 2xx ends the request without a retry, while Volley first sends 401
        // and 403 through the retry policy.
        if (status < 200 || status > 299) {
            VolleyError error = new VolleyError("HTTP " + status + ": " + url, response);
            if (ic != null) ic.networkOnCodeFail(biz, path, error.getMessage(), method, status, String.valueOf(status));
            finish(request, biz, Response.<T>error(error));
            return;
        }
        Response<T> parsed;
        try {
            parsed = request.parseNetworkResponse(response);
        } catch (RuntimeException e) {
            parsed = Response.error(new VolleyError(e));
        }
        if (ic != null) {
            if (parsed.isSuccess()) ic.networkOnSuccess(biz, path, status, method);
            else ic.networkOnFail(biz, path, String.valueOf(parsed.error.getMessage()), status, method);
        }
        finish(request, biz, parsed);
    }

    private <T> void finish(Request<T> request, String biz, Response<T> response) {
        RequestStatusRecord.record(biz, response.isSuccess());
        deliver(request, response);
    }

    /**
     * Volley posts every result to the main looper, a RequestFuture's too, so waiting on a future
     * on the main thread blocks there; this stub fills a future on the worker.
     */
    private <T> void deliver(final Request<T> request, final Response<T> response) {
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                if (response.isSuccess()) request.deliverResponse(response.result);
                else request.deliverError(response.error);
            }
        };
        // A future is waited on by some thread; it takes the result directly.
        if (request.getErrorListener() instanceof RequestFuture) delivery.run();
        else new Handler(Looper.getMainLooper()).post(delivery);
    }

    private static NetworkResponse perform(Request<?> request, String method, int timeoutMs)
            throws IOException, AuthFailureError {
        long start = System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setRequestMethod(method);
            byte[] body = "POST".equals(method) || "PUT".equals(method) ? request.getBody() : null;
            if (body != null) conn.setRequestProperty("Content-Type", request.getBodyContentType());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = in == null || "HEAD".equals(method) ? new byte[0] : readAll(in);
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) headers.put(h.getKey(), h.getValue().get(0));
            }
            return new NetworkResponse(status, data, headers, System.currentTimeMillis() - start);
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) bytes.write(buf, 0, n);
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String pathOf(String url) {
        try {
            return new URL(url).getPath();
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
