// Stand-in for the obvanex ad SDK's context holder: the SDK's context is the running application.
package jp.obvanex.sdk.android;

import android.content.Context;

import app.lifecycle.UserAppHelper;

class AppContext {

    static Context getContext() {
        return UserAppHelper.getApplication();
    }
}
