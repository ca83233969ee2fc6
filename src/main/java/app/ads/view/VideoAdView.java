/*
 * Shows a full-screen video ad on a black backdrop that absorbs touches, and stretches HTML
 * content to the whole view. doVideo creates a fresh VideoController and loads the material,
 * through requestAds when mApiID is 28 or through the controller's own callback otherwise. doVideo
 * must run before showView, which does nothing while the controller is null. showView registers
 * for EventBus events and starts PlayAdsVideoAct or VideoAct, and onVideoSubscribe maps playback
 * events to ad statuses until ON_AD_DESTROY unregisters it.
 */
package app.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.ixnovio.api.act.PlayAdsVideoAct;
import com.ixnovio.api.act.VideoAct;
import com.ixnovio.api.base.BaseView;
import com.ixnovio.api.video.VideoSubscribeEvent;

import app.channel.ValueConverter;

import ad.storage.AdFileUtils;
import ad.storage.AdListener2;
import ad.storage.Logger2;
import ad.storage.VideoLoadTask;

import admanager.AdViewManager;

import advideo.VideoController;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoAdView extends BaseView {
	private static final String ADAPTERTYPE = "video";
	
	/**
	 * Stays null until doVideo calls setVideoController.
	 */
	private VideoController mVideoController;

	public VideoAdView(Context pContext, int pApi, String positionType, String adspaceid,
			AdListener2 listener2) {
		super(pContext, ADAPTERTYPE, pApi, positionType, adspaceid, listener2);
	}

	@Override
	public void addRootView(RelativeLayout relativeLayout) {
		Logger2.LogD(ADAPTERTYPE, "addRootView");
		// 创建rootView的LayoutParams
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootView.setBackgroundColor(Color.BLACK);
		// Consuming every touch keeps taps from reaching the views behind the video.
		rootView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		addView(rootView, p); 
	}
	
	@Override
	public void doVideo(boolean isContainerPlayAds) {
		Logger2.LogD(ADAPTERTYPE, "isContainerPlayAds : " + isContainerPlayAds);
		// A success from either download is reported at once, but a failure is reported only after
		// both downloads are done, and requestResult allows a single report.
		AtomicBoolean videoRequestResult = new AtomicBoolean(false);
		// This is true from the start when there is no second download, so a failed video download
		// reports RequestFail directly.
		AtomicBoolean playRequestResult = new AtomicBoolean(!isContainerPlayAds);
		
		AtomicBoolean requestResult = new AtomicBoolean(false);
		
		setVideoController();
		
		// mApiID为28时由PlayAdsVideoAct展示
		if (mApiID == 28) {
			requestAds(new VideoLoadTask.VideoRequestListener() {
				@Override
				public void onRequestSuccess(String path) {
					Logger2.LogD(ADAPTERTYPE, " video onRequestSuccess path : " + path);
					if (!requestResult.get()) {
						requestResult.set(true);
						setAdStatus(AdStatus.RequestSuccess);
					}
					videoRequestResult.set(true);
				}
	
				@Override
				public void onRequestFailure(String errorMessage) {
					Logger2.LogD(ADAPTERTYPE, " onRequestFailure errorMessage : " + errorMessage);
					// Suppose the video fails while the play request is still running: nothing is
					// sent yet, and the play request's own failure reports RequestFail afterwards.
					if (playRequestResult.get() &&
							!requestResult.get()) {
						requestResult.set(true);
						setAdStatus(AdStatus.RequestFail);
					}
					videoRequestResult.set(true);
				}
			}, data.getVideoVurl());
		} else {
			mVideoController.setVideoStateListener(new VideoController.VideoStateListener() {
				
				@Override
				public void LoadSuccess(Boolean result) {
					setAdStatus(result ? AdStatus.RequestSuccess : AdStatus.RequestFail);
				}
			});
			
			mVideoController.load();
		}
		// A play resource download is added only when isContainerPlayAds is true and mApiID is 28.
		if (isContainerPlayAds && mApiID == 28) {
			requestAds(new VideoLoadTask.VideoRequestListener() {
				@Override
				public void onRequestSuccess(String path) {
					Logger2.LogD(ADAPTERTYPE, "onRequestSuccess path : " + path);
					if (!requestResult.get()) {
						requestResult.set(true);
						setAdStatus(AdStatus.RequestSuccess);
					}
					playRequestResult.set(true);
				}
				@Override
				public void onRequestFailure(String errorMessage) {
					Logger2.LogD(ADAPTERTYPE, " onRequestFailure errorMessage : " + errorMessage);
					// If the play resource fails first, this waits for the video request, whose
					// later failure sees playRequestResult true and reports RequestFail.
					if (videoRequestResult.get() &&
						 !requestResult.get()) {
						requestResult.set(true);
						setAdStatus(AdStatus.RequestFail);
					}
					playRequestResult.set(true);
				}
			}, data.getPlayResUrl());
		}
	}

	@Override
	public RelativeLayout.LayoutParams getHtmlLayoutParams() {
		// HTML content always fills the whole view.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		p.setMargins(0, 0, 0, 0);
		return p;
	}
	
	/**
	 * Delivered on the main thread while registered; for mApiID 28, play, end card and click
	 * events call installApp first.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoSubscribe(VideoSubscribeEvent event) {
		switch (event) {
		case ON_AD_SHOW:
			setAdStatus(AdStatus.ShowAPI, "");
			break;
		case ON_AD_SHOW_FAILURE:
			close();
			break;
		case ON_AD_PLAY:
			if (mApiID == 28) {
				installApp(data);
			}
			setAdStatus(AdStatus.ON_AD_PLAY, "");
			break;
		case PLAY_CHALLENGE_STARTED:
			setAdStatus(AdStatus.PLAY_CHALLENGE_STARTED, "");
			break;
		case PLAY_ENDCARD_SHOWN_WIN:
			if (mApiID == 28) {
				installApp(data);
			}
			setAdStatus(AdStatus.PLAY_ENDCARD_SHOWN_WIN, "");
			break;
		case PLAY_ENDCARD_SHOWN_LOS:
			if (mApiID == 28) {
				installApp(data);
			}
			setAdStatus(AdStatus.PLAY_ENDCARD_SHOWN_LOS, "");
			break;
		case clickEvent:
			if (mApiID == 28) {
				installApp(data);
			}
			setAdStatus(AdStatus.ClickAPI, "");
			break;
		case closeEvent:
			close();
			break;
		case completeEvent:
			setAdStatus(AdStatus.Complete);
			break;
		case ON_AD_DESTROY:
			tryUnregisterEventBus();
			break;
		}
	}

	/**
	 * Pausing and resuming do nothing for this view.
	 */
	public void onPause() {

	}

	public void onResume() {

	}
	
	@Override
	public void removeVideo() {
		Logger2.LogD(ADAPTERTYPE, "removeVideo");
		super.removeVideo();
		// The view is also removed from the AdViewManager singleton.
		AdViewManager.getInstance().removeAdView(VideoAdView.this);
	}

	@Override
	public void setVideoController() {
		mVideoController = new VideoController(ctx);
		mVideoController.setVideoData(data);
	}
	
	@Override
	public void showView() {
		Logger2.LogD(ADAPTERTYPE, "showView mApiID " + mApiID +
				" mVideoController " + mVideoController);
		// Without the controller that doVideo creates, nothing is launched.
		if (mVideoController == null) {
			return;
		}
		// Registering before the launch lets the activity's events reach onVideoSubscribe.
		tryRegisterEventBus();

		if (mApiID == 28) {
			Bundle bundle = new Bundle();
			bundle.putString("videoPath", AdFileUtils.getVideoPath(AdFileUtils.extractFileName(data.getVideoVurl())));
			bundle.putInt("videoDura",data.getVideoVdura());
			bundle.putInt("keep", mVideoController.getKeepTime());
			bundle.putString("title", mVideoController.getTitle());
			bundle.putString("subtitle", mVideoController.getSubhead());
			String playResUrl = AdFileUtils.getVideoPath(AdFileUtils.extractFileName(data.getPlayResUrl()));
			bundle.putString("playResUrl",TextUtils.isEmpty(playResUrl)?playResUrl:"file://" + playResUrl);
			bundle.putInt("clickBtnRedirectStore", data.getClickBtnRedirectStore());
			bundle.putInt("clickBtnDelay",data.getClickBtnDelay());
			bundle.putString("adtype",data.getAdType());
			bundle.putString("iconName",AdFileUtils.extractFileName(data.getIconUrl()));
			String endcardImgUrl = "";
			// Only the cAdRes value of the first videoCadType map is used as the end card.
			if (data.getVideoCadType() != null && !data.getVideoCadType().isEmpty()) {
				String zeroEndcardImgUrl = ValueConverter.toStringOrDefault(((Map) data.getVideoCadType().get(0)).get("cAdRes"), "");
				endcardImgUrl = zeroEndcardImgUrl;
			}
			bundle.putString("cardName",AdFileUtils.extractFileName(endcardImgUrl));
			
			// This tags the launch as VIDEO, where the interstitial view sends INTERSTITAL.
			bundle.putString("adzCode", "VIDEO");
			UserApp.startActivityForResult(ctx, PlayAdsVideoAct.class, false, bundle);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("videoPath", mVideoController.getFilePath());
			bundle.putInt("videoDura",mVideoController.getVideoDura());
			bundle.putSerializable("videoPgtMap",mVideoController.getPgtMap());
			bundle.putSerializable("videoEvtMap",mVideoController.getEvtMap());
			bundle.putString("cadStart", mVideoController.getCadStartFile());
			bundle.putString("cadEnd", mVideoController.getCadEndFile());
			bundle.putString("dpUrl", mVideoController.getDeepLink());
			bundle.putSerializable("dpUrlList",mVideoController.getDeepLinkList());
			bundle.putInt("urlAtt", mVideoController.getUrlAtt());
			bundle.putString("urlAtu", mVideoController.getUrlAtu());
			bundle.putInt("clickPosType", mVideoController.getClickPosType());
			bundle.putSerializable("trackMap", mVideoController.getTrackMap());
			bundle.putString("positionType", positionType);
			bundle.putInt("apiId", mApiID);
			bundle.putString("dlpkg", mVideoController.getDlPkg());
			bundle.putInt("keep", mVideoController.getKeepTime());
			bundle.putString("icon", mVideoController.getIconFile());
			bundle.putString("title", mVideoController.getTitle());
			bundle.putString("subtitle", mVideoController.getSubhead());
			bundle.putString("text", mVideoController.getText());
			bundle.putBoolean("isOffline", mVideoController.isOffline());
			bundle.putString("videoMaterialId", mVideoController.getId());
			bundle.putString("embeddedDownload", mVideoController.getEmbeddedDownload()?"1":"0");
			UserApp.startActivityForResult(ctx, VideoAct.class, false, bundle);
		}	
		//设置信息
		super.showView();
	}
}
