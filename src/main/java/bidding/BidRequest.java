/*
 * Holds the parameters of a single bid request in public fields, each with a getter and a setter.
 * Most setters return the same instance so a request can be filled in one chained expression,
 * while the two floor-price flags use void setters; the constructor gives a few fields non-null
 * defaults and the rest keep Java's defaults.
 */
package bidding;

public class BidRequest {
    public String impressionId;
    public String platId;
    public String placementId;
    public String appId;
    public String bidName;
    public String wfName;

    /**
     * The two floor-price flags start false and, unlike the other fields, have setters that return
     * void, so they cannot sit inside a setter chain.
     */
    public boolean isS2s_return_floor_price() {
        return s2s_return_floor_price;
    }

    public void setS2s_return_floor_price(boolean s2s_return_floor_price) {
        this.s2s_return_floor_price = s2s_return_floor_price;
    }

    public boolean isBks_return_floor_price() {
        return bks_return_floor_price;
    }

    public void setBks_return_floor_price(boolean bks_return_floor_price) {
        this.bks_return_floor_price = bks_return_floor_price;
    }

    /**
     * Declared after their accessors but initialised before the constructor body runs; being
     * public, they can also be set directly without the setters.
     */
    public boolean s2s_return_floor_price = false;
    public boolean bks_return_floor_price = false;

    public double bidFloor;
    public String bidFloorCur;
    public int adzType;
    public int materialType;
    public int instl;

    public String sdkVer;
    public int openRtb;
    public String adzTag;
    public String idVal;

    public String token;
    public long timestamp;
    public String zKey;


    /**
     * Only bidFloor, bidFloorCur, adzType and wfName get explicit values here; the other String
     * fields stay null until set, so getWfName returns an empty string on a new object while
     * getBidName, getPlatId and the like return null.
     */
    public BidRequest() {
        bidFloor = 0D;
        bidFloorCur = "";
        adzType = 0;
        wfName = "";
    }

    public String getBidName() {
        return bidName;
    }

    /**
     * Returns this so calls chain, for example new BidRequest().setBidName(a).setWfName(b) yields
     * one object with both names set.
     */
    public BidRequest setBidName(String bidName) {
        this.bidName = bidName;
        return this;
    }

    public String getWfName() {
        return wfName;
    }

    public BidRequest setWfName(String wfName) {
        this.wfName = wfName;
        return this;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public BidRequest setImpressionId(String impressionId) {
        this.impressionId = impressionId;
        return this;
    }

    public String getPlatId() {
        return platId;
    }

    public BidRequest setPlatId(String platId) {
        this.platId = platId;
        return this;
    }

    public String getPlacementId() {
        return placementId;
    }

    public BidRequest setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public BidRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public double getBidFloor() {
        return bidFloor;
    }

    /**
     * Stores the floor as given with no range check or currency conversion; the currency travels
     * separately in bidFloorCur.
     */
    public BidRequest setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
        return this;
    }

    public String getBidFloorCur() {
        return bidFloorCur;
    }

    public BidRequest setBidFloorCur(String bidFloorCur) {
        this.bidFloorCur = bidFloorCur;
        return this;
    }

    public int getAdzType() {
        return adzType;
    }

    /**
     * Any int is accepted; zero is also what the constructor sets.
     */
    public BidRequest setAdzType(int adzType) {
        this.adzType = adzType;
        return this;
    }

    public int getMaterialType() {
        return materialType;
    }

    public BidRequest setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public int getInstl() {
        return instl;
    }

    public BidRequest setInstl(int instl) {
        this.instl = instl;
        return this;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public BidRequest setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    public int getOpenRtb() {
        return openRtb;
    }

    public BidRequest setOpenRtb(int openRtb) {
        this.openRtb = openRtb;
        return this;
    }

    public String getAdzTag() {
        return adzTag;
    }

    public BidRequest setAdzTag(String adzTag) {
        this.adzTag = adzTag;
        return this;
    }

    public String getIdVal() {
        return idVal;
    }

    public BidRequest setIdVal(String idVal) {
        this.idVal = idVal;
        return this;
    }

    public String getToken() {
        return token;
    }

    public BidRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Stored unchanged; no unit is imposed here, so callers must agree on one.
     */
    public BidRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getzKey() {
        return zKey;
    }

    public BidRequest setzKey(String zKey) {
        this.zKey = zKey;
        return this;
    }
}
