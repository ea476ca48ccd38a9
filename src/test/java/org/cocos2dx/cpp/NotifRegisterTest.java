/*
 * Checks the push registration that AppActivity starts through NotifRegister: the app id, device
 * id and token it reports to PushEndpoint, and what it keeps in the NotifRegister preferences
 * file. A stored registration id is reused only while its app version matches and its expiry is
 * still ahead. Otherwise a new id is obtained, stored and reported.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotifRegisterTest {
    /**
     * One hour in milliseconds, the unit of the stored expiry time.
     */
    private static final long HOUR = 3600 * 1000;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NotifRegister", Context.MODE_PRIVATE);
    }

    /** What the push endpoint got from this launch's device, skipping earlier tests' reports. */
    private static Map<String, String> reportFrom(AppActivity activity, int seconds) throws Exception {
        Map<String, String> got;
        do {
            // One PushEndpoint serves the whole JVM, so reports from earlier launches can still be
            // queued. Polling repeats until gudid matches this launch's device and gives null once
            // a poll times out.
            got = PushEndpoint.start().received.poll(seconds, TimeUnit.SECONDS);
        } while (got != null && !activity.getUDID().equals(got.get("gudid")));
        return got;
    }

    private void store(String regId, int appVersion, long expiry) {
        // commit writes synchronously, so the values are in place before the next launch reads
        // them.
        prefs.edit().putString("registration_id", regId).putInt("appVersion", appVersion)
                .putLong("onServerExpirationTimeMs", expiry).commit();
    }

    @Test
    public void launchReportsTokenToEndpoint() throws Exception {
        AppActivity activity = Launch.launch();

        // The report can arrive after launch returns, so the test waits up to ten seconds for it.
        Map<String, String> got = reportFrom(activity, 10);
        assertEquals("org.cocos2dx.cpp", got.get("appid"));
        assertEquals(prefs.getString("registration_id", null), got.get("token"));
        // A stored version other than 1 forces a new registration, as the next test shows.
        assertEquals(1, prefs.getInt("appVersion", 0));
        // 24 * 6 * HOUR is 144 hours, or six days, so the expiry must lie more than six days
        // ahead.
        assertTrue(prefs.getLong("onServerExpirationTimeMs", 0) > System.currentTimeMillis() + 24 * 6 * HOUR);
    }

    @Test
    public void storedIdReusedUnlessOtherVersionOrExpired() throws Exception {
        store("kept", 1, System.currentTimeMillis() + HOUR);
        // A matching version with an expiry an hour ahead must send nothing, and the short
        // two-second wait returning null shows that.
        assertNull(reportFrom(Launch.launch(), 2));
        assertEquals("kept", prefs.getString("registration_id", null));

        // The first row has version 2 with an expiry still ahead; the second has version 1 that
        // expired an hour ago. Each must lead to a fresh id.
        long[][] stale = {{2, System.currentTimeMillis() + HOUR}, {1, System.currentTimeMillis() - HOUR}};
        for (long[] entry : stale) {
            store("stale", (int) entry[0], entry[1]);
            Map<String, String> got = reportFrom(Launch.launch(), 10);
            // The new id must replace the stale one both in the report and in the preferences.
            assertNotEquals("stale", got.get("token"));
            assertEquals(prefs.getString("registration_id", null), got.get("token"));
        }
    }
}
