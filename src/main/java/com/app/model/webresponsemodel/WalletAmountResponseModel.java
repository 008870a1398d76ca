/*
 * Wraps a wallet amount response in two levels: data holds a nested WalletAmountModel, which in
 * turn holds the WalletModel, so callers reach it through getData().getWallet().
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.WalletModel;

public class WalletAmountResponseModel extends AppBaseResponseModel {

    WalletAmountModel data;

    public WalletAmountModel getData() {
        return data;
    }

    public void setData(WalletAmountModel data) {
        this.data = data;
    }

    /**
     * Static, so it needs no outer instance; it extends AppBaseModel rather than the response base
     * class.
     */
    public static class WalletAmountModel extends AppBaseModel {

        WalletModel wallet;

        public WalletModel getWallet() {
            return wallet;
        }

        public void setWallet(WalletModel wallet) {
            this.wallet = wallet;
        }
    }

}
