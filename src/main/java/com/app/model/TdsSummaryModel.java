/*
 * Holds one withdrawal's tax-deduction summary as float amounts plus an update timestamp, each
 * with a plain getter and setter. From these it builds display strings. Most text getters pass a
 * single amount, or a sum or difference of amounts, to the inherited getValidDecimalFormat.
 * getFormattedUpdatedDate instead hands the timestamp to the inherited getFormatedDateString.
 * Every field defaults to zero, so a summary that is never filled yields an empty date string.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class TdsSummaryModel extends AppBaseModel {

    /**
     * All amounts are floats, so the sums and differences built below carry float rounding before
     * they are formatted.
     */
    float actualTdsBalance;
    float totalTdsReceived;
    float currentNetWinning;

    float totalDepositAmount;
    float totalPreviousAmount;
    float remainTdsBalance;
    float tdsForThisWithdraw;
    float depositInvAmount;
    float winningInvAmount;
    float affiliateInvAmount;
    float bonusInvAmount;
    float winningRecvAmount;
    float totalWithdrawAmount;
    float totalWithdrawAmountTds;
    /**
     * Read only by getFormattedUpdatedDate, where zero or a negative value means no date is shown.
     */
    long updatedAt;

    /**
     * These two amounts feed getWithdrawAmountAfterTds together with tdsForThisWithdraw, and each
     * also has its own text getter.
     */
    float actualWithdrawAmount;
    float withdrawInstantFee;

    public float getCurrentNetWinning() {
        return currentNetWinning;
    }

    public void setCurrentNetWinning(float currentNetWinning) {
        this.currentNetWinning = currentNetWinning;
    }

    public float getActualTdsBalance() {
        return actualTdsBalance;
    }

    public void setActualTdsBalance(float actualTdsBalance) {
        this.actualTdsBalance = actualTdsBalance;
    }

    public float getTotalTdsReceived() {
        return totalTdsReceived;
    }

    public void setTotalTdsReceived(float totalTdsReceived) {
        this.totalTdsReceived = totalTdsReceived;
    }

    public float getTotalDepositAmount() {
        return totalDepositAmount;
    }

    public void setTotalDepositAmount(float totalDepositAmount) {
        this.totalDepositAmount = totalDepositAmount;
    }

    public float getTotalPreviousAmount() {
        return totalPreviousAmount;
    }

    public void setTotalPreviousAmount(float totalPreviousAmount) {
        this.totalPreviousAmount = totalPreviousAmount;
    }

    public float getRemainTdsBalance() {
        return remainTdsBalance;
    }

    public void setRemainTdsBalance(float remainTdsBalance) {
        this.remainTdsBalance = remainTdsBalance;
    }

    public float getTdsForThisWithdraw() {
        return tdsForThisWithdraw;
    }

    public void setTdsForThisWithdraw(float tdsForThisWithdraw) {
        this.tdsForThisWithdraw = tdsForThisWithdraw;
    }

    public float getDepositInvAmount() {
        return depositInvAmount;
    }

    public void setDepositInvAmount(float depositInvAmount) {
        this.depositInvAmount = depositInvAmount;
    }

    public float getWinningInvAmount() {
        return winningInvAmount;
    }

    public void setWinningInvAmount(float winningInvAmount) {
        this.winningInvAmount = winningInvAmount;
    }

    public float getAffiliateInvAmount() {
        return affiliateInvAmount;
    }

    public void setAffiliateInvAmount(float affiliateInvAmount) {
        this.affiliateInvAmount = affiliateInvAmount;
    }

    public float getBonusInvAmount() {
        return bonusInvAmount;
    }

    public void setBonusInvAmount(float bonusInvAmount) {
        this.bonusInvAmount = bonusInvAmount;
    }

    public float getWinningRecvAmount() {
        return winningRecvAmount;
    }

    public void setWinningRecvAmount(float winningRecvAmount) {
        this.winningRecvAmount = winningRecvAmount;
    }

    public float getTotalWithdrawAmount() {
        return totalWithdrawAmount;
    }

    public void setTotalWithdrawAmount(float totalWithdrawAmount) {
        this.totalWithdrawAmount = totalWithdrawAmount;
    }

    public float getTotalWithdrawAmountTds() {
        return totalWithdrawAmountTds;
    }

    public void setTotalWithdrawAmountTds(float totalWithdrawAmountTds) {
        this.totalWithdrawAmountTds = totalWithdrawAmountTds;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public float getActualWithdrawAmount() {
        return actualWithdrawAmount;
    }

    public void setActualWithdrawAmount(float actualWithdrawAmount) {
        this.actualWithdrawAmount = actualWithdrawAmount;
    }

    public float getWithdrawInstantFee() {
        return withdrawInstantFee;
    }

    public void setWithdrawInstantFee(float withdrawInstantFee) {
        this.withdrawInstantFee = withdrawInstantFee;
    }

    /**
     * Adds the deposit, winning and affiliate amounts but leaves out bonusInvAmount. With 100, 50
     * and 25 the formatted sum is 175, whatever the bonus value is.
     */
    public String getTotalEntryAmount() {
        return getValidDecimalFormat(getDepositInvAmount()+getWinningInvAmount()+getAffiliateInvAmount());
    }

    public String getWinningReceivedAmount() {
        return getValidDecimalFormat(getWinningRecvAmount());
    }

    public String getTotalWithdrawalsAmount() {
        return getValidDecimalFormat(getTotalWithdrawAmount());
    }

    /**
     * The net payout is the withdrawal minus the instant fee and this withdrawal's tax. For
     * example, 1000 - 10 - 300 = 690. If the deductions exceed the amount, the float result is
     * negative and is formatted as it is.
     */
    public String getWithdrawAmountAfterTds() {
        return getValidDecimalFormat(getActualWithdrawAmount() - getWithdrawInstantFee() - getTdsForThisWithdraw());
    }

    public String getWithdrawAmount() {
        return getValidDecimalFormat(getActualWithdrawAmount());
    }

    public String getWithdrawAmountInstantFee() {
        return getValidDecimalFormat(getWithdrawInstantFee());
    }

    /**
     * Shows only the tax part that getWithdrawAmountAfterTds subtracts.
     */
    public String getWithdrawAmountTds() {
        return getValidDecimalFormat(getTdsForThisWithdraw());
    }

    public String getNetWinningAmount() {
        return getValidDecimalFormat(getCurrentNetWinning());
    }

    public String getActualTdsAmount() {
        return getValidDecimalFormat(getActualTdsBalance());
    }

    public String getTdsReceivedAmount() {
        return getValidDecimalFormat(getTotalTdsReceived());
    }

    public String getTdsRemainAmount() {
        return getValidDecimalFormat(getRemainTdsBalance());
    }

    /**
     * Only a positive timestamp is formatted, using a day-month-year pattern with a 12-hour clock
     * and an AM/PM marker. Zero, the default, returns an empty string.
     */
    public String getFormattedUpdatedDate() {
        if (getUpdatedAt() > 0)
            return getFormatedDateString("dd-MM-yyyy hh:mm:ss a", getUpdatedAt());
        else return "";
    }
}
