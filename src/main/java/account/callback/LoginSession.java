/*
 * Mutable login session contract covering flags, type, status, key-value saves and validity;
 * setAutoLogin and setRemember return the session for chaining.
 */
package account.callback;

public interface LoginSession {

    void clearSession();

    /**
     * 设置登录类型
     */
    void setLoginType(int loginType);

    /**
     * 设置自动登录标识
     */
    LoginSession setAutoLogin(boolean autoLogin);

    void setSilent(boolean silent);

    void refresh();

    /**
     * 是否已登录
     */
    boolean isLoggedIn();

    boolean isValid();

    void save(String key, String value);

    void reset();

    LoginSession setRemember(boolean remember);

    void setStatus(int status);
}
