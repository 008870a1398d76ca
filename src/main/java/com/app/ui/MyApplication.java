/*
 * Keeps app-wide state in the single Application object, reachable through getInstance once
 * onCreate has run. Screens share eight match lists that are handed out as live, mutable
 * references; getLock supplies the object that callers are meant to synchronize on, and this class
 * never takes that lock itself. A main-looper Handler drives the match timer: after startTimer,
 * each tick adds one to serverDate and notifies every registered MatchTimerListener, so
 * setServerDate should receive the backend's time to keep countdowns right. The device's last
 * location is stored as JSON in private SharedPreferences.
 */
package com.app.ui;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.BuildConfig;
import com.app.model.DeviceLastLocation;
import com.app.model.GameModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.appbase.UserPrefs;
import com.google.gson.Gson;
import com.model.DeviceInfoModal;
import com.utilities.DeviceScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the signed-in user, the device's details and last location, the match lists
 * that the screens share (guarded by one lock), the selected match and game, the server's clock
 * and the match timer.
 */
public class MyApplication extends Application {

    /**
     * File and key under which the last location is saved as a Gson JSON string; changing either
     * loses locations saved earlier.
     */
    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_DEVICE_LAST_LOCATION = "device_last_location";
    /**
     * Tick length in milliseconds; serverDate grows by one per tick, so it counts seconds only
     * while this stays 1000.
     */
    private static final long TIMER_STEP_MS = 1000;

    /**
     * Set in onCreate; it is null before then, so getInstance is unusable from code that runs
     * ahead of Application.onCreate.
     */
    private static MyApplication instance;

    /**
     * Shared monitor for the match lists; nothing here synchronizes on it, so callers must do so
     * themselves to keep reads and updates consistent.
     */
    private final Object lock = new Object();
    private final List<MatchModel> upcomingMatches = new ArrayList<>();
    private final List<MatchModel> upcomingMatchesSoccer = new ArrayList<>();
    private final List<MatchModel> upcomingMatchesBasketBall = new ArrayList<>();
    private final List<MatchModel> liveMatches = new ArrayList<>();
    private final List<MatchModel> pastMatches = new ArrayList<>();
    private final List<MatchModel> myUpcomingMatches = new ArrayList<>();
    private final List<MatchModel> myLiveMatches = new ArrayList<>();
    private final List<MatchModel> myPastMatches = new ArrayList<>();
    /**
     * Kept in registration order without duplicates; entries are held strongly, so a screen that
     * adds itself stays referenced until it removes itself.
     */
    private final List<MatchTimerListener> matchTimerListeners = new ArrayList<>();
    /**
     * Bound to the main looper, so each tick and every listener callback run on the UI thread.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());

    private UserPrefs userPrefs;
    private DeviceInfoModal deviceInfoModal;
    private MatchModel selectedMatch;
    private GameModel currentGame;
    /**
     * The server's time in seconds, moved on by the match timer between answers.
     */
    private long serverDate;
    /**
     * Set once by startTimer and never cleared here, so the timer can be started only once per
     * process.
     */
    private boolean timerRunning;

    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            // Advances the cached server clock by one second per tick between server answers.
            serverDate++;
            // Iterates over a copy, so a listener may add or remove listeners during its callback
            // without a ConcurrentModificationException.
            for (MatchTimerListener listener : new ArrayList<>(matchTimerListeners)) {
                listener.onMatchTimeUpdate();
            }
            // Reposts itself, so the tick repeats every second from then on.
            timerHandler.postDelayed(this, TIMER_STEP_MS);
        }
    };

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before the helpers below are built, so code run from their constructors can
        // already call getInstance.
        instance = this;
        DeviceScreenUtil.init(this);
        userPrefs = new UserPrefs(this);
        deviceInfoModal = new DeviceInfoModal(this);
    }

    public UserPrefs getUserPrefs() {
        return userPrefs;
    }

    public UserModel getUserModel() {
        return userPrefs.getLoggedInUser();
    }

    public DeviceInfoModal getDeviceInfoModal() {
        return deviceInfoModal;
    }

    public boolean isDebugBuild() {
        return BuildConfig.DEBUG;
    }

    /**
     * Store builds gate entry and deposits on the device's location; this build (flavor "dev")
     * is not one.
     */
    public boolean isPlayStoreAPK() {
        // Hard-wired to false, which lets showOtp display codes in this build.
        return false;
    }

    /**
     * Builds other than the store build show the one-time code that the backend sent.
     */
    public void showOtp(String otp) {
        // Null and empty codes are skipped, so no blank toast appears.
        if (!isPlayStoreAPK() && otp != null && !otp.isEmpty()) {
            Toast.makeText(this, "OTP: " + otp, Toast.LENGTH_LONG).show();
        }
    }

    public void printLog(String tag, String message) {
        // String.valueOf logs a null message as the text "null".
        Log.d(tag, String.valueOf(message));
    }

    public void saveDeviceLastLocationInPrefs(DeviceLastLocation deviceLastLocation) {
        // apply() writes in the background, but SharedPreferences updates its in-memory copy
        // first, so a read made straight afterwards already sees the new value.
        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_DEVICE_LAST_LOCATION, new Gson().toJson(deviceLastLocation)).apply();
    }

    public DeviceLastLocation getDeviceLastLocation() {
        String json = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_DEVICE_LAST_LOCATION, null);
        // Returns null when nothing has been saved yet, and callers must handle that.
        return json == null ? null : new Gson().fromJson(json, DeviceLastLocation.class);
    }

    public Object getLock() {
        return lock;
    }

    /**
     * Returns the live list, not a copy, so a change made by one caller is seen by every screen.
     */
    public List<MatchModel> getUpcomingMatches() {
        return upcomingMatches;
    }

    public List<MatchModel> getUpcomingMatchesSoccer() {
        return upcomingMatchesSoccer;
    }

    public List<MatchModel> getUpcomingMatchesBasketBall() {
        return upcomingMatchesBasketBall;
    }

    public List<MatchModel> getLiveMatches() {
        return liveMatches;
    }

    public List<MatchModel> getPastMatches() {
        return pastMatches;
    }

    public List<MatchModel> getMyUpcomingMatches() {
        return myUpcomingMatches;
    }

    public List<MatchModel> getMyLiveMatches() {
        return myLiveMatches;
    }

    public List<MatchModel> getMyPastMatches() {
        return myPastMatches;
    }

    public MatchModel getSelectedMatch() {
        return selectedMatch;
    }

    public void setSelectedMatch(MatchModel selectedMatch) {
        this.selectedMatch = selectedMatch;
    }

    public GameModel getCurrentGame() {
        return currentGame;
    }

    public void setCurrentGame(GameModel currentGame) {
        this.currentGame = currentGame;
    }

    public long getServerDate() {
        return serverDate;
    }

    /**
     * Callers set this from a server reply; the timer then moves it on each second until the next
     * reply overwrites it.
     */
    public void setServerDate(long serverDate) {
        this.serverDate = serverDate;
    }

    public void addMatchTimerListener(MatchTimerListener listener) {
        // Duplicate registrations are ignored, so a listener is called at most once per tick.
        if (!matchTimerListeners.contains(listener)) {
            matchTimerListeners.add(listener);
        }
    }

    public void removeMatchTimerListener(MatchTimerListener listener) {
        // Removing a listener that was never added does nothing.
        matchTimerListeners.remove(listener);
    }

    /**
     * Starts the one-second match timer; a second call while it runs changes nothing.
     */
    public void startTimer() {
        // Prevents a second tick runnable from being posted, which would make serverDate advance
        // twice per second.
        if (!timerRunning) {
            timerRunning = true;
            // The first tick comes one second after the call, not immediately.
            timerHandler.postDelayed(timerTick, TIMER_STEP_MS);
        }
    }
}
