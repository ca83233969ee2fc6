/* Stand-in for the Facebook bidding kit's bid media bean: holds a bid's creative (rich media or image). */
package com.facebook.biddingkit.bidbean;

import java.util.List;

public class BidMediaBean {
    private int mediaType;
    private String mediaContent;
    private String imgUrl;
    private String ctaUrl;
    private int w;
    private int h;
    private List<String> impressiontrackers;
    private List<String> clicktrackers;

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setCtaUrl(String ctaUrl) {
        this.ctaUrl = ctaUrl;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setImpressiontrackers(List<String> impressiontrackers) {
        this.impressiontrackers = impressiontrackers;
    }

    public void setClicktrackers(List<String> clicktrackers) {
        this.clicktrackers = clicktrackers;
    }
}
