/*
 * Tapping a local notification opens this activity, which passes the intent to
 * LocalNotificationHelper to record the click and forward its params, then finishes itself on
 * every path.
 */
package com.weltaria.elvalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.weltaria.common.utils.ActivityStackUtils;
import com.weltaria.common.utils.LogUtils;

import java.util.List;

public class ElvaLinActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            LocalNotificationHelper.getInstance().checkIsOpenByElvaLin(getIntent());
        }
        List<Activity> activityList = ActivityStackUtils.getInstance(ElvaLinActivity.this).getActivityList();
        LogUtils.i(LocalNotificationHelper.TAG, "已打开Activity数量..>" + activityList.size());
        // A stack of one means only this activity is open, so the app's StartAct, looked up by
        // name under the package, is started first; otherwise nothing else is launched.
        if (activityList.size() <= 1) {
            Class<?> StartActClazz = null;
            LogUtils.i(LocalNotificationHelper.TAG, "执行跳转 StartAct 逻辑");
            try {
                StartActClazz = Class.forName(getPackageName() + ".StartAct");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                LogUtils.e(LocalNotificationHelper.TAG, "未找到StartAct...不展示通知.>" + e.toString());
                finish();
                return;
            }
            Intent intent = new Intent(ElvaLinActivity.this, StartActClazz);
            startActivity(intent);
        }
        finish();
    }
}
