// Stand-in for Google Play Billing (the store's purchase flow, not rebuilt). The store lists the products
// the game declares (PayConstant.PayItem). A purchase answers "not paid" (USER_CANCELED); only a test's own
// call (setNextPurchasePaid) makes the next one paid: the store then signs the purchase with its own key.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.common.ad.googlepay.PayConstant;

import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(int responseCode, List<ProductDetails> details);
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, Purchase purchase);
    }

    private static BillingClient instance;
    private static KeyPair storeKey;
    private static int orderCount;

    private boolean nextPurchasePaid;
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * A single client for the whole process, made without a context or listener; the real client
     * is built by each caller with newBuilder(context) and needs startConnection before use.
     */
    public static synchronized BillingClient getInstance() {
        if (instance == null) {
            instance = new BillingClient();
        }
        return instance;
    }

    /** Test only: the next purchase of this store is paid (a new store instance answers unpaid again). */
    public static synchronized void setNextPurchasePaid() {
        getInstance().nextPurchasePaid = true;
    }

    public boolean isReady() {
        // Always ready here; the real client is ready only once startConnection has connected.
        return true;
    }

    public void queryProductDetails(List<String> productIds, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> list = new ArrayList<>();
        for (String id : productIds) {
            PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(id);
            if (item != null) {
                list.add(new ProductDetails(item.payId, item.title, item.des, item.price, "inapp"));
            }
        }
        main.post(() -> listener.onProductDetailsResponse(OK, list));
    }

    /** accountId: the app's own order id, kept in the purchase. */
    public void launchBillingFlow(Activity activity, String productId, String accountId,
            final PurchasesUpdatedListener listener) {
        final int code;
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            if (PayConstant.PayItem.getItemByPayId(productId) == null) {
                code = ITEM_UNAVAILABLE;
            } else if (!nextPurchasePaid) {
                code = USER_CANCELED;
            } else {
                nextPurchasePaid = false;
                purchase = sign(productId, accountId);
                owned.put(purchase.getPurchaseToken(), purchase);
                code = OK;
            }
        }
        final Purchase result = purchase;
        main.post(() -> listener.onPurchasesUpdated(code, result));
    }

    /** The purchases owned and not consumed. */
    public synchronized List<Purchase> queryPurchases() {
        return new ArrayList<>(owned.values());
    }

    /**
     * Removes the purchase at once and answers nothing, unlike consumeAsync, which reports through
     * a listener.
     */
    public synchronized void consume(String purchaseToken) {
        owned.remove(purchaseToken);
    }

    private static Purchase sign(String productId, String accountId) {
        try {
            // The key pair is made once per process, so these signatures verify only against this
            // stub's public key, not the key Google Play signs real purchases with.
            if (storeKey == null) {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                gen.initialize(2048);
                storeKey = gen.generateKeyPair();
            }
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + (++orderCount));
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("obfuscatedAccountId", accountId);
            String data = json.toString();
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(storeKey.getPrivate());
            s.update(data.getBytes());
            return new Purchase(data, Base64.encodeToString(s.sign(), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
