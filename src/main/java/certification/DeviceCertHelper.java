/*
 * Reads the app's signatures through the package manager and hashes the first one into uppercase
 * hex SHA-1. A missing signature or any exception gives an empty string instead of throwing.
 */
package certification;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

import app.lifecycle.UserAppHelper;

/**
 * The id of the certificate the app is signed with: the SHA-1 of its first signature, in hex.
 */
public class DeviceCertHelper {

    public static String getCertId() {
        try {
            Context context = UserAppHelper.getApplication();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signature counts, so an app signed with several keys gets the id of
            // one of them.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X pads each byte to two uppercase digits: 0x0A becomes "0A", and a negative
                // byte such as -1 becomes "FF". A full id is therefore 40 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
