/*
 * Shows one team's batting and bowling scorecard for up to two innings, picking team 1 or team 2
 * of the application's selected match from the "DATA" argument. initializeComponent finds every
 * view, hides the innings sections and the empty message, and then calls scoreCardUpdate. That
 * call fills the batsman lists first, deciding which innings sections show, and then fills the
 * bowler lists. Each arrow tap toggles one innings body, and updateArrowState turns both arrows to
 * match. The firstTime flag is shared across updates, so the default layout for two innings is
 * applied once and later updates keep the user's expand state.
 */
package com.app.ui.main.cricket.scoreboard.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.InningModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.mycontest.fragments.ScorecardFragment;
import com.app.ui.main.cricket.scoreboard.fragments.adapter.ScoreboardBatsmanDataAdapter;
import com.app.ui.main.cricket.scoreboard.fragments.adapter.ScoreboardBowlerDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeamFirstFragment extends AppBaseFragment {

    /**
     * Views for the first innings: the collapsible body, its title row, the score text and the
     * arrow that toggles the body.
     */
    LinearLayout ll_first_inning;
    LinearLayout ll_first_inning_title;
    TextView _1st_inning_score;
    ImageView iv_1st_inning_expand;

    /**
     * Views for the second innings, matching the first innings' four views.
     */
    LinearLayout ll_second_inning;
    LinearLayout ll_second_inning_title;
    TextView _2nd_inning_score;
    ImageView iv_2nd_inning_expand;

    NestedScrollView nested_scroll_view;
    RecyclerView recycler_view, recycler_view2;
    RecyclerView recycler_bowler, recycler_bowler2;
    TextView tv_no_item;

    /**
     * adapter and adapter2 hold batsmen for innings one and two; adapter1 and adapter21 hold
     * bowlers for innings one and two. Every update replaces them.
     */
    ScoreboardBatsmanDataAdapter adapter, adapter2;
    ScoreboardBowlerDataAdapter adapter1, adapter21;
    /**
     * Stays true until an update finds two innings and batsmen in the second, so the two-innings
     * default layout is set only once.
     */
    boolean firstTime = true;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_team_first;
    }

    /**
     * Reads the match chosen application-wide; it can be null, and the list builders stop when it
     * is.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Team index from the "DATA" argument: 0 selects team 1 and 1 selects team 2. Without
     * arguments, or without the key, it is -1 and no list is filled.
     */
    public int getPosition() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getInt("DATA", -1);
        } else {
            return -1;
        }
    }

    /**
     * Optional "DATA1" argument; it decides only the scroll view's activated state in
     * initializeComponent. Without arguments it is empty.
     */
    public String getType() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("DATA1", "");
        } else {
            return "";
        }
    }

    public List<InningModel> getMatchInningsData() {
        return new ScorecardFragment().getMatchInningsData();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Both innings bodies and titles start hidden; initializeRecyclerView then shows only the
        // parts that have data.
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

        nested_scroll_view = getView().findViewById(R.id.nested_scroll_view);

        tv_no_item = getView().findViewById(R.id.tv_no_item);
        updateViewVisibitity(tv_no_item, View.GONE);


        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view2 = getView().findViewById(R.id.recycler_view2);
        // Each of the four lists gets its own layout manager, because a RecyclerView cannot share
        // one with another list.
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view2.setLayoutManager(getVerticalLinearLayoutManager());

        recycler_bowler = getView().findViewById(R.id.recycler_bowler);
        recycler_bowler2 = getView().findViewById(R.id.recycler_bowler2);
        recycler_bowler.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_bowler2.setLayoutManager(getVerticalLinearLayoutManager());

        // The scroll view is deactivated when getType passes isValidString and activated
        // otherwise, including when no "DATA1" argument exists.
        if (isValidString(getType())) {
            nested_scroll_view.setActivated(false);
        } else {
            nested_scroll_view.setActivated(true);
        }


        // Runs last, because the update uses every view found above.
        scoreCardUpdate();
    }

    /**
     * Points each arrow by the current visibility of its innings body: 180 degrees when open, 0
     * when closed. Callers must change visibility first.
     */
    private void updateArrowState() {

        if (ll_first_inning.getVisibility() == View.VISIBLE) {
            //rotate image by 180 degrees
            iv_1st_inning_expand.setRotation(180);
        } else {
            //remove rotation of image (back to it's default value)
            iv_1st_inning_expand.setRotation(0);
        }

        if (ll_second_inning.getVisibility() == View.VISIBLE) {
            //rotate image by 180 degrees
            iv_2nd_inning_expand.setRotation(180);
        } else {
            //remove rotation of image (back to it's default value)
            iv_2nd_inning_expand.setRotation(0);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_1st_inning_expand: {

                // Each tap flips the body and sets its title's activated state to match, so the
                // title styling follows the open or closed state.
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


            default: {
            }
            break;
        }
    }

    /**
     * Public so the scorecard can be refreshed. Batsmen go first because only that step sets
     * visibility and the empty message; the bowler step just swaps adapters.
     */
    public void scoreCardUpdate() {
        initializeRecyclerView();
        initializeRecyclerView2();
    }

    private void initializeRecyclerView() {

        // Adapters need the activity as their Context, so a detached fragment does nothing.
        if (getActivity() == null) return;

        List<InningModel> team_inning = getMatchInningsData();
        // Missing innings data, a missing match or a missing position ends the update early,
        // keeping the previous adapters, scores and visibility.
        if (team_inning == null) return;

        MatchModel selectedMatch = getMatchModel();
        if (selectedMatch == null) return;

        TeamModel team_1 = selectedMatch.getTeam1();
        TeamModel team_2 = selectedMatch.getTeam2();


        int position = getPosition();
        if (position == -1) return;

        // The team's innings are copied in order; index 0 is the first innings and index 1 the
        // second. Any later innings are not shown.
        if (position == 0) {
            List<InningModel> results = new ArrayList<>();
            results.addAll(team_1.getInningModels());

            if (results.size() > 0) {
                adapter = new ScoreboardBatsmanDataAdapter(getActivity(), results.get(0).getBatsmen());
                // The score text is set only when that innings exists; otherwise the text from the
                // previous update stays.
                _1st_inning_score.setText(results.get(0).getScores_full());
            } else {
                adapter = new ScoreboardBatsmanDataAdapter(getActivity(), new ArrayList<>());
            }

            if (results.size() > 1) {
                adapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), results.get(1).getBatsmen());
                _2nd_inning_score.setText(results.get(1).getScores_full());
            } else {
                adapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), new ArrayList<>());
            }

            // With two innings, the second one opens by default and the first one is collapsed
            // under its title. This happens only on the first call with batsmen in the second; until
            // then the first innings shows like a single one.
            if (results.size() > 1) {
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
                        // Example: two innings, 11 batsmen in the first and 0 in the second. Both
                        // second-innings views are hidden, the first body shows without a title,
                        // and firstTime stays true, so a later update with batsmen in the second
                        // applies the default layout.
                        updateViewVisibitity(ll_first_inning, adapter.getDataCount() > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            } else {
                // With one innings or none, there is no title row to choose from: the body shows
                // alone when it has batsmen, else both stay hidden.
                if (adapter.getDataCount() > 0) {
                    updateViewVisibitity(ll_first_inning, View.VISIBLE);
                    updateViewVisibitity(ll_first_inning_title, View.GONE);
                } else {
                    updateViewVisibitity(ll_first_inning, View.GONE);
                    updateViewVisibitity(ll_first_inning_title, View.GONE);
                }
            }

        } else if (position == 1) {
            List<InningModel> results = new ArrayList<>();
            results.addAll(team_2.getInningModels());

            if (results.size() > 0) {
                adapter = new ScoreboardBatsmanDataAdapter(getActivity(), results.get(0).getBatsmen());
                _1st_inning_score.setText(results.get(0).getScores_full());
            } else {
                adapter = new ScoreboardBatsmanDataAdapter(getActivity(), new ArrayList<>());
            }

            if (results.size() > 1) {
                adapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), results.get(1).getBatsmen());
                _2nd_inning_score.setText(results.get(1).getScores_full());
            } else {
                adapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), new ArrayList<>());
            }

            if (results.size() > 1) {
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
                        updateViewVisibitity(ll_first_inning, adapter.getDataCount() > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            } else {
                if (adapter.getDataCount() > 0) {
                    updateViewVisibitity(ll_first_inning, View.VISIBLE);
                    updateViewVisibitity(ll_first_inning_title, View.GONE);
                } else {
                    updateViewVisibitity(ll_first_inning, View.GONE);
                    updateViewVisibitity(ll_first_inning_title, View.GONE);
                }
            }
        }

        // For a position other than 0 or 1, neither branch runs, so the adapters from the previous
        // call are set again. On the first call they are null.
        recycler_view.setAdapter(adapter);
        recycler_view2.setAdapter(adapter2);

        //Just to check no data is there
        if ((ll_first_inning.getVisibility() != View.VISIBLE) && (ll_second_inning.getVisibility() != View.VISIBLE)) {
            // Example: one innings with no batsmen leaves both bodies gone, so the message shows
            // instead of two empty lists.
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }
    }


    /**
     * Builds the bowler lists for the same team and innings indexes as the batsman lists. It sets
     * no visibility, so the sections chosen by initializeRecyclerView also decide whether these
     * lists are seen.
     */
    private void initializeRecyclerView2() {

        if (getActivity() == null) return;

        List<InningModel> team_inning = getMatchInningsData();
        if (team_inning == null) return;

        MatchModel selectedMatch = getMatchModel();
        if (selectedMatch == null) return;

        TeamModel team_1 = selectedMatch.getTeam1();
        TeamModel team_2 = selectedMatch.getTeam2();


        int position = getPosition();
        if (position == -1) return;

        if (position == 0) {
            List<InningModel> results = new ArrayList<>();
            results.addAll(team_1.getInningModels());

            if (results.size() > 0) {
                // A missing innings gets an empty list, so its RecyclerView shows no rows instead
                // of the previous team's bowlers.
                adapter1 = new ScoreboardBowlerDataAdapter(getActivity(), results.get(0).getBowlers());
            } else {
                adapter1 = new ScoreboardBowlerDataAdapter(getActivity(), new ArrayList<>());
            }

            if (results.size() > 1) {
                adapter21 = new ScoreboardBowlerDataAdapter(getActivity(), results.get(1).getBowlers());
            } else {
                adapter21 = new ScoreboardBowlerDataAdapter(getActivity(), new ArrayList<>());
            }

        } else if (position == 1) {
            List<InningModel> results = new ArrayList<>();
            results.addAll(team_2.getInningModels());

            if (results.size() > 0) {
                adapter1 = new ScoreboardBowlerDataAdapter(getActivity(), results.get(0).getBowlers());
            } else {
                adapter1 = new ScoreboardBowlerDataAdapter(getActivity(), new ArrayList<>());
            }

            if (results.size() > 1) {
                adapter21 = new ScoreboardBowlerDataAdapter(getActivity(), results.get(1).getBowlers());
            } else {
                adapter21 = new ScoreboardBowlerDataAdapter(getActivity(), new ArrayList<>());
            }
        }

        // Each innings' bowlers go in their own list, matching recycler_view and recycler_view2
        // for batsmen.
        recycler_bowler.setAdapter(adapter1);
        recycler_bowler2.setAdapter(adapter21);
    }
}
