/*
 * Native hooks for ad start and finish, and for the Unity ID.
 */
package org.cocos2dx.cpp.ads;

public class JavaAds2CppJni {
	public static native void onStarted();
	public static native void onFinish();
	public static native String getKConfigUnityAndroidID();
}
