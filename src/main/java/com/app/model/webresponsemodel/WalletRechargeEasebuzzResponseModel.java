/*
 * Wraps an Easebuzz recharge response whose data is a String-to-Object TreeMap. The getter and
 * setter keep the generic type.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.TreeMap;

/**
 * TreeMap keeps keys in sorted order when iterated.
 */
public class WalletRechargeEasebuzzResponseModel extends AppBaseResponseModel {

    /**
     * Values are typed as Object, so each caller must know the type stored under a key and cast
     * it.
     */
    TreeMap<String, Object> data;

    public TreeMap<String, Object> getData() {
        return data;
    }

    public void setData(TreeMap<String, Object> data) {
        this.data = data;
    }
}
