/*
 * Shows incoming GCM messages as system notifications. Each intent that is not a send-error or
 * deleted-messages notice has its "message" extra posted. onReceive stores the context in ctx
 * before calling sendNotification, which builds everything from that field. The result code is set
 * to OK whether or not anything was posted.
 */
package org.cocos2dx.cpp.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.R;

public class NotifReceiver extends BroadcastReceiver {
    NotificationCompat.Builder builder;
    Context ctx;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("gcm receive", "gcm receive");
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        
        ctx = context;
        
        String messageType = gcm.getMessageType(intent);
        
        // A null message type passes this test, as a regular message does, so anything other than
        // the two error kinds produces a notification.
        if (!"send_error".equals(messageType)
                && !"deleted_messages".equals(messageType)) {
            // A missing "message" key gives null, which becomes the notification text.
            String msg = intent.getExtras().getString("message");
            sendNotification(msg);
        }
        
        setResultCode(Activity.RESULT_OK);
        
    }
    
    /**
     * The fixed ID makes each new notification replace the one still showing instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    private void sendNotification(String msg) {
        mNotificationManager = (NotificationManager)
                ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // Tapping the notification opens AppActivity; it uses request code 0 and no flags.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
                new Intent(ctx, AppActivity.class), 0);
        
        ApplicationInfo ai = ctx.getApplicationInfo();
        
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx);
        // The title and the small icon both come from the app's ApplicationInfo.
        mBuilder.setContentTitle(ctx.getPackageManager().getApplicationLabel(ai));
        mBuilder.setContentText(msg);
        
        mBuilder.setSmallIcon(ai.icon);
        
        // notification sound from the app's raw resources
        Uri sound = Uri.parse("android.resource://" + ctx.getPackageName() + "/" + R.raw.notification);
        mBuilder.setSound(sound);
        
        mBuilder.setContentIntent(contentIntent);
        
 		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
}
