/*
 * Describes withdrawal options. The data list holds fee slabs as DataBean rows of min, max and
 * charges. Flat fields hold the instant and transfer availability flags, an instant admin message
 * and an extra transfer amount. The text getters format floats through the inherited
 * getValidDecimalFormat and strip every literal ".00", so whole amounts print without decimals.
 * The instant flag and the message go through getValidString, while the transfer flag is returned
 * raw.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

import java.util.List;

public class WithdrawSlabResponseModel extends AppBaseResponseModel {

    List<DataBean> data;
    String instant_WITHDRAWAL_IS_AVAILABLE;
    String instant_WITHDRAWAL_ADMIN_MESSAGE;

    String transfer_WITHDRAWAL_IS_AVAILABLE;
    float transfer_EXTRA_GET;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getINSTANT_WITHDRAWAL_IS_AVAILABLE() {
        return getValidString(instant_WITHDRAWAL_IS_AVAILABLE);
    }

    public void setINSTANT_WITHDRAWAL_IS_AVAILABLE(String instant_WITHDRAWAL_IS_AVAILABLE) {
        this.instant_WITHDRAWAL_IS_AVAILABLE = instant_WITHDRAWAL_IS_AVAILABLE;
    }

    public boolean isInstantWithdrawalAvailable() {
        // True only when the flag string equals "Y" exactly; the check is case-sensitive, so "y"
        // or "Yes" give false.
        return getINSTANT_WITHDRAWAL_IS_AVAILABLE().equals("Y");
    }

    public String getINSTANT_WITHDRAWAL_ADMIN_MESSAGE() {
        return getValidString(instant_WITHDRAWAL_ADMIN_MESSAGE);
    }

    public void setINSTANT_WITHDRAWAL_ADMIN_MESSAGE(String instant_WITHDRAWAL_ADMIN_MESSAGE) {
        this.instant_WITHDRAWAL_ADMIN_MESSAGE = instant_WITHDRAWAL_ADMIN_MESSAGE;
    }


    public String getTransfer_WITHDRAWAL_IS_AVAILABLE() {
        return transfer_WITHDRAWAL_IS_AVAILABLE;
    }

    public void setTransfer_WITHDRAWAL_IS_AVAILABLE(String transfer_WITHDRAWAL_IS_AVAILABLE) {
        this.transfer_WITHDRAWAL_IS_AVAILABLE = transfer_WITHDRAWAL_IS_AVAILABLE;
    }

    public float getTransfer_EXTRA_GET() {
        return transfer_EXTRA_GET;
    }

    public void setTransfer_EXTRA_GET(float transfer_EXTRA_GET) {
        this.transfer_EXTRA_GET = transfer_EXTRA_GET;
    }

    public String getTransfer_EXTRA_GETText() {
        // The regex escapes the dot, so only a literal ".00" is removed. If the formatter yields
        // "25.00" the result is "25", while "25.50" stays unchanged.
        return getValidDecimalFormat(getTransfer_EXTRA_GET()).replaceAll("\\.00", "");
    }

    /**
     * One withdrawal fee slab, with min and max bounds and its charges, all as floats.
     */
    public static class DataBean extends AppBaseModel {

        float min;
        float max;
        float charges;

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public float getCharges() {
            return charges;
        }

        public void setCharges(float charges) {
            this.charges = charges;
        }

        /**
         * Uses the same ".00" stripping as the transfer text, so all three slab text getters
         * format amounts the same way.
         */
        public String getMinText() {
            return getValidDecimalFormat(getMin()).replaceAll("\\.00", "");
        }

        public String getMaxText() {
            return getValidDecimalFormat(getMax()).replaceAll("\\.00", "");
        }

        public String getChargeText() {
            return getValidDecimalFormat(getCharges()).replaceAll("\\.00", "");
        }
    }
}
