package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IP-location service on 127.0.0.1: keeps a table of IP addresses with their
 * country, province and city in memory. GET /location looks up the caller's address (or the "ip"
 * query parameter) and answers {code, msg, data:{ip, country, province, city}}; code 0 = found,
 * 1 = unknown address.
 */
public class IpLocationServer extends LocalServer {
    private final Map<String, String[]> places = new HashMap<>();

    public IpLocationServer() throws IOException {
        start();
    }

    @Override
    protected void contexts(HttpServer http) {
        http.createContext("/location", this::locate);
    }

    /** Registers where an address is. */
    public synchronized void addPlace(String ip, String country, String province, String city) {
        places.put(ip, new String[]{country, province, city});
    }

    private void locate(HttpExchange ex) throws IOException {
        String ip = ex.getRemoteAddress().getAddress().getHostAddress();
        String asked = form(ex.getRequestURI().getRawQuery()).get("ip");
        if (asked != null && !asked.isEmpty()) {
            ip = asked;
        }
        JsonObject answer = new JsonObject();
        synchronized (this) {
            String[] place = places.get(ip);
            if (place == null) {
                answer.addProperty("code", 1);
                answer.addProperty("msg", "unknown address " + ip);
            } else {
                JsonObject data = new JsonObject();
                data.addProperty("ip", ip);
                data.addProperty("country", place[0]);
                data.addProperty("province", place[1]);
                data.addProperty("city", place[2]);
                answer.addProperty("code", 0);
                answer.addProperty("msg", "ok");
                answer.add("data", data);
            }
        }
        answer(ex, answer);
    }
}
