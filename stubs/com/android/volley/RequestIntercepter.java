// Stand-in for the maker's forked Volley HTTP library: hook told of each request's start and end.
// Called on the queue's worker threads.
package com.android.volley;

public interface RequestIntercepter {
    void networkOnStart(String preUrl, String urlSuffix, String httpMethod);

    void networkOnSuccess(String preUrl, String urlSuffix, int statusCode, String httpMethod);

    /** No answer could be had, or it could not be parsed. */
    void networkOnFail(String preUrl, String urlSuffix, String failMessage, int statusCode, String httpMethod);

    /** The server answered with a status outside 2xx; originCode is that status. */
    void networkOnCodeFail(String preUrl, String urlSuffix, String failMessage, String httpMethod, int statusCode, String originCode);

    /** False stops requests before they are sent. */
    boolean isNetworkReachable();

    void networkOnTimeoutFail(String httpMethod, String preUrl, String urlSuffix, int statusCode, String originCode);

    /** True blocks the request; the first argument is the request's full URL. */
    boolean isRequestOnIntercept(String url, String preUrl);
}
