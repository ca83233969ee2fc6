package app.channel;

/**
 * 完成监听
 */
public interface CompleteListener {
    /**
     * 完成
     */
    void onComplete(int ret);
}
