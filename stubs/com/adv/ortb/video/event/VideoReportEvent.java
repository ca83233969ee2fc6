// Stand-in for the ORTB video SDK's event type, which that SDK posts on EventBus.
package com.adv.ortb.video.event;

public enum VideoReportEvent {
    CLICK_EVENT, DISPLAY_EVENT, REWARD_EVENT, CLOSE_EVENT, COMPLETE_EVENT, SHOW_ERROR_EVENT
}
