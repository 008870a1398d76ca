package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The signed-in customer, as the server returns it after login or verification and as it is kept
 * in the preferences. is_affiliate and team_change are flags ("1"/"Y" for yes); team_change is
 * set once the customer has changed the team name, which can be done only once.
 */
public class UserModel extends AppBaseModel {

    long id;
    String firstname;
    String lastname;
    String team_name;
    String image;
    String phone;
    String paytmphone;
    String is_affiliate;
    String team_change;
    String jwtToken;
    SettingsModel settings;
    WalletModel wallet;
    VerifyDocModel pancard;
    VerifyDocModel verifydoc;
    AwsModel aws;

    public long getId() {
        return id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getImage() {
        return image;
    }

    public String getPhone() {
        return phone;
    }

    public String getPaytmphone() {
        return paytmphone;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public SettingsModel getSettings() {
        return settings;
    }

    public WalletModel getWallet() {
        return wallet;
    }

    public void setWallet(WalletModel wallet) {
        this.wallet = wallet;
    }

    public VerifyDocModel getPancard() {
        return pancard;
    }

    public VerifyDocModel getVerifydoc() {
        return verifydoc;
    }

    public AwsModel getAws() {
        return aws;
    }

    /**
     * First and last name joined by a space, without the missing parts.
     */
    public String getFullName() {
        return (getValidString(firstname) + " " + getValidString(lastname)).trim();
    }

    public boolean isAffiliate() {
        return isYes(is_affiliate);
    }

    /**
     * True once the team name was changed; as that is allowed once only, the name is then fixed.
     */
    public boolean isTeamChange() {
        return isYes(team_change);
    }

    /**
     * Withdrawal to Paytm needs a Paytm number on the profile.
     */
    public boolean isPaytmWithdrawAvailable() {
        // Only the Paytm number is checked here; the phone field plays no part.
        return isValidString(paytmphone);
    }

    /**
     * After trimming, "1" or "Y" in any case means yes; anything else, including empty, means no.
     */
    private boolean isYes(String flag) {
        String value = getValidString(flag).trim();
        return value.equals("1") || value.equalsIgnoreCase("Y");
    }
}
