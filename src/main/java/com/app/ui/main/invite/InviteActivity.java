/*
 * Loads the user's refer-and-earn data in one request when the screen is built and fills the
 * referral code, the per-friend reward, the referral count and the total earned. The answer is
 * kept in referEarnModel, and the share tap sends its share message through the system share
 * chooser. The share tap does nothing until a successful answer has arrived.
 */
package com.app.ui.main.invite;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ReferEarnModel;
import com.app.model.webresponsemodel.ReferEarnResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * Refer and earn: the user's referral code to share, what each friend who joins brings, and how
 * many have joined and brought in all.
 */
public class InviteActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    TextView tv_referral_code, tv_refer_amount, tv_total_referrals, tv_total_earned, tv_share;
    /**
     * Null until a successful answer, and the share tap checks it first.
     */
    ReferEarnModel referEarnModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Refer & Earn");
        }
        tv_referral_code = findViewById(R.id.tv_referral_code);
        tv_refer_amount = findViewById(R.id.tv_refer_amount);
        tv_total_referrals = findViewById(R.id.tv_total_referrals);
        tv_total_earned = findViewById(R.id.tv_total_earned);
        tv_share = findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        displayProgressBar(false);
        // The only request on this screen. Its answer fills every text except the share button.
        getWebRequestHelper().getReferEarn(this);
    }

    @Override
    public void onClick(View view) {
        // A tap before the answer arrives, or after an error, does nothing.
        if (view.getId() == R.id.tv_share && referEarnModel != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The text shared is the server's own share message, not the code shown on screen.
            share.putExtra(Intent.EXTRA_TEXT, referEarnModel.getShare_message());
            // The chooser lets the user pick the app each time instead of using a remembered
            // default.
            startActivity(Intent.createChooser(share, "Invite friends"));
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_REFER_EARN) {
            ReferEarnResponseModel responseModel = webRequest.getResponsePojo(ReferEarnResponseModel.class);
            if (responseModel == null || isFinishing()) {
                return;
            }
            // A missing data object is treated like an error, so referEarnModel is only ever set
            // to real data.
            if (responseModel.isError() || responseModel.getData() == null) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            referEarnModel = responseModel.getData();
            tv_referral_code.setText(referEarnModel.getReferral_code());
            // For example, currency symbol $ and refer amount text 100 give "Get $100 for every
            // friend who joins".
            tv_refer_amount.setText("Get " + currency_symbol + referEarnModel.getRefer_amountText() + " for every friend who joins");
            tv_total_referrals.setText(String.valueOf(referEarnModel.getTotal_referrals()));
            // The total earned uses the same symbol with its own formatted text, for example
            // "$300".
            tv_total_earned.setText(currency_symbol + referEarnModel.getTotal_earnedText());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
