package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's API (house) ad server on 127.0.0.1. It keeps in memory the ad it serves
 * per ad space and the files (images, videos, play resources) the ads name.
 * GET /ads?apiId=&positionType=&adspaceid=&adapterType= answers {"status": 1, "cfgVer", "ad": {...}}
 * with the ad set for that ad space, or {"status": 0, "msg": "no fill"}; GET /files/NAME serves a file
 * (404 when unknown); GET /track/... records a tracking call. Every path asked is recorded.
 */
public class ApiAdServer {
    private final HttpServer http;
    private final Map<String, JsonObject> ads = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> requests = new ArrayList<>();

    public ApiAdServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/ads", this::ads);
        http.createContext("/files/", this::file);
        http.createContext("/track/", this::track);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The ad served for an ad space. */
    public synchronized void setAd(String adspaceid, JsonObject ad) {
        ads.put(adspaceid, ad);
    }

    /** A file served at /files/NAME; its URL is returned. */
    public synchronized String putFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return baseUrl() + "/files/" + name;
    }

    /** The paths (with query) asked, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private synchronized void record(HttpExchange ex) {
        requests.add(ex.getRequestURI().toString());
    }

    private void ads(HttpExchange ex) throws IOException {
        record(ex);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        JsonObject ad;
        synchronized (this) {
            ad = ads.get(q.get("adspaceid"));
        }
        if (ad == null) {
            answer.addProperty("status", 0);
            answer.addProperty("msg", "no fill");
        } else {
            answer.addProperty("status", 1);
            answer.addProperty("cfgVer", "1");
            answer.add("ad", ad);
        }
        send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        record(ex);
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
        }
        send(ex, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes);
    }

    private void track(HttpExchange ex) throws IOException {
        record(ex);
        send(ex, 200, new byte[0]);
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
