/*
 * Shows a two-tab full scoreboard for the match held by MyApplication and refreshes it by polling.
 * A Handler posts runnable, which calls getMatchScore to send the full-score request. The
 * pre-response hook parses the body, sorts its innings into team1's and team2's inning lists,
 * records which team batted last and stores the parsed model with setResponsePojo. The response
 * hook reads that stored model, builds or refreshes the pager, and posts the next poll 5 seconds
 * later, but only while the activity is resumed. initializeComponent and onResume start polling
 * and onPause stops it.
 */
package com.app.ui.main.soccer.scoreboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.MatchModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.InningModel;
import com.app.model.webresponsemodel.MatchFullScoreResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.soccer.scoreboard.fragments.TeamFirstFragment;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;

import java.util.ArrayList;
import java.util.List;

public class FullScoreboardActivity extends AppBaseActivity {
   
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;

    ViewPager viewpager_match;
   
    /**
     * Starts empty and is replaced, not merged, by the innings list of each successful response.
     */
    List<InningModel> matchInningsData = new ArrayList<>();
    /**
     * A no-argument Handler uses the looper of the thread that creates the activity, so runnable
     * and the requests it starts run on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };
    
    /**
     * Index of the tab, 0 or 1, to show when the pager is first built. It is set by the last
     * inning matched to a team.
     */
    int currentBattingTeam = 0;
    
    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_fullscoreboard;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps at most one queued run of runnable.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while paused; a response already in flight does not schedule the next
        // run.
        handler.removeCallbacks(runnable);
    }

    /**
     * May return null. Every caller in this class checks for that before using the result.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        viewpager_match = (ViewPager) findViewById(com.R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(com.R.id.mymatches_tabs);
        
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    public List<InningModel> getMatchInningsData() {
        return matchInningsData;
    }

    /**
     * Refreshes the existing team fragments, or builds the pager on first call.
     */
    private void setupViewPager() {

        // Later calls only refresh. The cast holds because the first call adds only
        // TeamFirstFragment instances.
        if (adapter1 != null) {
            for (AppBaseFragment component : adapter1.getmFragmentList()) {
                if (isFinishing()) {
                    return;
                }
                TeamFirstFragment teamFirstFragment = (TeamFirstFragment) component;
                teamFirstFragment.scoreCardUpdate();
            }
            updateTabs();
            return;
        }
        adapter1 = new ViewPagerAdapter(getFm());

        Bundle bundle1 = new Bundle();
        // The fragments differ only in their DATA argument: 0 for the first tab and 1 for the
        // second.
        bundle1.putInt("DATA", 0);
        TeamFirstFragment fragment1 = new TeamFirstFragment();
        fragment1.setArguments(bundle1);


        Bundle bundle2 = new Bundle();
        bundle2.putInt("DATA", 1);
        TeamFirstFragment fragment2 = new TeamFirstFragment();
        fragment2.setArguments(bundle2);

        adapter1.addFragment(fragment1, "Team1");
        adapter1.addFragment(fragment2, "Team2");
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs();

        // The batting team's tab is chosen only when the pager is first built, so later refreshes
        // keep the tab the user is on.
        if (currentBattingTeam == 0) {
            viewpager_match.setCurrentItem(0);

        } else if (currentBattingTeam == 1) {
            viewpager_match.setCurrentItem(1);
        }
    }

    /**
     * Relies on adapter1 being set and on the match having non-null team1 and team2, since their
     * names and scores are read without checks.
     */
    private void updateTabs() {
        if (mymatches_tabs == null) {
            return;
        }
        MatchModel  selectedMatchModel = getMatchModel();
        if (selectedMatchModel == null) {
            return;
        }
        for (int i = 0; i < adapter1.getCount(); i++) {
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);

            if (tab != null) {
                View inflate = tab.getCustomView();
                if (inflate == null) {
                    inflate = LayoutInflater.from(this).inflate(com.R.layout.include_scoreboard_tab, null);
                    // Only a freshly inflated first tab starts activated. Existing custom views
                    // keep their state and just get new text.
                    if (i == 0) {
                        inflate.setActivated(true);
                    } else {
                        inflate.setActivated(false);
                    }
                }
                TextView tv_team_name = inflate.findViewById(com.R.id.tv_team_name);
                TextView tv_team_score = inflate.findViewById(com.R.id.tv_team_score);
                if(i == 0) {
                    tv_team_name.setText(selectedMatchModel.getTeam1().getName());


                    // The score is shown only when isValidString accepts the inning score, and
                    // hidden otherwise.
                    if(isValidString(selectedMatchModel.getTeam1().getScoreFromInning())) {
                        tv_team_score.setText(selectedMatchModel.getTeam1().getScoreFromInning());
                        updateViewVisibitity(tv_team_score, View.VISIBLE);
                    }else{
                        updateViewVisibitity(tv_team_score, View.GONE);
                    }
                }else if(i == 1) {
                    tv_team_name.setText(selectedMatchModel.getTeam2().getName());

                    if(isValidString(selectedMatchModel.getTeam2().getScoreFromInning())) {
                        tv_team_score.setText(selectedMatchModel.getTeam2().getScoreFromInning());
                        updateViewVisibitity(tv_team_score, View.VISIBLE);
                    }else{
                        updateViewVisibitity(tv_team_score, View.GONE);
                    }
                }
                tab.setCustomView(inflate);
            }
        }
    }

    private void getMatchScore() {
        // If no request is sent, no response arrives to schedule the next run, so polling pauses
        // until onResume or initializeComponent posts again.
        if (getMatchModel() == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        getWebRequestHelper().getMatchFullScore(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // For 401 and 412 nothing is parsed, and onWebRequestResponse skips these codes too, so no
        // next poll is scheduled.
        if(webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412){
            return;
        }
        if (webRequest.getWebRequestId() == 48) {
            MatchModel matchModel = getMatchModel();
            if (matchModel == null) {
                return;
            }
            TeamModel team1 = matchModel.getTeam1();
            TeamModel team2 = matchModel.getTeam2();
            MatchFullScoreResponseModel response = webRequest.getResponsePojoSimple(MatchFullScoreResponseModel.class);
            if (response != null && response.getData() != null) {
                List<InningModel> full_score = response.getData().getFull_score();

                // Clearing first makes each poll replace the teams' innings instead of appending
                // duplicates. team1 and team2 must be non-null here.
                team1.getInningModels().clear();
                team2.getInningModels().clear();

                // Assign each inning to its team; the last matched team is treated as currently batting
                for (InningModel inning : full_score) {
                    // Did-not-bat players are appended to the batsmen list, so one list holds
                    // every player of that side.
                    inning.getBatsmen().addAll(inning.getDid_not_bat());
                    TeamModel team_data = inning.getApp_team_data();
                    // Teams are matched by name, so an inning whose team name matches neither side
                    // is dropped. For example, innings for A, B, A with team1 named A leave
                    // currentBattingTeam at 0.
                    if (team_data.getName().equals(team1.getName())) {

                        team1.getInningModels().add(inning);
                        currentBattingTeam = 0;
                    } else if (team_data.getName().equals(team2.getName())) {

                        team2.getInningModels().add(inning);
                        currentBattingTeam = 1;
                    }
                }


            }

            // Stored even when null or without data. The response handler then skips the pager
            // update but still schedules the next poll.
            webRequest.setResponsePojo(response);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if(webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412){
            return;
        }
        if (webRequest.getWebRequestId() == 48) {
            handleMatchScoreResponse(webRequest);
        }
    }


    private void handleMatchScoreResponse(WebRequest webRequest) {
        final MatchFullScoreResponseModel response = (MatchFullScoreResponseModel) webRequest.getResponsePojo();
        // An error flag or missing data leaves the current tabs and innings unchanged.
        if (response != null && !response.isError() && response.getData() != null) {

            if (!isFinishing()) {
                matchInningsData = response.getData().getFull_score();
                setupViewPager();
            }
        }

        // Poll the score again in 5 seconds
        if (!isFinishing() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // The resumed check means a response arriving after onPause schedules nothing.
            // Removing first avoids a second loop when onResume has already posted a run.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000);
        }
    }
}
