/*
 * Wraps a list of FollowersCustomerModel entries, returned by getData, and also holds a long
 * total_teams count.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.FollowersCustomerModel;

import java.util.List;

public class FollowersResponseModel extends AppBaseResponseModel {
    List<FollowersCustomerModel> data;
    long total_teams;

    public List<FollowersCustomerModel> getData() {
        return data;
    }
}
