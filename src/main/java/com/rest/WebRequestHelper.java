/*
 * Turns each backend call into a WebRequest: create builds the URL from the stored or built-in
 * base address, the endpoint and the current game, and adds the auth and device headers; get adds
 * name and value parameters and post attaches a body model; send hands the request off with the
 * listener. The public methods are grouped by area, and each only picks a request id, an endpoint
 * and its parameters. Several methods share a request id, so a listener that dispatches on the id
 * handles their answers alike.
 */
package com.rest;

import android.content.Context;

import com.R;
import com.app.fcm.AppNotificationMessagingService;
import com.app.model.GameModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CashFreeWalletCallBackModel;
import com.app.model.webrequestmodel.CreatePrivateContestRequestModel;
import com.app.model.webrequestmodel.CreateSharePostRequestModel;
import com.app.model.webrequestmodel.CreateTeamRequestModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webrequestmodel.CustomerEnquiryRequestModel;
import com.app.model.webrequestmodel.CustomerRequestModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.EasebuzzWalletCallBackModel;
import com.app.model.webrequestmodel.FollowingCustomerRequestModel;
import com.app.model.webrequestmodel.FollowingfRequestModel;
import com.app.model.webrequestmodel.InvestLeaderBoardRequestModel;
import com.app.model.webrequestmodel.PayuPaymentHashRequestModel;
import com.app.model.webrequestmodel.PromoCodeRequestModel;
import com.app.model.webrequestmodel.ReactsPostRequestModel;
import com.app.model.webrequestmodel.SerieLeaderBoardRequestModel;
import com.app.model.webrequestmodel.SharePostRequestModel;
import com.app.model.webrequestmodel.SwitchTeamRequestModel;
import com.app.model.webrequestmodel.UpdateProfileRequestModel;
import com.app.model.webrequestmodel.UpdateTeamRequestModel;
import com.app.model.webrequestmodel.UpdateVerifyDocRequestModel;
import com.app.model.webrequestmodel.VerifyOtpRequestModel;
import com.app.model.webrequestmodel.WithdrawAmountRequestModel;
import com.app.model.webresponsemodel.PromoCodesListResponseModel;
import com.app.ui.MyApplication;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebRequest.WebServiceResponseListener;
import com.model.DeviceInfoModal;

/**
 * Builds each call to the backend: its request id, its endpoint under the base URL, the device
 * and user headers, and its parameters or request model, then sends it. The answer comes back
 * to the listener with the same request id.
 */
public class WebRequestHelper implements WebRequestConstants {

    /**
     * Preferences file and key that hold a base address set on this device.
     */
    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_BASE_URL = "base_url";

    private final Context context;

    public WebRequestHelper(Context context) {
        // Only the application context is kept, so a helper made from a screen does not hold on to
        // that screen.
        this.context = context.getApplicationContext();
    }

    /**
     * The backend's address: the one set on this device, else the build's.
     */
    public static String getBaseUrl(Context context) {
        // Read on every request, so a change takes effect on the next call; with nothing stored
        // the R.string.base_url resource is used.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_BASE_URL, context.getString(R.string.base_url));
    }

    public static void setBaseUrl(Context context, String baseUrl) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the very next request already uses the new address.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_BASE_URL, baseUrl).apply();
    }

    /**
     * A request with the device's headers, the signed-in user's token and the current game.
     */
    private WebRequest create(int id, String endpoint, WebRequest.RequestMethod method) {
        // The base address and endpoint are joined as they are, with no separator added.
        String url = getBaseUrl(context) + endpoint;
        GameModel game = MyApplication.getInstance().getCurrentGame();
        // When a game is current its id is added as a query string, so "matches/list" with game id
        // 7 ends in "matches/list?game_id=7". MyApplication is read on every call, so a change of
        // game shows in every later request.
        if (game != null) {
            url += "?game_id=" + game.getId();
        }
        WebRequest request = new WebRequest(id, url, method);
        DeviceInfoModal deviceInfo = MyApplication.getInstance().getDeviceInfoModal();
        UserModel user = MyApplication.getInstance().getUserModel();
        // The bearer token is sent only when a user is signed in and has a token; the other
        // headers go on every request.
        if (user != null && user.getJwtToken() != null) {
            request.addHeader(HEADER_KEY_AUTHORIZATION, "Bearer " + user.getJwtToken());
        }
        request.addHeader(HEADER_KEY_DEVICETYPE, HEADER_DEVICETYPE_VALUE);
        // getDeviceId gives an empty string when the platform returns no id, and toString
        // serializes the device model to JSON with Gson.
        request.addHeader(HEADER_KEY_DEVICE_ID, deviceInfo.getDeviceId());
        request.addHeader(HEADER_KEY_DEVICEINFO, deviceInfo.toString());
        request.addHeader(HEADER_KEY_APPINFO, deviceInfo.getAppInfo());
        request.addHeader(HEADER_KEY_APPPKG, context.getPackageName());
        request.addHeader(HEADER_KEY_LANG, HEADER_LANG_VALUE);
        // The device token as AppNotificationMessagingService returns it.
        request.addHeader(HEADER_KEY_TOKEN, AppNotificationMessagingService.getDeviceToken(context));
        return request;
    }

    /**
     * A GET request whose parameters are given as name, value, name, value ...
     */
    private WebRequest get(int id, String endpoint, Object... params) {
        // Each GET starts from create, so it carries the same URL rules and headers as a POST.
        WebRequest request = create(id, endpoint, WebRequest.RequestMethod.GET);
        // params must come as name and value pairs; an odd count makes params[i + 1] run past the
        // end and throw. Each part goes through String.valueOf, so a long 42 is sent as "42" and a
        // null value as the text "null".
        for (int i = 0; i < params.length; i += 2) {
            request.addParam(String.valueOf(params[i]), String.valueOf(params[i + 1]));
        }
        return request;
    }

    /**
     * A POST request that sends the model as JSON.
     */
    private WebRequest post(int id, String endpoint, Object model) {
        WebRequest request = create(id, endpoint, WebRequest.RequestMethod.POST);
        // The model rides on the request as its body; URL and headers come from create as for GET.
        request.setRequestModel(model);
        return request;
    }

    private void send(WebRequest request, WebServiceResponseListener listener) {
        // Sent with the application context held by this helper.
        request.send(context, listener);
    }

    // ===================================== sign-in and profile =====================================

    public void checkUser(String phone, WebServiceResponseListener listener) {
        // The phone number goes with the fixed country code from the constants, in a
        // VerifyOtpRequestModel.
        VerifyOtpRequestModel model = new VerifyOtpRequestModel();
        model.phone = phone;
        model.country_mobile_code = COUNTRY_MOBILE_CODE_VALUE;
        send(post(ID_CHECK_USER, "customer/check_user", model), listener);
    }

    public void verifyOtp(VerifyOtpRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_VERIFY_OTP, "customer/verify_otp", model), listener);
    }

    public void getProfile(WebServiceResponseListener listener) {
        send(get(ID_GET_PROFILE, "customer/get_profile"), listener);
    }

    public void updateTeamName(String teamName, WebServiceResponseListener listener) {
        // A one-entry map serves as the body, so the JSON is a single team_name field.
        send(post(ID_UPDATE_TEAM_NAME, "customer/update_team_name",
                java.util.Collections.singletonMap("team_name", teamName)), listener);
    }

    public void sendOtpMobile(UpdateProfileRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_SEND_OTP_MOBILE, "customer/send_otp_mobile", model), listener);
    }

    public void updateVerifyMobile(VerifyOtpRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_UPDATE_VERIFY_MOBILE, "customer/update_verify_mobile", model), listener);
    }

    public void getStates(String countryId, WebServiceResponseListener listener) {
        send(get(ID_GET_STATES, "master/states", "country_id", countryId), listener);
    }

    public void addVerifyDoc(UpdateVerifyDocRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_ADD_VERIFY_DOC, "customer/add_verify_doc", model), listener);
    }

    // ===================================== matches =====================================

    public void getUpcomingMatches(String matchProgress, WebServiceResponseListener listener) {
        // The caller chooses match_progress here.
        send(get(ID_UPCOMING_MATCHES, "matches/list", "match_progress", matchProgress), listener);
    }

    public void getCustomerUpcomingMatches(WebServiceResponseListener listener) {
        // The three customer match lists share the customer/matches endpoint and differ only in
        // the fixed match_progress letter and their request id.
        send(get(ID_CUSTOMER_UPCOMING_MATCHES, "customer/matches", "match_progress", "F"), listener);
    }

    public void getCustomerLiveMatches(WebServiceResponseListener listener) {
        send(get(ID_CUSTOMER_LIVE_MATCHES, "customer/matches", "match_progress", "L"), listener);
    }

    public void getCustomerPastMatches(WebServiceResponseListener listener) {
        send(get(ID_CUSTOMER_PAST_MATCHES, "customer/matches", "match_progress", "R"), listener);
    }

    public void getMatchPlayers(String matchId, WebServiceResponseListener listener) {
        send(get(ID_MATCH_PLAYERS, "matches/players", "match_id", matchId), listener);
    }

    /**
     * getMatchPlayers and both duo player calls share ID_MATCH_PLAYERS, so their answers arrive
     * under one id; the two duo calls differ only in whether match_contest_id is sent.
     */
    public void getMatchPlayersDuo(long matchId, int duoCombId, long matchContestId, WebServiceResponseListener listener) {
        send(get(ID_MATCH_PLAYERS, "duo/players", "match_id", matchId, "duo_comb_id", duoCombId,
                "match_contest_id", matchContestId), listener);
    }

    public void GetMatchPlayersDuoOnly(long matchId, int duoCombId, WebServiceResponseListener listener) {
        send(get(ID_MATCH_PLAYERS, "duo/players", "match_id", matchId, "duo_comb_id", duoCombId), listener);
    }

    public void getMatchPlayersStats(String matchId, WebServiceResponseListener listener) {
        send(get(ID_MATCH_PLAYERS_STATS, "matches/players_stats", "match_id", matchId), listener);
    }

    public void getMatchPlayersStatsDuo(String matchId, int duoCombId, WebServiceResponseListener listener) {
        // The plain and duo player stats share ID_MATCH_PLAYERS_STATS; the duo call adds
        // duo_comb_id.
        send(get(ID_MATCH_PLAYERS_STATS, "duo/players_stats", "match_id", matchId, "duo_comb_id", duoCombId), listener);
    }

    public void getPlayerStats(String matchId, String playerId, WebServiceResponseListener listener) {
        send(get(ID_PLAYER_STATS, "matches/player_stats", "match_id", matchId, "player_id", playerId), listener);
    }

    public void getMatchScore(String matchId, WebServiceResponseListener listener) {
        send(get(ID_MATCH_SCORE, "matches/score", "match_id", matchId), listener);
    }

    public void getMatchFullScore(String matchId, WebServiceResponseListener listener) {
        send(get(ID_MATCH_SCORE, "matches/full_score", "match_id", matchId), listener);
    }

    /**
     * getMatchScore and getMatchFullScore share ID_MATCH_SCORE; this method asks the same
     * full_score endpoint under its own id, so a listener can tell its answer apart.
     */
    public void getMatchFullScoreFragment(String matchId, WebServiceResponseListener listener) {
        send(get(ID_MATCH_SCORE_FRAGMENT, "matches/full_score", "match_id", matchId), listener);
    }

    public void getSlider(WebServiceResponseListener listener) {
        send(get(ID_SLIDER, "master/sliders"), listener);
    }

    public void getCustomerTeamStats(String matchId, long customerTeamId, String playerId, WebServiceResponseListener listener) {
        send(get(ID_CUSTOMER_TEAM_STATS, "teams/stats", "match_id", matchId, "customer_team_id", customerTeamId,
                "player_id", playerId), listener);
    }

    // ===================================== contests =====================================

    public void getMatchContest(long id, String matchId, WebServiceResponseListener listener) {
        // id is sent as a parameter next to match_id; the duo variant below adds duo_comb_id and
        // keeps ID_MATCH_CONTESTS.
        send(get(ID_MATCH_CONTESTS, "contests/list", "id", id, "match_id", matchId), listener);
    }

    public void getMatchContestDuo(long id, String matchId, int duoCombId, WebServiceResponseListener listener) {
        send(get(ID_MATCH_CONTESTS, "duo/contests", "id", id, "match_id", matchId, "duo_comb_id", duoCombId), listener);
    }

    public void getMatchContestsDuoComb(long id, String matchId, WebServiceResponseListener listener) {
        // The duo combinations have their own id, unlike the other duo calls in this section,
        // which reuse the plain ones.
        send(get(ID_MATCH_CONTESTS_DUO_COMB, "duo/combinations", "id", id, "match_id", matchId), listener);
    }

    public void getMatchCategoryContests(long id, String matchId, String categoryId, WebServiceResponseListener listener) {
        send(get(ID_GET_MATCH_CATEGORY_CONTEST, "contests/category", "id", id, "match_id", matchId,
                "category_id", categoryId), listener);
    }

    public void getMatchCategoryContestsDuo(long id, String matchId, String categoryId, int duoCombId,
                                            WebServiceResponseListener listener) {
        // The plain and duo category lists share ID_GET_MATCH_CATEGORY_CONTEST and differ in
        // endpoint and the added duo_comb_id.
        send(get(ID_GET_MATCH_CATEGORY_CONTEST, "duo/category", "id", id, "match_id", matchId,
                "category_id", categoryId, "duo_comb_id", duoCombId), listener);
    }

    public void getMatchContestDetail(long matchContestId, String matchId, WebServiceResponseListener listener) {
        send(get(ID_MATCH_CONTESTS_DETAIL, "contests/detail", "match_contest_id", matchContestId, "match_id", matchId), listener);
    }

    public void getContestWinnerBreakUp(long matchContestId, WebServiceResponseListener listener) {
        send(get(ID_CONTEST_WINNER_BREAKUP, "contests/winner_breakup", "match_contest_id", matchContestId), listener);
    }

    public void getContestTeams(String matchId, long matchContestId, int page, WebServiceResponseListener listener) {
        // page goes out as page_no for paging through joined teams; the duo version shares
        // ID_CONTEST_TEAMS.
        send(get(ID_CONTEST_TEAMS, "contests/teams", "match_id", matchId, "match_contest_id", matchContestId,
                "page_no", page), listener);
    }

    public void getContestTeamsDuo(String matchId, long matchContestId, int page, WebServiceResponseListener listener) {
        send(get(ID_CONTEST_TEAMS, "duo/teams", "match_id", matchId, "match_contest_id", matchContestId,
                "page_no", page), listener);
    }

    public void getMatchContestPdf(long matchContestId, String matchId, WebServiceResponseListener listener) {
        send(get(ID_CONTEST_PDF, "contests/pdf", "match_contest_id", matchContestId, "match_id", matchId), listener);
    }

    public void getCustomerMatchContest(long id, String matchId, WebServiceResponseListener listener) {
        send(get(ID_GET_CUSTOMER_MATCH_CONTEST, "customer/contests", "id", id, "match_id", matchId), listener);
    }

    public void getCustomerMatchContestDuo(long id, String matchId, WebServiceResponseListener listener) {
        // Shares ID_GET_CUSTOMER_MATCH_CONTEST with getCustomerMatchContest; only the endpoint
        // differs.
        send(get(ID_GET_CUSTOMER_MATCH_CONTEST, "duo/customer_contests", "id", id, "match_id", matchId), listener);
    }

    public void customerPreJoinContest(CustomerJoinContestRequestModel model, WebServiceResponseListener listener) {
        // Pre-join and join each have a plain and a duo endpoint under one id per step, so a
        // listener tells the step by the id and not the contest kind.
        send(post(ID_CUSTOMER_PRE_JOIN_CONTEST, "contests/pre_join", model), listener);
    }

    public void customerPreJoinContestDuo(CustomerJoinContestRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_CUSTOMER_PRE_JOIN_CONTEST, "duo/pre_join", model), listener);
    }

    public void customerJoinContest(CustomerJoinContestRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_CUSTOMER_JOIN_CONTEST, "contests/join", model), listener);
    }

    public void customerJoinContestDuo(CustomerJoinContestRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_CUSTOMER_JOIN_CONTEST, "duo/join", model), listener);
    }

    public void customerSwitchTeam(SwitchTeamRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_CUSTOMER_SWITCH_TEAM, "contests/switch_team", model), listener);
    }

    // ===================================== private contests =====================================

    public void getPrivateContestSettings(WebServiceResponseListener listener) {
        send(get(ID_GET_PRIVATE_CONTEST_SETTING, "private_contests/settings"), listener);
    }

    public void getPrivateContestEntryFee(String contestSize, String winningAmount, WebServiceResponseListener listener) {
        // winningAmount is sent under the name prize_pool, the same name
        // getPrivateContestWinningBreakup uses.
        send(get(ID_GET_PRIVATE_CONTEST_ENTRY_FEE, "private_contests/entry_fee", "contest_size", contestSize,
                "prize_pool", winningAmount), listener);
    }

    public void getPrivateContestWinningBreakup(String contestSize, String prizePool, WebServiceResponseListener listener) {
        send(get(ID_GET_PRIVATE_CONTEST_WINNING_BREAKUP, "private_contests/winning_breakup", "contest_size", contestSize,
                "prize_pool", prizePool), listener);
    }

    public void createPrivateContest(CreatePrivateContestRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_CREATE_PRIVATE_CONTEST, "private_contests/create", model), listener);
    }

    public void getAlreadyCreatedTeamCount(String matchId, WebServiceResponseListener listener) {
        send(get(ID_GET_ALREADY_CREATED_TEAM_COUNT, "teams/count", "match_id", matchId), listener);
    }

    public void getMatchPrivateContestDetail(String slug, String matchId, WebServiceResponseListener listener) {
        send(get(ID_GET_MATCH_PRIVATE_CONTEST_DETAIL, "private_contests/detail", "slug", slug, "match_id", matchId), listener);
    }

    // ===================================== teams =====================================

    public void createCustomerTeam(CreateTeamRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_CREATE_CUSTOMER_TEAM, "teams/create", model), listener);
    }

    public void updateCustomerTeam(UpdateTeamRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_UPDATE_CUSTOMER_TEAM, "teams/update", model), listener);
    }

    public void getGetCustomerTeams(String matchId, WebServiceResponseListener listener) {
        send(get(ID_GET_CUSTOMER_TEAMS, "teams/list", "match_id", matchId), listener);
    }

    public void getGetCustomerTeamDetail(long customerTeamId, WebServiceResponseListener listener) {
        send(get(ID_CUSTOMER_TEAM_DETAIL, "teams/detail", "customer_team_id", customerTeamId), listener);
    }

    public void getDreamTeamDetail(String matchId, WebServiceResponseListener listener) {
        // Team detail and the dream team share ID_CUSTOMER_TEAM_DETAIL; one is looked up by
        // customer_team_id, the other by match_id.
        send(get(ID_CUSTOMER_TEAM_DETAIL, "teams/dream_team", "match_id", matchId), listener);
    }

    // ===================================== wallet =====================================

    public void customerWalletDetail(WebServiceResponseListener listener) {
        send(get(ID_WALLET_DETAIL, "wallet/detail"), listener);
    }

    public void getTdsSummary(WebServiceResponseListener listener) {
        send(get(ID_GET_TDS_SUMMARY, "wallet/tds_summary"), listener);
    }

    public void getPayInOption(DepositAmountRequestModel model, WebServiceResponseListener listener) {
        // Built with post rather than sent at once, so the extra can be added before sending.
        WebRequest request = post(ID_PAYIN_OPTIONS, "wallet/payin_options", model);
        // Besides going out as the body, the model is attached as an extra under DATA.
        request.addExtra(DATA, model);
        send(request, listener);
    }

    public void promoCodesList(PromoCodesListResponseModel model, WebServiceResponseListener listener) {
        send(get(ID_APPLY_PROMO_CODES_LIST, "wallet/promo_codes"), listener);
    }

    public void applyPromoCode(PromoCodeRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_APPLY_PROMO_CODE, "wallet/apply_promo_code", model), listener);
    }

    public void walletRechargeSDK(DepositAmountRequestModel model, WebServiceResponseListener listener) {
        // Posts the same DepositAmountRequestModel type that getPayInOption uses.
        send(post(ID_DEPOSIT_AMOUNT, "wallet/recharge", model), listener);
    }

    public void walletCallBackRechargeSDKCashfree(CashFreeWalletCallBackModel model, WebServiceResponseListener listener,
                                                  String callBackUrl) {
        // callBackUrl is used as the endpoint and joined to the base address in create, so a full
        // address passed here would end up after the base.
        send(post(ID_CASHFREE_CALLBACK, callBackUrl, model), listener);
    }

    public void walletCallBackRechargeSDKEasebuzz(EasebuzzWalletCallBackModel model, WebServiceResponseListener listener,
                                                  String callBackUrl) {
        // Shares its request id with the callback method above, so the listener handles both
        // answers alike.
        send(post(ID_CASHFREE_CALLBACK, callBackUrl, model), listener);
    }

    public void callPayuPaymentHash(PayuPaymentHashRequestModel model, Object payUHashGenerationListener,
                                    WebServiceResponseListener listener) {
        WebRequest request = post(ID_GET_PAYU_HASH, "wallet/payu_hash", model);
        // The hash listener is typed Object here and goes only as an extra; it and the model ride
        // on the request under these two key names, which whatever reads the extras has to use as
        // they are.
        request.addExtra("payUHashGenerationListener", payUHashGenerationListener);
        request.addExtra("requestModel", model);
        send(request, listener);
    }

    public void customerWithdrawAmount(WithdrawAmountRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_WITHDRAW_AMOUNT, "wallet/withdraw", model), listener);
    }

    // ===================================== social =====================================

    public void getPlayingHistory(WebServiceResponseListener listener) {
        send(get(ID_PLAYING_HISTORY, "social/playing_history"), listener);
    }

    public void getCustomerFeeds(int page, WebServiceResponseListener listener) {
        // page is sent as page_no, as in the contest team lists.
        send(get(ID_CUSTOMER_FEEDS, "social/feeds", "page_no", page), listener);
    }

    public void getCustomerProfile(FollowingCustomerRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_CUSTOMER_PROFILE, "social/profile", model), listener);
    }

    public void get_customers(CustomerRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_CUSTOMER, "social/customers", model), listener);
    }

    public void followUnfollowCustomer(FollowingfRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_CUSTOMER_FOLLOW_UNFOLLOW, "social/follow_unfollow", model), listener);
    }

    public void createSharePost(CreateSharePostRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_CREATE_SHARE_POST, "social/create_post", model), listener);
    }

    public void getCustomerPosts(SharePostRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_CUSTOMER_POST, "social/posts", model), listener);
    }

    public void getGetReact(WebServiceResponseListener listener) {
        send(get(ID_GET_REACT, "social/reacts"), listener);
    }

    public void getReactPost(ReactsPostRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_REACT_POST, "social/react_post", model), listener);
    }

    public void getCustomerPostsUserReaction(ReactsPostRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_REACT_USER_POST, "social/post_reactions", model), listener);
    }

    public void getCustomerPostsUserReactionP(ReactsPostRequestModel model, WebServiceResponseListener listener) {
        // Same endpoint and body as getCustomerPostsUserReaction, under ID_REACT_USER_POST_P so
        // the two callers' answers can be told apart.
        send(post(ID_REACT_USER_POST_P, "social/post_reactions", model), listener);
    }

    public void getSeriesList(WebServiceResponseListener listener) {
        send(get(ID_GET_SERIES, "leaderboard/series"), listener);
    }

    public void getSerieLeaderboard(SerieLeaderBoardRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_GET_SERIES_LEADERBORD, "leaderboard/series_leaderboard", model), listener);
    }

    public void getSerieLeaderboardCustomerMatches(SerieLeaderBoardRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_GET_SERIES_LEADERBORD_CUSTOMER_MATCHES, "leaderboard/customer_matches", model), listener);
    }

    public void availableInvestmentLeaderboard(WebServiceResponseListener listener) {
        send(get(ID_AVAILABLE_INVEST_LB, "leaderboard/investment_available"), listener);
    }

    public void getInvestmentLeaderboard(InvestLeaderBoardRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_GET_INVEST_LB, "leaderboard/investment", model), listener);
    }

    // ===================================== wallet: history, withdraw, refer and earn, help desk =====================================

    public void getWalletHistory(WebServiceResponseListener listener) {
        send(get(ID_WALLET_HISTORY, "wallet/history"), listener);
    }

    public void getWithdrawHistory(boolean affiliate, WebServiceResponseListener listener) {
        // The boolean goes out as "Y" or "N" in is_affiliate.
        send(get(ID_WITHDRAW_HISTORY, "wallet/withdraw_history", "is_affiliate", affiliate ? "Y" : "N"), listener);
    }

    public void getWithdrawSlab(WebServiceResponseListener listener) {
        send(get(ID_WITHDRAW_SLAB, "wallet/withdraw_slab"), listener);
    }

    public void getWithdrawAmountTds(WithdrawAmountRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_WITHDRAW_AMOUNT_TDS, "wallet/withdraw_tds", model), listener);
    }

    public void getReferEarn(WebServiceResponseListener listener) {
        send(get(ID_REFER_EARN, "customer/refer_earn"), listener);
    }

    public void createCustomerEnquiry(CustomerEnquiryRequestModel model, WebServiceResponseListener listener) {
        send(post(ID_CREATE_CUSTOMER_ENQUIRY, "customer/enquiry", model), listener);
    }
}
