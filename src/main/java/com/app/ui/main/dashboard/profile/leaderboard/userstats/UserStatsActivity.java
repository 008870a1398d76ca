/*
 * Shows one user's series leaderboard stats and the list of their per-match entries for that
 * series. The user arrives as JSON in the "DATA" extra, and the series id and name arrive in
 * "DATA1" and "DATA2". initializeComponent fills the header from that model and, when one is
 * present, requests the customer's matches for the series. The reply (request id 74) is copied
 * into dataModels, the list the adapter displays. Tapping a row opens the cricket or soccer team
 * preview for the current game, and its edit and share callbacks open the matching create-team or
 * share-team activity with request code 103.
 */
package com.app.ui.main.dashboard.profile.leaderboard.userstats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.CustomerTeamModel;
import com.app.model.GameModel;
import com.app.model.SelfModel;
import com.app.model.webrequestmodel.SerieLeaderBoardRequestModel;
import com.app.model.webresponsemodel.SeriesLeaderboardResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.cricket.myteam.myteams.shareteam.ShareTeamActivity;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.dashboard.profile.leaderboard.userstats.adapter.UserStatsAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class UserStatsActivity extends AppBaseActivity {
// Declaration
RecyclerView recycler_view;
private ImageView iv_player_image, iv_rank;
private TextView tv_player_points, tv_user_name, tv_team_name, tv_match_name, tv_match_count, tv_player_rank;
/**
 * Shared with UserStatsAdapter by reference, so it is cleared and refilled in place rather than
 * replaced.
 */
List<SelfModel> dataModels = new ArrayList<>();
UserStatsAdapter adapter;
/**
 * Set by updateUserData; the row click handler later reads the team name from it.
 */
SelfModel selfModel;
// Methods
@Override
public int getLayoutResourceId() {
    return R.layout.activity_user_stats;
}

/**
 * Parses the extra afresh on each call, so every caller gets a new object. Returns null when there
 * are no extras or isValidString rejects the string.
 */
public SelfModel getStatsModel() {
    SelfModel viewedModel = null;
    if (getIntent().getExtras() != null) {
        String data = getIntent().getExtras().getString("DATA");
        if (isValidString(data)) {
            viewedModel = new Gson().fromJson(data, SelfModel.class);
        }
    }
    return viewedModel;
}

/**
 * Falls back to an empty string when extras are missing or lack "DATA1"; getSeriesName does the
 * same with "DATA2".
 */
public String getSeriesId() {
    String series_id = "";
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
        series_id = bundle.getString("DATA1", "");
    }
    return series_id;
}

public String getSeriesName() {
    String seriesName = "";
    Bundle bundle = getIntent().getExtras();
    if (bundle != null)
        seriesName = bundle.getString("DATA2", "");
    return seriesName;
}

@Override
public void initializeComponent() {
    super.initializeComponent();
    // Casting
    recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    iv_player_image = (ImageView) findViewById(R.id.iv_player_image);
    tv_user_name = (TextView) findViewById(R.id.tv_user_name);
    tv_team_name = (TextView) findViewById(R.id.tv_team_name);
    tv_match_name = (TextView) findViewById(R.id.tv_match_name);
    tv_player_points = (TextView) findViewById(R.id.tv_player_points);
    tv_player_rank = (TextView) findViewById(R.id.tv_player_rank);
    tv_match_count = (TextView) findViewById(R.id.tv_match_count);
    iv_rank = (ImageView) findViewById(R.id.iv_rank);
    // Update User Interface
    initializeRecyclerView();
    // The request needs the user id from the stats model, so it is sent only when a model exists.
    // updateUserData still runs and returns early on its own null check.
    if (getStatsModel() != null)
        get_customer_matches();
    updateUserData();
}

private void get_customer_matches() {
    SelfModel statsModel = getStatsModel();
    SerieLeaderBoardRequestModel requestModel = new SerieLeaderBoardRequestModel();
    requestModel.customer_id = statsModel.getUser_detail().getId();
    requestModel.series_id = getSeriesId();
    // The progress bar is shown before the current-game check, so when no game is selected the
    // method returns with no request sent.
    displayProgressBar(false);
    if (MyApplication.getInstance().getCurrentGame() == null)
        return;
    getWebRequestHelper().getSerieLeaderboardCustomerMatches(requestModel, this);
}

@Override
public void onWebRequestResponse(WebRequest webRequest) {
    dismissProgressBar();
    super.onWebRequestResponse(webRequest);
    // Replies with code 401 or 412 are passed to the base class but go no further here.
    if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
        return;
    switch (webRequest.getWebRequestId()) {
        case 74:
            handleUserStatsResponse(webRequest);
            break;
    }
}

private void handleUserStatsResponse(WebRequest webRequest) {
    SeriesLeaderboardResponseModel responsePojo = (SeriesLeaderboardResponseModel) webRequest.getResponsePojo(SeriesLeaderboardResponseModel.class);
    // The count is reset before parsing, so a null or empty reply shows "MATCHES (0)". A reply
    // with three entries shows "MATCHES (3)".
    tv_match_count.setText("MATCHES (0)");
    if (responsePojo == null)
        return;
    if (!responsePojo.isError()) {
        List<SelfModel> responseModels = responsePojo.getData();
        // Clearing first makes a repeated reply replace the list instead of appending to it.
        dataModels.clear();
        if (responseModels != null && responseModels.size() > 0) {
            dataModels.addAll(responseModels);
            adapter.notifyDataSetChanged();
            tv_match_count.setText("MATCHES (" + dataModels.size() + ")");
        }
    } else {
        // Skips the error message when the activity is already finishing.
        if (isFinishing())
            return;
        showErrorMsg(responsePojo.getMessage());
    }
}

private void updateUserData() {
    selfModel = getStatsModel();
    if (selfModel == null)
        return;
    // Uses no_image as the placeholder image.
    loadImage(this, iv_player_image, null, selfModel.getUser_detail().getImage(), R.drawable.no_image);
    tv_user_name.setText(selfModel.getUser_detail().getFullName());
    tv_team_name.setText(selfModel.getUser_detail().getTeam_name());
    tv_player_points.setText(selfModel.getNew_point());
    tv_player_rank.setText("#" + selfModel.getNew_rank());
    tv_match_name.setText(getSeriesName());
    // A rank rise shows the green icon and a fall shows the red one. Any other state, including no
    // change, shows the yellow one.
    if (selfModel.isNewRankUp())
        iv_rank.setImageResource(R.drawable.green_3x);
    else if (selfModel.isNewRankDown())
        iv_rank.setImageResource(R.drawable.red_icon_3x);
    else
        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
}

private void initializeRecyclerView() {
    adapter = new UserStatsAdapter(this, dataModels);
    recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
    recycler_view.setAdapter(adapter);
    // Builds the preview arguments from the tapped row: "DATA1" is its customer team id, "DATA2"
    // its new rank, and "DATA3" the viewed user's team name.
    new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View view) {
            Bundle args = new Bundle();
            args.putLong("DATA1", dataModels.get(position).getCustomer_team_id());
            args.putLong("DATA2", dataModels.get(position).getNew_rank());
            args.putString("DATA3", selfModel.getUser_detail().getTeam_name());
            openTeamPreviewDialog(args);
        }
    });
}

private void openTeamPreviewDialog(Bundle args) {
    // Only cricket and soccer open a preview. The kabaddi branch does nothing, and no game at all
    // returns early.
    if (MyApplication.getInstance().getCurrentGame() == null)
        return;
    if (MyApplication.getInstance().getCurrentGame().isCricket()) {
        TeamPreviewDialog playerPreviewDialog = TeamPreviewDialog.getInstance(args);
        playerPreviewDialog.setCustomerTeamModel(null);
        playerPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle args = new Bundle();
                // An edit passes the team id as "DATA1" and the whole team as JSON under "DATA". A
                // share passes only the JSON.
                args.putLong("DATA1", customerTeamModel.getId());
                args.putString("DATA", new Gson().toJson(customerTeamModel));
                goToCreateTeamActivity(args);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
                Bundle args = new Bundle();
                args.putString("DATA", new Gson().toJson(customerTeamModel));
                goToShareTeamActivity(args);
            }

            @Override
            public void needGoToProfile(String user_id) {
            }
        });
        playerPreviewDialog.show(getFm(), playerPreviewDialog.getClass().getSimpleName());
    } else if (MyApplication.getInstance().getCurrentGame().isKabaddi()) {
    } else if (MyApplication.getInstance().getCurrentGame().isSoccer()) {
        com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog playerPreviewDialog = com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog.getInstance(args);
        playerPreviewDialog.setCustomerTeamModel(null);
        playerPreviewDialog.setTeamPreviewDialogListener(new com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle args = new Bundle();
                args.putLong("DATA1", customerTeamModel.getId());
                args.putString("DATA", new Gson().toJson(customerTeamModel));
                goToCreateTeamActivity(args);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
                Bundle args = new Bundle();
                args.putString("DATA", new Gson().toJson(customerTeamModel));
                goToShareTeamActivity(args);
            }

            @Override
            public void needGoToProfile(String user_id) {

            }
        });
        playerPreviewDialog.show(getFm(), playerPreviewDialog.getClass().getSimpleName());
    }
}

/**
 * Picks the cricket or soccer create-team activity from the current game; kabaddi and no game
 * launch nothing. The isFinishing check comes after the intent is built, so nothing starts once
 * the activity is finishing.
 */
public void goToCreateTeamActivity(@Nullable Bundle args) {
    if (MyApplication.getInstance().getCurrentGame() == null)
        return;
    if (MyApplication.getInstance().getCurrentGame().isCricket()) {
        Intent intent = new Intent(this, CreateTeamActivity.class);
        if (args != null)
            intent.putExtras(args);
        if (isFinishing())
            return;
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    } else if (MyApplication.getInstance().getCurrentGame().isKabaddi()) {
    } else if (MyApplication.getInstance().getCurrentGame().isSoccer()) {
        Intent intent = new Intent(this, com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity.class);
        if (args != null)
            intent.putExtras(args);
        if (isFinishing())
            return;
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}

/**
 * Same game dispatch, request code 103 and finishing check as goToCreateTeamActivity, but it opens
 * the share-team activity.
 */
public void goToShareTeamActivity(@Nullable Bundle args) {
    if (MyApplication.getInstance().getCurrentGame() == null)
        return;
    if (MyApplication.getInstance().getCurrentGame().isCricket()) {
        Intent intent = new Intent(this, ShareTeamActivity.class);
        if (args != null)
            intent.putExtras(args);
        if (isFinishing())
            return;
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    } else if (MyApplication.getInstance().getCurrentGame().isKabaddi()) {
    } else if (MyApplication.getInstance().getCurrentGame().isSoccer()) {
        Intent intent = new Intent(this, com.app.ui.main.soccer.myteam.myteams.shareteam.ShareTeamActivity.class);
        if (args != null)
            intent.putExtras(args);
        if (isFinishing())
            return;
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
}
