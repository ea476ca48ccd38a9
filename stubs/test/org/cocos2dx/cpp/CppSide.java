// Stand-in for the game's C++ side (the engine and game, not here): Robolectric shadows implementing
// every native of the three JNI bridges. Callbacks print and keep what they were given; the config
// getters return system properties, empty when unset.
package org.cocos2dx.cpp;

import org.cocos2dx.cpp.IAP.JavaIAP2CppJni;
import org.cocos2dx.cpp.ads.JavaAds2CppJni;
import org.cocos2dx.cpp.appUtils.JavaStatsTracker2CppJni;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CppSide {
    public static final List<String> received = new CopyOnWriteArrayList<String>();

    static void receive(String call) {
        System.out.println("C++ side received " + call);
        received.add(call);
    }

    static String setting(String name) {
        return System.getProperty(name, "");
    }

    @Implements(JavaAds2CppJni.class)
    public static class Ads {
        @Implementation
        protected static void onStarted() {
            receive("onStarted");
        }

        @Implementation
        protected static void onFinish() {
            receive("onFinish");
        }

        @Implementation
        protected static String getKConfigUnityAndroidID() {
            return setting("unity.app.id");
        }
    }

    @Implements(JavaIAP2CppJni.class)
    public static class IAP {
        @Implementation
        protected static void iapLoaded(HashMap<String, LinkedHashMap<String, String>> products) {
            receive("iapLoaded " + products);
        }

        @Implementation
        protected static void completeTransaction(String productID) {
            receive("completeTransaction " + productID);
        }

        @Implementation
        protected static void failedTransaction(int cause) {
            receive("failedTransaction " + cause);
        }

        @Implementation
        protected static String getGooglePlayAppID() {
            return setting("googleplay.app.id");
        }

        @Implementation
        protected static String getGooglePlayPublicKey() {
            return setting("googleplay.public.key");
        }

        @Implementation
        protected static String getGooglePlayVerificationURL() {
            return setting("googleplay.verification.url");
        }
    }

    @Implements(JavaStatsTracker2CppJni.class)
    public static class StatsTracker {
        @Implementation
        protected static void trackTxnComplete(String productID) {
            receive("trackTxnComplete " + productID);
        }
    }
}
