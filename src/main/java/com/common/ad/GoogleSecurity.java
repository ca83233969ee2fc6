package com.common.ad;

import android.text.TextUtils;
import android.util.Base64;

import paynet.PayLog;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class GoogleSecurity {

    private static final String TAG = "COM-PayManager";

    private static void log(String o) {
        PayLog.log(TAG, o);
    }

	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";


	/**
	 * Generates a PublicKey instance from a string containing the
	 * Base64-encoded public key.
	 * 
	 * @param encodedPublicKey Base64-encoded public key
	 * @throws IOException
	 */
	 public static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
		try {
			byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			// "RSA" is guaranteed to be available.
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			String msg = "Invalid key specification: " + e;
            log(msg);
			throw new IOException(msg);
		}
	}

	/**
	 * Verifies that the signature from the server matches the computed
	 * signature on the data.  Returns true if the data is correctly signed.
	 *
	 * @param publicKey public key associated with the developer account
	 * @param signedData signed data from server
	 * @param signature server signature
	 * @return true if the data and signature match
	 */
	public static boolean verify(PublicKey publicKey, String signedData, String signature) {
		byte [] signatureBytes = null;
		try {
			signatureBytes = Base64.decode(signature, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
            log("Base64 decoding failed.");
			return false;
		}
		try {
			Signature signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM);
			signatureAlgorithm.initVerify(publicKey);
			signatureAlgorithm.update(signedData.getBytes());
			if (!signatureAlgorithm.verify(signatureBytes)) {
                log("Signature verification failed.");
				return false;
			}
			return true;
		} catch (NoSuchAlgorithmException e) {
			// "SHA1withRSA" is guaranteed to be available.
			throw new RuntimeException(e);
		} catch (InvalidKeyException e) {
            log("Invalid key specification.");
		} catch (SignatureException e) {
            log("Signature exception.");
		}
		return false;
	}

	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            log("Purchase verification failed: missing data.");
			return false;
		}
		PublicKey key = GoogleSecurity.generatePublicKey(base64PublicKey);
		return GoogleSecurity.verify(key, signedData, signature);
	}
}
