/*
 * Shows a read-only preview of one team. Its players sit in three PlayerView rows over a pitch
 * image, and the dialog also shows team short names, per-team player counts, total credits or
 * points and an optional rank. The team comes either from setCustomerTeamModel before display or
 * from a web request keyed by the arguments bundle. When fetched, handleCustomerTeamDetailResponse
 * stores the model and re-enters setupView. initializeComponent binds the views and calls
 * setupView, which waits for layout before sizing the rows and calling setupData and the per-row
 * binders. Clicks either dismiss the dialog, open TeamStatsActivity, or go to the optional
 * TeamPreviewDialogListener, and all of these paths share the customerTeamModel field.
 */
package com.app.ui.main.kabaddi.myteam.playerpreview;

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
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.profile.leaderboard.userstats.UserStatsActivity;
import com.app.ui.main.dashboard.profile.posts.PostsActivity;
import com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.kabaddi.teamstats.TeamStatsActivity;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;

import java.util.List;

/**
 * Dialog fragment whose content is a bottom sheet that dismisses the dialog when the sheet
 * collapses; it is also the click listener for its own buttons and player items, and the callback
 * target for its web requests.
 */
public class TeamPreviewDialog extends AppBaseDialogFragment {
    /**
     * Attached to bottom_sheet in initializeBottomSheet; its callback is what closes the dialog
     * after a swipe down.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout bottom_sheet;
    TextView tv_team_name;
    ImageView iv_pitch;
    ImageView iv_edit_team;
    ImageView iv_share_team;
    PlayerView wicket_keeper;
    PlayerView batsman;
    PlayerView allrounder;
    ImageView iv_close;
    LinearLayout rl_bottom_lay;
    TextView tv_team1players;
    TextView tv_team2players;
    TextView tv_team1_name;
    TextView tv_team2_name;
    TextView txt_total_credit;
    TextView tv_credit_point;
    TextView tv_my_teams_rank;
    LinearLayout ll_no_player;
    TextView tv_start_selecting;

    /**
     * Null until set by setCustomerTeamModel or filled from a successful detail response;
     * setupView uses null as the signal to fetch, and every click case except close and
     * start-selecting returns early while it is null.
     */
    CustomerTeamModel customerTeamModel;
    List<CustomerTeamModel> list;
    /**
     * Optional; every callback site checks for null, so without a listener edit, share and profile
     * clicks only dismiss or do nothing.
     */
    TeamPreviewDialogListener teamPreviewDialogListener;

    /**
     * Host callbacks. needTeamEdit and needTeamShare are invoked after the dialog has been
     * dismissed, and needGoToProfile receives the DATA9 argument.
     */
    public interface TeamPreviewDialogListener {
        void needTeamEdit(CustomerTeamModel customerTeamModel);

        void needTeamShare(CustomerTeamModel customerTeamModel);

        void needGoToProfile(String userId);
    }

    public TeamPreviewDialog() {
        // Required empty public constructor
    }

    /**
     * Must be set before the user clicks; a listener set later still works because the field is
     * read at click time.
     */
    public void setTeamPreviewDialogListener(TeamPreviewDialogListener teamPreviewDialogListener) {
        this.teamPreviewDialogListener = teamPreviewDialogListener;
    }

    /**
     * When set before the view is created, setupView binds this model directly and no detail
     * request is made.
     */
    public void setCustomerTeamModel(CustomerTeamModel customerTeamModel) {
        this.customerTeamModel = customerTeamModel;
    }

    /**
     * A null bundle leaves the fragment without arguments, so every argument getter below falls
     * back to its default (-1 or empty string).
     */
    public static TeamPreviewDialog getInstance(Bundle bundle) {
        TeamPreviewDialog fragment = new TeamPreviewDialog();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads DATA1, or -1 when absent. getCustomerTeamDetail treats -1 as nothing to fetch when no
     * match is selected, and 0 as a request for the dream team of the selected match.
     */
    public long getCustomerTeamId() {
        long customer_team_id = -1;
        Bundle bundle = getArguments();
        if (bundle != null)
            customer_team_id = bundle.getLong("DATA1", -1);
        return customer_team_id;
    }

    /**
     * Reads DATA2; the default -1 makes setupData hide the rank label.
     */
    public long getCustomerTeamRank() {
        long rank = -1;
        Bundle bundle = getArguments();
        if (bundle != null)
            rank = bundle.getLong("DATA2", -1);
        return rank;
    }

    /**
     * Reads DATA3; setupData builds the title from this value and isValidString.
     */
    public String getCustomerTeamName() {
        String customer_team_name = "";
        Bundle bundle = getArguments();
        if (bundle != null)
            customer_team_name = bundle.getString("DATA3", "");
        return customer_team_name;
    }

    /**
     * Reads DATA9; the team-name click forwards it to the listener only when isValidString accepts
     * it.
     */
    public String getCustomerIdForProfile() {
        String customerId = "";
        Bundle bundle = getArguments();
        if (bundle != null)
            customerId = bundle.getString("DATA9", "");
        return customerId;
    }

    /**
     * Returns the application-wide selected match, which may be null; callers check for null
     * before reading match state, and a null match changes which request getCustomerTeamDetail
     * makes.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Writes gravity and full width and height into the window's layout attributes so the dialog
     * is centred and spans the screen around the bottom sheet.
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
    public int getLayoutResourceId() {
        return R.layout.dialog_team_preview_kabaddi_new;
    }

    /**
     * This dialog hosts no child fragments, so it returns 0.
     */
    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    /**
     * The order matters: bottom_sheet must be found before initializeBottomSheet uses it, and
     * setupView runs last because it and setupData write to all the views bound here.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        bottom_sheet = (RelativeLayout) getView().findViewById(R.id.bottom_sheet);
        initializeBottomSheet();

        tv_team_name = (TextView) getView().findViewById(R.id.tv_team_name);
        tv_team_name.setOnClickListener(this);
        iv_pitch = (ImageView) getView().findViewById(R.id.iv_pitch);
        // Scales the pitch height from the device width. For example, a width of 1080 gives
        // round(1080 × 1.81896) = round(1964.48) = 1964 px.
        int parentWidth = DeviceScreenUtil.getInstance().getWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_pitch.getLayoutParams();
        params.height = Math.round((parentWidth * 1.81896f));
        iv_pitch.setLayoutParams(params);

        iv_edit_team = (ImageView) getView().findViewById(R.id.iv_edit_team);
        // Edit and share start hidden; only setupData can reveal edit, and share is never made
        // visible in this class.
        updateViewVisibitity(iv_edit_team, View.GONE);

        iv_share_team = (ImageView) getView().findViewById(R.id.iv_share_team);
        updateViewVisibitity(iv_share_team, View.GONE);

        iv_edit_team.setOnClickListener(this);
        iv_share_team.setOnClickListener(this);
        iv_close = (ImageView) getView().findViewById(R.id.iv_close);
        wicket_keeper = (PlayerView) getView().findViewById(R.id.wicket_keeper);
        batsman = (PlayerView) getView().findViewById(R.id.batsman);
        allrounder = (PlayerView) getView().findViewById(R.id.allrounder);

        rl_bottom_lay = (LinearLayout) getView().findViewById(R.id.rl_bottom_lay);

        tv_team1players = (TextView) getView().findViewById(R.id.tv_team1players);
        tv_team2players = (TextView) getView().findViewById(R.id.tv_team2players);
        tv_team1_name = (TextView) getView().findViewById(R.id.tv_team1_name);
        tv_team2_name = (TextView) getView().findViewById(R.id.tv_team2_name);
        tv_credit_point = (TextView) getView().findViewById(R.id.tv_credit_point);
        txt_total_credit = (TextView) getView().findViewById(R.id.txt_total_credit);
        tv_my_teams_rank = (TextView) getView().findViewById(R.id.tv_my_teams_rank);

        ll_no_player = (LinearLayout) getView().findViewById(R.id.ll_no_player);
        // Both the empty-state block and the bottom summary stay hidden until the posted runnable
        // in setupView knows the player counts.
        updateViewVisibitity(ll_no_player, View.GONE);

        updateViewVisibitity(rl_bottom_lay, View.GONE);

        tv_start_selecting = (TextView) getView().findViewById(R.id.tv_start_selecting);

        iv_close.setOnClickListener(this);
        tv_start_selecting.setOnClickListener(this);

        setupView();
    }

    /**
     * A peek height of 0 combined with the expanded state means the sheet opens fully and leaves
     * nothing on screen once it collapses.
     */
    private void initializeBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // with a peek height of 0 a collapsed sheet is no longer visible
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Any exception thrown by dismiss here is swallowed, so a collapse never
                    // crashes the host.
                    try {
                        TeamPreviewDialog.this.dismiss();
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
     * Two phases. With no model it starts the fetch, and the response calls back into this method
     * once the model is stored. With a model it refreshes the team info and defers the row
     * building until ll_data_lay has been laid out.
     */
    private void setupView() {
        if (customerTeamModel == null) {
            getCustomerTeamDetail();
        } else {
            // The view can be gone when a late web response arrives, and then nothing is drawn.
            if (getView() == null)
                return;
            // Called before the role lists are read, so that the counts and lists used below come
            // from the model's current state.
            customerTeamModel.updateTeamInfo();
            final View boundingLayout = getView().findViewById(R.id.ll_data_lay);
            // Posting waits for the layout pass; run directly, getWidth would return 0 and every
            // item size would be 0.
            boundingLayout.post(new Runnable() {
                @Override
                public void run() {
                    int containerWidth = boundingLayout.getWidth();
                    int wicketKepersCount = customerTeamModel.getWicketkeapers().size();
                    int batsmanCount = customerTeamModel.getBatsmans().size();
                    int allroundersCount = customerTeamModel.getAllrounders().size();
                    int bowlersCount = customerTeamModel.getBowlers().size();
                    int centerCount = customerTeamModel.getCenters().size();

                    // The empty state is shown only when all five role lists are empty; a single
                    // player in any role, centres included, shows the summary instead.
                    if (wicketKepersCount <= 0 && batsmanCount <= 0 && allroundersCount <= 0 && bowlersCount <= 0 && centerCount <= 0) {
                        updateViewVisibitity(ll_no_player, View.VISIBLE);
                        updateViewVisibitity(rl_bottom_lay, View.GONE);
                    } else {
                        updateViewVisibitity(ll_no_player, View.GONE);
                        updateViewVisibitity(rl_bottom_lay, View.VISIBLE);
                    }
                    // maxColumn is never below 4, so maxItemPerRow stays 4 and each item is a
                    // quarter of the width. For example, a 1000 px container with 6 players in one
                    // role still gives a size of round(1000 / 4) = 250.
                    int maxItemPerRow = 4;
                    int maxColumn = Math.max(maxItemPerRow, Math.max(Math.max(Math.max(wicketKepersCount, batsmanCount), allroundersCount), bowlersCount));
                    maxItemPerRow = maxColumn <= maxItemPerRow ? maxColumn : maxItemPerRow;
                    int size = Math.round((float) containerWidth / (float) maxItemPerRow);
                    wicket_keeper.setPerItemSize(size);
                    batsman.setPerItemSize(size);
                    allrounder.setPerItemSize(size);

                    // setupItems creates the item views that the row binders later fill one to one
                    // with model entries, so each count must match its role list.
                    wicket_keeper.setupItems(wicketKepersCount);
                    batsman.setupItems(batsmanCount);
                    allrounder.setupItems(allroundersCount);
                    setupData();
                }
            });
        }
    }

    /**
     * With no model yet, which happens when getCustomerTeamDetail calls this before its request
     * returns, only the placeholder title is set. Otherwise it binds the header, rank, the three
     * rows and the team summary, in that order.
     */
    private void setupData() {
        if (customerTeamModel == null) {
            tv_team_name.setText("TEAM");
        } else {
            // The edit button appears only when the host is none of the four listed activities, a
            // match is selected and is a fixture, and the team's customer id equals the current
            // user's id.
            if (!(getActivity() instanceof CreateTeamActivity) && !(getActivity() instanceof PostsActivity) && !(getActivity() instanceof DashboardActivityNew) && !(getActivity() instanceof UserStatsActivity)) {
                if (getMatchModel() != null) {
                    if (getMatchModel().isFixtureMatch()) {
                        UserModel userModel = getUserModel();
                        if (customerTeamModel.getCustomer_id() == userModel.getId()) {
                            updateViewVisibitity(iv_edit_team, View.VISIBLE);
                            updateViewVisibitity(iv_share_team, View.GONE);
                        }
                    }
                }
            }

            getUserModel();

            String customer_team_name = getCustomerTeamName();
            // When isValidString rejects the argument name, the title appends "(T" plus the
            // model's name. For example, an empty argument with model name "2" gives " (T2)". An
            // accepted name is shown alone.
            if (!isValidString(customer_team_name)) {
                tv_team_name.setText(customer_team_name + " " + "(T" + customerTeamModel.getName() + ")");
            } else {
                tv_team_name.setText(customer_team_name);
            }

            // The label is hidden first and shown again only for a real rank. For example, a rank
            // of 3 shows "# 3", and the default -1 leaves it hidden and empty.
            long rank = getCustomerTeamRank();
            updateViewVisibitity(tv_my_teams_rank, View.GONE);
            if (rank == -1) {
                tv_my_teams_rank.setText("");
            } else {
                updateViewVisibitity(tv_my_teams_rank, View.VISIBLE);
                tv_my_teams_rank.setText("# " + String.valueOf(rank));
            }
            setupWicketKepperData();
            setupBatsmanData();
            setupAllrounderData();
            setupTeamData();
        }
    }

    /**
     * Each team block is filled only when that team is present. The summary shows points for live
     * or past matches and when no match is selected, and shows credits otherwise, as for a
     * fixture.
     */
    private void setupTeamData() {
        if (customerTeamModel == null)
            return;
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

        if (getMatchModel() != null) {
            if (getMatchModel().isLiveMatch() || getMatchModel().isPastMatch()) {
                txt_total_credit.setText("Total Points");
                tv_credit_point.setText("" + customerTeamModel.getTotalPointsText());
            } else {
                txt_total_credit.setText("Total Credit");
                tv_credit_point.setText("" + customerTeamModel.getTotalCreditsText());
            }
        } else {
            txt_total_credit.setText("Total Points");
            tv_credit_point.setText("" + customerTeamModel.getTotalPointsText());
        }
    }

    /**
     * Fills each item view of the first row from the model's list at the same index, so the list
     * must hold at least as many players as there are views. getTeam1 must also be non-null,
     * because its id decides the activated styling.
     */
    private void setupWicketKepperData() {
        List<PlayerModel> playerModels = customerTeamModel.getWicketkeapers();
        List<View> views = wicket_keeper.getItemViews();
        View view;
        for (int i = 0; i < views.size(); i++) {
            view = views.get(i);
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
            // The player id stored as the tag is what onClick sends to TeamStatsActivity as DATA2.
            view.setTag(playerModel.getPlayer_id());

            tv_players_name.setText(playerModel.getName());
            TeamModel team1 = customerTeamModel.getTeam1();
            // Players of the first team get the activated state on their labels and line, and all
            // others get it cleared, which keeps styling correct when a view is reused.
            if (playerModel.getTeam_id() == team1.getId()) {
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

            if (playerModel.isDreamTeamPlayer())
                updateViewVisibitity(view_top_playing, View.VISIBLE);
            else
                updateViewVisibitity(view_top_playing, View.GONE);

            // The red oval appears only for a fixture match whose squad list has been updated and
            // which leaves this player out; in every other case the marker is hidden.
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

            // PostsActivity and DashboardActivityNew always show credits. UserStatsActivity always
            // shows points. Other hosts show credits for a fixture match and points otherwise.
            if (!(getActivity() instanceof PostsActivity) && !(getActivity() instanceof DashboardActivityNew))
            {
                if (getActivity() instanceof UserStatsActivity) {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                } else if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }

            }else
            {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            }



            // The multiplier picks the badge: 2 or 5 shows "C", and 1.5 or 4.5 shows "VC". These
            // values are exact in binary, so the equality tests behave as written.
            if (playerModel.getPlayer_multiplier() == 2f || playerModel.getPlayer_multiplier() == 5f) {
                tv_player_type.setText("C");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5f || playerModel.getPlayer_multiplier() == 4.5d) {
                tv_player_type.setText("VC");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }

            // The second badge is independent of the first. For example, 5 shows "C" together with
            // it, 4.5 shows "VC" together with it, and 2 shows "C" alone.
            if (playerModel.getPlayer_multiplier() > 2.5) {
                updateViewVisibitity(tv_player_type_trump, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type_trump, View.GONE);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null,
                    playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Same binding as the first row, applied to the second row's views and the model's batsman
     * list; changes to the item rules need to be repeated in all three row methods to keep the
     * rows consistent.
     */
    private void setupBatsmanData() {
        List<PlayerModel> playerModels = customerTeamModel.getBatsmans();
        List<View> views = batsman.getItemViews();
        View view;
        for (int i = 0; i < views.size(); i++) {
            view = views.get(i);
            ImageView iv_players_image = (ImageView) view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = (TextView) view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
            TextView tv_player_type_trump = (TextView) view.findViewById(R.id.tv_player_type_trump);
            View view_now_playing = view.findViewById(R.id.view_now_playing);
            View view_top_playing = view.findViewById(R.id.view_top_playing);
            View view_line = view.findViewById(R.id.view_line);
            // Indexed by view position, so this list must be at least as long as the number of
            // views created by setupItems.
            PlayerModel playerModel = playerModels.get(i);

            view.setOnClickListener(this);
            view.setTag(playerModel.getPlayer_id());

            tv_players_name.setText(playerModel.getName());
            TeamModel team1 = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == team1.getId()) {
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

            if (playerModel.isDreamTeamPlayer())
                updateViewVisibitity(view_top_playing, View.VISIBLE);
            else
                updateViewVisibitity(view_top_playing, View.GONE);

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

            if (!(getActivity() instanceof PostsActivity) && !(getActivity() instanceof DashboardActivityNew))
            {
                if (getActivity() instanceof UserStatsActivity) {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                } else if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }

            }else
            {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            }

            if (playerModel.getPlayer_multiplier() == 2f || playerModel.getPlayer_multiplier() == 5f) {
                tv_player_type.setText("C");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5f || playerModel.getPlayer_multiplier() == 4.5d) {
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

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null,
                    playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Same binding again for the third row's views and the model's allrounder list, with the same
     * index pairing between views and players.
     */
    private void setupAllrounderData() {
        List<PlayerModel> playerModels = customerTeamModel.getAllrounders();
        List<View> views = allrounder.getItemViews();
        View view;
        for (int i = 0; i < views.size(); i++) {
            view = views.get(i);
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
            TeamModel team1 = customerTeamModel.getTeam1();
            if (playerModel.getTeam_id() == team1.getId()) {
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

            if (playerModel.isDreamTeamPlayer())
                updateViewVisibitity(view_top_playing, View.VISIBLE);
            else
                updateViewVisibitity(view_top_playing, View.GONE);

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

            if (!(getActivity() instanceof PostsActivity) && !(getActivity() instanceof DashboardActivityNew))
            {
                if (getActivity() instanceof UserStatsActivity) {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                } else if (getMatchModel() != null && getMatchModel().isFixtureMatch()) {
                    tv_players_points.setText(playerModel.getCreditText() + " Cr");
                } else {
                    tv_players_points.setText(playerModel.getPointsText() + " Pts");
                }

            }else
            {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            }
            if (playerModel.getPlayer_multiplier() == 2f || playerModel.getPlayer_multiplier() == 5f) {
                tv_player_type.setText("C");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPlayer_multiplier() == 1.5f || playerModel.getPlayer_multiplier() == 4.5d) {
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

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null,
                    playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * A single handler serves all the buttons and player items, switching on the view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_team:
                if (customerTeamModel == null)
                    return;
                // Dismissing before the callback means the host acts with the preview already
                // closed.
                dismiss();
                if (teamPreviewDialogListener != null)
                    teamPreviewDialogListener.needTeamEdit(customerTeamModel);
                break;
            case R.id.iv_share_team:
                if (customerTeamModel == null)
                    return;
                dismiss();
                if (teamPreviewDialogListener != null)
                    teamPreviewDialogListener.needTeamShare(customerTeamModel);
                break;
            // A click on a view with this id reads its tag, which the row binders set to the
            // player id. Stats are refused with a message while the match is still a fixture;
            // otherwise the team id (DATA1) and the player id as a string (DATA2) go to
            // TeamStatsActivity.
            case R.id.rl_player_view:
                if (customerTeamModel == null)
                    return;
                if (getActivity() == null || getMatchModel() == null)
                    return;

                if (getMatchModel().isFixtureMatch()) {
                    ((AppBaseActivity) getActivity()).showErrorMsg("Player stats available after match start.");
                    return;
                } else {
                    if (view.getTag() == null)
                        return;
                    if (getActivity() == null)
                        return;
                    Bundle bundle = new Bundle();
                    bundle.putLong("DATA1", customerTeamModel.getId());
                    bundle.putString("DATA2", String.valueOf(view.getTag()));
                    goToTeamStatsActivity(bundle);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            // Profile navigation happens only when a model is loaded, DATA9 passes isValidString
            // and a listener is set; the dialog stays open.
            case R.id.tv_team_name:
                if (customerTeamModel == null)
                    return;
                String userId = getCustomerIdForProfile();
                if (isValidString(userId)) {
                    if (teamPreviewDialogListener != null)
                        teamPreviewDialogListener.needGoToProfile(userId);
                }
                break;
            case R.id.tv_start_selecting:
                dismiss();
                break;
        }
    }

    /**
     * The transition override must follow startActivity so that it applies to this launch.
     */
    public void goToTeamStatsActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), TeamStatsActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Without a selected match it needs a team id other than -1 and requests the team detail. With
     * a match it first shows the placeholder title via setupData, then asks for the dream team
     * when the id is 0, or for the team detail for any other id.
     */
    private void getCustomerTeamDetail() {
        if (getMatchModel() == null) {
            if (getCustomerTeamId() == -1)
                return;
            getWebRequestHelper().getGetCustomerTeamDetail(getCustomerTeamId(), this);
        } else {
            setupData();
            displayProgressBar(false);
            if (getCustomerTeamId() == 0) {
                getWebRequestHelper().getDreamTeamDetail(getMatchModel().getMatch_id(), this);
            } else {
                getWebRequestHelper().getGetCustomerTeamDetail(getCustomerTeamId(), this);
            }
        }
    }

    /**
     * The progress bar is dismissed before the base class handles the response. Afterwards only
     * request id 32 is parsed here, and responses with code 401 or 412 are skipped.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() != 401 && webRequest.getResponseCode() != 412
                && webRequest.getWebRequestId() == 32) {
            handleCustomerTeamDetailResponse(webRequest);
        }
    }

    /**
     * On success the model is stored and setupView runs again, now taking its drawing branch. On
     * an error flag or missing data the server message is shown instead. Both paths stop if the
     * fragment has lost its activity.
     */
    private void handleCustomerTeamDetailResponse(WebRequest webRequest) {
        CustomerTeamDetailResponseModel responseModel = (CustomerTeamDetailResponseModel) webRequest.getResponsePojo(CustomerTeamDetailResponseModel.class);
        if (responseModel == null)
            return;
        if (!responseModel.isError() && responseModel.getData() != null) {
            this.customerTeamModel = responseModel.getData();
            if (getActivity() == null)
                return;
            setupView();
        } else {
            if (getActivity() == null)
                return;
            showCustomToast(responseModel.getMessage());
        }
    }
}
