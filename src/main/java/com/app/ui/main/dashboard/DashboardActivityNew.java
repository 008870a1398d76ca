package com.app.ui.main.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.base.BaseFragment;
import com.app.model.GameModel;
import com.app.ui.MyApplication;
import com.utilities.DeviceScreenUtil;

import java.util.function.Supplier;

/**
 * The signed-in user's home: the sports, their matches and the user's own, the feeds and the
 * balance, one tab each. Each time it shows, it brings the signed-in user up to date from the
 * backend.
 */
public class DashboardActivityNew extends AppBaseActivity implements View.OnClickListener {

    /**
     * A sport of the switch: its game (the id that GameModel tells sports by), its name and its
     * home and "my matches" screens.
     */
    static final class Sport {
        /**
         * Must be unique across SPORTS, because getCurrentSport returns the first entry with a
         * matching id.
         */
        final long gameId;
        final String name;
        /**
         * Each call builds a new fragment, so every tab or sport change shows a fresh screen.
         */
        final Supplier<BaseFragment> home;
        final Supplier<BaseFragment> myMatches;

        Sport(long gameId, String name, Supplier<BaseFragment> home, Supplier<BaseFragment> myMatches) {
            this.gameId = gameId;
            this.name = name;
            this.home = home;
            this.myMatches = myMatches;
        }
    }

    /**
     * The sports that the switch offers, the first one shown at start; adding a sport is one line.
     */
    static final Sport[] SPORTS = {
            new Sport(3, "Basketball", com.app.ui.main.basketball.dashboard.homenew.HomeFragment::new,
                    com.app.ui.main.basketball.dashboard.mymatches.MyMatchesFragment::new),
            new Sport(2, "Soccer", com.app.ui.main.soccer.dashboard.homenew.HomeFragment::new,
                    com.app.ui.main.soccer.dashboard.mymatches.MyMatchesFragment::new),
            new Sport(1, "Kabaddi", com.app.ui.main.kabaddi.dashboard.homenew.HomeFragment::new,
                    com.app.ui.main.kabaddi.dashboard.mymatches.MyMatchesFragment::new),
            new Sport(5, "Handball", com.app.ui.main.handball.dashboard.homenew.HomeFragment::new,
                    com.app.ui.main.handball.dashboard.mymatches.MyMatchesFragment::new),
            new Sport(6, "Hockey", com.app.ui.main.hockey.dashboard.homenew.HomeFragment::new,
                    com.app.ui.main.hockey.dashboard.mymatches.MyMatchesFragment::new),
            new Sport(4, "Baseball", com.app.ui.main.baseball.dashboard.homenew.HomeFragment::new,
                    com.app.ui.main.baseball.dashboard.mymatches.MyMatchesFragment::new),
            new Sport(0, "Cricket", com.app.ui.main.cricket.dashboard.homenew.HomeFragment::new,
                    com.app.ui.main.cricket.dashboard.mymatches.MyMatchesFragment::new),
    };

    LinearLayout ll_sports;
    View view_ground;
    /**
     * -1 means no margin has been applied yet; a real request of -1 dp would therefore be ignored.
     */
    private float prevMargin = -1;
    /**
     * Whether the current tab is "my matches" (else home), so that a sport switch keeps it.
     */
    private boolean showingMyMatches;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dashboard_new;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return R.id.rl_fragment_container;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        findViewById(R.id.tv_home).setOnClickListener(this);
        findViewById(R.id.tv_my_matches).setOnClickListener(this);
        findViewById(R.id.tv_feeds).setOnClickListener(this);
        findViewById(R.id.tv_my_balance).setOnClickListener(this);
        view_ground = findViewById(R.id.view_ground);
        // Must run before addHomeFragment, which returns without showing anything when no current
        // game matches SPORTS.
        setupSportSwitch();
        addHomeFragment();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_home:
                addHomeFragment();
                break;
            case R.id.tv_my_matches:
                addMyContestFragment();
                break;
            case R.id.tv_feeds:
                addFeedsFragment();
                break;
            case R.id.tv_my_balance:
                addMyBalanceFragment();
                break;
        }
    }

    /**
     * One tab per sport; picking one makes it the current game and shows its screen.
     */
    private void setupSportSwitch() {
        ll_sports = findViewById(R.id.ll_sports);
        for (final Sport sport : SPORTS) {
            // Tabs are added in SPORTS order, and updateSportTabs relies on child i being
            // SPORTS[i], so ll_sports must hold nothing else.
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_sport_tab, ll_sports, false);
            tab.setText(sport.name);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSport(sport);
                }
            });
            ll_sports.addView(tab);
        }
        // A game chosen earlier is kept; the first sport is set only when there is no current game
        // or it has no entry here.
        if (getCurrentSport() == null) {
            MyApplication.getInstance().setCurrentGame(gameOf(SPORTS[0]));
        }
    }

    private static GameModel gameOf(Sport sport) {
        // The model carries only the id and name, which is all getCurrentSport compares.
        GameModel gameModel = new GameModel();
        gameModel.setId(sport.gameId);
        gameModel.setName(sport.name);
        return gameModel;
    }

    /**
     * The switch's entry of the current game; null when the game has no screens here.
     */
    private Sport getCurrentSport() {
        GameModel game = MyApplication.getInstance().getCurrentGame();
        if (game != null) {
            for (Sport sport : SPORTS) {
                if (sport.gameId == game.getId()) {
                    return sport;
                }
            }
        }
        return null;
    }

    public void selectSport(Sport sport) {
        MyApplication.getInstance().setCurrentGame(gameOf(sport));
        // Keeps the current tab type; after feeds or balance this is whichever of home or my
        // matches was shown last.
        if (showingMyMatches) {
            addMyContestFragment();
        } else {
            addHomeFragment();
        }
    }

    private void updateSportTabs() {
        Sport current = getCurrentSport();
        for (int i = 0; i < ll_sports.getChildCount(); i++) {
            // Identity comparison works because getCurrentSport returns the array element itself.
            ll_sports.getChildAt(i).setActivated(SPORTS[i] == current);
        }
    }

    /**
     * The current sport's home: its slider and upcoming, live and completed matches.
     */
    public void addHomeFragment() {
        Sport sport = getCurrentSport();
        if (sport == null) {
            return;
        }
        showingMyMatches = false;
        updateViewVisibitity(ll_sports, View.VISIBLE);
        updateSportTabs();
        changeFragment(sport.home.get(), false, true, 0, true);
    }

    /**
     * The current sport's "my matches": the user's upcoming, live and completed matches.
     */
    public void addMyContestFragment() {
        Sport sport = getCurrentSport();
        if (sport == null) {
            return;
        }
        showingMyMatches = true;
        updateViewVisibitity(ll_sports, View.VISIBLE);
        updateSportTabs();
        changeFragment(sport.myMatches.get(), false, true, 0, true);
    }

    /**
     * Moves the ground art behind the screens down by the given dp (the home pulls it up when
     * its slider is scrolled away); a repeat of the last margin changes nothing.
     */
    public void setGroundViewMargin(float dp) {
        // The comparison is exact on floats, so only an identical value is skipped.
        if (view_ground == null || dp == prevMargin) {
            return;
        }
        prevMargin = dp;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view_ground.getLayoutParams();
        params.topMargin = DeviceScreenUtil.getInstance().convertDpToPixel(dp);
        view_ground.setLayoutParams(params);
    }

    /**
     * Forgets the last margin, so that the next one is applied even when it is the same.
     */
    public void initPrevMargin() {
        prevMargin = -1;
    }

    public void addFeedsFragment() {
        // Neither this nor the balance tab hides the sport switch or resets showingMyMatches.
        changeFragment(new com.app.ui.main.dashboard.feeds.FeedsFragment(), false, true, 0, true);
    }

    public void addMyBalanceFragment() {
        changeFragment(new com.app.ui.main.mybalance.fragment.MyBalanceFragment(), false, true, 0, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from any child screen.
        callGetProfile();
    }
}
