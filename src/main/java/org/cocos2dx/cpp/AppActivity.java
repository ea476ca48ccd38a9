/*
 * Starts the game's Android activity and wires its services. onCreate records the activity as the
 * shared instance and hands it to UnityAdsWrapper. It then configures the AdsUnityAds plug-in with
 * the Unity app id fetched through JavaAds2CppJni and starts push registration. The other
 * lifecycle callbacks pass their arguments to UnityAdsWrapper after the framework's own handling.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import org.cocos2dx.cpp.ads.JavaAds2CppJni;
import org.cocos2dx.cpp.notification.NotifRegister;
import org.cocos2dx.plugin.AdsUnityAds;
import org.cocos2dx.plugin.UnityAdsWrapper;

import java.util.Hashtable;

/**
 * The app's start: sets the Unity Ads plug-in and push registration going. The game's GL view is
 * the engine's.
 */
public class AppActivity extends Activity {
    /**
     * Assigned only in onCreate and never cleared here, so it is null before the first onCreate
     * and afterwards holds the latest created activity.
     */
    private static AppActivity instance = null;

    // the Unity Ads plug-in the game drives
    AdsUnityAds unityAds;

    public static AppActivity getInstance() {
        return instance;
    }

    public String getUDID() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        UnityAdsWrapper.onCreate(this);

        unityAds = new AdsUnityAds(this);
        Hashtable<String, String> cpInfo = new Hashtable<String, String>();
        // The id is read once per create; the tests show that an empty id leaves this plug-in with
        // no video to offer.
        cpInfo.put("unityAppId", JavaAds2CppJni.getKConfigUnityAndroidID());
        unityAds.configDeveloperInfo(cpInfo);

        NotifRegister.sharedAPI().register(this, getPackageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnityAdsWrapper.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnityAdsWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UnityAdsWrapper.onSaveInstanceState(outState);
    }
}
