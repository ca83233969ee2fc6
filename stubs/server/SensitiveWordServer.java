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
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SensitiveWordServer extends LocalServer {
    private final String requestKey;
    private final String answerKey;
    private final Set<String> words = new LinkedHashSet<>();
    private final List<JsonObject> requests = new ArrayList<>();

    /** requestKey: the key of the client's ENCODE_DATA encoding; answerKey: the key it decrypts answers with. */
    public SensitiveWordServer(String requestKey, String answerKey) {
        this.requestKey = requestKey;
        this.answerKey = answerKey;
    }

    public SensitiveWordServer() {
        this("", "");
    }

    @Override
    protected void contexts(HttpServer http) {
        http.createContext("/sensitive/v1/text/check", ex -> handle(ex, "text"));
        http.createContext("/sensitive/v1/image/check", ex -> handle(ex, "img"));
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
            form.putAll(form(body(exchange)));
            JsonObject request = JsonParser.parseString(decode(requestKey, form.get("ENCODE_DATA"))).getAsJsonObject();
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
        send(exchange, 200, TEXT, encrypt(answerKey, answer));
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
}
