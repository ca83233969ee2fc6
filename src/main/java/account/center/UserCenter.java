package account.center;

import account.adapter.LoginAdapter;
import account.callback.LoginSession;
import account.login.LoginHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import app.login2.AccountProcessor;
import app.login2.LoginProcessor;

import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.common.common.R;

import java.util.List;

import resource.ResourceLookup;
import support.SupportManager;

/**
 * The SDK's login UI: the login chooser (the supported login types; a pick logs in by that type,
 * closing it reports a cancel) and the user center (the current user; switch account, log out).
 * It is in SDK mode while the game uses this UI, i.e. it was last shown with an SDK session.
 */
public class UserCenter {
    private static boolean sdkMode;
    private static Dialog dialog;

    public static boolean isSdkMode() {
        return sdkMode;
    }

    public static void showLogin(final LoginSession session) {
        sdkMode = session.isValid();
        Activity activity = LoginHelper.getCurrentActivity();
        if (activity == null) {
            return;
        }
        final List<LoginSupportItemInfo> items = SupportManager.getInstance().getSupportList();
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            String type = items.get(i).getLoginType();
            int id = ResourceLookup.getId("string", "login_type_" + type);
            names[i] = id == 0 ? type : activity.getString(id);
        }
        open(new AlertDialog.Builder(activity)
                .setTitle(R.string.login_title)
                .setItems(names, (d, which) -> LoginProcessor.getInstance().loginByType(items.get(which).getLoginType(), session))
                .setOnCancelListener(d -> {
                    session.setLoginType(0);
                    LoginProcessor.getInstance().cancelLogin();
                })
                .create());
    }

    public static void show(final LoginSession session) {
        sdkMode = session.isValid();
        Activity activity = LoginHelper.getCurrentActivity();
        LoginDateBean bean = AccountProcessor.getInstance().getLoginDateBean();
        if (activity == null || bean == null) {
            return;
        }
        String name = bean.getUserInfo() == null ? "" : bean.getUserInfo().getUserName();
        open(new AlertDialog.Builder(activity)
                .setTitle(R.string.user_center_title)
                .setMessage(name + " (" + bean.getUserId() + ")")
                .setPositiveButton(R.string.switch_account, (d, which) -> showLogin(session))
                .setNegativeButton(R.string.logout, (d, which) -> LoginProcessor.getInstance().logout(session))
                .create());
    }

    /** The user went offline: a shown login UI no longer applies. */
    public static void notifyOffline(LoginAdapter.OfflineListener listener) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void open(Dialog d) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = d;
        d.show();
    }
}
