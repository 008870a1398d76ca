/*
 * Shows a live two-tab kabaddi scoreboard for the match held in MyApplication, polling the
 * full-score request every five seconds while the screen is resumed. A Handler posts a runnable
 * that calls getMatchScore. onWebRequestPreResponse then splits the returned innings between the
 * match's two TeamModel objects. handleMatchScoreResponse stores the innings, builds or refreshes
 * the pager and schedules the next poll. The first successful response creates two
 * TeamFirstFragment pages; later responses ask those pages to redraw and update the tab headers.
 */
package com.app.ui.main.kabaddi.scoreboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.MatchModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.InningModel;
import com.app.model.webresponsemodel.MatchFullScoreResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.scoreboard.fragments.TeamFirstFragment;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;

import java.util.ArrayList;
import java.util.List;

public class FullScoreboardActivity extends AppBaseActivity {
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;
    /**
     * Replaced as a whole on each successful response. Pages read it through getMatchInningsData.
     */
    List<InningModel> matchInningsData = new ArrayList<InningModel>();
    Handler handler = new Handler();
    /**
     * Set while parsing a response to the team of the last inning whose name matched. It only
     * chooses the opening page when the pager is first built.
     */
    int currentBattingTeam = 0;//0 = Team1, 1 = Team2

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps at most one poll pending, even when initializeComponent
        // has already posted one.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling. handleMatchScoreResponse also skips rescheduling unless the screen is
        // resumed.
        handler.removeCallbacks(runnable);
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_fullscoreboard;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);
        // Starts the first poll as soon as the views are found. onResume's remove-then-post keeps
        // this from doubling up.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    public List<InningModel> getMatchInningsData() {
        return matchInningsData;
    }

    /**
     * The first call builds the adapter and tabs. Every later call only redraws the existing pages
     * and headers, which keeps the fragments and the chosen tab in place.
     */
    private void setupViewPager() {
        if (adapter1 != null) {
            List<AppBaseFragment> fragmentList = adapter1.getmFragmentList();
            for (AppBaseFragment fragment : fragmentList) {
                // Stops redrawing pages once the activity is finishing. The tabs are not updated
                // in that case.
                if (isFinishing()) {
                    return;
                }
                ((TeamFirstFragment) fragment).scoreCardUpdate();
            }
            updateTabs();
            return;
        }
        adapter1 = new ViewPagerAdapter(getFm());
        Bundle b = new Bundle();
        // The DATA argument tells each page which team it shows: 0 for the first team, 1 for the
        // second.
        b.putInt("DATA", 0);
        TeamFirstFragment team1 = new TeamFirstFragment();
        team1.setArguments(b);

        Bundle b2 = new Bundle();
        b2.putInt("DATA", 1);
        TeamFirstFragment team2 = new TeamFirstFragment();
        team2.setArguments(b2);

        adapter1.addFragment(team1, "Team1");
        adapter1.addFragment(team2, "Team2");

        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);

        updateTabs();

        if (currentBattingTeam == 0) {
            viewpager_match.setCurrentItem(0);
        } else if (currentBattingTeam == 1) {
            viewpager_match.setCurrentItem(1);
        }
    }

    private void updateTabs() {
        if (mymatches_tabs == null) {
            return;
        }
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            return;
        }
        // adapter1 is non-null here because updateTabs is only called from setupViewPager after
        // the adapter exists.
        for (int i = 0; i < adapter1.getCount(); i++) {
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            if (tab != null) {
                View customView = tab.getCustomView();
                // Each tab's header view is inflated once and reused on later updates. Only the
                // first tab starts out activated.
                if (customView == null) {
                    customView = LayoutInflater.from(this).inflate(R.layout.include_scoreboard_tab, null);
                    if (i == 0) {
                        customView.setActivated(true);
                    } else {
                        customView.setActivated(false);
                    }
                }
                TextView tv_team_name = customView.findViewById(R.id.tv_team_name);
                TextView tv_team_score = customView.findViewById(R.id.tv_team_score);
                if (i == 0) {
                    tv_team_name.setText(matchModel.getTeam1().getName());
                    // The score line is hidden when the team has no valid score text, so a team
                    // yet to play shows only its name.
                    if(isValidString(matchModel.getTeam1().getScoreFromInning())){
                        tv_team_score.setText(matchModel.getTeam1().getScoreFromInning());
                        updateViewVisibitity(tv_team_score, View.VISIBLE);
                    } else {
                        updateViewVisibitity(tv_team_score, View.GONE);
                    }

                } else if (i == 1) {
                    tv_team_name.setText(matchModel.getTeam2().getName());
                    if(isValidString(matchModel.getTeam2().getScoreFromInning())){
                        tv_team_score.setText(matchModel.getTeam2().getScoreFromInning());
                        updateViewVisibitity(tv_team_score, View.VISIBLE);
                    } else {
                        updateViewVisibitity(tv_team_score, View.GONE);
                    }
                }
                tab.setCustomView(customView);
            }
        }
    }


    private void getMatchScore() {
        // Exits when no match is selected or the screen is finishing. In those cases no poll is
        // rescheduled, because rescheduling happens only in the response handler.
        if (getMatchModel() == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        MatchModel matchModel = getMatchModel();
        // This activity is passed as the listener, so the result comes back through
        // onWebRequestPreResponse and onWebRequestResponse.
        getWebRequestHelper().getMatchFullScore(matchModel.getMatch_id(), this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 48: {
                MatchModel matchModel = getMatchModel();
                if (matchModel == null) {
                    return;
                }
                TeamModel team1 = matchModel.getTeam1();
                TeamModel team2 = matchModel.getTeam2();
                MatchFullScoreResponseModel pojo = webRequest.getResponsePojoSimple(MatchFullScoreResponseModel.class);
                if (pojo != null && pojo.getData() != null) {
                    List<InningModel> list = pojo.getData().getFull_score();
                    // Both inning lists are emptied first, so repeated polls replace the innings
                    // instead of appending duplicates.
                    team1.getInningModels().clear();
                    team2.getInningModels().clear();
                    for (InningModel model : list) {
                        // Players who did not bat are added to the batsmen list, so a page can
                        // show them together.
                        model.getBatsmen().addAll(model.getDid_not_bat());
                        TeamModel teamModel = model.getApp_team_data();
                        // Innings are assigned by comparing team names. For example, with innings
                        // for team1, team2 and then team1 again, team1 gets two innings, team2
                        // gets one and currentBattingTeam ends at 0. An inning whose name matches
                        // neither team is dropped.
                        if (teamModel.getName().equals(team1.getName())) {
                            team1.getInningModels().add(model);
                            currentBattingTeam = 0;
                        } else if (teamModel.getName().equals(team2.getName())) {
                            team2.getInningModels().add(model);
                            currentBattingTeam = 1;
                        }
                    }
                }
                // The parsed model is stored back on the request, and handleMatchScoreResponse
                // reads it from there.
                webRequest.setResponsePojo(pojo);
            }
            break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 48: {
                handleMatchScoreResponse(webRequest);
                break;
            }

        }
    }

    private void handleMatchScoreResponse(WebRequest webRequest) {
        MatchFullScoreResponseModel pojo = (MatchFullScoreResponseModel) webRequest.getResponsePojo();
        // A null response leaves the view as it is, but polling continues.
        if (pojo != null && !pojo.isError()) {
            if (pojo.getData() != null && !isFinishing()) {
                matchInningsData = pojo.getData().getFull_score();
                setupViewPager();
            }
        }
        // The next poll is queued five seconds out only while the screen is resumed. Otherwise
        // onResume starts polling again.
        if (!isFinishing() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000);
        }

    }


}
