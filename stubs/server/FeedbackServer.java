// Stand-in for the maker's feedback server (not rebuilt here).
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's feedback server on 127.0.0.1: keeps each feedback JSON it receives at
 * /feedback/submit and answers {code: "0"}; one without content gets code "1".
 */
public class FeedbackServer {
    private final HttpServer http;
    private final List<JsonObject> received = new ArrayList<>();

    public FeedbackServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/feedback/submit", ex -> {
            JsonObject feedback = RankServer.read(ex);
            JsonObject res = new JsonObject();
            synchronized (this) {
                boolean ok = feedback.has("content") && !feedback.get("content").getAsString().isEmpty();
                if (ok) {
                    received.add(feedback);
                }
                res.addProperty("code", ok ? "0" : "1");
            }
            RankServer.answer(ex, res);
        });
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<JsonObject> received() {
        return new ArrayList<>(received);
    }
}
