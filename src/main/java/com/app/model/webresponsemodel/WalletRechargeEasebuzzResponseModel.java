package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.TreeMap;

/**
 * TreeMap keeps keys in sorted order when iterated; getter and setter use the raw type.
 */
public class WalletRechargeEasebuzzResponseModel extends AppBaseResponseModel {

    TreeMap<String, Object> data;

    public TreeMap getData() {
        return data;
    }

    public void setData(TreeMap data) {
        this.data = data;
    }
}
