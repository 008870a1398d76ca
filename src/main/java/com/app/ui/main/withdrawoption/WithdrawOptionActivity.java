/*
 * Lets the user pick bank or Paytm withdrawal, or skips the choice when Paytm is hidden.
 * initializeComponent sets up the toolbar and row clicks, then setupWalletData shows or hides the
 * Paytm row from the user's settings. If the row ends up hidden, the bank withdraw screen opens
 * and this one closes. onClick checks the Paytm setting again before opening the Paytm screen.
 */
package com.app.ui.main.withdrawoption;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.SettingsModel;
import com.app.model.UserModel;
import com.app.ui.main.ToolbarFragment;

public class WithdrawOptionActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    LinearLayout rl_bank, rl_paytm;


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }
        rl_bank = findViewById(R.id.rl_bank);
        rl_paytm = findViewById(R.id.rl_paytm);
        rl_bank.setOnClickListener(this);
        rl_paytm.setOnClickListener(this);
        // Must run after rl_paytm is found and before the visibility check below, since that check
        // reads what this sets.
        setupWalletData();

        // Only bank withdrawal is offered, so skip the option screen
        if(rl_paytm.getVisibility() == View.GONE) {
            goToWithdrawActivity(null);
            // Closing this screen keeps back navigation from the withdraw screen from landing on a
            // choice that has only one option.
            finish();
        }

    }

    private void setupWalletData(){
        UserModel user = getUserModel();
        // With no user or no settings, the Paytm row keeps the visibility set in the layout.
        if(user != null) {
            SettingsModel settings = user.getSettings();
            if(settings != null) {
                if(settings.isPaytmAvailable()) {
                    updateViewVisibitity(rl_paytm, View.VISIBLE);
                } else {
                    updateViewVisibitity(rl_paytm, View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bank:
                // A tap with no user model does nothing; the bank path passes no bundle.
                if (getUserModel() != null) goToWithdrawActivity(null);
                break;
            case R.id.rl_paytm:
                UserModel userModel = getUserModel();
                if(userModel != null){
                    // The setting is read again at tap time; the bundle tags the next screen with
                    // "DATA1" set to "P".
                    if(userModel.getSettings() != null && userModel.getSettings().isPaytmAvailable()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA1", "P");
                        goToWithdrawActivityPaytm(bundle);
                    } else {
                        showErrorMsg("Currently paytm withdraw not available");
                    }
                }
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_withdraw_option;
    }

}
