package com.app.fcm;

import android.content.Context;

import com.app.ui.MyApplication;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives the app's push messages and keeps the device's latest push token in preferences.
 */
public class AppNotificationMessagingService extends FirebaseMessagingService {

    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    /**
     * Asks Firebase for the current token; a build without a Firebase project keeps none.
     */
    public static void generateLatestToken() {
        MyApplication application = MyApplication.getInstance();
        // Without an initialized Firebase app the getInstance call below would throw, so no token
        // is asked for.
        if (FirebaseApp.getApps(application).isEmpty()) {
            return;
        }
        // The token arrives later; only success is stored, and a failure leaves the previous
        // token.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> saveToken(application, token));
    }

    public static String getDeviceToken(Context context) {
        // "" until a token has been stored.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_DEVICE_TOKEN, "");
    }

    private static void saveToken(Context context, String token) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_DEVICE_TOKEN, token).apply();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Called whenever Firebase rotates the token, so the stored one stays the latest.
        saveToken(this, token);
    }
}
