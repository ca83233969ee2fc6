/*
 * Shared UI and logging support for the login flow, built around the current Activity held by
 * UserAppHelper. Logging writes plain text in debug or show-log builds and an encrypted,
 * marker-wrapped message otherwise. Toasts, string lookup and UI dispatch fetch the Activity again
 * on each call. They return quietly, or return empty text, when it is missing.
 */
package account.login;

import app.lifecycle.UserAppHelper;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.common.UserApp;

import resource.ResourceLookup;

import app.channel.CipherUtil;
import app.channel.Crypto;
import app.channel.AppLog;

import account.callback.UiTask;

import codec.ByteDecoder;

public class LoginHelper {

    private volatile static LoginHelper instance;

    public static void log(String msg) {
        if (UserApp.isDebugVersion() || UserApp.isShowLog()) {
            AppLog.log("Account-LOGIN3.0", msg);
        } else {
            AppLog.log("Account-LOGIN3.0", "#$#" + Crypto.encrypt(msg) + "#$#");
        }
    }

    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    public static Activity getCurrentActivity() {
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

    /**
     * Runs the task inline when already on the main thread, so a caller on the UI thread sees it
     * finish before returning; otherwise posts it to the Activity. The task is dropped when no
     * live Activity exists.
     */
    public static void runOnUiThread(final UiTask task) {
        final Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.runTask();
            return;
        }
        activity.runOnUiThread(task::runTask);
    }

    public void showToast(final String message){
        Activity activity= (Activity) UserAppHelper.getInstance().getContext();
        if(activity==null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(UserAppHelper.getInstance().getContext(), "", Toast.LENGTH_SHORT);
                toast.setText(message);
                toast.show();
            }
        });
    }

    /**
     * Null or empty input is returned as is. If decryption throws, the stack trace is printed and
     * the original ciphertext is returned, so a caller cannot tell failure from success by the
     * result alone.
     */
    public String decrypt(String str) {
        if (!TextUtils.isEmpty(str)) {
            // 为空时不解密
            try {
                final String key = ByteDecoder.decode(new byte[]{}, new byte[]{});
                return CipherUtil.decrypt(str, key, "0000000000000000");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }


    /**
     * Resolves the resource id by name; a missing Activity and an id of -1 both yield empty text.
     */
    public String getStringResource(String key) {
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity == null) {
            return "";
        }
        final String type = "string";
        final int resId = ResourceLookup.getIdentifier(type, key);
        if (resId == -1) {
            return "";
        } else {
            final String msg = activity.getString(resId);
            return msg;
        }
    }
}
