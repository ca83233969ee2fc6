// Stand-in for the Google ID library's ID-token credential (a sign-in SDK, not rebuilt): a custom credential
// whose data bundle holds the ID token and the profile's display name and picture.
package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

import androidx.credentials.CustomCredential;

public class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private static final String KEY_ID_TOKEN = "id_token";
    private static final String KEY_DISPLAY_NAME = "display_name";
    private static final String KEY_PICTURE = "profile_picture_uri";

    private final String idToken;
    private final String displayName;
    private final Uri profilePictureUri;

    public GoogleIdTokenCredential(String idToken, String displayName, Uri profilePictureUri) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, toBundle(idToken, displayName, profilePictureUri));
        this.idToken = idToken;
        this.displayName = displayName;
        this.profilePictureUri = profilePictureUri;
    }

    private static Bundle toBundle(String idToken, String displayName, Uri picture) {
        Bundle data = new Bundle();
        data.putString(KEY_ID_TOKEN, idToken);
        data.putString(KEY_DISPLAY_NAME, displayName);
        data.putParcelable(KEY_PICTURE, picture);
        return data;
    }

    /** Reads the credential back from a credential's data bundle; throws when it holds no ID token. */
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        String idToken = data.getString(KEY_ID_TOKEN);
        if (idToken == null) {
            throw new IllegalArgumentException("no Google ID token in the credential data");
        }
        return new GoogleIdTokenCredential(idToken, data.getString(KEY_DISPLAY_NAME),
                data.getParcelable(KEY_PICTURE));
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }
}
