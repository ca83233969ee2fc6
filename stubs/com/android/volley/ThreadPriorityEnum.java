// Stand-in for the maker's forked Volley HTTP library: priority of a queue's worker threads.
package com.android.volley;

public enum ThreadPriorityEnum {
    SLIGHT_HIGH(Thread.NORM_PRIORITY + 1);

    final int threadPriority;

    ThreadPriorityEnum(int threadPriority) {
        this.threadPriority = threadPriority;
    }
}
