// Stand-in for the Unity Ads SDK (an ad service, not served): the listener the plug-in hands to init.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onHide();
    void onShow();
    void onVideoStarted();
    void onVideoCompleted(String itemKey, boolean skipped);
    void onFetchCompleted();
    void onFetchFailed();
}
