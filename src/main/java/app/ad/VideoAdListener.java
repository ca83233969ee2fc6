package app.ad;

/** What a video ad tells its adapter. */
public interface VideoAdListener {
    void onClick();

    void onDisplay();

    void onReward();

    void onClose();

    void onComplete();

    void onShowError();
}
