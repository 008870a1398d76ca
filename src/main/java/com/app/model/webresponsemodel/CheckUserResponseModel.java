package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

/**
 * The backend's answer to a number check; data holds the number and the code.
 */
public class CheckUserResponseModel extends AppBaseResponseModel {

    DataBean data;

    /**
     * Can be null; CheckUserActivity treats a null as an error and shows the message.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * The number the check was made for and the one-time password sent to it.
     */
    public static class DataBean extends AppBaseModel {

        String phone;
        String otp;

        public String getPhone() {
            return phone;
        }

        public String getOtp() {
            return otp;
        }
    }
}
