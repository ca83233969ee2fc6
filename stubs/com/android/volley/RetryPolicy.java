// Stand-in for the maker's forked Volley HTTP library: timeout and retry rule of a request.
package com.android.volley;

public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Prepares the next try, or throws the error when no try is left. */
    void retry(VolleyError error) throws VolleyError;
}
