/*
 * Shows one team's scorecard from the selected match for up to two innings, each with a batting
 * list and a bowling list. The fragment argument "DATA" picks the team: 0 reads team 1 and 1 reads
 * team 2 from the MatchModel held by MyApplication. initializeComponent binds the views, hides
 * every inning panel, then calls scoreCardUpdate. That call rebuilds the batting adapters and sets
 * panel visibility, then rebuilds the bowling adapters. After that, the expand icons let the user
 * open or close each inning body, and updateArrowState keeps each arrow's rotation in step with
 * its panel.
 */
package com.app.ui.main.kabaddi.scoreboard.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.InningModel;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.scoreboard.FullScoreboardActivity;
import com.app.ui.main.kabaddi.scoreboard.fragments.adapter.ScoreboardBatsmanDataAdapter;
import com.app.ui.main.kabaddi.scoreboard.fragments.adapter.ScoreboardBowlerDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for both expand icons, so onClick below handles those
 * taps.
 */
public class TeamFirstFragment extends AppBaseFragment {

    /**
     * Each inning has a title row and a separate body panel; the body's visibility is what onClick
     * toggles and what decides both the arrow rotation and the empty message.
     */
    LinearLayout ll_first_inning;
    LinearLayout ll_first_inning_title;
    ImageView iv_1st_inning_expand;
    TextView _1st_inning_score;
    LinearLayout ll_second_inning;
    LinearLayout ll_second_inning_title;
    ImageView iv_2nd_inning_expand;
    TextView _2nd_inning_score;
    RecyclerView recycler_view;
    RecyclerView recycler_view2;
    RecyclerView recycler_bowler;
    RecyclerView recycler_bowler2;
    /**
     * adapter and adapter2 hold the batting rows for the first and second inning; adapter1 and
     * adapter21 hold the bowling rows for the same two innings. Each scoreCardUpdate call replaces
     * all four.
     */
    ScoreboardBatsmanDataAdapter adapter;
    ScoreboardBatsmanDataAdapter adapter2;
    ScoreboardBowlerDataAdapter adapter1;
    ScoreboardBowlerDataAdapter adapter21;
    TextView tv_no_item;

    /**
     * Read on every update rather than cached, so a change to the app-wide selected match shows on
     * the next scoreCardUpdate; callers stop when it is null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns -1 when there are no arguments or no "DATA" entry, which both update methods treat
     * as nothing to show. Only 0 and 1 match a team branch; any other value skips both branches,
     * so the adapter fields keep whatever they held before.
     */
    public int getPosition() {
        int pos = -1;
        Bundle args = getArguments();
        if (args != null) {
            pos = args.getInt("DATA", -1);
        }
        return pos;
    }

    /**
     * Returns null once the fragment is detached. The host must be a FullScoreboardActivity or the
     * cast throws ClassCastException; the returned list only gates the updates, since the innings
     * shown come from the team models.
     */
    public List<InningModel> getMatchInningsData(){
        if (getActivity() == null ){
            return null;
        }
        List<InningModel> inningModels = ((FullScoreboardActivity)getActivity()).getMatchInningsData();
        return inningModels;
    }

    /**
     * Needs the fragment's view to exist, since every lookup goes through getView(). All four
     * inning panels and the empty message start hidden, so scoreCardUpdate alone decides which
     * ones appear.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_first_inning = getView().findViewById(R.id.ll_first_inning);
        updateViewVisibitity(ll_first_inning, View.GONE);
        ll_first_inning_title = getView().findViewById(R.id.ll_first_inning_title);
        updateViewVisibitity(ll_first_inning_title, View.GONE);
        _1st_inning_score = getView().findViewById(R.id._1st_inning_score);
        iv_1st_inning_expand = getView().findViewById(R.id.iv_1st_inning_expand);
        iv_1st_inning_expand.setOnClickListener(this);
        ll_second_inning = getView().findViewById(R.id.ll_second_inning);
        updateViewVisibitity(ll_second_inning, View.GONE);
        ll_second_inning_title = getView().findViewById(R.id.ll_second_inning_title);
        updateViewVisibitity(ll_second_inning_title, View.GONE);
        _2nd_inning_score = getView().findViewById(R.id._2nd_inning_score);
        iv_2nd_inning_expand = getView().findViewById(R.id.iv_2nd_inning_expand);
        iv_2nd_inning_expand.setOnClickListener(this);

        tv_no_item = getView().findViewById(R.id.tv_no_item);
        updateViewVisibitity(tv_no_item, View.GONE);
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view2 = getView().findViewById(R.id.recycler_view2);

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view2.setLayoutManager(getVerticalLinearLayoutManager());

        recycler_bowler = getView().findViewById(R.id.recycler_bowler);
        recycler_bowler2 = getView().findViewById(R.id.recycler_bowler2);

        recycler_bowler.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_bowler2.setLayoutManager(getVerticalLinearLayoutManager());

        // Runs last because it dereferences every view bound above.
        scoreCardUpdate();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_team_first;
    }

    /**
     * Sets each arrow's rotation from its body's visibility: 180 degrees when open, 0 when closed.
     * Call it after changing visibility, or the arrow shows the old state.
     */
    private void updateArrowState(){
        if (ll_first_inning.getVisibility() == View.VISIBLE){
            iv_1st_inning_expand.setRotation(180);
        }
        else {
            iv_1st_inning_expand.setRotation(0);
        }

        if (ll_second_inning.getVisibility() == View.VISIBLE){
            iv_2nd_inning_expand.setRotation(180);
        }
        else {
            iv_2nd_inning_expand.setRotation(0);
        }
    }

    /**
     * Toggles the tapped inning's body and mirrors the result in its title's activated state. The
     * empty message is not re-evaluated here, so closing both bodies by tap leaves it hidden.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_1st_inning_expand:
                if (ll_first_inning.getVisibility() == View.VISIBLE){
                    updateViewVisibitity(ll_first_inning, View.GONE);
                    ll_first_inning_title.setActivated(false);
                }
                else {
                    updateViewVisibitity(ll_first_inning, View.VISIBLE);
                    ll_first_inning_title.setActivated(true);
                }
                updateArrowState();
                break;
            case R.id.iv_2nd_inning_expand:
                if (ll_second_inning.getVisibility() == View.VISIBLE){
                    updateViewVisibitity(ll_second_inning, View.GONE);
                    ll_second_inning_title.setActivated(false);
                }
                else {
                    updateViewVisibitity(ll_second_inning, View.VISIBLE);
                    ll_second_inning_title.setActivated(true);
                }
                updateArrowState();
                break;
        }
    }


    /**
     * The batting pass goes first because it sets the panel visibility; the bowling pass only
     * swaps adapters. Each pass runs its own guards, so either one can return early on its own.
     */
    public void scoreCardUpdate() {
        initializeRecyclerView();
        initializeRecyclerView2();
    }

    /**
     * Makes the default layout for two innings apply only on the first update with batsmen in the
     * second inning. Later updates keep whatever panels the user has opened or closed, while the
     * adapters are still replaced.
     */
    boolean firstTime = true;

    /**
     * Builds the two batting adapters for the chosen team and picks the panel layout. Example:
     * with two innings and 3 batsmen in the second, the first call opens the second body, closes
     * the first, shows both titles and clears firstTime. If the second inning has 0 batsmen, the
     * first body and title show, the second hides, and firstTime stays true so the next update
     * tries again. One inning with batsmen shows its body without a title; no innings or no
     * batsmen hides both.
     */
    private void initializeRecyclerView(){
        if (getActivity() == null ){
            return;
        }
        if (getMatchInningsData() == null ){
            return;
        }
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            return;
        }
        TeamModel teamModel1 = matchModel.getTeam1();
        TeamModel teamModel2 = matchModel.getTeam2();

        int position = getPosition();

        if (position == -1) {
            return;
        }

        if (position == 0) {
            // Copies the team's innings into a new list; ArrayList.addAll throws
            // NullPointerException if getInningModels returns null. Index 0 is the first inning
            // and index 1 the second.
            List<InningModel> inningModels = new ArrayList<>();
            inningModels.addAll(teamModel1.getInningModels());

            if (inningModels.size() > 0){
                adapter = new ScoreboardBatsmanDataAdapter(getActivity(), inningModels.get(0).getBatsmen());
                // The score text is set only when the inning exists, so without it the previous
                // text stays.
                _1st_inning_score.setText(inningModels.get(0).getScores_full());
            }
            else {
                adapter = new ScoreboardBatsmanDataAdapter(getActivity(), new ArrayList<InningModel.BatsmenBeanX>());
            }

            if (inningModels.size() > 1){
                adapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), inningModels.get(1).getBatsmen());
                _2nd_inning_score.setText(inningModels.get(1).getScores_full());
            }
            else {
                adapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), new ArrayList<InningModel.BatsmenBeanX>());
            }

            // Once firstTime is false this block is skipped entirely, so nothing below resets the
            // panels for a team with two innings.
            if (inningModels.size() > 1){
                if (firstTime) {
                    if (adapter2.getDataCount() > 0) {
                        firstTime = false;
                        updateViewVisibitity(ll_second_inning, View.VISIBLE);
                        updateViewVisibitity(ll_first_inning_title, View.VISIBLE);
                        updateViewVisibitity(ll_second_inning_title, View.VISIBLE);
                        updateViewVisibitity(ll_first_inning, View.GONE);
                        ll_first_inning_title.setActivated(false);
                        ll_second_inning_title.setActivated(true);
                        updateArrowState();
                    } else {
                        updateViewVisibitity(ll_second_inning, View.GONE);
                        updateViewVisibitity(ll_second_inning_title, View.GONE);
                        updateViewVisibitity(ll_first_inning, View.VISIBLE);
                        updateViewVisibitity(ll_first_inning_title, View.VISIBLE);
                        ll_first_inning_title.setActivated(true);
                        updateArrowState();
                    }
                }
            }
            else if (adapter.getDataCount() > 0){
                updateViewVisibitity(ll_first_inning, View.VISIBLE);
                updateViewVisibitity(ll_first_inning_title, View.GONE);
            }
            else {
                updateViewVisibitity(ll_first_inning, View.GONE);
                updateViewVisibitity(ll_first_inning_title, View.GONE);
            }
        } else if (position == 1) {
            // Same steps as the team 1 branch, reading team 2.
            List<InningModel> inningModels = new ArrayList<>();
            inningModels.addAll(teamModel2.getInningModels());

            if (inningModels.size() > 0){
                adapter = new ScoreboardBatsmanDataAdapter(getActivity(), inningModels.get(0).getBatsmen());
                _1st_inning_score.setText(inningModels.get(0).getScores_full());
            }
            else {
                adapter = new ScoreboardBatsmanDataAdapter(getActivity(), new ArrayList<InningModel.BatsmenBeanX>());
            }

            if (inningModels.size() > 1){
                adapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), inningModels.get(1).getBatsmen());
                _2nd_inning_score.setText(inningModels.get(1).getScores_full());
            }
            else {
                adapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), new ArrayList<InningModel.BatsmenBeanX>());
            }

            if (inningModels.size() > 1){
                if (firstTime) {
                    if (adapter2.getDataCount() > 0) {
                        firstTime = false;
                        updateViewVisibitity(ll_second_inning, View.VISIBLE);
                        updateViewVisibitity(ll_first_inning_title, View.VISIBLE);
                        updateViewVisibitity(ll_second_inning_title, View.VISIBLE);
                        updateViewVisibitity(ll_first_inning, View.GONE);
                        ll_first_inning_title.setActivated(false);
                        ll_second_inning_title.setActivated(true);
                        updateArrowState();
                    } else {
                        updateViewVisibitity(ll_second_inning, View.GONE);
                        updateViewVisibitity(ll_second_inning_title, View.GONE);
                        updateViewVisibitity(ll_first_inning, View.VISIBLE);
                        updateViewVisibitity(ll_first_inning_title, View.VISIBLE);
                        ll_first_inning_title.setActivated(true);
                        updateArrowState();
                    }
                }
            }
            else if (adapter.getDataCount() > 0){
                updateViewVisibitity(ll_first_inning, View.VISIBLE);
                updateViewVisibitity(ll_first_inning_title, View.GONE);
            }
            else {
                updateViewVisibitity(ll_first_inning, View.GONE);
                updateViewVisibitity(ll_first_inning_title, View.GONE);
            }
        }

        // Adapters are attached even when their panel is hidden, so opening a panel later shows
        // its rows without another update.
        recycler_view.setAdapter(adapter);
        recycler_view2.setAdapter(adapter2);

        // The empty message appears only when both bodies end up GONE, for example for a team with
        // no innings.
        if (ll_first_inning.getVisibility() == View.VISIBLE || ll_second_inning.getVisibility() == View.VISIBLE){
            updateViewVisibitity(tv_no_item, View.GONE);
        }
        else {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        }

    }

    /**
     * Builds the bowling adapters for the same team and innings as the batting pass, with an empty
     * list where an inning is missing. It changes no visibility and relies on the panels set by
     * initializeRecyclerView.
     */
    private void initializeRecyclerView2(){
        if (getActivity() == null ){
            return;
        }
        if (getMatchInningsData() == null ){
            return;
        }

        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            return;
        }
        TeamModel teamModel1 = matchModel.getTeam1();
        TeamModel teamModel2 = matchModel.getTeam2();

        int position = getPosition();

        if (position == -1) {
            return;
        }

        if (position == 0) {
            List<InningModel> inningModels = new ArrayList<>();
            inningModels.addAll(teamModel1.getInningModels());

            if (inningModels.size() > 0){
                adapter1 = new ScoreboardBowlerDataAdapter(getActivity(), inningModels.get(0).getBowlers());
            }
            else {
                adapter1 = new ScoreboardBowlerDataAdapter(getActivity(), new ArrayList<InningModel.BowlersBean>());
            }

            if (inningModels.size() > 1){
                adapter21 = new ScoreboardBowlerDataAdapter(getActivity(), inningModels.get(1).getBowlers());
            }
            else {
                adapter21 = new ScoreboardBowlerDataAdapter(getActivity(), new ArrayList<InningModel.BowlersBean>());
            }

        } else if (position == 1) {
            List<InningModel> inningModels = new ArrayList<>();
            inningModels.addAll(teamModel2.getInningModels());

            if (inningModels.size() > 0){
                adapter1 = new ScoreboardBowlerDataAdapter(getActivity(), inningModels.get(0).getBowlers());
            }
            else {
                adapter1 = new ScoreboardBowlerDataAdapter(getActivity(), new ArrayList<InningModel.BowlersBean>());
            }

            if (inningModels.size() > 1){
                adapter21 = new ScoreboardBowlerDataAdapter(getActivity(), inningModels.get(1).getBowlers());
            }
            else {
                adapter21 = new ScoreboardBowlerDataAdapter(getActivity(), new ArrayList<InningModel.BowlersBean>());
            }
        }

        recycler_bowler.setAdapter(adapter1);
        recycler_bowler2.setAdapter(adapter21);

    }

}
