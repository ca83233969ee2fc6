/* Stand-in for the Five SDK error codes. */
package com.five_corp.ad;

public enum FiveAdErrorCode {
    NO_AD(5), BAD_APP_ID(6), INVALID_STATE(12), INTERNAL_ERROR(11);

    public final int value;

    FiveAdErrorCode(int value) {
        this.value = value;
    }
}
