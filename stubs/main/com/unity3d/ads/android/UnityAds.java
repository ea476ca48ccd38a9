// Stand-in for the Unity Ads SDK (an ad service, not served): only the members the plug-in calls.
// init keeps the id and listener; once initialised an ad can show, and show() plays a video by
// calling the listener as the SDK does.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
    public static String gameId;
    public static String zone;
    public static Activity activity;
    public static IUnityAdsListener listener;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.activity = activity;
        UnityAds.gameId = gameId;
        UnityAds.listener = listener;
    }

    public static void changeActivity(Activity activity) {
        UnityAds.activity = activity;
    }

    public static void setZone(String zoneId) {
        zone = zoneId;
    }

    /**
     * True once init has run; the real SDK also needs fetched ads.
     */
    public static boolean canShow() {
        return listener != null;
    }

    public static boolean canShowAds() {
        return canShow();
    }

    public static boolean show() {
        if (!canShow()) {
            return false;
        }
        // Fires all the callbacks at once; the real SDK spaces them over playback.
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted(zone, false);
        listener.onHide();
        return true;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setTestMode(boolean test) {
    }
}
