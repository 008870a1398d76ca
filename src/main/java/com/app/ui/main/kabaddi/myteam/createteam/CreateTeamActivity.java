/*
 * Runs a squad builder for the match held by the application singleton, splitting that match's
 * players across three position tabs labelled DEF, ALL and RAI. Setup reads an optional existing
 * team from the intent extras, wires the views and toolbar, and requests the match's players; the
 * response fills matchModelWithPlayers, and setupData then preselects that team's players, builds
 * one PlayersFragment per tab and draws the counters. Each toggle inside a fragment comes back
 * through updateSelectedPlayer, which keeps the pick-order list and recounts counts, credits and
 * per-side totals from the players' isSelected flags. Continue works only once the count equals
 * MAX_PLAYERS: it serializes the team, forwards every intent extra to ChooseCaptionActivity, and
 * relays that screen's RESULT_OK before finishing.
 */
package com.app.ui.main.kabaddi.myteam.createteam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.TeamSettingModel;
import com.app.model.webresponsemodel.MatchPlayersResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.kabaddi.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.WebRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MatchTimerListener so the countdown text can be refreshed. The listener is registered
 * in onResume and removed in onPause, so ticks only arrive while the screen is in the foreground.
 */
public class CreateTeamActivity extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;
    TabLayout create_team_tabs;
    ViewPager view_pager;
    ViewPagerAdapter adapter;
    /**
     * Sum of getCredits() over every selected player, rebuilt from zero in calculateData. updateUi
     * subtracts it from MAX_CREDITS to show the remaining credit, and the fragments read it
     * through the callback.
     */
    public float totalSelectedPlayerPoints = 0;
    /**
     * Selected counts for tab types 1, 2 and 3 respectively. getPlayerCount maps a type to one of
     * these, and their sum is the squad size checked against MAX_PLAYERS.
     */
    int totalSelectedWckitKeeper = 0;
    int totalSelectedBetsman = 0;
    int totalSelectedAllrounder = 0;
    /**
     * Team passed in as JSON under "DATA", parsed once during setup. When it is null a new team is
     * being built. Otherwise its players are preselected, and its id, name, captain, vice captain
     * and trump are carried into the generated team.
     */
    CustomerTeamModel customerExistTeam;
    /**
     * Per-side tallies of the selection. A player counts for team 1 when its team_id equals team
     * 1's id, and every other selected player counts for team 2.
     */
    public int totalTeam1Players = 0;
    public int totalTeam2Players = 0;

    /**
     * Parses the "DATA" extra with Gson on every call, so each call returns a new object. It
     * returns null when there are no extras or isValidString rejects the string.
     */
    public CustomerTeamModel getCustomerTeam() {
        if (getIntent().getExtras() != null) {
            String stringData = getIntent().getExtras().getString("DATA");
            if (isValidString(stringData)) {
                return new Gson().fromJson(stringData, CustomerTeamModel.class);
            }
        }

        return null;
    }

    /**
     * Returns the "DATA1" extra, or -1 when it is absent. updateTitle treats a present team with
     * id -1 as a clone rather than an update, and onClick forwards the value unchanged.
     */
    public long getCustomerTeamId() {
        long teamId = -1;
        if (getIntent().getExtras() != null) {
            teamId = getIntent().getExtras().getLong("DATA1", -1);
        }

        return teamId;
    }

    /**
     * Returns the "DATA2" extra, or -1 when it is absent; this screen only forwards it to the
     * captain screen.
     */
    public long getMatchContestId() {
        long contestId = -1;
        if (getIntent().getExtras() != null) {
            contestId = getIntent().getExtras().getLong("DATA2", -1);
        }

        return contestId;
    }


    /**
     * Returns the raw "DATA4" string so onClick can forward it unparsed; getEntryFeeSuggest reads
     * the same extra as a list.
     */
    public String getEntryFeeSuggestString() {
        String contestId = "";
        if (getIntent().getExtras() != null) {
            contestId = getIntent().getExtras().getString("DATA4", "");
        }

        return contestId;
    }

    /**
     * Reads "DATA4" as a JSON array of strings and returns an empty list when the extra is missing
     * or invalid. Gson throws if the string is not valid JSON for that type.
     */
    public List<String> getEntryFeeSuggest() {
        String data = "";
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("DATA4", "");
        }

        if (isValidString(data)) {
            return (new Gson().fromJson(data, new TypeToken<List<String>>() {
            }.getType()));
        }

        return new ArrayList<>();
    }

    /**
     * Returns "DATA5", or an empty string when absent. This and the three getters after it exist
     * so onClick can copy the same keys into the next screen's bundle.
     */
    public String getEntryFee() {
        String contestId = "";
        if (getIntent().getExtras() != null) {
            contestId = getIntent().getExtras().getString("DATA5", "");
        }

        return contestId;
    }

    /**
     * Returns "DATA6", or an empty string when absent; it is forwarded unchanged.
     */
    public String getMaxEntryFee() {
        String contestId = "";
        if (getIntent().getExtras() != null) {
            contestId = getIntent().getExtras().getString("DATA6", "");
        }

        return contestId;
    }

    /**
     * Returns "DATA7", or an empty string when absent; it is forwarded unchanged.
     */
    public String getMultiplier() {
        String contestId = "";
        if (getIntent().getExtras() != null) {
            contestId = getIntent().getExtras().getString("DATA7", "");
        }

        return contestId;
    }

    /**
     * Returns "DATA8", or an empty string when absent; it is forwarded unchanged.
     */
    public String getMoreEntryFree() {
        String contestId = "";
        if (getIntent().getExtras() != null) {
            contestId = getIntent().getExtras().getString("DATA8", "");
        }

        return contestId;
    }


    /**
     * Returns the match currently selected in the application singleton, which may be null.
     * setMatchData, setHeaderData and getMatchPlayers each check for null before using it.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Team settings come only from the players response, so this returns null until that response
     * has been stored. setHeaderData, setupViewPager and updateUi dereference the result directly;
     * they only run after matchModelWithPlayers is set, or after the tabs exist.
     */
    public TeamSettingModel getTeamSetting() {

        if (matchModelWithPlayers != null) {
            return matchModelWithPlayers.getTeam_settings();
        }

        return null;
    }

    private TextView tv_max_player_in_a_team, tv_selected_player, tv_total_player,
            tv_credit_limit, tv_max_credit, teamOneTv, teamTwoTv, tv_team2players;
    TextView tv_timer_time, tv_toss_status;
    /**
     * Eleven progress cells that updateCounter lights in order. Setup hides cells 8 to 11, so
     * seven cells show, yet updateCounter still toggles all eleven.
     */
    TextView tv_player_count1, tv_player_count2, tv_player_count3, tv_player_count4,
            tv_player_count5, tv_player_count6, tv_player_count7, tv_player_count8,
            tv_player_count9, tv_player_count10, tv_player_count11;
    private TextView tv_info, tv_team1_name, tv_team2_name, tv_team1players;

    private ImageView iv_team_one1, iv_team_two1;
    private RelativeLayout rl_top;
    LinearLayout ll_match_toss;
    TextView tv_preview_team, tv_continue;
    private ImageView iv_team1, iv_team2;

    TextView removeLastPlayer;

    /**
     * Registering here, and not in onCreate, pairs with the removal in onPause so the singleton
     * never holds a listener for a paused screen.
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

    /**
     * Back press goes through the discard popup instead of finishing, so the user has to confirm
     * dropping an unsaved selection.
     */
    @Override
    public void onBackPressed() {
        showDiscardTeamPopup();
    }

    /**
     * The order here matters. customerExistTeam must be read before updateTitle, and
     * toolbarFragment must be assigned before updateTitle and setMatchData, both of which call it
     * without a null check. The players request is started last, once every view it will fill has
     * been found.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        customerExistTeam = getCustomerTeam();
        Fragment fragmentToolbar = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragmentToolbar instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragmentToolbar;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        tv_player_count1 = findViewById(R.id.tv_player_count1);
        tv_player_count2 = findViewById(R.id.tv_player_count2);
        tv_player_count3 = findViewById(R.id.tv_player_count3);
        tv_player_count4 = findViewById(R.id.tv_player_count4);
        tv_player_count5 = findViewById(R.id.tv_player_count5);
        tv_player_count6 = findViewById(R.id.tv_player_count6);
        tv_player_count7 = findViewById(R.id.tv_player_count7);
        tv_player_count8 = findViewById(R.id.tv_player_count8);
        tv_player_count9 = findViewById(R.id.tv_player_count9);
        tv_player_count10 = findViewById(R.id.tv_player_count10);
        tv_player_count11 = findViewById(R.id.tv_player_count11);
        tv_info = findViewById(R.id.tv_info);
        tv_info.setSelected(true);
        // Only the first seven progress cells stay visible. Those seven and removeLastPlayer are
        // the views setMargin spaces out.
        updateViewVisibitity(tv_player_count8, View.GONE);
        updateViewVisibitity(tv_player_count9, View.GONE);
        updateViewVisibitity(tv_player_count10, View.GONE);
        updateViewVisibitity(tv_player_count11, View.GONE);

        ll_match_toss = findViewById(R.id.ll_match_toss);
        tv_toss_status = findViewById(R.id.tv_toss_status);
        // The toss row stays hidden until setHeaderData finds a valid toss message, and the top
        // bar stays hidden for the life of the screen.
        updateViewVisibitity(ll_match_toss, View.GONE);

        rl_top = findViewById(R.id.rl_top);
        updateViewVisibitity(rl_top, View.GONE);

        tv_max_player_in_a_team = findViewById(R.id.tv_max_player_in_a_team);
        tv_selected_player = findViewById(R.id.tv_selected_player);
        tv_total_player = findViewById(R.id.tv_total_player);
        tv_team1_name = findViewById(R.id.tv_team1_name);
        teamOneTv = findViewById(R.id.teamOneTv);
        iv_team1 = findViewById(R.id.iv_team1);
        tv_team1players = findViewById(R.id.tv_team1players);
        tv_team2players = findViewById(R.id.tv_team2players);
        tv_team2_name = findViewById(R.id.tv_team2_name);
        teamTwoTv = findViewById(R.id.teamTwoTv);
        iv_team2 = findViewById(R.id.iv_team2);

        tv_credit_limit = findViewById(R.id.tv_credit_limit);
        tv_max_credit = findViewById(R.id.tv_max_credit);
        iv_team_one1 = findViewById(R.id.iv_team_one1);
        iv_team_two1 = findViewById(R.id.iv_team_two1);
        // The maximum-credit label is hidden, although updateUi still writes "/max" into it on
        // every refresh.
        updateViewVisibitity(tv_max_credit, View.GONE);

        tv_preview_team = findViewById(R.id.tv_preview_team);
        tv_continue = findViewById(R.id.tv_continue);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        removeLastPlayer = findViewById(R.id.removeLastPlayer);

        // All three buttons route to onClick, which tells them apart by view id.
        tv_preview_team.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        removeLastPlayer.setOnClickListener(this);
        // updateTitle shows the left title, then setMatchData, when a match exists, hides it again
        // and shows the centre countdown instead. The countdown therefore wins whenever a match is
        // available.
        updateTitle();
        setMatchData();
        getMatchPlayers();

        // setMargin casts each view's layout params to LinearLayout.LayoutParams, so these views
        // must sit directly inside a LinearLayout.
        setMargin();
    }

    /**
     * Gives the first cell no left margin and each following visible cell, plus the remove button,
     * a left margin of 20. All four values go to setMargins, which takes raw pixels, so the
     * spacing is not density scaled.
     */
    private void setMargin() {
        LinearLayout.LayoutParams layoutParams1 =
                (LinearLayout.LayoutParams) tv_player_count1.getLayoutParams();

        layoutParams1.setMargins(0, 4, 0, 4);

        tv_player_count1.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 =
                (LinearLayout.LayoutParams) tv_player_count2.getLayoutParams();

        layoutParams2.setMargins(20, 4, 0, 4);

        tv_player_count2.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 =
                (LinearLayout.LayoutParams) tv_player_count3.getLayoutParams();

        layoutParams3.setMargins(20, 4, 0, 4);

        tv_player_count3.setLayoutParams(layoutParams3);

        LinearLayout.LayoutParams layoutParams4 =
                (LinearLayout.LayoutParams) tv_player_count4.getLayoutParams();

        layoutParams4.setMargins(20, 4, 0, 4);

        tv_player_count4.setLayoutParams(layoutParams4);

        LinearLayout.LayoutParams layoutParams5 =
                (LinearLayout.LayoutParams) tv_player_count5.getLayoutParams();

        layoutParams5.setMargins(20, 4, 0, 4);

        tv_player_count5.setLayoutParams(layoutParams5);

        LinearLayout.LayoutParams layoutParams6 =
                (LinearLayout.LayoutParams) tv_player_count6.getLayoutParams();

        layoutParams6.setMargins(20, 4, 0, 4);

        tv_player_count6.setLayoutParams(layoutParams6);

        LinearLayout.LayoutParams layoutParams7 =
                (LinearLayout.LayoutParams) tv_player_count7.getLayoutParams();

        layoutParams7.setMargins(20, 4, 0, 4);

        tv_player_count7.setLayoutParams(layoutParams7);

        LinearLayout.LayoutParams layoutParams8 =
                (LinearLayout.LayoutParams) removeLastPlayer.getLayoutParams();

        layoutParams8.setMargins(20, 4, 0, 4);

        removeLastPlayer.setLayoutParams(layoutParams8);
    }

    /**
     * Picks the toolbar title from two inputs. A null team gives "Create Your Squad". A team with
     * id -1 gives "Clone Your Squad", and any other id gives "Update Your Squad". Every branch
     * hides the centre title and shows the left one.
     */
    private void updateTitle() {
        if (customerExistTeam == null) {
            toolbarFragment.setLeftTitle("Create Your Squad");
            toolbarFragment.setCenterVisibility(View.GONE);
            toolbarFragment.setLeftVisibility(View.VISIBLE);
        } else {
            if (getCustomerTeamId() == -1) {
                toolbarFragment.setLeftTitle("Clone Your Squad");
                toolbarFragment.setCenterVisibility(View.GONE);
                toolbarFragment.setLeftVisibility(View.VISIBLE);
            } else {
                toolbarFragment.setLeftTitle("Update Your Squad");
                toolbarFragment.setCenterVisibility(View.GONE);
                toolbarFragment.setLeftVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs at setup and on every timer tick. The centre title becomes getRemainTimeText() followed
     * by " Left", and the same text, without the suffix, goes into tv_timer_time. When the match
     * time has expired, the expiry dialog is requested on each call.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            toolbarFragment.setCenterTitle(
                    getMatchModel().getRemainTimeText() + " Left");
            toolbarFragment.setCenterVisibility(View.VISIBLE);
            toolbarFragment.setLeftVisibility(View.GONE);
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    /**
     * Match data, with per-position player lists and team settings, from the players response. It
     * stays null until a non-error response is handled. calculateData, setupData and
     * generateLatestCustomerTeam all return early while it is null.
     */
    MatchModel matchModelWithPlayers;

    /**
     * Preselection marks matching players in the response's own lists as selected and records them
     * in pick order. indexOf compares through PlayerModel.equals, so a player matches whenever
     * equals holds for it. calculateData runs before the pager exists, so its updateUi call
     * returns early; the explicit updateUi after setupViewPager is what first draws the counts.
     */
    private void setupData() {
        if (matchModelWithPlayers == null) {
            return;
        }
        if (customerExistTeam != null) {
            List<PlayerModel> customerWicketkeapers = customerExistTeam.getWicketkeapers();
            List<PlayerModel> wicketkeapers = matchModelWithPlayers.getWicketkeapers();
            // Only checks this tab's lists. A player in the existing team who is missing from the
            // fresh response is silently dropped, so the rebuilt squad can come out smaller.
            if (wicketkeapers != null && wicketkeapers.size() > 0 && customerWicketkeapers != null && customerWicketkeapers.size() > 0) {
                for (PlayerModel playerModel : wicketkeapers) {
                    if (customerWicketkeapers.indexOf(playerModel) >= 0) {
                        playerModel.setSelected(true);
                        addPlayerId(playerModel);
                    }
                }
            }

            List<PlayerModel> customerBatsmans = customerExistTeam.getBatsmans();
            List<PlayerModel> batsmans = matchModelWithPlayers.getBatsmans();
            if (batsmans != null && batsmans.size() > 0 && customerBatsmans != null && customerBatsmans.size() > 0) {
                for (PlayerModel playerModel : batsmans) {
                    if (customerBatsmans.indexOf(playerModel) >= 0) {
                        playerModel.setSelected(true);
                        addPlayerId(playerModel);
                    }
                }
            }

            List<PlayerModel> customerAllrounders = customerExistTeam.getAllrounders();
            List<PlayerModel> allrounders = matchModelWithPlayers.getAllrounders();
            if (allrounders != null && allrounders.size() > 0 && customerAllrounders != null && customerAllrounders.size() > 0) {
                for (PlayerModel playerModel : allrounders) {
                    if (customerAllrounders.indexOf(playerModel) >= 0) {
                        playerModel.setSelected(true);
                        addPlayerId(playerModel);
                    }
                }
            }

            calculateData();
        }
        setHeaderData();
        setupViewPager();
        updateUi();
    }

    /**
     * Fills both team names with getName(1) and both logos, falling back to no_image. The per-team
     * limit line reads, for a limit of 7, "Max 7 players from a team".
     */
    private void setHeaderData() {
        TeamModel team1 = matchModelWithPlayers.getTeam1();
        TeamModel team2 = matchModelWithPlayers.getTeam2();
        tv_team1_name.setText(team1.getName(1));
        teamOneTv.setText(team1.getName(1));

        loadImage(this, iv_team_one1, null, team1.getImage(), R.drawable.no_image);
        tv_team2_name.setText(team2.getName(1));
        teamTwoTv.setText(team2.getName(1));
        loadImage(this, iv_team_two1, null, team2.getImage(), R.drawable.no_image);

        tv_max_player_in_a_team.setText(String.format("Max %s players from a team",getTeamSetting().getMAX_PLAYERS_PER_TEAM()));
        MatchModel matchModel = getMatchModel();
        String toss_message = "";
        if (matchModel != null) {
            toss_message = matchModel.getToss_message();
            // With a valid toss message the toss row is shown. Otherwise the per-team limit line
            // is made visible and the toss row hidden. When the toss row shows, the limit line's
            // visibility is left as the layout set it.
            if(isValidString(toss_message)){
                updateViewVisibitity(ll_match_toss, View.VISIBLE);
                tv_toss_status.setText(toss_message);
            }else{
                updateViewVisibitity(tv_max_player_in_a_team, View.VISIBLE);
                updateViewVisibitity(ll_match_toss, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_match_toss, View.GONE);
        }
    }

    /**
     * Builds exactly three pages in fixed order: type 1 at position 0, type 2 at 1 and type 3 at
     * 2. refreshOtherFragmentData and performFilterOnOtherFragment loop over three pages and cast
     * them to PlayersFragment, so adding or reordering pages must keep those loops in step. Each
     * fragment gets its list, its min and max from the team settings, and the shared callback.
     */
    private void setupViewPager() {

        create_team_tabs = findViewById(R.id.create_team_tabs);
        view_pager = findViewById(R.id.view_pager);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter = new ViewPagerAdapter(getFm());
        PlayersFragment wicketkeeperFragment = new PlayersFragment();
        wicketkeeperFragment.setPlayersList(matchModelWithPlayers.getWicketkeapers());
        wicketkeeperFragment.setType(1);
        wicketkeeperFragment.setMin(getTeamSetting().getMIN_WICKETKEEPER());
        wicketkeeperFragment.setMax(getTeamSetting().getMAX_WICKETKEEPER());
        wicketkeeperFragment.setUpdateSelectedPlayer(updateSelectedPlayer);
        // The "(0)" titles are placeholders. createTabs replaces each tab's view with a custom
        // layout that shows the real count.
        adapter.addFragment(wicketkeeperFragment, "DEF (0)");

        PlayersFragment batsmanFragment = new PlayersFragment();
        batsmanFragment.setPlayersList(matchModelWithPlayers.getBatsmans());
        batsmanFragment.setType(2);
        batsmanFragment.setMin(getTeamSetting().getMIN_BATSMAN());
        batsmanFragment.setMax(getTeamSetting().getMAX_BATSMAN());
        batsmanFragment.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(batsmanFragment, "ALL (0)");

        PlayersFragment allrounderFragment = new PlayersFragment();
        allrounderFragment.setPlayersList(matchModelWithPlayers.getAllrounders());
        allrounderFragment.setType(3);
        allrounderFragment.setMin(getTeamSetting().getMIN_ALLROUNDER());
        allrounderFragment.setMax(getTeamSetting().getMAX_ALLROUNDER());
        allrounderFragment.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(allrounderFragment, "RAI (0)");

        view_pager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, and createTabs must run after it
        // because getTabAt returns null before the tabs exist.
        create_team_tabs.setupWithViewPager(view_pager);
        createTabs();

        // Only the visible page, position 0 on first setup, gets the default sort here.
        int currentPosition = view_pager.getCurrentItem();

        PlayersFragment playersFragment = (PlayersFragment) adapter.getItem(currentPosition);
        playersFragment.performDefaultSort();
    }
    /**
     * Maps tab types 1, 2 and 3 to their selected counts. Any other type returns 0.
     */
    public int getPlayerCount(int type) {
        if (type == 1) {
            return totalSelectedWckitKeeper;
        }
        if (type == 2) {
            return totalSelectedBetsman;
        }
        if (type == 3) {
            return totalSelectedAllrounder;
        }
        return 0;
    }

    /**
     * Single callback shared by all three fragments. It gives them the live counters, credits,
     * settings and teams so they can enforce limits, and takes their selection changes.
     */
    PlayersFragment.UpdateSelectedPlayer updateSelectedPlayer = new PlayersFragment.UpdateSelectedPlayer() {
        @Override
        public void updatePlayer(PlayerModel playerModel) {
            if (playerModel.isSelected()) {
                addPlayerId(playerModel);
            } else {
                // remove(Object) drops the first entry equal to the player. The contains check
                // only keeps the call from running on a player that was never recorded.
                if (allSelectedPlayersIds.contains(playerModel)) {
                    allSelectedPlayersIds.remove(playerModel);
                }
            }

            calculateData();
        }

        @Override
        public int getTotalTeam1Players() {
            return totalTeam1Players;
        }

        @Override
        public int getTotalTeam2Players() {
            return totalTeam2Players;
        }

        @Override
        public int getPlayerCountByType(int type) {
            return getPlayerCount(type);
        }

        @Override
        public float getSelectedPlayerTotalPoints() {
            return totalSelectedPlayerPoints;
        }

        @Override
        public int getSelectedPlayer() {
            return getTotalSelectedPlayers();
        }

        @Override
        public TeamSettingModel getTeamSetting() {
            return CreateTeamActivity.this.getTeamSetting();
        }


        @Override
        public TeamModel getTeam1() {
            return matchModelWithPlayers.getTeam1();
        }

        @Override
        public TeamModel getTeam2() {
            return matchModelWithPlayers.getTeam2();
        }
    };



    /**
     * Pops the most recently picked player. The page on screen gets onPlayerSelected for that
     * player, and the other pages only redraw their adapters. Since the entry is already gone from
     * the list, a later updatePlayer call for the same player finds nothing left to remove. Any
     * exception thrown along the way is caught and ignored.
     */
    private void removeLastAddedPlayer() {
        try {
            if (allSelectedPlayersIds.size() > 0) {
                PlayerModel playerModel = allSelectedPlayersIds.get(allSelectedPlayersIds.size() - 1);
                allSelectedPlayersIds.remove(allSelectedPlayersIds.size() - 1);
                int currentPosition = view_pager.getCurrentItem();

                for (int i = 0; i < adapter.getCount(); i++) {
                    AppBaseFragment appBaseFragment = adapter.getItem(i);
                    if (appBaseFragment != null && appBaseFragment instanceof PlayersFragment) {
                        if (i == currentPosition) {
                            ((PlayersFragment) appBaseFragment).onPlayerSelected(playerModel);
                        } else {
                            ((PlayersFragment) appBaseFragment).adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Squad size is the sum of the three per-type counters, so it is only current after
     * calculateData has run.
     */
    private int getTotalSelectedPlayers() {
        return totalSelectedWckitKeeper + totalSelectedBetsman + totalSelectedAllrounder;
    }

    /**
     * Last sort passed to performFilterOnOtherFragment: currentSortBy starts at -1 and
     * currentSortType at 0 until a filter is applied.
     */
    public int currentSortBy = -1;
    public int currentSortType = 0;

    // Selected players in the order they were picked
    private ArrayList<PlayerModel> allSelectedPlayersIds = new ArrayList<>();

    /**
     * Keeps the list free of duplicates while preserving pick order, so preselection followed by
     * another select event for the same player records it once.
     */
    private void addPlayerId(PlayerModel playerModel) {
        if (!allSelectedPlayersIds.contains(playerModel)) {
            allSelectedPlayersIds.add(playerModel);
        }
    }

    /**
     * Rebuilds every total from zero by walking all three lists and reading each player's selected
     * flag. For example, two selected players worth 8.5 and 9 credits, one from each side, give
     * 17.5 points, a team 1 total of 1 and a team 2 total of 1. It ends with updateUi, which does
     * nothing until the tabs exist.
     */
    private void calculateData() {
        if (matchModelWithPlayers == null) {
            return;
        }
        totalSelectedPlayerPoints = 0;
        totalSelectedWckitKeeper = 0;
        totalSelectedBetsman = 0;
        totalSelectedAllrounder = 0;
        totalTeam1Players = 0;
        totalTeam2Players = 0;
        TeamModel team1 = matchModelWithPlayers.getTeam1();
        for (PlayerModel playerModel : matchModelWithPlayers.getWicketkeapers()) {
            if (playerModel.isSelected()) {
                totalSelectedWckitKeeper++;
                totalSelectedPlayerPoints += playerModel.getCredits();
                if (playerModel.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }

        for (PlayerModel playerModel : matchModelWithPlayers.getBatsmans()) {
            if (playerModel.isSelected()) {
                totalSelectedBetsman++;
                totalSelectedPlayerPoints += playerModel.getCredits();
                if (playerModel.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }
        for (PlayerModel playerModel : matchModelWithPlayers.getAllrounders()) {
            if (playerModel.isSelected()) {
                totalSelectedAllrounder++;
                totalSelectedPlayerPoints += playerModel.getCredits();
                if (playerModel.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }


        updateUi();
    }

    /**
     * Inflates a fresh custom view for each of the three tabs, hides its icon and writes the label
     * with the current count. updateUi later finds these same views through getCustomView, so it
     * depends on this having run.
     */
    private void createTabs() {
        if (create_team_tabs == null) {
            return;
        }

        TabLayout.Tab tab = create_team_tabs.getTabAt(0);
        View customView = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        LinearLayout ll_tab_data_lay = customView.findViewById(R.id.ll_tab_data_lay);
        customView.setActivated(true);
        TextView tv_player_type = customView.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count = customView.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type = customView.findViewById(R.id.iv_player_type);
        updateViewVisibitity(iv_player_type, View.GONE);
        tv_player_type.setText("DEF");
        tv_player_type_count.setText("(" + totalSelectedWckitKeeper + ")");
        iv_player_type.setImageResource(R.drawable.ic_soccer_wicket);
        tab.setCustomView(customView);


        TabLayout.Tab tab1 = create_team_tabs.getTabAt(1);
        View customView1 = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        LinearLayout ll_tab_data_lay1 = customView1.findViewById(R.id.ll_tab_data_lay);
        TextView tv_player_type1 = customView1.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count1 = customView1.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type1 = customView1.findViewById(R.id.iv_player_type);
        updateViewVisibitity(iv_player_type1, View.GONE);
        tv_player_type1.setText("ALL");
        tv_player_type_count1.setText("(" + totalSelectedBetsman + ")");
        iv_player_type1.setImageResource(R.drawable.ic_soccer_bat);
        tab1.setCustomView(customView1);

        TabLayout.Tab tab2 = create_team_tabs.getTabAt(2);
        View customView2 = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        LinearLayout ll_tab_data_lay2 = customView2.findViewById(R.id.ll_tab_data_lay);
        TextView tv_player_type2 = customView2.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count2 = customView2.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type2 = customView2.findViewById(R.id.iv_player_type);
        updateViewVisibitity(iv_player_type2, View.GONE);
        tv_player_type2.setText("RAI");
        tv_player_type_count2.setText("(" + totalSelectedAllrounder + ")");
        iv_player_type2.setImageResource(R.drawable.ic_soccer_allrounder);
        tab2.setCustomView(customView2);
    }

    /**
     * Returns early until setupViewPager has created the tabs. The counts, both per-side totals
     * and the remaining credit are then refreshed, and continue is marked activated once the squad
     * reaches MAX_PLAYERS.
     */
    private void updateUi() {
        if (create_team_tabs == null) {
            return;
        }

        TabLayout.Tab tab = create_team_tabs.getTabAt(0);
        View customView = tab.getCustomView();
        TextView tv_player_type = customView.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count = customView.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type = customView.findViewById(R.id.iv_player_type);
        tv_player_type.setText("DEF");
        tv_player_type_count.setText("(" + totalSelectedWckitKeeper + ")");

        TabLayout.Tab tab1 = create_team_tabs.getTabAt(1);
        View customView1 = tab1.getCustomView();
        TextView tv_player_type1 = customView1.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count1 = customView1.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type1 = customView1.findViewById(R.id.iv_player_type);
        tv_player_type1.setText("ALL");
        tv_player_type_count1.setText("(" + totalSelectedBetsman + ")");

        TabLayout.Tab tab2 = create_team_tabs.getTabAt(2);
        View customView2 = tab2.getCustomView();
        TextView tv_player_type2 = customView2.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count2 = customView2.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type2 = customView2.findViewById(R.id.iv_player_type);
        tv_player_type2.setText("RAI");
        tv_player_type_count2.setText("(" + totalSelectedAllrounder + ")");

        tv_team1players.setText(String.valueOf(totalTeam1Players));
        tv_team2players.setText(String.valueOf(totalTeam2Players));

        // Shortens the formatted remaining credit. If the formatter yields "100.00", removing
        // ".00" leaves "100". If it yields "87.50", one trailing zero is cut to give "87.5", while
        // "87.55" stays as it is.
        String value = getValidDecimalFormat(getTeamSetting().getMAX_CREDITS() - totalSelectedPlayerPoints).replaceAll("\\.00", "");
        if (value.contains(".")) {
            if (value.endsWith("0")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        String value1 = getValidDecimalFormat(getTeamSetting().getMAX_CREDITS()).replaceAll("\\.00", "");
        if (value1.contains(".")) {
            if (value1.endsWith("0")) {
                value1 = value1.substring(0, value1.length() - 1);
            }
        }

        tv_credit_limit.setText(value);
        tv_max_credit.setText("/" + value1);
        tv_selected_player.setText("" + getTotalSelectedPlayers());
        tv_total_player.setText("/" + getTeamSetting().getMAX_PLAYERS());

        // Activation here is only a visual state. onClick checks the squad size again and accepts
        // exact equality only.
        if (getTotalSelectedPlayers() < getTeamSetting().getMAX_PLAYERS()) {
            tv_continue.setActivated(false);
        } else {
            tv_continue.setActivated(true);
        }

        updateCounter();
    }

    // Highlights one progress indicator per selected player
    private void updateCounter() {
        // Each branch sets all eleven cells. A total above 11 matches no branch and leaves the
        // cells as the previous call set them.
        int total = getTotalSelectedPlayers();
        if (total == 0) {
            tv_player_count1.setActivated(false);
            tv_player_count2.setActivated(false);
            tv_player_count3.setActivated(false);
            tv_player_count4.setActivated(false);
            tv_player_count5.setActivated(false);
            tv_player_count6.setActivated(false);
            tv_player_count7.setActivated(false);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (total == 1) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(false);
            tv_player_count3.setActivated(false);
            tv_player_count4.setActivated(false);
            tv_player_count5.setActivated(false);
            tv_player_count6.setActivated(false);
            tv_player_count7.setActivated(false);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (total == 2) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(false);
            tv_player_count4.setActivated(false);
            tv_player_count5.setActivated(false);
            tv_player_count6.setActivated(false);
            tv_player_count7.setActivated(false);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (total == 3) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(false);
            tv_player_count5.setActivated(false);
            tv_player_count6.setActivated(false);
            tv_player_count7.setActivated(false);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (total == 4) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(false);
            tv_player_count6.setActivated(false);
            tv_player_count7.setActivated(false);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (total == 5) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(true);
            tv_player_count6.setActivated(false);
            tv_player_count7.setActivated(false);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (total == 6) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(true);
            tv_player_count6.setActivated(true);
            tv_player_count7.setActivated(false);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (total == 7) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(true);
            tv_player_count6.setActivated(true);
            tv_player_count7.setActivated(true);
            tv_player_count8.setActivated(false);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (total == 8) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(true);
            tv_player_count6.setActivated(true);
            tv_player_count7.setActivated(true);
            tv_player_count8.setActivated(true);
            tv_player_count9.setActivated(false);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (total == 9) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(true);
            tv_player_count6.setActivated(true);
            tv_player_count7.setActivated(true);
            tv_player_count8.setActivated(true);
            tv_player_count9.setActivated(true);
            tv_player_count10.setActivated(false);
            tv_player_count11.setActivated(false);
        } else if (total == 10) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(true);
            tv_player_count6.setActivated(true);
            tv_player_count7.setActivated(true);
            tv_player_count8.setActivated(true);
            tv_player_count9.setActivated(true);
            tv_player_count10.setActivated(true);
            tv_player_count11.setActivated(false);
        } else if (total == 11) {
            tv_player_count1.setActivated(true);
            tv_player_count2.setActivated(true);
            tv_player_count3.setActivated(true);
            tv_player_count4.setActivated(true);
            tv_player_count5.setActivated(true);
            tv_player_count6.setActivated(true);
            tv_player_count7.setActivated(true);
            tv_player_count8.setActivated(true);
            tv_player_count9.setActivated(true);
            tv_player_count10.setActivated(true);
            tv_player_count11.setActivated(true);
        }
    }

    /**
     * Builds a new team from the current selection, with the same PlayerModel instances the
     * fragments show. A new team gets id 0 and an empty name. Every player in the three lists,
     * selected or not, is stamped with its tab type 1, 2 or 3. The two extra position lists are
     * left empty.
     */
    private CustomerTeamModel generateLatestCustomerTeam() {
        if (matchModelWithPlayers == null) {
            return null;
        }
        CustomerTeamModel customerTeamModel = new CustomerTeamModel();
        customerTeamModel.setTeam1(matchModelWithPlayers.getTeam1());
        customerTeamModel.setTeam2(matchModelWithPlayers.getTeam2());
        customerTeamModel.setId(customerExistTeam != null ? customerExistTeam.getId() : 0);
        customerTeamModel.setName(customerExistTeam != null ? customerExistTeam.getName() : "");
        customerTeamModel.setTeam1Players(totalTeam1Players);
        customerTeamModel.setTeam2Players(totalTeam2Players);

        PlayerModel existCaptain = null;
        PlayerModel existViseCaptain = null;
        PlayerModel existTrump = null;
        if (customerExistTeam != null) {
            existCaptain = customerExistTeam.getCaptain();
            existViseCaptain = customerExistTeam.getVise_captain();
            existTrump = customerExistTeam.getTrump();
        }

        customerTeamModel.setWicketkeapers(new ArrayList<>());
        customerTeamModel.setBatsmans(new ArrayList<>());
        customerTeamModel.setAllrounders(new ArrayList<>());
        customerTeamModel.setBowlers(new ArrayList<>());
        customerTeamModel.setCenters(new ArrayList<>());

        List<PlayerModel> wicketkeapers = matchModelWithPlayers.getWicketkeapers();
        if (wicketkeapers != null && wicketkeapers.size() > 0) {
            for (PlayerModel playerModel : wicketkeapers) {
                playerModel.setPlayerType(1);
                if (playerModel.isSelected()) {
                    customerTeamModel.getWicketkeapers().add(playerModel);
                    // The existing captain, vice captain and trump carry over only if a
                    // still-selected player has the same player_id. Dropping the old captain
                    // therefore leaves the captain unset. The same three checks repeat for each
                    // position below.
                    if (existCaptain != null) {
                        if (playerModel.getPlayer_id().equals(existCaptain.getPlayer_id())) {
                            customerTeamModel.setCaptain(customerExistTeam.getCaptain());
                        }
                    }

                    if (existViseCaptain != null) {
                        if (playerModel.getPlayer_id().equals(existViseCaptain.getPlayer_id())) {
                            customerTeamModel.setVise_captain(customerExistTeam.getVise_captain());
                        }
                    }

                    if (existTrump != null) {
                        if (playerModel.getPlayer_id().equals(existTrump.getPlayer_id())) {
                            customerTeamModel.setTrump(customerExistTeam.getTrump());
                        }
                    }
                }
            }
        }

        List<PlayerModel> batsmans = matchModelWithPlayers.getBatsmans();
        if (batsmans != null && batsmans.size() > 0) {
            for (PlayerModel playerModel : batsmans) {
                playerModel.setPlayerType(2);
                if (playerModel.isSelected()) {
                    customerTeamModel.getBatsmans().add(playerModel);
                    if (existCaptain != null) {
                        if (playerModel.getPlayer_id().equals(existCaptain.getPlayer_id())) {
                            customerTeamModel.setCaptain(customerExistTeam.getCaptain());
                        }
                    }

                    if (existViseCaptain != null) {
                        if (playerModel.getPlayer_id().equals(existViseCaptain.getPlayer_id())) {
                            customerTeamModel.setVise_captain(customerExistTeam.getVise_captain());
                        }
                    }

                    if (existTrump != null) {
                        if (playerModel.getPlayer_id().equals(existTrump.getPlayer_id())) {
                            customerTeamModel.setTrump(customerExistTeam.getTrump());
                        }
                    }
                }
            }
        }

        List<PlayerModel> allrounders = matchModelWithPlayers.getAllrounders();
        if (allrounders != null && allrounders.size() > 0) {
            for (PlayerModel playerModel : allrounders) {
                playerModel.setPlayerType(3);
                if (playerModel.isSelected()) {
                    customerTeamModel.getAllrounders().add(playerModel);
                    if (existCaptain != null) {
                        if (playerModel.getPlayer_id().equals(existCaptain.getPlayer_id())) {
                            customerTeamModel.setCaptain(customerExistTeam.getCaptain());
                        }
                    }

                    if (existViseCaptain != null) {
                        if (playerModel.getPlayer_id().equals(existViseCaptain.getPlayer_id())) {
                            customerTeamModel.setVise_captain(customerExistTeam.getVise_captain());
                        }
                    }

                    if (existTrump != null) {
                        if (playerModel.getPlayer_id().equals(existTrump.getPlayer_id())) {
                            customerTeamModel.setTrump(customerExistTeam.getTrump());
                        }
                    }
                }
            }
        }

        return customerTeamModel;
    }

    /**
     * Continue needs the squad size to equal MAX_PLAYERS exactly. With a limit of 7 and 5
     * selected, the message reads "Pick 2 more players to complete your team". The forwarded
     * bundle keeps this screen's own keys but replaces "DATA" with the freshly generated team as
     * JSON.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_preview_team) {
            openTeamPreviewDialog();
        } else if (id == R.id.removeLastPlayer) {
            removeLastAddedPlayer();
        } else if (id == R.id.tv_continue) {
            if (getTeamSetting() == null) {
                showErrorMsg("Something went wrong.");
                return;
            }
            if (getTotalSelectedPlayers() == getTeamSetting().getMAX_PLAYERS()) {
                CustomerTeamModel customerTeamModel = generateLatestCustomerTeam();
                if (customerTeamModel == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                bundle.putLong("DATA1", getCustomerTeamId());
                bundle.putLong("DATA2", getMatchContestId());
                bundle.putString("DATA4", getEntryFeeSuggestString());
                bundle.putString("DATA5", getEntryFee());
                bundle.putString("DATA6", getMaxEntryFee());
                bundle.putString("DATA7", getMultiplier());
                bundle.putString("DATA8", getMoreEntryFree());

                goToChooseCaptionActivity(bundle);
            } else {
                showErrorMsg("Pick " + (getTeamSetting().getMAX_PLAYERS() - getTotalSelectedPlayers()) + " more players to complete your team");
            }
        }
    }

    /**
     * Request code 103 is the one onActivityResult checks, so the two values must stay equal.
     */
    private void goToChooseCaptionActivity(Bundle bundle) {
        Intent intent = new Intent(this, ChooseCaptionActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The preview title is the user's team name followed by " (T", the team name and ")"; a new
     * team has an empty name, so the suffix is just "(T)". The dialog gets the generated team
     * directly instead of JSON.
     */
    private void openTeamPreviewDialog() {
        CustomerTeamModel customerTeamModel = generateLatestCustomerTeam();
        if (customerTeamModel == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("DATA3", getUserModel().getTeam_name() + " (T" + customerTeamModel.getName() + ")");
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(customerTeamModel);
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * No request is made when no match is selected, which leaves the screen without tabs.
     * Otherwise a progress bar shows until onWebRequestResponse dismisses it.
     */
    private void getMatchPlayers() {
        if (getMatchModel() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getMatchPlayers(getMatchModel().getMatch_id(), this);
        }
    }

    /**
     * The progress bar is dismissed before anything else, so it also goes away for 401 and 412
     * responses, which stop here after the base class has seen them. Request id 9 is the players
     * request started by getMatchPlayers.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case 9:
                handleMatchPlayersResponse(webRequest);
                break;
        }
    }


    /**
     * The data is stored even when the activity is finishing, but the view work in setupData and
     * the error message are skipped in that case. A null parsed body is ignored with no message.
     */
    private void handleMatchPlayersResponse(WebRequest webRequest) {
        MatchPlayersResponseModel matchPlayersResponseModel = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
        if (matchPlayersResponseModel == null) {
            return;
        }
        if (!matchPlayersResponseModel.isError()) {
            this.matchModelWithPlayers = matchPlayersResponseModel.getData();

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


    /**
     * Timer ticks after finish are ignored, so setMatchData does not touch views or open dialogs
     * on a closing screen.
     */
    @Override
    public void onMatchTimeUpdate() {
        if (isFinishing()) {
            return;
        }
        setMatchData();
    }

    /**
     * A successful result from the captain screen is passed straight back to this screen's caller
     * and this screen closes. Any other result keeps the user here with the selection intact.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            supportFinishAfterTransition();
        }
    }

    /**
     * Calls onPageSelected on each of the other two pages so they redraw; the page on screen is
     * assumed to be current already.
     */
    public void refreshOtherFragmentData() {
        int currentPosition = view_pager.getCurrentItem();
        for (int i = 0; i < 3; i++) {
            if (currentPosition != i) {
                AppBaseFragment appBaseFragment = adapter.getItem(i);
                appBaseFragment.onPageSelected();
            }
        }

    }

    /**
     * Stores the chosen sort so later readers see it, then applies it to the pages not on screen;
     * the caller is expected to have sorted the visible page already.
     */
    public void performFilterOnOtherFragment(int type, int sort) {
        currentSortBy = type;
        currentSortType = sort;
        int currentPosition = view_pager.getCurrentItem();
        for (int i = 0; i < 3; i++) {
            if (currentPosition != i) {
                PlayersFragment playersFragment = (PlayersFragment) adapter.getItem(i);
                playersFragment.perFormFilter(type, sort);
            }
        }
    }

    /**
     * Layout inflated for this screen; it must contain every view id looked up during setup.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_team_new;
    }
}
