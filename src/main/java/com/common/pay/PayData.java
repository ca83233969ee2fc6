/*
 * One row of the PaySqliteHelper table: status holds a PayStatus code, and orderNum is the row's
 * key.
 */
package com.common.pay;

import java.io.Serializable;

/** One local order record. */
public class PayData implements Serializable {

    public String orderNum;
    public String uid;
    public String productId;
    public int currencyId;
    public String channelType;
    public int status;
    public String msg;
}
