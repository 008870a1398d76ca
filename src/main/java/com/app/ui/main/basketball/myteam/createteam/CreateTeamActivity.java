/*
 * Lets the user pick a squad for the selected match, either from scratch, as a clone of a
 * passed-in squad or as an update of one, and then hands the result to the captain screen. After
 * the views are bound, a match-players request is sent. Its response fills matchModelWithPlayers,
 * restores any existing selection, builds five PlayersFragment pages and draws the header and
 * counters. Each page reports toggles through one shared UpdateSelectedPlayer callback, which
 * keeps a selection-order list and recounts every total from the players' selected flags. Continue
 * serialises the squad as JSON next to the incoming extras, and an OK result from the next screen
 * finishes this activity with that result.
 */
package com.app.ui.main.basketball.myteam.createteam;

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
import com.app.ui.main.basketball.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.WebRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as a match timer listener while resumed, so the countdown in the toolbar and header
 * follows the timer kept by the application.
 */
public class CreateTeamActivity extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;
    LinearLayout ll_match_toss;
    TextView tv_timer_time;
    private RelativeLayout rl_top;
    private ImageView iv_team1, iv_team2;
    private TextView tv_team1_name, tv_team2_name;
    private TextView tv_credit_limit, tv_max_credit, teamOneTv, teamTwoTv;
    private TextView tv_team1players, tv_team2players;
    private TextView tv_max_player_in_a_team;
    private TextView tv_selected_player, tv_total_player;

    /**
     * Tabs and pages for the five player types; both stay null until setupViewPager runs after the
     * players response, which is what updateUi and createTabs check for.
     */
    TabLayout create_team_tabs;
    ViewPager view_pager;
    ViewPagerAdapter adapter;
    private TextView tv_info;
    /**
     * Eleven progress slots, one per selected player; updateCounter switches their activated state
     * and initializeComponent hides the last three.
     */
    TextView tv_player_count1, tv_player_count2, tv_player_count3, tv_player_count4,
            tv_player_count5, tv_player_count6, tv_player_count7, tv_player_count8, tv_player_count9,
            tv_player_count10, tv_player_count11;
    /**
     * Preview, Continue and remove-last buttons, all routed to this activity's onClick.
     */
    TextView tv_preview_team, tv_continue, removeLastPlayer;
    /**
     * Squad passed in the DATA extra, parsed once during initialisation; null when a new squad is
     * being created. Its players are matched against the fetched lists to restore the selection,
     * and its captain, vice-captain and trump are carried into the rebuilt squad.
     */
    CustomerTeamModel customerExistTeam;
    /**
     * Match with player lists and team settings from the players request. It is null until the
     * response arrives, and several methods return early or give null while it is unset.
     */
    MatchModel matchModelWithPlayers;

    TextView tv_toss_status;
    private ImageView iv_team_one1, iv_team_two1;

    /**
     * Sum of getCredits() over every selected player, rebuilt from zero by calculateData; the
     * header shows MAX_CREDITS minus this value as the remaining credit.
     */
    public float totalSelectedPlayerPoints = 0f;
    /**
     * Selected-player counts for types 1 to 5 in that order, the same numbering given to the pages
     * through setType and read back through getPlayerCount.
     */
    int totalSelectedWckitKeeper = 0, totalSelectedBetsman = 0, totalSelectedAllrounder = 0,
            totalSelectedBowler = 0, totalSelectedCenter = 0;
    /**
     * Selected players split by team: a getTeam_id equal to team1's id counts for team 1, any
     * other id counts for team 2.
     */
    public int totalTeam1Players = 0, totalTeam2Players = 0;
    /**
     * Last sort choice passed to performFilterOnOtherFragment; currentSortBy stays -1 until that
     * method is first called.
     */
    public int currentSortBy = -1, currentSortType = 0;


    /**
     * data for all selected players
     */
    private ArrayList<PlayerModel> allSelectedPlayersIds = new ArrayList<>();

    /**
     * callback from players fragment
     */
    PlayersFragment.UpdateSelectedPlayer updateSelectedPlayer = new PlayersFragment.UpdateSelectedPlayer() {
        // These getters hand out the totals as they stood after the last calculateData, so the
        // pages read shared counts instead of keeping their own.
        @Override
        public int getTotalTeam1Players() {
            return totalTeam1Players;
        }

        @Override
        public int getTotalTeam2Players() {
            return totalTeam2Players;
        }

        // Pages ask by type number 1 to 5, the same number each was given with setType; other
        // numbers give 0.
        @Override
        public int getPlayerCountByType(int playerType) {
            return getPlayerCount(playerType);
        }

        @Override
        public float getSelectedPlayerTotalPoints() {
            return totalSelectedPlayerPoints;
        }

        // Expects the page to have already set the player's selected flag. A selected player is
        // appended once to the ordered list and a deselected one is removed from it. The totals
        // are then recounted from the flags in all five lists, not from the ordered list, which
        // only drives removeLastAddedPlayer.
        @Override
        public void updatePlayer(PlayerModel playerModel) {
            if (playerModel.isSelected()) {
                addPlayerId(playerModel);
            } else if (allSelectedPlayersIds.contains(playerModel)) {
                allSelectedPlayersIds.remove(playerModel);
            }
            calculateData();
        }


        // Total across all five types, the same figure the header shows.
        @Override
        public int getSelectedPlayer() {
            return getTotalSelectedPlayers();
        }

        // Delegates to the outer method, so it returns null until the players response has been
        // stored.
        @Override
        public TeamSettingModel getTeamSetting() {
            return CreateTeamActivity.this.getTeamSetting();
        }

        // Reads matchModelWithPlayers directly; pages are only built in setupViewPager, after that
        // field has been set.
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
     * Parses the DATA extra into a new CustomerTeamModel on each call; returns null when there are
     * no extras or isValidString rejects the text.
     */
    public CustomerTeamModel getCustomerTeam() {
        if (getIntent().getExtras() != null) {
            String sData = getIntent().getExtras().getString("DATA");
            if (isValidString(sData)) {
                return new Gson().fromJson(sData, CustomerTeamModel.class);
            }
        }
        return null;
    }

    /**
     * Id of the squad being edited, read from DATA1; -1 when absent. updateTitle treats -1 with a
     * supplied squad as a clone.
     */
    public long getCustomerTeamId() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getLong("DATA1", -1);
        }
        return -1;
    }

    /**
     * DATA2 with the same -1 default; it is only passed on to the next screen.
     */
    public long getMatchContestId() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getLong("DATA2", -1);
        }
        return -1;
    }

    /**
     * Raw DATA4 text, forwarded unchanged on Continue; getEntryFeeSuggest parses the same extra.
     */
    public String getEntryFeeSuggestString() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA4", "");
        }
        return "";
    }

    /**
     * Reads DATA4 as a JSON array of strings. Without extras, or when isValidString rejects the
     * text, an empty list is returned instead of null. Example: the text ["10","25"] yields a list
     * of two strings.
     */
    public List<String> getEntryFeeSuggest() {
        String sData = "";
        if (getIntent().getExtras() != null) {
            sData = getIntent().getExtras().getString("DATA4", "");
        }
        if (isValidString(sData)) {
            return new Gson().fromJson(sData, new TypeToken<List<String>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

    /**
     * DATA5 to DATA8 are read as strings with an empty default and only passed through to the next
     * screen under the same keys.
     */
    public String getEntryFee() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA5", "");
        }
        return "";
    }

    public String getMaxEntryFee() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA6", "");
        }
        return "";
    }

    public String getMultiplier() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA7", "");
        }
        return "";
    }
    public String getMoreEntryFree() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA8", "");
        }
        return "";
    }



    /**
     * The match comes from the application singleton, not from the intent, so it is null when
     * nothing is selected there; setMatchData, setHeaderData and getMatchPlayers check for that.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Team settings arrive with the players response, so this is null before then; the Continue
     * path checks for null before reading limits.
     */
    public TeamSettingModel getTeamSetting() {
        if (matchModelWithPlayers != null) {
            return matchModelWithPlayers.getTeam_settings();
        }
        return null;
    }

    /**
     * Listening only between resume and pause keeps timer callbacks away from a paused screen;
     * each callback lands in onMatchTimeUpdate.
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
     * Back asks whether to discard the squad instead of finishing straight away.
     */
    @Override
    public void onBackPressed() {
        showDiscardTeamPopup();
    }

    /**
     * Binds views and starts the players request; the pager, tabs and counters are only built
     * later, once the response reaches setupData.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Cached here so updateTitle, setupData and generateLatestCustomerTeam all work with the
        // same parsed instance.
        customerExistTeam = getCustomerTeam();
        // The toolbar is set up only when the fragment in that slot is an AppBaseFragment.
        Fragment fragmentByTag = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragmentByTag instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragmentByTag;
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

        // Only eight counter slots stay visible, although updateCounter still sets the activated
        // state of all eleven.
        updateViewVisibitity(tv_player_count9, View.GONE);
        updateViewVisibitity(tv_player_count10, View.GONE);
        updateViewVisibitity(tv_player_count11, View.GONE);

        // Toss row, top row and max-credit label start hidden; setHeaderData may show the toss row
        // once the players arrive.
        ll_match_toss = findViewById(R.id.ll_match_toss);
        tv_toss_status = findViewById(R.id.tv_toss_status);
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

        updateViewVisibitity(tv_max_credit, View.GONE);

        tv_preview_team = findViewById(R.id.tv_preview_team);
        tv_continue = findViewById(R.id.tv_continue);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        removeLastPlayer = findViewById(R.id.removeLastPlayer);

        // All three clicks are handled by this activity's onClick.
        tv_preview_team.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        removeLastPlayer.setOnClickListener(this);

        // Order matters: updateTitle sets the left title, then setMatchData switches the toolbar
        // to the centred countdown when a match is selected, so the left title stays in view only
        // when no match is selected.
        updateTitle();
        setMatchData();
        // Asynchronous; the answer comes back through onWebRequestResponse, and the margins below
        // are applied before it arrives.
        getMatchPlayers();

        setMargin();

    }

    /**
     * Margins are in pixels, as LinearLayout.LayoutParams takes them: slots 2 to 8 and the remove
     * button get a 20-pixel left gap, slot 1 none, and all get 4 above and below. The casts assume
     * these views sit inside a LinearLayout.
     */
    private void setMargin() {
        LinearLayout.LayoutParams layoutParamsSeconds = (LinearLayout.LayoutParams) tv_player_count2.getLayoutParams();
        layoutParamsSeconds.setMargins(20, 4, 0, 4);
        tv_player_count2.setLayoutParams(layoutParamsSeconds);

        LinearLayout.LayoutParams layoutParamsThird = (LinearLayout.LayoutParams) tv_player_count3.getLayoutParams();
        layoutParamsThird.setMargins(20, 4, 0, 4);
        tv_player_count3.setLayoutParams(layoutParamsThird);

        LinearLayout.LayoutParams layoutParamsFour = (LinearLayout.LayoutParams) tv_player_count4.getLayoutParams();
        layoutParamsFour.setMargins(20, 4, 0, 4);
        tv_player_count4.setLayoutParams(layoutParamsFour);

        LinearLayout.LayoutParams layoutParamsFive = (LinearLayout.LayoutParams) tv_player_count5.getLayoutParams();
        layoutParamsFive.setMargins(20, 4, 0, 4);
        tv_player_count5.setLayoutParams(layoutParamsFive);

        LinearLayout.LayoutParams layoutParamsSix = (LinearLayout.LayoutParams) tv_player_count6.getLayoutParams();
        layoutParamsSix.setMargins(20, 4, 0, 4);
        tv_player_count6.setLayoutParams(layoutParamsSix);

        LinearLayout.LayoutParams layoutParamsSeven = (LinearLayout.LayoutParams) tv_player_count7.getLayoutParams();
        layoutParamsSeven.setMargins(20, 4, 0, 4);
        tv_player_count7.setLayoutParams(layoutParamsSeven);

        LinearLayout.LayoutParams layoutParamsEight = (LinearLayout.LayoutParams) tv_player_count8.getLayoutParams();
        layoutParamsEight.setMargins(20, 4, 0, 4);
        tv_player_count8.setLayoutParams(layoutParamsEight);

        LinearLayout.LayoutParams layoutParamsRemove = (LinearLayout.LayoutParams) removeLastPlayer.getLayoutParams();
        layoutParamsRemove.setMargins(20, 4, 0, 4);
        removeLastPlayer.setLayoutParams(layoutParamsRemove);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_player_count1.getLayoutParams();
        layoutParams.setMargins(0, 4, 0, 4);
        tv_player_count1.setLayoutParams(layoutParams);

    }

    /**
     * Three modes follow from the extras: no squad means create, a squad with DATA1 of -1 means
     * clone, and a squad with any other id means update.
     */
    private void updateTitle() {
        if (customerExistTeam == null) {
            toolbarFragment.setLeftTitle("Create Your Squad");
            toolbarFragment.setCenterVisibility(View.GONE);
            toolbarFragment.setLeftVisibility(View.VISIBLE);
        } else if (getCustomerTeamId() == -1) {
            toolbarFragment.setLeftTitle("Clone Your Squad");
            toolbarFragment.setCenterVisibility(View.GONE);
            toolbarFragment.setLeftVisibility(View.VISIBLE);
        } else {
            toolbarFragment.setLeftTitle("Update Your Squad");
            toolbarFragment.setCenterVisibility(View.GONE);
            toolbarFragment.setLeftVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs at start-up and on every timer callback, so the remaining-time text and the expiry
     * check are re-evaluated on each update; nothing happens when no match is selected.
     */
    private void setMatchData() {
        if (getMatchModel() == null) return;
        toolbarFragment.setCenterTitle(getMatchModel().getRemainTimeText() + " Left");
        toolbarFragment.setCenterVisibility(View.VISIBLE);
        toolbarFragment.setLeftVisibility(View.GONE);
        tv_timer_time.setText(getMatchModel().getRemainTimeText());

        if (getMatchModel().isMatchTimeExpire()) {
            showMatchExpireDialog();
        }
    }

    /**
     * Runs when the players response is stored. For an existing squad it marks matching players
     * selected and appends them to the ordered list, then counts before any page exists; the
     * updateUi call inside calculateData returns early because the tabs are not built yet, and the
     * final updateUi here fills them in.
     */
    private void setupData() {
        if (matchModelWithPlayers == null) return;
        if (customerExistTeam != null) {
            // indexOf relies on PlayerModel equality, so a fetched player is restored when the
            // squad's list holds an equal model, and both lists must be non-empty. The same check
            // repeats for all five types, so the restored order in the ordered list goes type by
            // type.
            List<PlayerModel> existingPlayers = customerExistTeam.getWicketkeapers();
            List<PlayerModel> currentPlayers = matchModelWithPlayers.getWicketkeapers();
            if (currentPlayers != null && currentPlayers.size() > 0 && existingPlayers != null && existingPlayers.size() > 0) {
                for (PlayerModel playerModel : currentPlayers) {
                    int index = existingPlayers.indexOf(playerModel);
                    if (index >= 0) {
                        playerModel.setSelected(true);
                        addPlayerId(playerModel);
                    }
                }
            }

            existingPlayers = customerExistTeam.getBatsmans();
            currentPlayers = matchModelWithPlayers.getBatsmans();
            if (currentPlayers != null && currentPlayers.size() > 0 && existingPlayers != null && existingPlayers.size() > 0) {
                for (PlayerModel playerModel : currentPlayers) {
                    int index = existingPlayers.indexOf(playerModel);
                    if (index >= 0) {
                        playerModel.setSelected(true);
                        addPlayerId(playerModel);
                    }
                }
            }

            existingPlayers = customerExistTeam.getAllrounders();
            currentPlayers = matchModelWithPlayers.getAllrounders();
            if (currentPlayers != null && currentPlayers.size() > 0 && existingPlayers != null && existingPlayers.size() > 0) {
                for (PlayerModel playerModel : currentPlayers) {
                    int index = existingPlayers.indexOf(playerModel);
                    if (index >= 0) {
                        playerModel.setSelected(true);
                        addPlayerId(playerModel);
                    }
                }
            }

            existingPlayers = customerExistTeam.getBowlers();
            currentPlayers = matchModelWithPlayers.getBowlers();
            if (currentPlayers != null && currentPlayers.size() > 0 && existingPlayers != null && existingPlayers.size() > 0) {
                for (PlayerModel playerModel : currentPlayers) {
                    int index = existingPlayers.indexOf(playerModel);
                    if (index >= 0) {
                        playerModel.setSelected(true);
                        addPlayerId(playerModel);
                    }
                }
            }

            existingPlayers = customerExistTeam.getCenters();
            currentPlayers = matchModelWithPlayers.getCenters();
            if (currentPlayers != null && currentPlayers.size() > 0 && existingPlayers != null && existingPlayers.size() > 0) {
                for (PlayerModel playerModel : currentPlayers) {
                    int index = existingPlayers.indexOf(playerModel);
                    if (index >= 0) {
                        playerModel.setSelected(true);
                        addPlayerId(playerModel);
                    }
                }
            }
            // Recounts from the flags just set, so the pages see the restored totals when they are
            // created.
            calculateData();
        }
        setHeaderData();
        setupViewPager();
        updateUi();
    }

    /**
     * Needs matchModelWithPlayers and its team settings; fills both team names and images and the
     * per-team limit text.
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

        // The per-team limit goes into a fixed sentence; a limit of 5 reads Max 5 players from a
        // team.
        String maxString = String.format("Max %s players from a team", getTeamSetting().getMAX_PLAYERS_PER_TEAM());
        tv_max_player_in_a_team.setText(maxString);

        // A non-empty toss message shows the toss row; otherwise the max-players label is made
        // visible and the toss row hidden.
        MatchModel matchModel = getMatchModel();
        if (matchModel != null) {
            String tossMessage = matchModel.getToss_message();
            if (isValidString(tossMessage)) {
                updateViewVisibitity(ll_match_toss, View.VISIBLE);
                tv_toss_status.setText(tossMessage);
            } else {
                updateViewVisibitity(tv_max_player_in_a_team, View.VISIBLE);
                updateViewVisibitity(ll_match_toss, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_match_toss, View.GONE);
        }
    }


    /**
     * Builds one PlayersFragment per type 1 to 5, each with its list, its min and max from team
     * settings and the shared callback. Page order must match the tab order used by createTabs,
     * updateUi and the fixed five-step loops at the end of the class.
     */
    private void setupViewPager() {
        // view pager
        create_team_tabs = findViewById(R.id.create_team_tabs);
        view_pager = findViewById(R.id.view_pager);
        // The listener is empty, so switching pages triggers nothing here.
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        adapter = new ViewPagerAdapter(getFm());

        PlayersFragment playersFragmentWK = new PlayersFragment();
        playersFragmentWK.setPlayersList(matchModelWithPlayers.getWicketkeapers());
        playersFragmentWK.setType(1);
        playersFragmentWK.setMin(getTeamSetting().getMIN_WICKETKEEPER());
        playersFragmentWK.setMax(getTeamSetting().getMAX_WICKETKEEPER());
        playersFragmentWK.setUpdateSelectedPlayer(updateSelectedPlayer);
        // These plain titles are replaced by custom tab views in createTabs.
        adapter.addFragment(playersFragmentWK, "PG (0)");

        PlayersFragment playersFragmentB = new PlayersFragment();
        playersFragmentB.setPlayersList(matchModelWithPlayers.getBatsmans());
        playersFragmentB.setType(2);
        playersFragmentB.setMin(getTeamSetting().getMIN_BATSMAN());
        playersFragmentB.setMax(getTeamSetting().getMAX_BATSMAN());
        playersFragmentB.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(playersFragmentB, "SG (0)");

        PlayersFragment playersFragmentAR = new PlayersFragment();
        playersFragmentAR.setPlayersList(matchModelWithPlayers.getAllrounders());
        playersFragmentAR.setType(3);
        playersFragmentAR.setMin(getTeamSetting().getMIN_ALLROUNDER());
        playersFragmentAR.setMax(getTeamSetting().getMAX_ALLROUNDER());
        playersFragmentAR.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(playersFragmentAR, "SF (0)");

        PlayersFragment playersFragmentBo = new PlayersFragment();
        playersFragmentBo.setPlayersList(matchModelWithPlayers.getBowlers());
        playersFragmentBo.setType(4);
        playersFragmentBo.setMin(getTeamSetting().getMIN_BOWLER());
        playersFragmentBo.setMax(getTeamSetting().getMAX_BOWLER());
        playersFragmentBo.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(playersFragmentBo, "PF (0)");

        PlayersFragment playersFragmentCE = new PlayersFragment();
        playersFragmentCE.setPlayersList(matchModelWithPlayers.getCenters());
        playersFragmentCE.setType(5);
        playersFragmentCE.setMin(getTeamSetting().getMIN_CENTER());
        playersFragmentCE.setMax(getTeamSetting().getMAX_CENTER());
        playersFragmentCE.setUpdateSelectedPlayer(updateSelectedPlayer);
        adapter.addFragment(playersFragmentCE, "C (0)");

        view_pager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, which createTabs needs before it
        // can attach custom views.
        create_team_tabs.setupWithViewPager(view_pager);
        createTabs();

        // Only the visible page is sorted here; the other pages are updated through
        // refreshOtherFragmentData and performFilterOnOtherFragment.
        int currentPosition = view_pager.getCurrentItem();
        PlayersFragment currentFragment = ((PlayersFragment) adapter.getItem(currentPosition));
        currentFragment.performDefaultSort();

    }

    /**
     * Maps a page type to its counter; any type outside 1 to 5 returns 0.
     */
    public int getPlayerCount(int playerType) {
        if (playerType == 1) {
            return totalSelectedWckitKeeper;
        } else if (playerType == 2) {
            return totalSelectedBetsman;
        } else if (playerType == 3) {
            return totalSelectedAllrounder;
        } else if (playerType == 4) {
            return totalSelectedBowler;
        } else if (playerType == 5) {
            return totalSelectedCenter;
        }
        return 0;
    }

    /**
     * Pops the most recently added player from the ordered list and passes it to the visible
     * page's onPlayerSelected; the other pages only redraw their adapters. Does nothing when the
     * list is empty, and any exception is caught and ignored.
     */
    private void removeLastAddedPlayer() {
        try {
            PlayerModel playerModel;
            if (allSelectedPlayersIds.size() > 0) {
                // The tail of the list is the newest pick; after choosing A, B and C in that
                // order, this takes C.
                playerModel = allSelectedPlayersIds.get(allSelectedPlayersIds.size() - 1);
                allSelectedPlayersIds.remove(allSelectedPlayersIds.size() - 1);
            } else {
                return;
            }

            // The adapter is walked by index so the visible page can be told apart from the
            // others.
            int currentPosition = view_pager.getCurrentItem();
            for (int i = 0; i < adapter.getCount(); i++) {
                AppBaseFragment fragment = adapter.getItem(i);
                if (fragment != null && fragment instanceof PlayersFragment) {
                    if (i == currentPosition) {
                        ((PlayersFragment) fragment).onPlayerSelected(playerModel);
                    } else {
                        ((PlayersFragment) fragment).adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Keeps the list free of duplicates by equality, so adding a player already present leaves its
     * position unchanged.
     */
    private void addPlayerId(PlayerModel playerModel) {
        if (!allSelectedPlayersIds.contains(playerModel)) {
            allSelectedPlayersIds.add(playerModel);
        }
    }

    /**
     * Zeroes every total and recounts from the selected flags over all five lists, so totals never
     * depend on earlier values. Example: selected players with credits 8.5, 9 and 7.5, two of them
     * on team1, give 25 points, 2 for team 1 and 1 for team 2. Returns early before the players
     * response.
     */
    private void calculateData() {
        if (matchModelWithPlayers == null) return;

        totalSelectedPlayerPoints = 0f;
        totalSelectedWckitKeeper = 0;
        totalSelectedBetsman = 0;
        totalSelectedAllrounder = 0;
        totalSelectedBowler = 0;
        totalSelectedCenter = 0;
        totalTeam1Players = 0;
        totalTeam2Players = 0;

        // Membership compares getTeam_id with this team's id; anything else counts for team 2.
        TeamModel team1 = matchModelWithPlayers.getTeam1();

        List<PlayerModel> arrayList = matchModelWithPlayers.getWicketkeapers();
        // Each list is iterated without a null check, so all five lists must be present in the
        // response.
        for (PlayerModel pm : arrayList) {
            if (pm.isSelected()) {
                totalSelectedWckitKeeper++;
                totalSelectedPlayerPoints = totalSelectedPlayerPoints + pm.getCredits();
                if (pm.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }

        arrayList = matchModelWithPlayers.getBatsmans();
        for (PlayerModel pm : arrayList) {
            if (pm.isSelected()) {
                totalSelectedBetsman++;
                totalSelectedPlayerPoints = totalSelectedPlayerPoints + pm.getCredits();
                if (pm.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }

        arrayList = matchModelWithPlayers.getAllrounders();
        for (PlayerModel pm : arrayList) {
            if (pm.isSelected()) {
                totalSelectedAllrounder++;
                totalSelectedPlayerPoints = totalSelectedPlayerPoints + pm.getCredits();
                if (pm.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }

        arrayList = matchModelWithPlayers.getBowlers();
        for (PlayerModel pm : arrayList) {
            if (pm.isSelected()) {
                totalSelectedBowler++;
                totalSelectedPlayerPoints = totalSelectedPlayerPoints + pm.getCredits();
                if (pm.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }

        arrayList = matchModelWithPlayers.getCenters();
        for (PlayerModel pm : arrayList) {
            if (pm.isSelected()) {
                totalSelectedCenter++;
                totalSelectedPlayerPoints = totalSelectedPlayerPoints + pm.getCredits();
                if (pm.getTeam_id() == team1.getId()) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }
        // Pushes the fresh totals to the tabs, header and counter slots.
        updateUi();
    }

    /**
     * Sum of the five type counters, equal to the number of flagged players across all lists.
     */
    private int getTotalSelectedPlayers() {
        return (totalSelectedWckitKeeper
                + totalSelectedBetsman
                + totalSelectedAllrounder
                + totalSelectedBowler
                + totalSelectedCenter);
    }

    /**
     * Attaches a custom view to each of the five tabs with its label and current count. It must
     * run after setupWithViewPager and before updateUi, which reads these views back through
     * getCustomView.
     */
    private void createTabs() {
        if (create_team_tabs == null) return;
        // TAB 0
        TabLayout.Tab tab = create_team_tabs.getTabAt(0);
        View tabView1 = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        LinearLayout ll_tab_data_lay = tabView1.findViewById(R.id.ll_tab_data_lay);
        tabView1.setActivated(true);
        TextView tvType1 = tabView1.findViewById(R.id.tv_player_type);
        TextView tvTypeCount1 = tabView1.findViewById(R.id.tv_player_type_count);
        ImageView imageView1 = tabView1.findViewById(R.id.iv_player_type);
        // The type icon is hidden even though an image is set on it below.
        updateViewVisibitity(imageView1, View.GONE);

        tvType1.setText("PG");
        tvTypeCount1.setText("(" + totalSelectedWckitKeeper + ")");
        imageView1.setImageResource(R.drawable.ic_soccer_wicket);
        tab.setCustomView(tabView1);


        // TAB 1
        tab = create_team_tabs.getTabAt(1);
        tabView1 = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        ll_tab_data_lay = tabView1.findViewById(R.id.ll_tab_data_lay);
        tvType1 = tabView1.findViewById(R.id.tv_player_type);
        tvTypeCount1 = tabView1.findViewById(R.id.tv_player_type_count);
        imageView1 = tabView1.findViewById(R.id.iv_player_type);
        updateViewVisibitity(imageView1, View.GONE);

        tvType1.setText("SG");
        tvTypeCount1.setText("(" + totalSelectedBetsman + ")");
        imageView1.setImageResource(R.drawable.ic_soccer_bat);
        tab.setCustomView(tabView1);


        // TAB 2
        tab = create_team_tabs.getTabAt(2);
        tabView1 = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        ll_tab_data_lay = tabView1.findViewById(R.id.ll_tab_data_lay);
        tvType1 = tabView1.findViewById(R.id.tv_player_type);
        tvTypeCount1 = tabView1.findViewById(R.id.tv_player_type_count);
        imageView1 = tabView1.findViewById(R.id.iv_player_type);
        updateViewVisibitity(imageView1, View.GONE);

        tvType1.setText("SF");
        tvTypeCount1.setText("(" + totalSelectedAllrounder + ")");
        imageView1.setImageResource(R.drawable.ic_soccer_allrounder);
        tab.setCustomView(tabView1);


        // TAB 3
        tab = create_team_tabs.getTabAt(3);
        tabView1 = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        ll_tab_data_lay = tabView1.findViewById(R.id.ll_tab_data_lay);
        tvType1 = tabView1.findViewById(R.id.tv_player_type);
        tvTypeCount1 = tabView1.findViewById(R.id.tv_player_type_count);
        imageView1 = tabView1.findViewById(R.id.iv_player_type);
        updateViewVisibitity(imageView1, View.GONE);

        tvType1.setText("PF");
        tvTypeCount1.setText("(" + totalSelectedBowler + ")");
        imageView1.setImageResource(R.drawable.ic_soccer_ball);
        tab.setCustomView(tabView1);

        // TAB 4
        tab = create_team_tabs.getTabAt(4);
        tabView1 = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
        tvType1 = tabView1.findViewById(R.id.tv_player_type);
        tvTypeCount1 = tabView1.findViewById(R.id.tv_player_type_count);
        imageView1 = tabView1.findViewById(R.id.iv_player_type);


        tvType1.setText("C");
        tvTypeCount1.setText("(" + totalSelectedCenter + ")");
        tab.setCustomView(tabView1);

        ll_tab_data_lay = tabView1.findViewById(R.id.ll_tab_data_lay);

    }

    /**
     * Refreshes tab counts, header numbers, remaining credit and the Continue state from the
     * current totals. The null check covers calls made before setupViewPager; after that every tab
     * must already carry a custom view.
     */
    private void updateUi() {
        if (create_team_tabs == null) return;
        // TAB 0
        TabLayout.Tab tab = create_team_tabs.getTabAt(0);
        // getCustomView returns the view createTabs attached; only the count text changes here.
        View tabView1 = tab.getCustomView();
        TextView tvType1 = tabView1.findViewById(R.id.tv_player_type);
        TextView tvTypeCount1 = tabView1.findViewById(R.id.tv_player_type_count);
        ImageView imageView1 = tabView1.findViewById(R.id.iv_player_type);

        tvType1.setText("PG");
        tvTypeCount1.setText("(" + totalSelectedWckitKeeper + ")");


        // TAB 1
        tab = create_team_tabs.getTabAt(1);
        tabView1 = tab.getCustomView();
        tvType1 = tabView1.findViewById(R.id.tv_player_type);
        tvTypeCount1 = tabView1.findViewById(R.id.tv_player_type_count);
        imageView1 = tabView1.findViewById(R.id.iv_player_type);

        tvType1.setText("SG");
        tvTypeCount1.setText("(" + totalSelectedBetsman + ")");


        // TAB 2
        tab = create_team_tabs.getTabAt(2);
        tabView1 = tab.getCustomView();
        tvType1 = tabView1.findViewById(R.id.tv_player_type);
        tvTypeCount1 = tabView1.findViewById(R.id.tv_player_type_count);
        imageView1 = tabView1.findViewById(R.id.iv_player_type);

        tvType1.setText("SF");
        tvTypeCount1.setText("(" + totalSelectedAllrounder + ")");


        // TAB 3
        tab = create_team_tabs.getTabAt(3);
        tabView1 = tab.getCustomView();
        tvType1 = tabView1.findViewById(R.id.tv_player_type);
        tvTypeCount1 = tabView1.findViewById(R.id.tv_player_type_count);
        imageView1 = tabView1.findViewById(R.id.iv_player_type);

        tvType1.setText("PF");
        tvTypeCount1.setText("(" + totalSelectedBowler + ")");


        // TAB 4
        tab = create_team_tabs.getTabAt(4);
        tabView1 = tab.getCustomView();
        tvType1 = tabView1.findViewById(R.id.tv_player_type);
        tvTypeCount1 = tabView1.findViewById(R.id.tv_player_type_count);
        imageView1 = tabView1.findViewById(R.id.iv_player_type);

        tvType1.setText("C");
        tvTypeCount1.setText("(" + totalSelectedCenter + ")");

        /// header Data
        tv_team1players.setText(String.valueOf(totalTeam1Players));
        tv_team2players.setText(String.valueOf(totalTeam2Players));

        // Remaining credit is MAX_CREDITS minus the selected total; team settings must be loaded
        // here.
        float balancePoint = getTeamSetting().getMAX_CREDITS() - totalSelectedPlayerPoints;
        String balancePointStr = getValidDecimalFormat(balancePoint);

        // Trims the formatted number: every .00 is removed, then one trailing zero after a point
        // is dropped. Example: 100.00 becomes 100, 25.50 becomes 25.5, and 25.25 stays as it is.
        balancePointStr = balancePointStr.replaceAll("\\.00", "");
        if (balancePointStr.contains(".") && balancePointStr.endsWith("0")) {
            balancePointStr = balancePointStr.substring(0, balancePointStr.length() - 1);

        }

        // The credit cap gets the same trimming, for the max-credit label hidden in
        // initializeComponent.
        String maxPointsStr = getValidDecimalFormat(getTeamSetting().getMAX_CREDITS());
        maxPointsStr = maxPointsStr.replaceAll("\\.00", "");
        if (maxPointsStr.contains(".") && maxPointsStr.endsWith("0")) {
            maxPointsStr = maxPointsStr.substring(0, maxPointsStr.length() - 1);
        }

        tv_credit_limit.setText(balancePointStr);
        tv_max_credit.setText("/" + maxPointsStr);

        // Header shows the selected count over MAX_PLAYERS.
        tv_selected_player.setText("" + getTotalSelectedPlayers());
        tv_total_player.setText("/" + getTeamSetting().getMAX_PLAYERS());
         // Continue looks active once the count reaches MAX_PLAYERS; onClick still requires the
         // count to equal it exactly.
         if (getTotalSelectedPlayers() < getTeamSetting().getMAX_PLAYERS()) {
            tv_continue.setActivated(false);
         } else {
            tv_continue.setActivated(true);
         }

        updateCounter();
    }

    /**
     * Lights the first N of the eleven slots for N selected players, from 0 to 11. A larger count
     * matches no branch and leaves the slots as they were.
     */
    private void updateCounter() {
        int playerCount = getTotalSelectedPlayers();
        if (playerCount == 0) {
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

        } else if (playerCount == 1) {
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

        } else if (playerCount == 2) {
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

        } else if (playerCount == 3) {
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

        } else if (playerCount == 4) {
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

        } else if (playerCount == 5) {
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

        } else if (playerCount == 6) {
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

        } else if (playerCount == 7) {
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

        } else if (playerCount == 8) {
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

        } else if (playerCount == 9) {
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

        } else if (playerCount == 10) {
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

        } else if (playerCount == 11) {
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
     * Builds a new squad model from the players currently flagged selected, or null before the
     * players response. A new squad gets id 0 and an empty name. Captain, vice-captain and trump
     * carry over from the existing squad only while that player is still selected, matched by
     * player id.
     */
    private CustomerTeamModel generateLatestCustomerTeam() {
        if (matchModelWithPlayers == null) return null;
        CustomerTeamModel customerLatestTeam = new CustomerTeamModel();
        customerLatestTeam.setTeam1(matchModelWithPlayers.getTeam1());
        customerLatestTeam.setTeam2(matchModelWithPlayers.getTeam2());
        customerLatestTeam.setId(customerExistTeam != null ? customerExistTeam.getId() : 0);
        customerLatestTeam.setName(customerExistTeam != null ? customerExistTeam.getName() : "");

        // Team counts come from the last calculateData, so they match the same flags read below.
        customerLatestTeam.setTeam1Players(totalTeam1Players);
        customerLatestTeam.setTeam2Players(totalTeam2Players);

        // Roles of the existing squad; all three stay null for a new squad, so no role is carried.
        PlayerModel captionPlayerExists = null, viceCaptionPlayerExists = null,
        trumpPlayerExists = null;
        if (customerExistTeam != null) {
            captionPlayerExists = customerExistTeam.getCaptain();
            viceCaptionPlayerExists = customerExistTeam.getVise_captain();
            trumpPlayerExists = customerExistTeam.getTrump();
        }

        // Fresh lists so only the current selection is copied in; the player objects added are the
        // same instances held by matchModelWithPlayers.
        customerLatestTeam.setWicketkeapers(new ArrayList<PlayerModel>());
        customerLatestTeam.setBatsmans(new ArrayList<PlayerModel>());
        customerLatestTeam.setAllrounders(new ArrayList<PlayerModel>());
        customerLatestTeam.setBowlers(new ArrayList<PlayerModel>());
        customerLatestTeam.setCenters(new ArrayList<PlayerModel>());

        List<PlayerModel> arrayList = matchModelWithPlayers.getWicketkeapers();
        if (arrayList != null && arrayList.size() > 0) {
            for (PlayerModel pm : arrayList) {
                // Every fetched player, selected or not, is stamped with its type number here, so
                // the list it came from decides its type.
                pm.setPlayerType(1);
                if (pm.isSelected()) {
                    customerLatestTeam.getWicketkeapers().add(pm);
                    // The existing squad's own captain model is set, not pm.
                    if (captionPlayerExists != null
                            && pm.getPlayer_id().equals(captionPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setCaptain(customerExistTeam.getCaptain());
                    }
                    if (viceCaptionPlayerExists != null
                            && pm.getPlayer_id().equals(viceCaptionPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setVise_captain(customerExistTeam.getVise_captain());
                    }
                    if (trumpPlayerExists != null
                            && pm.getPlayer_id().equals(trumpPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setTrump(customerExistTeam.getTrump());
                    }

                }
            }
        }

        // Same pass for type 2; the five passes differ only in source list, type number and target
        // list.
        arrayList = matchModelWithPlayers.getBatsmans();
        if (arrayList != null && arrayList.size() > 0) {
            for (PlayerModel pm : arrayList) {
                pm.setPlayerType(2);
                if (pm.isSelected()) {
                    customerLatestTeam.getBatsmans().add(pm);
                    if (captionPlayerExists != null
                            && pm.getPlayer_id().equals(captionPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setCaptain(customerExistTeam.getCaptain());
                    }
                    if (viceCaptionPlayerExists != null
                            && pm.getPlayer_id().equals(viceCaptionPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setVise_captain(customerExistTeam.getVise_captain());
                    }
                    if (trumpPlayerExists != null
                            && pm.getPlayer_id().equals(trumpPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setTrump(customerExistTeam.getTrump());
                    }
                }
            }
        }

        arrayList = matchModelWithPlayers.getAllrounders();
        if (arrayList != null && arrayList.size() > 0) {
            for (PlayerModel pm : arrayList) {
                pm.setPlayerType(3);
                if (pm.isSelected()) {
                    customerLatestTeam.getAllrounders().add(pm);
                    if (captionPlayerExists != null
                            && pm.getPlayer_id().equals(captionPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setCaptain(customerExistTeam.getCaptain());
                    }
                    if (viceCaptionPlayerExists != null
                            && pm.getPlayer_id().equals(viceCaptionPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setVise_captain(customerExistTeam.getVise_captain());
                    }
                    if (trumpPlayerExists != null
                            && pm.getPlayer_id().equals(trumpPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setTrump(customerExistTeam.getTrump());
                    }
                }
            }
        }

        arrayList = matchModelWithPlayers.getBowlers();
        if (arrayList != null && arrayList.size() > 0) {
            for (PlayerModel pm : arrayList) {
                pm.setPlayerType(4);
                if (pm.isSelected()) {
                    customerLatestTeam.getBowlers().add(pm);
                    if (captionPlayerExists != null
                            && pm.getPlayer_id().equals(captionPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setCaptain(customerExistTeam.getCaptain());
                    }
                    if (viceCaptionPlayerExists != null
                            && pm.getPlayer_id().equals(viceCaptionPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setVise_captain(customerExistTeam.getVise_captain());
                    }
                    if (trumpPlayerExists != null
                            && pm.getPlayer_id().equals(trumpPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setTrump(customerExistTeam.getTrump());
                    }
                }
            }
        }

        arrayList = matchModelWithPlayers.getCenters();
        if (arrayList != null && arrayList.size() > 0) {
            for (PlayerModel pm : arrayList) {
                pm.setPlayerType(5);
                if (pm.isSelected()) {
                    customerLatestTeam.getCenters().add(pm);
                    if (captionPlayerExists != null
                            && pm.getPlayer_id().equals(captionPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setCaptain(customerExistTeam.getCaptain());
                    }
                    if (viceCaptionPlayerExists != null
                            && pm.getPlayer_id().equals(viceCaptionPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setVise_captain(customerExistTeam.getVise_captain());
                    }
                    if (trumpPlayerExists != null
                            && pm.getPlayer_id().equals(trumpPlayerExists.getPlayer_id())) {
                        customerLatestTeam.setTrump(customerExistTeam.getTrump());
                    }
                }
            }
        }
        return customerLatestTeam;
    }

    /**
     * Handles the preview, Continue and remove-last clicks registered in initializeComponent.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_preview_team) {
            openTeamPreviewDialog();

        } else if (id == R.id.tv_continue) {
            // Without team settings the players have not loaded, so Continue stops with a message.
            if (getTeamSetting() == null) {
                showErrorMsg("Something went wrong.");
                return;
            }
            // Continue needs exactly MAX_PLAYERS selected; otherwise the shortfall is shown, so
            // with 8 required and 6 chosen the message asks for 2 more.
            if (getTotalSelectedPlayers() == getTeamSetting().getMAX_PLAYERS()) {
                CustomerTeamModel customerLatestTeam = generateLatestCustomerTeam();
                if (customerLatestTeam == null) return;
                // Same keys as the incoming extras, with DATA replaced by the edited squad as
                // JSON, so the next screen reads them the way this one does.
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(customerLatestTeam));
                bundle.putLong("DATA1", getCustomerTeamId());
                bundle.putLong("DATA2", getMatchContestId());
                bundle.putString("DATA4", getEntryFeeSuggestString());
                bundle.putString("DATA5", getEntryFee());
                bundle.putString("DATA6", getMaxEntryFee());
                bundle.putString("DATA7", getMultiplier());
                bundle.putString("DATA8", getMoreEntryFree());
                goToChooseCaptionActivity(bundle);
            } else {
                showErrorMsg(String.format("Pick %s more players to complete your team", (getTeamSetting().getMAX_PLAYERS() - getTotalSelectedPlayers())));
            }
        } else if (id == R.id.removeLastPlayer) {
            removeLastAddedPlayer();
        }
    }

    /**
     * Request code 103 is the one onActivityResult waits for.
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
     * Previews the current selection without needing a full squad. The title appends T and the
     * squad name in brackets: team name Alpha and squad name 2 give Alpha (T2), and a new squad's
     * empty name gives Alpha (T).
     */
    private void openTeamPreviewDialog() {
        CustomerTeamModel customerLatestTeam = generateLatestCustomerTeam();
        if (customerLatestTeam == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("DATA3", getUserModel().getTeam_name() + " (T" + customerLatestTeam.getName() + ")");
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(bundle);
        dialog.setCustomerTeamModel(customerLatestTeam);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Shows the progress bar and requests the match's players with this activity as the callback;
     * with no selected match nothing is sent and the pages are never built.
     */
    private void getMatchPlayers() {
        if (getMatchModel() != null) {
            displayProgressBar(false);
            getWebRequestHelper().getMatchPlayers(
                    getMatchModel().getMatch_id(),
                    this);
        }
    }

    /**
     * Dismisses the progress bar before the base class sees the response.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // 401 and 412 responses are left to the base activity
        if (webRequest.getResponseCode() == 401) {
        } else if (webRequest.getResponseCode() == 412) {
        } else {
            // Request id 9 goes to the players handler; other ids are ignored here.
            switch (webRequest.getWebRequestId()) {
                case 9:
                    handleMatchPlayersResponse(webRequest);
                    break;
            }
        }
    }

    /**
     * A null body is ignored. The data is stored before the finishing check, but views are only
     * touched while the activity is not finishing.
     */
    private void handleMatchPlayersResponse(WebRequest webRequest) {
        MatchPlayersResponseModel responsePojo = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
        if (responsePojo == null) return;
        if (!responsePojo.isError()) {
            matchModelWithPlayers = responsePojo.getData();
            if (isFinishing()) {
                return;
            }
            // Restores the selection and builds the pages from the new data.
            setupData();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * Timer callback while resumed; skipped once the activity is finishing.
     */
    @Override
    public void onMatchTimeUpdate() {
        if (isFinishing()) {
            return;
        }
        setMatchData();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_team_new;
    }

    /**
     * An OK result for request 103 is passed unchanged to this activity's caller and the activity
     * closes, so this screen does not remain after the next step succeeds.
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
     * Calls onPageSelected on each page except the visible one; the loop bound assumes exactly the
     * five pages built in setupViewPager.
     */
    public void refreshOtherFragmentData() {
        int currentPosition = view_pager.getCurrentItem();
        for (int i = 0; i < 5; i++) {
            if (currentPosition != i) {
                adapter.getItem(i).onPageSelected();
            }
        }
    }

    /**
     * Stores the sort choice and applies it to the pages other than the visible one, which this
     * method leaves untouched.
     */
    public void performFilterOnOtherFragment(int sortBy, int sortType) {
        currentSortBy = sortBy;
        currentSortType = sortType;
        int currentPosition = view_pager.getCurrentItem();
        for (int i = 0; i < 5; i++) {
            if (currentPosition != i) {
                ((PlayersFragment) adapter.getItem(i)).perFormFilter(sortBy, sortType);
            }
        }
    }
}
