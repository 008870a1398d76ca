/*
 * Shows per-player points for the selected match in duo mode and lets the user tap a player to
 * open that player's events dialog. The match comes from the application-wide selection on every
 * call, so each entry point bails out while none is selected. Stats are requested once during
 * setup and again on each page selection. The response refills the list that the adapter also
 * holds, sorted by points with the highest first. The host's refresh spinner is shown and hidden
 * only while this fragment is the host's current page.
 */
package com.app.ui.main.kabaddi.mycontestduo.fragments;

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
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.kabaddi.matchstats.adapter.MatchStatsAdapterDuo;
import com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchStatsFragmentDuo extends AppBaseFragment {

    RecyclerView recycler_view;
    LinearLayout rl_bottom_lay, ll_your_players, ll_top_players;
    MatchStatsAdapterDuo adapter;
    /**
     * The adapter is built over this same instance, so it is only ever cleared and refilled, never
     * reassigned.
     */
    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();
    TextView tv_selected_by;


    /**
     * Read fresh from the application on each call, so it can turn null between calls.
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

        // With no match, the views are never looked up and the adapter is never created, so these
        // fields stay null.
        if (getMatchModel() == null) {
            return;
        }

        rl_bottom_lay = (LinearLayout) getView().findViewById(R.id.rl_bottom_lay);
        ll_your_players = (LinearLayout) getView().findViewById(R.id.ll_your_players);
        ll_top_players = (LinearLayout) getView().findViewById(R.id.ll_top_players);
        tv_selected_by = (TextView) getView().findViewById(R.id.tv_selected_by);

        updateViewVisibitity(ll_your_players, View.GONE);
        updateViewVisibitity(tv_selected_by, View.INVISIBLE);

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
        if (getMatchModel() == null)
            return;

        if (getMatchModel().isPastMatch()) {
            updateViewVisibitity(ll_top_players, View.GONE);
        } else {
            updateViewVisibitity(ll_top_players, View.GONE);
        }

    }

    private void initializeRecyclerView() {
        // The last row's bottom margin is the bottom bar's height plus 20dp. For example, a 120px
        // bar plus 20dp converted to 40px gives 160px, which keeps the final row clear of the bar.
        adapter = new MatchStatsAdapterDuo(getActivity(), playerStatsModels) {

            @Override
            public int getLastItemBottomMargin() {
                // The height is read when the adapter asks, so it reflects the bar after layout
                // rather than at construction.
                return rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public MatchModel getMatchModel() {
                return MatchStatsFragmentDuo.this.getMatchModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        // The clicked position indexes playerStatsModels directly, which is valid because the
        // adapter renders that same list in the same order.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    PlayerStatsModel model = playerStatsModels.get(position);
                    openPlayerEventsDialog(model);
                } catch (Exception e) {
                }
            }
        });
    }

    private void openPlayerEventsDialog(PlayerStatsModel model) {
        // The flag is set on the list's own entry, so it stays set on that object until the next
        // response replaces the list contents.
        model.setOpenForDuo(true);
        PlayerEventsDialog playerEventsDialog = PlayerEventsDialog.getInstance(null);
        playerEventsDialog.setPlayerStatsModel(model);
        playerEventsDialog.show(getChildFm(), playerEventsDialog.getClass().getSimpleName());
    }

    private void getMatchPlayerStats() {
        if (getMatchModel() == null)
            return;

        if (getActivity() == null)
            return;

        // Stays 0 unless the host is ContestDetailActivityDuo with a category loaded.
        int duoCombId = 0;

        // The spinner is shown only while this fragment is the host's current page, so a
        // background refresh stays silent.
        if (getActivity() instanceof MyContestActivityDuo) {
            if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo) {
                ((MyContestActivityDuo) getActivity()).showRefreshing();
            }
        } else {
            if (getActivity() instanceof ContestDetailActivityDuo) {
                if (((ContestDetailActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo) {
                    ((ContestDetailActivityDuo) getActivity()).showRefreshing();
                }
                // The duo combination id comes from the first contest of the host's category. With
                // no category, the method returns before any request is sent.
                ContestCategoryModel categoryModel = ((ContestDetailActivityDuo) getActivity()).getContestCategoryModel();

                if (categoryModel == null)
                    return;

                duoCombId = categoryModel.getContests().get(0).getDuo_comb_id();
            }
        }
        // The response comes back through onWebRequestResponse on this fragment.
        getWebRequestHelper().getMatchPlayersStatsDuo(getMatchModel().getMatch_id(), duoCombId, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null)
            return;

        // Mirrors the show logic in getMatchPlayerStats, hiding the spinner under the same
        // current-page condition and before any early return below.
        if (getActivity() instanceof MyContestActivityDuo) {
            if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo) {
                ((MyContestActivityDuo) getActivity()).hideRefreshing();
            }
        } else {
            if (getActivity() instanceof ContestDetailActivityDuo) {
                if (((ContestDetailActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo) {
                    ((ContestDetailActivityDuo) getActivity()).hideRefreshing();
                }
            }
        }

        super.onWebRequestResponse(webRequest);

        // After the base class has handled the response, 401 and 412 responses go no further.
        if (webRequest.getResponseCode() == 401)
            return;
        if (webRequest.getResponseCode() == 412)
            return;

        // Only responses with request id 34 are treated as player stats; other ids are ignored
        // here.
        if (webRequest.getWebRequestId() == 34) {
            handleMatchPlayersStatsResponse(webRequest);
        }
    }

    private void handleMatchPlayersStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel playerStatsResponseModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);

        // An unparsable response leaves the current list and screen untouched.
        if (playerStatsResponseModel == null)
            return;

        if (playerStatsResponseModel.isError()) {
            if (isFinishing())
                return;
            showErrorMsg(playerStatsResponseModel.getMessage());
        } else {
            List<PlayerStatsModel> temp = playerStatsResponseModel.getData();

            // Clearing first means an empty or null data list leaves the screen empty rather than
            // showing the previous results.
            playerStatsModels.clear();
            if (temp != null && temp.size() > 0) {
                playerStatsModels.addAll(temp);
            }

            //sort as per points
            Collections.sort(playerStatsModels, new Comparator<PlayerStatsModel>() {
                @Override
                public int compare(PlayerStatsModel playerStatsModel, PlayerStatsModel t1) {
                    // Sorts in descending order of points. Equal points compare as 0, and
                    // Collections.sort is stable, so ties keep their server order: points 12, 30,
                    // 30 become 30, 30, 12.
                    if (playerStatsModel.getPoints() > t1.getPoints()) {
                        return -1;
                    }
                    if (playerStatsModel.getPoints() < t1.getPoints()) {
                        return 1;
                    }
                    return 0;
                }
            });

            // The list has already been replaced here; only the adapter refresh is skipped while
            // finishing.
            if (isFinishing())
                return;
            adapter.notifyDataSetChanged();
        }
    }
}
