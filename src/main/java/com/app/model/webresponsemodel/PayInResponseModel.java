/*
 * Payment-options reply: a list of PaymentOptionModel entries plus a SettingsModel. Unlike most
 * replies here, both fields also have setters, so they can be replaced after creation.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PaymentOptionModel;
import com.app.model.SettingsModel;

import java.util.List;

public class PayInResponseModel extends AppBaseResponseModel {

    List<PaymentOptionModel> data;
    SettingsModel setting;

    public List<PaymentOptionModel> getData() {
        return data;
    }

    public void setData(List<PaymentOptionModel> data) {
        this.data = data;
    }

    public SettingsModel getSetting() {
        return setting;
    }

    public void setSetting(SettingsModel setting) {
        this.setting = setting;
    }
}
