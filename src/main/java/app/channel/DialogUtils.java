/*
 * Shows alert dialogs and stores one preference string. showDialogOnUiThread checks that the
 * context is a live Activity and then runs showAlertDialog with the same arguments on that
 * Activity's UI thread. showMessageDialog builds a simpler one-button dialog on the caller's
 * thread. The singleton holds no state.
 */
package app.channel;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.R;
import com.common.common.utils.SharedPreferencesUtil;

import app.lifecycle.AppConfig;

public class DialogUtils {

	/**
	 * 单例对象
	 */
	private static DialogUtils instance = null;

	private DialogUtils() {
	}

	/**
	 * 单例方法
	 */
	public static DialogUtils getInstance() {
		if (instance == null) {
			instance = new DialogUtils();
		}
		return instance;
	}

	public void showDialogOnUiThread(final Context context, final String title, final String message, final String okButton, final DialogInterface.OnClickListener listener, final DialogInterface.OnClickListener cancelListener) {
		// A null or non-Activity context, or a finishing Activity, means no dialog is shown; only
		// a debug log is written.
		if (context != null && context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showAlertDialog(context, title, message, okButton, listener, cancelListener);
					}
				});
			} else {
				AppLog.debug("COM-MessageUtils", "");
			}
		} else {
			AppLog.debug("COM-MessageUtils", "");
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void showAlertDialog(final Context context, final String title, final String message, final String okButton, final DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder;
		// From API 21 the Material light alert theme is applied explicitly; older devices get the
		// default dialog theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(context);
		}
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}
		// Back presses and outside touches cannot dismiss the dialog, so the user has to pick a
		// button.
		builder.setCancelable(false);
		// The positive button needs both a non-empty message and a listener; if either is missing
		// it is left out, and only the cancel button remains.
		if (!TextUtils.isEmpty(message) && listener != null) {
			builder.setPositiveButton(okButton, listener);
		}
		// The cancel label comes from the application's resources, not from the passed context. A
		// null cancelListener still gives a button that closes the dialog.
		builder.setNeutralButton(AppConfig.UserAppHelper.getApplication().getString(R.string.cancel), cancelListener);
		AlertDialog dlg = builder.create();
		dlg.show();
	}


	/**
	 * 弹出一个消息框
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            消息框的标题，如果标题为空或长度为0，则不显示标题
	 * @param msg
	 *            消息框的消息内容
	 */
	public void showMessageDialog(Context context, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		// The single button only dismisses the dialog; nothing is reported back to the caller.
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public void savePreference(Context context, String scope, String key) {
		// The second argument is used as the preference key and the third as the value stored
		// under it, whatever the parameter names say.
		SharedPreferencesUtil.getInstance().setString(context, scope, key);
	}
}
