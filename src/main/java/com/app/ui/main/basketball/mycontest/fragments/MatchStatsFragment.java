/*
 * Shows per-player statistics for the match currently selected in MyApplication, sorted by points
 * from highest to lowest, and opens a PlayerEventsDialog for a tapped player. Stats are requested
 * when the fragment is set up and again whenever its page is selected. The response comes back
 * through onWebRequestResponse. That callback hides the refresh indicator and skips codes 401 and
 * 412. For request id 34, it refills the shared list in place and notifies the adapter. The
 * refresh indicator is only shown or hidden when the host is a MyContestActivity or
 * ContestDetailActivity whose current fragment is a MatchStatsFragment.
 */
package com.app.ui.main.basketball.mycontest.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.PlayerStatsModel;
import com.app.model.webresponsemodel.PlayerStatsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.playerstatsdialog.PlayerEventsDialog;
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.matchstats.adapter.MatchStatsAdapterDuo;
import com.app.ui.main.basketball.mycontest.MyContestActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchStatsFragment extends AppBaseFragment {

    MatchStatsAdapterDuo adapter;
    RecyclerView recycler_view;
    /**
     * The same list instance is passed to the adapter and the click handler, so responses refill
     * it with clear and addAll instead of replacing it.
     */
    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();

    LinearLayout rl_bottom_lay, ll_your_players, ll_top_players;





    /**
     * Read from the application on every call, not cached, so a change of selected match is seen
     * on the next refresh.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // With no selected match, the views and adapter are never set up. Each later path that
        // uses them also checks getMatchModel first.
        if (getMatchModel() == null) return;
        rl_bottom_lay = (LinearLayout) getView().findViewById(R.id.rl_bottom_lay);
        ll_your_players = (LinearLayout) getView().findViewById(R.id.ll_your_players);
        ll_top_players = (LinearLayout) getView().findViewById(R.id.ll_top_players);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();
        setBottomLayData();
        getMatchPlayerStats();
    }

    @Override
    public void onPageSelected() {
        getMatchPlayerStats();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_match_stats;
    }

    private void setBottomLayData() {
        if (getMatchModel() == null) return;

        if (getMatchModel().isPastMatch()) {
            updateViewVisibitity(ll_top_players, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_top_players, View.GONE);

        }
    }

    private void initializeRecyclerView() {
        adapter = new MatchStatsAdapterDuo(getActivity(), playerStatsModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Space under the last row is the bottom bar's current height plus 20dp in pixels.
                // For example, a 150px bar on a 2x density screen gives 150 + 40 = 190px.
                return rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public MatchModel getMatchModel() {
                return MatchStatsFragment.this.getMatchModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                try {
                    // The index is looked up in the same list the adapter shows, so the dialog
                    // gets the player in the tapped row.
                    openPlayerEventsDialog(playerStatsModels.get(i));
                } catch (Exception e) {

                }
            }
        });


    }

    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        // The dialog is created with no arguments, and its player is supplied through the setter
        // before it is shown.
        PlayerEventsDialog dialog = PlayerEventsDialog.getInstance(null);
        dialog.setPlayerStatsModel(playerStatsModel);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }


    private void getMatchPlayerStats() {
        if (getMatchModel() == null) return;
        if (getActivity() == null) return;


        // Only shown when this fragment is the host's current page, so a background refresh does
        // not spin the shared indicator.
        if (getActivity() instanceof MyContestActivity) {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((MyContestActivity) getActivity()).showRefreshing();
            }
        } else if (getActivity() instanceof ContestDetailActivity) {
            if (((ContestDetailActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((ContestDetailActivity) getActivity()).showRefreshing();
            }
        }

        // Passing this fragment as the callback routes the result to onWebRequestResponse below.
        getWebRequestHelper().getMatchPlayersStats(getMatchModel().getMatch_id(), this);
    }


    @Override
    public void onWebRequestResponse(WebRequest response) {
        // The indicator is hidden before any early return, so it is cleared even for error codes.
        if (getActivity() == null) return;
        if (getActivity() instanceof MyContestActivity) {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((MyContestActivity) getActivity()).hideRefreshing();
            }
        } else if (getActivity() instanceof ContestDetailActivity) {
            if (((ContestDetailActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((ContestDetailActivity) getActivity()).hideRefreshing();
            }
        }
        super.onWebRequestResponse(response);
        // Codes 401 and 412 stop here, after the base class has seen the response.
        if (response.getResponseCode() == 401 || response.getResponseCode() == 412) return;

        // 34: match players stats request
        if (response.getWebRequestId() == 34) {
            handleMatchPlayersStatsResponse(response);
        }
    }

    private void handleMatchPlayersStatsResponse(WebRequest response) {
         PlayerStatsResponseModel matchPlayersStatsResponseModel = response.getResponsePojo(PlayerStatsResponseModel.class);
        // An unparsable body leaves the current list and screen unchanged.
        if (matchPlayersStatsResponseModel == null)
            return;
        if (matchPlayersStatsResponseModel.isError()) {
            // No error message is shown once the host is finishing.
            if (isFinishing()) return;

            showErrorMsg(matchPlayersStatsResponseModel.getMessage());

        } else {
            List<PlayerStatsModel> playerStatsModels = matchPlayersStatsResponseModel.getData();
            // The list is cleared first, so a null or empty result leaves an empty screen instead
            // of stale players.
            this.playerStatsModels.clear();
            if (playerStatsModels != null && playerStatsModels.size() > 0) {
                this.playerStatsModels.addAll(playerStatsModels);
            }
            // highest points first
            Collections.sort(this.playerStatsModels, new Comparator<PlayerStatsModel>() {
                @Override
                public int compare(PlayerStatsModel lhs, PlayerStatsModel rhs) {

                    // Ties return 0, and Collections.sort is stable, so players with equal points
                    // keep the order the server sent.
                    if (lhs.getPoints() > rhs.getPoints()) {
                        return -1;
                    } else if (lhs.getPoints() < rhs.getPoints()) {
                        return 1;
                    } else {
                        return 0;
                    }

                }
            });
            // The list is already updated at this point; only the redraw is skipped when
            // finishing.
            if (isFinishing()) return;

            adapter.notifyDataSetChanged();

        }
    }


}
