/*
 * Shows the user's wallet balances and a tax-deduction (TDS) summary, and sends taps on its rows
 * to the add-cash, withdraw, history and invite screens. initializeComponent finds the views,
 * hides the affiliate and withdraw sections, fills the balances from the cached user model and
 * requests the TDS summary once. onResume registers the fragment as a user-prefs listener and asks
 * for fresh wallet details each time. Replies come back through onWebRequestResponse, which routes
 * them by request id to the wallet or TDS handler. The wallet handler stores the new wallet in the
 * shared user model, saves it to prefs and redraws the balances.
 */
package com.app.ui.main.mybalance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.SettingsModel;
import com.app.model.TdsSummaryModel;
import com.app.model.UserModel;
import com.app.model.WalletModel;
import com.app.model.webresponsemodel.TdsSummaryResponseModel;
import com.app.model.webresponsemodel.WalletAmountResponseModel;
import com.app.ui.main.dashboard.profile.myaccount.withdrawlhistory.WithdrawHistoryActivity;
import com.app.ui.main.withdrawoption.WithdrawOptionActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.utilities.DeviceScreenUtil;

public class MyBalanceFragment extends AppBaseFragment {

    LinearLayout ll_recent_transaction;

    LinearLayout ll_withdraw_history;

    LinearLayout ll_refer;

    RelativeLayout rl_withdraw;

    LinearLayout ll_withdraw_history_aff;

    LinearLayout rl_paytm;

    LinearLayout rl_bank;

    LinearLayout ll_affiliate_wallet_history;

    LinearLayout ll_affiliate_wallet;

    LinearLayout ll_paytm_phone;

    TextView tv_affiliate_balance;

    RelativeLayout rl_affiliate;

    LinearLayout lin_withdraw;

    TextView tv_total_balance;

    TextView tv_deposit_balance;

    TextView tv_bonus_balance;

    ImageView iv_deposit_info;

    ImageView iv_winning_info;

    ImageView iv_bonus_info;

    ImageView iv_affiliate_info;

    RelativeLayout rl_add_cash;

    TextView tv_winning_balance;

    /**
     * Set only by the bank and paytm click branches; other methods read the user through local
     * variables of the same name, so this field can hold an older model.
     */
    UserModel userModel;

    TextView tv_opening_balance;

    TextView tv_total_amount;

    TextView tv_total_withdrawals;

    TextView tv_net_winnings;

    TextView tv_tds_received;

    /**
     * Last TDS summary returned without error; it stays null until request id 93 succeeds, and
     * until then setupTdsReportData leaves the summary views untouched.
     */
    TdsSummaryModel tdsSummaryModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_balance;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Every lookup goes through getView(), so this must run after the fragment's view exists,
        // and before setupWalletData, which writes into these text views.
        tv_opening_balance = getView().findViewById(R.id.tv_opening_balance);
        tv_total_amount = getView().findViewById(R.id.tv_total_amount);
        tv_total_withdrawals = getView().findViewById(R.id.tv_total_withdrawals);
        tv_net_winnings = getView().findViewById(R.id.tv_net_winnings);
        tv_tds_received = getView().findViewById(R.id.tv_tds_received);
        tv_total_balance = getView().findViewById(R.id.tv_total_balance);
        rl_add_cash = getView().findViewById(R.id.rl_add_cash);
        tv_deposit_balance = getView().findViewById(R.id.tv_deposit_balance);
        iv_deposit_info = getView().findViewById(R.id.iv_deposit_info);
        iv_deposit_info.setOnClickListener(this);
        iv_winning_info = getView().findViewById(R.id.iv_winning_info);
        iv_winning_info.setOnClickListener(this);
        iv_bonus_info = getView().findViewById(R.id.iv_bonus_info);
        iv_bonus_info.setOnClickListener(this);
        iv_affiliate_info = getView().findViewById(R.id.iv_affiliate_info);
        iv_affiliate_info.setOnClickListener(this);
        tv_winning_balance = getView().findViewById(R.id.tv_winning_balance);
        tv_bonus_balance = getView().findViewById(R.id.tv_bonus_balance);
        ll_recent_transaction = getView().findViewById(R.id.ll_recent_transaction);
        ll_withdraw_history = getView().findViewById(R.id.ll_withdraw_history);
        ll_refer = getView().findViewById(R.id.ll_refer);
        rl_bank = getView().findViewById(R.id.rl_bank);
        rl_paytm = getView().findViewById(R.id.rl_paytm);
        rl_withdraw = getView().findViewById(R.id.rl_withdraw);
        ll_affiliate_wallet_history = getView().findViewById(R.id.ll_affiliate_wallet_history);
        ll_withdraw_history_aff = getView().findViewById(R.id.ll_withdraw_history_aff);
        ll_affiliate_wallet = getView().findViewById(R.id.ll_affiliate_wallet);
        tv_affiliate_balance = getView().findViewById(R.id.tv_affiliate_balance);
        rl_affiliate = getView().findViewById(R.id.rl_affiliate);
        // Affiliate rows start hidden; setupWalletData only ever makes them visible and never
        // hides them again.
        updateViewVisibitity(ll_affiliate_wallet_history, View.GONE);
        updateViewVisibitity(ll_affiliate_wallet, View.GONE);
        updateViewVisibitity(rl_affiliate, View.GONE);
        lin_withdraw = getView().findViewById(R.id.lin_withdraw);
        ll_paytm_phone = getView().findViewById(R.id.ll_paytm_phone);
        // The withdraw block stays hidden until setupWalletData finds a settings model on the
        // user.
        updateViewVisibitity(lin_withdraw, View.GONE);
        updateViewVisibitity(ll_paytm_phone, View.GONE);

        rl_add_cash.setOnClickListener(this);
        ll_recent_transaction.setOnClickListener(this);
        ll_withdraw_history.setOnClickListener(this);
        ll_withdraw_history_aff.setOnClickListener(this);
        ll_refer.setOnClickListener(this);
        rl_bank.setOnClickListener(this);
        rl_paytm.setOnClickListener(this);
        rl_withdraw.setOnClickListener(this);
        rl_affiliate.setOnClickListener(this);
        // Draws the cached wallet at once so the screen is filled before any reply; the TDS
        // summary is fetched only here, while the wallet is fetched again on every resume.
        setupWalletData();
        callGetAccountSummary();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so the listener is registered only while the fragment
        // is resumed.
        getUserPrefs().addListener(this);
        callWalletDetail();
    }


    @Override
    public void onPause() {
        super.onPause();
        getUserPrefs().removeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_add_cash:
                ((AppBaseActivity) getActivity()).goToAddCashActivity(null, 0);

                break;
            // The tooltip appears only when a wallet is cached, otherwise the tap does nothing; it
            // puts the arrow at 6% of the balloon width, stays 5000 ms, aligns right (side 1), and
            // shifts left by one anchor width and down by 50 dp.
            case R.id.iv_deposit_info: {
                String currency = ((AppBaseActivity) getActivity()).currency_symbol;
                UserModel userModel = getUserModel();
                if (userModel != null && userModel.getWallet() != null) {
                    WalletModel walletModel = userModel.getWallet();
                    String title3 = "Unused Deposits " + currency + walletModel.getDeposit_walletText() + "\n\nDiscount Points Worth " + currency + walletModel.getDiscount_walletText();
                    showTobeEarnTooltip(view, title3, 0.06f, 5000, 1, -view.getWidth(), DeviceScreenUtil.getInstance().convertDpToPixel(50));
                }
                break;
            }
            // Side 3 is neither 1 nor 2, so this balloon aligns below the icon, shifted right by
            // half the icon width.
            case R.id.iv_winning_info:
                String title = "Money that you can withdraw\nor re-use to join any contests";
                showTobeEarnTooltip(view, title, 0.5f, 2000, 3, Math.round(view.getWidth() * 0.5f), 0);

                break;
            // Side 2 aligns the balloon to the left of the icon, with the arrow at 90% of its
            // width.
            case R.id.iv_bonus_info:
                String title1 = "Money that you can use\nto join any public contests";
                showTobeEarnTooltip(view, title1, 0.9f, 2000, 2, view.getWidth() + DeviceScreenUtil.getInstance().convertDpToPixel(23), DeviceScreenUtil.getInstance().convertDpToPixel(40));
                break;
            case R.id.iv_affiliate_info:
                String title2 = "Money that you can withdraw";
                showTobeEarnTooltip(view, title2, 0.9f, 2000, 2, view.getWidth() + DeviceScreenUtil.getInstance().convertDpToPixel(25), DeviceScreenUtil.getInstance().convertDpToPixel(35));
                break;
            case R.id.ll_recent_transaction:
                ((AppBaseActivity) getActivity()).goToTransactionHistoryActivity(null);
                break;
            // Both history rows open the same screen and differ only in the boolean "DATA" extra
            // (false here, true for the affiliate row); request 0 means a plain startActivity with
            // no result.
            case R.id.ll_withdraw_history:
                Bundle bundle = new Bundle();
                bundle.putBoolean("DATA", false);
                goToWithDrawHistoryActivity(bundle, 0);
                break;
            case R.id.ll_withdraw_history_aff:
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("DATA", true);
                goToWithDrawHistoryActivity(bundle2, 0);
                break;
            case R.id.ll_refer:
                ((AppBaseActivity) getActivity()).goToInviteActivity(null);
                break;
            // Needs a user model but passes no extras; the affiliate branch below passes "DATA"
            // true and does no user check.
            case R.id.rl_bank:
                this.userModel = getUserModel();
                if (this.userModel != null) {
                    ((AppBaseActivity) getActivity()).goToWithdrawActivity(null);
                }
                break;

            case R.id.rl_affiliate:
                Bundle bundle3 = new Bundle();
                bundle3.putBoolean("DATA", true);
                ((AppBaseActivity) getActivity()).goToWithdrawActivity(bundle3);
                break;
            case R.id.rl_withdraw:
                goToWithDrawActivity(null, 0);

                break;
            // With no user the tap does nothing; with no settings, or Paytm not available, it
            // shows an error instead of navigating.
            case R.id.rl_paytm:
                this.userModel = getUserModel();
                if (this.userModel != null) {
                    if (this.userModel.getSettings() != null && this.userModel.getSettings().isPaytmAvailable()) {
                        ((AppBaseActivity) getActivity()).goToWithdrawActivityPaytm(null);
                    } else {
                        showErrorMsg("Currently paytm withdraw not available");
                    }
                }
                break;
        }
    }

    // side: 1 aligns the balloon to the right of the anchor, 2 to the left, anything else below it
    private void showTobeEarnTooltip(View anchor, String title, float pos, long dismissduration, int side, int offsetx, int offsety) {
        // pos is the arrow's place as a fraction of the balloon width, dismissduration is in
        // milliseconds, and the offsets are in pixels, passed straight to the chosen show call.
        Balloon balloon = new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setArrowPosition(pos)
                .setCornerRadius(4f)

                .setText(title)
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))

                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .setMarginRight(20)

                .setAutoDismissDuration(dismissduration)
                .build();

        if (side == 1) {
            balloon.showAlignRight(anchor, offsetx, offsety);
        } else if (side == 2) {
            balloon.showAlignLeft(anchor, offsetx, offsety);
        } else {
            balloon.showAlignBottom(anchor, offsetx, offsety);
        }
    }

    private void callWalletDetail() {
        getWebRequestHelper().customerWalletDetail(this);
    }


    public void goToWithDrawHistoryActivity(Bundle bundle, int request) {
        // The intent is built first, but if the host is finishing the method returns before
        // starting anything or applying the transition.
        Intent intent = new Intent(getActivity(), WithdrawHistoryActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) {

            return;
        }
        // Only a positive request code starts the screen for a result; zero or negative codes use
        // startActivity.
        if (request > 0) {
            startActivityForResult(intent, request);
        } else {
            startActivity(intent);
        }
        // The fade animation is applied after the start call so it covers this transition.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToWithDrawActivity(Bundle bundle, int request) {
        // Same flow as goToWithDrawHistoryActivity, but it opens WithdrawOptionActivity.
        Intent intent = new Intent(getActivity(), WithdrawOptionActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) {

            return;
        }
        if (request > 0) {
            startActivityForResult(intent, request);
        } else {
            startActivity(intent);
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // The progress bar is dismissed and the base class sees every reply, including 401 and
        // 412, before those two codes stop further handling here.
        dismissProgressBar();
        super.onWebRequestResponse(request);
        if (request.getResponseCode() == 401 || request.getResponseCode() == 412) {
            return;
        }
        // Ids other than 33 (wallet) and 93 (TDS summary) are ignored.
        switch (request.getWebRequestId()) {
            case 33:
                handleWalletResponse(request);
                break;
            case 93:
                handleTdsSummaryResponse(request);
                break;
        }
    }

    private void handleWalletResponse(WebRequest request) {
        WalletAmountResponseModel walletAmountResponseModel = request.getResponsePojo(WalletAmountResponseModel.class);

        // A reply that does not parse into the model is dropped without a message.
        if (walletAmountResponseModel == null) {
            return;
        }
        if (!walletAmountResponseModel.isError()) {
            // On success the fragment must still be attached to a valid activity, since the code
            // below uses getActivity() and the views.
            if (!isValidActivity()) {
                return;
            }
            UserModel userModel = getUserModel();
            if (walletAmountResponseModel.getData() != null && walletAmountResponseModel.getData().getWallet() != null && userModel != null) {

                // The wallet is set on the shared user model before updateUserInPrefs, so the
                // saved copy holds the new balances.
                userModel.setWallet(walletAmountResponseModel.getData().getWallet());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }

            // Runs even when the reply holds no wallet, redrawing from the cached model.
            setupWalletData();

        } else {
            // The server's error message is shown only while the host is not finishing.
            if (isFinishing()) {

                return;
            }
            showErrorMsg(walletAmountResponseModel.getMessage());

        }
    }

    /**
     * Uses the inherited currency_symbol field, unlike the tooltip and TDS code, which read the
     * activity's field.
     */
    private void setupWalletData() {
        UserModel userModel = getUserModel();
        if (userModel != null) {
            if (userModel.isAffiliate()) {
                updateViewVisibitity(ll_affiliate_wallet, View.VISIBLE);
                updateViewVisibitity(ll_affiliate_wallet_history, View.VISIBLE);
                updateViewVisibitity(rl_affiliate, View.VISIBLE);
            }
            SettingsModel settings = userModel.getSettings();
            if (settings == null) {
                updateViewVisibitity(lin_withdraw, View.GONE);
            } else {
                // Only the background shows whether Paytm is available; the row stays clickable,
                // and onClick shows the error for it.
                if (settings.isPaytmAvailable()) {
                    rl_paytm.setBackground(getResources().getDrawable(R.drawable.profile_bg_paytm_button));
                } else {
                    rl_paytm.setBackground(getResources().getDrawable(R.drawable.profile_bg_paytm_button_disable));
                }
                updateViewVisibitity(lin_withdraw, View.VISIBLE);
            }


            WalletModel walletModel = userModel.getWallet();
            if (walletModel != null) {
                // Each balance is the symbol followed by the model's text, for example a symbol
                // "$" with total text "150.00" shows "$150.00".
                tv_total_balance.setText(currency_symbol + walletModel.getTotalWalletBalanceText());
                tv_deposit_balance.setText(currency_symbol + walletModel.getUntilisedBalanceText());

                tv_winning_balance.setText(currency_symbol + walletModel.getWinning_walletText());
                tv_bonus_balance.setText(currency_symbol + walletModel.getBonus_walletText());
                tv_affiliate_balance.setText(currency_symbol + walletModel.getAffiliate_walletText());
                // Returning here skips the zero defaults below, which apply only when there is no
                // user or no wallet.
                return;
            }
        }

        // With no user or wallet, every balance reads as the symbol followed by "0", for example
        // "$0".
        tv_total_balance.setText(currency_symbol + "0");
        tv_deposit_balance.setText(currency_symbol + "0");

        tv_winning_balance.setText(currency_symbol + "0");
        tv_bonus_balance.setText(currency_symbol + "0");
        tv_affiliate_balance.setText(currency_symbol + "0");

    }

    private void callGetAccountSummary() {
        getWebRequestHelper().getTdsSummary(this);
    }

    private void handleTdsSummaryResponse(WebRequest request) {
        TdsSummaryResponseModel responseModel = request.getResponsePojo(TdsSummaryResponseModel.class);

        // An unparsed reply is dropped, and an error reply is ignored too, so the TDS summary
        // keeps its earlier text and no message is shown.
        if (responseModel == null) {

            return;
        }
        if (!responseModel.isError() && isValidActivity()) {
            // Stored in the field so setupTdsReportData reads it from there.
            tdsSummaryModel = responseModel.getData();
            setupTdsReportData();

        }
    }

    private void setupTdsReportData() {
        if (tdsSummaryModel != null) {
            // Each amount is written after the activity's currency symbol exactly as the model
            // returns it, with no formatting here.
            String currency = ((AppBaseActivity) getActivity()).currency_symbol;
            tv_opening_balance.setText(currency + tdsSummaryModel.getTotalPreviousAmount());
            tv_total_amount.setText(currency + tdsSummaryModel.getTotalDepositAmount());
            tv_total_withdrawals.setText(currency + tdsSummaryModel.getTotalWithdrawAmount());
            tv_net_winnings.setText(currency + tdsSummaryModel.getNetWinningAmount());
            tv_tds_received.setText(currency + tdsSummaryModel.getTdsReceivedAmount());
        }
    }
}
