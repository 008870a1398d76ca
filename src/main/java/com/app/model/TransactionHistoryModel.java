package com.app.model;

import com.app.appbase.AppBaseModel;

public class TransactionHistoryModel extends AppBaseModel {

}
