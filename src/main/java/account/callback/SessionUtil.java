/*
 * Static LoginSession helpers: withFlag returns the session unchanged, isEnabled returns false,
 * and the remaining methods have empty bodies, leaving the session untouched.
 */
package account.callback;

public final class SessionUtil {

    public static LoginSession withFlag( LoginSession session, boolean autoLogin) {
        return session;
    }

    public static void setFlag( LoginSession session, boolean autoLogin) {
    }

    public static void setType( LoginSession session, int loginType) {
    }

    public static void reset( LoginSession session) {
    }

    public static boolean isEnabled( LoginSession session) {
        return false;
    }
}
