/*
 * Shows per-player statistics, sorted by points, for the match currently selected in the
 * application, inside a page hosted by either the contest list screen or the contest detail
 * screen. initializeComponent binds the views, builds the adapter and sends the first stats
 * request, and onPageSelected repeats that request each time the page is shown again. Responses
 * arrive through onWebRequestResponse, which hides the host's refresh indicator and passes the
 * stats payload to a handler that refills playerStatsModels, sorts it and refreshes the adapter.
 * Tapping a row opens a dialog for that player.
 */
package com.app.ui.main.cricket.mycontest.fragments;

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
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.matchstats.adapter.MatchStatsAdapterDuo;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchStatsFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    MatchStatsAdapterDuo adapter;

    LinearLayout ll_your_players, ll_top_players;

    //bottom lay
    LinearLayout rl_bottom_lay;

    /**
     * Backing data for the rows and for click lookup; it is only cleared and refilled, never
     * reassigned.
     */
    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();
    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Without a selected match, no views are bound and adapter stays null, and later requests
        // are also skipped because getMatchPlayerStats checks the match first.
        if(getMatchModel()==null){
            return;
        }
        rl_bottom_lay = (LinearLayout)getView().findViewById(R.id.rl_bottom_lay);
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

    private void setBottomLayData() {
        if(getMatchModel()==null){
            return;
        }
        if (getMatchModel().isPastMatch()) {
            updateViewVisibitity(ll_top_players, View.VISIBLE);
        }else{
            updateViewVisibitity(ll_top_players, View.GONE);
        }
    }

    private void initializeRecyclerView() {
        adapter = new MatchStatsAdapterDuo(getActivity(), playerStatsModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Leaves room under the last row for the bottom layout plus 20dp; for example, a
                // 150px layout on a screen where 20dp is 60px gives 210px.
                return rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(20.0f);
            }

            @Override
            public MatchModel getMatchModel() {
                return MatchStatsFragment.this.getMatchModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                       // The clicked position indexes playerStatsModels directly, and an
                       // out-of-range position is caught and ignored instead of opening a dialog.
                       try{
                           openPlayerEventsDialog(playerStatsModels.get(position));
                       }catch(Exception e){}
                    }
                });
    }
    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel){
        PlayerEventsDialog dialog = PlayerEventsDialog.getInstance(null);
        dialog.setPlayerStatsModel(playerStatsModel);
        dialog.show(getChildFm(),dialog.getClass().getSimpleName());
    }

    private void getMatchPlayerStats() {
        if (getMatchModel() != null){
            if(getActivity()==null){
                return;
            }
            // The refresh indicator is shown only when this fragment is the host's selected page,
            // so a page loading its stats in the background does not show the host's spinner.
            if(getActivity() instanceof MyContestActivity){
                if(((MyContestActivity)getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment){
                    ((MyContestActivity)getActivity()).showRefreshing();
                }
            }else if(getActivity() instanceof ContestDetailActivity){
                if(((ContestDetailActivity)getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment){
                    ((ContestDetailActivity)getActivity()).showRefreshing();
                }
            }
            getWebRequestHelper().getMatchPlayersStats(getMatchModel().getMatch_id(), this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The indicator is hidden before the status checks, so it also clears for 401 and 412
        // responses, which return right after the base class has handled them.
        if(getActivity()==null){
            return;
        }
        if(getActivity() instanceof MyContestActivity){
            if(((MyContestActivity)getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment){
                ((MyContestActivity)getActivity()).hideRefreshing();
            }
        }else if(getActivity() instanceof ContestDetailActivity){
            if(((ContestDetailActivity)getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment){
                ((ContestDetailActivity)getActivity()).hideRefreshing();
            }
        }
        super.onWebRequestResponse(webRequest);
        if(webRequest.getResponseCode() == 401||webRequest.getResponseCode() == 412){
            return;
        }
        // Only requests with id 34 are routed to the stats handler; other ids get no further
        // handling here.
        if (webRequest.getWebRequestId() == 34) {
            handleMatchPlayersStatsResponse(webRequest);
        }
    }

    private void handleMatchPlayersStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel responseModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            List<PlayerStatsModel> list = responseModel.getData();
            // The list is cleared even when the payload is null or empty, so stale rows from an
            // earlier request disappear.
            playerStatsModels.clear();
            if (list != null && list.size() > 0) {
                playerStatsModels.addAll(list);
            }
            // highest points first
            Collections.sort(playerStatsModels, new Comparator<PlayerStatsModel>() {
                @Override
                public int compare(PlayerStatsModel lhs, PlayerStatsModel rhs) {
                    if (lhs.getPoints() > rhs.getPoints()) {
                        return -1;
                    } else if (lhs.getPoints() < rhs.getPoints()) {
                        return 1;
                    }
                    // Equal points return 0, and because Collections.sort is stable, tied players
                    // keep the order the server sent; for example, points 45, 30, 45 become 45,
                    // 45, 30, with the first 45 leading.
                    return 0;
                }
            });
            // This check comes after sorting, so on a closing screen only the view update is
            // skipped, and the data still reflects the latest response.
            if (isFinishing())
                return;
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing())
                return;
            // On an error response the current rows are left untouched and only the message is
            // shown.
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_match_stats;
    }

}
