/*
 * Sends GCM-style broadcasts through Launch.push and checks what NotifReceiver posts. An ordinary
 * message becomes a notification titled Game that carries the message text, the app icon and a raw
 * sound resource, and tapping it opens AppActivity. Send-error and deleted-messages notices post
 * nothing.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifReceiverTest {

    @Test
    public void pushShowsAsNotification() {
        Notification n = Launch.push("Your crops are ready", null);

        Application app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        assertEquals("Game", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your crops are ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(res.getIdentifier("icon", "drawable", app.getPackageName()), n.icon);
        // The sound URI names the resource by its numeric id rather than by name; the next check
        // only confirms that id belongs to a raw resource.
        assertEquals(Uri.parse("android.resource://org.cocos2dx.cpp/2130968577"), n.sound);
        assertEquals("raw", res.getResourceTypeName(2130968577));
        assertEquals(AppActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void errorAndDeletedNoticesPostNothing() {
        for (String type : new String[] {"send_error", "deleted_messages"}) {
            // push gives null when nothing is showing under NOTIFICATION_ID; the type string
            // serves as the failure message.
            assertNull(type, Launch.push("Your crops are ready", type));
        }
    }
}
