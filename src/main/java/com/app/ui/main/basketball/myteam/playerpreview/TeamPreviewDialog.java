/*
 * Shows one user team as a full-screen dialog whose content sits in a bottom sheet that opens
 * expanded and closes the dialog when collapsed. Players appear in five role rows over a pitch
 * image, with the team's totals below. The team either comes in through setCustomerTeamModel
 * before the view is built, or it is fetched by web request using the id from the arguments. That
 * fetch returns through onWebRequestResponse and handleCustomerTeamDetailResponse into setupView.
 * setupView waits for the data layout to be measured, sizes and builds each PlayerView row, then
 * calls setupData to fill the header, rank, player cards and totals. Whether values show as
 * credits or points depends on the hosting activity and on the match selected in MyApplication.
 */
package com.app.ui.main.basketball.myteam.playerpreview;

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
import com.app.model.UserModel;
import com.app.model.webresponsemodel.CustomerTeamDetailResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.basketball.teamstats.TeamStatsActivity;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.profile.leaderboard.userstats.UserStatsActivity;
import com.app.ui.main.dashboard.profile.posts.PostsActivity;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;

import java.util.List;

/**
 * Dialog fragment whose state is the view fields bound in initializeComponent plus
 * customerTeamModel. The setup methods below dereference those fields without null checks, so they
 * are only reached after initializeComponent has bound them.
 */
public class TeamPreviewDialog extends AppBaseDialogFragment {

    TextView tv_team_name;

    TextView tv_my_teams_rank;
    ImageView iv_edit_team;
    ImageView iv_pitch;
    ImageView iv_share_team;
    ImageView iv_close;

    /**
     * One PlayerView per role row. setupView gives each one an item width and an item count, and
     * the matching setup*Data method then fills the item views that row created.
     */
    PlayerView wicket_keeper;
    PlayerView batsman;
    PlayerView allrounder;
    PlayerView centers;
    PlayerView bowler;

    /**
     * Per-side player counts and short team names, filled by setupTeamData.
     */
    TextView tv_team1players;
    TextView tv_team2players;

    TextView tv_team1_name;
    TextView tv_team2_name;

    /**
     * Holds either total credits or total points; txt_total_credit carries the matching caption,
     * chosen in setupTeamData.
     */
    TextView tv_credit_point;

    List<CustomerTeamModel> list;

    /**
     * Optional. Each callback call checks it for null, so without a listener a header tap does
     * nothing, and edit or share only dismiss the dialog.
     */
    TeamPreviewDialogListener teamPreviewDialogListener;

    /**
     * Team being rendered. If it is still null when setupView runs, the dialog fetches it, and a
     * successful response replaces it with the server copy.
     */
    CustomerTeamModel  customerTeamModel;
    public void setTeamPreviewDialogListener(TeamPreviewDialogListener teamPreviewDialogListener) {
        this.teamPreviewDialogListener = teamPreviewDialogListener;
    }

    LinearLayout ll_no_player;
    LinearLayout rl_bottom_lay;
    TextView tv_start_selecting;

    TextView txt_total_credit;

    /**
     * The team is only used directly if this is called before initializeComponent runs setupView;
     * otherwise the null field makes setupView start a fetch.
     */
    public void setCustomerTeamModel(CustomerTeamModel customerTeamModel) {
        this.customerTeamModel = customerTeamModel;
    }

    /**
     * Arguments are attached only when a bundle is given; without them each argument getter below
     * falls back to its default of -1 or an empty string.
     */
    public static TeamPreviewDialog getInstance(Bundle bundle) {

        TeamPreviewDialog sourceTypePopUpDialogDialog = new TeamPreviewDialog();
        if (bundle != null) {
            sourceTypePopUpDialogDialog.setArguments(bundle);
        }
        return sourceTypePopUpDialogDialog;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_team_preview_basketball_new;
    }

    /**
     * Team id from DATA1, with -1 when absent. getCustomerTeamDetail treats 0 as a request for the
     * selected match's dream team rather than a saved team.
     */
    public long getCustomerTeamId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }

    /**
     * Rank from DATA2; setupData hides the rank label when this is -1.
     */
    public long getCustomerTeamRank() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA2", -1);
        }
        return -1;
    }

    /**
     * Display name from DATA3, empty when absent; setupData builds the header text from it.
     */
    public String getCustomerTeamName() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("DATA3", "");
        }
        return "";
    }

    /**
     * Customer id from DATA9, handed to needGoToProfile when the header is tapped; a value
     * isValidString rejects makes that tap do nothing.
     */
    public String getCustomerIdForProfile() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("DATA9", "");
        }
        return "";
    }

    /**
     * Reads the app-wide selected match on every call, so each check sees the current selection;
     * it can be null, and the callers in this class test for that before using it.
     */
    public MatchModel getMatchModel() {

        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        return matchModel;
    }

    /**
     * After the base setup, edits the dialog window's layout attributes to ask for a centred
     * window that fills the screen in both directions.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Sheet container from the layout and the behaviour attached to it in initializeBottomSheet.
     */
    private RelativeLayout bottom_sheet;
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Binds every view first and calls setupView last, because setupView and its posted Runnable
     * read all of these fields.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        bottom_sheet = (RelativeLayout) getView().findViewById(R.id.bottom_sheet);
        initializeBottomSheet();

        // Tapping the team name can open the owner's profile through the listener when DATA9 holds
        // a usable id.
        tv_team_name = (TextView) getView().findViewById(R.id.tv_team_name);
        tv_team_name.setOnClickListener(this);
        iv_pitch = (ImageView) getView().findViewById(R.id.iv_pitch);

        // The pitch height follows the screen width at a fixed ratio. For example, on a 1080 px
        // wide screen it becomes round(1080 × 1.81896) = 1964 px.
        int deviceVw = DeviceScreenUtil.getInstance().getWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_pitch.getLayoutParams();
        params.height = Math.round(deviceVw * 1.81896f);
        iv_pitch.setLayoutParams(params);

        // Edit and share both start hidden; setupData can reveal edit for the current user's own
        // team in a fixture match.
        iv_edit_team = (ImageView) getView().findViewById(R.id.iv_edit_team);
        updateViewVisibitity(iv_edit_team, View.GONE);
        iv_share_team = (ImageView) getView().findViewById(R.id.iv_share_team);
        updateViewVisibitity(iv_share_team, View.GONE);
        iv_edit_team.setOnClickListener(this);
        iv_share_team.setOnClickListener(this);
        iv_close = (ImageView) getView().findViewById(R.id.iv_close);

        wicket_keeper = (PlayerView) getView().findViewById(R.id.wicket_keeper);
        batsman = (PlayerView) getView().findViewById(R.id.batsman);
        allrounder = (PlayerView) getView().findViewById(R.id.allrounder);
        bowler = (PlayerView) getView().findViewById(R.id.bowler);
        centers = (PlayerView) getView().findViewById(R.id.centers);
        rl_bottom_lay = (LinearLayout) getView().findViewById(R.id.rl_bottom_lay);
        tv_team1players = (TextView) getView().findViewById(R.id.tv_team1players);
        tv_team2players = (TextView) getView().findViewById(R.id.tv_team2players);
        tv_team1_name = (TextView) getView().findViewById(R.id.tv_team1_name);
        tv_team2_name = (TextView) getView().findViewById(R.id.tv_team2_name);
        tv_credit_point = (TextView) getView().findViewById(R.id.tv_credit_point);
        txt_total_credit = (TextView) getView().findViewById(R.id.txt_total_credit);

        tv_my_teams_rank = (TextView) getView().findViewById(R.id.tv_my_teams_rank);
        // The empty-team panel and the bottom totals bar both stay hidden until setupView has the
        // player counts and shows exactly one of them.
        ll_no_player = (LinearLayout) getView().findViewById(R.id.ll_no_player);
        updateViewVisibitity(ll_no_player, View.GONE);
        updateViewVisibitity(rl_bottom_lay, View.GONE);
        tv_start_selecting = (TextView) getView().findViewById(R.id.tv_start_selecting);

        iv_close.setOnClickListener(this);

        tv_start_selecting.setOnClickListener(this);
        setupView();
    }

    /**
     * A peek height of 0 combined with the expanded state means the sheet opens fully with no
     * partly visible resting position. Any exception thrown by dismiss inside the callback is
     * swallowed so the state change cannot crash the dialog.
     */
    private void initializeBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // peek height is 0, so a collapsed sheet is no longer visible
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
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
    }

    /**
     * Takes one of two paths. With a team in hand it lays out the rows. Without one it starts the
     * fetch, whose successful response stores the team and calls this method again, which then
     * takes the first path.
     */
    private void setupView() {

        if (customerTeamModel != null) {
            // Guards the second call, made from handleCustomerTeamDetailResponse once a web
            // request completes, when the fragment view may no longer exist.
            if (getView() == null) return;
            // Runs before any role list or total is read, both in the Runnable below and later in
            // setupData.
            customerTeamModel.updateTeamInfo();
            View ll_data_lay = getView().findViewById(R.id.ll_data_lay);
            // Posting defers the work until the pending layout pass has run, so getWidth returns
            // the measured width instead of 0 for a view that is not yet laid out.
            ll_data_lay.post(new Runnable() {
                @Override
                public void run() {
                    int totalWidth = ll_data_lay.getWidth();
                    int wicketKepperCount = customerTeamModel.getWicketkeapers().size();
                    int batsmanCount = customerTeamModel.getBatsmans().size();
                    int allrounderCount = customerTeamModel.getAllrounders().size();
                    int bowlersCount = customerTeamModel.getBowlers().size();
                    int centersCount = customerTeamModel.getCenters().size();


                    // When all five roles are empty, the empty-team panel replaces the totals bar;
                    // any player at all gives the reverse.
                    if(wicketKepperCount <= 0 &&
                            batsmanCount <= 0 &&
                                allrounderCount <= 0 && bowlersCount <= 0 && centersCount <= 0){

                        updateViewVisibitity(ll_no_player, View.VISIBLE);
                        updateViewVisibitity(rl_bottom_lay, View.GONE);

                    }else {
                        updateViewVisibitity(ll_no_player, View.GONE);
                        updateViewVisibitity(rl_bottom_lay, View.VISIBLE);

                    }

                    // The column count starts at 4 and grows with the largest of the counts
                    // checked here. Because it never drops below 4, the divisor is always 4: a
                    // 1000 px wide layout gives 250 px per item whatever the counts are.
                    int maxColumns = Math.max(4, Math.max(wicketKepperCount, batsmanCount));
                    maxColumns = Math.max(maxColumns, allrounderCount);
                    maxColumns = Math.max(maxColumns, bowlersCount);
                    int offSetWidth = Math.round((float) totalWidth / (maxColumns > 4 ? 4 : maxColumns));

                    // Every row gets the same item width before setupItems builds one item view
                    // per player. The setup*Data methods then read those views back through
                    // getItemViews.
                    wicket_keeper.setPerItemSize(offSetWidth);
                    batsman.setPerItemSize(offSetWidth);
                    allrounder.setPerItemSize(offSetWidth);
                    bowler.setPerItemSize(offSetWidth);
                    centers.setPerItemSize(offSetWidth);

                    wicket_keeper.setupItems(wicketKepperCount);
                    batsman.setupItems(batsmanCount);
                    allrounder.setupItems(allrounderCount);
                    bowler.setupItems(bowlersCount);
                    centers.setupItems(centersCount);

                    // Runs inside the Runnable so the rows it fills already hold the item views
                    // that setupItems just created.
                    setupData();

                }
            });

        } else {
            getCustomerTeamDetail();
        }

    }


    /**
     * Fills the header, rank, all five rows and the team totals. With no team it only sets the
     * placeholder title, which is what getCustomerTeamDetail shows while its request is pending.
     */
    private void setupData() {
        if (customerTeamModel != null) {

            UserModel userModel;
            // Hosts in this list never get the edit button. In any other host it appears only for
            // a fixture match, and only when the team's customer id equals the logged-in user's
            // id; share is forced hidden in that case.
            if ((getActivity() instanceof  CreateTeamActivity
                    || getActivity() instanceof PostsActivity
                    || getActivity() instanceof DashboardActivityNew
                    || getActivity() instanceof UserStatsActivity)) {

            }else if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                userModel = getUserModel();
                if (customerTeamModel.getCustomer_id() == userModel.getId()) {
                    updateViewVisibitity(iv_edit_team, View.VISIBLE);
                    updateViewVisibitity(iv_share_team, View.GONE);
                }
            }

            userModel = getUserModel();
            String name = getCustomerTeamName();
            // When isValidString rejects the argument name, the header is that name followed by
            // the team's own name in a "(T...)" suffix. For example, an empty argument and a team
            // name of 2 give " (T2)". A name it accepts is shown unchanged.
            if (!isValidString(name)) {
                tv_team_name.setText(name + " (T" + customerTeamModel.getName() + ")");
            } else {
                tv_team_name.setText(name);
            }

            // The label is hidden first and shown only for a real rank. For example, -1 leaves it
            // hidden and empty, while 3 shows "# 3".
            long rank = getCustomerTeamRank();
            updateViewVisibitity(tv_my_teams_rank, View.GONE);
            if (rank == -1) {
                tv_my_teams_rank.setText("");
            } else {
                updateViewVisibitity(tv_my_teams_rank, View.VISIBLE);
                tv_my_teams_rank.setText("# " + String.valueOf(rank));
            }

            // Each call fills only its own PlayerView, so their relative order has no effect on
            // the result.
            setupWicketKepperData();
            setupBatsmanData();
            setupAllrounderData();
            setupBowlerData();
            setupCentreData();
            setupTeamData();

        } else {
            tv_team_name.setText("TEAM");
        }


    }

    /**
     * Shows each side's short name and how many of its players are in this team, and skips a side
     * whose TeamModel is null.
     */
    private void setupTeamData() {

        if (customerTeamModel == null) return;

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

        // Before the match starts, meaning it is neither live nor past, the bar shows total
        // credits. Once the match is live or past, or when no match is selected at all, it shows
        // total points.
        if (getMatchModel() != null) {
            if (!getMatchModel().isLiveMatch() &&  !getMatchModel().isPastMatch() ){

                txt_total_credit.setText("Total Credit");
                tv_credit_point.setText("" +customerTeamModel.getTotalCreditsText());
            } else {
                txt_total_credit.setText("Total Points");
                tv_credit_point.setText("" + customerTeamModel.getTotalPointsText());
            }
        } else {
            txt_total_credit.setText("Total Points");
            tv_credit_point.setText("" +customerTeamModel.getTotalPointsText());
        }


    }

    /**
     * Fills the wicket-keeper row. The loop walks the item views and indexes the role list with
     * the same i, so it relies on setupItems having made exactly one view per player in
     * getWicketkeapers(). The other four setup*Data methods follow the same steps on their own
     * row.
     */
    private void setupWicketKepperData() {

        List<PlayerModel> playerModels = customerTeamModel.getWicketkeapers();

        List<View> views = wicket_keeper.getItemViews();

        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);

            ImageView iv_players_image = (ImageView) view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = (TextView) view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
            TextView tv_player_type_trump = (TextView) view.findViewById(R.id.tv_player_type_trump);
            View view_now_playing = view.findViewById(R.id.view_now_playing);
            View view_top_playing = view.findViewById(R.id.view_top_playing);
            View view_line = view.findViewById(R.id.view_line);

            PlayerModel playerModel = playerModels.get(i);

            view.setOnClickListener(this);
            // The player id stored as the tag is what onClick sends to TeamStatsActivity as DATA2
            // when the clicked view's id is rl_player_view.
            view.setTag(playerModel.getPlayer_id());
            tv_players_name.setText(playerModel.getName());

            // Players of team1 get the activated state on their labels and line; everyone else has
            // it cleared. Setting it both ways on every pass means no card keeps a previous state.
            // getTeam1() must be non-null here because its id is read directly.
            TeamModel team1Model = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == team1Model.getId()) {
                tv_players_name.setActivated(true);
                tv_player_type.setActivated(true);
                tv_player_type_trump.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
                tv_player_type.setActivated(false);
                tv_player_type_trump.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }

            // Dream-team players get the top-playing marker; all others have it hidden.
            if (playerModel.isDreamTeamPlayer()) {
                updateViewVisibitity(view_top_playing, View.VISIBLE);
            } else {
                updateViewVisibitity(view_top_playing, View.GONE);
            }

            // The red marker appears only for a fixture match whose playing squad has been
            // announced and which leaves this player out. Before the announcement, once the match
            // is no longer a fixture, or with no selected match, it stays hidden.
            if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                if (playerModel.isInPlayingSquadUpdated()) {
                    if (playerModel.isInPlayingSquad()) {
                        updateViewVisibitity(view_now_playing, View.GONE);

                    } else {
                        updateViewVisibitity(view_now_playing, View.VISIBLE);
                        view_now_playing.setBackground(getResources().getDrawable(R.drawable.bg_red_oval));
                    }
                } else {
                    updateViewVisibitity(view_now_playing, View.GONE);
                }
            } else {
                updateViewVisibitity(view_now_playing, View.GONE);
            }

            // Picks the card value. PostsActivity and DashboardActivityNew always show credits,
            // and UserStatsActivity always shows points. Any other host shows credits for a
            // fixture match and points otherwise.
            if (getActivity() instanceof PostsActivity || getActivity() instanceof DashboardActivityNew) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else if (getActivity() instanceof UserStatsActivity) {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else {
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }
            }

            // The multiplier decides the badge: 2 or 5 shows C, 1.5 or 4.5 shows VC, and anything
            // else hides it. The next check adds the trump label above 2.5, so 5 shows C with
            // trump, 4.5 shows VC with trump, and 2 shows C alone.
            if (playerModel.getPlayer_multiplier() == 2f || playerModel.getPlayer_multiplier() == 5f) {
                tv_player_type.setText("C");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5f || playerModel.getPlayer_multiplier() == 4.5) {
                tv_player_type.setText("VC");

                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }

            if (playerModel.getPlayer_multiplier() > 2.5) {
                updateViewVisibitity(tv_player_type_trump, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type_trump, View.GONE);

            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);

        }


    }

    /**
     * Same steps as setupWicketKepperData, applied to the batsman row and getBatsmans(), with the
     * same one-view-per-player pairing by index.
     */
    private void setupBatsmanData() {

        List<PlayerModel> playerModels = customerTeamModel.getBatsmans();

        List<View> views = batsman.getItemViews();

        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);

            ImageView iv_players_image = (ImageView) view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = (TextView) view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
            TextView tv_player_type_trump = (TextView) view.findViewById(R.id.tv_player_type_trump);
            View view_now_playing = view.findViewById(R.id.view_now_playing);
            View view_top_playing = view.findViewById(R.id.view_top_playing);

            View view_line = view.findViewById(R.id.view_line);

            PlayerModel playerModel = playerModels.get(i);

            view.setOnClickListener(this);
            view.setTag(playerModel.getPlayer_id());
            tv_players_name.setText(playerModel.getName());

            TeamModel team1Model = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == team1Model.getId()) {
                tv_players_name.setActivated(true);
                tv_player_type.setActivated(true);
                tv_player_type_trump.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
                tv_player_type.setActivated(false);
                tv_player_type_trump.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }
            if (playerModel.isDreamTeamPlayer()) {
                updateViewVisibitity(view_top_playing, View.VISIBLE);
            } else {
                updateViewVisibitity(view_top_playing, View.GONE);
            }

            if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                if (playerModel.isInPlayingSquadUpdated()) {
                    if (playerModel.isInPlayingSquad()) {
                        updateViewVisibitity(view_now_playing, View.GONE);

                    } else {
                        updateViewVisibitity(view_now_playing, View.VISIBLE);
                        view_now_playing.setBackground(getResources().getDrawable(R.drawable.bg_red_oval));

                    }
                } else {
                    updateViewVisibitity(view_now_playing, View.GONE);
                }
            } else {
                updateViewVisibitity(view_now_playing, View.GONE);
            }

            // The host check comes before the match check. In PostsActivity, for example, a live
            // match still shows credits rather than points.
            if (getActivity() instanceof PostsActivity || getActivity() instanceof DashboardActivityNew) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else if (getActivity() instanceof UserStatsActivity) {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else {
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }
            }

            // These are exact equality tests, so only the listed values give a badge. A multiplier
            // of 3, for example, gets no C or VC, yet it still gets the trump label below because
            // 3 > 2.5.
            if (playerModel.getPlayer_multiplier() == 2f || playerModel.getPlayer_multiplier() == 5f) {
                tv_player_type.setText("C");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5f || playerModel.getPlayer_multiplier() == 4.5) {
                tv_player_type.setText("VC");

                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }

            if (playerModel.getPlayer_multiplier() > 2.5) {
                updateViewVisibitity(tv_player_type_trump, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type_trump, View.GONE);

            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);

        }

    }

    /**
     * Same steps as setupWicketKepperData, applied to the all-rounder row and getAllrounders().
     */
    private void setupAllrounderData() {

        List<PlayerModel> playerModels = customerTeamModel.getAllrounders();

        List<View> views = allrounder.getItemViews();

        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);

            ImageView iv_players_image = (ImageView) view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = (TextView) view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
            TextView tv_player_type_trump = (TextView) view.findViewById(R.id.tv_player_type_trump);
            View view_now_playing = view.findViewById(R.id.view_now_playing);
            View view_top_playing = view.findViewById(R.id.view_top_playing);

            View view_line = view.findViewById(R.id.view_line);

            PlayerModel playerModel = playerModels.get(i);

            view.setOnClickListener(this);
            view.setTag(playerModel.getPlayer_id());
            tv_players_name.setText(playerModel.getName());

            TeamModel team1Model = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == team1Model.getId()) {
                tv_players_name.setActivated(true);
                tv_player_type.setActivated(true);
                tv_player_type_trump.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
                tv_player_type.setActivated(false);
                tv_player_type_trump.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }

            if (playerModel.isDreamTeamPlayer()) {
                updateViewVisibitity(view_top_playing, View.VISIBLE);
            } else {
                updateViewVisibitity(view_top_playing, View.GONE);
            }

            // With no selected match this falls through to the final else and hides the marker.
            if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                if (playerModel.isInPlayingSquadUpdated()) {
                    if (playerModel.isInPlayingSquad()) {
                        updateViewVisibitity(view_now_playing, View.GONE);

                    } else {
                        updateViewVisibitity(view_now_playing, View.VISIBLE);
                        view_now_playing.setBackground(getResources().getDrawable(R.drawable.bg_red_oval));

                    }
                } else {
                    updateViewVisibitity(view_now_playing, View.GONE);
                }

            } else {
                updateViewVisibitity(view_now_playing, View.GONE);
            }

            if (getActivity() instanceof PostsActivity || getActivity() instanceof DashboardActivityNew) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else if (getActivity() instanceof UserStatsActivity) {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else {
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }
            }

            if (playerModel.getPlayer_multiplier() == 2f || playerModel.getPlayer_multiplier() == 5f) {
                tv_player_type.setText("C");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5f || playerModel.getPlayer_multiplier() == 4.5) {
                tv_player_type.setText("VC");

                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }

            // Trump visibility is decided separately from the C/VC badge, so the two labels can
            // appear in any combination the multiplier allows.
            if (playerModel.getPlayer_multiplier() > 2.5) {
                updateViewVisibitity(tv_player_type_trump, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type_trump, View.GONE);

            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);

        }

    }

    /**
     * Same steps as setupWicketKepperData, applied to the bowler row and getBowlers().
     */
    private void setupBowlerData() {

        List<PlayerModel> playerModels = customerTeamModel.getBowlers();

        List<View> views = bowler.getItemViews();

        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);

            ImageView iv_players_image = (ImageView) view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = (TextView) view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
            TextView tv_player_type_trump = (TextView) view.findViewById(R.id.tv_player_type_trump);
            View view_now_playing = view.findViewById(R.id.view_now_playing);
            View view_top_playing = view.findViewById(R.id.view_top_playing);

            View view_line = view.findViewById(R.id.view_line);


            PlayerModel playerModel = playerModels.get(i);

            view.setOnClickListener(this);
            view.setTag(playerModel.getPlayer_id());
            tv_players_name.setText(playerModel.getName());

            TeamModel team1Model = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == team1Model.getId()) {
                tv_players_name.setActivated(true);
                tv_player_type.setActivated(true);
                tv_player_type_trump.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
                tv_player_type.setActivated(false);
                tv_player_type_trump.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }

            if (playerModel.isDreamTeamPlayer()) {
                updateViewVisibitity(view_top_playing, View.VISIBLE);
            } else {
                updateViewVisibitity(view_top_playing, View.GONE);

            }

            if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                // isInPlayingSquad is consulted only once the squad has been announced, so before
                // that the player's in-squad flag has no effect on the marker.
                if (playerModel.isInPlayingSquadUpdated()) {
                    if (playerModel.isInPlayingSquad()) {
                        updateViewVisibitity(view_now_playing, View.GONE);

                    } else {
                        updateViewVisibitity(view_now_playing, View.VISIBLE);
                        // The red oval background is applied every time the marker is shown,
                        // replacing whatever background the item layout gave it.
                        view_now_playing.setBackground(getResources().getDrawable(R.drawable.bg_red_oval));

                    }
                } else {
                    updateViewVisibitity(view_now_playing, View.GONE);
                }

            } else {
                updateViewVisibitity(view_now_playing, View.GONE);
            }

            if (getActivity() instanceof PostsActivity || getActivity() instanceof DashboardActivityNew) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else if (getActivity() instanceof UserStatsActivity) {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else {
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }
            }

            if (playerModel.getPlayer_multiplier() == 2f || playerModel.getPlayer_multiplier() == 5f) {
                tv_player_type.setText("C");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5f || playerModel.getPlayer_multiplier() == 4.5) {
                tv_player_type.setText("VC");

                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }

            if (playerModel.getPlayer_multiplier() > 2.5) {
                updateViewVisibitity(tv_player_type_trump, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type_trump, View.GONE);

            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);

        }

    }

    /**
     * Same steps as setupWicketKepperData, applied to the centre row and getCenters(). The
     * difference is that only the name, points and line get the team1 activated state here; the
     * C/VC and trump labels keep the activated state they already have.
     */
    private void setupCentreData() {

        List<PlayerModel> playerModels = customerTeamModel.getCenters();

        List<View> views = centers.getItemViews();

        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);

            ImageView iv_players_image = (ImageView) view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = (TextView) view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
            TextView tv_player_type_trump = (TextView) view.findViewById(R.id.tv_player_type_trump);
            ImageView iv_top_player = (ImageView) view.findViewById(R.id.iv_top_player);
            View view_now_playing = view.findViewById(R.id.view_now_playing);
            View view_top_playing = view.findViewById(R.id.view_top_playing);

            View view_line = view.findViewById(R.id.view_line);


            RelativeLayout rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);

            PlayerModel playerModel = playerModels.get(i);

            view.setOnClickListener(this);
            view.setTag(playerModel.getPlayer_id());
            tv_players_name.setText(playerModel.getName());

            TeamModel team1Model = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == team1Model.getId()) {
                tv_players_name.setActivated(true);
                tv_players_points.setActivated(true);
                view_line.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
                tv_players_points.setActivated(false);
                view_line.setActivated(false);
            }

            if (playerModel.isDreamTeamPlayer()) {
                updateViewVisibitity(view_top_playing, View.VISIBLE);
            } else {
                updateViewVisibitity(view_top_playing, View.GONE);
            }

            if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                if (playerModel.isInPlayingSquadUpdated()) {
                    if (playerModel.isInPlayingSquad()) {
                        updateViewVisibitity(view_now_playing, View.GONE);

                    } else {
                        updateViewVisibitity(view_now_playing, View.VISIBLE);
                        view_now_playing.setBackground(getResources().getDrawable(R.drawable.bg_red_oval));

                    }
                } else {
                    updateViewVisibitity(view_now_playing, View.GONE);
                }
            } else {
                updateViewVisibitity(view_now_playing, View.GONE);
            }

            if (getActivity() instanceof PostsActivity || getActivity() instanceof DashboardActivityNew) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else if (getActivity() instanceof UserStatsActivity) {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            } else {
                if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }
            }

            if (playerModel.getPlayer_multiplier() == 2f || playerModel.getPlayer_multiplier() == 5f) {
                tv_player_type.setText("C");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5f || playerModel.getPlayer_multiplier() == 4.5) {
                tv_player_type.setText("VC");

                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }

            if (playerModel.getPlayer_multiplier() > 2.5) {
                updateViewVisibitity(tv_player_type_trump, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type_trump, View.GONE);

            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);

        }

    }

    /**
     * Player item views in every row register this same listener, so their taps arrive here
     * alongside those on the header and buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // The prompt shown on the empty-team panel only closes the dialog.
            case R.id.tv_start_selecting:
                dismiss();
                break;

            // Needs both a loaded team and a customer id that isValidString accepts. The dialog
            // stays open and the listener decides where to navigate.
            case R.id.tv_team_name:
                if (customerTeamModel == null) return;
                String id = getCustomerIdForProfile();
                if (!isValidString(id)) return;
                if (teamPreviewDialogListener != null) {
                    teamPreviewDialogListener.needGoToProfile(id);
                }
                break;

            // Edit and share dismiss first and then call the listener with the team model itself.
            // Without a loaded team, they return before dismissing.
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

            // Opens stats for the tapped player only once the match is no longer a fixture; a
            // fixture match shows an error instead. The bundle carries the team id as DATA1 and
            // the player id from the view tag, as a string, in DATA2.
            case R.id.rl_player_view:
                if (customerTeamModel == null || getActivity() == null || getMatchModel() == null) return;

                if (getMatchModel().isFixtureMatch()) {
                    ((AppBaseActivity) getActivity()).showErrorMsg("Player stats available after match start.");
                    return;
                }
                if (view.getTag() == null || getActivity() == null) return;


                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                bundle.putString("DATA2", String.valueOf(view.getTag()));
                goToTeamStatsActivity(bundle);

        }

    }
    /**
     * Starts TeamStatsActivity with the given extras and replaces the default transition with
     * alpha fades. It dereferences getActivity(), so it needs an attached activity.
     */
    public void goToTeamStatsActivity( Bundle bundle) {
        Intent intent = new Intent(getActivity(), TeamStatsActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
    /**
     * Called from setupView when no team is set. With a selected match, it first shows the
     * placeholder title through setupData and calls displayProgressBar. It then requests the
     * match's dream team when the id is 0, or the saved team otherwise. Without a match, it stops
     * on id -1 and otherwise requests the saved team.
     */
    private void getCustomerTeamDetail() {
        if (getMatchModel() != null) {
            setupData();
            displayProgressBar(false);
            if (getCustomerTeamId() == 0) {
                getWebRequestHelper().getDreamTeamDetail(getMatchModel().getMatch_id(), this);
            } else {
                getWebRequestHelper().getGetCustomerTeamDetail(getCustomerTeamId(), this);
            }
        } else {
            if (getCustomerTeamId() == -1) return;
            getWebRequestHelper().getGetCustomerTeamDetail(getCustomerTeamId(), this);
        }

    }

    /**
     * The progress bar is dismissed before anything else so it closes on every response. That
     * includes 401 and 412, which this class stops handling after the base class has seen them.
     */
    @Override
    public void onWebRequestResponse(WebRequest request) {
        dismissProgressBar();
        super.onWebRequestResponse(request);

        if (request.getResponseCode() == 401) {
            return;
        }
        if (request.getResponseCode() == 412) {
            return;
        }

        switch (request.getWebRequestId()) {
            // customer team detail request
            case 32:
                handleCustomerTeamDetailResponse(request);
                break;
        }

    }

    /**
     * A null response does nothing. An error or missing data shows the server message as a toast,
     * but only while attached. On success the model is stored before the attach check, then
     * setupView renders it, this time taking the team branch.
     */
    private void handleCustomerTeamDetailResponse(WebRequest request) {

        CustomerTeamDetailResponseModel response = (CustomerTeamDetailResponseModel) request
                .getResponsePojo(CustomerTeamDetailResponseModel.class);

        if (response == null) {
            return;
        }

        if (response.isError() || response.getData() == null) {
            if (getActivity() == null) {
                return;
            }
            showCustomToast(response.getMessage());
            return;
        }

        customerTeamModel = response.getData();

        if (getActivity() == null) {
            return;
        }

        setupView();



    }

    /**
     * Implemented by the host to act on taps the dialog does not handle itself: opening a profile
     * by customer id, and editing or sharing the team being shown.
     */
    public interface TeamPreviewDialogListener {

        void needGoToProfile(String customerId);

        void needTeamEdit(CustomerTeamModel customerTeamModel);

        void needTeamShare(CustomerTeamModel customerTeamModel);
    }
}
