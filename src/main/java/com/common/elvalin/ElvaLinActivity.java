/*
 * Trampoline activity opened when a local notification is tapped. It hands the launching intent to
 * ElvaLinHelper, which records the click and builds a parameter string. Only when the activity
 * stack holds at most one activity does it start the package's StartAct, resolved by reflection,
 * or fall back to BaseAgentAct if that fails, passing the parameters along. It finishes itself in
 * every case.
 */
package com.common.elvalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.channel.ActivityStack;
import app.channel.AppLog;

import com.common.common.act.v2.BaseAgentAct;
import com.safedk.android.utils.Logger;

import java.util.List;

public class ElvaLinActivity extends Activity {

    /**
     * Every relaunch intent carries CM_TYPE=LOCAL_PUSH, while OpenAppInfo is added only for a
     * non-empty params string. A tap without a notifyId makes handleClickIntent return "", so no
     * payload is passed.
     */
    private Intent buildIntent(Class clz, String params) {
        Intent intent = new Intent(this, clz);
        intent.putExtra("CM_TYPE", "LOCAL_PUSH");
        if (!TextUtils.isEmpty(params)) {
            intent.putExtra("OpenAppInfo", params);
        }

        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String params = null;
        if (getIntent() != null) {
            params = ElvaLinHelper.getInstance().handleClickIntent(getIntent());
        }

        // A launch is attempted only when the stack reports one or fewer activities; with more,
        // nothing is started and this activity just finishes.
        List activityList = ActivityStack.getInstance(this).getActivityList();
        AppLog.logDebug("LocalNotificationHelper","已打开Activity数量..>"+activityList.size());
        if(activityList.size() <= 1) {
            AppLog.logDebug("LocalNotificationHelper","执行跳转 StartAct 逻辑");
            // isNext stays true if Class.forName or the start throws, which makes BaseAgentAct the
            // fallback target.
            boolean isNext = true;
            try {
                // StartAct is looked up under the runtime package name, e.g. package com.x.y
                // yields com.x.y.StartAct.
                Class clz = Class.forName(getPackageName() + ".StartAct");
                Intent intent = buildIntent(clz, params);
                ElvaLinActivity.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this,intent);
                isNext = false;
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logWarn("LocalNotificationHelper", "未找到StartAct...不处理通知.>" + e);
            }

            if(isNext){
                try {
                    Class clz = BaseAgentAct.class;
                    Intent intent = buildIntent(clz, params);
                    ElvaLinActivity.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this,intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logWarn("LocalNotificationHelper", "未找到BaseAgentAct...不处理通知.>" + e);
                }
            }
        }

        // Finishing unconditionally keeps this activity out of the back stack whether or not a
        // launch happened.
        finish();
    }

    /**
     * Logs the call, then starts the intent; a null intent is ignored rather than passed to
     * startActivity.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
