// Shared base of the server stand-ins in this folder (not a stand-in itself): the JDK HttpServer on a free port of
// 127.0.0.1 that each of them runs, with its start, base URL and stop, and the request reading, form parsing,
// answer writing and AES coding of ENCODE_DATA that they share. Each server keeps its own paths and protocol.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class LocalServer {
    static final String JSON = "application/json; charset=utf-8";
    static final String TEXT = "text/plain; charset=utf-8";
    static final byte[] NOTHING = new byte[0];
    private static final byte[] IV = "0000000000000000".getBytes(StandardCharsets.US_ASCII);

    private HttpServer http;

    /** Sets the paths this server answers on the new server, before it starts. */
    protected abstract void contexts(HttpServer http);

    /** Starts on a free port of 127.0.0.1; returns the base URL. The servers that start when made call it then. */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        contexts(http);
        http.start();
        return baseUrl();
    }

    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Stops the server; it waits for a running handler, so it does not hold this server's lock meanwhile. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = http;
            http = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** The request body as text. */
    static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The request body as a JSON object; an empty or unreadable one reads as {}. */
    static JsonObject json(HttpExchange ex) throws IOException {
        try {
            JsonObject o = new Gson().fromJson(body(ex), JsonObject.class);
            return o == null ? new JsonObject() : o;
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The URL-decoded fields of a form body or query string (none for null). */
    static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** A member of a JSON request as text, "" when it is missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The {code, msg} head of an answer. */
    static JsonObject result(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** Sends the answer: an empty body goes as none, a null type as no Content-Type header. */
    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON answer (HTTP 200). */
    static void answer(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, JSON, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static SecretKeySpec key(String key) {
        byte[] bytes = new byte[16];
        byte[] given = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, bytes, 0, Math.min(given.length, 16));
        return new SecretKeySpec(bytes, "AES");
    }

    /** The inverse of the client's Crypto.encode of ENCODE_DATA: URL-safe Base64 of AES/CBC. */
    static String decode(String key, String data) throws Exception {
        if (data == null) {
            throw new IllegalArgumentException("no ENCODE_DATA");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(key), new IvParameterSpec(IV));
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    /** The answer as the client's CipherUtil.decrypt(body, key, IV) reads it: standard Base64 of AES/CBC. */
    static byte[] encrypt(String key, JsonObject answer) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(key), new IvParameterSpec(IV));
            byte[] sealed = cipher.doFinal(answer.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sealed).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return NOTHING;
        }
    }
}
