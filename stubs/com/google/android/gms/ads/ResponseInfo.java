/* Stand-in for the info of a Google Mobile Ads response: its id. */
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String responseId;

    ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}
