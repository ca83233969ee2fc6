// Stand-in for the maker's feedback server (not rebuilt here).
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's feedback server on 127.0.0.1: keeps each feedback JSON it receives at
 * /feedback/submit and answers {code: "0"}; one without content gets code "1".
 */
public class FeedbackServer extends LocalServer {
    private final List<JsonObject> received = new ArrayList<>();

    public FeedbackServer() throws IOException {
        start();
    }

    @Override
    protected void contexts(HttpServer http) {
        http.createContext("/feedback/submit", ex -> {
            JsonObject feedback = json(ex);
            JsonObject res = new JsonObject();
            synchronized (this) {
                boolean ok = feedback.has("content") && !feedback.get("content").getAsString().isEmpty();
                if (ok) {
                    received.add(feedback);
                }
                res.addProperty("code", ok ? "0" : "1");
            }
            answer(ex, res);
        });
    }

    public synchronized List<JsonObject> received() {
        return new ArrayList<>(received);
    }
}
