/*
 * Callbacks for a view attached under a parent, integer progress, and dismissal.
 */
package app.activity3;

import android.view.View;

public interface ViewEventListener {
    void onViewAttached(View parentView);
    void onProgress(int progress);
    void onDismiss();
}
