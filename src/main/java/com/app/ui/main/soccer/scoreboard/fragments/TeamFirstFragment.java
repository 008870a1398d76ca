/*
 * Shows one team's batting and bowling cards for up to two innings, picking team 1 or team 2 from
 * the integer stored under "DATA" in the fragment arguments. initializeComponent binds the views,
 * hides every inning panel and title, then calls scoreCardUpdate, which builds the batsman
 * adapters and sets panel visibility, then builds the bowler adapters. Player data comes from the
 * application's selected match, while the host FullScoreboardActivity's innings list only acts as
 * a gate: when it is null nothing is rebuilt. The expand arrows toggle each inning panel, and
 * updateArrowState keeps each arrow's rotation in step with its panel.
 */
package com.app.ui.main.soccer.scoreboard.fragments;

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
import com.app.ui.main.soccer.scoreboard.FullScoreboardActivity;
import com.app.ui.main.soccer.scoreboard.fragments.adapter.ScoreboardBatsmanDataAdapter;
import com.app.ui.main.soccer.scoreboard.fragments.adapter.ScoreboardBowlerDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeamFirstFragment extends AppBaseFragment {

    /**
     * recycler_view and recycler_view2 list the batsmen of the first and second innings, and
     * recycler_bowler and recycler_bowler2 list the matching bowlers.
     */
    RecyclerView recycler_view, recycler_view2;
    RecyclerView recycler_bowler, recycler_bowler2;
    /**
     * Cleared the first time a second innings with batsmen is seen, so that the default expand and collapse
     * state is applied only once. Later refreshes keep whatever the user has toggled.
     */
    boolean firstTime = true;
    TextView tv_no_item;
    /**
     * Rebuilt on every refresh. The adapters ending in 1 hold the chosen team's first innings and
     * those ending in 2 its second, or an empty list when that innings does not exist.
     */
    ScoreboardBatsmanDataAdapter batsmanAdapter1;
    ScoreboardBowlerDataAdapter bowlerAdapter1;
    ScoreboardBatsmanDataAdapter batsmanAdapter2;
    ScoreboardBowlerDataAdapter bowlerAdapter2;
    TextView _1st_inning_score, _2nd_inning_score;
    LinearLayout ll_first_inning, ll_second_inning;
    LinearLayout ll_first_inning_title, ll_second_inning_title;
    ImageView iv_1st_inning_expand, iv_2nd_inning_expand;


    public TeamFirstFragment() {

    }

    /**
     * Read again on each call from the application singleton, so a refresh picks up whichever
     * match is selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns 0 for team 1, 1 for team 2, and -1 when there are no arguments or no "DATA" entry.
     * With -1 both builders return without touching the views.
     */
    public int getPosition() {
        Bundle bundle = getArguments();
        int position = -1;
        if (bundle != null) {
            position = bundle.getInt("DATA", -1);
        }
        return position;
    }

    /**
     * Returns null while the fragment has no activity. Otherwise it delegates to the host, which
     * must be a FullScoreboardActivity or the cast throws ClassCastException.
     */
    public List<InningModel> getMatchInningsData() {
        if (getActivity() == null) {
            return null;
        }
        return ((FullScoreboardActivity) getActivity()).getMatchInningsData();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_team_first;
    }

    /**
     * Relies on getView() being non-null, so it must run after the layout has been inflated.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // innings
        ll_first_inning = getView().findViewById(R.id.ll_first_inning);
        // All panels, titles and the empty message start GONE. scoreCardUpdate then shows only
        // what the data supports, and if one of its guards returns early the screen stays blank.
        updateViewVisibitity(ll_first_inning, View.GONE);

        ll_first_inning_title = getView().findViewById(R.id.ll_first_inning_title);
        updateViewVisibitity(ll_first_inning_title, View.GONE);

        _1st_inning_score = getView().findViewById(R.id._1st_inning_score);
        iv_1st_inning_expand = getView().findViewById(R.id.iv_1st_inning_expand);
        // Clicks on both arrows are handled by this fragment's onClick.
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

        // Fills the cards straight away from whatever match data is already loaded.
        scoreCardUpdate();

    }

    /**
     * A rotation of 180 marks an expanded panel and 0 a collapsed one. It is called after each
     * toggle and after the first two-innings layout is applied.
     */
    private void updateArrowState() {
        if (ll_first_inning.getVisibility() == View.VISIBLE)
            iv_1st_inning_expand.setRotation(180);
        else
            iv_1st_inning_expand.setRotation(0);

        if (ll_second_inning.getVisibility() == View.VISIBLE)
            iv_2nd_inning_expand.setRotation(180);
        else
            iv_2nd_inning_expand.setRotation(0);
    }

    @Override
    public void onClick(View v) {
        // Each arrow flips only its own panel between VISIBLE and GONE and sets that title's
        // activated state to match. Both panels can be open at the same time.
        switch (v.getId()) {
            case R.id.iv_1st_inning_expand: {
                if (ll_first_inning.getVisibility() == View.VISIBLE) {
                    updateViewVisibitity(ll_first_inning, View.GONE);
                    ll_first_inning_title.setActivated(false);
                } else {
                    updateViewVisibitity(ll_first_inning, View.VISIBLE);
                    ll_first_inning_title.setActivated(true);
                }
                updateArrowState();
            }
            break;

            case R.id.iv_2nd_inning_expand: {

                if (ll_second_inning.getVisibility() == View.VISIBLE) {
                    updateViewVisibitity(ll_second_inning, View.GONE);
                    ll_second_inning_title.setActivated(false);
                } else {
                    updateViewVisibitity(ll_second_inning, View.VISIBLE);
                    ll_second_inning_title.setActivated(true);
                }
                updateArrowState();
            }
            break;


            default:
                break;
        }

    }

    /**
     * Builds batting first, then bowling. Each call replaces all four adapters, so it can be
     * repeated to refresh the cards.
     */
    public void scoreCardUpdate() {
        initializeRecyclerView();
        initializeRecyclerView2();
    }

    /**
     * Builds the batting adapters for the chosen team and decides which inning panels and titles
     * are shown. If any guard fails, it returns before any view is changed.
     */
    private void initializeRecyclerView() {
        if (getActivity() == null) return;
        if (getMatchInningsData() == null) return;
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) return;
        TeamModel team1 = matchModel.getTeam1();
        TeamModel team2 = matchModel.getTeam2();
        int position = getPosition();
        if (position == -1) return;

        // Position 0 reads team 1's innings and position 1 reads team 2's. Any other position
        // skips both branches, so the adapters set below are whatever the last refresh built.
        if (position == 0) {
            // Works on a copy of the team's innings list, treating index 0 as the first innings
            // and index 1 as the second. A missing innings gets an empty adapter, so its
            // getDataCount is 0.
            List<InningModel> inningList = new ArrayList<>(team1.getInningModels());
            if (inningList.size() > 0) {
                batsmanAdapter1 = new ScoreboardBatsmanDataAdapter(getActivity(), inningList.get(0).getBatsmen());
                _1st_inning_score.setText(inningList.get(0).getScores_full());
            } else {
                List<InningModel.BatsmenBeanX> list = new ArrayList<>();
                batsmanAdapter1 = new ScoreboardBatsmanDataAdapter(getActivity(), list);
            }
            if (inningList.size() > 1) {
                batsmanAdapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), inningList.get(1).getBatsmen());
                _2nd_inning_score.setText(inningList.get(1).getScores_full());
            } else {
                List<InningModel.BatsmenBeanX> list = new ArrayList<>();
                batsmanAdapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), list);
            }

            // Because of firstTime, the two-title layout is set up only on the first refresh that
            // has two innings and batsmen in the second. On later refreshes the user's expanded or collapsed state is left
            // alone.
            if (inningList.size() > 1) {

                // Example: two innings, 5 batsmen in the second, firstTime true. The second panel
                // is shown and activated, the first is collapsed, both titles are visible, and the
                // arrows end at 0 and 180. If the second innings has 0 batsmen, the first panel
                // shows only when it has batsmen, and firstTime stays true so the next refresh
                // checks again.
                if (firstTime) {
                    if (batsmanAdapter2.getDataCount() > 0) {
                        firstTime = false;
                        updateViewVisibitity(ll_second_inning, View.VISIBLE);
                        updateViewVisibitity(ll_first_inning_title, View.VISIBLE);
                        updateViewVisibitity(ll_second_inning_title, View.VISIBLE);
                        updateViewVisibitity(ll_first_inning, View.GONE);
                        ll_first_inning_title.setActivated(false);
                        ll_second_inning_title.setActivated(true);
                        updateArrowState();
                    } else {
                        updateViewVisibitity(ll_first_inning, batsmanAdapter1.getDataCount() > 0 ? View.VISIBLE : View.GONE);
                        updateViewVisibitity(ll_second_inning, View.GONE);
                        updateViewVisibitity(ll_second_inning_title, View.GONE);
                    }
                }


            } else {
                // With at most one innings, the first panel is shown with its title hidden, or
                // everything stays hidden when it has no batsmen.
                if (batsmanAdapter1.getDataCount() > 0) {
                    updateViewVisibitity(ll_first_inning, View.VISIBLE);
                    updateViewVisibitity(ll_first_inning_title, View.GONE);

                } else {
                    updateViewVisibitity(ll_first_inning, View.GONE);
                    updateViewVisibitity(ll_first_inning_title, View.GONE);
                }
            }

        } else if (position == 1) {
            // Same steps as position 0, applied to team 2's innings.
            List<InningModel> inningList = new ArrayList<>(team2.getInningModels());
            if (inningList.size() > 0) {
                batsmanAdapter1 = new ScoreboardBatsmanDataAdapter(getActivity(), inningList.get(0).getBatsmen());
                _1st_inning_score.setText(inningList.get(0).getScores_full());
            } else {
                List<InningModel.BatsmenBeanX> list = new ArrayList<>();
                batsmanAdapter1 = new ScoreboardBatsmanDataAdapter(getActivity(), list);
            }
            if (inningList.size() > 1) {
                batsmanAdapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), inningList.get(1).getBatsmen());
                _2nd_inning_score.setText(inningList.get(1).getScores_full());
            } else {
                List<InningModel.BatsmenBeanX> list = new ArrayList<>();
                batsmanAdapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), list);
            }

            if (inningList.size() > 1) {

                // firstTime is a single field shared by both branches. It is cleared once either
                // branch applies the two-innings layout.
                if (firstTime) {
                    if (batsmanAdapter2.getDataCount() > 0) {
                        firstTime = false;
                        updateViewVisibitity(ll_second_inning, View.VISIBLE);
                        updateViewVisibitity(ll_first_inning_title, View.VISIBLE);
                        updateViewVisibitity(ll_second_inning_title, View.VISIBLE);
                        updateViewVisibitity(ll_first_inning, View.GONE);
                        ll_first_inning_title.setActivated(false);
                        ll_second_inning_title.setActivated(true);
                        updateArrowState();
                    } else {
                        updateViewVisibitity(ll_first_inning, batsmanAdapter1.getDataCount() > 0 ? View.VISIBLE : View.GONE);
                        updateViewVisibitity(ll_second_inning, View.GONE);
                        updateViewVisibitity(ll_second_inning_title, View.GONE);
                    }
                }


            } else {
                if (batsmanAdapter1.getDataCount() > 0) {
                    updateViewVisibitity(ll_first_inning, View.VISIBLE);
                    updateViewVisibitity(ll_first_inning_title, View.GONE);
                } else {
                    updateViewVisibitity(ll_first_inning, View.GONE);
                    updateViewVisibitity(ll_first_inning_title, View.GONE);
                }
            }

        }

        // Attaching the new adapters replaces the old ones, so the lists show the innings just
        // read.
        recycler_view.setAdapter(batsmanAdapter1);
        recycler_view2.setAdapter(batsmanAdapter2);

        // The empty message appears only when neither inning panel is visible, for example a team
        // with no innings, or one innings with 0 batsmen.
        if (ll_first_inning.getVisibility() == View.VISIBLE || ll_second_inning.getVisibility() == View.VISIBLE)
            updateViewVisibitity(tv_no_item, View.GONE);
        else
            updateViewVisibitity(tv_no_item, View.VISIBLE);
    }

    /**
     * Builds bowler adapters for the same team and innings indexes as the batting path. It does
     * not change any panel visibility.
     */
    private void initializeRecyclerView2() {
        if (getActivity() == null) return;
        if (getMatchInningsData() == null) return;
        MatchModel matchModel = getMatchModel();
        if (matchModel == null) return;
        TeamModel team1 = matchModel.getTeam1();
        TeamModel team2 = matchModel.getTeam2();
        int position = getPosition();
        if (position == -1) return;

        // Innings index 0 fills bowlerAdapter1 and index 1 fills bowlerAdapter2. A missing innings
        // gets an empty list, so that list shows no rows.
        if (position == 0) {
            List<InningModel> inningList = new ArrayList<>(team1.getInningModels());
            if (inningList.size() > 0) {
                bowlerAdapter1 = new ScoreboardBowlerDataAdapter(getActivity(), inningList.get(0).getBowlers());
            } else {
                List<InningModel.BowlersBean> list = new ArrayList<>();
                bowlerAdapter1 = new ScoreboardBowlerDataAdapter(getActivity(), list);
            }
            if (inningList.size() > 1) {
                bowlerAdapter2 = new ScoreboardBowlerDataAdapter(getActivity(), inningList.get(1).getBowlers());
            } else {
                List<InningModel.BowlersBean> list = new ArrayList<>();
                bowlerAdapter2 = new ScoreboardBowlerDataAdapter(getActivity(), list);
            }
        } else if (position == 1) {

            List<InningModel> inningList = new ArrayList<>(team2.getInningModels());
            if (inningList.size() > 0) {
                bowlerAdapter1 = new ScoreboardBowlerDataAdapter(getActivity(), inningList.get(0).getBowlers());
            } else {
                List<InningModel.BowlersBean> list = new ArrayList<>();
                bowlerAdapter1 = new ScoreboardBowlerDataAdapter(getActivity(), list);
            }
            if (inningList.size() > 1) {
                bowlerAdapter2 = new ScoreboardBowlerDataAdapter(getActivity(), inningList.get(1).getBowlers());
            } else {
                List<InningModel.BowlersBean> list = new ArrayList<>();
                bowlerAdapter2 = new ScoreboardBowlerDataAdapter(getActivity(), list);
            }

        }

        recycler_bowler.setAdapter(bowlerAdapter1);
        recycler_bowler2.setAdapter(bowlerAdapter2);
    }
}
