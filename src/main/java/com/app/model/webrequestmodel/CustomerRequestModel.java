package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * A page of a customer's followers (type "FL") or followings ("FI").
 */
public class CustomerRequestModel extends AppBaseModel {

    /**
     * The customer whose list is asked for, not necessarily the signed-in user.
     */
    public String customer_id;
    public int page_no;
    public String type;
}
