package utils;

import java.util.HashMap;

import app.analytics.FirebaseHelper;
import app.channel.EventReporter;

/** Reports the revenue of each shown ad: the statistics event "ads_revenue" and Firebase's ad revenue event. */
public class RevenueReporter {
    public static final String EVENT_AD_IMPRESSION = "ad_impression";
    private static final RevenueReporter INSTANCE = new RevenueReporter();

    public static RevenueReporter getInstance() {
        return INSTANCE;
    }

    /** One shown ad: its revenue (per impression), platform, zone and the network that served it. */
    public static class RevenueData {
        final double revenue;
        final int platId;
        final String adzCode;
        final String adSource;
        int precision;
        int setId, flowGroupId, rotaId;
        double secondPriceMax, secondPriceBackup;

        public RevenueData(double revenue, int platId, String adzCode, String adSource) {
            this.revenue = revenue;
            this.platId = platId;
            this.adzCode = adzCode;
            this.adSource = adSource;
        }

        /** The price's precision as the network names it: exact, publisher defined or estimated. */
        public void setPrecisionTypeStr(String precision) {
            if ("exact".equalsIgnoreCase(precision) || "precise".equalsIgnoreCase(precision)) {
                this.precision = 3;
            } else if ("publisher_defined".equalsIgnoreCase(precision)) {
                this.precision = 2;
            } else if ("estimated".equalsIgnoreCase(precision)) {
                this.precision = 1;
            } else {
                this.precision = 0;
            }
        }

        public void setRotaMessage(int setId, int flowGroupId, int rotaId) {
            this.setId = setId;
            this.flowGroupId = flowGroupId;
            this.rotaId = rotaId;
        }

        public void setSecond_price_max(double price) {
            secondPriceMax = price;
        }

        public void setSecond_price_backup(double price) {
            secondPriceBackup = price;
        }
    }

    /** A shown ad of the TradPlus mediation. */
    public void reportTradplusAppPurchase(RevenueData data) {
        LogUtil.LogDByDebug("revenue " + data.revenue + " platId " + data.platId + " " + data.adzCode + " source "
                + data.adSource + " rota " + data.setId + "/" + data.flowGroupId + "/" + data.rotaId
                + " second price " + data.secondPriceMax + "/" + data.secondPriceBackup);
        HashMap<String, Object> params = new HashMap<>();
        params.put("adzCode", data.adzCode);
        params.put("platId", data.platId);
        params.put("revenue", data.revenue);
        params.put("ad_source", data.adSource);
        params.put("precision_type", data.precision);
        EventReporter.reportEvent("ads_revenue", params, 1, 4);
        FirebaseHelper.logAdRevenue(EVENT_AD_IMPRESSION, (float) data.revenue, data.platId, data.adzCode,
                data.adSource, data.precision);
    }

    /** A shown ad of the Pangle mediation: reported as the TradPlus ones are. */
    public void reportPangleAppPurchase(RevenueData data) {
        reportTradplusAppPurchase(data);
    }
}
