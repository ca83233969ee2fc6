// Stand-in for the maker's forked Volley HTTP library: the outcome of the last finished request.
package com.android.volley;

public class RequestStatusRecord {

    public static class RecentStatus {
        private final boolean requestSuccess;
        private final String bizName;

        RecentStatus(boolean requestSuccess, String bizName) {
            this.requestSuccess = requestSuccess;
            this.bizName = bizName;
        }

        public boolean getRequestSuccess() {
            return requestSuccess;
        }

        public String getBizName() {
            return bizName;
        }
    }

    private static volatile RecentStatus recent;

    static void record(String bizName, boolean success) {
        recent = new RecentStatus(success, bizName);
    }

    /** Null until a request has finished. */
    public static RecentStatus getRecentStatus() {
        return recent;
    }
}
