// Stand-in for the Play services credential provider (Google sign-in on the device; a sign-in service, not
// rebuilt). androidx.credentials loads it through the manifest's CREDENTIAL_PROVIDER_KEY meta-data when the
// device has no framework credential service. It answers a "Sign in with Google" request with the Google
// account that a test put on the device, as an ID token for the asked server client id;
// with no account it fails with NoCredentialException, and a cancelled request fails as cancelled.
package androidx.credentials.playservices;

import android.content.Context;
import android.net.Uri;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public class CredentialProviderPlayServicesImpl implements CredentialProvider {
    private static String accountId;
    private static String accountName;
    private static String accountPicture;

    public CredentialProviderPlayServicesImpl(Context context) {
    }

    /** Puts a Google account on the device (subject id, display name, picture URL); a null id removes it. */
    public static synchronized void setSignedInAccount(String id, String name, String picture) {
        accountId = id;
        accountName = name;
        accountPicture = picture;
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                Executor executor,
                                CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        String id;
        String name;
        String picture;
        synchronized (CredentialProviderPlayServicesImpl.class) {
            id = accountId;
            name = accountName;
            picture = accountPicture;
        }
        String clientId = null;
        for (CredentialOption option : request.getCredentialOptions()) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(option.getType())) {
                clientId = option.getRequestData().getString(GetSignInWithGoogleOption.BUNDLE_KEY_SERVER_CLIENT_ID);
            }
        }
        if (cancellationSignal != null && cancellationSignal.isCanceled()) {
            executor.execute(() -> callback.onError(new GetCredentialCancellationException("sign-in cancelled")));
        } else if (clientId == null || id == null) {
            executor.execute(() -> callback.onError(new NoCredentialException("no Google account for this request")));
        } else {
            String token = idToken(id, name, picture, clientId);
            Uri pictureUri = picture == null ? null : Uri.parse(picture);
            executor.execute(() -> callback.onResult(
                    new GetCredentialResponse(new GoogleIdTokenCredential(token, name, pictureUri))));
        }
    }

    /** An unsigned ID token (header.payload.) whose payload names the account and the audience. */
    private static String idToken(String id, String name, String picture, String audience) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("iss", "local-google-sign-in");
            payload.put("aud", audience);
            payload.put("sub", id);
            payload.put("name", name);
            payload.put("picture", picture);
            payload.put("iat", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8), flags)
                + "." + Base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8), flags) + ".";
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request,
                                   CancellationSignal cancellationSignal, Executor executor,
                                   CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("not supported")));
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                  Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
