/*
 * Shows a live cricket scorecard for the match selected in MyApplication, with two collapsible
 * team headers and a TeamFirstFragment child under each. A Handler polls the full-score web
 * request (id 91), and each handled response schedules the next run five seconds later while the
 * fragment is resumed. onWebRequestPreResponse splits the parsed innings between the two
 * TeamModels of the shared match model. onWebRequestResponse then keeps the innings list and calls
 * updateScore, which refreshes the child fragments and the header names and scores.
 */
package com.app.ui.main.cricket.mycontest.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.InningModel;
import com.app.model.webresponsemodel.MatchFullScoreResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.scoreboard.fragments.TeamFirstFragment;
import com.medy.retrofitwrapper.WebRequest;

import java.util.ArrayList;
import java.util.List;

public class ScorecardFragment extends AppBaseFragment {

    TextView tv_team_name_one, tv_team_name_two, tv_team_score_one, tv_team_score_two;
    FrameLayout fl_team_one, fl_team_two;
    LinearLayout ll_score_one, ll_score_two;
    ImageView iv_arrow_down_one, iv_arrow_down_two;
    /**
     * Replaced with a new list, not changed in place, by each successful response; it stays empty
     * until the first one arrives.
     */
    List<InningModel> matchInningsData = new ArrayList<>();

    TeamFirstFragment teamFirstFragment1;
    TeamFirstFragment teamFirstFragment2;


    /**
     * True means that team's frame is hidden: a click from the initial false state sets it to true
     * and hides the frame.
     */
    boolean is_score_one_open = false;
    boolean is_score_two_open = false;

    Handler handler = new Handler();
    /**
     * Each run sends a new score request and redraws at once from the current match model. Only
     * handleMatchScoreResponse queues the next run, so a response with no parsed body ends the
     * polling.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
            updateScore();
        }
    };

    /**
     * Set to 0 for team1 and 1 for team2 by the last inning of the latest full score that matches
     * a team; it stays unchanged when no inning matches.
     */
    int currentBattingTeam = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Removing first leaves a single pending run, so resuming while a run is already queued
        // does not start a second polling chain.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
        updateScore();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_scorecard;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the callback stops polling while paused; a response already in flight does not
        // schedule another run.
        handler.removeCallbacks(runnable);
    }

    /**
     * Fetched from the application on every call rather than cached, so each method here sees the
     * current selection.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_team_name_one = getView().findViewById(R.id.tv_team_name_one);
        tv_team_name_two = getView().findViewById(R.id.tv_team_name_two);
        tv_team_score_one = getView().findViewById(R.id.tv_team_score_one);
        tv_team_score_two = getView().findViewById(R.id.tv_team_score_two);
        fl_team_one = getView().findViewById(R.id.fl_team_one);
        fl_team_two = getView().findViewById(R.id.fl_team_two);
        ll_score_one = getView().findViewById(R.id.ll_score_one);
        ll_score_two = getView().findViewById(R.id.ll_score_two);
        iv_arrow_down_one = getView().findViewById(R.id.iv_arrow_down_one);
        iv_arrow_down_two = getView().findViewById(R.id.iv_arrow_down_two);
        ll_score_one.setOnClickListener(this);
        ll_score_two.setOnClickListener(this);
        // Posting rather than calling directly runs the first poll only after this method returns,
        // by which time both child fragments exist for updateScore.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
        getTeamoneFragment();
        getTeamTwoFragment();

    }

    public void getTeamoneFragment() {

        Bundle bundle = new Bundle();
        // DATA picks the team for the child, 0 here and 1 in getTeamTwoFragment; DATA1 is the same
        // in both.
        bundle.putInt("DATA", 0);
        bundle.putString("DATA1", "tab_fagment");
        teamFirstFragment1 = new TeamFirstFragment();
        teamFirstFragment1.setArguments(bundle);

        FragmentTransaction transaction = getChildFm().beginTransaction();
        transaction.replace(R.id.fl_team_one, teamFirstFragment1);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void getTeamTwoFragment() {

        Bundle bundle = new Bundle();
        bundle.putInt("DATA", 1);
        bundle.putString("DATA1", "tab_fagment");
        teamFirstFragment2 = new TeamFirstFragment();
        teamFirstFragment2.setArguments(bundle);

        FragmentTransaction transaction = getChildFm().beginTransaction();
        transaction.replace(R.id.fl_team_two, teamFirstFragment2);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public List<InningModel> getMatchInningsData() {
        return matchInningsData;
    }

    /**
     * With no selected match, or once the fragment is finishing, no request is sent, so no
     * response arrives and polling stops until onResume posts the runnable again.
     */
    private void getMatchScore() {
        if (getMatchModel() == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        getWebRequestHelper().getMatchFullScoreFragment(getMatchModel().getMatch_id(), this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_score_one:
                if (is_score_one_open) {
                    is_score_one_open = false;
                    updateViewVisibitity(fl_team_one, View.VISIBLE);
                    // Adding 180 on every click flips the arrow between its two orientations in
                    // either branch.
                    iv_arrow_down_one.setRotation(iv_arrow_down_one.getRotation() + 180);
                } else {
                    is_score_one_open = true;
                    updateViewVisibitity(fl_team_one, View.GONE);
                    iv_arrow_down_one.setRotation(iv_arrow_down_one.getRotation() + 180);
                }
                break;

            case R.id.ll_score_two:
                if (is_score_two_open) {
                    is_score_two_open = false;
                    updateViewVisibitity(fl_team_two, View.VISIBLE);
                    iv_arrow_down_two.setRotation(iv_arrow_down_two.getRotation() + 180);
                } else {
                    is_score_two_open = true;
                    updateViewVisibitity(fl_team_two, View.GONE);
                    iv_arrow_down_two.setRotation(iv_arrow_down_two.getRotation() + 180);
                }
                break;
        }
    }

    private void updateScore() {
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            return;
        }
        // Both child scorecards are refreshed together with the headers on every run and every
        // successful response.
        teamFirstFragment1.scoreCardUpdate();
        teamFirstFragment2.scoreCardUpdate();
        tv_team_name_one.setText(matchModel.getTeam1().getSort_name());
        // A team without a valid score string has its score view hidden instead of showing an
        // empty value.
        if (isValidString(matchModel.getTeam1().getScoreFromInning())) {
            tv_team_score_one.setText(matchModel.getTeam1().getScoreFromInning());
            updateViewVisibitity(tv_team_score_one, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_team_score_one, View.GONE);
        }
        tv_team_name_two.setText(matchModel.getTeam2().getSort_name());
        if (isValidString(matchModel.getTeam2().getScoreFromInning())) {
            tv_team_score_two.setText(matchModel.getTeam2().getScoreFromInning());
            updateViewVisibitity(tv_team_score_two, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_team_score_two, View.GONE);
        }

    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Responses with status 401 or 412 are skipped here and in onWebRequestResponse, so no
        // innings are assigned and no next poll is scheduled.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 91:
                MatchModel matchModel = getMatchModel();
                if (matchModel == null) {
                    return;
                }
                TeamModel team1 = matchModel.getTeam1();
                TeamModel team2 = matchModel.getTeam2();

                MatchFullScoreResponseModel responsePojoSimple = (MatchFullScoreResponseModel) webRequest.getResponsePojoSimple(MatchFullScoreResponseModel.class);
                if (responsePojoSimple != null && responsePojoSimple.getData() != null) {
                    List<InningModel> full_score = responsePojoSimple.getData().getFull_score();
                    // Both inning lists are cleared before they are refilled, so repeated polls do
                    // not pile up duplicate innings.
                    team1.getInningModels().clear();
                    team2.getInningModels().clear();
                    // assign each inning to the team that batted in it
                    for (InningModel model : full_score) {
                        // Merging did_not_bat into batsmen gives each inning a single player list.
                        model.getBatsmen().addAll(model.getDid_not_bat());
                        TeamModel inning_team = model.getApp_team_data();
                        // Matching is by team name. With innings [team1, team2, team1], team1 gets
                        // two innings, team2 gets one, and currentBattingTeam ends at 0. An inning
                        // whose name matches neither team is dropped.
                        if (inning_team.getName().equals(team1.getName())) {
                            team1.getInningModels().add(model);
                            currentBattingTeam = 0;
                        } else if (inning_team.getName().equals(team2.getName())) {
                            team2.getInningModels().add(model);
                            currentBattingTeam = 1;
                        }
                    }
                }
                // handleMatchScoreResponse reads this object back with getResponsePojo; if it is
                // null, that method returns before rescheduling.
                webRequest.setResponsePojo(responsePojoSimple);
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
            case 91:
                handleMatchScoreResponse(webRequest);
                break;
        }
    }

    private void handleMatchScoreResponse(WebRequest webRequest) {
        MatchFullScoreResponseModel responsePojo = (MatchFullScoreResponseModel) webRequest.getResponsePojo();
        if (responsePojo == null) {
            return;
        }
        // An error response skips this redraw but still reaches the rescheduling below, so polling
        // continues.
        if (!responsePojo.isError() && responsePojo.getData() != null && !isFinishing()) {
            matchInningsData = responsePojo.getData().getFull_score();
            updateScore();
        }
        // refresh the score again after 5 seconds
        if (!isFinishing() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5 * 1000);
        }
    }
}
