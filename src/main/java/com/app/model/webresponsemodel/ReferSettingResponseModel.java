/*
 * Carries a referral-settings response: a ReferralSettingsModel payload in data plus two terms
 * strings. Both terms getters pass their field through the inherited getValidString instead of
 * returning it raw, and only the terms strings have setters.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ReferralSettingsModel;

public class ReferSettingResponseModel extends AppBaseResponseModel {

    ReferralSettingsModel data;

    String terms;
    String terms_yrs;

    public ReferralSettingsModel getData() {
        return data;
    }

    public String getTerms() {
        return getValidString(terms);
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getTerms_yrs() {
        return getValidString(terms_yrs);
    }

    public void setTerms_yrs(String terms_yrs) {
        this.terms_yrs = terms_yrs;
    }
}
