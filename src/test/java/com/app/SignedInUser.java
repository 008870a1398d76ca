package com.app;

import android.app.Activity;
import android.widget.TextView;

import com.R;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.splash.SplashActivityNew;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A user whom the backend stand-in has signed in (as the sign-in screen does it), saved as the
 * app's signed-in user, and the way from the app's start to the dashboard's my balance tab.
 */
public final class SignedInUser {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private SignedInUser() {
    }

    public static void save(String phone) {
        // The code that check_user returns is sent straight back to verify_otp, so the user is
        // signed in without any screen. The phone is placed into the JSON as given.
        String otp = post("customer/check_user", "{\"phone\":\"" + phone + "\"}").get("otp").getAsString();
        JsonObject user = post("customer/verify_otp", "{\"phone\":\"" + phone + "\",\"otp\":\"" + otp + "\"}");
        // The user object from verify_otp is saved as the signed-in user, so the next launch
        // starts with this user already signed in.
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(new Gson().fromJson(user, UserModel.class));
    }

    /**
     * Splash, then the dashboard of the saved user, whose my balance tab is opened once it shows
     * the user's balance.
     */
    public static Activity openMyBalance() {
        Activity dashboard = AppHost.next(AppHost.launch(SplashActivityNew.class));
        dashboard.findViewById(R.id.tv_my_balance).performClick();
        // Waits until the balance view exists and shows some text, so callers can read the total
        // straight away.
        AppHost.waitUntil(() -> dashboard.findViewById(R.id.tv_total_balance) != null
                && ((TextView) dashboard.findViewById(R.id.tv_total_balance)).length() > 0);
        return dashboard;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns only the response's "data" object. If the response has none, Gson gives null.
     */
    private static JsonObject post(String endpoint, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.backend().getBaseUrl() + endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("data");
            }
        } catch (java.io.IOException e) {
            // A failed request becomes an AssertionError, so the test fails here and callers need
            // no throws clause.
            throw new AssertionError(e);
        }
    }
}
