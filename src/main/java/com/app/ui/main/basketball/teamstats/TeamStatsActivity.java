package com.app.ui.main.basketball.teamstats;

/**
 * The points that each player of one of the user's teams scored in the selected match: kabaddi's
 * screen, opened from the basketball, soccer and cricket team previews.
 */
public class TeamStatsActivity extends com.app.ui.main.kabaddi.teamstats.TeamStatsActivity {
}
