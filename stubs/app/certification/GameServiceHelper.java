// Stand-in for the Google Play Games services wrapper (sign-in service) (not rebuilt here).
package app.certification;

import android.os.Handler;
import android.os.Looper;

import com.common.route.other.GameServiceSignInCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Play Games services wrapper: one local player account in process; sign-in
 * answers on the main looper, achievements and leaderboard scores are kept in memory. No UI, no network.
 */
public class GameServiceHelper {
    private static final String PLAYER = "{\"playerId\":\"local-player\",\"displayName\":\"Player\"}";
    private static boolean signedIn;
    private static final Map<String, Integer> achievements = new HashMap<>();
    private static final Map<String, Integer> bestScores = new HashMap<>();

    public static synchronized void signIn(final GameServiceSignInCallback callback) {
        signedIn = true;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSignInSuccess(PLAYER));
    }

    public static synchronized void signOut() {
        signedIn = false;
    }

    /** The signed-in player as JSON, "" when signed out. */
    public static synchronized String getUserInfo() {
        return signedIn ? PLAYER : "";
    }

    /** 1 signed in, 0 signed out. */
    public static synchronized int getAccountStatus() {
        return signedIn ? 1 : 0;
    }

    /** type 0 unlocks, any other type adds increment steps. */
    public static synchronized void unlockAchievement(int type, String achievementId, int increment) {
        if (!signedIn) {
            return;
        }
        Integer steps = achievements.get(achievementId);
        achievements.put(achievementId, type == 0 ? Math.max(1, steps == null ? 0 : steps) : (steps == null ? 0 : steps) + increment);
    }

    public static synchronized void showAchievements() {
    }

    public static synchronized boolean isShowAchievements() {
        return signedIn;
    }

    public static synchronized void showLeaderboards(String gameId, int type) {
    }

    /** Keeps the best score of each leaderboard. */
    public static synchronized void updateScore(String gameId, int score) {
        if (signedIn) {
            Integer best = bestScores.get(gameId);
            bestScores.put(gameId, best == null ? score : Math.max(best, score));
        }
    }
}
