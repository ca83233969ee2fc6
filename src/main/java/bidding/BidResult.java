/*
 * Turns a bid response in JSON into one result object through either of two entry points:
 * setS2SBidder reads the first bid of the first seat-bid array, and setBKSBidder reads a flat
 * object whose is_bidder flag picks between a bidding and a waterfall shape. Both keep the price
 * as read in prePrice and divide it by 1000 into price, then fill the payload, bid id or media
 * bean by platform. Parse failures are caught, so fields keep whatever was assigned before them,
 * and both entry points return this.
 */
package bidding;

import android.text.TextUtils;

import com.facebook.biddingkit.bidbean.BidMediaBean;

import app.channel.ValueConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidResult {

    private static final String TAG = "ResultBidder";
    private int platId;
    /**
     * prePrice keeps the price exactly as read; price is derived from it by the entry points and
     * may be scaled further per platform.
     */
    private double prePrice = 0D; // origin price
    private double price = 0D; // price
    private String payLoad = "";
    private String cny = ""; // cny
    private String bidId;
    private String adm = "";
    private String nurl = "";
    private String lurl = "";
    private String burl = "";
    /**
     * Set only by setBKSBidder; after setS2SBidder alone it stays false.
     */
    private boolean isBidder = false;
    private BidMediaBean bidMediaBean;
    private String platformId;
    private String name = "default";
    /**
     * Filled only in the non-bidding branch of setBKSBidder and, unlike price, not divided.
     */
    private double wfPrice = 0D;  //original wf price

    private static void log(String msg) {
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    /**
     * Checks richmedia before image, so an object with both yields media type 1; with neither, the
     * bean is left as it was. The bean is created before its fields are read, so a JSONException
     * midway leaves a partly filled bean in place.
     */
    private void parseBidMediaBean(JSONObject jsonObject) {
        if (jsonObject == null) return;
        JSONObject mediadata;
        JSONObject imageAdapter;
        JSONObject image;
        try {
            if (jsonObject.has("richmedia")) {
                bidMediaBean = new BidMediaBean();
                bidMediaBean.setMediaType(1);
                JSONObject richmediaObj = jsonObject.getJSONObject("richmedia");
                mediadata = richmediaObj.getJSONObject("mediadata");
                bidMediaBean.setMediaContent(mediadata.getString("content"));
                bidMediaBean.setW(mediadata.getInt(""));
                bidMediaBean.setH(mediadata.getInt(""));

                // Trackers come from the richmedia object itself, not from its mediadata child.
                setImpressiontrackers(richmediaObj);
                setClicktrackers(richmediaObj);
            } else if (jsonObject.has("image")){
                bidMediaBean = new BidMediaBean();
                bidMediaBean.setMediaType(2);

                imageAdapter = jsonObject.getJSONObject("image");
                image = imageAdapter.getJSONObject("img");
                bidMediaBean.setImgUrl(image.getString("url"));
                bidMediaBean.setW(image.getInt(""));
                bidMediaBean.setH(image.getInt(""));
                bidMediaBean.setCtaUrl(image.getString("ctaurl"));

                setImpressiontrackers(imageAdapter);
                setClicktrackers(imageAdapter);
            }
        } catch (JSONException jsonException) {
        }
    }

    /**
     * An empty or missing array leaves the bean's click trackers untouched; otherwise empty
     * entries are dropped, so ["a", "", "b"] becomes [a, b]. Relies on bidMediaBean having been
     * created by parseBidMediaBean first.
     */
    private void setClicktrackers(JSONObject adapterObj) {
        JSONArray jArray;
        try {
            jArray = adapterObj.getJSONArray("clicktrackers");
            if (jArray.length() == 0) return;
            List<String> clicktrackers = new ArrayList<>();
            String str;
            for (int i = 0; i < jArray.length(); i++) {
                str = (String) jArray.get(i);
                if (!TextUtils.isEmpty(str)) {
                    clicktrackers.add(str);
                }
            }
            bidMediaBean.setClicktrackers(clicktrackers);
        } catch (JSONException jsonException) {
        }
    }

    /**
     * Same filtering as setClicktrackers, applied to the impression tracker array.
     */
    private void setImpressiontrackers(JSONObject adapterObj) {
        JSONArray jArray;
        try {
            jArray = adapterObj.getJSONArray("impressiontrackers");
            if (jArray.length() == 0) return;
            List<String> impressiontrackers = new ArrayList<>();
            String str;
            for (int i = 0; i < jArray.length(); i++) {
                str = (String) jArray.get(i);
                if (!TextUtils.isEmpty(str)) {
                    impressiontrackers.add(str);
                }
            }
            bidMediaBean.setImpressiontrackers(impressiontrackers);
        } catch (JSONException jsonException) {
        }
    }

    public String getAdm() {
        return adm;
    }

    public String getBurl() {
        return burl;
    }

    public String getLurl() {
        return lurl;
    }

    public String getNurl() {
        return nurl;
    }

    public int getPlatId() {
        return platId;
    }

    public double getPrePrice() {
        return prePrice;
    }

    public double getPrice() {
        return price;
    }

    public String getCny() {
        return cny;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public String getPlatformId() {
        return platformId;
    }

    /**
     * Only the first seat bid and its first bid are read. Price divides by 1000, so a price of
     * 2500 becomes 2.5, and a missing price gives 0.
     */
    public BidResult setS2SBidder(JSONObject jsonObject) {
        double tempPrice;
        try {
            // parse result
            platId = jsonObject.getInt("platId");
            JSONArray seatbids = jsonObject.getJSONArray("");
            JSONObject seatbid = seatbids.getJSONObject(0);
            JSONArray bids = seatbid.getJSONArray("");
            JSONObject bid = bids.getJSONObject(0);
            platformId = bid.getString("");
            prePrice = bid.optDouble("price", 0);
            tempPrice = prePrice / 1000;
            price = tempPrice;
            if (bid.has("")) {
                adm = bid.optString("");
            }
            if (bid.has("nurl")) {
                nurl = bid.optString("nurl");
            }
            if (bid.has("lurl")) {
                lurl = bid.optString("lurl");
            }
            if (bid.has("burl")) {
                burl = bid.optString("burl");
            }
            // Per-platform extras: some platforms take a payload from the bid or the top-level
            // object, one takes a bid id and one a media bean; other platforms get none.
            if (platId == 7 || platId == 3 || platId == 168) {
                payLoad = bid.getString("");
            }else if (platId == 31) {
                parseBidMediaBean(jsonObject.getJSONArray("").getJSONObject(0));
            } else if (platId == 15) {
                payLoad = jsonObject.getString("");
            } else if (platId == 163) {
                bidId = bid.optString("");
            } else if (platId == 52) {
                // Platform 52 divides a second time, so 2500 becomes 2.5 and then 0.025.
                price = tempPrice / 100.0;
                payLoad = bid.getString("");
            } else if (platId == 217) {
                payLoad = bid.optString("");
            }
        } catch (Exception e) {
        }
        return this;
    }

    public double getWfPrice() {
        return wfPrice;
    }

    public boolean isBidder() {
        return isBidder;
    }

    public String getName() {
        return name;
    }

    /**
     * A bidding entry sets platId from a string, defaulting to 0 when it does not convert, and
     * price as prePrice / 1000; a non-bidding entry only sets name, wfPrice and cny, leaving price
     * at 0.
     */
    public BidResult setBKSBidder(JSONObject jsonObject) {
        try {
            this.isBidder = jsonObject.optBoolean("is_bidder", false);
            if (isBidder) {
                platId = ValueConverter.toIntOrDefault(jsonObject.optString(""),0);
                prePrice = jsonObject.optDouble("price", 0);
                price = prePrice / 1000d;
                cny = jsonObject.optString("cur");
                platformId = jsonObject.optString("");
                // getJSONObject throws when sdk_rendering_data is absent; the catch then leaves
                // payLoad empty while price and the other fields above are already set.
                JSONObject sdkData  = jsonObject.getJSONObject("sdk_rendering_data");
                payLoad = sdkData.optString("bid_payload");
            } else {
                this.name = jsonObject.optString("name", "default");
                this.wfPrice = jsonObject.optDouble("price", 0d);
                this.cny = jsonObject.optString("cur", "");
            }
        } catch (Exception e) {
        }
        return this;
    }

    public BidMediaBean getBidMediaBean() {
        return bidMediaBean;
    }

    public String getBidId() {
        return bidId;
    }
}
