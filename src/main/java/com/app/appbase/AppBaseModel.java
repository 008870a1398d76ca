package com.app.appbase;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the app's models: formatting helpers that the models and screens share.
 */
public class AppBaseModel {

    /**
     * Formats an epoch time given in seconds.
     */
    public String getFormatedDateString(String format, long seconds) {
        // Seconds are turned into milliseconds; formatted in the device's time zone with English
        // month and day names.
        return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date(seconds * 1000));
    }

    public String getValidString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Two decimals: 12.5 gives "12.50".
     */
    public String getValidDecimalFormat(double value) {
        // English symbols keep the decimal point a "." on every device. Rounding is half-even:
        // 0.125 gives "0.12", -1.5 gives "-1.50".
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
    }

    /**
     * The same format for a number held as text: "12.5" gives "12.50". A null or blank value
     * counts as 0, and text that is not a number is returned unchanged.
     */
    public String getValidDecimalFormat(String value) {
        // Null, "" and "  " give "0.00".
        if (value == null || value.trim().isEmpty()) {
            return getValidDecimalFormat(0);
        }
        try {
            // Surrounding spaces are ignored: " 7 " gives "7.00".
            return getValidDecimalFormat(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            // E.g. "abc" comes back as "abc".
            return value;
        }
    }

    /**
     * True for text that is not null and not blank.
     */
    public boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
