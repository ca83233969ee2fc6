package app.ranklist;

import com.common.ranklist.NetCallback;
import com.common.ranklist.RankApi;
import com.common.route.ranklist.IRanklistCallback;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The bridge's rank-list calls on RankApi: each answer goes back to the IRanklistCallback as JSON, each
 * error as the server's code and message. A request that cannot be built fails with code "-1".
 */
public class RanklistHelper {

    private static <T> NetCallback<T> wrap(final IRanklistCallback callback) {
        return new NetCallback<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(new Gson().toJson(result));
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFail(code, msg);
            }
        };
    }

    public static void addRankData(String gameId, String rankProp, String userId, String countryCode, String rankPropertyName,
                                   String customName, int timeSection, IRanklistCallback callback) {
        try {
            RankApi.addRankData(gameId, rankProp, userId, countryCode, rankPropertyName, customName, timeSection, wrap(callback));
        } catch (RuntimeException e) {
            // rankProp is not a JSON object
            callback.onFail("-1", String.valueOf(e.getMessage()));
        }
    }

    public static void requestRankData(String gameId, String userId, String customName, int rank, int size, int timeSection,
                                       String rankPropertyName, String countryCode, IRanklistCallback callback) {
        RankApi.queryRankList(gameId, userId, customName, rank, size, timeSection, rankPropertyName, countryCode, wrap(callback));
    }

    public static void requestUserData(String gameId, String userId, String customName, int timeSection, String rankPropertyName,
                                       String countryCode, IRanklistCallback callback) {
        RankApi.queryUserRankList(gameId, userId, customName, timeSection, rankPropertyName, countryCode, wrap(callback));
    }

    /** userInfo is RankUserHelper's JSON; its area picks the boards. */
    public static void queryRank(String gameId, String userInfo, IRanklistCallback callback) {
        String area = "";
        try {
            area = new JSONObject(userInfo).optString("area");
        } catch (Exception e) {
            // no user info: boards of every area
        }
        RankApi.queryRankParams(gameId, area, wrap(callback));
    }
}
