/*
 * Adapts the Unity Ads SDK to the plugin's InterfaceAds. configDeveloperInfo stores the app ID.
 * checkVideoInventory initializes the SDK on its first call that has both a network and an ID,
 * then reports whether a rewarded video can be shown. requestOffersUnity shows the video on the
 * main thread when it is ready. SDK callbacks reach AdsWrapper through the static mAdapter.
 * configDeveloperInfo must run before the first check, because initialization is skipped while the
 * ID is null or empty.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.Hashtable;

public class AdsUnityAds implements InterfaceAds {
    private static final String LOG_TAG = "AdsUnityAds";
    /**
     * These fields are static, so every instance and the listener use the activity and adapter of
     * the most recently constructed instance.
     */
    private static Activity mContext = null;
    private static InterfaceAds mAdapter = null;
    private static boolean bDebug = true;

    private String _unityID = null;
    /**
     * Set only when init starts and never reset, so init runs at most once per instance.
     */
    private boolean _isInit = false;
    
    /**
     * Each SDK event is forwarded to AdsWrapper with a numeric result code; fetch-complete,
     * video-start and a skipped video produce no result.
     */
    final IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
        @Override
        public void onFetchCompleted() {
        }

        @Override
        public void onFetchFailed() {
            // A fetch failure reports code 5; hide, show and an unskipped finished video report 2,
            // 0 and 1.
            AdsWrapper.onAdsResult(mAdapter, 5, "Ads hide");
        }

        @Override
        public void onHide() {
            AdsWrapper.onAdsResult(mAdapter, 2, "Ads hide");
        }

        @Override
        public void onShow() {
            AdsWrapper.onAdsResult(mAdapter, 0, "Ads show");
        }

        @Override
        public void onVideoCompleted(String itemKey, boolean skipped) {
            Log.i(LOG_TAG, "ads: Unity complete " );
            if (!skipped) {
                AdsWrapper.onAdsResult(mAdapter, 1, "Ads completed");
            }
        }

        @Override
        public void onVideoStarted() {
        }
    };

    public AdsUnityAds(Context context) {
        // The cast fails unless the context is an Activity, which is later used for init and
        // connectivity checks.
        mContext = (Activity) context;
        mAdapter = this;
    }

    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        try {
            LogD("ads: start Unity");
            // A missing key leaves _unityID null, which stops checkVideoInventory from
            // initializing.
            _unityID = cpInfo.get("unityAppId");
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "ads: Unity " + e.getLocalizedMessage());
        }
    }

    public boolean checkVideoInventory() {
        // Starts true and is cleared by any failed condition below, so it stays true only when
        // initialized and both show checks pass.
        boolean isAdReady = true;
        LogD("ads: request offer unity");

        //init before request
        if(isConnected() && !_isInit && _unityID != null && !_unityID.isEmpty()){
            // The flag is set before init is called, so no later check calls init again.
            _isInit = true;
            UnityAds.init(mContext, _unityID, unityAdsListener);
        }

        // If the first call is offline or has no ID, this returns false, and the next call retries
        // initialization.
        if(!_isInit){
            isAdReady = false;
        }
		else {
			try {
                // Selects the rewarded-video zone before asking whether an ad can be shown.
                UnityAds.setZone("rewardedVideoZone");
				if(!UnityAds.canShow() || !UnityAds.canShowAds()){
					isAdReady = false;
				}

				if (isAdReady) {
					LogD("ads: has video ads");
				} else {
					LogD("ads: don't have video ads");
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, "ads: request offer error:" + e.toString());
				isAdReady = false;
			}
		}

		return isAdReady;
    }

    private void requestOffersUnity() {
        boolean isAdReady = checkVideoInventory();
        try {
            if (isAdReady) {
                LogD("ads: show Unity video ads");
                // show() is posted to the main thread; readiness was checked on the calling
                // thread.
                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        UnityAds.show();
                    }
                });
            } else {
                LogD("ads: no Unity video ads");
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "ads: request offer error:" + e.toString());
        }
    }

    @Override
    public void setDebugMode(boolean debug) {
        bDebug = debug;
        // One flag drives the plugin's debug logging and the SDK's debug and test modes.
        UnityAds.setDebugMode(bDebug);
        UnityAds.setTestMode(bDebug);
    }

    @Override
    public void showAds(Hashtable<String, String> adsInfo, int pos) {
    }

    @Override
    public void hideAds(Hashtable<String, String> adsInfo) {

    }

    @Override
    public void queryPoints() {

    }

    @Override
    public void spendPoints(final int points) {
    }

    @Override
    public String getPluginVersion() {
        return "0.2.0";
    }

    @Override
    public String getSDKVersion() {
        return "1.0";
    }

    public void setSDKVersion(String version) {

    }

    public void test() {
        LogD("test test now");
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no active network counts as not connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
