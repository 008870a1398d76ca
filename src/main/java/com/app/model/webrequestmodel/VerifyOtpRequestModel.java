/*
 * Carries a one-time code and its phone number; CheckUserActivity leaves type unset.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

public class VerifyOtpRequestModel extends AppBaseModel {

    public String otp;
    public String country_mobile_code;
    public String phone;
    public String type;
}
