/*
 * Declares the calls the game makes on any ads plug-in, such as AdsUnityAds: string-keyed
 * configuration, showing and hiding ads, points, debug mode and version queries.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * What the game calls on an ads plug-in.
 */
public interface InterfaceAds {
    public void configDeveloperInfo(Hashtable<String, String> devInfo);
    public void showAds(Hashtable<String, String> adsInfo, int pos);
    public void hideAds(Hashtable<String, String> adsInfo);
    public void queryPoints();
    public void spendPoints(int points);
    public void setDebugMode(boolean debug);
    public String getSDKVersion();
    public String getPluginVersion();
}
