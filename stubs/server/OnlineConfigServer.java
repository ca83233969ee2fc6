// Stand-in for the maker's online-config ("remotecfg") service: a small HTTP server on 127.0.0.1.
// It answers the sync request that app.online.OnlineConfigManager builds (POST ?ENCODE_DATA=..&sign=..&scVer=..)
// with the encrypted answer OnlineParamsResponseHandler parses, and takes the AB callback reports
// (POST ?ENCODE_DATA=..&sign=.. without scVer). Parameters and AB payloads are set by a test or the example.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class OnlineConfigServer {
    private static final byte[] IV = "0000000000000000".getBytes(StandardCharsets.US_ASCII);

    private final String requestKey;
    private final String answerKey;
    private final Map<String, Object> params = new TreeMap<>();
    private final Map<String, String> abValues = new TreeMap<>();
    private final List<JsonObject> syncRequests = new ArrayList<>();
    private final List<String> callbacks = new ArrayList<>();
    private HttpServer server;

    /** requestKey: the key the client's Crypto.encode uses; answerKey: the cipher key it decrypts answers with. */
    public OnlineConfigServer(String requestKey, String answerKey) {
        this.requestKey = requestKey;
        this.answerKey = answerKey;
    }

    public OnlineConfigServer() {
        this("", "");
    }

    /** Starts on a free port of 127.0.0.1; returns the base URL. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A parameter of paramValueMap; a String stays a string, a Map or List becomes JSON. */
    public synchronized void setParam(String key, Object value) {
        params.put(key, value);
    }

    public synchronized void removeParam(String key) {
        params.remove(key);
    }

    /** An entry of abValueMap: the payload the client sends back in its callback report. */
    public synchronized void setAbValue(String event, String payload) {
        abValues.put(event, payload);
    }

    public synchronized List<JsonObject> getSyncRequests() {
        return new ArrayList<>(syncRequests);
    }

    public synchronized List<String> getCallbacks() {
        return new ArrayList<>(callbacks);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            answer = answer(query(exchange.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            answer = new JsonObject();
            answer.addProperty("code", "1001");
            answer.addProperty("msg", String.valueOf(e.getMessage()));
        }
        byte[] body;
        try {
            body = encrypt(answer.toString()).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonObject answer(Map<String, String> query) throws Exception {
        String data = decode(query.get("ENCODE_DATA"));
        if (!sha256(data).equals(query.get("sign"))) {
            throw new IllegalArgumentException("bad sign");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0000");
        if (!query.containsKey("scVer")) {
            callbacks.add(data);
            return answer;
        }
        JsonObject request = JsonParser.parseString(data).getAsJsonObject();
        syncRequests.add(request);
        Gson gson = new Gson();
        JsonObject paramValueMap = gson.toJsonTree(params).getAsJsonObject();
        String hash = sha256(paramValueMap.toString());
        String cacheCode = request.has("cache_code") ? request.get("cache_code").getAsString() : null;
        if (hash.equals(cacheCode)) {
            paramValueMap = new JsonObject();
            paramValueMap.addProperty("resultCache", "same");
        } else {
            answer.addProperty("resultHashCode", hash);
        }
        answer.add("paramValueMap", paramValueMap);
        answer.add("abValueMap", gson.toJsonTree(abValues));
        answer.addProperty("unixTimeStamp", System.currentTimeMillis());
        answer.addProperty("zoneTime", TimeZone.getDefault().getID());
        return answer;
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static SecretKeySpec key(String key) {
        byte[] bytes = new byte[16];
        byte[] given = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, bytes, 0, Math.min(given.length, 16));
        return new SecretKeySpec(bytes, "AES");
    }

    /** The inverse of the client's Crypto.encode: URL-safe Base64 (no padding) of AES/CBC. */
    private String decode(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(requestKey), new IvParameterSpec(IV));
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    /** What the client's CipherUtil.decrypt(body, key, IV) reads: standard Base64 of AES/CBC. */
    private String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(answerKey), new IvParameterSpec(IV));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String sha256(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
