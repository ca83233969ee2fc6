package app.login;

/**
 * Result of a login call made through CertificationHelper: state and message.
 */
public interface LoginCallback {
    void onResult(int state, String msg);
}
