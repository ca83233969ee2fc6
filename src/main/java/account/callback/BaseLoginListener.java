/*
 * Adapts raw LoginListener callbacks to two abstract hooks. Failures and errors go to
 * onLoginError, and onError passes on only its code. A response becomes onLoginFailed with the key
 * and a message read from a nested object, or empty text when that object is missing.
 */
package account.callback;

import org.json.JSONObject;

public abstract class BaseLoginListener implements LoginListener {
    public BaseLoginListener() {
    }

    public void onFailure(String s) {
        this.onLoginError(s);
    }

    public void onResponse(JSONObject jsonVar, String key) {
        JSONObject jsonVar2 = jsonVar.optJSONObject("");
        if (jsonVar2 != null) {
            this.onLoginFailed(key, jsonVar2.optString(key));
        } else {
            this.onLoginFailed(key, "");
        }
    }

    public void onError(String type, String msg, String code) {

        onLoginError(code);
    }


    public abstract void onLoginFailed(String code,String key);

    public abstract void onLoginError(String key);
}
