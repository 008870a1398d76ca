/*
 * Wraps one CustomerProfileModel, a type from this same package, as the payload, with a getter and
 * a setter for replacing it.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class CustomerProfileResponseModel extends AppBaseResponseModel {
    private CustomerProfileModel data;

    public CustomerProfileModel getData() {
        return data;
    }

    public void setData(CustomerProfileModel data) {
        this.data = data;
    }
}
