// Stand-in for the maker's forked Volley HTTP library: the error a request ends with.
package com.android.volley;

public class VolleyError extends Exception {
    /** The HTTP answer, when the server gave one. */
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
        networkResponse = null;
    }

    public VolleyError(String message, NetworkResponse response) {
        super(message);
        networkResponse = response;
    }
}
