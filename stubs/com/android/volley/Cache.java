// Stand-in for the maker's forked Volley HTTP library: the cache entry type of a response (no cache is kept).
package com.android.volley;

import java.util.Collections;
import java.util.Map;

public interface Cache {

    class Entry {
        public byte[] data;
        public String etag;
        public Map<String, String> responseHeaders = Collections.emptyMap();
    }
}
