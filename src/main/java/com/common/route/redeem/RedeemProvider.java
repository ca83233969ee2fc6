package com.common.route.redeem;

/** Redeem-code service, looked up in the module registry by RedeemHelper. */
public interface RedeemProvider {
    void redeemGetAllInfo(RedeemCallback callback);

    void redeemVerifyCode(String code, RedeemCallback callback);

    void redeemOffCode(String code, String id, RedeemCallback callback);

    void redeemGetCode(String infoId, RedeemCallback callback);
}
