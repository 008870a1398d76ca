/*
 * Builds a cricket team from a match's player lists and passes it to the captain screen.
 * initializeComponent binds the views, shows the match clock and asks the server for the match's
 * players. When response 9 arrives, setupData marks a saved team's players as selected, fills the
 * header and builds one PlayersFragment page per role. The pages read the running totals through
 * the shared updateSelectedPlayer callback and report changed players through it; calculateData
 * then recounts the totals from the players' selected flags and updateUi redraws the counters. The
 * activity listens to the match timer only between onResume and onPause, and it closes with the
 * captain screen's result when that screen saves the team.
 */
package com.app.ui.main.cricket.myteam.createteam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.app.ui.main.cricket.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the eleven players of a cricket team, one tab per role (wicket-keepers, batsmen,
 * all-rounders, bowlers) under the match's team settings, then hands the team on to the captain
 * screen. DATA holds a team to edit (DATA1 its id) or clone; DATA2 to DATA8 are passed through.
 */
public class CreateTeamActivity extends AppBaseActivity implements MatchTimerListener {

    /**
     * The tabs' short names, in the role order 1 to 4 that the team settings number them.
     */
    private static final String[] ROLE_CODES = {"WK", "BAT", "AR", "BOWL"};
    /**
     * Drawables in the same role order as ROLE_CODES, so index type - 1 picks a role's icon.
     */
    private static final int[] ROLE_ICONS = {R.drawable.ic_cricket_wkt, R.drawable.ic_cricket_bat,
            R.drawable.ic_cricket_allrounder, R.drawable.ic_cricket_ball};

    ToolbarFragment toolbarFragment;
    LinearLayout ll_match_toss;
    TextView tv_timer_time;
    private ImageView iv_team_one1, iv_team_two1;
    private TextView tv_team1_name, tv_team2_name, teamOneTv, teamTwoTv;
    private TextView tv_credit_limit, tv_max_credit;
    private TextView tv_team1players, tv_team2players;
    private TextView tv_max_player_in_a_team;
    private TextView tv_selected_player, tv_total_player;
    TextView tv_toss_status;

    TabLayout create_team_tabs;
    ViewPager view_pager;
    ViewPagerAdapter adapter;
    /**
     * One pip per team slot, fixed at 11 whatever MAX_PLAYERS the settings give; updateUi lights
     * them from the left.
     */
    TextView[] tv_player_counts = new TextView[11];
    TextView tv_preview_team, tv_continue, removeLastPlayer;
    CustomerTeamModel customerExistTeam;
    /**
     * The server's match with its player lists and team settings; null until response 9 arrives,
     * so the methods that read it either return early or run only after the load.
     */
    MatchModel matchModelWithPlayers;

    /**
     * Sum of the credits of the selected players, rebuilt from scratch by calculateData.
     */
    public float totalSelectedPlayerPoints = 0f;
    /**
     * Selected counts per role, at index type - 1 for roles 1 to 4; calculateData swaps in a new
     * array on each recount.
     */
    int[] totalSelectedByType = new int[4];
    /**
     * Selected players from each side; a selected player whose team id is not team 1's is counted
     * for team 2.
     */
    public int totalTeam1Players = 0, totalTeam2Players = 0;
    /**
     * The sort last chosen on any page, stored by performFilterOnOtherFragment; -1 until a page
     * reports a sort.
     */
    public int currentSortBy = -1, currentSortType = 0;

    /**
     * The selected players in the order they were picked, so the last pick can be undone.
     */
    private ArrayList<PlayerModel> allSelectedPlayersIds = new ArrayList<>();

    /**
     * One instance is shared by all four pages: they read the running totals and settings through
     * it and report a changed player, which keeps allSelectedPlayersIds in pick order and triggers
     * a full recount.
     */
    PlayersFragment.UpdateSelectedPlayer updateSelectedPlayer = new PlayersFragment.UpdateSelectedPlayer() {
        @Override
        public int getTotalTeam1Players() {
            return totalTeam1Players;
        }

        @Override
        public int getTotalTeam2Players() {
            return totalTeam2Players;
        }

        @Override
        public int getPlayerCountByType(int playerType) {
            return getPlayerCount(playerType);
        }

        @Override
        public float getSelectedPlayerTotalPoints() {
            return totalSelectedPlayerPoints;
        }

        @Override
        public void updatePlayer(PlayerModel playerModel) {
            // A player reported as selected again is not listed twice, because addPlayerId skips
            // one already present.
            if (playerModel.isSelected()) {
                addPlayerId(playerModel);
            } else {
                allSelectedPlayersIds.remove(playerModel);
            }
            // The totals are rebuilt from every list rather than adjusted by one, so they match
            // the flags whichever path changed them.
            calculateData();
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
            // Fails if called before the players load; in the code shown, pages receive this
            // callback only in setupViewPager, which runs after the load.
            return matchModelWithPlayers.getTeam1();
        }

        @Override
        public TeamModel getTeam2() {
            return matchModelWithPlayers.getTeam2();
        }
    };

    /**
     * Rebuilds the team passed in DATA as JSON; null when there are no extras or no valid string,
     * and then the screen creates a new team.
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

    public long getCustomerTeamId() {
        // -1 when the extras or DATA1 are missing; updateTitle treats -1 with a team present as a
        // clone.
        return getIntent().getExtras() == null ? -1 : getIntent().getExtras().getLong("DATA1", -1);
    }

    public long getMatchContestId() {
        return getIntent().getExtras() == null ? -1 : getIntent().getExtras().getLong("DATA2", -1);
    }

    private String getExtra(String key) {
        // Returns "" rather than null for an absent key, so onClick puts a string for each
        // passed-through key.
        return getIntent().getExtras() == null ? "" : getIntent().getExtras().getString(key, "");
    }

    public MatchModel getMatchModel() {
        // The match chosen elsewhere in the app; only its id and clock are used here, while the
        // players come from matchModelWithPlayers.
        return MyApplication.getInstance().getSelectedMatch();
    }

    public TeamSettingModel getTeamSetting() {
        // Null until the players load, so callers that run earlier must check it.
        return matchModelWithPlayers == null ? null : matchModelWithPlayers.getTeam_settings();
    }

    /**
     * The match's players of a role (1 to 4); null before the players are loaded.
     */
    private List<PlayerModel> getPlayersOfType(int type) {
        if (matchModelWithPlayers == null) return null;
        switch (type) {
            case 1:
                return matchModelWithPlayers.getWicketkeapers();
            case 2:
                return matchModelWithPlayers.getBatsmans();
            case 3:
                return matchModelWithPlayers.getAllrounders();
            case 4:
                return matchModelWithPlayers.getBowlers();
        }
        return null;
    }

    @Override
    public void onResume() {
        // The timer listener is added here and removed in onPause, so onMatchTimeUpdate runs only
        // while the screen is in front.
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the discard popup decides.
        showDiscardTeamPopup();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Read before updateTitle, which picks the title from it.
        customerExistTeam = getCustomerTeam();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // toolbarFragment is set only when the container holds a fragment.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        // Ids in pip order, so tv_player_counts[0] is the pip that lights for the first pick.
        int[] countIds = {R.id.tv_player_count1, R.id.tv_player_count2, R.id.tv_player_count3,
                R.id.tv_player_count4, R.id.tv_player_count5, R.id.tv_player_count6, R.id.tv_player_count7,
                R.id.tv_player_count8, R.id.tv_player_count9, R.id.tv_player_count10, R.id.tv_player_count11};
        for (int i = 0; i < countIds.length; i++) {
            tv_player_counts[i] = findViewById(countIds[i]);
        }
        TextView tv_info = findViewById(R.id.tv_info);
        tv_info.setSelected(true);

        ll_match_toss = findViewById(R.id.ll_match_toss);
        tv_toss_status = findViewById(R.id.tv_toss_status);
        // The toss bar and the top block start hidden; setHeaderData shows the toss bar when the
        // match has a toss message.
        updateViewVisibitity(ll_match_toss, View.GONE);
        updateViewVisibitity(findViewById(R.id.rl_top), View.GONE);

        tv_max_player_in_a_team = findViewById(R.id.tv_max_player_in_a_team);
        tv_selected_player = findViewById(R.id.tv_selected_player);
        tv_total_player = findViewById(R.id.tv_total_player);
        tv_team1_name = findViewById(R.id.tv_team1_name);
        teamOneTv = findViewById(R.id.teamOneTv);
        tv_team1players = findViewById(R.id.tv_team1players);
        tv_team2players = findViewById(R.id.tv_team2players);
        tv_team2_name = findViewById(R.id.tv_team2_name);
        teamTwoTv = findViewById(R.id.teamTwoTv);
        tv_credit_limit = findViewById(R.id.tv_credit_limit);
        tv_max_credit = findViewById(R.id.tv_max_credit);
        iv_team_one1 = findViewById(R.id.iv_team_one1);
        iv_team_two1 = findViewById(R.id.iv_team_two1);
        // The max-credits label starts hidden, though updateUi still fills its text.
        updateViewVisibitity(tv_max_credit, View.GONE);

        tv_preview_team = findViewById(R.id.tv_preview_team);
        tv_continue = findViewById(R.id.tv_continue);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        removeLastPlayer = findViewById(R.id.removeLastPlayer);

        tv_preview_team.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        removeLastPlayer.setOnClickListener(this);

        // Order matters: the title first, then the match clock, which replaces that title when a
        // match is selected, then the player request, whose answer arrives later and runs
        // setupData.
        updateTitle();
        setMatchData();
        getMatchPlayers();
        setMargin();
    }

    /**
     * Every pip but the first, and the remove button, get a 20px gap on their left.
     */
    private void setMargin() {
        // The loop runs one step past the pips: the last pass, with i equal to the array length,
        // styles removeLastPlayer, so 11 pips give 12 passes.
        for (int i = 0; i <= tv_player_counts.length; i++) {
            View view = i < tv_player_counts.length ? tv_player_counts[i] : removeLastPlayer;
            // The cast holds only while these views sit directly in a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(i == 0 ? 0 : 20, 4, 0, 4);
            view.setLayoutParams(params);
        }
    }

    /**
     * No team in the intent creates a team; a team without an id (-1) is a clone, one with an id
     * an update.
     */
    private void updateTitle() {
        if (customerExistTeam == null) {
            toolbarFragment.setLeftTitle("Create Your Team");
        } else if (getCustomerTeamId() == -1) {
            toolbarFragment.setLeftTitle("Clone Your Team");
        } else {
            toolbarFragment.setLeftTitle("Update Your Team");
        }
        // When a match is selected, setMatchData runs right after, hides this left title and shows
        // the countdown in the centre.
        toolbarFragment.setCenterVisibility(View.GONE);
        toolbarFragment.setLeftVisibility(View.VISIBLE);
    }

    private void setMatchData() {
        // Without a selected match, the title from updateTitle stays shown.
        if (getMatchModel() == null) return;
        toolbarFragment.setCenterTitle(getMatchModel().getRemainTimeText() + " Left");
        toolbarFragment.setCenterVisibility(View.VISIBLE);
        toolbarFragment.setLeftVisibility(View.GONE);
        tv_timer_time.setText(getMatchModel().getRemainTimeText());
        // This is checked on every timer tick, so the expiry dialog can appear while the user is
        // still picking.
        if (getMatchModel().isMatchTimeExpire()) {
            showMatchExpireDialog();
        }
    }

    private void setupData() {
        if (matchModelWithPlayers == null) return;
        if (customerExistTeam != null) {
            // The saved team's players are found in the freshly loaded lists by player id.
            List<List<PlayerModel>> existing = new ArrayList<>();
            existing.add(customerExistTeam.getWicketkeapers());
            existing.add(customerExistTeam.getBatsmans());
            existing.add(customerExistTeam.getAllrounders());
            existing.add(customerExistTeam.getBowlers());
            // Role number type reads the saved list at index type - 1, matching the order the
            // lists were added above.
            for (int type = 1; type <= 4; type++) {
                List<PlayerModel> currentPlayers = getPlayersOfType(type);
                if (currentPlayers == null) continue;
                for (PlayerModel playerModel : currentPlayers) {
                    if (existing.get(type - 1).contains(playerModel)) {
                        playerModel.setSelected(true);
                        addPlayerId(playerModel);
                    }
                }
            }
            // Recounting is needed only here because only this branch changes flags; for a new
            // team every count is already zero.
            calculateData();
        }
        // Header, pages and counters in this order, since updateUi does nothing until
        // setupViewPager has built create_team_tabs.
        setHeaderData();
        setupViewPager();
        updateUi();
    }

    private void setHeaderData() {
        TeamModel team1 = matchModelWithPlayers.getTeam1();
        TeamModel team2 = matchModelWithPlayers.getTeam2();
        tv_team1_name.setText(team1.getName(1));
        teamOneTv.setText(team1.getName(1));
        loadImage(this, iv_team_one1, null, team1.getImage(), R.drawable.no_image);
        tv_team2_name.setText(team2.getName(1));
        teamTwoTv.setText(team2.getName(1));
        loadImage(this, iv_team_two1, null, team2.getImage(), R.drawable.no_image);

        // With a limit of 7 this shows "Max 7 players from a team".
        tv_max_player_in_a_team.setText(String.format("Max %s players from a team", getTeamSetting().getMAX_PLAYERS_PER_TEAM()));

        MatchModel matchModel = getMatchModel();
        // The toss message, when there is one, takes the place of the per-team limit.
        if (matchModel != null && isValidString(matchModel.getToss_message())) {
            updateViewVisibitity(ll_match_toss, View.VISIBLE);
            tv_toss_status.setText(matchModel.getToss_message());
        } else {
            // The per-team limit label is made visible only in this branch.
            updateViewVisibitity(tv_max_player_in_a_team, View.VISIBLE);
            updateViewVisibitity(ll_match_toss, View.GONE);
        }
    }

    private void setupViewPager() {
        create_team_tabs = findViewById(R.id.create_team_tabs);
        view_pager = findViewById(R.id.view_pager);
        adapter = new ViewPagerAdapter(getFm());
        TeamSettingModel setting = getTeamSetting();
        // Maximums in role order, read with type - 1 like ROLE_CODES.
        int[] maxByType = {setting.getMAX_WICKETKEEPER(), setting.getMAX_BATSMAN(),
                setting.getMAX_ALLROUNDER(), setting.getMAX_BOWLER()};
        for (int type = 1; type <= 4; type++) {
            PlayersFragment playersFragment = new PlayersFragment();
            playersFragment.setPlayersList(getPlayersOfType(type));
            playersFragment.setType(type);
            playersFragment.setMin(setting.getMinPlayer(type));
            playersFragment.setMax(maxByType[type - 1]);
            playersFragment.setUpdateSelectedPlayer(updateSelectedPlayer);
            // Tab titles such as "WK (0)"; createTabs then replaces each tab's view, and updateUi
            // writes the live count into it.
            adapter.addFragment(playersFragment, ROLE_CODES[type - 1] + " (0)");
        }
        view_pager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, so getTabAt in createTabs finds all
        // four tabs.
        create_team_tabs.setupWithViewPager(view_pager);
        createTabs();

        // Only the page shown at start sorts itself; it hands the sort on to the others.
        ((PlayersFragment) adapter.getItem(view_pager.getCurrentItem())).performDefaultSort();
    }

    /**
     * Selected players of a role (1 to 4); 0 for any other type.
     */
    public int getPlayerCount(int playerType) {
        // Role 2, for example, reads totalSelectedByType[1].
        if (playerType >= 1 && playerType <= 4) {
            return totalSelectedByType[playerType - 1];
        }
        return 0;
    }

    private void removeLastAddedPlayer() {
        // There is nothing to undo, or the pages have not been built yet.
        if (allSelectedPlayersIds.isEmpty() || adapter == null) {
            return;
        }
        // Popped before the page is told, so its updatePlayer callback finds it already gone.
        PlayerModel playerModel = allSelectedPlayersIds.remove(allSelectedPlayersIds.size() - 1);
        int currentPosition = view_pager.getCurrentItem();
        // The page on screen receives the popped player whatever its role, while the other pages
        // only redraw their rows.
        for (int i = 0; i < adapter.getCount(); i++) {
            PlayersFragment fragment = (PlayersFragment) adapter.getItem(i);
            if (i == currentPosition) {
                fragment.onPlayerSelected(playerModel);
            } else if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    private void addPlayerId(PlayerModel playerModel) {
        // Relies on PlayerModel.equals; keeping each player once means an undo pops that player
        // only once.
        if (!allSelectedPlayersIds.contains(playerModel)) {
            allSelectedPlayersIds.add(playerModel);
        }
    }

    /**
     * Recounts the selection from each player's selected flag: per role, per side and credits.
     */
    private void calculateData() {
        // Example: a WK with 9.0 credits and a BAT with 8.5 from team 1, plus a BOWL with 8.0 from
        // team 2, give counts {1,1,0,1}, 25.5 points, and team totals 2 and 1.
        if (matchModelWithPlayers == null) return;
        totalSelectedPlayerPoints = 0f;
        totalSelectedByType = new int[4];
        totalTeam1Players = 0;
        totalTeam2Players = 0;
        TeamModel team1 = matchModelWithPlayers.getTeam1();
        for (int type = 1; type <= 4; type++) {
            List<PlayerModel> players = getPlayersOfType(type);
            if (players == null) continue;
            for (PlayerModel pm : players) {
                if (pm.isSelected()) {
                    totalSelectedByType[type - 1]++;
                    totalSelectedPlayerPoints = totalSelectedPlayerPoints + pm.getCredits();
                    if (pm.getTeam_id() == team1.getId()) {
                        totalTeam1Players++;
                    } else {
                        totalTeam2Players++;
                    }
                }
            }
        }
        updateUi();
    }

    private int getTotalSelectedPlayers() {
        // Counts {1,4,2,4}, for example, sum to 11.
        int total = 0;
        for (int count : totalSelectedByType) {
            total += count;
        }
        return total;
    }

    private void createTabs() {
        for (int i = 0; i < ROLE_CODES.length; i++) {
            TabLayout.Tab tab = create_team_tabs.getTabAt(i);
            View tabView = LayoutInflater.from(this).inflate(R.layout.include_create_team_tab, null);
            // The first tab starts highlighted, matching page 0, which is shown first.
            tabView.setActivated(i == 0);
            ImageView imageView = tabView.findViewById(R.id.iv_player_type);
            imageView.setImageResource(ROLE_ICONS[i]);
            // The role icon is set but kept hidden.
            updateViewVisibitity(imageView, View.GONE);
            tab.setCustomView(tabView);
        }
    }

    private void updateUi() {
        // The tabs exist only once the players are loaded.
        if (create_team_tabs == null) return;
        for (int i = 0; i < ROLE_CODES.length; i++) {
            // Works on the custom views from createTabs; the count reads like "(4)".
            View tabView = create_team_tabs.getTabAt(i).getCustomView();
            ((TextView) tabView.findViewById(R.id.tv_player_type)).setText(ROLE_CODES[i]);
            ((TextView) tabView.findViewById(R.id.tv_player_type_count)).setText("(" + totalSelectedByType[i] + ")");
        }
        tv_team1players.setText(String.valueOf(totalTeam1Players));
        tv_team2players.setText(String.valueOf(totalTeam2Players));

        // Credits left, with trailing zeros dropped: 100.00 shows as 100, 8.50 as 8.5.
        float balancePoint = getTeamSetting().getMAX_CREDITS() - totalSelectedPlayerPoints;
        // Example: MAX_CREDITS 100 with 25.5 spent leaves 74.5 shown.
        tv_credit_limit.setText(trimDecimals(getValidDecimalFormat(balancePoint)));
        tv_max_credit.setText("/" + trimDecimals(getValidDecimalFormat(getTeamSetting().getMAX_CREDITS())));

        tv_selected_player.setText("" + getTotalSelectedPlayers());
        tv_total_player.setText("/" + getTeamSetting().getMAX_PLAYERS());
        // Continue looks active at MAX_PLAYERS or more, while onClick accepts exactly MAX_PLAYERS.
        tv_continue.setActivated(getTotalSelectedPlayers() >= getTeamSetting().getMAX_PLAYERS());

        // The first N pips light up for N selected players.
        int playerCount = getTotalSelectedPlayers();
        for (int i = 0; i < tv_player_counts.length; i++) {
            // With 5 selected, pips 0 to 4 light; with more than 11, every pip lights.
            tv_player_counts[i].setActivated(i < playerCount);
        }
    }

    private String trimDecimals(String value) {
        // Removes every ".00", then at most one trailing zero after a point: "12.30" becomes
        // "12.3", while "12.35" stays unchanged.
        value = value.replaceAll("\\.00", "");
        if (value.contains(".") && value.endsWith("0")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * The team as picked so far: the match's sides, the selected players of each role (stamped
     * with their role number) and, from the team being edited, its id, name and those of its
     * captain, vice-captain and trump player who are still picked.
     */
    private CustomerTeamModel generateLatestCustomerTeam() {
        if (matchModelWithPlayers == null) return null;
        CustomerTeamModel customerLatestTeam = new CustomerTeamModel();
        customerLatestTeam.setTeam1(matchModelWithPlayers.getTeam1());
        customerLatestTeam.setTeam2(matchModelWithPlayers.getTeam2());
        // A new team carries id 0 and an empty name.
        customerLatestTeam.setId(customerExistTeam != null ? customerExistTeam.getId() : 0);
        customerLatestTeam.setName(customerExistTeam != null ? customerExistTeam.getName() : "");
        customerLatestTeam.setTeam1Players(totalTeam1Players);
        customerLatestTeam.setTeam2Players(totalTeam2Players);

        PlayerModel captain = customerExistTeam != null ? customerExistTeam.getCaptain() : null;
        PlayerModel viceCaptain = customerExistTeam != null ? customerExistTeam.getVise_captain() : null;
        PlayerModel trump = customerExistTeam != null ? customerExistTeam.getTrump() : null;
        for (int type = 1; type <= 4; type++) {
            List<PlayerModel> selected = new ArrayList<>();
            List<PlayerModel> players = getPlayersOfType(type);
            if (players != null) {
                for (PlayerModel pm : players) {
                    // Every player of the role, picked or not, is stamped with its role number.
                    pm.setPlayerType(type);
                    if (!pm.isSelected()) continue;
                    selected.add(pm);
                    // The captain, vice-captain and trump carry over only if they are still
                    // picked; otherwise they stay unset on the new team.
                    if (pm.equals(captain)) customerLatestTeam.setCaptain(captain);
                    if (pm.equals(viceCaptain)) customerLatestTeam.setVise_captain(viceCaptain);
                    if (pm.equals(trump)) customerLatestTeam.setTrump(trump);
                }
            }
            // Each role's list is set even when it is empty.
            if (type == 1) customerLatestTeam.setWicketkeapers(selected);
            else if (type == 2) customerLatestTeam.setBatsmans(selected);
            else if (type == 3) customerLatestTeam.setAllrounders(selected);
            else customerLatestTeam.setBowlers(selected);
        }
        return customerLatestTeam;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_preview_team) {
            openTeamPreviewDialog();
        } else if (id == R.id.tv_continue) {
            // The settings are null before the players load.
            if (getTeamSetting() == null) {
                showErrorMsg("Something went wrong.");
                return;
            }
            // The team goes on only with exactly MAX_PLAYERS players.
            if (getTotalSelectedPlayers() == getTeamSetting().getMAX_PLAYERS()) {
                // Example: MAX_PLAYERS 11 with 8 picked shows "Pick 3 more players to complete
                // your team".
                CustomerTeamModel customerLatestTeam = generateLatestCustomerTeam();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(customerLatestTeam));
                bundle.putLong("DATA1", getCustomerTeamId());
                bundle.putLong("DATA2", getMatchContestId());
                // DATA3 is not passed on; each of these keys is copied as a string, "" when
                // absent.
                for (String key : new String[]{"DATA4", "DATA5", "DATA6", "DATA7", "DATA8"}) {
                    bundle.putString(key, getExtra(key));
                }
                goToChooseCaptionActivity(bundle);
            } else {
                showErrorMsg(String.format("Pick %s more players to complete your team", (getTeamSetting().getMAX_PLAYERS() - getTotalSelectedPlayers())));
            }
        } else if (id == R.id.removeLastPlayer) {
            removeLastAddedPlayer();
        }
    }

    private void goToChooseCaptionActivity(Bundle bundle) {
        Intent intent = new Intent(this, ChooseCaptionActivity.class);
        intent.putExtras(bundle);
        // 103: the captain screen saved the team; see onActivityResult.
        startActivityForResult(intent, 103);
        // Fades between the two screens instead of using the default transition.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void openTeamPreviewDialog() {
        CustomerTeamModel customerLatestTeam = generateLatestCustomerTeam();
        if (customerLatestTeam == null) return;
        Bundle bundle = new Bundle();
        // For a new team the name is "", so the title reads like "TeamName (T)".
        bundle.putString("DATA3", getUserModel().getTeam_name() + " (T" + customerLatestTeam.getName() + ")");
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(bundle);
        dialog.setCustomerTeamModel(customerLatestTeam);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void getMatchPlayers() {
        if (getMatchModel() != null) {
            // The progress bar is dismissed on any response, at the top of onWebRequestResponse.
            displayProgressBar(false);
            getWebRequestHelper().getMatchPlayers(getMatchModel().getMatch_id(), this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 stop here, after the base class has handled them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // 9: the match's players
        if (webRequest.getWebRequestId() == 9) {
            MatchPlayersResponseModel responsePojo = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
            // A response that arrives after the screen has started closing is dropped.
            if (responsePojo == null || isFinishing()) return;
            if (!responsePojo.isError()) {
                matchModelWithPlayers = responsePojo.getData();
                setupData();
            } else {
                showErrorMsg(responsePojo.getMessage());
            }
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        // Timer ticks can still arrive while the screen is closing.
        if (isFinishing()) {
            return;
        }
        setMatchData();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_team_new;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved team closes this screen too, handing the result to the caller.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            supportFinishAfterTransition();
        }
    }

    public void refreshOtherFragmentData() {
        // Calls onPageSelected on every page except the one shown, so those pages refresh
        // themselves.
        int currentPosition = view_pager.getCurrentItem();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (currentPosition != i) {
                adapter.getItem(i).onPageSelected();
            }
        }
    }

    /**
     * Keeps the sort that a page chose and applies it to the other pages.
     */
    public void performFilterOnOtherFragment(int sortBy, int sortType) {
        // Stored in public fields so the current choice can be read later; the shown page is
        // skipped because it already applied the sort.
        currentSortBy = sortBy;
        currentSortType = sortType;
        int currentPosition = view_pager.getCurrentItem();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each other page gets the same sortBy and sortType values that the current page
            // chose.
            if (currentPosition != i) {
                ((PlayersFragment) adapter.getItem(i)).perFormFilter(sortBy, sortType);
            }
        }
    }
}
