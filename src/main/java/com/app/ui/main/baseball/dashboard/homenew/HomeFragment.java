/*
 * Supplies fragment_home_baseball as its layout; all other behaviour comes from AppBaseFragment.
 */
package com.app.ui.main.baseball.dashboard.homenew;

import com.R;
import com.app.appbase.AppBaseFragment;

public class HomeFragment extends AppBaseFragment {


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_home_baseball;
    }
}
