/*
 * Lazily created singleton that forwards each payment-record operation to the PaySqliteHelper
 * instance for the given Context, and joins the order numbers of two record queries into one
 * comma-separated string.
 */
package com.common.pay;

import android.content.Context;
import android.text.TextUtils;

import app.lifecycle.UserAppHelper;

import java.util.ArrayList;
import java.util.List;

public class PayRecordStore {

  private static volatile PayRecordStore instance;

  private PayRecordStore() {
  }

  /**
   * Double-checked locking: the volatile field lets the unlocked first check see a fully built
   * instance, and the second check inside the lock stops two threads from each creating one.
   */
  public static PayRecordStore getInstance() {
    if (instance == null) {
      synchronized (PayRecordStore.class) {
        if (instance == null) {
          instance = new PayRecordStore();
        }
      }
    }
    return instance;
  }

  public void saveRecord(Context mContext, PayData payData) {
    PaySqliteHelper.getInstance(mContext).savePayData(payData);
  }

  public void updateStatus(Context mContext, String orderNum, PaySqliteHelper.PayStatus payStatus,
      String msg) {
    PaySqliteHelper.getInstance(mContext).changeStatus(orderNum, payStatus, msg);
  }

  public void insertRecord(Context mContext, String orderNum, PaySqliteHelper.PayStatus payStatus,
      String uid, String productId, int currencyId, String channelType) {
    PaySqliteHelper.getInstance(mContext)
        .insertPayData(orderNum, payStatus, uid, productId, currencyId, channelType);
  }

  public List<PayData> queryPayDataByUser(Context mContext, String uid) {
    return PaySqliteHelper.getInstance(mContext).selectByUser(uid);
  }

  public List<PayData> queryPayDataList(Context mContext, String orderNum) {
    return PaySqliteHelper.getInstance(mContext).selectByOrderNum(orderNum);
  }

  public List<PayData> queryPendingPayData(Context mContext) {
    return PaySqliteHelper.getInstance(mContext).selectPending();
  }

  /**
   * Takes no Context and uses the application from UserAppHelper instead.
   */
  public void deleteRecord(String orderNum) {
    PaySqliteHelper.getInstance(UserAppHelper.getApplication()).deleteByOrderNum(orderNum);
  }

  public void clearRecords(Context mContext) {
    PaySqliteHelper.getInstance(mContext).deleteAll();
  }

  public void updateWithCallback(Context mContext, String orderNum,
      PaySqliteHelper.UpdateListener listener) {
    PaySqliteHelper.getInstance(mContext).updateByOrderNum(orderNum, listener);
  }

  /**
   * Returns the order numbers of the undealt records followed by the pending ones, or an empty
   * string when both queries return nothing; nothing removes duplicates, so an order found by both
   * queries is written twice.
   */
  public String getUnsentOrderNums(Context mContext) {
    List<PayData> undealdatas = new ArrayList<>();
    undealdatas.addAll(PaySqliteHelper.getInstance(mContext).selectUndealt());
    undealdatas.addAll(PaySqliteHelper.getInstance(mContext).selectPending());
    if (undealdatas.size() > 0) {
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < undealdatas.size(); i++) {
        PayData data = undealdatas.get(i);
        // Empty order numbers and ones equal to this fixed literal are skipped; for example orders
        // A, empty, B give "A,B".
        if (!TextUtils.isEmpty(data.orderNum) && !"1000000000000000000000000".equals(
            data.orderNum)) {
          // A comma goes before each order number after the first one written.
          if (builder.length() > 0) {
            builder.append(",");
          }
          builder.append(data.orderNum);
        }
      }
      return builder.toString();
    }
    return "";
  }
}
