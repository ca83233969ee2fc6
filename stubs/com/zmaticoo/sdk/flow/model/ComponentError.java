/* Stand-in for the Maticoo SDK's error: a code and a message. */
package com.zmaticoo.sdk.flow.model;

public class ComponentError {
    public static final int NOT_INITIALIZED = 1;
    public static final int INVALID_BID = 2;
    public static final int NOT_READY = 3;

    private final int errorCode;
    private final String message;

    public ComponentError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
