/*
 * Holds one ad as Gson reads it from the "ad" object of the server answer. Fields absent from the
 * JSON keep their initial values: empty strings, adType "image", zero, false, and null lists and
 * maps. BaseView reads it to choose how the ad is built and where clicks, store trips and tracking
 * pings go.
 */
package com.ixnovio.api.base;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad of the API ad server's answer ("ad"): its creative, what it shows (adType "image", "gif",
 * "html", "imgtxt", "txt"; or a video), where a click leads, and the tracking URLs by event.
 */
public class ApiAdData {
    private String id = "";
    private String adType = "image";
    private boolean isVideoAd;
    private boolean apiResponse;
    private int width;
    private int height;
    private String imgUrl = "";
    private String htmlUrl = "";
    private String clickUrl = "";
    private String downPackageName = "";
    private String dpUrl = "";
    private List<String> dpUrlList;
    private int urlAtt;
    private int clickPosType;
    private boolean embeddedDownload;
    private boolean canOnlineInstall;
    private String videoVurl = "";
    private int videoVdura;
    private String playResUrl = "";
    private String iconUrl = "";
    private String title = "";
    private String subhead = "";
    private String text = "";
    private int keep;
    private int clickBtnRedirectStore;
    private int clickBtnDelay;
    /** end cards: {"cAdRes": image URL, "cAdPos": "start" | "end"} */
    private List<Map> videoCadType;
    private HashMap<String, String> pgtMap;
    private HashMap<String, String> evtMap;
    /**
     * Tracking URLs by event; BaseView.track looks up "show", "click" and "close" and skips any
     * event with no entry or an empty URL.
     */
    private HashMap<String, String> trackMap;
    /** read from the ad cache, the server being out of reach */
    private transient boolean offline;

    /**
     * Sent to the listener on success and to the store call as videoMaterialId.
     */
    public String getId() {
        return id;
    }

    public String getAdType() {
        return adType;
    }

    /**
     * True sends prepare() to doVideo and makes show() call showView instead of attaching
     * rootView.
     */
    public boolean getIsVideoAd() {
        return isVideoAd;
    }

    public boolean getApiResponse() {
        return apiResponse;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The file name AdFileUtils.extractFileName takes from this URL names the material in the ad
     * folder and in the image cache.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDownPackageName() {
        return downPackageName;
    }

    public String getDpUrl() {
        return dpUrl;
    }

    public List<String> getDpUrlList() {
        return dpUrlList;
    }

    public int getUrlAtt() {
        return urlAtt;
    }

    public int getClickPosType() {
        return clickPosType;
    }

    /**
     * Passed to the store call as "1" or "0".
     */
    public boolean getEmbeddedDownload() {
        return embeddedDownload;
    }

    public boolean getCanOnlineInstall() {
        return canOnlineInstall;
    }

    public String getVideoVurl() {
        return videoVurl;
    }

    public int getVideoVdura() {
        return videoVdura;
    }

    /**
     * Non-empty marks a video ad with a playable; prepare passes that as doVideo's flag.
     */
    public String getPlayResUrl() {
        return playResUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getText() {
        return text;
    }

    public int getKeep() {
        return keep;
    }

    public int getClickBtnRedirectStore() {
        return clickBtnRedirectStore;
    }

    public int getClickBtnDelay() {
        return clickBtnDelay;
    }

    public List<Map> getVideoCadType() {
        return videoCadType;
    }

    public HashMap<String, String> getPgtMap() {
        return pgtMap;
    }

    public HashMap<String, String> getEvtMap() {
        return evtMap;
    }

    public HashMap<String, String> getTrackMap() {
        return trackMap;
    }

    public boolean isOffline() {
        return offline;
    }

    /**
     * Set by BaseView.fetch, true when the answer came from the cache; being transient, Gson
     * neither reads nor writes it.
     */
    void setOffline(boolean offline) {
        this.offline = offline;
    }
}
