/*
 * Labels each instance image_request_N from a static counter; sg stamps a start time, calling the
 * listener's three methods only on its first call, and qlc adds the milliseconds elapsed since
 * that stamp to qvw.
 */
package com.bytedance.sdk.openadsdk.zf;

import com.bytedance.sdk.component.ihh.ek;
import com.bytedance.sdk.component.ihh.kn;

public class ihh implements kn {
    private static int sg;
    private long qvw;
    private boolean vj;
    private long qlc = 0L;
    private final String ihh;

    public ihh() {
        sg++;
        ihh = "image_request_" + sg;
    }

    @Override
    public void qlc(String imageKey, ek listener) {
        // This requires sg to run first: while the stamp is still 0, qlc adds the full epoch
        // milliseconds to qvw.
        long deltaTime = System.currentTimeMillis() - qlc;
        qvw += deltaTime;
        qvw(imageKey, listener);
    }

    @Override
    public void sg(String imageKey, ek listener) {
        if (!vj) {
            listener.sg();
            listener.qlc();
            listener.qvw();
            vj = true;
        }
        qlc = System.currentTimeMillis();
        qvw(imageKey, listener);
    }

    private String qvw(String key, ek listener) {

        return key;
    }
}
