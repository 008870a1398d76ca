/*
 * Wraps a single WalletModel in the data field of the common response envelope.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.WalletModel;

/**
 * The wallet after a deposit.
 */
public class DepositWalletResponseModel extends AppBaseResponseModel {

    WalletModel data;

    public WalletModel getData() {
        return data;
    }
}
