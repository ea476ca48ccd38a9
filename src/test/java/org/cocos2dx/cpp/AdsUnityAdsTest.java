/*
 * Exercises the Unity Ads plug-in under Robolectric. UnityAds' static fields show what the SDK was
 * given, and CppSide records what reached the game. One test launches AppActivity and plays a
 * rewarded video through to the game. The other checks that the SDK is initialised once per
 * plug-in and only when both an app id and an active network are present.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.unity3d.ads.android.UnityAds;

import org.cocos2dx.plugin.AdsUnityAds;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class AdsUnityAdsTest {

    @Before
    public void setUp() {
        // Static state in CppSide and UnityAds outlives each test, so it is reset here; clearing
        // listener also makes UnityAds.canShow false again.
        CppSide.received.clear();
        UnityAds.gameId = null;
        UnityAds.listener = null;
    }

    @After
    public void tearDown() {
        // The launched activity reads the Unity id from this property, so the property must not
        // leak into the next test.
        System.clearProperty("unity.app.id");
    }

    private static AdsUnityAds configured(AdsUnityAds plugin, String unityAppId) {
        Hashtable<String, String> cpInfo = new Hashtable<String, String>();
        // A null id leaves the key out entirely, which tests a missing key rather than an empty
        // value.
        if (unityAppId != null) {
            cpInfo.put("unityAppId", unityAppId);
        }
        plugin.configDeveloperInfo(cpInfo);
        return plugin;
    }

    private static void assertNoVideo(AdsUnityAds plugin) throws Exception {
        // No inventory is expected, and offers are requested anyway; the caller later checks that
        // nothing reached the game.
        assertEquals(false, Launch.callByName(plugin, "checkVideoInventory"));
        Launch.callByName(plugin, "requestOffersUnity");
    }

    @Test
    public void launchedAppPlaysRewardedVideoToGame() throws Exception {
        // This must be set before launch, because onCreate reads the id only once, through
        // getKConfigUnityAndroidID.
        System.setProperty("unity.app.id", "1234567");
        AppActivity activity = Launch.launch();
        assertSame(activity, UnityAds.activity);

        assertEquals(true, Launch.callByName(activity.unityAds, "checkVideoInventory"));
        assertEquals("1234567", UnityAds.gameId);
        assertEquals("rewardedVideoZone", UnityAds.zone);
        Launch.callByName(activity.unityAds, "requestOffersUnity");
        // callByName idles the main looper, so anything the plug-in posted has already run: the
        // game must hear the start and then the finish, and nothing else.
        assertEquals(Arrays.asList("onStarted", "onFinish"), CppSide.received);
    }

    @Test
    public void sdkInitialisedOnceAndOnlyWithIdAndConnection() throws Exception {
        AppActivity activity = Launch.launch();
        AdsUnityAds plugin = configured(new AdsUnityAds(activity), "1234567");
        Launch.callByName(plugin, "checkVideoInventory");
        // Configuring the same plug-in again with another id and asking again must not
        // re-initialise, so gameId keeps the first id.
        Launch.callByName(configured(plugin, "7654321"), "checkVideoInventory");
        assertEquals("1234567", UnityAds.gameId);

        // setUp runs again to clear gameId, the listener and the recorded calls before the cases
        // that must fail.
        setUp();
        // No unity.app.id property is set in this test, so the launched activity's plug-in was
        // configured with an empty id.
        assertNoVideo(activity.unityAds);
        assertNoVideo(configured(new AdsUnityAds(activity), null));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, a valid id must still not lead to initialisation.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNoVideo(configured(new AdsUnityAds(activity), "1234567"));
        // None of the three cases may call init or reach the game.
        assertNull(UnityAds.gameId);
        assertTrue(CppSide.received.isEmpty());
    }
}
