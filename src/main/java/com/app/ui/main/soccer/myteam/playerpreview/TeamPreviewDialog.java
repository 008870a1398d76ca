/*
 * Loads or receives one saved soccer team and draws it on a full-screen bottom sheet in four
 * PlayerView rows. A host may hand in the model with setCustomerTeamModel before showing.
 * Otherwise initializeComponent reaches getCustomerTeamDetail through setupView, and the detail
 * response (request id 32) stores the model and runs setupView again. setupView builds the row
 * slots after the layout pass. setupData then fills the header, the rank, each row through
 * setupPlayers, and the side counts and totals through setupTeamData. onClick either dismisses,
 * forwards to the listener or opens the player stats screen.
 */
package com.app.ui.main.soccer.myteam.playerpreview;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.CustomerTeamDetailResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.myteam.playerpreview.PlayerView;
import com.app.ui.main.basketball.teamstats.TeamStatsActivity;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.medy.retrofitwrapper.WebRequest;

import java.util.List;

/**
 * A soccer team on the pitch: goalkeeper, defenders, midfielders and strikers in rows, the
 * captain and vice-captain marked, the players of each side and the credits (before the match)
 * or the points. It shows the team it is given (setCustomerTeamModel), else it loads team "DATA1"
 * (0: the match's dream team). Editing and sharing are left to the host through the listener.
 */
public class TeamPreviewDialog extends AppBaseDialogFragment {

    TextView tv_team_name;
    TextView tv_my_teams_rank;
    ImageView iv_edit_team;
    ImageView iv_share_team;
    ImageView iv_close;

    PlayerView wicket_keeper;
    PlayerView batsman;
    PlayerView allrounder;
    PlayerView bowler;

    TextView tv_team1players;
    TextView tv_team2players;
    TextView tv_team1_name;
    TextView tv_team2_name;
    TextView tv_credit_point;
    TextView txt_total_credit;

    LinearLayout ll_no_player;
    LinearLayout rl_bottom_lay;
    TextView tv_start_selecting;

    /**
     * May stay null. The profile, edit and share clicks then only dismiss or return.
     */
    TeamPreviewDialogListener teamPreviewDialogListener;
    /**
     * The team being drawn. It stays null until the host sets it or the detail response fills it,
     * so every drawing step checks it first.
     */
    CustomerTeamModel customerTeamModel;

    /**
     * The sheet view in the dialog layout; its behavior drives closing by swipe.
     */
    private RelativeLayout bottom_sheet;
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * The bundle becomes the arguments read by the DATA getters. With null, each getter falls back
     * to its default, -1 or an empty string.
     */
    public static TeamPreviewDialog getInstance(Bundle bundle) {
        TeamPreviewDialog dialog = new TeamPreviewDialog();
        if (bundle != null) {
            dialog.setArguments(bundle);
        }
        return dialog;
    }

    public void setTeamPreviewDialogListener(TeamPreviewDialogListener teamPreviewDialogListener) {
        this.teamPreviewDialogListener = teamPreviewDialogListener;
    }

    public void setCustomerTeamModel(CustomerTeamModel customerTeamModel) {
        this.customerTeamModel = customerTeamModel;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_team_preview_soccer;
    }

    /**
     * -1 when not given; 0 asks for the match's dream team.
     */
    public long getCustomerTeamId() {
        Bundle bundle = getArguments();
        return bundle == null ? -1 : bundle.getLong("DATA1", -1);
    }

    /**
     * -1 when not given, which hides the rank.
     */
    public long getCustomerTeamRank() {
        Bundle bundle = getArguments();
        return bundle == null ? -1 : bundle.getLong("DATA2", -1);
    }

    /**
     * Empty when not given; setupData uses it as the title.
     */
    public String getCustomerTeamName() {
        Bundle bundle = getArguments();
        return bundle == null ? "" : bundle.getString("DATA3", "");
    }

    /**
     * Passed to needGoToProfile. When it fails isValidString, tapping the team name does nothing.
     */
    public String getCustomerIdForProfile() {
        Bundle bundle = getArguments();
        return bundle == null ? "" : bundle.getString("DATA9", "");
    }

    /**
     * The match shared across the app. When it is null, the detail is fetched only if DATA1 was
     * given, and totals show as points.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Widens the window to the whole screen so the bottom sheet can expand over it.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // With no peek height a collapsed sheet is out of sight, so collapsing closes the dialog.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The sheet starts expanded; collapsing it, as a swipe down does, dismisses the dialog.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Any failure from dismiss here is ignored.
                    try {
                        dismiss();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        tv_team_name = getView().findViewById(R.id.tv_team_name);
        tv_my_teams_rank = getView().findViewById(R.id.tv_my_teams_rank);
        iv_edit_team = getView().findViewById(R.id.iv_edit_team);
        iv_share_team = getView().findViewById(R.id.iv_share_team);
        iv_close = getView().findViewById(R.id.iv_close);
        wicket_keeper = getView().findViewById(R.id.wicket_keeper);
        batsman = getView().findViewById(R.id.batsman);
        allrounder = getView().findViewById(R.id.allrounder);
        bowler = getView().findViewById(R.id.bowler);
        rl_bottom_lay = getView().findViewById(R.id.rl_bottom_lay);
        tv_team1players = getView().findViewById(R.id.tv_team1players);
        tv_team2players = getView().findViewById(R.id.tv_team2players);
        tv_team1_name = getView().findViewById(R.id.tv_team1_name);
        tv_team2_name = getView().findViewById(R.id.tv_team2_name);
        tv_credit_point = getView().findViewById(R.id.tv_credit_point);
        txt_total_credit = getView().findViewById(R.id.txt_total_credit);
        ll_no_player = getView().findViewById(R.id.ll_no_player);
        tv_start_selecting = getView().findViewById(R.id.tv_start_selecting);
        // Edit, share, the empty message and the bottom bar start hidden. setupData may reveal
        // edit, and setupView toggles the empty message and the bottom bar.
        updateViewVisibitity(iv_edit_team, View.GONE);
        updateViewVisibitity(iv_share_team, View.GONE);
        updateViewVisibitity(ll_no_player, View.GONE);
        updateViewVisibitity(rl_bottom_lay, View.GONE);
        tv_team_name.setOnClickListener(this);
        iv_edit_team.setOnClickListener(this);
        iv_share_team.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_start_selecting.setOnClickListener(this);
        // With no model yet this starts the fetch instead of drawing.
        setupView();
    }

    /**
     * Runs twice on the fetch path: first with a null model, which only fetches, then from the
     * response with the loaded model.
     */
    private void setupView() {
        if (customerTeamModel == null) {
            getCustomerTeamDetail();
            return;
        }
        // A response can arrive after the view is gone, and then nothing is drawn.
        if (getView() == null) return;
        customerTeamModel.updateTeamInfo();
        final View ll_data_lay = getView().findViewById(R.id.ll_data_lay);
        // Widths are known only after the layout pass.
        ll_data_lay.post(new Runnable() {
            @Override
            public void run() {
                int goalkeepers = customerTeamModel.getWicketkeapers().size();
                int defenders = customerTeamModel.getBatsmans().size();
                int midfielders = customerTeamModel.getAllrounders().size();
                int strikers = customerTeamModel.getBowlers().size();
                boolean empty = goalkeepers + defenders + midfielders + strikers <= 0;
                updateViewVisibitity(ll_no_player, empty ? View.VISIBLE : View.GONE);
                updateViewVisibitity(rl_bottom_lay, empty ? View.GONE : View.VISIBLE);

                // Every row is split into four slots.
                int offSetWidth = Math.round(ll_data_lay.getWidth() / 4f);
                // Rows and counts are paired in the same order. setupItems must build a row's
                // views before setupPlayers reads them. For example, a 1080 px layout gives 270 px
                // slots, and counts 1, 4, 4 and 2 build that many views per row.
                PlayerView[] rows = {wicket_keeper, batsman, allrounder, bowler};
                int[] counts = {goalkeepers, defenders, midfielders, strikers};
                for (int i = 0; i < rows.length; i++) {
                    rows[i].setPerItemSize(offSetWidth);
                    rows[i].setupItems(counts[i]);
                }
                // Filling runs inside the same posted task, so it sees the views just created.
                setupData();
            }
        });
    }

    private void setupData() {
        // Reached from getCustomerTeamDetail before the response comes, so the header shows a
        // placeholder meanwhile.
        if (customerTeamModel == null) {
            tv_team_name.setText("TEAM");
            return;
        }
        // On team creation and on the dashboard the team is not the saved one: no edit there.
        // Elsewhere the user's own team may be edited until the match starts.
        if (!(getActivity() instanceof CreateTeamActivity || getActivity() instanceof DashboardActivityNew)
                && getMatchModel() != null && getMatchModel().isFixtureMatch()
                && customerTeamModel.getCustomer_id() == getUserModel().getId()) {
            updateViewVisibitity(iv_edit_team, View.VISIBLE);
        }
        // When isValidString rejects the name, the team's own name is appended. For example, name
        // "X" with team name 3 reads "X (T3)". Otherwise the name is shown alone.
        String name = getCustomerTeamName();
        if (!isValidString(name)) {
            tv_team_name.setText(name + " (T" + customerTeamModel.getName() + ")");
        } else {
            tv_team_name.setText(name);
        }
        // A rank of -1 hides the view and clears the text; rank 5 shows "# 5".
        long rank = getCustomerTeamRank();
        updateViewVisibitity(tv_my_teams_rank, rank == -1 ? View.GONE : View.VISIBLE);
        tv_my_teams_rank.setText(rank == -1 ? "" : "# " + rank);

        setupPlayers(wicket_keeper, customerTeamModel.getWicketkeapers());
        setupPlayers(batsman, customerTeamModel.getBatsmans());
        setupPlayers(allrounder, customerTeamModel.getAllrounders());
        setupPlayers(bowler, customerTeamModel.getBowlers());
        setupTeamData();
    }

    private void setupTeamData() {
        // A side's short name and player count are set only when that team model is present;
        // otherwise the views keep their layout text.
        TeamModel team1Model = customerTeamModel.getTeam1();
        if (team1Model != null) {
            tv_team1_name.setText(team1Model.getSort_name());
            tv_team1players.setText("" + customerTeamModel.getTeam1Players());
        }
        TeamModel team2Model = customerTeamModel.getTeam2();
        if (team2Model != null) {
            tv_team2_name.setText(team2Model.getSort_name());
            tv_team2players.setText("" + customerTeamModel.getTeam2Players());
        }
        // Credits before the match, points once it is live or over (or unknown).
        if (getMatchModel() != null && !getMatchModel().isLiveMatch() && !getMatchModel().isPastMatch()) {
            txt_total_credit.setText("Total Credit");
            tv_credit_point.setText("" + customerTeamModel.getTotalCreditsText());
        } else {
            txt_total_credit.setText("Total Points");
            tv_credit_point.setText("" + customerTeamModel.getTotalPointsText());
        }
    }

    /**
     * Fills one row's player views (made by setupItems from the same list's size).
     */
    private void setupPlayers(PlayerView row, List<PlayerModel> playerModels) {
        // Players are taken by view position, so the list needs at least as many entries as the
        // row has views.
        List<View> views = row.getItemViews();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            ImageView iv_players_image = view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = view.findViewById(R.id.tv_player_type);
            TextView tv_player_type_trump = view.findViewById(R.id.tv_player_type_trump);
            View view_now_playing = view.findViewById(R.id.view_now_playing);
            View view_top_playing = view.findViewById(R.id.view_top_playing);
            View view_line = view.findViewById(R.id.view_line);
            PlayerModel playerModel = playerModels.get(i);

            view.setOnClickListener(this);
            // onClick reads this tag back as the player id sent to the stats screen.
            view.setTag(playerModel.getPlayer_id());
            tv_players_name.setText(playerModel.getName());

            // Team 1's players are drawn activated, team 2's not.
            boolean team1 = playerModel.getTeam_id() == customerTeamModel.getTeam1().getId();
            tv_players_name.setActivated(team1);
            tv_player_type.setActivated(team1);
            tv_player_type_trump.setActivated(team1);
            tv_players_points.setActivated(team1);
            view_line.setActivated(team1);

            // Marks players of the match's dream team.
            updateViewVisibitity(view_top_playing, playerModel.isDreamTeamPlayer() ? View.VISIBLE : View.GONE);
            // Before the match, a red mark for a player left out of the announced squad.
            if (getMatchModel() != null && getMatchModel().isFixtureMatch()
                    && playerModel.isInPlayingSquadUpdated() && !playerModel.isInPlayingSquad()) {
                updateViewVisibitity(view_now_playing, View.VISIBLE);
                view_now_playing.setBackground(getResources().getDrawable(R.drawable.bg_red_oval));
            } else {
                updateViewVisibitity(view_now_playing, View.GONE);
            }

            // Credits show on the dashboard or before the match, and points otherwise. For
            // example, a credit text of 8.5 reads "8.5 Cr".
            if (getActivity() instanceof DashboardActivityNew
                    || (getMatchModel() != null && getMatchModel().isFixtureMatch())) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            }

            // Multipliers 2 and 5 mark the captain, 1.5 and 4.5 the vice-captain; above 2.5 the
            // player is also the trump.
            float multiplier = playerModel.getPlayer_multiplier();
            if (multiplier == 2f || multiplier == 5f) {
                tv_player_type.setText("C");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (multiplier == 1.5f || multiplier == 4.5f) {
                tv_player_type.setText("VC");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }
            // For example, multiplier 5 shows "C" with the trump mark, 4.5 shows "VC" with the
            // trump mark, and 2 shows "C" alone.
            updateViewVisibitity(tv_player_type_trump, multiplier > 2.5 ? View.VISIBLE : View.GONE);

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Edit and share dismiss before calling the listener, so the host receives the model once the
     * dialog is closing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.tv_start_selecting:
                dismiss();
                break;
            case R.id.tv_team_name:
                if (customerTeamModel == null || !isValidString(getCustomerIdForProfile())) return;
                if (teamPreviewDialogListener != null) {
                    teamPreviewDialogListener.needGoToProfile(getCustomerIdForProfile());
                }
                break;
            case R.id.iv_edit_team:
                if (customerTeamModel == null) return;
                dismiss();
                if (teamPreviewDialogListener != null) {
                    teamPreviewDialogListener.needTeamEdit(customerTeamModel);
                }
                break;
            case R.id.iv_share_team:
                if (customerTeamModel == null) return;
                dismiss();
                if (teamPreviewDialogListener != null) {
                    teamPreviewDialogListener.needTeamShare(customerTeamModel);
                }
                break;
            case R.id.rl_player_view:
                // Stats need a loaded team and a match. Before the match starts, only an error
                // message is shown.
                if (customerTeamModel == null || getActivity() == null || getMatchModel() == null) return;
                if (getMatchModel().isFixtureMatch()) {
                    ((AppBaseActivity) getActivity()).showErrorMsg("Player stats available after match start.");
                    return;
                }
                // DATA1 carries the team id and DATA2 the tagged player id as a string.
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                bundle.putString("DATA2", String.valueOf(view.getTag()));
                Intent intent = new Intent(getActivity(), TeamStatsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
                break;
        }
    }

    /**
     * With no team given: team 0 is the match's dream team, any other id one of the user's teams.
     */
    private void getCustomerTeamDetail() {
        // With a match, the placeholder title and a progress bar appear, then id 0 requests the
        // dream team and any other id the team detail. Without a match, only a given DATA1 is
        // fetched.
        if (getMatchModel() != null) {
            setupData();
            displayProgressBar(false);
            if (getCustomerTeamId() == 0) {
                getWebRequestHelper().getDreamTeamDetail(getMatchModel().getMatch_id(), this);
            } else {
                getWebRequestHelper().getGetCustomerTeamDetail(getCustomerTeamId(), this);
            }
        } else if (getCustomerTeamId() != -1) {
            getWebRequestHelper().getGetCustomerTeamDetail(getCustomerTeamId(), this);
        }
    }

    /**
     * The progress bar is dismissed for every response, including 401 and 412, which are left to
     * the base handling.
     */
    @Override
    public void onWebRequestResponse(WebRequest request) {
        dismissProgressBar();
        super.onWebRequestResponse(request);
        if (request.getResponseCode() == 401 || request.getResponseCode() == 412) {
            return;
        }
        // On success the model is stored and setupView runs again, this time taking the drawing
        // path.
        if (request.getWebRequestId() == 32) {
            CustomerTeamDetailResponseModel response = request.getResponsePojo(CustomerTeamDetailResponseModel.class);
            // A response that arrives after the dialog has left its activity is dropped.
            if (response == null || getActivity() == null) {
                return;
            }
            // A server error or missing data shows the server message, and the placeholder title
            // stays.
            if (response.isError() || response.getData() == null) {
                showCustomToast(response.getMessage());
                return;
            }
            customerTeamModel = response.getData();
            setupView();
        }
    }

    /**
     * What the dialog leaves to its host: opening a profile, editing and sharing the team.
     */
    public interface TeamPreviewDialogListener {

        void needGoToProfile(String customerId);

        void needTeamEdit(CustomerTeamModel customerTeamModel);

        void needTeamShare(CustomerTeamModel customerTeamModel);
    }
}
