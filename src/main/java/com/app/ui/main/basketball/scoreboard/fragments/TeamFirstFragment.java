/*
 * Shows one team's innings scorecard, picking team 1 or team 2 by the "DATA" argument and reading
 * that team's innings from the match selected in the application. initializeComponent binds the
 * views and hides every section. It then calls scoreCardUpdate, which first builds the batting
 * adapters and decides which innings sections and titles show, then builds the bowling adapters.
 * The expand arrows call onClick to open or close a section by hand, and updateArrowState turns
 * each arrow to match. scoreCardUpdate is public and can run again; the adapters and the firstTime
 * flag carry over between runs.
 */
package com.app.ui.main.basketball.scoreboard.fragments;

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
import com.app.ui.main.basketball.scoreboard.FullScoreboardActivity;
import com.app.ui.main.basketball.scoreboard.fragments.adapter.ScoreboardBatsmanDataAdapter;
import com.app.ui.main.basketball.scoreboard.fragments.adapter.ScoreboardBowlerDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeamFirstFragment extends AppBaseFragment {
    /**
     * Views of the first-innings block: the collapsible section, its title row, the score text and
     * the expand arrow. The second-innings fields below mirror them.
     */
    LinearLayout ll_first_inning;
    LinearLayout ll_first_inning_title;
    TextView _1st_inning_score;
    ImageView iv_1st_inning_expand;

    LinearLayout ll_second_inning;
    LinearLayout ll_second_inning_title;
    TextView _2nd_inning_score;
    ImageView iv_2nd_inning_expand;

    RecyclerView recycler_view;
    RecyclerView recycler_view2;
    TextView tv_no_item;
    /**
     * Cleared the first time a team with two innings is shown with batsmen in its second innings,
     * so the auto-expand of the second innings runs once and later refreshes keep the sections the
     * user opened or closed.
     */
    boolean firstTime = true;
    /**
     * Batting adapters for the first (adapter) and second (adapter2) innings, and bowling adapters
     * for the first (adapter1) and second (adapter21). They are replaced with new instances on
     * every refresh for position 0 or 1.
     */
    ScoreboardBatsmanDataAdapter adapter;
    ScoreboardBowlerDataAdapter adapter1;
    ScoreboardBatsmanDataAdapter adapter2;
    ScoreboardBowlerDataAdapter adapter21;
    RecyclerView recycler_bowler;
    RecyclerView recycler_bowler2;

    /**
     * Reads the match from the application-wide selection on each call, so a refresh uses whatever
     * match is selected at that moment. A null result stops the refresh.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Team index from the "DATA" argument: 0 shows team 1 and 1 shows team 2. -1 (no arguments or
     * no such key) makes both refresh methods return without touching any view.
     */
    public int getPosition() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getInt("DATA", -1) : -1;
    }

    /**
     * Returns null before the fragment is attached. The host must be a FullScoreboardActivity or
     * the cast throws. The refresh methods use this list only as a null check; the rows themselves
     * come from the match's teams.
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
     * Must run after the layout view exists, since every lookup goes through getView(). Sections,
     * titles and the empty message start hidden so that scoreCardUpdate alone decides what shows.
     * Both arrows send their clicks to this fragment's onClick.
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

        scoreCardUpdate();
    }

    /**
     * Points each arrow by its section: 180 degrees when open, 0 when closed. Call it after any
     * change to either section's visibility, or an arrow shows the wrong state.
     */
    private void updateArrowState() {
        if (ll_first_inning.getVisibility() == View.VISIBLE) {
            iv_1st_inning_expand.setRotation(180f);
        } else {
            iv_1st_inning_expand.setRotation(0f);
        }

        if (ll_second_inning.getVisibility() == View.VISIBLE) {
            iv_2nd_inning_expand.setRotation(180f);
        } else {
            iv_2nd_inning_expand.setRotation(0f);
        }
    }


    /**
     * Toggles only the tapped arrow's section and marks its title activated exactly when that
     * section is open; the other section keeps its state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_1st_inning_expand:

                if (ll_first_inning.getVisibility() == View.VISIBLE) {
                    updateViewVisibitity(ll_first_inning, View.GONE);
                    ll_first_inning_title.setActivated(false);
                } else {
                    updateViewVisibitity(ll_first_inning, View.VISIBLE);
                    ll_first_inning_title.setActivated(true);
                }
                updateArrowState();
                break;
            case R.id.iv_2nd_inning_expand:
                if (ll_second_inning.getVisibility() == View.VISIBLE) {
                    updateViewVisibitity(ll_second_inning, View.GONE);
                    ll_second_inning_title.setActivated(false);
                } else {
                    updateViewVisibitity(ll_second_inning, View.VISIBLE);
                    ll_second_inning_title.setActivated(true);
                }
                updateArrowState();
                break;
        }
    }

    /**
     * Rebuilds the batting lists and section visibility, then the bowling lists, from the current
     * match. It can be called repeatedly; once the second innings has been auto-expanded, the open
     * or closed state the user chose is kept.
     */
    public void scoreCardUpdate() {

        initializeRecyclerView();
        initializeRecyclerView2();
    }

    /**
     * Builds the batting lists and decides which innings sections show. Each guard returns early
     * and leaves every view, including the empty message, as it was.
     */
    private void initializeRecyclerView() {
        if (getActivity() == null) {
            return;
        }
        if (getMatchInningsData() == null) {
            return;
        }

        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            return;
        }

        TeamModel team1 = matchModel.getTeam1();
        TeamModel team2 = matchModel.getTeam2();

        int position = getPosition();

        if (position == -1) {
            return;
        }

        if (position == 0) {

            // Index 0 of the team's innings is its first innings and index 1 its second. A missing
            // innings gets an empty adapter, so its list shows no rows.
            List<InningModel> inningModelList = new ArrayList<>(team1.getInningModels());

            if (inningModelList.size() > 0) {
                adapter = new ScoreboardBatsmanDataAdapter(getActivity(), inningModelList.get(0).getBatsmen());
                // Score text is set only when the innings exists, so a missing innings keeps
                // whatever text the view already held.
                _1st_inning_score.setText(inningModelList.get(0).getScores_full());
            } else {
                adapter = new ScoreboardBatsmanDataAdapter(getActivity(), new ArrayList<InningModel.BatsmenBeanX>());
            }

            if (inningModelList.size() > 1) {
                adapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), inningModelList.get(1).getBatsmen());
                _2nd_inning_score.setText(inningModelList.get(1).getScores_full());
            } else {
                adapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), new ArrayList<InningModel.BatsmenBeanX>());
            }

            // Two innings: on the first refresh where the second innings has batsmen, this opens
            // the second section, collapses the first and shows both titles. For example, batsmen
            // counts 11 and 4 open only the second innings. If the user then opens the first, a
            // later refresh with counts 11 and 6 skips this block because firstTime is false, and
            // both sections stay open.
            if (inningModelList.size() > 1) {
                if (firstTime) {
                    // A second innings with no batsmen hides its section and title and shows the
                    // first innings like a single innings, until the second one gets batsmen.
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
                // One innings or none: the first section shows without its title when it has
                // batsmen. Otherwise nothing shows, and the empty message appears further down.
                if (adapter.getDataCount() > 0) {
                    updateViewVisibitity(ll_first_inning, View.VISIBLE);
                    updateViewVisibitity(ll_first_inning_title, View.GONE);
                } else {
                    updateViewVisibitity(ll_first_inning, View.GONE);
                    updateViewVisibitity(ll_first_inning_title, View.GONE);
                }
            }

        } else if (position == 1) {

            // Same steps as for position 0, applied to team 2's innings.
            List<InningModel> inningModelList = new ArrayList<>(team2.getInningModels());

            if (inningModelList.size() > 0) {
                adapter = new ScoreboardBatsmanDataAdapter(getActivity(), inningModelList.get(0).getBatsmen());
                _1st_inning_score.setText(inningModelList.get(0).getScores_full());
            } else {
                adapter = new ScoreboardBatsmanDataAdapter(getActivity(), new ArrayList<InningModel.BatsmenBeanX>());
            }

            if (inningModelList.size() > 1) {
                adapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), inningModelList.get(1).getBatsmen());
                _2nd_inning_score.setText(inningModelList.get(1).getScores_full());
            } else {
                adapter2 = new ScoreboardBatsmanDataAdapter(getActivity(), new ArrayList<InningModel.BatsmenBeanX>());
            }

            if (inningModelList.size() > 1) {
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

        // Adapters are attached after the visibility decision. For a position other than 0 or 1,
        // the previous adapters (null before the first refresh) are set again.
        recycler_view.setAdapter(adapter);
        recycler_view2.setAdapter(adapter2);

        // The empty message shows only when neither section is visible, for example a single
        // innings with no batsmen.
        if (ll_first_inning.getVisibility() == View.VISIBLE || ll_second_inning.getVisibility() == View.VISIBLE) {
            updateViewVisibitity(tv_no_item, View.GONE);
        } else {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        }
    }

    /**
     * Builds the bowling lists for the first and second innings, using the same guards and team
     * choice as the batting pass. It changes no visibility.
     */
    private void initializeRecyclerView2() {
        if (getActivity() == null) {
            return;
        }
        if (getMatchInningsData() == null) {
            return;
        }

        MatchModel matchModel = getMatchModel();
        if (matchModel == null) {
            return;
        }

        TeamModel team1 = matchModel.getTeam1();
        TeamModel team2 = matchModel.getTeam2();

        int position = getPosition();

        if (position == -1) {
            return;
        }

        if (position == 0) {
            List<InningModel> inningModelList = new ArrayList<>(team1.getInningModels());

            if (inningModelList.size() > 0) {
                adapter1 = new ScoreboardBowlerDataAdapter(getActivity(), inningModelList.get(0).getBowlers());
            } else {
                adapter1 = new ScoreboardBowlerDataAdapter(getActivity(), new ArrayList<InningModel.BowlersBean>());
            }

            if (inningModelList.size() > 1) {
                adapter21 = new ScoreboardBowlerDataAdapter(getActivity(), inningModelList.get(1).getBowlers());
            } else {
                adapter21 = new ScoreboardBowlerDataAdapter(getActivity(), new ArrayList<InningModel.BowlersBean>());
            }
        } else if (position == 1) {
            List<InningModel> inningModelList = new ArrayList<>(team2.getInningModels());

            if (inningModelList.size() > 0) {
                adapter1 = new ScoreboardBowlerDataAdapter(getActivity(), inningModelList.get(0).getBowlers());
            } else {
                adapter1 = new ScoreboardBowlerDataAdapter(getActivity(), new ArrayList<InningModel.BowlersBean>());
            }

            if (inningModelList.size() > 1) {
                adapter21 = new ScoreboardBowlerDataAdapter(getActivity(), inningModelList.get(1).getBowlers());
            } else {
                adapter21 = new ScoreboardBowlerDataAdapter(getActivity(), new ArrayList<InningModel.BowlersBean>());
            }
        }
        // Empty adapters stand in for missing innings, so an innings that disappears between
        // refreshes leaves no old bowler rows behind.
        recycler_bowler.setAdapter(adapter1);
        recycler_bowler2.setAdapter(adapter21);
    }
}
