package com.medy.retrofitwrapper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Stand-in for the HTTP wrapper library's base response (the library is not served by any
 * registry): every backend answer carries an error flag, a code and a message; the formatting
 * helpers serve the response models.
 */
public class WebServiceBaseResponseModel {

    int code;
    boolean error;
    String message;

    public int getCode() {
        return code;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getValidString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Two decimals: 12.5 gives "12.50".
     */
    public String getValidDecimalFormat(double value) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
    }
}
