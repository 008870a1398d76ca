/*
 * Request body that pairs a post id with a customer id.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

public class SharePostRequestModel extends AppBaseModel {

    public String post_id;
    public String customer_id;
}
