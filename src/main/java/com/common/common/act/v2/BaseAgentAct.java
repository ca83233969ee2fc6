package com.common.common.act.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry screen for outside launches (a notification tap) when the game has no StartAct: opens the
 * app's launcher activity with the extras it was given, then finishes.
 */
public class BaseAgentAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.putExtras(getIntent());
            startActivity(launch);
        }
        finish();
    }
}
