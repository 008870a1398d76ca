/*
 * Lets the user pick a captain, vice captain and optional trump player from an already chosen
 * squad, then saves the squad by creating or updating a customer team through a web request.
 * initializeComponent parses the team from the intent extras, gathers its four player groups into
 * selectedPlayers and hands that list to a ChooseCaptionAdapter, whose row taps update the
 * selection, the save button state and the header images. Sort clicks set currentSortBy and
 * currentSortType, and updateSortArrow runs the shared filter, which sorts selectedPlayers in
 * place with listSorter and refreshes the adapter. Saving gives every player a multiplier and
 * position, and a successful response finishes the activity with RESULT_OK. A match timer
 * listener, registered only between onResume and onPause, keeps the remaining time on screen.
 */
package com.app.ui.main.soccer.myteam.choosecapitan;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.webrequestmodel.CreateTeamRequestModel;
import com.app.model.webrequestmodel.UpdateTeamRequestModel;
import com.app.model.webresponsemodel.CreateTeamResponseModel;
import com.app.model.webresponsemodel.UpdateTeamResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.soccer.myteam.choosecapitan.adapter.ChooseCaptionAdapter;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseCaptionActivity extends AppBaseActivity implements MatchTimerListener {
    /**
     * Set in initializeComponent only when the fragment in R.id.fragment_toolbar is an
     * AppBaseFragment; setMatchData uses it to show the remaining time as the title.
     */
    ToolbarFragment toolbarFragment;

    ImageView iv_team1;
    ImageView iv_team2;
    TextView tv_timer_time;
    TextView tv_team1_name;
    TextView tv_team2_name;

    TextView tv_save;

    TextView tv_preview_team;
    LinearLayout ll_sort_players;
    ImageView iv_sort_players;
    LinearLayout ll_sort_points;
    ImageView iv_sort_points;
    RecyclerView recycler_view;
    ChooseCaptionAdapter adapter;
    /**
     * Team parsed from the "DATA" extra: its role groups seed selectedPlayers, its captain, vice
     * captain and trump seed the adapter, and openTeamPreviewDialog writes the current choices
     * back into it.
     */
    CustomerTeamModel customerExistTeam;
    TextView tv_captain_name;
    TextView tv_vc_caption_name;
    TextView tv_trump_name;
    ImageView iv_caption_image;
    ImageView iv_vc_caption_image;
    ImageView iv_trump_image;


    /**
     * Arrow view of the active sort column, or null while no sort has been chosen; listSorter and
     * updateSortArrow switch on its id.
     */
    View currentSortBy = null;
    /**
     * 0 sorts ascending and rotates the arrow 180 degrees, 1 sorts descending with rotation 0; a
     * newly chosen column always starts at 0.
     */
    int currentSortType = 0;

    /**
     * Read from the application singleton on every call, so each use sees whichever match is
     * selected at that moment.
     */
    private MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Contest id from the "DATA2" extra, or -1 when it or the extras are missing; setResult only
     * builds a result intent when this is greater than zero.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            return bundle.getLong("DATA2", -1);
        else return -1;
    }

    /**
     * Team id from "DATA1"; -1 makes callSaveTeam create a new team, any other value updates the
     * team with that id.
     */
    public long getCustomerTeamId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            return bundle.getLong("DATA1", -1);
        else return -1;
    }

    /**
     * Deserializes the "DATA" extra with Gson; returns null when there are no extras or the string
     * fails isValidString.
     */
    public CustomerTeamModel getCustomerTeam() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String data = bundle.getString("DATA");
            if (isValidString(data)) return new Gson().fromJson(data, CustomerTeamModel.class);
        }
        return null;
    }

    /**
     * Listening only while resumed means onMatchTimeUpdate never fires for a paused screen;
     * onPause removes the same listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_caption;
    }

    /**
     * Order matters: selectedPlayers is filled before initializeRecyclerView gives the list to the
     * adapter, and updateSortArrow may run before the adapter exists only because currentSortBy
     * starts null, so it just hides both arrows. setupUi runs last so the save button already
     * reflects a preloaded captain and vice captain.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        customerExistTeam = getCustomerTeam();
        // The group order here (getWicketkeapers, getBatsmans, getAllrounders, getBowlers) is the
        // default list order, and so the player_pos numbering sent on save unless a sort reorders
        // the list.
        selectedPlayers.addAll(customerExistTeam.getWicketkeapers());
        selectedPlayers.addAll(customerExistTeam.getBatsmans());
        selectedPlayers.addAll(customerExistTeam.getAllrounders());
        selectedPlayers.addAll(customerExistTeam.getBowlers());

        // The check is against AppBaseFragment but the cast is to ToolbarFragment, so the fragment
        // in that slot must be a ToolbarFragment for this to succeed.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

        tv_preview_team = (TextView) findViewById(R.id.tv_preview_team);
        tv_preview_team.setOnClickListener(this);

        ll_sort_players = (LinearLayout) findViewById(R.id.ll_sort_players);
        iv_sort_players = (ImageView) findViewById(R.id.iv_sort_players);
        ll_sort_players.setOnClickListener(this);

        ll_sort_points = (LinearLayout) findViewById(R.id.ll_sort_points);
        iv_sort_points = (ImageView) findViewById(R.id.iv_sort_points);
        ll_sort_points.setOnClickListener(this);
        tv_captain_name = findViewById(R.id.tv_captain_name);
        tv_vc_caption_name = findViewById(R.id.tv_vc_caption_name);
        iv_caption_image = findViewById(R.id.iv_caption_image);
        iv_vc_caption_image = findViewById(R.id.iv_vc_caption_image);
        iv_trump_image = findViewById(R.id.iv_trump_image);
        tv_trump_name = findViewById(R.id.tv_trump_name);

        tv_team1_name = (TextView) findViewById(R.id.tv_team1_name);
        tv_team2_name = (TextView) findViewById(R.id.tv_team2_name);
        iv_team1 = (ImageView) findViewById(R.id.iv_team1);
        iv_team2 = (ImageView) findViewById(R.id.iv_team2);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);

        // Header team names and logos come from the selected match, with ic_launcher_round as the
        // image placeholder.
        tv_team1_name.setText(getMatchModel().getTeam1().getSort_name());
        tv_team2_name.setText(getMatchModel().getTeam2().getSort_name());

        loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

        updateSortArrow();
        initializeRecyclerView();
        setupUi();
    }

    /**
     * Runs on each timer tick: puts the remaining time in the toolbar title with " Left" appended
     * and in the timer view, and shows the expiry dialog once the match time has run out.
     */
    private void setMatchData() {
        if (getMatchModel() == null)
            return;
        toolbarFragment.setCenterTitle(getMatchModel().getRemainTimeText() + " Left");
        tv_timer_time.setText(getMatchModel().getRemainTimeText());
        if (getMatchModel().isMatchTimeExpire()) {
            showMatchExpireDialog();
        }
    }

    /**
     * The adapter is built over selectedPlayers itself, the same list the filter sorts, so a sort
     * shows up once notifyDataSetChanged is called.
     */
    private void initializeRecyclerView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        adapter = new ChooseCaptionAdapter(selectedPlayers) {
            @Override
            public Filter getFilter() {
                return filter;
            }

            @Override
            public String getPlayerTypeShortName(int player_role_id) {
                return ChooseCaptionActivity.this.getPlayerTypeShortName(player_role_id);
            }

            // Returns the player's team name wrapped in an HTML font tag: colorBlack for the
            // customer team's team1 and colorWhite for any other id. toHexString of an opaque ARGB
            // color yields eight digits and substring(2) drops the alpha pair, e.g. 0xFF112233
            // gives "ff112233", then "#112233".
            @Override
            public String getPlayerTypeName(long team_id) {
                TeamModel team1 = customerExistTeam.getTeam1();
                TeamModel team2 = customerExistTeam.getTeam2();
                String colorCode1 = "#" + Integer.toHexString(ContextCompat.getColor(ChooseCaptionActivity.this, R.color.colorBlack)).substring(2);
                String colorCode2 = "#" + Integer.toHexString(ContextCompat.getColor(ChooseCaptionActivity.this, R.color.colorWhite)).substring(2);

                if (team1.getId() == team_id) {
                    return "<font color='" + colorCode1 + "'>" + team1.getName(1) + "</font>";
                } else
                    return "<font color='" + colorCode2 + "'>" + team2.getName(1) + "</font>";
            }

            // 1 when team_id matches the customer team's team1, otherwise 2, including ids that
            // match neither team.
            @Override
            public int getPlayerTeamType(long team_id) {
                if (customerExistTeam.getTeam1().getId() == team_id) {
                    return 1;
                }
                return 2;
            }

        };
        // Preselects saved roles so an edited team opens with them marked; both the id and the
        // model are set because saving compares ids while the header and preview read models.
        if (customerExistTeam.getCaptain() != null) {
            adapter.setCaption(customerExistTeam.getCaptain().getPlayer_id());
            adapter.setCaptionModel(customerExistTeam.getCaptain());
        }
        if (customerExistTeam.getVise_captain() != null) {
            adapter.setVcCaption(customerExistTeam.getVise_captain().getPlayer_id());
            adapter.setVccaptionModel(customerExistTeam.getVise_captain());
        }
        if (customerExistTeam.getTrump() != null) {
            adapter.setTrumpPlayer(customerExistTeam.getTrump().getPlayer_id());
            adapter.setTrumpPlayerModel(customerExistTeam.getTrump());
        }
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        // 60dp converted for the screen density, e.g. 60 × 3.0 = 180 px at a density of 3.0, used
        // as the spacing for SpacesItemDecoration.
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        recycler_view.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        // Switches on the id of the clicked view, so only tv_captain, tv_trump and tv_vice_captain
        // change a role and other ids are ignored; after each change setupUi refreshes the save
        // state and the header redraws the role images.
        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                        switch (view.getId()) {
                            case R.id.tv_captain:
                                adapter.updateCaption(position);
                                setupUi();
                                setupCaptionViceCaptionHeader();
                                break;
                            case R.id.tv_trump:
                                adapter.updateTrumpPlayer(position);
                                setupUi();
                                setupCaptionViceCaptionHeader();
                                break;
                            case R.id.tv_vice_captain:
                                adapter.updateVcCaption(position);
                                setupUi();
                                setupCaptionViceCaptionHeader();
                                break;

                        }
                    }
                });
        // Draws the header once at setup so preselected roles show before any tap.
        setupCaptionViceCaptionHeader();
    }

    /**
     * Each role slot shows its player's image, or no_image while unassigned; the label text is the
     * same in both branches, so only the image changes.
     */
    private void setupCaptionViceCaptionHeader() {
        PlayerModel captionPlayer = adapter.getCaptionModel();
        PlayerModel viseCaptionPlayer = adapter.getVccaptionModel();
        PlayerModel trumpPlayer = adapter.getTrumpPlayerModel();
        if (captionPlayer == null) {
            iv_caption_image.setImageResource(R.drawable.no_image);
            tv_captain_name.setText("Captain");
        } else {
            loadImage(this, iv_caption_image, null, captionPlayer.getImage(), R.drawable.no_image);
            tv_captain_name.setText("Captain");
        }

        if (viseCaptionPlayer == null) {
            iv_vc_caption_image.setImageResource(R.drawable.no_image);
            tv_vc_caption_name.setText("Vice Captain");
        } else {
            loadImage(this, iv_vc_caption_image, null, viseCaptionPlayer.getImage(), R.drawable.no_image);
            tv_vc_caption_name.setText("Vice Captain");
        }

        if (trumpPlayer == null) {
            iv_trump_image.setImageResource(R.drawable.no_image);
            tv_trump_name.setText("Trump Player");
        } else {
            loadImage(this, iv_trump_image, null, trumpPlayer.getImage(), R.drawable.no_image);
            tv_trump_name.setText("Trump Player");
        }
    }


    /**
     * Save is activated only when both captain and vice captain are chosen; trump is optional,
     * matching the checks in callSaveTeam.
     */
    private void setupUi() {
        if (adapter != null) {
            if (adapter.getCaption() == null || adapter.getVcCaption() == null)
                tv_save.setActivated(false);
            else
                tv_save.setActivated(true);
        } else
            tv_save.setActivated(false);
    }

    /**
     * Clicking the active sort column flips its direction, while clicking the other column, or the
     * first click ever, selects it ascending; e.g. players, players, points gives players
     * ascending, players descending, points ascending. updateSortArrow then applies the choice.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sort_players:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_players.getId()) {
                        currentSortBy = iv_sort_players;
                        currentSortType = 0;
                    } else {
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_players;
                    currentSortType = 0;
                }
                updateSortArrow();
                break;
            case R.id.ll_sort_points:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_points.getId()) {
                        currentSortBy = iv_sort_points;
                        currentSortType = 0;
                    } else
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                } else {
                    currentSortBy = iv_sort_points;
                    currentSortType = 0;
                }
                updateSortArrow();
                break;
            case R.id.tv_save:
                callSaveTeam();
                break;
            case R.id.tv_preview_team:
                openTeamPreviewDialog();
                break;
        }
    }

    /**
     * Copies the current choices into customerExistTeam, gives every player in its four groups a
     * preview multiplier and shows TeamPreviewDialog with that team; a role with nothing chosen
     * keeps whatever the team already held.
     */
    private void openTeamPreviewDialog() {
        if (customerExistTeam == null)
            return;

        PlayerModel captionModel = adapter.getCaptionModel();
        PlayerModel vccaptionModel = adapter.getVccaptionModel();
        PlayerModel trumpPlayerModel = adapter.getTrumpPlayerModel();

        if (captionModel != null)
            customerExistTeam.setCaptain(captionModel);
        if (vccaptionModel != null)
            customerExistTeam.setVise_captain(vccaptionModel);
        if (trumpPlayerModel != null)
            customerExistTeam.setTrump(trumpPlayerModel);

        for (int i = 0; i < customerExistTeam.getWicketkeapers().size(); i++) {
            PlayerModel playerModel = customerExistTeam.getWicketkeapers().get(i);
            // Multipliers add up: captain 2, vice captain 1.5, trump 3, so a captain who is also
            // trump gets 5 and a vice captain who is also trump 4.5, as in callSaveTeam; a player
            // with no role falls back to 1.
            float multi = 0f;
            if (captionModel != null && captionModel.getPlayer_id().equals(playerModel.getPlayer_id())) {
                multi = multi + 2;
            }
            if (vccaptionModel != null && vccaptionModel.getPlayer_id().equals(playerModel.getPlayer_id())) {
                multi = multi + 1.5f;
            }
            if (trumpPlayerModel != null && trumpPlayerModel.getPlayer_id().equals(playerModel.getPlayer_id())) {
                multi = multi + 3;
            }
            if (multi <= 0) {
                multi = 1;
            }
            playerModel.setPlayer_multiplier(multi);
        }
        // Same summing rule for the allrounders group.
        for (int i = 0; i < customerExistTeam.getAllrounders().size(); i++) {
            PlayerModel playerModel = customerExistTeam.getAllrounders().get(i);
            float multi = 0f;
            if (captionModel != null && captionModel.getPlayer_id().equals(playerModel.getPlayer_id())) {
                multi = multi + 2;
            }
            if (vccaptionModel != null && vccaptionModel.getPlayer_id().equals(playerModel.getPlayer_id())) {
                multi = multi + 1.5f;
            }
            if (trumpPlayerModel != null && trumpPlayerModel.getPlayer_id().equals(playerModel.getPlayer_id())) {
                multi = multi + 3;
            }
            if (multi <= 0) {
                multi = 1;
            }
            playerModel.setPlayer_multiplier(multi);
        }
        // Same summing rule for the batsmans group.
        for (int i = 0; i < customerExistTeam.getBatsmans().size(); i++) {
            PlayerModel playerModel = customerExistTeam.getBatsmans().get(i);
            float multi = 0f;
            if (captionModel != null && captionModel.getPlayer_id().equals(playerModel.getPlayer_id())) {
                multi = multi + 2;
            }
            if (vccaptionModel != null && vccaptionModel.getPlayer_id().equals(playerModel.getPlayer_id())) {
                multi = multi + 1.5f;
            }
            if (trumpPlayerModel != null && trumpPlayerModel.getPlayer_id().equals(playerModel.getPlayer_id())) {
                multi = multi + 3;
            }
            if (multi <= 0) {
                multi = 1;
            }
            playerModel.setPlayer_multiplier(multi);
        }
        // Same summing rule for the bowlers group.
        for (int i = 0; i < customerExistTeam.getBowlers().size(); i++) {
            PlayerModel playerModel = customerExistTeam.getBowlers().get(i);
            float multi = 0f;
            if (captionModel != null && captionModel.getPlayer_id().equals(playerModel.getPlayer_id())) {
                multi = multi + 2;
            }
            if (vccaptionModel != null && vccaptionModel.getPlayer_id().equals(playerModel.getPlayer_id())) {
                multi = multi + 1.5f;
            }
            if (trumpPlayerModel != null && trumpPlayerModel.getPlayer_id().equals(playerModel.getPlayer_id())) {
                multi = multi + 3;
            }
            if (multi <= 0) {
                multi = 1;
            }
            playerModel.setPlayer_multiplier(multi);
        }

        Bundle bundle = new Bundle();
        // Dialog title is the user's team name followed by this team's name in "(T...)", e.g.
        // "Lions" and "2" give "Lions (T2)".
        bundle.putString("DATA3", getUserModel().getTeam_name() + " (T" + customerExistTeam.getName() + ")");
        TeamPreviewDialog previewDialog = TeamPreviewDialog.getInstance(bundle);
        previewDialog.setCustomerTeamModel(customerExistTeam);
        previewDialog.show(getFm(), previewDialog.getClass().getSimpleName());
    }


    /**
     * Shows only the active column's arrow, rotates it for the direction and starts the filter.
     * The constraint string is the view id, but performFiltering ignores it and sorts by
     * currentSortBy and currentSortType instead.
     */
    private void updateSortArrow() {

        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_players, View.INVISIBLE);
            updateViewVisibitity(iv_sort_points, View.INVISIBLE);
        } else {
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_players:
                    updateViewVisibitity(iv_sort_players, View.VISIBLE);
                    updateViewVisibitity(iv_sort_points, View.INVISIBLE);
                    break;
                case R.id.iv_sort_points:
                    updateViewVisibitity(iv_sort_players, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_points, View.VISIBLE);
                    break;
                case R.id.iv_sort_credits:
                    updateViewVisibitity(iv_sort_players, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_points, View.INVISIBLE);
                    break;
                default:
                    break;
            }
            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else
                currentSortBy.setRotation(0);
            adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));
        }
    }

    /**
     * Silently returns without a match or user, and stops with a message until captain and vice
     * captain are chosen; trump is optional. The progress bar shown here is dismissed in
     * onWebRequestResponse.
     */
    private void callSaveTeam() {
        if (getMatchModel() == null || getUserModel() == null) return;
        if (adapter.getCaption() == null) {
            showErrorMsg("please select captain");
            return;
        }
        if (adapter.getVcCaption() == null) {
            showErrorMsg("please select vice captain");
            return;
        }
        displayProgressBar(false);
        if (getCustomerTeamId() == -1) {
            CreateTeamRequestModel createTeamRequestModel = new CreateTeamRequestModel();
            createTeamRequestModel.match_unique_id = getMatchModel().getMatch_id();
            // The first matching branch wins: captain plus trump 5, vice captain plus trump 4.5,
            // trump alone 3, captain 2, vice captain 1.5, anyone else 1. With no trump chosen,
            // equals against null is false, so only the captain, vice captain and default branches
            // can match.
            for (PlayerModel playerModel : selectedPlayers) {
                if (playerModel.getPlayer_id().equals(adapter.getCaption()) && playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                    playerModel.setPlayer_multiplier(5.0f);
                } else if (playerModel.getPlayer_id().equals(adapter.getVcCaption()) && playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                    playerModel.setPlayer_multiplier(4.5f);
                } else if (playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                    playerModel.setPlayer_multiplier(3.0f);
                } else if (playerModel.getPlayer_id().equals(adapter.getCaption())) {
                    playerModel.setPlayer_multiplier(2.0f);
                } else if (playerModel.getPlayer_id().equals(adapter.getVcCaption())) {
                    playerModel.setPlayer_multiplier(1.5f);
                } else {
                    playerModel.setPlayer_multiplier(1.0f);
                }
            }
            // Positions run 1 to n in the list's current order, so a sort applied before saving
            // changes the positions sent.
            for (int i = 0; i < selectedPlayers.size(); i++) {
                selectedPlayers.get(i).setPlayer_pos((i + 1));
            }
            // Clearing first makes the request hold exactly the current players.
            createTeamRequestModel.player_json.clear();
            createTeamRequestModel.player_json.addAll(selectedPlayers);
            // The reply is handled under request id 12 in onWebRequestResponse.
            getWebRequestHelper().createCustomerTeam(createTeamRequestModel, this);
        } else {
            // Update path: same multiplier and position rules, plus customer_team_id from "DATA1";
            // its reply is handled under request id 14.
            UpdateTeamRequestModel updateRequestModel = new UpdateTeamRequestModel();
            updateRequestModel.customer_team_id = getCustomerTeamId();
            updateRequestModel.match_unique_id = getMatchModel().getMatch_id();
            for (PlayerModel playerModel : selectedPlayers) {
                if (playerModel.getPlayer_id().equals(adapter.getCaption()) && playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                    playerModel.setPlayer_multiplier(5.0f);
                } else if (playerModel.getPlayer_id().equals(adapter.getVcCaption()) && playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                    playerModel.setPlayer_multiplier(4.5f);
                } else if (playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                    playerModel.setPlayer_multiplier(3.0f);
                } else if (playerModel.getPlayer_id().equals(adapter.getCaption())) {
                    playerModel.setPlayer_multiplier(2.0f);
                } else if (playerModel.getPlayer_id().equals(adapter.getVcCaption())) {
                    playerModel.setPlayer_multiplier(1.5f);
                } else {
                    playerModel.setPlayer_multiplier(1.0f);
                }
            }
            for (int i = 0; i < selectedPlayers.size(); i++) {
                selectedPlayers.get(i).setPlayer_pos((i + 1));
            }
            updateRequestModel.player_json.clear();
            updateRequestModel.player_json.addAll(selectedPlayers);
            getWebRequestHelper().updateCustomerTeam(updateRequestModel, this);

        }
    }

    /**
     * The progress bar is dismissed before anything else so it hides on every outcome; after the
     * base class runs, responses with code 401 or 412 go no further, and the rest are routed by
     * request id.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 12: {
                handleCreateCustomerTeamResponse(webRequest);
                break;
            }
            case 14: {
                handleUpdateCustomerTeamResponse(webRequest);
                break;
            }
        }
    }


    /**
     * A response that fails to parse is ignored. On success a toast shows and the returned team is
     * passed to setResult; on error the message is shown; both branches do nothing once the
     * activity is finishing.
     */
    private void handleCreateCustomerTeamResponse(WebRequest webRequest) {
        CreateTeamResponseModel player_list_response = (CreateTeamResponseModel) webRequest.getResponsePojo(CreateTeamResponseModel.class);
        if (player_list_response == null)
            return;

        if (!player_list_response.isError()) {
            if (isFinishing())
                return;
            showCustomToast(player_list_response.getMessage());
            setResult(player_list_response.getData());

        } else {
            if (isFinishing())
                return;
            showErrorMsg(player_list_response.getMessage());
        }
    }

    /**
     * Mirrors the create handler for the update reply: parse failure ignored, success toasts and
     * finishes with the returned team, error shows the message.
     */
    private void handleUpdateCustomerTeamResponse(WebRequest webRequest) {
        UpdateTeamResponseModel updateTeamResponseModel = (UpdateTeamResponseModel) webRequest.getResponsePojo(UpdateTeamResponseModel.class);
        if (updateTeamResponseModel == null)
            return;

        if (!updateTeamResponseModel.isError()) {
            if (isFinishing())
                return;
            showCustomToast(updateTeamResponseModel.getMessage());
            setResult(updateTeamResponseModel.getData());

        } else {
            if (isFinishing())
                return;
            showErrorMsg(updateTeamResponseModel.getMessage());
        }
    }

    /**
     * With a contest id above zero the original extras are sent back with "DATA1" replaced by the
     * saved team's id; otherwise RESULT_OK goes back with a null intent. The activity then
     * finishes with its exit transition.
     */
    private void setResult(CustomerTeamModel customerExistTeam1) {
        Intent intent = null;
        if (getMatchContestId() > 0) {
            Bundle bundle = getIntent().getExtras();
            bundle.putLong("DATA1", customerExistTeam1.getId());
            intent = new Intent();
            intent.putExtras(bundle);
        }
        setResult(RESULT_OK, intent);
        supportFinishAfterTransition();
    }

    /**
     * Skipped while finishing so a closing screen is not refreshed or shown the expiry dialog.
     */
    @Override
    public void onMatchTimeUpdate() {
        if (isFinishing()) return;
        setMatchData();
    }

    /**
     * The one list shared by the adapter, the filter and the save requests; sorting reorders it in
     * place.
     */
    List<PlayerModel> selectedPlayers = new ArrayList<>();
    /**
     * Sorts in performFiltering and returns no results; publishResults only refreshes the adapter,
     * which already reads the reordered selectedPlayers.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Collections.sort(selectedPlayers, listSorter);
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    };
    /**
     * Orders by name ignoring case or by total points, ascending when currentSortType is 0 and
     * reversed otherwise, e.g. points 40 and 25 come out as 25, 40 for type 0. With no active
     * column, or any other id, every pair is equal and Collections.sort, being stable, keeps the
     * order.
     */
    Comparator listSorter = new Comparator() {
        @Override
        public int compare(Object wc1, Object wc2) {
            if (currentSortBy != null) {
                PlayerModel w1 = (PlayerModel) wc1;
                PlayerModel w2 = (PlayerModel) wc2;
                switch (currentSortBy.getId()) {
                    case R.id.iv_sort_players:
                        if (currentSortType != 0)
                            return w2.getName().compareToIgnoreCase(w1.getName());
                        else
                            return w1.getName().compareToIgnoreCase(w2.getName());
                    case R.id.iv_sort_points:
                        if (currentSortType != 0)
                            return Float.compare(w2.getTotal_points(), w1.getTotal_points());
                        else
                            return Float.compare(w1.getTotal_points(), w2.getTotal_points());
                }
            }
            return 0;
        }
    };


    /**
     * Maps role ids 1 to 4 to short labels for the adapter's rows; any other id gives an empty
     * string.
     */
    private String getPlayerTypeShortName(int player_role_id) {
        switch (player_role_id) {
            case 1:
                return "GK";
            case 2:
                return "DEF";
            case 3:
                return "MID";
            case 4:
                return "ST";
            default:
                return "";
        }
    }
}
