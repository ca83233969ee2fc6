/*
 * Shows an interstitial ad as a centered panel over a translucent black full-screen backdrop that
 * absorbs touches. Image, GIF and HTML creatives are fitted inside 80% of the screen width and
 * height while keeping their aspect ratio. Text and image-text creatives are rejected with a
 * request failure. doVideo must run before showView, because doVideo creates the VideoController
 * that showView checks. showView registers for EventBus playback events and launches a full-screen
 * activity, and onVideoSubscribe turns those events into ad statuses until ON_AD_DESTROY
 * unregisters it.
 */
package app.ads.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.ixnovio.api.act.PlayAdsVideoAct;
import com.ixnovio.api.act.VideoAct;
import com.ixnovio.api.base.BaseView;
import com.ixnovio.api.video.VideoSubscribeEvent;

import app.channel.ValueConverter;

import ad.storage.AdFileUtils;
import ad.storage.AdListener2;
import ad.storage.DeviceUtil;
import ad.storage.Logger2;
import ad.storage.VideoLoadTask;

import admanager.AdViewManager;

import advideo.VideoController;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InterstitialAdView extends BaseView {
	private static final String ADAPTERTYPE = "itst";
	/**
	 * Created anew by every doVideo call through setVideoController; while it is null, showView
	 * returns without doing anything.
	 */
	private VideoController mVideoController;
	private int mClsPosition = 0; //关闭按钮位置； 1:内部右上角  2:外部右上角  其他:默认
	/**
	 * Set by setClsBtn; only values above 10 replace the base close button width.
	 */
	private int mWidth = 0;  //关闭按钮大小

	public InterstitialAdView(Context pContext, int pApi, String positionType, String adspaceid,
			AdListener2 listener2) {
		super(pContext, ADAPTERTYPE, pApi, positionType, adspaceid, listener2);
	}
	
	@Override
	public void addImages(Bitmap bitmap) {
		// ctx is cast to Activity, so this view must be built with an Activity context; nothing is
		// added once that activity is finishing.
		if (ctx != null && (!((Activity) ctx).isFinishing())) {
			Logger2.LogD(ADAPTERTYPE, "图片广告获取成功,开始填充图片广告");
			// 获取图片宽高
			final int originalWidth = bitmap.getWidth();
			final int originalHeight = bitmap.getHeight();
			
			// 计算目标大小
			final int normalWidth = (int) (DeviceUtil.getDeviceSceenWidth(ctx) * 0.8);
			final int normalHeight = (int) (DeviceUtil.getDeviceSceenHeight(ctx) * 0.8);
			int targetWidth = normalWidth;
			int targetHeight = normalHeight;
			// 计算缩放后的大小
			float scaleWidth = targetWidth / (float) originalWidth;
			float scaleHeight = targetHeight / (float) originalHeight;
			// If scaling to the box width would make the height reach or pass the box height, the
			// height scale is used for both sides; otherwise the width scale is. A 600x400 image
			// gives scaleWidth 1.44, and 1.44*400=576 is under 1536, so it is shown at 864x576.
			if (!(scaleWidth * originalHeight < targetHeight)) {
				scaleWidth = scaleHeight;
			} else {
				scaleHeight = scaleWidth;
			}
			targetWidth = (int) (originalWidth * scaleWidth);
			targetHeight = (int) (originalHeight * scaleHeight);
			// 创建imageView的LayoutParams,imageView的大小为target
			final RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(targetWidth, targetHeight);
			p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			p.setMargins(0, 0, 0, 0);
			final ImageView imageview = new ImageView(ctx);
			// 将图片传递给imageView
			imageview.setImageBitmap(bitmap);
			// 设置imageView的scaletype为fit_xy,这样可以完全填充imageView,而不产生黑边
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			imageview.setId(100);
			imageview.setPadding(0, 0, 0, 0);
			rootView.addView(imageview, p);
			// The logo is only added when getApiResponse is false.
			if (!data.getApiResponse()) {
				addLogo(imageview);
			}
			addAdsFont();
			// 关闭按钮
			addCloseButton(imageview);
			// 点击效果
			imageview.setOnTouchListener(onTouchListener);
			super.addImages(null);
		}
	}
	
	/**
	 * Stores the close button position and size; they only matter when getCloseButtomType,
	 * getCloseBtnWidth and getCloseBtnHeight are read, so set them before that.
	 */
	public void setClsBtn(int position, int bw) {
		mClsPosition = position;
		mWidth = bw;
	}
	
	@Override
	public void addRootView(RelativeLayout relativeLayout) {
		// 创建rootView的LayoutParams
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootView.setBackgroundColor(Color.parseColor("#B0000000"));
		// 设置rootView的点击事件
		rootView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Android throws IllegalStateException when a view that still has a parent is added
		// elsewhere, so rootView is detached first if the layout is built again.
		if (rootView != null && rootView.getParent() != null) {
			ViewGroup viewGroup = (ViewGroup) rootView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(rootView);
			}
		}
		Logger2.LogD(ADAPTERTYPE, "addRootView rootView " + rootView);
		addView(rootView, p); 
	}
	
	@Override
	public RelativeLayout.LayoutParams getHtmlLayoutParams() {
		// Video ads keep the base layout; other HTML creatives use the declared size, or 480x700
		// when either side is zero or negative.
		if (!data.getIsVideoAd()) {
			//默认宽高
			int wx = data.getWidth();
			int hx = data.getHeight();
			if (wx <= 0 || hx <= 0){
				wx = 480;
				hx = 700;
			}
			// 计算目标大小
			final int normalWidth = (int) (DeviceUtil.getDeviceSceenWidth(ctx) * 0.8);
			final int normalHeight = (int) (DeviceUtil.getDeviceSceenHeight(ctx) * 0.8);
			int targetWidth = normalWidth;
			int targetHeight = normalHeight;
			// 计算缩放后的大小
			float scaleWidth = targetWidth / (float) wx;
			float scaleHeight = targetHeight / (float) hx;
			// This is the same fit rule as in addImages: with an 864x1536 box, 480x700 gives
			// scaleWidth 1.8, and 1.8*700=1260 is under 1536, so the webview is 864x1260.
			if (!(scaleWidth * hx < targetHeight)) {
				scaleWidth = scaleHeight;
			} else {
				scaleHeight = scaleWidth;
			}
			targetWidth = (int) (wx * scaleWidth);
			targetHeight = (int) (hx * scaleHeight);
			
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(targetWidth, targetHeight);
			p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			p.setMargins(0, 0, 0, 0);
			Logger2.LogD(ADAPTERTYPE, "html webview size:" + targetWidth + "-" + targetHeight);
			return p;
		}
		return super.getHtmlLayoutParams();
	}
	
	@Override
	public void doImageTxt(Bitmap bitmap) {
		setAdStatus(AdStatus.RequestFail, "插屏暂不支持使用图文拼装广告");
	}
	
	@Override
	public void doTxt() {
		setAdStatus(AdStatus.RequestFail, "插屏暂不支持使用文本拼装广告");
	}
	
	@Override
	public void doVideo(boolean isContainerPlayAds) {
		Logger2.LogD(ADAPTERTYPE, "isContainerPlayAds : " + isContainerPlayAds);
		// Together these flags report success as soon as either download succeeds, and failure
		// only after both have finished without success; requestResult ensures that only one
		// status is ever sent.
		AtomicBoolean videoRequestResult = new AtomicBoolean(false);
		// This starts true when no play resource is fetched, so a failed video download alone is
		// enough to report failure.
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
					// Failure waits for the other request. If the video fails while
					// playRequestResult is still false, nothing is reported; the later play
					// failure then sees videoRequestResult true and reports RequestFail.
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
		// A second request, for the play resource URL, exists only when isContainerPlayAds is true
		// and mApiID is 28.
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
	public RelativeLayout.LayoutParams getGifParams(byte[] bytes) {
		// 解码获得Bitmap
		final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (bitmap == null) {
			return null;
		}
		// 获取图片宽高
		final int originalWidth = bitmap.getWidth();
		final int originalHeight = bitmap.getHeight();
		Logger2.LogD(ADAPTERTYPE, "width : " + originalWidth + " height : " + originalHeight);
		
		// 计算目标大小
		final int normalWidth = (int) (DeviceUtil.getDeviceSceenWidth(ctx) * 0.8);
		final int normalHeight = (int) (DeviceUtil.getDeviceSceenHeight(ctx) * 0.8);
		int targetWidth = normalWidth;
		int targetHeight = normalHeight;
		// 计算缩放后的大小
		float scaleWidth = targetWidth / (float) originalWidth;
		float scaleHeight = targetHeight / (float) originalHeight;
		if (!(scaleWidth * originalHeight < targetHeight)) {
			scaleWidth = scaleHeight;
		} else {
			scaleHeight = scaleWidth;
		}
		targetWidth = (int) (originalWidth * scaleWidth);
		targetHeight = (int) (originalHeight * scaleHeight);
		// 创建imageView的LayoutParams,imageView的大小为target
		final RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(targetWidth, targetHeight);
		p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		p.setMargins(0, 0, 0, 0);
		return p;
	}
	
	
	/**
	 * Runs on the main thread from the moment showView registers until ON_AD_DESTROY. For mApiID
	 * 28, play, end card and click events also call installApp before the status is set.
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
	
	@Override
	public void removeVideo() {
		Logger2.LogD(ADAPTERTYPE, "removeVideo");
		super.removeVideo();
		// Besides the base cleanup, the view is dropped from the AdViewManager singleton.
		AdViewManager.getInstance().removeAdView(InterstitialAdView.this);
	}
	@Override
	public BaseView.CloseButtomType getCloseButtomType() {
		// Positions 1 and 2 select the top-right button inside or outside the ad; 0 and any other
		// value keep the base type.
		switch (mClsPosition){
		case 0:
			return super.getCloseButtomType();
		case 1: //可点击区域内右上角
			return  BaseView.CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
		case 2://可点击区域外右上角
			return  BaseView.CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW;
		default:
			return super.getCloseButtomType();
		}
	}
	
	public int getCloseBtnWidth() {
		// Widths of 10 or less, including the default 0, fall back to the base width.
		if (mWidth > 10) {
			return (int)mWidth;
		}
		return super.getCloseBtnWidth();
	}
	
	
	public int getCloseBtnHeight() {
		// The height follows getCloseBtnWidth, so the same threshold of 10 applies.
		if (mClsPosition == 1 ){ //内部右上则为正方形
			return getCloseBtnWidth();
		} else if (mClsPosition == 2){ //外部右上则按32:53的比例
			// The arithmetic is integer: a width of 40 gives 40*53=2120, and 2120/32 is 66.
			return (int) (getCloseBtnWidth() * 53 / 32);
		}
		return super.getCloseBtnHeight();
	}
	@Override
	public void setVideoController() {
		// Each call replaces any earlier controller with one bound to the current data.
		mVideoController = new VideoController(ctx);
		mVideoController.setVideoData(data);
	}
	
	@Override
	public void showView() {
		Logger2.LogD(ADAPTERTYPE, "showView mApiID " + mApiID +
				" mVideoController " + mVideoController);
		// Nothing is shown until doVideo has run and created the controller.
		if (mVideoController == null) {
			return;
		}
		// Registration happens before the activity starts, so its playback events reach
		// onVideoSubscribe.
		tryRegisterEventBus();
		if (mApiID == 28) {
			Bundle bundle = new Bundle();
			// For mApiID 28 the activity gets local paths built from the file names in the
			// creative URLs.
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
			// The end card comes from the cAdRes value of the first videoCadType map; with no
			// entries, cardName is built from an empty string.
			if (data.getVideoCadType() != null && !data.getVideoCadType().isEmpty()) {
				String zeroEndcardImgUrl = ValueConverter.toStringOrDefault(((Map) data.getVideoCadType().get(0)).get("cAdRes"), "");
				endcardImgUrl = zeroEndcardImgUrl;
			}
			bundle.putString("cardName",AdFileUtils.extractFileName(endcardImgUrl));
			
			bundle.putString("adzCode", "INTERSTITAL");
			UserApp.startActivityForResult(ctx, PlayAdsVideoAct.class, false, bundle);
		} else {
			// Other ids pass the VideoController's loaded material to VideoAct; embeddedDownload
			// is sent as the string 1 or 0.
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
