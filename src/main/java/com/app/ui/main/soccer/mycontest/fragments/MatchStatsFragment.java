/*
 * Lists per-player stats for the match currently selected in MyApplication, sorted by points from
 * highest to lowest. Stats are requested when the fragment initializes and again each time its
 * page is selected. The reply arrives in onWebRequestResponse and refills the one list that the
 * adapter also holds, in place. Tapping a row opens a PlayerEventsDialog for that player. The host
 * activity's refresh indicator is shown and hidden only while that host's current page is a
 * MatchStatsFragment.
 */
package com.app.ui.main.soccer.mycontest.fragments;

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
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.matchstats.adapter.MatchStatsAdapterDuo;
import com.app.ui.main.soccer.mycontest.MyContestActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchStatsFragment extends AppBaseFragment {
    LinearLayout ll_top_players, ll_your_players, rl_bottom_lay;
    RecyclerView recycler_view;
    /**
     * The same list instance is given to the adapter, so it must be changed in place and never
     * reassigned.
     */
    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();
    MatchStatsAdapterDuo adapter;

    /**
     * Read from the application singleton on each call, so the value can change between calls;
     * every method here that needs it returns early on null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_match_stats;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // With no selected match, no views are looked up and no request is sent, so the view
        // fields stay null.
        if (getMatchModel() == null) {
            return;
        }
        rl_bottom_lay = getView().findViewById(R.id.rl_bottom_lay);
        ll_your_players = getView().findViewById(R.id.ll_your_players);
        ll_top_players = getView().findViewById(R.id.ll_top_players);
        recycler_view = getView().findViewById(R.id.recycler_view);

        // The adapter is created before the request is sent, so it exists when the response calls
        // notifyDataSetChanged.
        initializeRecyclerView();


        setBottomLayData();

        getMatchPlayerStats();

    }

    @Override
    public void onPageSelected() {
        getMatchPlayerStats();
    }

    private void setBottomLayData() {
        if (getMatchModel() == null) {
            return;
        }
        // The top players block is shown only for a past match; the other bottom views are not
        // changed here.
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
                // Leaves room under the last row equal to the bottom layout's current height plus
                // 20dp in pixels; a 150px bottom layout gives 150 plus that pixel value. The
                // height is 0 if the layout has not been measured yet.
                return (rl_bottom_lay.getHeight() +
                        DeviceScreenUtil.getInstance().convertDpToPixel(20));
            }

            @Override
            public MatchModel getMatchModel() {
                return MatchStatsFragment.this.getMatchModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // A position outside the list throws here, and the exception is caught and
                        // ignored, so nothing opens.
                        try {
                            PlayerStatsModel playerStatsModel = playerStatsModels.get(position);
                            openPlayerEventsDialog(playerStatsModel);
                        } catch (Exception e) {
                        }

                    }
                });

    }


    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        PlayerEventsDialog playerEventsDialog = PlayerEventsDialog.getInstance(null);
        playerEventsDialog.setPlayerStatsModel(playerStatsModel);
        // The dialog is shown in the child fragment manager, tagged with its class's simple name.
        playerEventsDialog.show(getChildFm(), playerEventsDialog.getClass().getSimpleName());
    }


    private void getMatchPlayerStats() {
        if (getMatchModel() == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // The request is still sent when the host is some other activity or when this page is not
        // current; only the indicator is skipped.
        if (getActivity() instanceof MyContestActivity) {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((MyContestActivity) getActivity()).showRefreshing();
            }
        } else if (getActivity() instanceof ContestDetailActivity) {
            if (((ContestDetailActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((ContestDetailActivity) getActivity()).showRefreshing();
            }
        }
        // This fragment is the callback, so the reply comes back through onWebRequestResponse.
        getWebRequestHelper().getMatchPlayersStats(getMatchModel().getMatch_id(), this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) {
            return;
        }
        // Mirrors the check in getMatchPlayerStats, so the indicator is hidden under the same
        // conditions that showed it.
        if (getActivity() instanceof MyContestActivity) {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((MyContestActivity) getActivity()).hideRefreshing();
            }
        } else if (getActivity() instanceof ContestDetailActivity) {
            if (((ContestDetailActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((ContestDetailActivity) getActivity()).hideRefreshing();
            }
        }

        // Base handling runs first; after it, replies with code 401 or 412 are not processed here.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.getResponseCode() == 412) {
            return;
        }
        // Only replies whose request id is 34 are treated as player stats.
        if (webRequest.getWebRequestId() == 34) {
            handleMatchPlayersStatsResponse(webRequest);
            return;
        }


    }

    private void handleMatchPlayersStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel playerStatsResponseModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (playerStatsResponseModel == null) {
            return;
        }
        {
            if (!playerStatsResponseModel.isError()) {
                List<PlayerStatsModel> playerStatsModels = playerStatsResponseModel.getData();
                // The list is cleared before adding, so null or empty data leaves it empty rather
                // than keeping the previous stats.
                this.playerStatsModels.clear();
                if (playerStatsModels != null && playerStatsModels.size() > 0) {
                    this.playerStatsModels.addAll(playerStatsModels);
                }

                // highest points first
                Collections.sort(this.playerStatsModels, new Comparator<PlayerStatsModel>() {
                    // Collections.sort is stable, so players with equal points keep their received
                    // order; points 12, 30, 25 become 30, 25, 12.
                    @Override
                    public int compare(PlayerStatsModel obj, PlayerStatsModel obj1) {
                        if (obj.getPoints() > obj1.getPoints()) {
                            return -1;
                        } else if (obj.getPoints() < obj1.getPoints()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                // The list is already refilled and sorted at this point, even when the adapter is
                // not notified.
                if (isFinishing()) {
                    return;
                }
                adapter.notifyDataSetChanged();
            } else {
                if (isFinishing()) {
                    return;
                }
                // When the response flags an error, the list is left as it was and the server's
                // message is shown.
                showErrorMsg(playerStatsResponseModel.getMessage());
            }
        }
    }


}
