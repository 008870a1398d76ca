/*
 * Wraps a customer profile in one field with a getter and a setter; nothing else is stored.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;
import com.app.model.webresponsemodel.CustomerProfileModel;

/**
 * A customer who reacted to a post.
 */
public class UsertReactionModel extends AppBaseModel {

    CustomerProfileModel user_detail;

    public CustomerProfileModel getUser_detail() {
        return user_detail;
    }

    /**
     * Replaces the stored profile reference as given, with no check.
     */
    public void setUser_detail(CustomerProfileModel user_detail) {
        this.user_detail = user_detail;
    }
}
