/*
 * Supplies the base fragment with the hockey home layout, the same one the hockey home screen
 * returns.
 */
package com.app.ui.main.hockey.dashboard.mymatches;

import com.R;
import com.app.appbase.AppBaseFragment;

public class MyMatchesFragment extends AppBaseFragment {

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_home_hockey;
    }
}
