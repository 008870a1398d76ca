package com.minkasu.android.twofa;

/**
 * Stand-in for the two-factor payment SDK's resource class (the SDK is not served by Maven
 * Central). The resources of its bank-app checkout screen live with the app's (layout
 * mk_fragment_checkout, strings branotia_*, colour mk_checkout_bg_color), as a library's are
 * merged into the app's in a build; these are their ids there.
 */
public final class R {
    public static final class layout {
        public static final int mk_fragment_checkout = com.R.layout.mk_fragment_checkout;
    }

    public static final class id {
        public static final int my_toolbar = com.R.id.my_toolbar;
        public static final int txttitlepay = com.R.id.txttitlepay;
        public static final int titleImageView = com.R.id.titleImageView;
        public static final int btnClose = com.R.id.btnClose;
        public static final int btnPayIMobile = com.R.id.btnPayIMobile;
        public static final int btnContinueNetBanking = com.R.id.btnContinueNetBanking;
    }

    public static final class string {
        public static final int branotia_ultra_checkout_error = com.R.string.branotia_ultra_checkout_error;
        public static final int branotia_icici_imobile = com.R.string.branotia_icici_imobile;
        public static final int branotia_lbl_pay_bank_app = com.R.string.branotia_lbl_pay_bank_app;
        public static final int branotia_error_title = com.R.string.branotia_error_title;
        public static final int branotia_progress_message_1 = com.R.string.branotia_progress_message_1;
        public static final int branotia_alert_title = com.R.string.branotia_alert_title;
    }

    public static final class color {
        public static final int mk_checkout_bg_color = com.R.color.mk_checkout_bg_color;
    }
}
