package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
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
public class ApiAdServer extends LocalServer {
    private final Map<String, JsonObject> ads = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> requests = new ArrayList<>();

    public ApiAdServer() throws IOException {
        start();
    }

    @Override
    protected void contexts(HttpServer http) {
        http.createContext("/ads", this::ads);
        http.createContext("/files/", this::file);
        http.createContext("/track/", this::track);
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
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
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
        send(ex, 200, null, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        record(ex);
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
        }
        send(ex, bytes == null ? 404 : 200, null, bytes == null ? NOTHING : bytes);
    }

    private void track(HttpExchange ex) throws IOException {
        record(ex);
        send(ex, 200, null, NOTHING);
    }
}
