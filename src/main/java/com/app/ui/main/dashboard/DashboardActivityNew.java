package com.app.ui.main.dashboard;

import com.R;
import com.app.appbase.AppBaseActivity;

/**
 * The signed-in user's home: the sports, their matches and the user's own.
 */
public class DashboardActivityNew extends AppBaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dashboard_new;
    }
}
