package com.app.ui;

/**
 * Told each second while the match timer runs, so match countdowns can be redrawn.
 */
public interface MatchTimerListener {
    void onMatchTimeUpdate();
}
