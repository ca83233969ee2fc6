package app.dalranex;

import com.common.common.UserApp;

import org.json.JSONObject;

/** The player's facts the rank list needs: the area (the device's country, as the other rank calls send). */
public class RankUserHelper {
    public static String getUserInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("area", UserApp.getOsCountryCode(UserApp.curApp()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
