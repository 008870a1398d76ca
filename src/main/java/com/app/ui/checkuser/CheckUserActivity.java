package com.app.ui.checkuser;

import com.R;
import com.app.appbase.AppBaseActivity;

/**
 * Sign-in: the user's mobile number, then the one-time code.
 */
public class CheckUserActivity extends AppBaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_check_user;
    }
}
