/*
 * Keeps the signed-in user in memory and as JSON in private shared preferences, loading it once in
 * the constructor. Each update replaces the in-memory user, writes or removes the stored JSON,
 * then tells every registered listener. Clearing is an update with null.
 */
package com.app.appbase;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.UserModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user, kept in preferences; listeners hear of each change.
 */
public class UserPrefs {

    private static final String PREFS_NAME = "user_prefs";
    private static final String KEY_LOGGED_IN_USER = "logged_in_user";

    public interface UserPrefsListener {
        void onLoggedInUserUpdate(UserModel userModel);
    }

    private final SharedPreferences preferences;
    private final List<UserPrefsListener> listeners = new ArrayList<>();
    /**
     * The value getLoggedInUser returns; null when nobody is signed in.
     */
    private UserModel loggedInUser;

    public UserPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = preferences.getString(KEY_LOGGED_IN_USER, null);
        if (json != null) {
            loggedInUser = new Gson().fromJson(json, UserModel.class);
        }
    }

    public UserModel getLoggedInUser() {
        return loggedInUser;
    }

    public void updateLoggedInUser(UserModel userModel) {
        loggedInUser = userModel;
        if (userModel == null) {
            preferences.edit().remove(KEY_LOGGED_IN_USER).apply();
        } else {
            // apply writes in the background, so later reads see the change at once only through
            // the in-memory field.
            preferences.edit().putString(KEY_LOGGED_IN_USER, new Gson().toJson(userModel)).apply();
        }
        // Iterating over a copy lets a listener add or remove itself during the callback without a
        // ConcurrentModificationException.
        for (UserPrefsListener listener : new ArrayList<>(listeners)) {
            listener.onLoggedInUserUpdate(userModel);
        }
    }

    public void clearLoggedInUser() {
        updateLoggedInUser(null);
    }

    public void addListener(UserPrefsListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UserPrefsListener listener) {
        listeners.remove(listener);
    }
}
