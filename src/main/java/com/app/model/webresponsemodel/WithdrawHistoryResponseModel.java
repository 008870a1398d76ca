/*
 * Wraps a withdrawal history response whose data is a list of WithdrawHistoryModel entries,
 * exposed through a getter only.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.WithdrawHistoryModel;

import java.util.List;

public class WithdrawHistoryResponseModel extends AppBaseResponseModel {

    List<WithdrawHistoryModel> data;

    public List<WithdrawHistoryModel> getData() {
        return data;
    }
}
