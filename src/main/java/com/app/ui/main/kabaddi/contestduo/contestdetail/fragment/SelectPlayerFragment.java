/*
 * Loads the players for the selected match's duo contest and lists them, so the user can join the
 * contest by picking a player or open that player's details. Loading starts when the component
 * initialises or the page is selected, and passes this fragment as the callback. A successful
 * response with id 9 stores the match model in matchModelWithPlayers, then setupData builds the
 * list from it. Row taps go to the host activity's join call, which means the host must be a
 * ContestDetailActivityDuo. Image taps open a detail dialog whose select button takes the same
 * path.
 */
package com.app.ui.main.kabaddi.contestduo.contestdetail.fragment;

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
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.kabaddi.contestduo.contestdetail.fragment.adapter.SelectPlayerAdapter;
import com.app.ui.main.kabaddi.dialogs.playerdetaildialog.PlayerDetailDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

public class SelectPlayerFragment extends AppBaseFragment {

    RecyclerView player_recycler_view;
    SelectPlayerAdapter adapter;
    /**
     * Holds the match model from the latest successful players response; it stays null until then,
     * and initializeRecyclerView does nothing while it is null.
     */
    MatchModel matchModelWithPlayers;

    /**
     * Reads the app-wide selected match on every call instead of caching it, so each request uses
     * whichever match is selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment already has a root view, it returns that view instead of inflating the
        // layout again.
        if (getView() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return getView();
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_select_player;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Both initializeComponent and onPageSelected request the players, so the list is fetched
        // again each time the page is selected.
        getMatchPlayers();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getMatchPlayers();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void initializeRecyclerView() {

        if (matchModelWithPlayers == null) {
            return;
        }

        // Each successful response builds a new adapter from the latest model and replaces the
        // previous one.
        player_recycler_view = (RecyclerView) getView().findViewById(R.id.player_recycler_view);
        // The anonymous subclass supplies the team label, the team type and a 60dp bottom margin
        // for the last row, through hooks that default to empty or zero.
        adapter = new SelectPlayerAdapter(getActivity(), matchModelWithPlayers.getWicketkeapers()) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(60);
            }

            @Override
            public String getPlayerTypeName(long teamId) {
                TeamModel team1 = matchModelWithPlayers.getTeam1();
                TeamModel team2 = matchModelWithPlayers.getTeam2();

                // For an opaque colour such as 0xFF112233, toHexString gives "ff112233", and
                // substring(2) drops the alpha byte to leave "#112233" for the HTML font tag.
                String selectedIconColorCode = "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.colorBlack)).substring(2);
                String unSelectedIconColorCode = "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.colorWhite)).substring(2);

                // Any team id that does not match team1's id gets team2's label.
                if (team1.getId() == teamId) {
                    return "<font color='" + selectedIconColorCode + "'> " + team1.getName(1) + " </font>";
                } else {
                    return "<font color='" + unSelectedIconColorCode + "'> " + team2.getName(1) + " </font>";
                }

            }

            @Override
            public int getPlayerTeamType(long teamId) {
                TeamModel team1 = matchModelWithPlayers.getTeam1();
                // Returns 1 for team1 and 2 for any other id; the adapter uses this to choose the
                // badge background.
                if (team1.getId() == teamId) {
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
                PlayerModel model = adapter.getItem(position);
                if (model == null) {
                    return;
                }

                // The adapter reports taps on the image area with that view, so those taps open
                // the details and a tap anywhere else tries to join.
                if (v.getId() != R.id.rl_player_image) {
                    onPlayerSelected(model);
                } else {
                    openPlayerDetailDialog(model);
                }
            }
        });

    }

    private void onPlayerSelected(PlayerModel model) {
        if(getActivity()==null)
            return;
        // A locked player is ignored; otherwise the host activity is asked to join with this
        // player.
        if (!model.isIs_player_locked()) {
            ((ContestDetailActivityDuo) getActivity()).callContestJoin(model);
        }
    }


    private void openPlayerDetailDialog(PlayerModel playerModel) {
        PlayerDetailDialog dialog = PlayerDetailDialog.getInstance(null);
        dialog.setPlayerModel(playerModel);

        dialog.setFromCreateTeam(true);
        // Selecting in the dialog goes through the same onPlayerSelected, so the lock check still
        // applies, and then the dialog is dismissed.
        dialog.setPlayerDetailDialogListener(new PlayerDetailDialog.PlayerDetailDialogListener() {
            @Override
            public void onPlayerSelected(AppBaseDialogFragment dialogFragment) {
                SelectPlayerFragment.this.onPlayerSelected(playerModel);
                dialogFragment.dismiss();
            }
        });

        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    private void getMatchPlayers() {
        // Returns without a request if no match is selected, the fragment is detached, or the host
        // has no category yet.
        if (getMatchModel() == null) {
            return;
        }
        if(getActivity()==null)
            return;
        ContestCategoryModel contestCategoryModel = ((ContestDetailActivityDuo) getActivity()).getContestCategoryModel();
        if(contestCategoryModel==null)
            return;
        // The request always uses the first contest in the category, so that list needs at least
        // one entry.
        ContestModel contestModel = contestCategoryModel.getContests().get(0);

        getWebRequestHelper().getMatchPlayersDuo(Long.parseLong(getMatchModel().getMatch_id()),contestModel.getDuo_comb_id(),contestModel.getMatch_contest_id(),this);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        // Responses with code 401 or 412 stop after the base class handler and never reach the
        // players handler.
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
        MatchPlayersResponseModel responseModel = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            // The data is stored before the isFinishing check, so the model is kept even when the
            // screen is not updated.
            matchModelWithPlayers = responseModel.getData();
            if (isFinishing()) {
                return;
            }

            setupData();

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void setupData() {
        if (matchModelWithPlayers == null) {
            return;
        }


        initializeRecyclerView();


    }

}
