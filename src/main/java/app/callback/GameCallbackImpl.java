/*
 * Every callback path ends in send(), which passes a callback id and a text to
 * GameEngine.onCallback on the calling thread. A subclass can override send() to change the
 * thread. The only state is loginState: onStateChanged sets it, getLoginState reads it and
 * release() puts it back to 0.
 */
package app.callback;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.channel.AppVersionUtils;
import app.lifecycle.UserAppHelper;
import engine.GameEngine;

/**
 * Callbacks to a C game engine: each goes to the engine at once, as its id and a JSON text of its
 * values (an empty text when it has none).
 */
public class GameCallbackImpl extends GameCallbackHelper {

    private static final Gson GSON = new Gson();
    private int loginState;

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public int getLoginState() {
        return loginState;
    }

    @Override
    public void release() {
        loginState = 0;
    }

    @Override
    public void dispatchCallback(String cpCallback, HashMap<String, Object> values) {
        // A null map becomes an empty text, not the JSON "null".
        send(cpCallback, values == null ? "" : GSON.toJson(values));
    }

    /** Hands one callback to the engine. */
    protected void send(String cpCallback, String data) {
        GameEngine.onCallback(cpCallback, data);
    }

    @Override
    public void onStateChanged(int loginState) {
        this.loginState = loginState;
    }

    @Override
    public void notifyStringCallback(String value) {
        // Plain string callbacks always use callback id "0".
        send("0", value);
    }

    @Override
    public int invokeCode(int code, String value) {
        // The numeric code becomes the callback id. The return value is always 0, whatever happens
        // to the callback.
        send(String.valueOf(code), value);
        return 0;
    }

    @Override
    public int checkCode(int code) {
        // Zero and positive codes give 1; negative codes give 0.
        return code >= 0 ? 1 : 0;
    }

    @Override
    public int getAppVersion() {
        try {
            String version = AppVersionUtils.getInstance().getVersionName(UserAppHelper.getApplication());
            // Takes the dots out of the version name: "1.2.3" gives 123 and "1.10.0" gives 1100. A
            // name such as "1.2-beta" throws NumberFormatException and gives 0.
            return Integer.parseInt(version.replace(".", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void callPlatformMethod(String cpCallback, String params) {
        send(cpCallback, params);
    }

    @Override
    public void notifyListCallback(String cpCallback, List<Map<String, String>> dataList) {
        send(cpCallback, dataList == null ? "" : GSON.toJson(dataList));
    }

    @Override
    public void notifyTypedCallback(String cpCallback, int code, String value) {
        // Wraps the pair into a map with the keys code and value. For example, code 2 and value
        // "ok" reach the engine as a JSON object holding code 2 and value "ok".
        HashMap<String, Object> values = new HashMap<>();
        values.put("code", code);
        values.put("value", value);
        dispatchCallback(cpCallback, values);
    }
}
