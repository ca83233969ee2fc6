package app.providers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.common.common.R;
import com.common.common.UserApp;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.certification.CertificationProvider;
import com.common.route.certification.CertificationResultCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.channel.AppLog;

/**
 * Real-name certification on the device (no server is named): the player gives name and ID number
 * in a plain dialog, a well-formed number certifies, and the app's preferences keep that the player
 * is certified (not the number).
 */
public class CertificationProviderImpl implements CertificationProvider {

    private static final String TAG = "COM-Certification";
    private static final String KEY_CERTIFIED = "real_name_certified";

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        // a shown dialog lays itself out again; nothing else here depends on the configuration
    }

    @Override
    public void startCheckFromPayLimit(Context context) {
        if (!isCertified(context)) {
            startCheckForResult(context, true, null);
        }
    }

    /** Answers at once when certified or when no notice is asked for; else asks in a dialog. */
    @Override
    public void startCheckForResult(Context context, boolean isAlwaysNoticeSystem, CertificationResultCallback callback) {
        Activity activity = activity(context);
        if (isCertified(context) || !isAlwaysNoticeSystem || activity == null) {
            answer(callback, isCertified(context), false);
            return;
        }
        EditText name = new EditText(activity);
        name.setHint(R.string.certification_name);
        EditText idNumber = new EditText(activity);
        idNumber.setHint(R.string.certification_id_number);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(name);
        form.addView(idNumber);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.certification_title)
                .setView(form)
                .setCancelable(false)
                .setPositiveButton(R.string.certification_submit, null)
                .setNegativeButton(R.string.cancel, (d, which) -> answer(callback, false, true))
                .show();
        // the dialog stays open until a name and a well-formed number are given
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (TextUtils.isEmpty(name.getText().toString().trim())) {
                name.setError(activity.getString(R.string.certification_name_missing));
            } else if (!isValidIdNumber(idNumber.getText().toString().trim())) {
                idNumber.setError(activity.getString(R.string.certification_id_invalid));
            } else {
                SharedPreferencesUtil.getInstance().setBoolean(context, KEY_CERTIFIED, true);
                dialog.dismiss();
                answer(callback, true, true);
            }
        });
    }

    @Override
    public void showLimitPayDialog(Context context) {
        Activity activity = activity(context);
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.certification_pay_limit)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    private static boolean isCertified(Context context) {
        return SharedPreferencesUtil.getInstance().getBoolean(context, KEY_CERTIFIED, false);
    }

    /** The bridges pass the application; a dialog needs the activity in front. */
    private static Activity activity(Context context) {
        return context instanceof Activity ? (Activity) context : UserApp.getTopAct();
    }

    private static void answer(CertificationResultCallback callback, boolean isCertificated, boolean isShowing) {
        AppLog.log(TAG, "certificated: " + isCertificated + ", shown: " + isShowing);
        if (callback != null) {
            callback.onResult(isCertificated, isShowing);
        }
    }

    /**
     * A resident ID number: 17 digits and the ISO 7064 MOD 11-2 check character (0-9 or X), the
     * 7th to 14th being a real birth date (yyyyMMdd) not after today.
     */
    private static boolean isValidIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            return !format.parse(id.substring(6, 14)).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
