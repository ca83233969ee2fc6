/*
 * Contract for objects that expose an Activity and can finish it.
 */
package app.activity3;

import android.app.Activity;

public interface ActivityHost {
    Activity getAct();
    void finishAct();

}
