/*
 * Returns the fixed fallback code -1 whatever adapter is passed.
 */
package app.util;

import com.zmaticoo.sdk.base.common.view.a_2;

public final class FallbackCodes {
    public static int getFallbackCode(a_2 adapter) {
        return -1; // 默认兜底码
    }
}
