/*
 * Wraps a list of CustomerPostModel items; getData returns the stored list, or null if none was
 * set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomerPostModel;

import java.util.List;

public class CustomerPostResponseModel extends AppBaseResponseModel {
    List<CustomerPostModel> data;

    public List<CustomerPostModel> getData() {
        return data;
    }
}
