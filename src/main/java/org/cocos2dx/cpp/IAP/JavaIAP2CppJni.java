/*
 * JNI entry points through which Java reports loaded products and transaction outcomes to native
 * code, and reads the Google Play settings from it.
 */
package org.cocos2dx.cpp.IAP;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class JavaIAP2CppJni {
	public static native void iapLoaded(HashMap<String,LinkedHashMap<String,String>> products);
	public static native void completeTransaction(String productID);
	public static native void failedTransaction(int cause);
	
	public static native String getGooglePlayAppID();
	public static native String getGooglePlayPublicKey();
	public static native String getGooglePlayVerificationURL();
}
