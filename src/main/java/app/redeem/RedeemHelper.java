/*
 * Static entry points for redeem operations. Each call looks up the RedeemProvider from
 * ModuleRegistry and forwards its arguments. When no provider is registered, the call does nothing
 * and the callback is never invoked.
 */
package app.redeem;

import com.common.route.redeem.RedeemCallback;
import com.common.route.redeem.RedeemProvider;

import app.lifecycle.ModuleRegistry;

public class RedeemHelper {
    public static void fetchAllInfo(RedeemCallback callback) {
        RedeemProvider p = ModuleRegistry.getInstance().get(RedeemProvider.class); if (p != null) p.redeemGetAllInfo(callback);
    }
    public static void verifyCode(String code, RedeemCallback callback) {
        RedeemProvider p = ModuleRegistry.getInstance().get(RedeemProvider.class); if (p != null) p.redeemVerifyCode(code, callback);
    }
    public static void useCode(String code, String uid, RedeemCallback callback) {
        // Passes the code and uid to redeemOffCode in that order.
        RedeemProvider p = ModuleRegistry.getInstance().get(RedeemProvider.class); if (p != null) p.redeemOffCode(code, uid, callback);
    }
    /** Writes off a code of the gift info infoId. */
    public static void offCode(String infoId, String code, RedeemCallback callback) {
        // Uses the same provider method as useCode, with infoId in the position where useCode
        // passes uid.
        RedeemProvider p = ModuleRegistry.getInstance().get(RedeemProvider.class); if (p != null) p.redeemOffCode(code, infoId, callback);
    }
    public static void getCode(String code, RedeemCallback callback) {
        RedeemProvider p = ModuleRegistry.getInstance().get(RedeemProvider.class); if (p != null) p.redeemGetCode(code, callback);
    }
}
