/* Stand-in for the price info of a Pangle ad: the network that filled, its placement and revenue. */
package com.bytedance.sdk.openadsdk.api.model;

public class PAGAdEcpmInfo {
    private final String adnName;
    private final String placement;
    private final String adUnit;
    private final String revenue;
    private final String adFormat;

    public PAGAdEcpmInfo(String adnName, String placement, String adUnit, String revenue, String adFormat) {
        this.adnName = adnName;
        this.placement = placement;
        this.adUnit = adUnit;
        this.revenue = revenue;
        this.adFormat = adFormat;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getPlacement() {
        return placement;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getRevenue() {
        return revenue;
    }

    /** The price per thousand impressions. */
    public String getCpm() {
        try {
            return String.valueOf(Double.parseDouble(revenue) * 1000);
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /**
     * Currency, precision and bidding type are fixed values in this stub, whereas the Pangle SDK
     * reports them for each ad.
     */
    public String getCurrency() {
        return "USD";
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getPrecision() {
        return "exact";
    }

    public String getBiddingType() {
        return "waterfall";
    }

    @Override
    public String toString() {
        return adnName + " " + placement + " " + revenue;
    }
}
