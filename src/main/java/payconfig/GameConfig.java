package payconfig;

import com.common.common.net.SOXC;

import app.lifecycle.ConstantsReader;

/** The pay server and the game id the pay requests name. */
public class GameConfig {

    public static String getServerUrl() {
        return SOXC.CrJUW().YJGq("pay");
    }

    public static String getGameId() {
        return ConstantsReader.getStringConstant("GAME_ID", "");
    }
}
