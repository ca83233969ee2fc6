/*
 * Activity base adding empty init callbacks; finishAct from ActivityProvider simply finishes the
 * activity.
 */
package app.activity2;

import app.activity3.ActivityProvider;

import base.ActivityCore;

public class BaseActivity extends ActivityCore implements ActivityProvider {

    public void initFail() {

    }

    public void initSuccess() {

    }

    @Override
    public void finishAct() {
        finish();
    }
}
