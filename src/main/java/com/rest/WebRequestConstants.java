/*
 * Declares only shared constants and no behaviour: header key names with fixed default values,
 * generic payload keys such as DATA through DATA10, and integer request identifiers numbered 1 to
 * 96 in one unbroken run. Every field is a compile-time constant, so the classes that use them get
 * the values copied in when they are compiled, and changing a value means recompiling every user.
 */
package com.rest;

/**
 * Interface fields are implicitly public, static and final, so any class can read them by name or
 * by implementing the interface.
 */
public interface WebRequestConstants {
    /**
     * The plus sign is part of the value, and COUNTRY_MOBILE_CODE is the key name paired with it.
     */
    String COUNTRY_MOBILE_CODE_VALUE = "+91";
    String COUNTRY_MOBILE_CODE = "COUNTRY_MOBILE_CODE";
    String HEADER_DEVICETYPE_VALUE = "A"; // A -> Android
    /**
     * Both this and HEADER_LANG_VALUE are numeric text rather than int, so they must be compared
     * and sent as strings.
     */
    String COUNTRY_ID_VALUE = "0";
    String HEADER_LANG_VALUE = "1";
    /**
     * Header names are used exactly as written: Authorization is the only mixed-case name, and the
     * rest are upper case.
     */
    String HEADER_KEY_AUTHORIZATION = "Authorization";
    String HEADER_KEY_DEVICETYPE = "DEVICETYPE";
    String HEADER_KEY_DEVICE_ID = "DEVICEID";
    String HEADER_KEY_DEVICEINFO = "DEVICEINFO";
    String HEADER_KEY_LANG = "LANG";
    String HEADER_KEY_APPPKG = "APPPKG";
    String HEADER_KEY_TOKEN = "TOKEN";
    String HEADER_KEY_APPINFO = "APPINFO";

    /**
     * DATA and DATA1 to DATA10 each hold only their own name, so every key is distinct and equal
     * to its identifier.
     */
    String DATA = "DATA";
    String DATA1 = "DATA1";
    String DATA2 = "DATA2";
    String DATA3 = "DATA3";
    String DATA4 = "DATA4";
    String DATA5 = "DATA5";
    String DATA6 = "DATA6";
    String DATA7 = "DATA7";
    String DATA8 = "DATA8";
    String DATA9 = "DATA9";
    String DATA10 = "DATA10";
    String VERIFY_FROM = "VERIFY_FROM";
    String PHONE = "PHONE";
    String OTP = "OTP";
    String EMAIL = "EMAIL";
    /**
     * Unlike the keys above, these three values are lower case, and string matching is
     * case-sensitive, so readers must use the exact spelling.
     */
    String MESSAGE = "message";
    String PAGE_TYPE = "page_type";
    String PRIZE_POOL = "prize_pool";

    /**
     * The identifiers run from 1 to 96 with no gaps or repeats, so the next free value is 97. A
     * switch that used two equal constants as case labels would not compile.
     */
    int ID_UPDATE_DEVICE_TOKEN = 1;
    int ID_NEW_USER = 2;
    int ID_VERIFY_OTP = 3;
    int ID_FORGOT_PASSWORD = 4;
    int ID_CHECK_USER = 5;
    int ID_LOGIN = 6;
    int ID_LOGOUT = 7;
    int ID_UPCOMING_MATCHES = 8;
    int ID_MATCH_PLAYERS = 9;
    int ID_MATCH_CONTESTS = 10;
    int ID_CONTEST_WINNER_BREAKUP = 11;
    int ID_CREATE_CUSTOMER_TEAM = 12;
    int ID_GET_CUSTOMER_TEAMS = 13;
    int ID_UPDATE_CUSTOMER_TEAM = 14;
    int ID_GET_PLAYER_STATS = 15;
    int ID_CUSTOMER_JOIN_CONTEST = 16;
    int ID_UPDATE_PROFILE = 17;
    int ID_GET_STATES = 18;
    int ID_GET_PROFILE_PICTURES = 19;
    int ID_CHANGE_PROFILE_PICTURE = 20;
    int ID_CHANGE_PASSWORD = 21;
    int ID_GET_CUSTOMER_MATCH_CONTEST = 22;
    int ID_CUSTOMER_UPCOMING_MATCHES = 23;
    int ID_CUSTOMER_LIVE_MATCHES = 24;
    int ID_CUSTOMER_PAST_MATCHES = 25;
    int ID_CUSTOMER_SWITCH_TEAM = 26;
    int ID_CONTEST_TEAMS = 27;
    int ID_MATCH_CONTESTS_DETAIL = 28;
    int ID_DEPOSIT_AMOUNT = 29;
    int ID_WALLET_HISTORY = 30;
    int ID_UPDATE_TEAM_NAME = 31;
    int ID_CUSTOMER_TEAM_DETAIL = 32;
    int ID_WALLET_DETAIL = 33;
    int ID_MATCH_PLAYERS_STATS = 34;
    int ID_CUSTOMER_TEAM_STATS = 35;
    int ID_SLIDER = 36;
    int ID_CUSTOMER_PRE_JOIN_CONTEST = 37;
    int ID_UPDATE_VERIFY_EMAIL = 38;
    int ID_ADD_PAN_CARD = 39;
    int ID_ADD_BANK_DETAIL = 40;
    int ID_GET_PROFILE = 41;
    int ID_SOCIAL_LOGIN = 42;
    int ID_SEND_OTP_MOBILE = 43;
    int ID_UPDATE_VERIFY_MOBILE = 44;
    int ID_WITHDRAW_AMOUNT = 45;
    int ID_WITHDRAW_HISTORY = 46;
    int ID_CONTEST_PDF = 47;
    int ID_MATCH_SCORE = 48;
    int ID_REFER_EARN = 49;
    int ID_REFER_EARN_DEATIL = 50;
    int ID_GET_NOTIFICATIONS = 51;
    int ID_REFERRAL_SETTINGS = 52;
    int ID_PLAYING_HISTORY = 53;
    int ID_CHECK_APP_VERSION = 54;
    int ID_GET_PRIVATE_CONTEST_SETTING = 55;
    int ID_GET_PRIVATE_CONTEST_ENTRY_FEE = 56;
    int ID_GET_PRIVATE_CONTEST_WINNING_BREAKUP = 57;
    int ID_CREATE_PRIVATE_CONTEST = 58;
    int ID_GET_ALREADY_CREATED_TEAM_COUNT = 59;
    int ID_GET_MATCH_PRIVATE_CONTEST_DETAIL = 60;
    int ID_SHARE_CONTEST = 61;
    int ID_CUSTOMER_PROFILE = 62;
    int ID_CUSTOMER = 63;
    int ID_CUSTOMER_FOLLOW_UNFOLLOW = 64;
    int ID_CREATE_SHARE_POST = 65;
    int ID_CUSTOMER_POST = 66;
    int ID_GET_REACT = 67;
    int ID_REACT_POST = 68;
    int ID_REACT_USER_POST = 69;
    int ID_REACT_USER_POST_P = 70;
    int ID_GET_APP_CUSTOM_ICONS = 71;
    int ID_GET_SERIES = 72;
    int ID_GET_SERIES_LEADERBORD = 73;
    int ID_GET_SERIES_LEADERBORD_CUSTOMER_MATCHES = 74;
    int ID_GET_QUOTATIONS = 75;
    int ID_GET_GAMES = 76;
    int ID_APPLY_PROMO_CODE = 77;
    int ID_CUSTOMER_FEEDS = 78;
    int ID_CREATE_CUSTOMER_ENQUIRY = 79;
    int ID_GET_MATCH_CATEGORY_CONTEST = 80;
    int ID_GET_AFFILIATE_DETAILS = 81;
    int ID_APPLY_PROMO_CODES_LIST = 82;
    int ID_CASHFREE_CALLBACK = 83;
    int ID_WITHDRAW_SLAB = 84;
    int ID_PAYIN_OPTIONS = 85;
    int ID_GET_PAYU_HASH = 86;
    int ID_UPDATE_LOCATION = 87;
    int ID_ADD_VERIFY_DOC = 88;
    int ID_PLAYER_STATS = 89;
    int ID_MATCH_CONTESTS_DUO_COMB = 90;
    int ID_MATCH_SCORE_FRAGMENT = 91;
    int ID_WITHDRAW_AMOUNT_TDS = 92;
    int ID_GET_TDS_SUMMARY = 93;
    int ID_WITHDRAW_AMOUNT_TRANSFER = 94;
    int ID_AVAILABLE_INVEST_LB = 95;
    int ID_GET_INVEST_LB = 96;


    /**
     * These keys are lower case with underscores, in the same style as MESSAGE and PAGE_TYPE.
     */
    String POS_BTN = "pos_btn";
    String NEG_BTN = "neg_btn";
    String MULTIPLE_CONTEST = "multiple_contest";
    String CONTEST_SIZE = "contest_size";

    String ENTER_AMOUNT = "enter_amount";
    String CONTEST_NAME = "contest_name";

    /**
     * The stored value is slug, not the field's name, so anything that looks up this key must use
     * slug.
     */
    String PRIVATE_SLUG = "slug";

}
