/*
 * Shows a leaderboard screen for one contest. The id arrives as a long under "DATA1" in the launch
 * intent and is passed on under "DATA2" in the arguments of a new DashboardLeaderBoardFragment.
 * That fragment goes into rl_fragment_container once the layout's toolbar fragment has been
 * initialised. Going back plays an alpha fade.
 */
package com.app.ui.main.dashboard.profile.leaderboard;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.ui.main.ToolbarFragment;
import com.base.BaseFragment;

public class LeaderboardActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;

    /**
     * Returns -1 both when the intent has no extras and when "DATA1" is absent, so callers get one
     * sentinel for either case.
     */
    public long getMatchContestId() {
        Bundle mBundle = getIntent().getExtras();
        long data = -1;
        if (mBundle != null) {
            data = mBundle.getLong("DATA1", -1);
        }
        return data;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // region Toolbar_Fragment
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // The toolbar fragment is declared in the layout and only looked up here, so
        // toolbarFragment stays null when none is found.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }
        // endregion

        DashboardLeaderBoardFragment leaderBoardFragment = new DashboardLeaderBoardFragment();
        Bundle bundle = new Bundle();
        // When no id was supplied, the -1 sentinel is forwarded unchanged.
        bundle.putLong("DATA2", getMatchContestId());
        leaderBoardFragment.setArguments(bundle);

        changeFragment(leaderBoardFragment, false, true, 0, true);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return R.id.rl_fragment_container;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade is set right after super so it replaces the animation of the navigation that
        // super just started.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_leaderboard;
    }
}
