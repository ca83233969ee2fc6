// Stand-in for the maker's ops (resource update) server and its CDN (not rebuilt here).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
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

/**
 * Stand-in for the maker's ops server (resource update info) and its CDN on 127.0.0.1.
 * POST /OpsServ/getUpdateInfo.do takes form fields pver and ENCODE_DATA (the client's Crypto.encode of
 * its device JSON: URL-safe Base64 of AES/CBC, blank key padded to 16 zero bytes, IV "0000000000000000")
 * and answers {code, msg}: code 1 with the CDN folder of the newest resources published for the
 * package, code 0 when there are none. GET /res/... serves the published files.
 */
public class ResUpdateServer {
    private final HttpServer http;
    /** package -> resource version */
    private final Map<String, String> versions = new HashMap<>();
    /** CDN path -> file */
    private final Map<String, byte[]> files = new HashMap<>();
    private volatile JsonObject lastDevice;

    public ResUpdateServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/OpsServ/getUpdateInfo.do", this::updateInfo);
        http.createContext("/res/", this::cdn);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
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
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            JsonObject device = JsonParser.parseString(decode(form.get("ENCODE_DATA"))).getAsJsonObject();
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
        RankServer.answer(ex, res);
    }

    private void cdn(HttpExchange ex) throws IOException {
        byte[] data;
        synchronized (this) {
            data = files.get(ex.getRequestURI().getPath());
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static String decode(String encoded) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(new byte[16], "AES"),
                new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.US_ASCII)));
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(encoded)), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }
}
