/*
 * Shows the players of the selected match for a duo contest and lets the user pick one to join
 * with. getMatchPlayers sends the players request whenever the fragment initializes or its page is
 * selected. The reply reaches onWebRequestResponse, is stored in matchModelWithPlayers, and
 * setupData then builds a new SelectPlayerAdapter whose overridden hooks supply team labels, team
 * types and the last-row margin. Row taps go to onPlayerSelected, which passes unlocked players to
 * the host ContestDetailActivityDuo; taps on the player image open PlayerDetailDialog, whose
 * select action routes back into the same method.
 */
package com.app.ui.main.basketball.contestduo.contestdetail.fragment;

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
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.contestduo.contestdetail.fragment.adapter.SelectPlayerAdapter;
import com.app.ui.main.basketball.dialogs.playerdetaildialog.PlayerDetailDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

public class SelectPlayerFragment extends AppBaseFragment {

    RecyclerView player_recycler_view;
    SelectPlayerAdapter adapter;

    /**
     * Match returned by the players request. It stays null until the first successful response and
     * is replaced by each later one, so the adapter hooks always read the latest data.
     */
    MatchModel matchModelWithPlayers;

    /**
     * Read from the application singleton on every call, so requests use whichever match is
     * currently selected app-wide rather than one passed to this fragment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // reuse the already created view instead of inflating a new one
        if (getView() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return getView();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_select_player;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Loading here and again in onPageSelected means every visit to this page sends a new
        // request and rebuilds the list from the reply.
        getMatchPlayers();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();

        getMatchPlayers();
    }


    @Override
    public void onClick(View v) {

        v.getId();
    }


    private void initializeRecyclerView() {
        if (matchModelWithPlayers == null)
            return;

        player_recycler_view = (RecyclerView) getView().findViewById(R.id.player_recycler_view);

        // A new adapter is created for every response. Its anonymous overrides read
        // matchModelWithPlayers when each row binds, so team labels and types come from the
        // current match.
        adapter = new SelectPlayerAdapter(getActivity(), matchModelWithPlayers.getWicketkeapers()) {

            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(60);
            }

            @Override
            public String getPlayerTypeName(long teamId) {

                TeamModel teamModel1 = matchModelWithPlayers.getTeam1();
                TeamModel teamModel2 = matchModelWithPlayers.getTeam2();

                // Integer.toHexString of an opaque ARGB color gives eight hex digits, and
                // substring(2) drops the alpha pair; for example 0xFF112233 becomes "ff112233",
                // then "#112233", which fits an HTML font tag.
                String colorBlack = "#" + Integer.toHexString(ContextCompat.getColor(SelectPlayerFragment.this.getActivity(), R.color.colorBlack)).substring(2);
                String colorWhite = "#" + Integer.toHexString(ContextCompat.getColor(SelectPlayerFragment.this.getActivity(), R.color.colorWhite)).substring(2);


                // Any id other than team1's, including one matching neither team, is labelled and
                // styled as team2.
                if (teamModel1.getId() == teamId) {
                    return "<font color='" + colorBlack + "'> " + teamModel1.getName(1) + " </font>";
                } else {
                    return "<font color='" + colorWhite + "'> " + teamModel2.getName(1) + " </font>";
                }
            }

            @Override
            public int getPlayerTeamType(long teamId) {

                if (matchModelWithPlayers.getTeam1().getId() == teamId) {
                    return 1;
                } else {
                    return 2;
                }

            }
        };

        player_recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        player_recycler_view.setAdapter(adapter);
        player_recycler_view.setNestedScrollingEnabled(false);

        ItemClickSupport.addTo(player_recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                PlayerModel playerModel = adapter.getItem(position);
                if (playerModel == null)
                    return;

                // The adapter forwards taps on rl_player_image with that view, so its id separates
                // "show details" from "pick this player"; any other view in the row counts as a
                // pick.
                if (v.getId() != R.id.rl_player_image) {
                    onPlayerSelected(playerModel);
                } else {
                    openPlayerDetailDialog(playerModel);
                }
            }
        });
    }

    private void onPlayerSelected(PlayerModel playerModel) {
        if (getActivity() == null)
            return;


        // Locked players are ignored here, which also covers picks made from the detail dialog.
        // The host activity must be a ContestDetailActivityDuo, or the cast below throws
        // ClassCastException.
        if (playerModel.isIs_player_locked()) {
            return;
        }


        ((ContestDetailActivityDuo) getActivity()).callContestJoin(playerModel);
    }

    private void openPlayerDetailDialog(PlayerModel playerModel) {
        PlayerDetailDialog playerDetailDialog = PlayerDetailDialog.getInstance(null);
        playerDetailDialog.setPlayerModel(playerModel);
        playerDetailDialog.setFromCreateTeam(true);
        playerDetailDialog.setPlayerDetailDialogListener(new PlayerDetailDialog.PlayerDetailDialogListener() {
            @Override
            public void onPlayerSelected(AppBaseDialogFragment baseDialogFragment) {
                // Going through the fragment's own method keeps the lock check in force for dialog
                // picks; the dialog is dismissed afterwards whether or not the join call is made.
                SelectPlayerFragment.this.onPlayerSelected(playerModel);
                baseDialogFragment.dismiss();
            }

        });
        // Shown through the child fragment manager, so the dialog is tied to this fragment's
        // lifecycle.
        playerDetailDialog.show(getChildFm(), playerDetailDialog.getClass().getSimpleName());
    }

    private void getMatchPlayers() {

        if (getMatchModel() == null || getActivity() == null)
            return;

        ContestCategoryModel contestCategoryModel = ((ContestDetailActivityDuo) getActivity()).getContestCategoryModel();
        if (contestCategoryModel == null)
            return;

        // Only the first contest of the category is used; its duo combination id and match-contest
        // id identify the request.
        ContestModel contestModel = contestCategoryModel.getContests().get(0);

        // getMatch_id must hold a numeric string, because Long.parseLong throws
        // NumberFormatException otherwise. This fragment is passed as the callback and receives
        // the reply in onWebRequestResponse.
        getWebRequestHelper().getMatchPlayersDuo(Long.parseLong(getMatchModel().getMatch_id()), contestModel.getDuo_comb_id(), contestModel.getMatch_contest_id(), this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base class sees every response first; this method only adds handling for the players
        // request.
        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.getResponseCode() == 412) {
            //If app needs to force update
            return;
        }

        // Responses with any other request id are ignored.
        switch (webRequest.getWebRequestId()) {
            case 9:
                handleMatchPlayersResponse(webRequest);
                break;
            default:
                return;
        }

    }

    private void handleMatchPlayersResponse(WebRequest webRequest) {
        MatchPlayersResponseModel matchPlayersResponseModel = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
        if (matchPlayersResponseModel == null)
            return;


        if (!matchPlayersResponseModel.isError()) {
            // The data is stored before the finishing check, so it is kept even when the screen is
            // closing and the list is not rebuilt.
            matchModelWithPlayers = matchPlayersResponseModel.getData();

            if (isFinishing())
                return;

            setupData();
        } else {
            if (isFinishing())
                return;

            showErrorMsg(matchPlayersResponseModel.getMessage());
        }
    }

    private void setupData() {

        if (matchModelWithPlayers == null)
            return;

        initializeRecyclerView();
    }

}
