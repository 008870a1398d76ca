/*
 * Fetches the players for the selected match and duo contest, then shows them in a vertical list.
 * Tapping a player either opens a detail dialog or asks the host activity to join the contest with
 * that player. A fetch starts when the component is initialized and again whenever its page is
 * selected. Each successful response with request id 9 stores the returned match and rebuilds the
 * list with a new adapter built from its getWicketkeapers list. The match comes from the
 * application singleton and the contest category from the host activity, which must be a
 * ContestDetailActivityDuo; locked players can be viewed but never selected.
 */
package com.app.ui.main.soccer.contestduo.contestdetail.fragment;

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
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.soccer.contestduo.contestdetail.fragment.adapter.SelectPlayerAdapter;
import com.app.ui.main.soccer.dialogs.playerdetaildialog.PlayerDetailDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

public class SelectPlayerFragment extends AppBaseFragment {

    RecyclerView player_recycler_view;
    SelectPlayerAdapter adapter;

    /**
     * Match returned by the players request; null until a successful response, and the only source
     * for both the list rows and the team lookups below.
     */
    MatchModel matchModelWithPlayers;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_select_player;
    }

   /**
    * Read from the application singleton on every call rather than cached, so each fetch uses
    * whatever match is selected at that moment.
    */
   public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getView() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // Do not inflate the layout again.
        // Recycle the existing view.
        return getView();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
         getMatchPlayers();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Refetches on every page selection, so lock and squad status are reloaded; each response
        // then replaces the whole adapter.
        getMatchPlayers();
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void initializeRecyclerView() {

        if (matchModelWithPlayers == null)
            return;

        // getView must be non-null here, since the list is looked up inside the fragment's
        // inflated layout.
        player_recycler_view = getView().findViewById(R.id.player_recycler_view);

        // Anonymous subclass supplies the hooks the adapter leaves at empty defaults: last-row
        // margin, team label HTML and team number.
        adapter = new SelectPlayerAdapter(getActivity(), matchModelWithPlayers.getWicketkeapers()) {

            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(
                        60.0F);
            }

            @Override
            public String getPlayerTypeName(long team_id) {
                TeamModel team1Model = matchModelWithPlayers.getTeam1();
                TeamModel team2Model = matchModelWithPlayers.getTeam2();

                // For an opaque color, toHexString yields eight digits "aarrggbb"; substring(2)
                // drops the alpha pair, leaving a "#rrggbb" value usable in a font tag.
                String team1Color = "#" + Integer.toHexString(ContextCompat.getColor(SelectPlayerFragment.this.getActivity(), R.color.colorBlack)).substring(2);
                String team2Color = "#" + Integer.toHexString(ContextCompat.getColor(SelectPlayerFragment.this.getActivity(), R.color.colorWhite)).substring(2);

                // Any id that is not team 1's is labelled as team 2, including an id that matches
                // neither team.
                if (team1Model.getId() == team_id) {
                    return "<font color='" + team1Color + "'> " + team1Model.getName(1) + " </font>";
                } else {
                    return "<font color='" + team2Color + "'> " + team2Model.getName(1) + " </font>";
                }
            }

            @Override
            public int getPlayerTeamType(long team_id) {
                // 1 for team 1 and 2 otherwise; the adapter checks only for 1 when picking the
                // badge background.
                if (matchModelWithPlayers.getTeam1().getId() == team_id) {
                    return 1;
                } else {
                    return 2;
                }
            }
        };

        player_recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        player_recycler_view.setAdapter(adapter);
        player_recycler_view.setNestedScrollingEnabled(false);

        // The adapter reports image taps with the image container as the view, so that id opens
        // the detail dialog, while any other clicked view selects the player.
        ItemClickSupport.addTo(player_recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {

                final PlayerModel playerModel = adapter.getItem(position);
                // getItem returns null for an out-of-range position, which is ignored here.
                if (playerModel == null)
                    return;

                switch (view.getId()) {
                    case R.id.rl_player_image:
                        openPlayerDetailDialog(playerModel);
                        break;
                    default:
                        onPlayerSelected(playerModel);
                        break;
                }
            }
        });
    }


    private void onPlayerSelected(final PlayerModel playerModel) {
        if (getActivity() == null)
            return;

        // Locked players are skipped silently, whether chosen from the list or from the detail
        // dialog.
        if (playerModel.isIs_player_locked()) {
            return;
        }

        ((ContestDetailActivityDuo) getActivity()).callContestJoin(playerModel);

    }

    private void openPlayerDetailDialog(final PlayerModel playerModel) {
        PlayerDetailDialog playerDetailDialog = PlayerDetailDialog.getInstance(null);
        playerDetailDialog.setPlayerModel(playerModel);
        // The dialog is opened with the create-team flag and routes its own select action back
        // into the same lock-checked path.
        playerDetailDialog.setFromCreateTeam(true);
        playerDetailDialog.setPlayerDetailDialogListener(new PlayerDetailDialog.PlayerDetailDialogListener() {
            @Override
            public void onPlayerSelected(AppBaseDialogFragment dialogFragment) {
                SelectPlayerFragment.this.onPlayerSelected(playerModel);
                // Dismissed after the selection attempt even when the player is locked and nothing
                // is joined.
                dialogFragment.dismiss();
            }
        });
        // Shown on the child fragment manager, so the dialog belongs to this fragment.
        playerDetailDialog.show(getChildFm(), playerDetailDialog.getClass().getSimpleName());
    }

    private void getMatchPlayers() {
       // Without a selected match or an attached activity no request is sent and the current list
       // stays as it is.
       if( getMatchModel()==null || getActivity()==null) {
           return;
       }

        ContestCategoryModel contestCategoryModel = ((ContestDetailActivityDuo) getActivity()).getContestCategoryModel();
        if (contestCategoryModel == null)
            return;
        // Uses the first contest of the category, so the category must hold at least one; an empty
        // list would throw.
        ContestModel contestModel= contestCategoryModel.getContests().get(0);
        // Long.parseLong throws NumberFormatException on a non-numeric match id; this fragment is
        // passed in to receive the response.
        getWebRequestHelper().getMatchPlayersDuo(Long.parseLong(getMatchModel().getMatch_id()),contestModel.getDuo_comb_id(), contestModel.getMatch_contest_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);

        // Responses with codes 401 or 412 get no handling beyond the base class call above.
        if (request.getResponseCode() != 401 &&
                request.getResponseCode() != 412) {

            switch (request.getWebRequestId()) {

                case 9:
                    handleMatchPlayersResponse(request);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleMatchPlayersResponse(WebRequest webRequest) {

        MatchPlayersResponseModel matchPlayersResponseModel =
                webRequest.getResponsePojo(MatchPlayersResponseModel.class);

        if (matchPlayersResponseModel == null) {
            return;
        }

        // The data is stored before the finishing check, so a late response still updates the
        // field without touching the views.
        if (!matchPlayersResponseModel.isError()) {
            matchModelWithPlayers=matchPlayersResponseModel.getData();

            if (isFinishing()) {
                return;
            }
            setupData();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(matchPlayersResponseModel.getMessage());
        }
    }

    private void setupData() {
        if (matchModelWithPlayers == null) {
            return;
        }
        initializeRecyclerView();
    }

}
