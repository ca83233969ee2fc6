/* Stand-in for the Moloco SDK's errors: load/show errors with their type, and ad creation errors. */
package com.moloco.sdk.publisher;

public class MolocoAdError {

    public enum ErrorType {
        SDK_INIT_ERROR(1000, "sdk is not initialized"),
        AD_LOAD_FAILED(1001, "ad load failed"),
        AD_BID_PARSE_ERROR(1002, "bid payload is not for this ad unit"),
        AD_SHOW_ERROR(1003, "ad is not loaded");

        private final int code;
        private final String description;

        ErrorType(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public int getErrorCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }

    public enum AdCreateError {
        SDK_INIT_WAS_NOT_COMPLETED(2000, "sdk init was not completed"),
        INVALID_AD_UNIT_ID(2001, "ad unit id is empty");

        private final int code;
        private final String description;

        AdCreateError(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public int getErrorCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }

    private final ErrorType errorType;

    MolocoAdError(ErrorType errorType) {
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getDescription() {
        return errorType.getDescription();
    }
}
