package base;

import android.app.Activity;

/** Base of the SDK's own screens: the activity and its closing, as the SDK's hosts see them. */
public class ActivityCore extends Activity {

    public Activity getAct() {
        return this;
    }

    public void finishAct() {
        finish();
    }
}
