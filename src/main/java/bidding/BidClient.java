package bidding;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import utils.LogUtil;

/**
 * The server-to-server bidding client: posts a BidRequest as JSON to the bid server (base URL from
 * the system property sdk.bid.url) and parses its answer into a BidResult.
 */
public class BidClient {
    public static final String URL_PROPERTY = "sdk.bid.url";

    /** The bid, or null when no bid server is set, it does not bid (no content) or does not answer. Blocks. */
    public static BidResult request(BidRequest req, int timeoutMs) {
        String base = System.getProperty(URL_PROPERTY, "");
        if (TextUtils.isEmpty(base)) return null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(base + "/bid").openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(new Gson().toJson(req).getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.LogDByDebug("no bid for " + req.getPlacementId() + ": " + conn.getResponseCode());
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            return new BidResult().setS2SBidder(new JSONObject(body.toString("UTF-8")));
        } catch (Exception e) {
            LogUtil.LogDByDebug("bid request for " + req.getPlacementId() + " failed: " + e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
