// Stand-in for the Google ID library's "Sign in with Google" credential option (a sign-in SDK, not rebuilt):
// a credential option of the Google ID token type that carries the server client id the token is asked for.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CredentialOption;

import java.util.Collections;

public class GetSignInWithGoogleOption extends CredentialOption {
    /** Bundle key of the server client id in the option's request data. */
    public static final String BUNDLE_KEY_SERVER_CLIENT_ID = "server_client_id";

    private GetSignInWithGoogleOption(Bundle data) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data, data, false, false,
                Collections.emptySet(), PRIORITY_OIDC_OR_SIMILAR);
    }

    public static class Builder {
        private final String serverClientId;

        public Builder(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        public GetSignInWithGoogleOption build() {
            Bundle data = new Bundle();
            data.putString(BUNDLE_KEY_SERVER_CLIENT_ID, serverClientId);
            return new GetSignInWithGoogleOption(data);
        }
    }
}
