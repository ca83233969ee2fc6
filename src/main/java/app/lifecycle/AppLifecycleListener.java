package app.lifecycle;

/**
 * 应用生命周期对外监听
 *
 */
public interface AppLifecycleListener {

    /**
     * AppEnterForeground
     */
    void onAppEnterForeground();

    /**
     * AppEnterBackground
     */
    void onAppEnterBackground();

}
