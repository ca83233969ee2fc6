/*
 * Holds one ApiAdData, which must be set with setVideoData before load or any getter runs, and
 * reads everything from it. load queues background downloads through VideoLoadTask, one for each
 * missing file. Each file is named by extractFileName of its URL, which is the same name the
 * getters look up with getVideoPath. The icon and card downloads are not waited for: only the
 * video's result reaches VideoStateListener.LoadSuccess, and with no listener set that result is
 * dropped.
 */
package advideo;

import android.content.Context;
import android.text.TextUtils;

import com.ixnovio.api.base.ApiAdData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.storage.AdFileUtils;
import ad.storage.VideoLoadTask;
import task.BackgroundTask;
import task.TaskExecutor;

/**
 * The material of an API video ad: load() downloads the video, its end cards and its icon into the
 * ad folder (the video decides the result); the getters give the video screen what it shows.
 */
public class VideoController {

    public interface VideoStateListener {
        void LoadSuccess(Boolean result);
    }

    private ApiAdData data;
    private VideoStateListener listener;

    /**
     * The context is neither kept nor used.
     */
    public VideoController(Context ctx) {
    }

    public void setVideoData(ApiAdData data) {
        this.data = data;
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public void load() {
        // The icon URL and each card's cAdRes URL are gathered first; empty URLs and files already
        // in the folder are skipped.
        List<String> extras = new ArrayList<>();
        extras.add(data.getIconUrl());
        if (data.getVideoCadType() != null) {
            for (Map card : data.getVideoCadType()) extras.add(String.valueOf(card.get("cAdRes")));
        }
        for (String url : extras) {
            if (!TextUtils.isEmpty(url) && !AdFileUtils.isImageFileExist(AdFileUtils.extractFileName(url))) {
                download(url, null);
            }
        }
        // There are three outcomes: a video already downloaded reports true at once with no
        // download; a missing video URL reports false; otherwise the download's success or failure
        // decides.
        if (!TextUtils.isEmpty(getFilePath())) {
            report(true);
        } else if (TextUtils.isEmpty(data.getVideoVurl())) {
            report(false);
        } else {
            download(data.getVideoVurl(), new VideoLoadTask.VideoRequestListener() {
                @Override
                public void onRequestSuccess(String path) {
                    report(true);
                }

                @Override
                public void onRequestFailure(String code) {
                    report(false);
                }
            });
        }
    }

    private void report(boolean ok) {
        // Does nothing when no listener was set, so a load without one runs only for its
        // downloads.
        if (listener != null) listener.LoadSuccess(ok);
    }

    private static void download(final String url, final VideoLoadTask.VideoRequestListener l) {
        TaskExecutor.submit(new BackgroundTask("ad-api-video") {
            @Override
            public void execute() {
                // Runs the load task inside this background task; with a null listener, its result
                // is not reported.
                new VideoLoadTask(l, url, AdFileUtils.extractFileName(url)).run();
            }
        });
    }

    private String cardFile(String pos) {
        if (data.getVideoCadType() == null) return "";
        for (Map card : data.getVideoCadType()) {
            Object at = card.get("cAdPos");
            // A card without cAdPos counts as an end card. Example: cards [{cAdPos "start", cAdRes
            // s.jpg}, {cAdRes e.jpg}] give getCadStartFile the path of s.jpg and getCadEndFile the
            // path of e.jpg; the first match wins.
            if (pos.equals(at == null ? "end" : at)) {
                return AdFileUtils.getVideoPath(AdFileUtils.extractFileName(String.valueOf(card.get("cAdRes"))));
            }
        }
        // With no cards, or none at that position, the result is "".
        return "";
    }

    public int getKeepTime() {
        return data.getKeep();
    }

    public String getTitle() {
        return data.getTitle();
    }

    public String getSubhead() {
        return data.getSubhead();
    }

    public String getText() {
        return data.getText();
    }

    /** The downloaded video, "" while it is not in the ad folder. */
    public String getFilePath() {
        return AdFileUtils.getVideoPath(AdFileUtils.extractFileName(data.getVideoVurl()));
    }

    public int getVideoDura() {
        return data.getVideoVdura();
    }

    public HashMap<String, String> getPgtMap() {
        return data.getPgtMap();
    }

    public HashMap<String, String> getEvtMap() {
        return data.getEvtMap();
    }

    public HashMap<String, String> getTrackMap() {
        return data.getTrackMap();
    }

    public String getCadStartFile() {
        return cardFile("start");
    }

    public String getCadEndFile() {
        return cardFile("end");
    }

    public String getDeepLink() {
        return data.getDpUrl();
    }

    public ArrayList<String> getDeepLinkList() {
        // Returns a copy of the deep-link list, or null when the ad has none.
        return data.getDpUrlList() == null ? null : new ArrayList<>(data.getDpUrlList());
    }

    public int getUrlAtt() {
        return data.getUrlAtt();
    }

    public String getUrlAtu() {
        return data.getClickUrl();
    }

    public int getClickPosType() {
        return data.getClickPosType();
    }

    public String getDlPkg() {
        return data.getDownPackageName();
    }

    public String getIconFile() {
        return AdFileUtils.getVideoPath(AdFileUtils.extractFileName(data.getIconUrl()));
    }

    public boolean isOffline() {
        return data.isOffline();
    }

    public String getId() {
        return data.getId();
    }

    public boolean getEmbeddedDownload() {
        return data.getEmbeddedDownload();
    }
}
