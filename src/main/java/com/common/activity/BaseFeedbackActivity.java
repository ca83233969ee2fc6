/*
 * Drives a feedback form. onCreate binds the three fields and the submit button, then lets the
 * subclass finish its views. submit checks the input, adds gameInfo to the subclass's JSON and
 * posts it through the Volley queue. A reply whose code is "0" shows success and clears the form;
 * any other reply or a network error shows the fail toast.
 */
package com.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleySingleton;
import com.common.feedback.R;

import org.json.JSONObject;

import java.util.Locale;

import app.certification.FeedbackHelper;
import app.lifecycle.ConstantsReader;
import net.JsonPostRequest;

/**
 * The feedback screen: the player's text, email and contact; submit checks the input and sends the
 * screen's JSON (with the game info the game set) to the feedback server, the system property
 * "sdk.feedback.url". Subclasses give the layout and the JSON.
 */
public abstract class BaseFeedbackActivity extends Activity {
    public static final String BASE_URL_PROPERTY = "sdk.feedback.url";
    protected EditText et_content;
    protected EditText et_email;
    protected EditText et_facebook;

    public abstract int getLayoutId();

    public abstract void initViewAfter();

    public abstract JSONObject requestData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout must contain et_content, et_email, et_facebook and btn_submit.
        // findViewById returns null for a missing one, and a later call on it fails.
        setContentView(getLayoutId());
        et_content = (EditText) findViewById(R.id.et_content);
        et_email = (EditText) findViewById(R.id.et_email);
        et_facebook = (EditText) findViewById(R.id.et_facebook);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        // Runs last, so the subclass sees the fields already bound.
        initViewAfter();
    }

    public boolean checkInput() {
        // Content is checked first, and && stops there, so at most one toast shows. Email is
        // required here; a subclass that overrides this method can call checkEmail(false) to allow
        // an empty one.
        return checkContent() && checkEmail(true);
    }

    public boolean checkContent() {
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            toast(R.string.com_feedback_content_empty);
            return false;
        }
        return true;
    }

    /** An empty email passes unless it is required; a given one must look like an address. */
    public boolean checkEmail(boolean required) {
        String email = et_email.getText().toString().trim();
        if (email.isEmpty() ? required : !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            toast(R.string.com_feedback_email_error);
            return false;
        }
        return true;
    }

    public void feedbackSus() {
        toast(R.string.com_feedback_success);
        // Only the three base fields are cleared; fields a subclass adds keep their text.
        resetEdit(et_content);
        resetEdit(et_email);
        resetEdit(et_facebook);
    }

    public void resetEdit(EditText editText) {
        editText.setText("");
    }

    public boolean isZhLanguage() {
        // Compares only the language code, so both zh_CN and zh_TW count.
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /** An app published abroad (game constant AppLocation 1). */
    public boolean isForeign() {
        // A missing constant reads as 0, so the app counts as not foreign unless AppLocation is
        // exactly 1.
        return ConstantsReader.getIntConstant("AppLocation", 0) == 1;
    }

    private void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    void submit() {
        if (!checkInput()) {
            return;
        }
        // requestData runs only after the input passes, and the object it returns is the one sent,
        // with gameInfo put into it.
        final JSONObject data = requestData();
        try {
            // If gameInfo cannot be added, the error is printed and the feedback is still sent
            // without it.
            data.put("gameInfo", FeedbackHelper.getGameInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String base = System.getProperty(BASE_URL_PROPERTY, "");
        // With no server set, nothing is sent and the player sees the fail toast.
        if (base.isEmpty()) {
            toast(R.string.com_feedback_fail);
            return;
        }
        JsonPostRequest request = new JsonPostRequest(base + "/feedback/submit", data.toString(), response -> {
            // optString turns a numeric code 0 into "0", so a number and a string both count. A
            // reply that is not JSON gives "" and counts as a failure.
            if ("0".equals(answerCode(response))) {
                feedbackSus();
            } else {
                toast(R.string.com_feedback_fail);
            }
        }, error -> toast(R.string.com_feedback_fail));
        // Volley delivers replies on the main thread, where the toasts and field resets run.
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    private static String answerCode(String response) {
        try {
            return new JSONObject(response).optString("code");
        } catch (Exception e) {
            return "";
        }
    }
}
