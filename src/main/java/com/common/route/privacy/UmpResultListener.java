package com.common.route.privacy;

/** A listener the game hands to the GDPR service; no member of it is called. */
public interface UmpResultListener {
}
