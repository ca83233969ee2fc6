// Stand-in for the Google Play Games services wrapper (sign-in service) (not rebuilt here).
package app.certification;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.common.route.other.GameServiceSignInCallback;

/**
 * Stand-in for the Google Play Games services wrapper: one local player account in process; sign-in
 * answers on the main looper. Achievements and scores belong to the Play Games server and its screens,
 * which are not rebuilt: a signed-in player's are logged. No UI, no network.
 */
public class GameServiceHelper {
    private static final String PLAYER = "{\"playerId\":\"local-player\",\"displayName\":\"Player\"}";
    private static final String TAG = "GameServiceHelper";
    private static boolean signedIn;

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
        if (signedIn) {
            Log.d(TAG, type == 0 ? "unlock " + achievementId : "increment " + achievementId + " by " + increment);
        }
    }

    public static synchronized void showAchievements() {
    }

    public static synchronized boolean isShowAchievements() {
        return signedIn;
    }

    public static synchronized void showLeaderboards(String gameId, int type) {
    }

    public static synchronized void updateScore(String gameId, int score) {
        if (signedIn) {
            Log.d(TAG, "submit score " + score + " to " + gameId);
        }
    }
}
