/*
 * Wraps the Mintegral server-to-server bidding interstitial in the shared interstitial adapter
 * base. The calls run in order. preLoadBid builds a BidRequest from the comma-separated ad ids and
 * the SDK buyer uid. onBidResult stores the returned bid and its payload. startRequestAd creates
 * the SDK handler on the UI thread and loads it from that payload. The listener turns SDK events
 * into the base class's notify calls, and startShowAd shows the ad once the bid is ready. The
 * handler, payload and unit id are fields shared across these steps, so preLoadBid and onBidResult
 * must run before startRequestAd for a load to start.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import app.channel.ValueConverter;
import bidding.BidRequest;
import bidding.BidResult;
import core.BaseInterstitialAdapter2;
import adcore.MintegralSdkManager;
import config.AdEventListener;
import config.InterstitialConfig;
import callbacks.InterstitialParams;
import utils.LogUtil;

import java.util.Map;

public class MintegralS2SInterstitialAdapter extends BaseInterstitialAdapter2 {

	private String mUnitid, mAppid, mPayload;
	public final static int ADPLAT_S2S_ID = 789;// 广告平台标识
	private BidResult resultBidder;

	public MintegralS2SInterstitialAdapter(Context context, InterstitialConfig scene, AdEventListener eventListener, InterstitialParams interstitialParams) {
		super(context, scene, eventListener, interstitialParams);
	}

	private void log(String text) {
		String logTitle = adPlatConfig.platId + "------Mintegral S2S Inters ";
		LogUtil.LogDByDebug(logTitle + text);
	}

	/** 判断广告是否准备好 **/
	@Override
	public boolean isLoaded() {
		// Stays false after onFinishClearCache clears the handler, and until the SDK reports the
		// bid as ready.
		return mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady();
	}

	@Override
	public void onBidResult(BidResult resultBidder) {
		log(" onBidResult");
		this.resultBidder = resultBidder;
		// Kept for startRequestAd, which loads only when this payload is not empty.
		mPayload = resultBidder.getPayLoad();
		//上报bid价格
		notifyBidPrice(this.resultBidder.getPrice());
		log(" onBidResult mPayload " + mPayload);
	}

	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache");
		// 释放对象
		if (videoListener != null) {
			videoListener = null;
		}

		if (null != mbBidNewInterstitialHandler) {
			mbBidNewInterstitialHandler = null;
		}
	}

	/** 准备加载 **/
	@Override
	public BidRequest preLoadBid() {
		log(" preLoadBid");
		String adIdvals = adPlatConfig.adIdVals;
		// For "a,b,c", the app id is "a" and the unit id is "c". Index 1 is not read here, and
		// fewer than three entries means no bid request.
		String[] adIdvalsArr = adIdvals.split(",");
		if (adIdvalsArr.length < 3)
			return null;

		mAppid = adIdvalsArr[0];
		mUnitid = adIdvalsArr[2];

		if (TextUtils.isEmpty(mUnitid)) {
			return null;
		}

		// ctx must be an Activity for this cast.
		if (ctx == null || ((Activity) ctx).isFinishing())
			return null;
		// When the SDK is not yet initialized, this call only starts initialization and skips
		// bidding. A later call made after init succeeds can build the request.
		if (!MintegralSdkManager.getInstance().isInit()) {
			MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
			return null;
		}

		// ### sdk bidding ad ###
		String buyerUid = BidManager.getBuyerUid(ctx);
		log(" preLoadBid buyerid " + buyerUid);
		BidRequest bidRequest = new BidRequest().setAppId(mAppid).setPlacementId(mUnitid).setPlatId(ValueConverter.toStringOrNull(15))
				.setAdzTag(ValueConverter.toStringOrNull(adPlatConfig.platId)).setInstl(1)
				.setToken(buyerUid).setSdkVer("MAL_16.9.91").setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
		// Only an exact "0" turns the floor off. A missing key gives null, which does not equal
		// "0", so the floor is sent.
		boolean isWaterflow = TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "0") ? false : true;
		if (isWaterflow) {
			bidRequest.setS2s_return_floor_price(isWaterflow);
			bidRequest.setBidFloor(getConfigAdPrice());
			bidRequest.setBidFloorCur("USD");
		}

		return bidRequest;
	}

	@Override
	public void receiveBidResult(boolean isWin, double secondPrice, String failUrl, Map<String, Object> ext) {
		super.receiveBidResult(isWin, secondPrice, failUrl, ext);
		// Without a stored bid there are no win or loss URLs to pass on, but the base class has
		// already seen the outcome.
		if (resultBidder == null){
			return;
		}
		notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), secondPrice, failUrl);
	}

	/** 超时取消加载 **/
	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		finish();
	}

	/** 广告拉取 **/
	@Override
	public boolean startRequestAd() {
		log(" 广告开始");

		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				/**
				 * 广告初始化
				 */
				mbBidNewInterstitialHandler = new MBBidNewInterstitialHandler(ctx, "", mUnitid);
				mbBidNewInterstitialHandler.setInterstitialVideoListener(videoListener);

				// With an empty payload the handler is created but nothing is loaded, so no load
				// callback follows.
				if (!TextUtils.isEmpty(mPayload)) {
					/***** 媒体开始加载广告*****/
					if (mbBidNewInterstitialHandler != null) {
						mbBidNewInterstitialHandler.loadFromBid(mPayload);
					}
				}
			}
		});

		return true;
	}

	/** 展示广告 **/
	@Override
	public void startShowAd() {
		log(" startShowAd");
		if (ctx == null || ((Activity) ctx).isFinishing())
			return;

		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 调用方法显示广告
				if (mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady()) {
					mbBidNewInterstitialHandler.showFromBid();
				}
			}
		});
	}

	// Define a NewInterstitialListener
	private NewInterstitialListener videoListener = new NewInterstitialListener() {
		@Override
		public void onAdShow(MBridgeIds ids) {
			log("id: " + ids + " onAdShow 展示广告");
			notifyShowAd();// 回调广告展示
		}

		@Override
		public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
			log(" onAdClose 广播广告 " + ids);
			notifyCloseAd();// 回调广告关闭
		}

		@Override
		public void onResourceLoadSuccess(MBridgeIds ids) {
			log("onResourceLoadSuccess 请求成功" + ids);
			// 回调广告准备成功
			if(mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady()){
				String requestId = mbBidNewInterstitialHandler.getRequestId();
				log("creativeId:" + requestId);
				setCreativeId(requestId);
				notifyRequestAdSuccess();
			}else {
				notifyRequestAdFail(-999, "虽然返回成功，实际失败");
			}
		}

		@Override
		public void onResourceLoadFail(MBridgeIds ids, String errorMsg) {
			log("id: " + ids + "onResourceLoadFail 请求失败 errorCode :" + errorMsg);
			notifyRequestAdFail(-999, errorMsg);// 加载失败的回调
		}

		@Override
		public void onShowFail(MBridgeIds ids, String errorMsg) {
			log("id: " + ids + " onShowFail 展示失败" + errorMsg);
			notifyShowAdError(-999, errorMsg);// 回调广告展示错误
			// A failed show also reports a close, so the base class sees the ad as ended.
			notifyCloseAd();//关闭广告
		}

		@Override
		public void onVideoComplete(MBridgeIds ids) {
			log(" onVideoComplete 视频播放完成" + ids);
		}

		@Override
		public void onAdClicked(MBridgeIds ids) {
			log(" onAdClicked 点击广告" + ids);
			notifyClickAd();// 回调广告点击
		}

		@Override
		public void onLoadCampaignSuccess(MBridgeIds ids) {
			log("onLoadCampaignSuccess" + ":" + ids);
		}

		@Override
		public void onEndcardShow(MBridgeIds ids) {
			log(" ==onEndcardShow==" + ids);
		}

		@Override
		public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo) {
			log(" ==onAdCloseWithNIReward==  MBridgeIds :" + ids);
		}
	};

	private MBBidNewInterstitialHandler mbBidNewInterstitialHandler;
}
