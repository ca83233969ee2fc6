// Stand-in for the maker's pay server: a small HTTP server on 127.0.0.1. It reads what googlepay.NetUtil
// posts (form apiVer, ENCODE_DATA = the client's Crypto.encode of the JSON) and answers JSON encrypted the way
// NetUtil decrypts it (AES/CBC, key "REPLACE_WITH_KEY", IV "0000000000000000", Base64); code "0" is success.
// It keeps orders, gifts and external purchases in memory. It holds no store key to check a purchase's
// store signature with, so it verifies no purchase, and no subscription is active.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayServer extends LocalServer {
    public static final int CREATED = 0, FAILED = 2;
    private static final String ANSWER_KEY = "REPLACE_WITH_KEY";

    /** One order as the server keeps it. */
    public static class Order {
        public final String orderNo, productId, uid;
        public int status = CREATED;
        public boolean refunded, refundFinished;

        Order(String orderNo, String productId, String uid) {
            this.orderNo = orderNo;
            this.productId = productId;
            this.uid = uid;
        }
    }

    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> gifts = new ArrayList<>();
    private final List<Map<String, String>> external = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private int failNext;
    private int count;

    @Override
    protected void contexts(HttpServer http) {
        http.createContext("/", this::handle);
    }

    /** The next n requests fail as a network error would (HTTP 503). */
    public synchronized void failNext(int n) {
        failNext = n;
    }

    public synchronized Order order(String orderNo) {
        return orders.get(orderNo);
    }

    /** The paths of the requests handled, in order (failed ones too). */
    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    public synchronized void refund(String orderNo) {
        orders.get(orderNo).refunded = true;
    }

    public synchronized void addGift(String orderNo, String productId) {
        gifts.add(entry(orderNo, productId));
    }

    public synchronized void addExternalPurchase(String orderNo, String productId) {
        external.add(entry(orderNo, productId));
    }

    private static Map<String, String> entry(String orderNo, String productId) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("orderNo", orderNo);
        m.put("productId", productId);
        return m;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean fail;
        synchronized (this) {
            fail = failNext > 0;
            if (fail) {
                failNext--;
                paths.add(path);
            }
        }
        if (fail) {
            send(exchange, 503, null, NOTHING);
            return;
        }
        JsonObject answer;
        try {
            Map<String, String> form = form(body(exchange));
            // the client's Crypto.encode uses a blank key
            JsonObject req = JsonParser.parseString(decode("", form.get("ENCODE_DATA"))).getAsJsonObject();
            synchronized (this) {
                answer = answer(path, req);
                paths.add(path);
            }
        } catch (Exception e) {
            answer = result("400", String.valueOf(e.getMessage()));
            synchronized (this) {
                paths.add(path);
            }
        }
        send(exchange, 200, null, encrypt(ANSWER_KEY, answer));
    }

    private JsonObject answer(String path, JsonObject req) throws Exception {
        JsonObject ok = result("0", "success");
        String orderNo = str(req, req.has("orderNum") ? "orderNum" : "orderNo");
        Order order = orders.get(orderNo);
        switch (path) {
            case "/PayServer/api/v3/order/create":
                order = new Order("P" + System.currentTimeMillis() + "-" + (++count), str(req, "productId"),
                        str(req, "uid"));
                orders.put(order.orderNo, order);
                ok.addProperty("orderNo", order.orderNo);
                ok.addProperty("status", order.status);
                return ok;
            case "/PayServer/api/v3/order/verify":
                // no store key to check the purchase's signature with: it is not verified
                if (order == null) return result("404", "no such order");
                order.status = FAILED;
                return result("2", "purchase not verified");
            case "/PayServer/api/v3/order/query":
                if (order == null) return result("404", "no such order");
                ok.addProperty("orderNo", orderNo);
                ok.addProperty("status", order.status);
                return ok;
            case "/PayServer/api/v3/order/queryRefund": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.refunded && !o.refundFinished && o.uid.equals(str(req, "uid"))) {
                        list.add(entry(o.orderNo, o.productId));
                    }
                }
                ok.add("orders", new Gson().toJsonTree(list));
                return ok;
            }
            case "/PayServer/api/v3/order/refundFinish":
                if (order == null) return result("404", "no such order");
                order.refundFinished = true;
                return ok;
            case "/PayServer/api/v3/order/queryExternal":
                ok.add("orders", new Gson().toJsonTree(external));
                external.clear();
                return ok;
            case "/PayServer/api/v3/gift/query":
                ok.add("orders", new Gson().toJsonTree(gifts));
                return ok;
            case "/PayServer/api/v3/gift/consume":
                gifts.removeIf(g -> g.get("orderNo").equals(orderNo));
                return ok;
            case "/PayServer/publish/querySubStatus.do":
                return subs(req.getAsJsonArray("spList"), "subscriptionId");
            case "/PayServer/api/v3/order/querySubscriptions":
                return subs(req.getAsJsonArray("subscribeList"), "prodId");
            default:
                return result("404", "unknown path " + path);
        }
    }

    /** Each queried subscription: status 0, as no purchase is verified here. */
    private JsonObject subs(JsonArray items, String idField) {
        JsonObject ok = result("0", "success");
        JsonArray list = new JsonArray();
        for (JsonElement e : items == null ? new JsonArray() : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("subscriptionId", str(item, idField));
            s.addProperty("status", 0);
            s.addProperty("expiresDate", "");
            list.add(s);
        }
        ok.add("subList", list);
        return ok;
    }
}
