package com.common.route.privacy;

/** The end of a GDPR consent request: its request type, the consent state code and a message. */
public interface NewGDPRDelegate {
    void onComplete(int requestType, int stateCode, String log);
}
