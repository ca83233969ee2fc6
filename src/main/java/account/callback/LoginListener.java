/*
 * Raw login callback contract: plain failure, JSON response with key, typed error.
 */
package account.callback;

import org.json.JSONObject;

public interface LoginListener {

    void onFailure(String message);

    void onResponse(JSONObject json, String key);

    void onError(String type, String msg, String code);
}
