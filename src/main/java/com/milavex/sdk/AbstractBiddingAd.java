/*
 * Validates ad load requests and forwards bidding queries to a delegate, which supplies status,
 * bid price and extra info once it is set. validateRequest returns the first AdError it finds, or
 * null if none. It checks a stored per-codeId request count against its limit first, then SDK
 * initialisation, then an in-flight load, then the code id. The activity lifecycle listener passes
 * pause and resume events on to the delegate, and the constructor copies codeId from the AdRequest
 * once.
 */
package com.milavex.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.api.IBidding;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class AbstractBiddingAd implements IBidding {
	protected BiddingDelegate delegate;
	protected AdStatus adStatus = AdStatus.AdStatusNone;
	protected String codeId;
	protected AdRequest adRequest;
	/**
	 * Only pause and resume are forwarded, and only while a delegate is set; created, started and
	 * stopped events are ignored.
	 */
	protected ActivityTracker.ActivityLifecycleListener lifecycleListener = new ActivityTracker.ActivityLifecycleListener() {
		@Override
		public void onActivityCreated(Activity activity) {}

		@Override
		public void onActivityStarted(Activity activity) {}

		@Override
		public void onActivityStopped(Activity activity) {}

		@Override
		public void onActivityPaused(Activity activity) {
			Logger2.info("---act: " + ActivityLifecycleLogger.class.getSimpleName() + "onPause: " + activity.getLocalClassName());
			if (delegate != null)
				delegate.onActivityPaused(activity);
		}

		@Override
		public void onActivityResumed(Activity activity) {
			Logger2.info("---act: " + ActivityLifecycleLogger.class.getSimpleName() + "onResume: " + activity.getLocalClassName());
			if (delegate != null)
				delegate.onActivityResumed(activity);
		}
	};
	public AbstractBiddingAd(AdRequest adRequest) {
		this.adRequest = adRequest;
		if (adRequest != null) {
			this.codeId = adRequest.getCodeId();
		}
	}

	public AdError validateRequest(int requestType) {
		try{
			int limitTimes = 0;
			int reqTimes = 0;
			String requestInfo = AdJsonDbHelper.getInstance().queryItem(codeId);
			// The request is recorded for codeId right after the stored info is read and before
			// any check runs, so it is recorded whatever this method returns.
			AdJsonDbHelper.getInstance().recordRequest(codeId,-1);
			if (!TextUtils.isEmpty(requestInfo)) {
				try {
					JSONObject obj = new JSONObject(requestInfo);
					reqTimes = obj.getInt("reqTimes");
					limitTimes = obj.getInt("reqLimit");
					// For example, reqTimes 5 with reqLimit 5 rejects the request. A missing key
					// or malformed JSON throws into the empty catch, and the remaining checks
					// still run.
					if (reqTimes >= limitTimes) {
						AdRequest2 request2 = new AdRequest2(adRequest,requestType);
						AdError error = AdError.ERROR_AD_LOAD_FAIL_REQLIMIT;
						error.setMessage(error.getMessage() + "---限制次数：" + obj.getInt("reqLimit"));
						ErrorReporter.report("request", error, request2, null);
						return error;
					}
				}catch(Exception e){}
			}
			if (!MilaVexSdk.getInstance().isInit()) {
				Logger2.error("MilaVex AdSdk not initialize");
				return AdError.ERROR_AD_NOT_INIT;
			}
			if (this.adStatus == AdStatus.AdStatusLoading) {
				Logger2.error("Ad is Loading");
				return AdError.ERROR_AD_LOAD_FAIL_LOADING;
			}
			if (adRequest == null || TextUtils.isEmpty(adRequest.getCodeId())) {
				Logger2.error("PlacementId with AdRequest can't is null");
				return AdError.ERROR_AD_CODE_ID_EMPTY;
			}
			// Null means every check passed; an exception from the storage helper or the SDK
			// lookup is turned into ERROR_AD_EXCEPTION instead.
			return null;
		}catch(Exception e){
			return AdError.ERROR_AD_EXCEPTION;
		}
	}
	/**
	 * The delegate's status takes precedence; the local adStatus, which starts as AdStatusNone, is
	 * only reported while no delegate is set.
	 */
	public AdStatus getAdStatus() {
		if (this.delegate != null) {
			return this.delegate.getAdStatus();
		}
		return this.adStatus;
	}

	@Override
	public abstract void sendWinNotification(Map<String, Object> winInfo);

	@Override
	public abstract void sendLossNotification(Map<String, Object> lossInfo);

	/**
	 * 获取广告的实时价格
	 */
	public int getBidPrice() {
		Logger2.debug(getClass().getSimpleName()+"----getBidPrice "+this.delegate);
		// A price of 0 is returned while no delegate is set.
		return (this.delegate != null) ? this.delegate.getBidPrice() : 0;
	}

	/**
	 * 竞价广告获取数据
	 */
	public Map<String, Object> getExtraInfo() {
		// Without a delegate a new empty map is returned rather than null.
		return (this.delegate != null) ? this.delegate.getExtraInfo() : new HashMap<String, Object>();
	}
}
