// Stand-in for the GCM client (a push service; play-services-gcm is not served): only the members
// the app calls. register hands out a new registration id; getMessageType reads the push's type.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String getMessageType(Intent intent) {
        return intent.getStringExtra("message_type");
    }

    /**
     * Invents an id and ignores senderIds; the real GCM register goes over the network.
     */
    public String register(String... senderIds) throws IOException {
        return "APA91-" + UUID.randomUUID();
    }
}
