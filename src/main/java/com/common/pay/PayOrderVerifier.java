/*
 * Sends an order-verification request through PayNetClient and retries it on some failures until
 * it succeeds or a retry limit is reached. verify saves its arguments in fields and posts them. On
 * a network or third-server error code, scheduleRetry makes the main thread call verify again with
 * those fields. The limit depends on whether NetworkMonitor reports a network, and both limits are
 * checked against one shared retryCount.
 */
package com.common.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import app.channel.SettingsStore;
import app.lifecycle.UserAppHelper;
import network.NetworkMonitor;
import paynet.PayLog;
import paynet.PayNetCallback;
import paynet.PayNetClient;
import paynet.VerifyCallback;

import java.util.Map;

public class PayOrderVerifier {

  /**
   * These four fields hold the arguments of the latest verify call so a scheduled retry resends
   * the same request; a new verify call on this instance replaces them.
   */
  private String baseUrl;

  private String action;

  private Map<String, Object> params;

  private VerifyCallback<PayVerifyOrderNoResponse> callback;

  private int retryCount = 0;

  private Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Raises the count first, then waits 6000 ms before calling verify, so the next failure's limit
   * check sees the raised count.
   */
  private void scheduleRetry() {
    retryCount++;
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        verify(baseUrl, action, params, callback);
      }
    }, 1000 * 6);
  }

  public void verify(final String baseUrl, final String action, Map<String, Object> params,
      VerifyCallback<PayVerifyOrderNoResponse> callback) {
    this.baseUrl = baseUrl;
    this.action = action;
    this.params = params;
    this.callback = callback;
    PayNetClient.postParams(params, baseUrl, action,
        new TypeToken<PayVerifyOrderNoResponse>() {
        }.getType(), new PayNetCallback<PayVerifyOrderNoResponse>() {
          @Override
          public void onSuccess(PayVerifyOrderNoResponse netResultBean) {
            // A null result reaches neither callback method.
            if (netResultBean != null) {
              PayLog.log("PayModule-IPayExperience",
                  "request success---baseUrl:" + baseUrl + ",action:" + action + "retryCount:"
                      + retryCount);
              if (PayOrderVerifier.this.callback != null) {
                PayOrderVerifier.this.callback.onVerifySuccess(netResultBean);
              }
            }
          }

          @Override
          public void onFailed(String code, String errorMsg) {
            PayLog.log("PayModule-IPayExperience",
                "request fail--- code = " + code + ", errorMsg = " + errorMsg + "retryCount:"
                    + retryCount);
            // Only these two codes can lead to a retry; any other code is reported to
            // onVerifyFailed at once.
            if (TextUtils.equals(ErrorCode.NET_ERR.code, code) || TextUtils.equals(
                ErrorCode.THIRD_SERVER_PAY_ERR.code, code)) {
              if (NetworkMonitor.getInstance().isNetworkAvailable(UserAppHelper.getApplication())) {
                // With a network, counts 0, 1 and 2 each schedule a retry and the failure seen at
                // 3 is reported, so four requests in all.
                if (retryCount < 3) {
                  scheduleRetry();
                } else {
                  if (PayOrderVerifier.this.callback != null) {
                    PayOrderVerifier.this.callback.onVerifyFailed(code, errorMsg);
                  }
                }
              } else {
                SettingsStore.getInstance().showMessage(UserAppHelper.getCurrentActivity(),
                    UserAppHelper.getApplication().getString(R.string.base_pay_network_error), true);
                // Without a network the message shows on every such failure and the limit rises to
                // 10, checked against the same count, so earlier online retries use up part of it.
                if (retryCount >= 10) {
                  if (PayOrderVerifier.this.callback != null) {
                    PayOrderVerifier.this.callback.onVerifyFailed(code, errorMsg);
                  }
                } else {
                  scheduleRetry();
                }
              }
            } else {
              if (PayOrderVerifier.this.callback != null) {
                PayOrderVerifier.this.callback.onVerifyFailed(code, errorMsg);
              }
            }
          }
        });
  }
}
