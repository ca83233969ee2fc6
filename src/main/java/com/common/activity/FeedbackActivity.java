/*
 * Feedback screen that adds a phone field and four feedback-type radio buttons to the base
 * feedback activity. initViewAfter wires the buttons to one listener that keeps a single selection
 * in selectedButton. requestData builds the submitted JSON from the text fields and the tag of
 * that button.
 */
package com.common.activity;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.feedback.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseFeedbackActivity {
    private EditText phoneInput;
    /**
     * The option whose tag is sent as type; initViewAfter starts it at the improvement button.
     */
    private CompoundButton selectedButton;

    /**
     * Keeps one option selected by hand: checking a button unchecks the previous one, and that
     * uncheck calls back with isChecked false, which is ignored.
     */
    private void onOptionChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            selectedButton.setChecked(false);
            selectedButton = button;
        }
    }

    @Override
    public boolean checkInput() {
        return checkContent() && checkEmail(false);
    }

    @Override
    public void feedbackSus() {
        super.feedbackSus();
        resetEdit(phoneInput);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_common_feedback;
    }

    @Override
    public void initViewAfter() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        TextView tvFeedback = (TextView) findViewById(R.id.tv_feedback);
        RadioButton improvementOption = (RadioButton) findViewById(R.id.rb_improve);
        RadioButton complaintOption = (RadioButton) findViewById(R.id.rb_complain);
        RadioButton praiseOption = (RadioButton) findViewById(R.id.rb_tucao);
        RadioButton bugReportOption = (RadioButton) findViewById(R.id.rb_bug);
        improvementOption.setOnCheckedChangeListener(checkListener);
        complaintOption.setOnCheckedChangeListener(checkListener);
        praiseOption.setOnCheckedChangeListener(checkListener);
        bugReportOption.setOnCheckedChangeListener(checkListener);
        selectedButton = improvementOption;
        // A Chinese language or a non-foreign setup shows the QQ contact label, and the same
        // condition in requestData decides whether the contact field is sent as qq or facebook.
        if (isZhLanguage() || !isForeign()) {
            tvFeedback.setText(R.string.com_feedback_contact_QQ);
        }
    }

    @Override
    public JSONObject requestData() {
        JSONObject json = new JSONObject();
        String feedbackContent = et_content.getText().toString();
        String email = et_email.getText().toString();
        String phoneToUse = phoneInput.getText().toString();
        String feedbackQQ = et_facebook.getText().toString();
        // Every option needs a tag in the layout, or getTag returns null here and toString throws.
        String feedbackType = selectedButton.getTag().toString();
        try {
            json.put("type", feedbackType);
            json.put("content", feedbackContent);
            json.put("email", email);
            json.put("phonenum", phoneToUse);
            if (isZhLanguage() || !isForeign()) {
                json.put("qq", feedbackQQ);
            } else {
                json.put("facebook", feedbackQQ);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private final CompoundButton.OnCheckedChangeListener checkListener = (button, isChecked) -> onOptionChecked(button, isChecked);
}
