// Stand-in for the maker's ops (resource update) server and its CDN (not rebuilt here).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's ops server (resource update info) and its CDN on 127.0.0.1.
 * POST /OpsServ/getUpdateInfo.do takes form fields pver and ENCODE_DATA (the client's Crypto.encode of
 * its device JSON: URL-safe Base64 of AES/CBC, blank key padded to 16 zero bytes, IV "0000000000000000")
 * and answers {code, msg}: code 1 with the CDN folder of the newest resources published for the
 * package, code 0 when there are none. GET /res/... serves the published files.
 */
public class ResUpdateServer extends LocalServer {
    /** package -> resource version */
    private final Map<String, String> versions = new HashMap<>();
    /** CDN path -> file */
    private final Map<String, byte[]> files = new HashMap<>();
    private volatile JsonObject lastDevice;

    public ResUpdateServer() throws IOException {
        start();
    }

    @Override
    protected void contexts(HttpServer http) {
        http.createContext("/OpsServ/getUpdateInfo.do", this::updateInfo);
        http.createContext("/res/", this::cdn);
    }

    /** Publishes one resource file of a package's resource version on the CDN. */
    public synchronized void publish(String pkg, String version, String name, byte[] data) {
        versions.put(pkg, version);
        files.put(folder(pkg, version) + "/" + name, data);
    }

    /** The device JSON of the last update request, decoded. */
    public JsonObject lastDevice() {
        return lastDevice;
    }

    private String folder(String pkg, String version) {
        return "/res/" + pkg + "/" + version;
    }

    private void updateInfo(HttpExchange ex) throws IOException {
        JsonObject res = new JsonObject();
        try {
            JsonObject device = JsonParser.parseString(decode("", form(body(ex)).get("ENCODE_DATA"))).getAsJsonObject();
            lastDevice = device;
            String pkg = device.has("pkg") ? device.get("pkg").getAsString() : "";
            String version;
            synchronized (this) {
                version = versions.get(pkg);
            }
            res.addProperty("code", version == null ? 0 : 1);
            res.addProperty("msg", version == null ? "" : baseUrl() + folder(pkg, version));
        } catch (Exception e) {
            res.addProperty("code", -1);
            res.addProperty("msg", "bad request");
        }
        answer(ex, res);
    }

    private void cdn(HttpExchange ex) throws IOException {
        byte[] data;
        synchronized (this) {
            data = files.get(ex.getRequestURI().getPath());
        }
        send(ex, data == null ? 404 : 200, null, data == null ? NOTHING : data);
    }
}
