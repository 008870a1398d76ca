/*
 * Supplies the base fragment with the hockey home layout and adds no behavior of its own.
 */
package com.app.ui.main.hockey.dashboard.homenew;

import com.R;
import com.app.appbase.AppBaseFragment;

public class HomeFragment extends AppBaseFragment {

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_home_hockey;
    }
}
