/*
 * Holds one leaderboard period: start and end times, a prize total, a prize breakdown, terms and
 * result flag. Two derived getters format the prize total and the date range for display.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.model.ContestWinnerBreakUpModel;

public class InvestLBModel extends AppBaseModel {

    /**
     * Both dates are longs passed straight to getFormatedDateString, so their unit must match what
     * that helper expects.
     */
    long end_date, start_date;
    float total_price;
    ContestWinnerBreakUpModel price_json;
    String result_declared;
    String games_name;
    String tnc;
    long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public ContestWinnerBreakUpModel getPrice_json() {
        return price_json;
    }

    public void setPrice_json(ContestWinnerBreakUpModel price_json) {
        this.price_json = price_json;
    }

    /**
     * result_declared and tnc are returned raw, whereas games_name goes through getValidString.
     */
    public String getResult_declared() {
        return result_declared;
    }

    public void setResult_declared(String result_declared) {
        this.result_declared = result_declared;
    }

    public String getGames_name() {
        return getValidString(games_name);
    }

    public void setGames_name(String games_name) {
        this.games_name = games_name;
    }

    public String getTnc() {
        return tnc;
    }

    public void setTnc(String tnc) {
        this.tnc = tnc;
    }

    /**
     * Formats the total with getValidDecimalFormat, then deletes every ".00" with a regex. If the
     * formatted text is "250.00" the result is "250", while "250.50" stays unchanged.
     */
    public String getTotalPriceText() {
        return getValidDecimalFormat(getTotal_price()).replaceAll("\\.00", "");
    }

    /**
     * Despite its name, this returns no stored name. It formats start and end with the pattern
     * "MMM dd, yyyy" and joins them with " - ".
     */
    public String getName() {
        return getFormatedDateString("MMM dd, yyyy", getStart_date()) + " - " +
                getFormatedDateString("MMM dd, yyyy", getEnd_date());
    }
}
