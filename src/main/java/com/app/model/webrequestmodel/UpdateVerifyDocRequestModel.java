package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * Document details sent for verification: date of birth, state id and the uploaded image's URL.
 */
public class UpdateVerifyDocRequestModel extends AppBaseModel {

    public String dob;
    /**
     * The state's id as a long, not its name.
     */
    public long state;
    public String image;
}
