/*
 * Builds a Volley POST whose body is the given JSON as UTF-8 bytes and whose content type declares
 * JSON; Volley reads both through the two overrides and hands the answer to the listener as a
 * string.
 */
package net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/** A POST with a JSON body (UTF-8); the answer is read as text. */
public class JsonPostRequest extends StringRequest {
    private final byte[] body;

    public JsonPostRequest(String url, String json, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        // Encoding happens once, here; a null json throws NullPointerException before the request
        // exists.
        this.body = json.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body;
    }
}
