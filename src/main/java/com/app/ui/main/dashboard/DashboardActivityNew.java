package com.app.ui.main.dashboard;

import android.view.View;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.base.BaseFragment;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.VerifyOtpResponseModel;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * The signed-in user's home: the sports, their matches and the user's own, the feeds and the
 * balance, one tab each. Each time it shows, it brings the signed-in user up to date from the
 * backend.
 */
public class DashboardActivityNew extends AppBaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dashboard_new;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return R.id.rl_fragment_container;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        findViewById(R.id.tv_home).setOnClickListener(this);
        findViewById(R.id.tv_my_matches).setOnClickListener(this);
        findViewById(R.id.tv_feeds).setOnClickListener(this);
        findViewById(R.id.tv_my_balance).setOnClickListener(this);
        addHomeFragment();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_home:
                addHomeFragment();
                break;
            case R.id.tv_my_matches:
                addMyContestFragment();
                break;
            case R.id.tv_feeds:
                addFeedsFragment();
                break;
            case R.id.tv_my_balance:
                addMyBalanceFragment();
                break;
        }
    }

    /**
     * The current sport's home: its slider and upcoming, live and completed matches.
     */
    public void addHomeFragment() {
    }

    /**
     * The current sport's "my matches": the user's upcoming, live and completed matches.
     */
    public void addMyContestFragment() {
    }

    public void addFeedsFragment() {
    }

    public void addMyBalanceFragment() {
        changeFragment(new com.app.ui.main.mybalance.fragment.MyBalanceFragment(), false, true, 0, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWebRequestHelper().getProfile(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_PROFILE) {
            VerifyOtpResponseModel responseModel = webRequest.getResponsePojo(VerifyOtpResponseModel.class);
            if (responseModel == null || responseModel.isError() || responseModel.getData() == null) {
                return;
            }
            UserModel userModel = responseModel.getData();
            userModel.setJwtToken(getUserModel().getJwtToken());
            updateUserInPrefs(userModel);
        }
    }
}
