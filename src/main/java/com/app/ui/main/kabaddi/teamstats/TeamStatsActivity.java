/*
 * Initialization sets up the toolbar and a MatchStatsAdapterDuo over playerStatsModels, whose
 * match is the application's selected match, then sends one team-stats request.
 * onWebRequestResponse refills that same final list in place and notifies the adapter, so the
 * adapter is built only once. Tapping a row opens the events dialog for that row's stats.
 */
package com.app.ui.main.kabaddi.teamstats;

import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.MatchModel;
import com.app.model.PlayerStatsModel;
import com.app.model.webresponsemodel.PlayerStatsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.playerstatsdialog.PlayerEventsDialog;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.kabaddi.matchstats.adapter.MatchStatsAdapterDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The points that each player of one of the user's teams ("DATA1", the team id) scored in the
 * selected match, the tapped player ("DATA2") first; a tap on a player opens the player's points.
 */
public class TeamStatsActivity extends AppBaseActivity {

    RecyclerView recycler_view;
    ProgressBar pb_data;
    MatchStatsAdapterDuo adapter;
    final List<PlayerStatsModel> playerStatsModels = new ArrayList<>();

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_team_stats;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof ToolbarFragment) {
            ToolbarFragment toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Team Stats");
        }
        pb_data = findViewById(R.id.pb_data);
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new MatchStatsAdapterDuo(this, playerStatsModels) {
            @Override
            public MatchModel getMatchModel() {
                return TeamStatsActivity.this.getMatchModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The tapped position indexes playerStatsModels, the list the adapter displays,
                // and that row's stats model is handed to PlayerEventsDialog.
                PlayerEventsDialog dialog = PlayerEventsDialog.getInstance(null);
                dialog.setPlayerStatsModel(playerStatsModels.get(position));
                dialog.show(getFm(), dialog.getClass().getSimpleName());
            }
        });
        // Without a selected match or intent extras no request is sent. The progress bar is simply
        // hidden and the list stays empty.
        if (getMatchModel() == null || getIntent().getExtras() == null) {
            updateViewVisibitity(pb_data, View.GONE);
            return;
        }
        // "DATA1" is read as a long, which is 0 when absent, and "DATA2" as a string that defaults
        // to empty.
        getWebRequestHelper().getCustomerTeamStats(getMatchModel().getMatch_id(),
                getIntent().getExtras().getLong("DATA1"), getIntent().getExtras().getString("DATA2", ""), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is hidden for any response, before the filtering below.
        updateViewVisibitity(pb_data, View.GONE);
        super.onWebRequestResponse(webRequest);
        // Only team-stats responses with codes other than 401 and 412 get past this point.
        if (webRequest.getWebRequestId() != WebRequestConstants.ID_CUSTOMER_TEAM_STATS
                || webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        PlayerStatsResponseModel responseModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // On an error message the list keeps the rows it already had.
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        // On success the old rows are dropped even when the data is null, which leaves an empty
        // list.
        playerStatsModels.clear();
        if (responseModel.getData() != null) {
            playerStatsModels.addAll(responseModel.getData());
        }
        adapter.notifyDataSetChanged();
    }
}
