/*
 * Wraps an OTP verification response whose data is a UserModel, exposed through a getter only.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.UserModel;

public class VerifyOtpResponseModel extends AppBaseResponseModel {

    UserModel data;

    public UserModel getData() {
        return data;
    }
}
