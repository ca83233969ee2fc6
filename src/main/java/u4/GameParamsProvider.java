package u4;

import java.util.HashMap;
import java.util.Map;

import app.analytics.EventStore;
import app.analytics.StatisticFilter;
import com.google.gson.Gson;

/**
 * The ad reports of the ad server (request, fill, show, click, price... by upType) and the game's
 * state that goes with them. Reports join the statistics store under "ad_report"; a real-time one
 * is handed on for sending at once.
 */
public class GameParamsProvider {
    public static final String EVENT_AD_REPORT = "ad_report";
    private static final GameParamsProvider INSTANCE = new GameParamsProvider();

    public static GameParamsProvider getInstance() {
        return INSTANCE;
    }

    public void reportEventSever(HashMap<String, Object> params) {
        EventStore.save(EVENT_AD_REPORT, new Gson().toJson(params), null);
    }

    public void reportEventSeverRealTime(HashMap<String, Object> params) {
        reportEventSever(params);
        EventStore.flush();
    }

    /** Where the game stands (game, mode, level...). */
    public Map<String, Object> getGameParam() {
        return StatisticFilter.getInstance().buildGameInfo();
    }

    public Map<String, Object> getGameParam(String adzCode) {
        return getGameParam();
    }

    /** The game state that a shown ad's value is judged by. */
    public Map<String, Object> getGameValueParam(String adzCode) {
        return getGameParam();
    }
}
