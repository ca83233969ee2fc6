// Stand-in for the Play services credential library's holder service: the manifest entry whose
// CREDENTIAL_PROVIDER_KEY meta-data names CredentialProviderPlayServicesImpl. It is never bound.
package androidx.credentials.playservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CredentialProviderMetadataHolder extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
