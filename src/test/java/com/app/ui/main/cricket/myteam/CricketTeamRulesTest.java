/*
 * Checks the cricket team builder's pick limits by picking players in an order that runs into each
 * limit in turn, reading the toast each refusal shows.
 */
package com.app.ui.main.cricket.myteam;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ui.main.cricket.CricketApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, qualifiers = "h4000dp")
public class CricketTeamRulesTest {

    /**
     * Picks one player that must be refused and asserts that the latest toast carries the expected
     * message.
     */
    private static void pickRefused(Activity create, String name, String message) {
        CricketApp.pick(create, name);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Eleven players, at most 6 batsmen, at most 7 from a side, 100 credits, and room left for
     * the other roles' minimums.
     */
    @Test
    public void thePickKeepsToTheCricketRules() {
        Activity contests = CricketApp.openMatch(CricketApp.open("9876543210"), "Hill Rangers");
        contests.findViewById(R.id.tv_create_new_team).performClick();
        Activity create = AppHost.next(contests);
        CricketApp.pick(create, "Bhavin", "Manav", "Chirag", "Nikhil", "Dev", "Omkar");
        // The refusal names the six-batsman cap, so the first six picks must have filled it.
        pickRefused(create, "Eshan", "Only 6 BATSMAN allowed");
        // After these four, the team holds ten players: 6 + 4.
        CricketApp.pick(create, "Aakash", "Farhan", "Hemant", "Irfan");
        pickRefused(create, "Jai", "Max 7 players from 1 team");
        pickRefused(create, "Qasim", "Every team needs at least 3 BOWLER");
        pickRefused(create, "Sahil", "Only 3.5 credit left");
        create.findViewById(R.id.tv_continue).performClick();
        // With ten of eleven places filled, continue asks for 11 - 10 = 1 more player.
        assertEquals("Pick 1 more players to complete your team", ShadowToast.getTextOfLatestToast());
    }
}
