/*
 * Lower-cases a string and upper-cases its first character, so "hELLO" becomes "Hello".
 */
package com.utils;

public class StaticMethods {

    public static String capitalizeString(String string) {
        string = string.toLowerCase();
        // An empty string makes substring throw, and it is returned unchanged.
        try {
            string = string.substring(0, 1).toUpperCase() + string.substring(1);
        } catch (Exception e) {
        }
        return string;
    }
}
