/*
 * Request body that carries a single customer id to the backend.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

public class FollowingCustomerRequestModel extends AppBaseModel {

    public String customer_id;
}
