package com.app.ui.main.dashboard;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.VerifyOtpResponseModel;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * The signed-in user's home: the sports, their matches and the user's own. Each time it shows,
 * it brings the signed-in user up to date from the backend.
 */
public class DashboardActivityNew extends AppBaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dashboard_new;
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
