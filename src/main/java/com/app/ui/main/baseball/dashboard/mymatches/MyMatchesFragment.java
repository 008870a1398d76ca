/*
 * Inflates the same fragment_home_baseball layout as HomeFragment and adds nothing beyond
 * AppBaseFragment.
 */
package com.app.ui.main.baseball.dashboard.mymatches;

import com.R;
import com.app.appbase.AppBaseFragment;

public class MyMatchesFragment extends AppBaseFragment {


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_home_baseball;
    }
}
