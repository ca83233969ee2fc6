/*
 * Signs a user in with Google through the Credential Manager and reports the outcome through the
 * base adapter's loginSuccess or loginFail. startLogin prepares the base state and starts an
 * asynchronous credential request on its own executor. The result must be a Google ID token
 * credential, and the user id is read from the sub claim of the token payload before a profile map
 * goes to loginSuccess. Errors, cancellation, a wrong credential type and an empty user id all end
 * in deliverResult.
 */
package com.common.account.adapter;

import loginbase.BaseLoginAdapter;
import account.adapter.LoginAdapter;

import android.net.Uri;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Base64;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.common.account.utils.LoginFormat;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import resource.ResourceLookup;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import task.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：google登录统一处理类
 */
public class LoginGoogleAdapter extends BaseLoginAdapter implements LoginAdapter {
    /**
     * Created on first use by getCredentialManager and reused for later sign-ins on this adapter.
     */
    private CredentialManager credentialManager;

    @Override
    public void startLogin(String type, String additionalInfo) {
        super.startLogin(type, additionalInfo);
        log(" 进入GOOGLE登录");
        beforeLogin();
        setLoginStatus("0");
        startGoogleSignIn();
    }

    private void startGoogleSignIn() {
        log("google login");
        // The Google option is built with the web client id read from the string resource
        // google_web_client_id.
        String serverClientId = context.getString(ResourceLookup.getId("string", "google_web_client_id"));
        GetSignInWithGoogleOption signInWithGoogleOption = new GetSignInWithGoogleOption.Builder(serverClientId)
                .build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build();

        // Cancelling this signal routes to onLoginCancelled, which reports the failure SDK:login
        // cancel.
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(this::onLoginCancelled);
        // Each sign-in gets a fresh executor for its callbacks, and both callbacks shut it down
        // because only one of them fires per request.
        ExecutorService executor = TaskExecutor.create("login-google-LoginGoogleAdapter");
        getCredentialManager().getCredentialAsync(
                context, request, cancellationSignal, executor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        executor.shutdown();
                        parseCredential(result);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        log("getCredentialAsync error:" + e.getMessage());
                        executor.shutdown();
                        // For example, an exception whose message is No credentials yields SDK:No
                        // credentials, while an empty or null message yields
                        // SDK:GetCredentialException.
                        String errorMessage = TextUtils.isEmpty(e.getMessage()) ? "SDK:GetCredentialException" : "SDK:" + e.getMessage();
                        deliverResult(errorMessage, "");
                    }


                });
    }

    private CredentialManager getCredentialManager() {
        if (credentialManager == null) {
            credentialManager = CredentialManager.Companion.create(context);
        }
        return credentialManager;
    }

    /**
     * Takes the middle segment of a header.payload.signature token, decodes it and returns its sub
     * claim, so for aaa.bbb.ccc it decodes bbb. A token with no dot, an undecodable payload,
     * invalid JSON or a missing sub all give an empty string.
     */
    private String getUserIdFromToken(String token) {
        // 拆分Token为三部分（Header.Payload.Signature）
        String[] parts = token.split("\\.");
        if (parts.length >= 2) {
            // 获取Payload部分（索引1）
            String payload = parts[1];
            try {
                String jsonString = decodeBase64(payload);
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    return jsonObject.optString("sub");
                }
            } catch (JSONException e) {
                log("decodeGetSubId json exception:" + e.getMessage());
            }

        }
        return "";
    }

    /**
     * The flags match base64url JWT segments, which use - and _ and leave out = padding. Malformed
     * input is logged and null is returned, which getUserIdFromToken treats as empty.
     */
    private String decodeBase64(String encodedString) {
        String decodedString = null;
        // 解码Base64
        try {
            byte[] data = Base64.decode(encodedString, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            decodedString = new String(data, Charset.defaultCharset());
        } catch (IllegalArgumentException e) {
            log(e.getMessage());
        }
        return decodedString;
    }

    private void handleGoogleUser(GoogleIdTokenCredential googleIdTokenCredential) {
        try {
            String userId = getUserIdFromToken(googleIdTokenCredential.getIdToken());
            if (TextUtils.isEmpty(userId)) {
                // An empty user id fails the login here; otherwise the same id fills both openId
                // and unionId, and the display name fills both nickname and name.
                deliverResult("SDK:userId null", "");
                return;
            }
            Uri url = googleIdTokenCredential.getProfilePictureUri();
            String displayName = googleIdTokenCredential.getDisplayName();
            HashMap<String, Object> userInfoMap = new HashMap<>();
            userInfoMap.put("openId", userId);
            // icon is left out of the map entirely, not set to null, when the credential has no
            // picture.
            if (url != null) {
                userInfoMap.put("icon", url.toString());
            }
            userInfoMap.put("unionId", userId);
            userInfoMap.put("nickname", displayName);
            userInfoMap.put("name", displayName);
            log(" openId:" + userId + " icon:" + url + " name:" + displayName);
            loginSuccess(userInfoMap);
        } catch (Exception e) {
            String msg = e.getMessage();
            if (TextUtils.isEmpty(msg)) {
                msg = "get userInfo exception";
            }
            log(msg);
            deliverResult("SDK:" + msg, "");
        }
    }

    private void onLoginCancelled() {
        log("google login cancel");
        deliverResult("SDK:login cancel", "");
    }

    /**
     * Every caller passes an empty token, and the logging-in flag is cleared before loginFail is
     * invoked.
     */
    private void deliverResult(String error, String token) {
        setLoggingIn(false);
        loginFail(error, token);
    }

    private void parseCredential(GetCredentialResponse response) {
        final Credential credential = response.getCredential();
        // Only a CustomCredential of the Google ID token type is accepted; anything else fails
        // with SDK:loginType fail followed by the credential's type.
        if (credential instanceof CustomCredential) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                final GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                handleGoogleUser(googleIdTokenCredential);
            } else {
                deliverResult("SDK:loginType fail " + credential.getType(), "");
            }
        } else {
            deliverResult("SDK:loginType fail " + credential.getType(), "");
        }
    }

    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.GOOGLE;
    }
}
