/*
 * Shows per-player stats for the match currently selected in MyApplication, in a list sorted by
 * points from highest to lowest, and opens a player-events dialog when a row is tapped.
 * initializeComponent finds the views, builds the adapter over the shared playerStatsModels list,
 * sets the bottom layout's visibility and starts the stats request; onPageSelected sends the
 * request again. The response arrives in onWebRequestResponse, which stops the host activity's
 * refresh indicator when this fragment is the selected one. It then hands request id 34 to
 * handleMatchPlayersStatsResponse, which refills and sorts the list in place before notifying the
 * adapter. Setup and the request both stop early when no match is selected.
 */
package com.app.ui.main.kabaddi.mycontest.fragments;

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
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.matchstats.adapter.MatchStatsAdapterDuo;
import com.app.ui.main.kabaddi.mycontest.MyContestActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchStatsFragment extends AppBaseFragment {
    LinearLayout ll_top_players;
    LinearLayout ll_your_players;
    LinearLayout rl_bottom_lay;
    RecyclerView recycler_view;

    MatchStatsAdapterDuo adapter;
    /**
     * The adapter and the click listener both read this same instance, so it is cleared and
     * refilled in place rather than replaced; assigning a new list would leave the adapter showing
     * the old one.
     */
    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_match_stats;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // With no selected match, no views are looked up, no adapter is built and no request is
        // sent.
        if (getMatchModel() == null)
            return;

        rl_bottom_lay = getView().findViewById(R.id.rl_bottom_lay);
        ll_your_players = getView().findViewById(R.id.ll_your_players);
        ll_top_players = getView().findViewById(R.id.ll_top_players);
        recycler_view = getView().findViewById(R.id.recycler_view);

        initializeRecyclerView();
        setBottomLayData();
        getMatchPlayerStats();
    }

    @Override
    public void onPageSelected() {
        getMatchPlayerStats();
    }

    private void setBottomLayData() {
        if (getMatchModel() == null)
            return;

        // The top-players section is shown only for a past match.
        if (getMatchModel().isPastMatch())
            updateViewVisibitity(ll_top_players, View.VISIBLE);
        else
            updateViewVisibitity(ll_top_players, View.GONE);
    }

    private void initializeRecyclerView() {
        // The last row's bottom margin is the bottom layout's height, read at call time, plus 20
        // dp. At a density where 20 dp is 40 px, a 60 px layout gives 100 px. Before layout,
        // getHeight is 0, so only the 20 dp is added.
        adapter = new MatchStatsAdapterDuo(getActivity(), playerStatsModels) {
            @Override
            public int getLastItemBottomMargin() {
                //Adding extra 20 dp margin
                return rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(20f);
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
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // The position indexes playerStatsModels directly, which matches the rows
                    // because the adapter shows this same sorted list. A stale position throws,
                    // the exception is swallowed and no dialog opens.
                    PlayerStatsModel playerStatsModel = playerStatsModels.get(position);
                    openPlayerEventsDialog(playerStatsModel);
                } catch (Exception e) {
                    //ignored
                }
            }
        });
    }

    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        PlayerEventsDialog dialog = PlayerEventsDialog.getInstance(null);
        dialog.setPlayerStatsModel(playerStatsModel);
        // Shown with the child fragment manager, tagged with the dialog's class simple name.
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    /*API Related Methods*/
    private void getMatchPlayerStats() {
        if (getMatchModel() == null)
            return;

        if (getActivity() == null)
            return;

        // The refresh indicator is shown only when the host is one of these two activities and its
        // current tab is a MatchStatsFragment. A request started while another tab is visible
        // shows no indicator, but the request is still sent.
        if (getActivity() instanceof MyContestActivity) {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((MyContestActivity) getActivity()).showRefreshing();
            }
        } else if (getActivity() instanceof ContestDetailActivity) {
            if (((ContestDetailActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((ContestDetailActivity) getActivity()).showRefreshing();
            }
        }
        // This fragment is passed as the callback, so the result comes back through
        // onWebRequestResponse.
        getWebRequestHelper().getMatchPlayersStats(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null)
            return;

        // Uses the same checks as getMatchPlayerStats, so the indicator is hidden under the
        // conditions it was shown. This runs before the status check, so the indicator is also
        // hidden for 401 and 412 responses.
        if (getActivity() instanceof MyContestActivity) {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((MyContestActivity) getActivity()).hideRefreshing();
            }
        } else if (getActivity() instanceof ContestDetailActivity) {
            if (((ContestDetailActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((ContestDetailActivity) getActivity()).hideRefreshing();
            }
        }

        // The base class sees every response first; a 401 or 412 status stops any further handling
        // here.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 ||
                webRequest.getResponseCode() == 412)
            return;

        // 34: match player stats request
        if (webRequest.getWebRequestId() == 34) {
            handleMatchPlayersStatsResponse(webRequest);
        }
    }

    private void handleMatchPlayersStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel responsePojo = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError()) {
            List<PlayerStatsModel> data = responsePojo.getData();
            // Clearing first means an error-free response with null or empty data leaves the list
            // empty.
            playerStatsModels.clear();
            if (data != null && data.size() > 0) {
                playerStatsModels.addAll(data);
            }

            //Sort List by points, highest first.
            Collections.sort(playerStatsModels, new Comparator<PlayerStatsModel>() {
                @Override
                public int compare(PlayerStatsModel s1, PlayerStatsModel s2) {
                    if (s1.getPoints() > s2.getPoints()) {
                        return -1;
                    } else if (s1.getPoints() < s2.getPoints()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            // The list is already updated at this point; only the adapter notification is skipped
            // while finishing.
            if (isFinishing())
                return;

            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing())
                return;
            // The server's message is shown only if the fragment is not finishing, and the current
            // list is left unchanged.
            showErrorMsg(responsePojo.getMessage());
        }
    }
}
