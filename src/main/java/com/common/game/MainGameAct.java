package com.common.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.common.R;
import com.common.common.helper.AdsManagerHelper;

import app.activity.ActivityProxy;
import app.activity3.ActivityHost;
import app.analytics.StatisticHelper;
import app.certification.AudioDecibelHelper;
import app.dalranex.DalraNexHelper6;
import app.config.RemoteConfig;
import app.lifecycle.UserAppHelper;

/**
 * The game's launcher activity: holds the game view and hands itself to the SDK's core.
 */
public class MainGameAct extends Activity implements ActivityHost {

    private View welcomeBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // the welcome background covers the game view until its first scene has loaded
        welcomeBg = new View(this);
        welcomeBg.setBackgroundColor(Color.rgb(0x19, 0x76, 0xD2));
        root.addView(welcomeBg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        ActivityProxy.attach(this);
        ActivityProxy.getInstance().setNotifyListener(this);
        UserAppHelper.getInstance().onAppStart(this);
        DalraNexHelper6.initGame(this);
        DalraNexHelper6.initOrientation();
        DalraNexHelper6.checkAndSaveFirstInstallVersion(this);
        UserAppHelper.getInstance().recordCurrentActivity(this);
        StatisticHelper.initWithActivity(this);
        RemoteConfig.init(getApplicationContext());
        RemoteConfig.markGameInitialized();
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

    /** Asks the player to confirm quitting the game. */
    public void showExitGame() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_game_message)
                .setPositiveButton(R.string.exit_game_ok, (dialog, which) -> finishAct())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void removeWeclomeBg() {
        if (welcomeBg != null && welcomeBg.getParent() != null) {
            ((ViewGroup) welcomeBg.getParent()).removeView(welcomeBg);
        }
        welcomeBg = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AudioDecibelHelper.onRequestPermissionsResult(requestCode, grantResults);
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
