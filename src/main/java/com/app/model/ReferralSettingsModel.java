/*
 * Holds the referral setting for new registrations, read back through the base class's
 * getValidString.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class ReferralSettingsModel extends AppBaseModel
{
    String NEW_REGISTRATION;

    public String getNEW_REGISTRATION()
    {
        return getValidString(this.NEW_REGISTRATION);
    }

    public void setNEW_REGISTRATION(String newRegistration)
    {
        this.NEW_REGISTRATION = newRegistration;
    }
}
