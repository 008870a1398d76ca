/*
 * Request body holding a type and a phone number with its country code.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

public class UpdateProfileRequestModel extends AppBaseModel {

    public String type;
    public String country_mobile_code;
    public String phone;
}
