/*
 * Shows per-player points for the currently selected match as a list sorted by points, and opens a
 * player events dialog when a row is tapped. The match is read from the application-wide selection
 * through getMatchModel each time, and is never stored here. initializeComponent binds the views,
 * builds the adapter over the shared playerStatsModels list and sends the first stats request.
 * onPageSelected repeats that request each time the page is shown. The host activity supplies
 * duo_comb_id and shows a refresh indicator only while this fragment is its selected page; the
 * response handler hides it, refills the list in place and notifies the adapter.
 */
package com.app.ui.main.soccer.mycontestduo.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.MatchModel;
import com.app.model.PlayerStatsModel;
import com.app.model.webresponsemodel.PlayerStatsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.playerstatsdialog.PlayerEventsDialog;
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.kabaddi.matchstats.adapter.MatchStatsAdapterDuo;
import com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchStatsFragmentDuo extends AppBaseFragment {

    RecyclerView recycler_view;
    MatchStatsAdapterDuo adapter;
    /**
     * The adapter is built on this same list instance, so it must be cleared and refilled in
     * place, never reassigned, for notifyDataSetChanged to show new data.
     */
    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();

    LinearLayout rl_bottom_lay, ll_your_players, ll_top_players;
    TextView tv_selected_by;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // With no selected match the views stay unbound; getMatchPlayerStats also returns early on
        // a null match, so no request is sent whose response would reach the unbound adapter.
        if (getMatchModel() == null) return;
        rl_bottom_lay = (LinearLayout) getView().findViewById(R.id.rl_bottom_lay);
        ll_your_players = (LinearLayout) getView().findViewById(R.id.ll_your_players);
        ll_top_players = (LinearLayout) getView().findViewById(R.id.ll_top_players);
        tv_selected_by = (TextView) getView().findViewById(R.id.tv_selected_by);
        updateViewVisibitity(ll_your_players, View.GONE);
        updateViewVisibitity(tv_selected_by, View.INVISIBLE);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        // The recycler view must be looked up before this call, and the adapter must exist before
        // the request below, because the response calls adapter.notifyDataSetChanged.
        initializeRecyclerView();
        setBottomLayData();
        getMatchPlayerStats();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_match_stats;
    }

    @Override
    public void onPageSelected() {
        // Reloads the stats each time this page becomes the selected one.
        getMatchPlayerStats();
    }

    private void setBottomLayData() {
        // ll_top_players ends up hidden whether or not the match is past.
        if (getMatchModel() != null) {
            if (getMatchModel().isPastMatch())
                updateViewVisibitity(ll_top_players, View.GONE);
            else
                updateViewVisibitity(ll_top_players, View.GONE);
        }
    }

    private void initializeRecyclerView() {
        adapter = new MatchStatsAdapterDuo(getActivity(), playerStatsModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Space under the last row is rl_bottom_lay's height at the time of the call plus
                // 20dp converted to pixels; before that layout is measured, its height reads as 0.
                return rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public MatchModel getMatchModel() {
                return MatchStatsFragmentDuo.this.getMatchModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView view, int position, View v) {
                switch (v.getId()) {
                    default:
                        try {
                            // position indexes playerStatsModels directly, because the adapter was
                            // built on this list.
                            PlayerStatsModel playerStatsModel = playerStatsModels.get(position);
                            openPlayerEventsDialog(playerStatsModel);
                        }catch (Exception e){
                        }
                }

            }
        });
    }

    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        // The flag is set on the object held in playerStatsModels, so it stays set on that row's
        // model after the dialog closes, until the list is refilled.
        playerStatsModel.setOpenForDuo(true);
        PlayerEventsDialog newDialog = PlayerEventsDialog.getInstance(null);
        newDialog.setPlayerStatsModel(playerStatsModel);
        newDialog.show(getChildFm(), newDialog.getClass().getSimpleName());
    }


    private void getMatchPlayerStats() {
        if (getMatchModel() == null) return;
        if (getActivity() == null) return;
        // Stays 0 unless the host is ContestDetailActivityDuo, where it is taken from the first
        // contest of that host's category model.
        int duo_comb_id = 0;
        if (getActivity() instanceof MyContestActivityDuo){
            // The spinner is shown only when this fragment is the host's current page; the
            // response handler applies the same check when hiding it.
            if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((MyContestActivityDuo) getActivity()).showRefreshing();
        }  else if (getActivity() instanceof ContestDetailActivityDuo) {
            if (((ContestDetailActivityDuo)getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((ContestDetailActivityDuo) getActivity()).showRefreshing();
            ContestCategoryModel contestCategoryModel = ((ContestDetailActivityDuo) getActivity()).getContestCategoryModel();
            // For this host, a missing category model means no request is sent.
            if(contestCategoryModel==null) return;
            duo_comb_id = contestCategoryModel.getContests().get(0).getDuo_comb_id();
        }
        getWebRequestHelper().getMatchPlayersStatsDuo(getMatchModel().getMatch_id(), duo_comb_id, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) return;
        if (getActivity() instanceof MyContestActivityDuo) {
            if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((MyContestActivityDuo) getActivity()).hideRefreshing();
        } else if (getActivity() instanceof ContestDetailActivityDuo) {
            if (((ContestDetailActivityDuo)getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
            ((ContestDetailActivityDuo) getActivity()).hideRefreshing();
        }
        super.onWebRequestResponse(webRequest);
        // Responses with HTTP 401 or 412 stop after the base handler and leave the list unchanged.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;
        switch (webRequest.getWebRequestId()) {
            case 34: // match player stats
                handleMatchPlayersStatsResponse(webRequest);
                break;
        }

    }

    private void handleMatchPlayersStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel playerStatsResponsePojo = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (playerStatsResponsePojo == null) return;
        if (!playerStatsResponsePojo.isError()) {
            List<PlayerStatsModel> data = playerStatsResponsePojo.getData();
            // Cleared before refilling, so a null or empty data list leaves an empty list rather
            // than the previous stats.
            playerStatsModels.clear();
            if (data != null && data.size() > 0)
                playerStatsModels.addAll(data);

            // Sorts by points, highest first; for example, points 10, 45 and 30 become 45, 30, 10,
            // and equal points keep the server's order because Collections.sort is stable.
            Collections.sort(playerStatsModels, new Comparator<PlayerStatsModel>() {
                @Override
                public int compare(PlayerStatsModel playerStatsModel, PlayerStatsModel t1) {
                    if (playerStatsModel.getPoints() > t1.getPoints())
                        return -1;
                    else if (playerStatsModel.getPoints() < t1.getPoints())
                        return 1;
                    return 0;
                }
            });

            // This check comes after the list has already changed, so on a finishing screen only
            // the adapter refresh is skipped.
            if (isFinishing())
                return;
            adapter.notifyDataSetChanged();

        } else {
            if (isFinishing())
                return;
            showErrorMsg(playerStatsResponsePojo.getMessage());
        }
    }
}
