/*
 * Shows per-player statistics for the selected match in a list and opens a player-events dialog
 * when a row is tapped. initializeComponent binds the views, builds the adapter over
 * playerStatsModels, then requests the stats, and onPageSelected requests them again each time the
 * page is shown. The request is sent through the web helper with this fragment as listener.
 * onWebRequestResponse clears the host's refresh indicator, stops on session and version failures,
 * and passes the stats response to handleMatchPlayersStatsResponse. That method refills the list,
 * orders it by points and refreshes the adapter. The selected match is read from MyApplication on
 * every call rather than stored.
 */
package com.app.ui.main.basketball.mycontestduo.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.MatchModel;
import com.app.model.PlayerStatsModel;
import com.app.model.webresponsemodel.PlayerStatsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.playerstatsdialog.PlayerEventsDialog;
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.kabaddi.matchstats.adapter.MatchStatsAdapterDuo;
import com.app.ui.main.basketball.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchStatsFragmentDuo extends AppBaseFragment {

    LinearLayout rl_bottom_lay,ll_your_players,ll_top_players;
    TextView tv_selected_by;
    RecyclerView recycler_view;
    MatchStatsAdapterDuo adapter;
    /**
     * Backing list handed to the adapter when it is built; responses refill it in place with clear
     * and addAll instead of assigning a new list.
     */
    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();

    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // With no selected match nothing is bound, so recycler_view and adapter stay null and no
        // request is made.
        if(getMatchModel() == null) return;

        rl_bottom_lay = (LinearLayout) getView().findViewById(R.id.rl_bottom_lay);
        ll_your_players = (LinearLayout) getView().findViewById(R.id.ll_your_players);
        ll_top_players = (LinearLayout) getView().findViewById(R.id.ll_top_players);
        tv_selected_by = (TextView) getView().findViewById(R.id.tv_selected_by);
        updateViewVisibitity(ll_your_players,View.GONE);
        updateViewVisibitity(tv_selected_by,View.INVISIBLE);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        // The recycler view must be found before initializeRecyclerView, which sets its layout
        // manager and adapter.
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
        getMatchPlayerStats();
    }

    private void setBottomLayData(){
        if(getMatchModel() == null) return;

        // Either branch leaves ll_top_players hidden.
        if(getMatchModel().isPastMatch()){
            updateViewVisibitity(ll_top_players,View.GONE);
        } else {
            updateViewVisibitity(ll_top_players,View.GONE);
        }
    }
    private void initializeRecyclerView() {
        adapter = new MatchStatsAdapterDuo(getActivity(),playerStatsModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Pads the last row by the bottom layout's measured height plus 20dp so it can
                // scroll clear of that layout. For example, a 120px layout on a 2x density screen
                // gives 120 + 40 = 160px; before layout, getHeight() is 0 and only the 20dp
                // remains.
                return rl_bottom_lay.getHeight()+(int)DeviceScreenUtil.getInstance().convertDpToPixel(20F);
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
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // position indexes playerStatsModels directly; any exception from the lookup
                    // or the dialog is swallowed, so a tap on a position no longer in the list
                    // does nothing.
                    openPlayerEventsDialog(playerStatsModels.get(position));
                } catch (Exception ex){}
            }
        });
    }

    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        // The flag is set on the list entry itself before it is handed to the dialog, so it stays
        // set on that entry afterwards.
        playerStatsModel.setOpenForDuo(true);
        PlayerEventsDialog playerEventsDialog = PlayerEventsDialog.getInstance(null);
        playerEventsDialog.setPlayerStatsModel(playerStatsModel);
        playerEventsDialog.show(getChildFm(), playerEventsDialog.getClass().getSimpleName());
    }

    private void getMatchPlayerStats() {
        if(getMatchModel() == null) return;
        if(getActivity() == null) return;

        // combId stays 0 unless the host is ContestDetailActivityDuo, where it comes from the
        // first contest of the host's category.
        int combId = 0;
        if(getActivity() instanceof MyContestActivityDuo){
            // The refresh indicator is shown only when this fragment is the host's selected page,
            // so a request from a page in the background doesn't show it.
            if(((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo) {
                ((MyContestActivityDuo) getActivity()).showRefreshing();
            }
        } else if (getActivity() instanceof ContestDetailActivityDuo){
            if(((ContestDetailActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo) {
                ((ContestDetailActivityDuo) getActivity()).showRefreshing();
            }
            ContestCategoryModel categoryModel = ((ContestDetailActivityDuo)getActivity()).getContestCategoryModel();
            // Without a category the method returns before sending any request.
            if(categoryModel == null) return;
            combId = ((ContestModel) categoryModel.getContests().get(0)).getDuo_comb_id();
        }

        getWebRequestHelper().getMatchPlayersStatsDuo(getMatchModel().getMatch_id(),combId,this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        if(getActivity() == null) return;

        if(getActivity() instanceof MyContestActivityDuo){
            // The indicator is hidden only while this fragment is the selected page, the same
            // condition used when it was shown.
            if(((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo) {
                ((MyContestActivityDuo) getActivity()).hideRefreshing();
            }
        } else if (getActivity() instanceof ContestDetailActivityDuo){
            if(((ContestDetailActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo) {
                ((ContestDetailActivityDuo) getActivity()).hideRefreshing();
            }
        }

        // The base class runs before the early returns below, so it sees every response, including
        // the 401 and 412 ones.
        super.onWebRequestResponse(webRequest);

        switch (webRequest.getResponseCode()) {
            // invalid session
            case 401:
                return;

            // app version expired
            case 412:
                return;

        }

        // Responses with any other request id are ignored.
        switch (webRequest.getWebRequestId()) {
            // match players stats request
            case 34:
                handleMatchPlayersStatsResponse(webRequest);
                break;

        }

    }

    private void handleMatchPlayersStatsResponse(WebRequest webRequest) {
        final PlayerStatsResponseModel playerStatsResponseModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (playerStatsResponseModel == null) return;

        if (!playerStatsResponseModel.isError()) {
            List<PlayerStatsModel> playerStatsModelList = playerStatsResponseModel.getData();
            // The list is cleared before the null and empty check, so a successful response with
            // no data empties the screen.
            playerStatsModels.clear();
            if(playerStatsModelList != null && playerStatsModelList.size() > 0){
                playerStatsModels.addAll(playerStatsModelList);
            }

            // Orders by points, highest first. Equal points return 0 and Collections.sort is
            // stable, so ties keep the server's order; for example, points 10, 25, 18 become 25,
            // 18, 10.
            Collections.sort(playerStatsModels, new Comparator<PlayerStatsModel>() {
                @Override
                public int compare(PlayerStatsModel lhs, PlayerStatsModel rhs) {
                    if(lhs.getPoints() > rhs.getPoints()) {
                        return -1;
                    } else if(lhs.getPoints() < rhs.getPoints()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            // The list has already been updated at this point; only the adapter refresh is skipped
            // when finishing.
            if(isFinishing()) return;

            adapter.notifyDataSetChanged();

        } else {
            if (isFinishing()) return;
            showErrorMsg(playerStatsResponseModel.getMessage());
        }

    }



}
