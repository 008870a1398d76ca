package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * A question to the help desk: its subject and message.
 */
public class CustomerEnquiryRequestModel extends AppBaseModel {
    /**
     * Subject and message are sent as given; nothing here trims or checks them.
     */
    public String subject;
    public String message;
}
