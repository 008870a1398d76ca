/*
 * Amount and two type strings sent when asking to withdraw money.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * A withdrawal request.
 */
public class WithdrawAmountRequestModel extends AppBaseModel {

    public float amount;
    public String type;
    public String withdraw_type;
}
