/*
 * Hosts the balance screen: the layout holds a toolbar fragment and a container, and on setup the
 * activity initializes the toolbar and places a new MyBalanceFragment in that container.
 */
package com.app.ui.main.mybalance;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.mybalance.fragment.MyBalanceFragment;
import com.base.BaseFragment;

public class MyBalanceActivity extends AppBaseActivity {

    /**
     * Stays null when the toolbar slot holds no AppBaseFragment.
     */
    ToolbarFragment toolbarFragment;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            // The activity initializes the toolbar itself, before the balance fragment is placed.
            toolbarFragment.initializeComponent();
        }
        MyBalanceFragment myBalanceFragment = new MyBalanceFragment();
        myBalanceFragment.setArguments(null);
        changeFragment(myBalanceFragment, false, true, 0, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back press so the fade animations replace the default transition.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        // Every fragment, whatever its type, goes into this one container.
        return R.id.rl_fragment_container;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_balance;
    }
}
