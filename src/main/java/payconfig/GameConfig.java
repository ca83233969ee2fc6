package payconfig;

import com.common.common.UserApp;
import com.common.common.net.ServiceHosts;

import app.lifecycle.UserAppHelper;

/** The pay server and the game id the pay requests name. */
public class GameConfig {

    public static String getServerUrl() {
        return ServiceHosts.getInstance().getHost("pay");
    }

    /** The id the game sets through the bridge (7089 setGameId). */
    public static String getGameId() {
        return UserApp.getSharePrefParamValue(UserAppHelper.getApplication(), "GameID", "");
    }
}
