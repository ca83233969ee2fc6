/*
 * Relays video ad report events received through EventBus to a VideoAdListener, calling one
 * listener method per event kind on the main thread.
 */
package app.video;

import com.adv.ortb.video.event.VideoReportEvent;

import app.ad.VideoAdListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoEventDispatcher {
    private VideoAdListener delegate;

    public VideoEventDispatcher(VideoAdListener delegate) {
        this.delegate = delegate;
    }

    /**
     * 事件接受处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoReportEvent(VideoReportEvent event) {
        // Any event constant without a case here is ignored, and the delegate is not told.
        switch (event) {
            case CLICK_EVENT:
                delegate.onClick();
                break;
            case DISPLAY_EVENT:
                delegate.onDisplay();
                break;
            case REWARD_EVENT:
                delegate.onReward();
                break;
            case CLOSE_EVENT:
                delegate.onClose();
                break;
            case COMPLETE_EVENT:
                delegate.onComplete();
                break;
            case SHOW_ERROR_EVENT:
                delegate.onShowError();
                break;
        }
    }
}
