package com.cashfree.pg.core.api;

/**
 * Stand-in for the Cashfree SDK's checkout colours (the SDK is not served by Maven Central).
 */
public class CFTheme {

    /**
     * Setters drop their colours, unlike Cashfree's builder, which keeps them for its checkout.
     */
    public static class CFThemeBuilder {
        public CFThemeBuilder setNavigationBarBackgroundColor(String color) {
            return this;
        }

        public CFThemeBuilder setNavigationBarTextColor(String color) {
            return this;
        }

        public CFThemeBuilder setButtonBackgroundColor(String color) {
            return this;
        }

        public CFThemeBuilder setButtonTextColor(String color) {
            return this;
        }

        public CFThemeBuilder setPrimaryTextColor(String color) {
            return this;
        }

        public CFThemeBuilder setSecondaryTextColor(String color) {
            return this;
        }

        public CFTheme build() {
            return new CFTheme();
        }
    }
}
