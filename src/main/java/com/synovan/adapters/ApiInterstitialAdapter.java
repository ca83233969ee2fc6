/*
 * Shows an in-house InterstitialAdView through the base interstitial adapter contract.
 * startRequestAd turns the configured id string into an app id and a placement id and resolves an
 * api id. It then builds and loads the view on the UI thread, first running SDK init when the api
 * id is 21. mAdvDelegate turns the view's callbacks into base-class notify calls, and it sets
 * isloaded on success so that a later close is reported. startShowAd attaches the loaded view to
 * the activity's content, and onFinishClearCache destroys it. ctx is cast to Activity throughout.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.HashMap;

import callbacks.InterstitialParams;
import config.AdEventListener;
import config.InterstitialConfig;
import ad.storage.AdListener2;
import mediation.ApiIdResolver;
import mediation.ApiSdkManager;
import core.BaseInterstitialAdapter2;
import utils.LogUtil;
import app.ads.view.InterstitialAdView;

public class ApiInterstitialAdapter extends BaseInterstitialAdapter2 {
	public static final int ADPLAT_ID = 0; // 广告平台id

	/**
	 * Replaced on every loadAd, and destroyed and cleared in onFinishClearCache; isLoaded reads
	 * its state.
	 */
	private InterstitialAdView instertitial;
	private  String TAG = "AdvApi Inters ";
	private long time;
	/**
	 * Only onRecieveSuccess sets this true; it is reset at request start and cache clear, and it
	 * gates notifyCloseAd.
	 */
	private boolean isloaded = false;

	public ApiInterstitialAdapter(Context context, InterstitialConfig config, AdEventListener adPlayEventListener, InterstitialParams params) {
		super(context, config, adPlayEventListener, params);
	}

	private void log(String msg) {
		LogUtil.LogDByDebug(TAG + msg);
	}

	@Override
	public boolean isLoaded() {
		// Stays false until the loadAd posted to the UI thread has created the view.
		return instertitial != null ? instertitial.isLoadAds() : false;
	}

	@Override
	public void onFinishClearCache() {
		isloaded = false;

		if(instertitial != null){
			instertitial.onDestroy();
			instertitial = null;
		}
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		finish();
	}

	@Override
	public boolean startRequestAd() {
		// Clears the previous creative id; onRecieveSuccess sets the new one.
		setCreativeId("");
		TAG = adPlatConfig.platId + "---"+"Api Inters---";
		
		log("广告开始");
		time = System.currentTimeMillis();
		isloaded = false;
		// Ids above 10000 lose their last two digits, so 52101 becomes 521, while 521 stays 521.
		int platformId = adPlatConfig.platId > 10000 ? adPlatConfig.platId/100 : adPlatConfig.platId;
		String adIdValue = adPlatConfig.adIdVals;
		String[] str = adIdValue.split(",");
		// Platform 521 ignores the configured ids and uses fixed values.
		if (521 == platformId) {
			str =new String[]{"1", "1"};
		}
		// Platform 523 always declines the request.
		if (523 == platformId){
			return false;
		}
		// For these platforms the whole first field is the placement id, so "abc" gives {"1",
		// "abc"}; an empty config gives an empty pid, which is rejected below.
		if (528 == platformId || 532 == platformId){
			str =new String[]{"1", str[0]};
		}
		if( str.length < 2 )
		{
			return false;
		}
		final String appid = str[0];
		final String pid = str[1];
		log("appid : " + appid);
		log("pid : " + pid);
		if( TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid) )
		{
			return false;
		}
		// The casts here and below throw ClassCastException if ctx is not an Activity.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		int[] apiAdvTypeIds = ApiIdResolver.getApiIds(platformId);
		// The second entry of the resolved pair is the api id that is passed to the view.
		final int apiId = apiAdvTypeIds[1];
		log("apiId : " + apiId);
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		// Api id 21 loads only after the SDK manager allows requests and init succeeds; onInitFail
		// only logs, so no failure is notified from this path.
		if(apiId == 21){
			if(!ApiSdkManager.getInstance().canRequestAds()){
				return false;
			}
			ApiSdkManager.getInstance().initSDK(ctx, null, new SdkInitManager.SdkInitListener() {
				@Override
				public void onInitSucceed(Object obj) {
					log(" onInitSucceed ");
					((Activity) ctx).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadAd(apiId, pid, appid);
						}
					});
				}

				@Override
				public void onInitFail(Object obj) {
					log(" onInitFail ");
				}
			});
		}else{
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadAd(apiId, pid, appid);
				}
			});
		}

		// True means only that a load was scheduled; the result arrives later through
		// mAdvDelegate.
		return true;
	}

	private void loadAd(int apiId, String pid, String appid) {
		instertitial = new InterstitialAdView(ctx, apiId, appid, pid, mAdvDelegate);
		instertitial.setRotate(false);

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		String clsBtnSize = adPlatConfig.clsbtnSize;
		log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition );
		// The close button is configured only for a nonzero position and a size string whose first
		// field is a width in dp.
		if( adPlatConfig.clsbtnPosition != 0 && clsBtnSize != null )
		{
			String[] size = clsBtnSize.split(",");
			int w = 0;
			try{
				double operateNumber = Double.parseDouble(size[0]);
				if ( 0.0 == operateNumber){
					w = 0;
				}else{
					// Adding 0.5 rounds to the nearest pixel, so "20" at density 3.0 gives 60.5,
					// which truncates to 60.
					w = (int)(operateNumber * density + 0.5);
				}
			}catch (NumberFormatException e) {
				e.printStackTrace();
				log(" parseDouble failed" + e);
			}

			log(" width : " + w + "  adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
			if( instertitial != null ) {
				instertitial.setClsBtn(adPlatConfig.clsbtnPosition, w);
			}
		}

		if( instertitial != null ) {
			instertitial.load();
		}
	}


	@Override
	public void startShowAd() {
		if( instertitial != null && ctx != null && !((Activity) ctx).isFinishing())
		{
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ViewGroup vg = (ViewGroup) instertitial.getParent();
					// A view that already has a parent is already showing; adding it again would
					// throw IllegalStateException.
					if(vg != null){
						return;
					}
					((Activity) ctx).addContentView(instertitial, new ViewGroup.LayoutParams(-1, -1));
					instertitial.show();
				}
			});
		}
	}
	
	public AdListener2 mAdvDelegate = new AdListener2() {
		@Override
		public void onClicked(View p1) {
			log("点击  ");
			notifyClickAd();
		}

		@Override
		public void onCompleted(View p1) {

		}

		@Override
		public void onRecieveFailed(View p1, final String p2) {
			// Results that arrive after the base timeout are dropped.
			if(isTimeOut){
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			log("\u8bf7\u6c42\u5931\u8d25 "+p2);
			// Failure is reported one second later with code -999; new Handler() binds to the
			// calling thread's Looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					notifyRequestAdFail(-999, p2);
				}
			}, 1000);
		}

		@Override
		public void onSpreadPrepareClosed() {
			log("SpreadPrepareClosed");

		}

		@Override
		public void onDisplayed(View p1) {
			log("\u5c55\u793a\u6210\u529f  ");
			notifyShowAd();
		}

		@Override
		public void onAdPlay() {
			log(" onAdPlay ");
			// A playable interaction is reported as a click, marked with is_playable=1.
			HashMap<String, Object> map = new HashMap<>();
			map.put("is_playable", 1);
			notifyClickAd(map);
		}

		@Override
		public void onPlayChallengeStarted() {
			log(" onPlayChallengeStarted ");
			adsOnNewPlayableFirstTouchEvent();
		}

		@Override
		public void onPlayEndCardShown(boolean hasReward) {
			log(" onPlayEndCardShown ");
			HashMap<String, Object> map = new HashMap<>();
			map.put("playable_level_complete", (hasReward ? "win":"lose"));
			map.put("is_playable", 1);
			notifyClickAd(map);
		}

		@Override
		public void onClosedAd(View p1) {
			log("onClosedAd isloaded : " + isloaded );
			if( ctx == null || ((Activity)ctx).isFinishing() )
			{
				return;
			}
			// A close is reported only if a load has succeeded.
			if(isloaded){
				log("\u5173\u95ed  ");
				notifyCloseAd();
			}
		}

		@Override
		public void onRecieveSuccess(View p1, final String p2, final boolean p3) {
			if(isTimeOut){
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			log("\u8bf7\u6c42\u6210\u529f  "+(System.currentTimeMillis() - time));
			isloaded = true;

			// p3 becomes the can-online-install flag and p2 the creative id, both set before the
			// success notification.
			setCanOnlineInstall(p3);
			setCreativeId(p2);

			notifyRequestAdSuccess();
		}
	};
}
