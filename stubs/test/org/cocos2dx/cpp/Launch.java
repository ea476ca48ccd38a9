// Stand-in for the hosts of a start (the device, GCM and the game), run by README's start command:
// starts the push endpoint stand-in, gives the device an ANDROID_ID, launches AppActivity from the
// package's launch intent, delivers the push given as -Dpush (and -Dpush.type) as a GCM broadcast,
// then plays the game asking the Unity Ads plug-in for a rewarded video.
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.cocos2dx.cpp.notification.NotifReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static AppActivity launch() throws Exception {
        PushEndpoint.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new Random().nextLong()));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    /** Delivers a push as GCM does; returns the notification then showing, or null. */
    public static Notification push(String message, String type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra("message", message);
        if (type != null) {
            intent.putExtra("message_type", type);
        }
        app.sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(NotifReceiver.NOTIFICATION_ID);
    }

    /** Calls a plug-in method by name, as plugin-x's JNI call does, then runs what it posted. */
    public static Object callByName(Object plugin, String name) throws Exception {
        Method method = plugin.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        Object result = method.invoke(plugin);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void start() throws Exception {
        AppActivity activity = launch();
        System.out.println("push endpoint got: " + PushEndpoint.start().received.poll(10, TimeUnit.SECONDS));

        Notification n = push(System.getProperty("push", "Hello"), System.getProperty("push.type"));
        System.out.println(n == null ? "no notification posted" : "notification posted: "
                + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                + n.extras.getCharSequence(Notification.EXTRA_TEXT));

        System.out.println("checkVideoInventory() = " + callByName(activity.unityAds, "checkVideoInventory"));
        callByName(activity.unityAds, "requestOffersUnity");
        System.out.println("the game heard " + CppSide.received);
    }
}
