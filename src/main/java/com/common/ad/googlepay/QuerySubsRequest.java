/*
 * Holds the body of a subscription status query: the package, a list of token and subscription id
 * pairs, and app and device fields, each set by its own setter. Only setters appear here, so the
 * fields are written and never read in this class. setDbtId and setAppId write the same field, so
 * whichever runs last wins.
 */
package com.common.ad.googlepay;

import java.io.Serializable;
import java.util.List;

/** The legacy subscription status query. */
public class QuerySubsRequest {

    private String pkg;
    private List<QueryItem> spList;
    private String dbtId;
    private String gameId;
    private String appVer;
    private String chnl;
    private String model;
    private String osVer;
    private String deviceId;
    private String instVer;

    /**
     * One subscription to check. PayManagerTemplate builds it from the owned purchase's token and
     * the product id, then reports the answer's SubState whose subscriptionId equals that product
     * id.
     */
    public static class QueryItem implements Serializable {
        private final String purchaseToken;
        private final String subscriptionId;

        public QueryItem(String purchaseToken, String subscriptionId) {
            this.purchaseToken = purchaseToken;
            this.subscriptionId = subscriptionId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public String getSubscriptionId() {
            return subscriptionId;
        }
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setSpList(List<QueryItem> spList) {
        this.spList = spList;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    /** The app id travels in the same field as dbtId. */
    public void setAppId(String appId) {
        this.dbtId = appId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }
}
