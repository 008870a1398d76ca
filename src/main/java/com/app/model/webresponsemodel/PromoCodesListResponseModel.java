/*
 * Reply carrying a list of PromoCodesModel entries, exposed only through a getter, with no setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PromoCodesModel;

import java.util.List;

public class PromoCodesListResponseModel extends AppBaseResponseModel {

    List<PromoCodesModel> data;

    public List<PromoCodesModel> getData() {
        return data;
    }
}
