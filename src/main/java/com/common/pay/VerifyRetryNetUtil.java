/*
 * Posts a verification bean through PayBeanClient and, on a network error, retries it through a
 * Handler message until a countdown runs out. On NET_ERR retryRequest puts the type and callback
 * in the message object and the bean, URL, action and lowered count in its Bundle. It then sends
 * the message with a 6000 ms delay. RetryHandler unpacks these and calls retryRequest again, so
 * each attempt runs the same code with one less count. Other error codes and the end of the
 * countdown go to onVerifyFailed.
 */
package com.common.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.channel.SettingsStore;
import app.lifecycle.UserAppHelper;
import network.NetworkTypeUtil;
import paynet.PayBeanClient;
import paynet.PayLog;
import paynet.PayNetCallback;
import paynet.PayNetClient;
import paynet.VerifyCallback;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

public class VerifyRetryNetUtil {

  private static final VerifyRetryNetUtil INSTANCE = new VerifyRetryNetUtil();
  private RetryHandler retryHandler;

  /**
   * Built with the no-argument Handler constructor, so it runs messages on the Looper of the
   * thread that first calls retryRequest; that thread must have a Looper.
   */
  private static class RetryHandler extends Handler {

    private WeakReference<VerifyRetryNetUtil> outerRef;

    public RetryHandler(VerifyRetryNetUtil instance) {
      outerRef = new WeakReference<>(instance);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Only messages with the code set in retryRequest are handled, and the Bundle keys read here
      // must match the ones written there.
      if (msg.what == 2748) {
        Object[] payload = (Object[]) msg.obj;
        Type type = (Type) payload[0];
        @SuppressWarnings("unchecked")
        VerifyCallback<PayVerifyOrderNoResponse> retryCallback =
            (VerifyCallback<PayVerifyOrderNoResponse>) payload[1];
        Bundle bundle = msg.getData();
        Serializable bean = bundle.getSerializable("bean");
        String baseUrl = bundle.getString("baseUrl");
        String action = bundle.getString("action");
        int delayTimes = bundle.getInt("delayTimes");
        VerifyRetryNetUtil instance = outerRef.get();
        if (instance == null) {
          PayLog.log(PayNetClient.TAG, "COMVerifyRetryNetUtil---instance is null");
          return;
        }
        // Sends again with the lowered count, using the callback stored in the message.
        instance.retryRequest(bean, baseUrl, action, type, delayTimes,
            retryCallback);
      }
    }
  }

  public static VerifyRetryNetUtil getInstance() {
    return INSTANCE;
  }

  private VerifyRetryNetUtil() {
  }

  /**
   * delayTimes is the number of retries still allowed, with a stop point that differs by branch in
   * onFailed; bean must be Serializable once a retry is scheduled, or the cast when filling the
   * Bundle throws.
   */
  public void retryRequest(final Object bean, final String baseUrl, final String action,
      final Type type,
      final int delayTimes, final VerifyCallback<PayVerifyOrderNoResponse> callback) {
    if (null == retryHandler) {
      retryHandler = new RetryHandler(INSTANCE);
    }

    PayLog.log(PayNetClient.TAG,
        "COMVerifyRetryNetUtil---postDelay---baseUrl:" + baseUrl + ",action:" + action
            + ",delayTimes:"
            + delayTimes);
    PayBeanClient.postBean(bean, baseUrl, action, type,
        new PayNetCallback<PayVerifyOrderNoResponse>() {

          @Override
          public void onSuccess(PayVerifyOrderNoResponse netResultBean) {
            PayLog.log(PayNetClient.TAG,
                "COMVerifyRetryNetUtil---postDelay---success---baseUrl:" + baseUrl + ",action:"
                    + action + ",delayTimes:" + delayTimes);
            if (null != callback) {
              callback.onVerifySuccess(netResultBean);
            }
          }

          @Override
          public void onFailed(String code, String errorMsg) {
            PayLog.log(PayNetClient.TAG,
                "COMVerifyRetryNetUtil---postDelay---onFailed---baseUrl:" + baseUrl + ",action:"
                    + action + ",delayTimes:" + delayTimes + ",code:" + code + ",errorMsg:"
                    + errorMsg);
            if (ErrorCode.NET_ERR.code.equals(code)) {
              String networkStatus = NetworkTypeUtil.getNetworkType(UserAppHelper.getApplication());

              // The network type is read again on each failure, so one countdown can move between
              // the two branches below.
              if (networkStatus.equals("")) {
                SettingsStore.getInstance()
                    .showMessage(UserAppHelper.getCurrentActivity(),
                        UserAppHelper.getApplication()
                            .getString(R.string.base_pay_network_error),
                        true);

                // With an empty network type, retries go on while the count is above 0: starting
                // at 3 sends counts 2, 1 and 0, and the failure at 0 is reported, four attempts in
                // all.
                if (delayTimes > 0) {
                  Message message = Message.obtain();
                  message.what = 2748;
                  message.obj = new Object[] {type, callback};
                  Bundle bundle = new Bundle();
                  bundle.putSerializable("bean", (Serializable) bean);
                  bundle.putString("baseUrl", baseUrl);
                  bundle.putString("action", action);
                  bundle.putInt("delayTimes", delayTimes - 1);
                  message.setData(bundle);
                  retryHandler.sendMessageDelayed(message, 1000 * 6);
                } else {
                  if (null != callback) {
                    callback.onVerifyFailed(code, errorMsg);
                  }
                }
              } else {
                // Otherwise retries stop once the count reaches 7: starting at 10 sends 9, 8 and 7
                // and reports the failure at 7, while a start of 7 or less fails at once.
                if (delayTimes > 7) {
                  Message message = Message.obtain();
                  message.what = 2748;
                  message.obj = new Object[] {type, callback};
                  Bundle bundle = new Bundle();
                  bundle.putSerializable("bean", (Serializable) bean);
                  bundle.putString("baseUrl", baseUrl);
                  bundle.putString("action", action);
                  bundle.putInt("delayTimes", delayTimes - 1);
                  message.setData(bundle);
                  retryHandler.sendMessageDelayed(message, 1000 * 6);
                } else {
                  if (null != callback) {
                    callback.onVerifyFailed(code, errorMsg);
                  }
                }
              }
            } else {
              if (null != callback) {
                callback.onVerifyFailed(code, errorMsg);
              }
            }
          }
        });
  }
}
