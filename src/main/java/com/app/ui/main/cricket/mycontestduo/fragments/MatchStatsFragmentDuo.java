/*
 * Shows per-player fantasy points for the selected match in a list sorted from highest to lowest
 * points, and opens a player's event breakdown when a row is tapped. The match comes from the
 * application-wide selection, and stats are requested during setup and again each time the page is
 * selected. The refresh indicator is driven on whichever of the two duo host activities holds the
 * fragment, and only while this fragment is that host's current tab. When the host is the contest
 * detail screen, the request carries the duo combination id of that screen's first contest;
 * otherwise it sends 0.
 */
package com.app.ui.main.cricket.mycontestduo.fragments;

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
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.cricket.matchstats.adapter.MatchStatsAdapterDuo;
import com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchStatsFragmentDuo extends AppBaseFragment {
    MatchStatsAdapterDuo adapter;
    RecyclerView recycler_view;
    /**
     * Filled in place by each stats response and handed to the adapter at construction, so the
     * list object itself is never replaced.
     */
    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();

    //views
    LinearLayout ll_your_players,ll_top_players,rl_bottom_lay;
    TextView tv_selected_by;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_match_stats;
    }

    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // With no selected match, setup stops here: no views are bound, no adapter is built and no
        // request is sent.
        if(getMatchModel()==null) return;

        rl_bottom_lay = getView().findViewById(R.id.rl_bottom_lay);

        ll_your_players = getView().findViewById(R.id.ll_your_players);
        ll_top_players = getView().findViewById(R.id.ll_top_players);
        tv_selected_by = getView().findViewById(R.id.tv_selected_by);
        updateViewVisibitity(ll_your_players,View.GONE);   // 8
        updateViewVisibitity(tv_selected_by,View.INVISIBLE);  //4




        // rl_bottom_lay is bound before the adapter is created because the adapter's last-item
        // margin reads its height.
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
        if(getMatchModel()==null) return;

        if(getMatchModel().isPastMatch()){
            updateViewVisibitity(ll_top_players,View.GONE);     // 8
        }else{
            updateViewVisibitity(ll_top_players,View.GONE);   // 8
        }
    }

    private void initializeRecyclerView() {
        adapter = new MatchStatsAdapterDuo(getActivity(),playerStatsModels) {

            // Leaves room under the last row for the bottom layout plus 20dp; the height is read
            // each time the adapter asks, so it reflects the laid-out size at that moment.
            @Override
            public int getLastItemBottomMargin() {
                return rl_bottom_lay.getHeight()+ DeviceScreenUtil.getInstance().convertDpToPixel(20);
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
                // The position indexes playerStatsModels directly; any exception, such as a
                // position outside the current list, is caught and the tap does nothing.
                try {
                    openPlayerEventsDialog(playerStatsModels.get(position));
                }catch (Exception e){

                }


            }
        });
    }


    private  void openPlayerEventsDialog(PlayerStatsModel playerStatsModel){
        // The flag is set on the model held in playerStatsModels before the dialog gets it, so it
        // stays set on that row's model afterwards.
        playerStatsModel.setOpenForDuo(true);
        PlayerEventsDialog playerEventsDialog = PlayerEventsDialog.getInstance(null);
        playerEventsDialog.setPlayerStatsModel(playerStatsModel);
        playerEventsDialog.show(getChildFm(),playerEventsDialog.getClass().getSimpleName());
    }
    private void getMatchPlayerStats(){
        if (getMatchModel() == null)
            return;

        if (getActivity() == null)
            return;
        // Stays 0 unless the host is the contest detail screen.
        int distinct_duo_combination_id = 0;
        if (getActivity() instanceof MyContestActivityDuo){
            MyContestActivityDuo myContestActivity = (MyContestActivityDuo)getActivity();

            // The spinner appears only when this fragment is the host's visible tab.
            if (myContestActivity.getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo) {
                myContestActivity.showRefreshing();
            }
        }
        else if (getActivity() instanceof ContestDetailActivityDuo){
            ContestDetailActivityDuo contestDetailActivity = (ContestDetailActivityDuo)getActivity();
            if (contestDetailActivity.getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo) {
                contestDetailActivity.showRefreshing();
            }

            ContestCategoryModel categoryModel = contestDetailActivity.getContestCategoryModel();
            if (categoryModel == null)
                return;

            // Only the first contest of the host's category supplies the combination id; for
            // example, contests with combination ids 7 and 9 send 7.
            List<ContestModel> contestModelList = categoryModel.getContests();
            distinct_duo_combination_id =  contestModelList.get(0).getDuo_comb_id();
        }

        getWebRequestHelper().getMatchPlayersStatsDuo(getMatchModel().getMatch_id(),distinct_duo_combination_id,this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Responses arriving after the fragment has left its activity are dropped before any host
        // or view call.
        if(getActivity()==null) return;

        if (getActivity() instanceof MyContestActivityDuo){
            MyContestActivityDuo myContestActivity = (MyContestActivityDuo)getActivity();
            if (myContestActivity.getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo) {
                myContestActivity.hideRefreshing();
            }
        } else if (getActivity() instanceof ContestDetailActivityDuo){
            ContestDetailActivityDuo contestDetailActivity = (ContestDetailActivityDuo)getActivity();
            if (contestDetailActivity.getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo) {
                contestDetailActivity.hideRefreshing();
            }
        }

        // Only codes other than 401 and 412 reach the request-id switch, and only id 34 is handled
        // here.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {

        } else if (webRequest.getResponseCode() == 412){

        } else {
            switch (webRequest.getWebRequestId()){
                case 34:
                    handleMatchPlayersStatsResponse(webRequest);
                    break;
            }
        }
    }

    private void handleMatchPlayersStatsResponse(WebRequest webRequest){
        PlayerStatsResponseModel playerStatsResponseModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (playerStatsResponseModel == null)
            return;

        if (!playerStatsResponseModel.isError()){
            List<PlayerStatsModel> list = playerStatsResponseModel.getData();
            // An error-free response with null or empty data leaves the list empty.
            playerStatsModels.clear();
            if (list != null && list.size() > 0)
                playerStatsModels.addAll(list);

            // Orders by points, highest first; equal points compare as 0 and Collections.sort is
            // stable, so ties keep server order, e.g. 50, 72, 50 becomes 72, 50, 50.
            Collections.sort(playerStatsModels, new Comparator<PlayerStatsModel>() {
                @Override
                public int compare(PlayerStatsModel player1, PlayerStatsModel player2) {
                    if(player1.getPoints() > player2.getPoints()){
                        return -1;
                    }else if(player1.getPoints() < player2.getPoints()){
                        return 1;
                    }
                    return 0;
                }
            });
            // The list is already refilled, but the adapter is not notified once the fragment is
            // finishing.
            if(isFinishing()) return;
            adapter.notifyDataSetChanged();
        }else{
            if(isFinishing()) return;
            showErrorMsg(playerStatsResponseModel.getMessage());
        }
    }

}
