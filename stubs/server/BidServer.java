package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server-to-server bid server on 127.0.0.1. It keeps in memory the price it bids per
 * placement (in the wire unit: 1000 = 1.0). POST /bid takes a bid request (JSON: platId, placementId,
 * token, ...) and answers 204 (no bid) for an unknown placement or a request without an SDK token, else
 * {"platId": N, "": [{"": [{"": markup, "price", "nurl", "lurl", "burl"}]}]}: the seat bid and bid keys are
 * blank, as the client's parser reads them; the markup (bid payload / bid id) names the request's placement.
 * GET /win, /loss, /bill ?imp=... record the notices.
 */
public class BidServer extends LocalServer {
    private final Map<String, Double> prices = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final List<String> notices = new ArrayList<>();
    private int impressions;

    public BidServer() throws IOException {
        start();
    }

    @Override
    protected void contexts(HttpServer http) {
        http.createContext("/bid", this::bid);
        http.createContext("/win", this::notice);
        http.createContext("/loss", this::notice);
        http.createContext("/bill", this::notice);
    }

    /** The price this server bids for a placement. */
    public synchronized void setPrice(String placementId, double price) {
        prices.put(placementId, price);
    }

    /** The placements asked for, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The notices received, as "win imp-1", "loss imp-2", "bill imp-1". */
    public synchronized List<String> notices() {
        return new ArrayList<>(notices);
    }

    private void bid(HttpExchange ex) throws IOException {
        JsonObject req = JsonParser.parseString(body(ex)).getAsJsonObject();
        String placement = req.has("placementId") ? req.get("placementId").getAsString() : "";
        String token = req.has("token") ? req.get("token").getAsString() : "";
        JsonObject answer = null;
        synchronized (this) {
            requests.add(placement);
            if (prices.containsKey(placement) && !token.isEmpty()) {
                String imp = "imp-" + (++impressions);
                JsonObject bid = new JsonObject();
                bid.addProperty("", "adm:" + placement + ":" + imp);
                bid.addProperty("price", prices.get(placement));
                bid.addProperty("nurl", baseUrl() + "/win?imp=" + imp);
                bid.addProperty("lurl", baseUrl() + "/loss?imp=" + imp);
                bid.addProperty("burl", baseUrl() + "/bill?imp=" + imp);
                JsonArray bids = new JsonArray();
                bids.add(bid);
                JsonObject seat = new JsonObject();
                seat.add("", bids);
                JsonArray seats = new JsonArray();
                seats.add(seat);
                answer = new JsonObject();
                answer.addProperty("platId", Integer.parseInt(req.get("platId").getAsString()));
                answer.add("", seats);
            }
        }
        if (answer == null) {
            send(ex, 204, null, NOTHING);
        } else {
            send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void notice(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        synchronized (this) {
            notices.add(ex.getHttpContext().getPath().substring(1) + " " + (query == null ? "" : query.replace("imp=", "")));
        }
        send(ex, 200, null, NOTHING);
    }
}
