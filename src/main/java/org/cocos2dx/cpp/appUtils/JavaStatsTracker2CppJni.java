/*
 * Native hook that reports a completed transaction's product ID for stats.
 */
package org.cocos2dx.cpp.appUtils;

public class JavaStatsTracker2CppJni {
	public static native void trackTxnComplete(String productID);
}
