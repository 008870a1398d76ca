/*
 * Fetches the players for the selected match's first duo contest and lists them so one can be
 * picked to join with. Both initializeComponent and onPageSelected call getMatchPlayers, whose
 * reply comes back through onWebRequestResponse. A successful reply is stored in
 * matchModelWithPlayers, and setupData then builds a new adapter from its getWicketkeapers list. A
 * tap on a row joins with that player; a tap on the photo opens a detail dialog that can also pick
 * the player. The host activity must be ContestDetailActivityDuo, since it is cast to that type
 * for the contest category and for the join call.
 */
package com.app.ui.main.cricket.contestduo.contestdetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.MatchPlayersResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.cricket.contestduo.contestdetail.fragment.adapter.SelectPlayerAdapter;
import com.app.ui.main.cricket.dialogs.playerdetaildialog.PlayerDetailDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

public class SelectPlayerFragment extends AppBaseFragment {

    RecyclerView player_recycler_view;
    SelectPlayerAdapter adapter;
    /**
     * Match data with its player lists, set only by a successful players reply; it is null until
     * then, and the list is not built while it is null.
     */
    MatchModel matchModelWithPlayers;

    /**
     * Reads the selected match from the application instance on each call instead of keeping a
     * copy; getMatchPlayers stops early when it returns null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_select_player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view that already exists, so coming back to this page does not inflate the
        // layout again.
        if (getView() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return getView();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The first request is made during set-up, and onPageSelected asks again each time the
        // page is shown, so every visit rebuilds the list from a new reply.
        getMatchPlayers();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getMatchPlayers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void initializeRecyclerView() {
        if (matchModelWithPlayers == null) {
            return;
        }

        player_recycler_view = (RecyclerView) getView().findViewById(R.id.player_recycler_view);

        // A new adapter is created for each successful reply and replaces the one before it; the
        // hooks below supply the team label, the team type and the last-row margin.
        adapter = new SelectPlayerAdapter(getActivity(), matchModelWithPlayers.getWicketkeapers()) {
            @Override
            public int getLastItemBottomMargin() {
                // Gives the last row a 60dp bottom margin, converted to pixels for the current
                // screen.
                return DeviceScreenUtil.getInstance().convertDpToPixel(60);
            }

            @Override
            public String getPlayerTypeName(long id) {
                TeamModel team1 = matchModelWithPlayers.getTeam1();
                TeamModel team2 = matchModelWithPlayers.getTeam2();

                // Color ints are ARGB, so an opaque color gives eight hex digits, and substring(2)
                // drops the alpha pair: ff000000 becomes #000000.
                String hexColorBlack = "#" + Integer.toHexString(ContextCompat.getColor(SelectPlayerFragment.this.getActivity(), R.color.colorBlack)).substring(2);
                String hexColorWhite = "#" + Integer.toHexString(ContextCompat.getColor(SelectPlayerFragment.this.getActivity(), R.color.colorWhite)).substring(2);

                // Any id that is not team1's, including an unknown one, is labelled with team2's
                // name in white.
                if (team1.getId() == id) {
                    return "<font color='" + hexColorBlack + "'> " + team1.getName(1) + " </font>";
                }
                else {
                    return "<font color='" + hexColorWhite + "'> " + team2.getName(1) + " </font>";
                }
            }

            @Override
            public int getPlayerTeamType(long id) {
                // The adapter reads 1 as team1 and picks the white-team background; every other id
                // gets 2.
                if (matchModelWithPlayers.getTeam1().getId() == id) {
                    return 1;
                }
                return 2;
            }
        };
        player_recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        player_recycler_view.setAdapter(adapter);
        player_recycler_view.setNestedScrollingEnabled(false);

        ItemClickSupport.addTo(player_recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel item = adapter.getItem(position);
                if (item == null) {
                    return;
                }

                // The clicked view's id tells a photo tap apart from a row tap; any other view id
                // counts as picking the player.
                if (v.getId() == R.id.rl_player_image) {
                    openPlayerDetailDialog(item);
                }
                else {
                    onPlayerSelected(item);
                }
            }
        });
    }

    private void onPlayerSelected(PlayerModel playerModel) {
        // Locked players are ignored, whether tapped in the list or picked from the dialog; the
        // join itself is done by the activity.
        if (getActivity() != null && !playerModel.isIs_player_locked()) {
            ((ContestDetailActivityDuo) getActivity()).callContestJoin(playerModel);
        }
    }

    private void openPlayerDetailDialog(final PlayerModel playerModel) {
        PlayerDetailDialog playerDetailDialog = PlayerDetailDialog.getInstance(null);
        playerDetailDialog.setPlayerModel(playerModel);
        playerDetailDialog.setFromCreateTeam(true);
        playerDetailDialog.setPlayerDetailDialogListener(new PlayerDetailDialog.PlayerDetailDialogListener() {
            @Override
            public void onPlayerSelected(AppBaseDialogFragment baseDialogFragment) {
                // Picking from the dialog goes through the same lock check as a row tap, then
                // closes the dialog.
                SelectPlayerFragment.this.onPlayerSelected(playerModel);
                baseDialogFragment.dismiss();
            }
        });
        playerDetailDialog.show(getChildFm(), playerDetailDialog.getClass().getSimpleName());
    }

    // Web API
    private void getMatchPlayers() {
        // Needs both a selected match and an attached activity; otherwise no request is sent.
        if (getMatchModel() == null || getActivity() == null) {
            return;
        }

        ContestCategoryModel contestCategoryModel = ((ContestDetailActivityDuo) getActivity()).getContestCategoryModel();
        if (contestCategoryModel == null) {
            return;
        }

        // Only the first contest of the category is used: its duo combination id and match-contest
        // id, together with the numeric match id, define the request.
        ContestModel contestModel = (ContestModel) contestCategoryModel.getContests().get(0);

        getWebRequestHelper().getMatchPlayersDuo(Long.parseLong(getMatchModel().getMatch_id()), contestModel.getDuo_comb_id(), contestModel.getMatch_contest_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Replies with status 401 or 412 go no further than the base class call above.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            // match players request
            case 9:
                handleMatchPlayersResponse(webRequest);
                break;
        }
    }

    private void handleMatchPlayersResponse(WebRequest webRequest) {
        MatchPlayersResponseModel response = (MatchPlayersResponseModel) webRequest.getResponsePojo(MatchPlayersResponseModel.class);
        if (response == null) {
            return;
        }

        if (!response.isError()) {
            // The model is stored before the finishing check, so it is kept even while the screen
            // closes; only the UI update is skipped.
            matchModelWithPlayers = response.getData();

            if (isFinishing()) {
                return;
            }

            setupData();
        }
        else {
            if (isFinishing()) {
                return;
            }
            // The server's error message is shown only while the fragment is not finishing.
            this.showErrorMsg(response.getMessage());
        }
    }

    private void setupData() {
        if (matchModelWithPlayers == null) {
            return;
        }

        // Building the list is the only step that depends on the reply.
        initializeRecyclerView();
    }
}
