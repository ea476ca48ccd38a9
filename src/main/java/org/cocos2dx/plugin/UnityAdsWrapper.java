/*
 * Activity lifecycle hooks for Unity Ads; only onResume does anything, and the other hooks are
 * empty.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.ads.android.UnityAds;

public class UnityAdsWrapper {

      public static void onCreate(Activity activity) {
      }
      public static void onActivityResult(int requestCode, int resultCode, Intent data) {
      }
      public static void onSaveInstanceState(Bundle outState) {}
      public static void onResume(Activity activity) {
        // Points the SDK at the resumed activity so that ads show over it.
        UnityAds.changeActivity(activity);
      }
}
