/*
 * Contract for any object that supplies an Activity when asked.
 */
package app.activity3;

import android.app.Activity;

public interface ActivityProvider {
  Activity getAct();
}
