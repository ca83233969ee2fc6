package com.common.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.common.common.helper.AdsManagerHelper;

import app.activity.ActivityProxy;
import app.activity3.ActivityHost;
import app.analytics.StatisticHelper;
import app.lifecycle.UserAppHelper;

/**
 * The game's launcher activity: holds the game view and hands itself to the SDK's core.
 */
public class MainGameAct extends Activity implements ActivityHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        ActivityProxy.attach(this);
        ActivityProxy.getInstance().setNotifyListener(this);
        UserAppHelper.getInstance().onAppStart(this);
        UserAppHelper.getInstance().recordCurrentActivity(this);
        StatisticHelper.initWithActivity(this);
        AdsManagerHelper.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManagerHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsManagerHelper.getInstance().onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatisticHelper.onAppForeground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticHelper.onAppBackground(this);
    }

    @Override
    public Activity getAct() {
        return this;
    }

    @Override
    public void finishAct() {
        finish();
    }
}
