/*
 * Wraps a transaction history response whose data is a list of TransactionHistoryModel entries;
 * the field has a getter but no setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.TransactionHistoryModel;

import java.util.List;

public class TransactionHistoryResponseModel extends AppBaseResponseModel {

    List<TransactionHistoryModel> data;

    public List<TransactionHistoryModel> getData() {
        return data;
    }
}
