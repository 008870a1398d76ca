/*
 * Shows the full scoreboard for the selected match on two tabbed pages, one per team, and
 * refreshes it by polling. A Runnable posted on the Handler requests the score. Each scoreboard
 * response with request id 48 schedules the next request five seconds later, but only while the
 * activity is resumed and not finishing; onPause removes any pending poll. onWebRequestPreResponse
 * parses the body, sorts the innings into the match's two TeamModels and stores the parsed model
 * on the request. handleMatchScoreResponse then reads that model back, keeps the innings list and
 * calls setupViewPager. That method builds the pages on the first result and later only refreshes
 * them and the tab headers.
 */
package com.app.ui.main.basketball.scoreboard;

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
import com.app.ui.main.basketball.scoreboard.fragments.TeamFirstFragment;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;

import java.util.ArrayList;
import java.util.List;

public class FullScoreboardActivity extends AppBaseActivity {

    TabLayout mymatches_tabs;
    ViewPager viewpager_match;
    /**
     * Replaced with each parsed response and handed out by getMatchInningsData.
     */
    List<InningModel> matchInningsData = new ArrayList<>();
    /**
     * Holds the side (0 or 1) of the last inning matched in a response, which picks the page shown
     * first.
     */
    int currentBattingTeam = 0;
    /**
     * The no-argument Handler is bound to the thread that creates the activity, so polls and view
     * updates run there.
     */
    Handler handler = new Handler();
    ViewPagerAdapter viewPagerAdapter;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps at most one pending poll on the queue.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops further requests once the screen is hidden; a response already on its way does
        // not schedule another poll.
        handler.removeCallbacks(runnable);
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
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public List<InningModel> getMatchInningsData() {
        return matchInningsData;
    }

    private void setupViewPager() {

        // Pages exist after the first response, so later responses only ask each TeamFirstFragment
        // to redraw its scorecard; the cast holds because only TeamFirstFragments are added below.
        if (viewPagerAdapter != null) {
            for (AppBaseFragment fragment : viewPagerAdapter.getmFragmentList()) {
                if(!isFinishing()) {
                    ((TeamFirstFragment) fragment).scoreCardUpdate();
                }else return;
            }
            updateTabs();
        } else {

            viewPagerAdapter = new ViewPagerAdapter(getFm());
            TeamFirstFragment team1 = new TeamFirstFragment();
            TeamFirstFragment team2 = new TeamFirstFragment();
            Bundle bundle = new Bundle();
            // Each page gets its side, 0 or 1, under the key "DATA".
            bundle.putInt("DATA", 0);
            team1.setArguments(bundle);
            bundle = new Bundle();
            bundle.putInt("DATA", 1);
            team2.setArguments(bundle);
            viewPagerAdapter.addFragment(team1, "Team1");
            viewPagerAdapter.addFragment(team2, "Team2");
            viewpager_match.setAdapter(viewPagerAdapter);
            mymatches_tabs.setupWithViewPager(viewpager_match);

            updateTabs();
            // For example, innings by Team1, Team2 and Team1 leave currentBattingTeam at 0, so
            // page 0 opens first.
            if (currentBattingTeam == 0) {
                viewpager_match.setCurrentItem(0);

            } else if (currentBattingTeam == 1) {

                viewpager_match.setCurrentItem(1);
            }
        }
    }

    private void updateTabs() {
        if (mymatches_tabs == null) {
            return;
        }
        MatchModel match = getMatchModel();
        if (match == null) {
            return;
        }

        // A tab's custom view is inflated once and reused, so the activated state below is set
        // only when the view is first made.
        for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
            View v = null;
            TextView tv;
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            if (tab == null) {
                continue;
            }
            if (tab.getCustomView() != null) {
                v = tab.getCustomView();

            } else {
                v = LayoutInflater.from(this).inflate(R.layout.include_scoreboard_tab, null);
                if (i == 0) {
                    v.setActivated(true);

                } else {
                    v.setActivated(false);
                }
            }
            TeamModel team;
            TextView tv_scores = v.findViewById(R.id.tv_team_score);
            tv = v.findViewById(R.id.tv_team_name);
            if (i == 0) {
                tv.setText(match.getTeam1().getName());
                team = match.getTeam1();
                // The score line is hidden when the team has no valid score string.
                if (isValidString(team.getScoreFromInning())) {
                    tv_scores.setText(team.getScoreFromInning());
                    updateViewVisibitity(tv_scores, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_scores, View.GONE);
                }
            } else if (i == 1) {
                tv.setText(match.getTeam2().getName());
                team = match.getTeam2();
                if (isValidString(team.getScoreFromInning())) {
                    tv_scores.setText(team.getScoreFromInning());
                    updateViewVisibitity(tv_scores, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_scores, View.GONE);
                }
            }
            tab.setCustomView(v);
        }
    }

    private void getMatchScore() {
        if (getMatchModel() != null) {
            if(!isFinishing()) {
                // The response returns through onWebRequestPreResponse and then
                // onWebRequestResponse, both filtered on request id 48.
                getWebRequestHelper().getMatchFullScore(getMatchModel().getMatch_id(), this);
            }else return;
        }
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // For 401 and 412 both hooks return early, so nothing is parsed and no next poll is
        // scheduled; polling then waits for the next onResume.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == 48) {
            MatchModel matches = getMatchModel();
            if (matches == null) {
                return;
            }
            TeamModel team1 = matches.getTeam1();
            TeamModel team2 = matches.getTeam2();
            MatchFullScoreResponseModel matchFullScoreResponseModel = webRequest.getResponsePojoSimple(MatchFullScoreResponseModel.class);
            if (matchFullScoreResponseModel != null && matchFullScoreResponseModel.getData() != null) {
                List<InningModel> inningModels = matchFullScoreResponseModel.getData().getFull_score();
                // The innings are cleared first so that repeated polls do not pile up duplicates
                // in the team models.
                team1.getInningModels().clear();
                team2.getInningModels().clear();
                for (InningModel inningModel : inningModels) {
                    // Players who did not bat are appended to the batsmen list, so one list holds
                    // the whole batting side.
                    inningModel.getBatsmen().addAll(inningModel.getDid_not_bat());
                    TeamModel inningTeam = inningModel.getApp_team_data();
                    // Innings are matched to a side by team name; an inning that matches neither
                    // side is dropped.
                    if (inningTeam.getName().equals(team1.getName())) {
                        team1.getInningModels().add(inningModel);
                        currentBattingTeam = 0;
                    } else if (inningTeam.getName().equals(team2.getName())) {
                        team2.getInningModels().add(inningModel);
                        currentBattingTeam = 1;
                    }
                }
            }
            // Storing the model on the request lets handleMatchScoreResponse read it with
            // getResponsePojo without parsing again.
            webRequest.setResponsePojo(matchFullScoreResponseModel);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
           return;
        }
        if (webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == 48) {
            handleMatchScoreResponse(webRequest);
        }
    }

    private void handleMatchScoreResponse(WebRequest webRequest) {
        MatchFullScoreResponseModel responseModel = (MatchFullScoreResponseModel) webRequest.getResponsePojo();
        // With no parsed body the view is left as it is, but the next poll is still scheduled.
        if (responseModel != null && !responseModel.isError()) {
            if (responseModel.getData() != null) {
                if(!isFinishing()){
                    matchInningsData = responseModel.getData().getFull_score();
                    setupViewPager();
                }else return;
            }
        }
        // Only a resumed, non-finishing activity schedules the next poll; error responses still
        // lead to a poll here.
        if(!isFinishing() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)){
            // Polling goes on after error responses too, and continues only while the activity is
            // not finishing or paused.
            handler.removeCallbacks(runnable);
            // The next request follows this response by 5000 ms, so requests never overlap in this
            // loop.
            handler.postDelayed(runnable, 5000);
        }

    }
}
