/*
 * Passes ads plug-in results on to the game's C++ side through JavaAds2CppJni.
 */
package org.cocos2dx.plugin;

import org.cocos2dx.cpp.ads.JavaAds2CppJni;

public class AdsWrapper {

    /**
     * Hands an ads plug-in's result to the game: 0 (shown) and 1 (completed); other codes are not
     * handed on.
     */
    public static void onAdsResult(InterfaceAds adapter, int code, String msg) {
        // The adapter and msg arguments are ignored, so only the code picks the callback.
        if (code == 0) {
            JavaAds2CppJni.onStarted();
        } else if (code == 1) {
            JavaAds2CppJni.onFinish();
        }
    }
}
