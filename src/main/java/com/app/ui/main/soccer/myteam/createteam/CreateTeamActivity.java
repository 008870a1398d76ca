/*
 * Runs the squad picker for the selected match: it loads the match's players from the server,
 * pre-selects the members of an existing team passed in the intent extras, and lets the user pick
 * players on four position tabs. One shared callback object lets each PlayersFragment report
 * selection changes and read the current totals. Every change re-derives the per-position counts,
 * per-side counts and credit sum from the match's player lists, then refreshes the tabs, header
 * and progress indicators. When exactly the configured number of players is picked, it serialises
 * the team and opens the captain screen. A successful result from that screen is passed back and
 * this screen closes.
 */
package com.app.ui.main.soccer.myteam.createteam;

import android.app.Activity;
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
import com.app.ui.main.soccer.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.WebRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Also receives countdown ticks as a MatchTimerListener, but only while it is between onResume and
 * onPause.
 */
public class CreateTeamActivity extends AppBaseActivity implements MatchTimerListener {
    //----------------------------Toolbar----------------------------
    ToolbarFragment toolbarFragment;
    //----------------------------View----------------------------
    private TextView
            tv_max_player_in_a_team,
            tv_selected_player,
            tv_total_player,
            tv_team1_name,
            teamOneTv,
            tv_team1players,
            tv_team2_name,
            teamTwoTv,
            tv_team2players,
            tv_credit_limit,
            tv_max_credit;
    /**
     * tv_continue is activated only once the selected count reaches the configured maximum, so its
     * look signals whether continuing is possible.
     */
    TextView
            tv_preview_team,
            tv_continue,
            tv_timer_time;

    /**
     * Tapping this view undoes the most recent addition recorded in allSelectedPlayersIds.
     */
    TextView removeLastPlayer;
    LinearLayout ll_match_toss;
    ViewPager view_pager;
    /**
     * A row of eleven step indicators; updateCounter activates the first N of them, where N is the
     * number of players selected.
     */
    TextView
            tv_player_count1,
            tv_player_count2,
            tv_player_count3,
            tv_player_count4,
            tv_player_count5,
            tv_player_count6,
            tv_player_count7,
            tv_player_count8,
            tv_player_count9,
            tv_player_count10,
            tv_player_count11;
    //----------------------------Var----------------------------
    CustomerTeamModel customerExistTeam;
    /**
     * Null until the match-players response arrives. calculateData, setupData,
     * generateLatestCustomerTeam and getTeamSetting all check it first, so they do nothing or
     * return null before then.
     */
    MatchModel matchModelWithPlayers;
    /**
     * The sum of getCredits() over all selected players, rebuilt from zero on each calculateData
     * call. The credits-left label subtracts it from the team setting's maximum.
     */
    public float totalSelectedPlayerPoints = 0;
    /**
     * Per-position selection counts. Types 1 to 4 map, in order, to the wicketkeaper, batsman,
     * allrounder and bowler lists, which are shown on the GK, DEF, MID and ST tabs.
     */
    int totalSelectedWckitKeeper = 0;
    int totalSelectedBetsman = 0;
    int totalSelectedAllrounder = 0;
    int totalSelectedBowler = 0;
    /**
     * Selected players whose team id matches team 1 count here; every other selected player counts
     * toward team 2. Both counts are public and are read through the shared callback.
     */
    public int totalTeam1Players = 0;
    public int totalTeam2Players = 0;
    private TextView
            tv_info;
    private RelativeLayout
            rl_top;
    private ImageView
            iv_team1,
            iv_team2,
            iv_team_one1,
            iv_team_two1;
    //----------------------------End----------------------------
    //----------------------------PagerView----------------------------
    ViewPagerAdapter adapter;
    /**
     * Stays null until setupViewPager runs. createTabs and updateUi use that null to skip tab work
     * that comes before the players have loaded.
     */
    TabLayout create_team_tabs;
    //----------------------------End PagerView----------------------------

    @Override
    public void initializeComponent() {
        // The base class runs its own setup before any view in this layout is looked up.
        super.initializeComponent();

        // Read first, because updateTitle and the later setupData both branch on whether an
        // existing team was passed in.
        customerExistTeam = getCustomerTeam();
        //----------------------------Toolbar----------------------------
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // The toolbar fragment is configured here, before updateTitle and setMatchData write its
        // titles and visibility.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        //----------------------------End----------------------------
        //----------------------------View----------------------------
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
        ll_match_toss = findViewById(R.id.ll_match_toss);
        tv_toss_status = findViewById(R.id.tv_toss_status);
        // The toss row and top area start hidden. setHeaderData shows the toss row only when the
        // match has a toss message.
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
        // The "/max credits" label stays hidden, although updateUi still writes its text.
        updateViewVisibitity(tv_max_credit, View.GONE);
        tv_preview_team = findViewById(R.id.tv_preview_team);
        tv_continue = findViewById(R.id.tv_continue);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        removeLastPlayer = findViewById(R.id.removeLastPlayer);
        // All three clickable views route to onClick, which switches on the view id.
        tv_preview_team.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        removeLastPlayer.setOnClickListener(this);
        //----------------------------View----------------------------

        updateTitle();
        // setMatchData runs after updateTitle. When a selected match exists, it replaces the left
        // title with the centred countdown.
        setMatchData();
        // The player request is asynchronous. Everything that depends on the players waits for
        // handleMatchPlayersResponse.
        getMatchPlayers();
    }

    /**
     * Looked up in initializeComponent and written in setHeaderData when the match has a toss
     * message.
     */
    TextView tv_toss_status;

    /**
     * Picks one of three titles. No team in the extras gives "Create". A team with no DATA1 id,
     * which reads as -1, gives "Clone". A team with an id gives "Update". For example, extras
     * holding DATA but no DATA1 show "Clone Your Squad".
     */
    private void updateTitle() {
        if (customerExistTeam == null) {
            toolbarFragment.setLeftTitle("Create Your Squad");
            toolbarFragment.setCenterVisibility(View.GONE);
            toolbarFragment.setLeftVisibility(View.VISIBLE);
        } else {
            // getCustomerTeamId falls back to -1 when the key is absent, so a missing id is what
            // marks a clone.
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
     * Called at start-up and on every timer tick. It puts the remaining time in both the toolbar
     * centre and the timer label, and shows the expiry dialog once the match time has run out.
     */
    private void setMatchData() {
        if (getMatchModel() == null) {
            return;
        }
        // The match comes from the application singleton, not the intent, so every call reflects
        // whatever match is currently selected there.
        toolbarFragment.setCenterTitle(getMatchModel().getRemainTimeText() + " Left");
        toolbarFragment.setCenterVisibility(View.VISIBLE);
        toolbarFragment.setLeftVisibility(View.GONE);
        tv_timer_time.setText(getMatchModel().getRemainTimeText());
        // This check repeats on each tick, so the dialog can appear while the user is still
        // picking.
        if (getMatchModel().isMatchTimeExpire()) {
            showMatchExpireDialog();
        }
    }

    /**
     * Runs once the players have arrived. When editing or cloning, it marks the matching match
     * players as selected and records them, then builds the header, pager and tab labels in that
     * order.
     */
    private void setupData() {
        if (matchModelWithPlayers == null) {
            return;
        }
        // Only players found in both the match list and the existing team's list of the same
        // position are pre-selected. A position that is empty or missing on either side is
        // skipped.
        if (customerExistTeam != null) {
            List<PlayerModel> customerExistWicketkeepers = customerExistTeam.getWicketkeapers();
            List<PlayerModel> matchWicketkeepers = matchModelWithPlayers.getWicketkeapers();
            if (matchWicketkeepers != null && matchWicketkeepers.size() > 0) {
                if (customerExistWicketkeepers != null && customerExistWicketkeepers.size() > 0) {
                    for (PlayerModel playerModel : matchWicketkeepers) {
                        // indexOf matches through PlayerModel.equals, so the existing team's
                        // objects only need to be equal to the match's objects, not the same
                        // objects. The flag is set on the match's own objects, which the fragments
                        // later display.
                        if (customerExistWicketkeepers.indexOf(playerModel) >= 0) {
                            playerModel.setSelected(true);
                            addPlayerId(playerModel);
                        }
                    }
                }
            }
            List<PlayerModel> customerExistBatsmans = customerExistTeam.getBatsmans();
            List<PlayerModel> matchBatsmans = matchModelWithPlayers.getBatsmans();
            if (matchBatsmans != null && matchBatsmans.size() > 0) {
                if (customerExistBatsmans != null && customerExistBatsmans.size() > 0) {
                    for (PlayerModel playerModel : matchBatsmans) {
                        if (customerExistBatsmans.indexOf(playerModel) >= 0) {
                            playerModel.setSelected(true);
                            addPlayerId(playerModel);
                        }
                    }
                }
            }
            List<PlayerModel> customerExistAllrounders = customerExistTeam.getAllrounders();
            List<PlayerModel> matchAllrounders = matchModelWithPlayers.getAllrounders();
            if (matchAllrounders != null && matchAllrounders.size() > 0) {
                if (customerExistAllrounders != null && customerExistAllrounders.size() > 0) {
                    for (PlayerModel playerModel : matchAllrounders) {
                        if (customerExistAllrounders.indexOf(playerModel) >= 0) {
                            playerModel.setSelected(true);
                            addPlayerId(playerModel);
                        }
                    }
                }
            }
            List<PlayerModel> customerExistBowlers = customerExistTeam.getBowlers();
            List<PlayerModel> matchBowlers = matchModelWithPlayers.getBowlers();
            if (matchBowlers != null && matchBowlers.size() > 0) {
                if (customerExistBowlers != null && customerExistBowlers.size() > 0) {
                    for (PlayerModel playerModel : matchBowlers) {
                        if (customerExistBowlers.indexOf(playerModel) >= 0) {
                            playerModel.setSelected(true);
                            addPlayerId(playerModel);
                        }
                    }
                }
            }
            // The counts are needed before the header and tabs are drawn. The updateUi call made
            // inside calculateData returns early here because the tabs do not exist yet.
            calculateData();
        }
        // Header, pager and tab labels are built in this order. updateUi needs the custom tab
        // views that setupViewPager creates through createTabs.
        setHeaderData();
        setupViewPager();
        updateUi();
    }

    /**
     * Fills the team names and images from the match-players data. It also writes the per-team
     * limit and shows the toss row when the selected match has a toss message.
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
        // getTeamSetting comes from the loaded players data, which this method only runs after.
        String maxPlayer = String.format("Max %s players from a team", getTeamSetting().getMAX_PLAYERS_PER_TEAM());
        tv_max_player_in_a_team.setText(maxPlayer);
        MatchModel matchModel = getMatchModel();
        if (matchModel != null) {
            String toss_message = matchModel.getToss_message();
            // With no toss message, the per-team limit text is made visible and the toss row stays
            // hidden.
            if (isValidString(toss_message)) {
                updateViewVisibitity(ll_match_toss, View.VISIBLE);
                tv_toss_status.setText(toss_message);
            } else {
                updateViewVisibitity(tv_max_player_in_a_team, View.VISIBLE);
                updateViewVisibitity(ll_match_toss, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_match_toss, View.GONE);
        }
    }

    /**
     * Builds one PlayersFragment per position, each with that position's match players, a type
     * code from 1 to 4, the min and max from the team settings, and the same shared callback.
     */
    private void setupViewPager() {
        create_team_tabs = findViewById(R.id.create_team_tabs);
        view_pager = findViewById(R.id.view_pager);
        // Registered with empty handlers, so page changes trigger no work here.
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
        // The adapter's fragment order fixes the tab indices that createTabs, updateUi,
        // refreshOtherFragmentData and performFilterOnOtherFragment rely on: 0 GK, 1 DEF, 2 MID, 3
        // ST.
        adapter = new ViewPagerAdapter(getFm());

        PlayersFragment wicketKeeperFragment = new PlayersFragment();
        wicketKeeperFragment.setPlayersList(matchModelWithPlayers.getWicketkeapers());
        wicketKeeperFragment.setType(1);
        wicketKeeperFragment.setMin(getTeamSetting().getMIN_WICKETKEEPER());
        wicketKeeperFragment.setMax(getTeamSetting().getMAX_WICKETKEEPER());
        wicketKeeperFragment.setUpdateSelectedPlayer(updateSelectedPlayer);
        // The "(0)" titles are placeholders. createTabs swaps in custom views that show the real
        // counts.
        adapter.addFragment(wicketKeeperFragment, "GK (0)");

        PlayersFragment batsmanFragment = new PlayersFragment();
        batsmanFragment.setPlayersList(matchModelWithPlayers.getBatsmans());
        batsmanFragment.setType(2);
        batsmanFragment.setMin(getTeamSetting().getMIN_BATSMAN());
        batsmanFragment.setMax(getTeamSetting().getMAX_BATSMAN());
        batsmanFragment.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(batsmanFragment, "DEF (0)");

        PlayersFragment allrounderFragment = new PlayersFragment();
        allrounderFragment.setPlayersList(matchModelWithPlayers.getAllrounders());
        allrounderFragment.setType(3);
        allrounderFragment.setMin(getTeamSetting().getMIN_ALLROUNDER());
        allrounderFragment.setMax(getTeamSetting().getMAX_ALLROUNDER());
        allrounderFragment.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(allrounderFragment, "MID (0)");

        PlayersFragment bowlerFragment = new PlayersFragment();
        bowlerFragment.setPlayersList(matchModelWithPlayers.getBowlers());
        bowlerFragment.setType(4);
        bowlerFragment.setMin(getTeamSetting().getMIN_BOWLER());
        bowlerFragment.setMax(getTeamSetting().getMAX_BOWLER());
        bowlerFragment.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(bowlerFragment, "ST (0)");

        // setupWithViewPager creates the tabs from the adapter, so the custom views can only be
        // attached after this.
        view_pager.setAdapter(adapter);
        create_team_tabs.setupWithViewPager(view_pager);
        createTabs();
        // Only the page showing first gets its default sort here.
        int currentItem = view_pager.getCurrentItem();
        PlayersFragment appBaseFragment = (PlayersFragment) adapter.getItem(currentItem);
        appBaseFragment.performDefaultSort();

    }

    /**
     * The single bridge that all four fragments share. It records or drops a toggled player and
     * recounts, and it exposes the live totals, settings and teams that a fragment reads when
     * checking a pick.
     */
    PlayersFragment.UpdateSelectedPlayer updateSelectedPlayer = new PlayersFragment.UpdateSelectedPlayer() {
        @Override
        public void updatePlayer(PlayerModel playerModel) {
            // A player reported as selected is appended, but addPlayerId ignores duplicates. A
            // deselected player is removed by equality, so the undo order keeps only players still
            // picked.
            if (playerModel.isSelected()) {
                addPlayerId(playerModel);
            } else {
                if (allSelectedPlayersIds.contains(playerModel)) {
                    allSelectedPlayersIds.remove(playerModel);
                }
            }
            // A full recount, not an incremental update, keeps the counters consistent with the
            // selected flags in the player lists.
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
     * Maps a fragment's type code to its live count. Any code outside 1 to 4 returns 0.
     */
    public int getPlayerCount(int type) {
        if (type == 1) {
            return totalSelectedWckitKeeper;
        } else if (type == 2) {
            return totalSelectedBetsman;
        } else if (type == 3) {
            return totalSelectedAllrounder;
        } else if (type == 4) {
            return totalSelectedBowler;
        } else {
            return 0;
        }
    }

    /**
     * Undoes the most recent pick still recorded. It drops the last list entry, hands that player
     * to the visible fragment's onPlayerSelected, and asks the other fragments' adapters to
     * redraw.
     */
    private void removeLastAddedPlayer() {
        try {
            // An empty list leaves nothing to undo. Any exception raised while touching the
            // fragments is swallowed, after the list entry has already been removed.
            if (allSelectedPlayersIds.size() > 0) {
                PlayerModel playerModel = allSelectedPlayersIds.get(allSelectedPlayersIds.size() - 1);
                allSelectedPlayersIds.remove(allSelectedPlayersIds.size() - 1);
                // Only the visible page gets the player object itself. The other pages just redraw
                // their lists.
                int currentItem = view_pager.getCurrentItem();
                for (int i = 0; i < adapter.getCount(); i++) {
                    AppBaseFragment appBaseFragment = adapter.getItem(i);
                    if (appBaseFragment != null && appBaseFragment instanceof PlayersFragment) {
                        if (i == currentItem) {
                            ((PlayersFragment) appBaseFragment).onPlayerSelected(playerModel);
                        } else {
                            ((PlayersFragment) appBaseFragment).adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (Exception e) {//ignored
        }
    }

    /**
     * The list works as an ordered set, and equality comes from PlayerModel.equals. Re-adding a
     * player already present keeps its original place in the undo order.
     */
    private void addPlayerId(PlayerModel playerModel) {
        if (!allSelectedPlayersIds.contains(playerModel)) {
            allSelectedPlayersIds.add(playerModel);
        }
    }

    /**
     * Holds PlayerModel objects, not ids, in the order they were first added;
     * removeLastAddedPlayer relies on that order.
     */
    private ArrayList<PlayerModel> allSelectedPlayersIds = new ArrayList<>();

    /**
     * The last sort applied through performFilterOnOtherFragment. The values -1 and 0 stand until
     * it is first called.
     */
    public int currentSortBy = -1;
    public int currentSortType = 0;

    /**
     * Recounts everything from the four match player lists' selected flags, then refreshes the UI.
     * For example, a selected team-1 GK worth 9.5 and a team-2 ST worth 8 give GK 1, ST 1, points
     * 17.5, team1 1, team2 1.
     */
    private void calculateData() {
        if (matchModelWithPlayers == null) {
            return;
        }
        // All totals are reset first, so repeated calls never double-count.
        totalSelectedPlayerPoints = 0;
        totalSelectedWckitKeeper = 0;
        totalSelectedBetsman = 0;
        totalSelectedAllrounder = 0;
        totalSelectedBowler = 0;
        totalTeam1Players = 0;
        totalTeam2Players = 0;

        TeamModel team1 = this.matchModelWithPlayers.getTeam1();

        List<PlayerModel> wicketkeapers = matchModelWithPlayers.getWicketkeapers();
        for (PlayerModel playerModel : wicketkeapers) {
            if (playerModel.isSelected()) {
                totalSelectedWckitKeeper++;
                totalSelectedPlayerPoints += playerModel.getCredits();
                // Any player whose team id is not team 1's counts toward team 2. There is no
                // separate check against team 2's id.
                if (playerModel.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }
        List<PlayerModel> batsmans = matchModelWithPlayers.getBatsmans();
        for (PlayerModel playerModel : batsmans) {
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
        List<PlayerModel> allrounders = matchModelWithPlayers.getAllrounders();
        for (PlayerModel playerModel : allrounders) {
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
        List<PlayerModel> bowlers = matchModelWithPlayers.getBowlers();
        for (PlayerModel playerModel : bowlers) {
            if (playerModel.isSelected()) {
                totalSelectedBowler++;
                totalSelectedPlayerPoints += playerModel.getCredits();
                if (playerModel.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }
        // Each recount ends by redrawing the labels. updateUi returns at once if the tabs have not
        // been built yet.
        updateUi();
    }

    /**
     * The total picked is the sum of the four position counts, not the size of
     * allSelectedPlayersIds.
     */
    private int getTotalSelectedPlayers() {
        return totalSelectedWckitKeeper + totalSelectedBetsman + totalSelectedAllrounder + totalSelectedBowler;
    }

    /**
     * Gives each of the four tabs a custom view from include_create_team_tab, holding the position
     * label and its count. It must run after setupWithViewPager has created the tabs.
     */
    private void createTabs() {
        if (create_team_tabs == null) {
            return;
        }
        // Index 0 is the first page added, the wicketkeaper list, labelled GK. Only this tab's
        // view is set activated here.
        TabLayout.Tab tab1 = create_team_tabs.getTabAt(0);
        View tabView1 = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        LinearLayout ll_tab_data_lay1 = tabView1.findViewById(R.id.ll_tab_data_lay);
        tabView1.setActivated(true);
        TextView tv_player_type1 = tabView1.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count1 = tabView1.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type1 = tabView1.findViewById(R.id.iv_player_type);
        // The position icons are hidden, so only the label and the count show.
        updateViewVisibitity(iv_player_type1, View.GONE);
        tv_player_type1.setText("GK");
        tv_player_type_count1.setText("(" + totalSelectedWckitKeeper + ")");
        iv_player_type1.setImageResource(R.drawable.ic_soccer_wicket);
        // updateUi later finds these same custom views and rewrites their text instead of
        // inflating new ones.
        tab1.setCustomView(tabView1);

        TabLayout.Tab tab2 = create_team_tabs.getTabAt(1);
        View tabView2 = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        LinearLayout ll_tab_data_lay2 = tabView2.findViewById(R.id.ll_tab_data_lay);
        TextView tv_player_type2 = tabView2.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count2 = tabView2.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type2 = tabView2.findViewById(R.id.iv_player_type);
        updateViewVisibitity(iv_player_type2, View.GONE);
        tv_player_type2.setText("DEF");
        tv_player_type_count2.setText("(" + totalSelectedBetsman + ")");
        iv_player_type2.setImageResource(R.drawable.ic_soccer_bat);
        tab2.setCustomView(tabView2);

        TabLayout.Tab tab3 = create_team_tabs.getTabAt(2);
        View tabView3 = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        LinearLayout ll_tab_data_lay3 = tabView3.findViewById(R.id.ll_tab_data_lay);
        TextView tv_player_type3 = tabView3.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count3 = tabView3.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type3 = tabView3.findViewById(R.id.iv_player_type);
        updateViewVisibitity(iv_player_type3, View.GONE);
        tv_player_type3.setText("MID");
        tv_player_type_count3.setText("(" + totalSelectedAllrounder + ")");
        iv_player_type3.setImageResource(R.drawable.ic_soccer_allrounder);
        tab3.setCustomView(tabView3);

        TabLayout.Tab tab4 = create_team_tabs.getTabAt(3);
        View tabView4 = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        LinearLayout ll_tab_data_lay4 = tabView4.findViewById(R.id.ll_tab_data_lay);
        TextView tv_player_type4 = tabView4.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count4 = tabView4.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type4 = tabView4.findViewById(R.id.iv_player_type);
        updateViewVisibitity(iv_player_type4, View.GONE);
        tv_player_type4.setText("ST");
        tv_player_type_count4.setText("(" + totalSelectedBowler + ")");
        iv_player_type4.setImageResource(R.drawable.ic_soccer_ball);
        tab4.setCustomView(tabView4);
    }

    /**
     * Rewrites every count-driven label: the tab counts, the per-team counts, credits left and the
     * limit, selected over maximum, the continue button state and the step indicators.
     */
    private void updateUi() {

        // Before the tabs exist there are no custom views to update, so nothing at all is
        // refreshed.
        if (create_team_tabs == null) {
            return;
        }
        // getCustomView relies on createTabs having attached a view to each of the four tabs.
        TabLayout.Tab tab1 = create_team_tabs.getTabAt(0);
        View tabView1 = tab1.getCustomView();
        TextView tv_player_type1 = tabView1.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count1 = tabView1.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type1 = tabView1.findViewById(R.id.iv_player_type);
        tv_player_type1.setText("GK");
        tv_player_type_count1.setText("(" + totalSelectedWckitKeeper + ")");

        TabLayout.Tab tab2 = create_team_tabs.getTabAt(1);
        View tabView2 = tab2.getCustomView();
        TextView tv_player_type2 = tabView2.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count2 = tabView2.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type2 = tabView2.findViewById(R.id.iv_player_type);
        tv_player_type2.setText("DEF");
        tv_player_type_count2.setText("(" + totalSelectedBetsman + ")");

        TabLayout.Tab tab3 = create_team_tabs.getTabAt(2);
        View tabView3 = tab3.getCustomView();
        TextView tv_player_type3 = tabView3.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count3 = tabView3.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type3 = tabView3.findViewById(R.id.iv_player_type);
        tv_player_type3.setText("MID");
        tv_player_type_count3.setText("(" + totalSelectedAllrounder + ")");

        TabLayout.Tab tab4 = create_team_tabs.getTabAt(3);
        View tabView4 = tab4.getCustomView();
        TextView tv_player_type4 = tabView4.findViewById(R.id.tv_player_type);
        TextView tv_player_type_count4 = tabView4.findViewById(R.id.tv_player_type_count);
        ImageView iv_player_type4 = tabView4.findViewById(R.id.iv_player_type);
        tv_player_type4.setText("ST");
        tv_player_type_count4.setText("(" + totalSelectedBowler + ")");


        // The per-side counts come from the last calculateData pass.
        tv_team1players.setText(String.valueOf(totalTeam1Players));
        tv_team2players.setText(String.valueOf(totalTeam2Players));

        // Credits left is the maximum minus the selected credit sum. For example, 100 - 91.5 gives
        // 8.5. If the formatter returns "8.50", the trailing zero is trimmed below to give "8.5".
        String creditLeft = getValidDecimalFormat(getTeamSetting().getMAX_CREDITS() - totalSelectedPlayerPoints);
        // Every ".00" is removed, so a whole value formatted as "100.00" shows as "100".
        creditLeft = creditLeft.replaceAll("\\.00", "");
        // Only one trailing zero is trimmed, and only when a decimal point remains, so "12.50"
        // becomes "12.5" while "120" is left alone.
        if (creditLeft.contains(".") && creditLeft.endsWith("0")) {
            creditLeft = creditLeft.substring(0, creditLeft.length() - 1);
        }

        String creditLimit = getValidDecimalFormat(getTeamSetting().getMAX_CREDITS());
        creditLimit = creditLimit.replaceAll("\\.00", "");
        if (creditLimit.contains(".") && creditLimit.endsWith("0")) {
            creditLimit = creditLimit.substring(0, creditLimit.length() - 1);
        }

        tv_credit_limit.setText(creditLeft);
        tv_max_credit.setText("/" + creditLimit);
        tv_selected_player.setText("" + getTotalSelectedPlayers());
        tv_total_player.setText("/" + getTeamSetting().getMAX_PLAYERS());
        // The button is activated only when the selected total is at least the maximum. onClick
        // separately requires an exact match before moving on.
        if (getTotalSelectedPlayers() < getTeamSetting().getMAX_PLAYERS()) {
            tv_continue.setActivated(false);
        } else {
            tv_continue.setActivated(true);
        }
        // The step indicators follow the same total as the selected-player label.
        updateCounter();
    }

    /**
     * Lights the first N indicators, where N is the selected total. Each branch sets all eleven
     * explicitly, so dropping from 5 to 4 turns the fifth one off.
     */
    private void updateCounter() {
        int totalSelectedPlayer = getTotalSelectedPlayers();
        if (totalSelectedPlayer == 0) {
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
        } else if (totalSelectedPlayer == 1) {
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
        } else if (totalSelectedPlayer == 2) {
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
        } else if (totalSelectedPlayer == 3) {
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
        } else if (totalSelectedPlayer == 4) {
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
        } else if (totalSelectedPlayer == 5) {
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
        } else if (totalSelectedPlayer == 6) {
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
        } else if (totalSelectedPlayer == 7) {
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
        } else if (totalSelectedPlayer == 8) {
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
        } else if (totalSelectedPlayer == 9) {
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
        } else if (totalSelectedPlayer == 10) {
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
        } else if (totalSelectedPlayer == 11) {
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
     * Builds a fresh team from the currently selected match players for preview or submission. It
     * keeps the existing team's id and name, or 0 and "" for a new team, and keeps a captain,
     * vice-captain or trump only if that player is still selected.
     */
    private CustomerTeamModel generateLatestCustomerTeam() {
        if (matchModelWithPlayers == null) {
            return null;
        }
        // Each call returns a new object. The player objects inside it are the same ones the
        // fragments display.
        CustomerTeamModel selectedTeamModel = new CustomerTeamModel();
        selectedTeamModel.setTeam1(matchModelWithPlayers.getTeam1());
        selectedTeamModel.setTeam2(matchModelWithPlayers.getTeam2());
        // A new team gets id 0 and an empty name. The preview title then ends in "(T)".
        selectedTeamModel.setId(this.customerExistTeam != null ? this.customerExistTeam.getId() : 0);
        selectedTeamModel.setName((this.customerExistTeam != null) ? this.customerExistTeam.getName() : "");

        selectedTeamModel.setTeam1Players(totalTeam1Players);
        selectedTeamModel.setTeam2Players(totalTeam2Players);
        PlayerModel newCaptain;
        PlayerModel newViceCaptain;
        PlayerModel newTrump;
        // These are read from the existing team once. They are reattached below only when a
        // selected player has the same player id.
        if (customerExistTeam != null) {
            newCaptain = this.customerExistTeam.getCaptain();
            newViceCaptain = this.customerExistTeam.getVise_captain();
            newTrump = this.customerExistTeam.getTrump();
        } else {
            newCaptain = null;
            newViceCaptain = null;
            newTrump = null;
        }
        // Fresh empty lists are set so the selected players can be added through the getters
        // below.
        selectedTeamModel.setWicketkeapers(new ArrayList<PlayerModel>());
        selectedTeamModel.setBatsmans(new ArrayList<PlayerModel>());
        selectedTeamModel.setAllrounders(new ArrayList<PlayerModel>());
        selectedTeamModel.setBowlers(new ArrayList<PlayerModel>());

        List<PlayerModel> wicketkeapers = matchModelWithPlayers.getWicketkeapers();
        if (wicketkeapers != null && wicketkeapers.size() > 0) {
            for (PlayerModel playerModel : wicketkeapers) {
                // The position type is written onto every listed player, selected or not. This
                // changes the shared player objects too.
                playerModel.setPlayerType(1);
                if (playerModel.isSelected()) {
                    selectedTeamModel.getWicketkeapers().add(playerModel);
                    // Player ids are compared with equals. A captain who is no longer selected is
                    // never matched, so the new team has no captain.
                    if (newCaptain != null)
                        if (playerModel.getPlayer_id().equals(newCaptain.getPlayer_id())) {
                            selectedTeamModel.setCaptain(customerExistTeam.getCaptain());
                        }
                    if (newViceCaptain != null)
                        if (playerModel.getPlayer_id().equals(newViceCaptain.getPlayer_id())) {
                            selectedTeamModel.setVise_captain(customerExistTeam.getVise_captain());
                        }
                    if (newTrump != null) {
                        if (playerModel.getPlayer_id().equals(newTrump.getPlayer_id())) {
                            selectedTeamModel.setTrump(customerExistTeam.getTrump());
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
                    selectedTeamModel.getBatsmans().add(playerModel);
                    if (newCaptain != null)
                        if (playerModel.getPlayer_id().equals(newCaptain.getPlayer_id())) {
                            selectedTeamModel.setCaptain(customerExistTeam.getCaptain());
                        }
                    if (newViceCaptain != null)
                        if (playerModel.getPlayer_id().equals(newViceCaptain.getPlayer_id())) {
                            selectedTeamModel.setVise_captain(customerExistTeam.getVise_captain());
                        }
                    if (newTrump != null) {
                        if (playerModel.getPlayer_id().equals(newTrump.getPlayer_id())) {
                            selectedTeamModel.setTrump(customerExistTeam.getTrump());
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
                    selectedTeamModel.getAllrounders().add(playerModel);
                    if (newCaptain != null)
                        if (playerModel.getPlayer_id().equals(newCaptain.getPlayer_id())) {
                            selectedTeamModel.setCaptain(customerExistTeam.getCaptain());
                        }
                    if (newViceCaptain != null)
                        if (playerModel.getPlayer_id().equals(newViceCaptain.getPlayer_id())) {
                            selectedTeamModel.setVise_captain(customerExistTeam.getVise_captain());
                        }
                    if (newTrump != null) {
                        if (playerModel.getPlayer_id().equals(newTrump.getPlayer_id())) {
                            selectedTeamModel.setTrump(customerExistTeam.getTrump());
                        }
                    }
                }
            }
        }
        List<PlayerModel> bowlers = matchModelWithPlayers.getBowlers();
        if (bowlers != null && bowlers.size() > 0) {
            for (PlayerModel playerModel : bowlers) {
                playerModel.setPlayerType(4);
                if (playerModel.isSelected()) {
                    selectedTeamModel.getBowlers().add(playerModel);
                    if (newCaptain != null)
                        if (playerModel.getPlayer_id().equals(newCaptain.getPlayer_id())) {
                            selectedTeamModel.setCaptain(customerExistTeam.getCaptain());
                        }
                    if (newViceCaptain != null)
                        if (playerModel.getPlayer_id().equals(newViceCaptain.getPlayer_id())) {
                            selectedTeamModel.setVise_captain(customerExistTeam.getVise_captain());
                        }
                    if (newTrump != null) {
                        if (playerModel.getPlayer_id().equals(newTrump.getPlayer_id())) {
                            selectedTeamModel.setTrump(customerExistTeam.getTrump());
                        }
                    }
                }
            }
        }
        // The counts per side come from the last calculateData pass, so this should follow a
        // recount.
        return selectedTeamModel;
    }

    @Override
    public void onClick(View view) {
        // Dispatches the three clickable views set up in initializeComponent. Any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.removeLastPlayer:
                removeLastAddedPlayer();
                break;
            case R.id.tv_continue:
                // The settings come from the players response. Before it arrives, continuing shows
                // an error instead of going on.
                if (getTeamSetting() == null) {
                    showErrorMsg("Something went wrong.");
                    return;
                }
                int totalSelectedPlayers = getTotalSelectedPlayers();
                // Only an exact match with the configured maximum continues. Otherwise the message
                // says how many are missing.
                if (totalSelectedPlayers == getTeamSetting().getMAX_PLAYERS()) {
                    CustomerTeamModel selectedTeamModel = generateLatestCustomerTeam();
                    if (selectedTeamModel == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The team goes over as JSON, and the contest and fee extras received in this
                    // activity's intent are passed on unchanged under the same keys.
                    bundle.putString("DATA", new Gson().toJson(selectedTeamModel));
                    bundle.putLong("DATA1", getCustomerTeamId());
                    bundle.putLong("DATA2", getMatchContestId());
                    bundle.putString("DATA4", getEntryFeeSuggestString());
                    bundle.putString("DATA5", getEntryFee());
                    bundle.putString("DATA6", getMaxEntryFee());
                    bundle.putString("DATA7", getMultiplier());
                    bundle.putString("DATA8", getMoreEntryFree());
                    goToChooseCaptionActivity(bundle);
                } else {
                    // For example, a maximum of 11 with 8 selected produces "Pick 3 more players
                    // to complete your team".
                    showErrorMsg(String.format("Pick %s more players to complete your team", getTeamSetting().getMAX_PLAYERS() - totalSelectedPlayers));
                }
                break;
            case R.id.tv_preview_team:
                openTeamPreviewDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The request code 103 is matched in onActivityResult to detect a finished captain step.
     */
    private void goToChooseCaptionActivity(Bundle bundle) {
        Intent chooseCaption = new Intent(this, ChooseCaptionActivity.class);
        if (bundle != null) {
            chooseCaption.putExtras(bundle);
        }
        // Uses a request code so the captain screen's result comes back to this activity.
        startActivityForResult(chooseCaption, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows the current selection in a dialog without requiring a full team. It does nothing
     * before the players have loaded.
     */
    private void openTeamPreviewDialog() {
        CustomerTeamModel selectedTeamModel = generateLatestCustomerTeam();
        if (selectedTeamModel == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The title joins the user's team name and the team's name. For example, a team named "2"
        // gives "<user team> (T2)".
        bundle.putString("DATA3", getUserModel().getTeam_name() + " (T" + selectedTeamModel.getName() + ")");
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(selectedTeamModel);
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Parses the team passed under DATA from JSON. It returns null when there are no extras or the
     * string fails isValidString, and that null selects create mode.
     */
    public CustomerTeamModel getCustomerTeam() {
        if (getIntent().getExtras() != null) {
            String customeTeamStr = getIntent().getExtras().getString("DATA");
            if (isValidString(customeTeamStr))
                return new Gson().fromJson(customeTeamStr, CustomerTeamModel.class);
        }
        return null;
    }

    /**
     * Returns -1 when there are no extras or no DATA1. updateTitle treats -1 as a clone, and the
     * value is forwarded as DATA1.
     */
    public long getCustomerTeamId() {
        long data = -1;
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras().getLong("DATA1", -1);
        }
        return data;
    }

    /**
     * Same -1 fallback as the team id, forwarded as DATA2 to the captain screen.
     */
    public long getMatchContestId() {
        long data = -1;
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras().getLong("DATA2", -1);
        }
        return data;
    }

    /**
     * Returns the raw JSON string. onClick forwards it unparsed as DATA4.
     */
    public String getEntryFeeSuggestString() {
        String data = "";
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("DATA4", "");
        }
        return data;
    }

    /**
     * Parses the same DATA4 extra as a JSON list of strings. A missing or invalid string gives an
     * empty list.
     */
    public List<String> getEntryFeeSuggest() {
        String data = "";
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("DATA4", "");
        }
        if (isValidString(data)) {
            // The anonymous TypeToken subclass captures the generic type List<String>, which Gson
            // needs to deserialise the list.
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            return new Gson().fromJson(data, listType);
        }
        return new ArrayList<>();
    }

    /**
     * This and the next three getters read the string extras DATA5 to DATA8, defaulting to "".
     * onClick forwards them unchanged.
     */
    public String getEntryFee() {
        String data = "";
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("DATA5", "");
        }
        return data;
    }

    public String getMaxEntryFee() {
        String data = "";
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("DATA6", "");
        }
        return data;
    }

    public String getMultiplier() {
        String data = "";
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("DATA7", "");
        }
        return data;
    }

    public String getMoreEntryFree() {
        String data = "";
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("DATA8", "");
        }
        return data;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_team_new;
    }

    /**
     * The match is shared through the application singleton, not passed in the intent.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Null until the players load. Callers reached before then, such as onClick, check for that.
     * setupViewPager, setHeaderData and updateUi run only after the load.
     */
    public TeamSettingModel getTeamSetting() {
        return matchModelWithPlayers != null ? matchModelWithPlayers.getTeam_settings() : null;
    }

    /**
     * Ticks are received only while the screen is resumed. onPause removes the listener, so the
     * registrations stay balanced.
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
     * Back presses go to showDiscardTeamPopup instead of closing the screen straight away.
     */
    @Override
    public void onBackPressed() {
        showDiscardTeamPopup();
    }

    /**
     * Without a selected match no request is sent, and the screen stays without players.
     */
    private void getMatchPlayers() {
        if (getMatchModel() == null) {
            return;
        }
        // A progress indicator is shown until onWebRequestResponse dismisses it.
        displayProgressBar(false);
        getWebRequestHelper().getMatchPlayers(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every response, including the early returns below.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 still reach the base handler first, but they are not
        // parsed here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // request id of the match players call
        if (webRequest.getWebRequestId() == 9) {
            handleMatchPlayersResponse(webRequest);
        }
    }

    /**
     * Stores the match with its players and builds the screen on success. On error it shows the
     * server's message. A null parse result is ignored.
     */
    private void handleMatchPlayersResponse(WebRequest webRequest) {
        MatchPlayersResponseModel matchPlayersResponseModel = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
        if (matchPlayersResponseModel == null) {
            return;
        }
        if (!matchPlayersResponseModel.isError()) {
            // The data is stored before the finishing check, so the field is set even when the UI
            // is not built.
            matchModelWithPlayers = matchPlayersResponseModel.getData();
            // No views are touched once the activity is finishing.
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
     * On each timer tick the countdown text and the expiry check are refreshed, unless the
     * activity is finishing.
     */
    @Override
    public void onMatchTimeUpdate() {
        if (isFinishing()) {
            return;
        }
        setMatchData();
    }

    /**
     * Passes the captain screen's OK result, with its data, back to whoever started this activity,
     * then closes this activity. Other results leave the user here to keep editing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            supportFinishAfterTransition();
        }
    }

    /**
     * Calls onPageSelected on every page except the visible one. The fixed bound of 4 matches the
     * four fragments that setupViewPager adds.
     */
    public void refreshOtherFragmentData() {
        int currentItem = view_pager.getCurrentItem();
        for (int i = 0; i < 4; i++) {
            if (currentItem != i) {
                AppBaseFragment appBaseFragment = adapter.getItem(i);
                appBaseFragment.onPageSelected();
            }
        }
    }

    /**
     * Records the sort in the public fields and applies it to the three pages that are not
     * visible, so every tab shares the same order.
     */
    public void performFilterOnOtherFragment(int sortBy, int sortType) {
        currentSortBy = sortBy;
        currentSortType = sortType;
        int currentItem = view_pager.getCurrentItem();
        for (int i = 0; i < 4; i++) {
            if (currentItem != i) {
                PlayersFragment appBaseFragment = (PlayersFragment) adapter.getItem(i);
                appBaseFragment.perFormFilter(sortBy, sortType);
            }
        }
    }
}
