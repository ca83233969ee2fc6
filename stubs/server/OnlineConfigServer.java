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
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class OnlineConfigServer extends LocalServer {
    private final String requestKey;
    private final String answerKey;
    private final Map<String, Object> params = new TreeMap<>();
    private final Map<String, String> abValues = new TreeMap<>();
    private final List<JsonObject> syncRequests = new ArrayList<>();
    private final List<String> callbacks = new ArrayList<>();

    /** requestKey: the key the client's Crypto.encode uses; answerKey: the cipher key it decrypts answers with. */
    public OnlineConfigServer(String requestKey, String answerKey) {
        this.requestKey = requestKey;
        this.answerKey = answerKey;
    }

    public OnlineConfigServer() {
        this("", "");
    }

    @Override
    protected void contexts(HttpServer http) {
        http.createContext("/", this::handle);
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
            answer = answer(form(exchange.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            answer = new JsonObject();
            answer.addProperty("code", "1001");
            answer.addProperty("msg", String.valueOf(e.getMessage()));
        }
        send(exchange, 200, TEXT, encrypt(answerKey, answer));
    }

    private synchronized JsonObject answer(Map<String, String> query) throws Exception {
        String data = decode(requestKey, query.get("ENCODE_DATA"));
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

    private static String sha256(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
