/*
 * Response whose data holds the accepted promo code as a string.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

/**
 * A promo code accepted for a deposit.
 */
public class PromoCodeResponseModel extends AppBaseResponseModel {

    DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends AppBaseModel {

        String code;

        /**
         * Returns the code exactly as received, with no getValidString step, so it may be null.
         */
        public String getCodeX() {
            return code;
        }
    }
}
