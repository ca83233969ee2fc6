// Stand-in for the maker's sensitive-word service: a small HTTP server on 127.0.0.1.
// It takes the form POST that app.providers.SensitiveWordProviderImpl sends to /sensitive/v1/text/check and
// /sensitive/v1/image/check (ENCODE_DATA = the client's encoded JSON of its params), checks the text (or image
// reference) against the word list a test or the example sets, and answers with the encrypted JSON the client
// decrypts (CipherUtil.decrypt with the IV "0000000000000000"): levelFlag is true when a listed word occurs.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SensitiveWordServer {
    private static final byte[] IV = "0000000000000000".getBytes(StandardCharsets.US_ASCII);

    private final String requestKey;
    private final String answerKey;
    private final Set<String> words = new LinkedHashSet<>();
    private final List<JsonObject> requests = new ArrayList<>();
    private HttpServer server;

    /** requestKey: the key of the client's ENCODE_DATA encoding; answerKey: the key it decrypts answers with. */
    public SensitiveWordServer(String requestKey, String answerKey) {
        this.requestKey = requestKey;
        this.answerKey = answerKey;
    }

    public SensitiveWordServer() {
        this("", "");
    }

    /** Starts on a free port of 127.0.0.1; returns the base URL. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sensitive/v1/text/check", ex -> handle(ex, "text"));
        server.createContext("/sensitive/v1/image/check", ex -> handle(ex, "img"));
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

    /** The word list the checked text is matched against (case-insensitive). */
    public synchronized void setWords(String... list) {
        words.clear();
        for (String w : list) {
            words.add(w.toLowerCase(Locale.ROOT));
        }
    }

    /** The decoded params of every check received. */
    public synchronized List<JsonObject> getRequests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange, String field) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                form.putAll(form(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
            JsonObject request = JsonParser.parseString(decode(form.get("ENCODE_DATA"))).getAsJsonObject();
            List<String> hits = check(request, field);
            JsonObject data = new JsonObject();
            data.addProperty("levelFlag", !hits.isEmpty());
            data.addProperty("requestId", UUID.randomUUID().toString());
            answer.addProperty("code", "200");
            answer.addProperty("msg", "success");
            answer.add("data", data);
        } catch (Exception e) {
            answer.addProperty("code", "400");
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

    private synchronized List<String> check(JsonObject request, String field) {
        requests.add(request);
        if (!request.has(field)) {
            throw new IllegalArgumentException("no " + field);
        }
        String text = request.get(field).getAsString().toLowerCase(Locale.ROOT);
        List<String> hits = new ArrayList<>();
        for (String w : words) {
            if (!w.isEmpty() && text.contains(w)) {
                hits.add(w);
            }
        }
        return hits;
    }

    private static Map<String, String> form(String raw) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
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

    /** The inverse of the client's encoding of ENCODE_DATA (Crypto.encode): URL-safe Base64 of AES/CBC. */
    private String decode(String data) throws Exception {
        if (data == null) {
            throw new IllegalArgumentException("no ENCODE_DATA");
        }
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
}
