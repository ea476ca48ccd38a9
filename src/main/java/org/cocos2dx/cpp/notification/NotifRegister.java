package org.cocos2dx.cpp.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;

import org.cocos2dx.cpp.AppActivity;

/**
 * Keeps a GCM registration id in private preferences and reports it to the push endpoint. A stored
 * id is reused only while the app version matches and the seven-day lifespan has not passed.
 */
public class NotifRegister {
    
    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private final static String PROPERTY_ON_SERVER_EXPIRATION_TIME =
            "onServerExpirationTimeMs";
    
    /** Default lifespan (7 days) of a registration until it is considered expired. */
    static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7;
    
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    
    GoogleCloudMessaging gcm;
    String regid;
    
    static final String PROTOCOL = "https";
    
    // the setting push.endpoint (a system property), defaulting to the game's push server
    static final String ENDPOINT = System.getProperty("push.endpoint",
            PROTOCOL + "://push-service.example/android_device_token.php");
    
    static NotifRegister sharedAPI = null;
    
    // returns the shared instance, creating it on first use
    public static NotifRegister sharedAPI() {
        if (sharedAPI == null) {
            sharedAPI = new NotifRegister();
        }
        return sharedAPI;
    }
    
    // private constructor
    private NotifRegister() {
    }
    
    Context context;
    String appid;
    
    /**
     * The context must be stored before getRegistrationId, since the expiry check reads the field.
     * appid is stored before the background task starts, which reports it; gcm is assigned only
     * after, so that task may run before it is set.
     */
    public void register(Context c, String appid) {
        context = c;
        this.appid = appid;
        
        regid = getRegistrationId(context);
        if (regid.length() == 0) {
            registerBackground();
        }
        gcm = GoogleCloudMessaging.getInstance(context);
    }
    
    /**
     * An empty result means "register again": no stored id, a different app version, or an expired
     * entry.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getSharedPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.length() == 0) {
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion || isRegistrationExpired()) {
            return "";
        }
        return registrationId;
    }
    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NotifRegister.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }
    /**
     * Throws unchecked if the app cannot find its own package, failing the caller rather than
     * returning a default.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    private boolean isRegistrationExpired() {
        final SharedPreferences prefs = getSharedPreferences(context);
        // checks if the information is not stale
        long expirationTime =
                prefs.getLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, -1);
        return System.currentTimeMillis() > expirationTime;
    }
    
    
    private void registerBackground() {
        // Registration is a blocking network call, so it runs off the main thread. The returned
        // message is not used by any callback.
        new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Log.i("gcm registerInBackground","gcm registerInBackground");
                String msg = "";
                try {
                    // register() assigns gcm only after starting this task, so it can still be
                    // null here.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    regid = gcm.register(SENDER_ID);
                    setRegistrationId(context, regid);
                } catch (IOException ex) {
                    Log.i("gcm registerInBackground error", "gcm registerInBackground error " + ex.getMessage());
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }
            
        }.execute(null, null, null);
    }
    
    /**
     * Runs on the background thread. commit() writes synchronously, then the id, appid and device
     * id are sent to ENDPOINT. Only success is logged; a failed request removes the stored id, so
     * the next launch registers and reports again.
     */
    private void setRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getSharedPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        long expirationTime =
                System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;
        editor.putLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, expirationTime);
        editor.commit();
        
        String url = String.format("%s?appid=%s&gudid=%s&token=%s",
                ENDPOINT, appid, AppActivity.getInstance().getUDID(), regId);
        
        
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            
            @Override
            public void onSuccess(String response) {
                Log.i("setRegistrationId","success");
            }
            
            @Override
            public void onFailure(Throwable error, String content) {
                prefs.edit().remove(PROPERTY_REG_ID).commit();
            }
        });
    }
}
