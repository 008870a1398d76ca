/*
 * Each gateway test signs in 9876543210, opens add cash from the dashboard's my balance tab and
 * pays twice. The first try is cancelled and leaves the balance at 850. The second goes through
 * after that gateway's letNextPaymentThrough call. expectCredited then checks the credit toast,
 * the stored wallet total and the total the dashboard shows. payWith ties the steps together:
 * proceed shows PayInDialog inside AddCashFragment, a row of its five-row list is tapped, and the
 * screen that opens is kept in payment.
 */
package com.app.ui.dialogs.paymentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ShadowLocationServices;
import com.app.SignedInUser;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.payindialog.PayInDialog;
import com.app.ui.main.addcash.AddCashActivity;
import com.app.ui.main.addcash.AddCashFragment;
import com.cashfree.pg.api.CFPaymentGatewayService;
import com.easebuzz.payment.kit.PWECouponsActivity;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.paytm.pgsdk.TransactionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Add cash through each payment gateway: its stand-in answers unpaid, which the user is told,
 * until the test lets a payment through; then the backend credits the deposit (less its GST)
 * and the balance it reports is the user's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowLocationServices.class})
public class PaymentGatewaysTest {

    // These are the positions of the rows in the pay-in dialog's list, as payWith taps them;
    // PHONEPE is used only through upiApps.
    private static final int CASHFREE = 0, PAYU = 1, PAYTM = 2, EASEBUZZ = 3, PHONEPE = 4;

    // The dashboard stays behind the other screens, so expectCredited can tap my balance on it
    // again and read the new total.
    private Activity dashboard;
    private Activity addCash;
    private Activity payment;

    @Before
    public void setUp() {
        AppHost.deviceReady();
        SignedInUser.save("9876543210");
        dashboard = SignedInUser.openMyBalance();
        dashboard.findViewById(R.id.rl_add_cash).performClick();
        addCash = AppHost.next(dashboard);
        AppHost.waitUntil(() -> addCash.findViewById(R.id.et_amount) != null);
    }

    /** Adds the amount shown (100) with the gateway picked from the pay-in options. */
    private Activity payWith(int option) {
        addCash.findViewById(R.id.tv_proceed).performClick();
        AddCashFragment fragment = (AddCashFragment) ((AddCashActivity) addCash).getFm()
                .findFragmentByTag(AddCashFragment.class.getSimpleName());
        // A one-slot array lets the wait lambda keep the dialog it found, since a lambda can only
        // capture effectively final locals.
        DialogFragment[] dialog = new DialogFragment[1];
        // The wait needs the dialog attached, its view built and all five gateway rows laid out;
        // only then is getChildAt(option) sure to hit a row.
        AppHost.waitUntil(() -> (dialog[0] = (DialogFragment) fragment.getChildFm()
                .findFragmentByTag(PayInDialog.class.getSimpleName())) != null && dialog[0].getView() != null
                && ((RecyclerView) dialog[0].getView().findViewById(R.id.recycler_view)).getChildCount() == 5);
        ((RecyclerView) dialog[0].getView().findViewById(R.id.recycler_view)).getChildAt(option).performClick();
        return AppHost.next(addCash);
    }

    private static void expectToast(String text) {
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing on null.
        AppHost.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    /** Hands the screen's result back to the one that started it, as the system does. */
    private static void returnResult(Activity from, Activity to) {
        // Waiting for isFinishing means the screen has already set its result code and intent
        // before they are read.
        AppHost.waitUntil(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private void expectCredited(String total) {
        returnResult(payment, addCash);
        // A deposit of 100 credits 78.12. From 850 the total becomes 928.12; in the FIRST10 test
        // it is 938.12, which is 10 more.
        expectToast("\u20B978.12 added to your wallet.");
        assertTrue(addCash.isFinishing());
        // The stored user's wallet must already hold the new total; the dashboard must then show
        // it with the rupee sign after my balance is tapped again.
        assertEquals(total, MyApplication.getInstance().getUserModel().getWallet().getTotalWalletBalanceText());
        dashboard.findViewById(R.id.tv_my_balance).performClick();
        AppHost.waitUntil(() -> ("\u20B9" + total).equals(SignedInUser.text(dashboard, R.id.tv_total_balance)));
    }

    @Test
    public void cashfreeWithAPromoCode() {
        ((EditText) addCash.findViewById(R.id.et_promo_code)).setText("FIRST10");
        addCash.findViewById(R.id.tv_apply_code).performClick();
        expectToast("Promo code FIRST10 applied.");
        payment = payWith(CASHFREE);
        expectToast("Payment cancelled by user");
        assertTrue(payment.isFinishing());
        // The cancelled payment left the starting balance of 850 untouched.
        assertEquals("850", MyApplication.getInstance().getUserModel().getWallet().getTotalWalletBalanceText());

        CFPaymentGatewayService.letNextPaymentThrough();
        payment = payWith(CASHFREE);
        expectCredited("938.12");
    }

    @Test
    public void payU() {
        payment = payWith(PAYU);
        expectToast("Cancelled By User.");
        assertTrue(payment.isFinishing());

        PayUCheckoutPro.letNextPaymentThrough();
        payment = payWith(PAYU);
        expectCredited("928.12");
    }

    @Test
    public void paytm() {
        payment = payWith(PAYTM);
        expectToast("Transaction cancelled by user.");

        TransactionManager.letNextPaymentThrough();
        payment = payWith(PAYTM);
        expectCredited("928.12");
    }

    @Test
    public void easebuzz() {
        payment = payWith(EASEBUZZ);
        // Easebuzz opens a further screen from the payment screen, and its result has to be handed
        // back to payment before the outcome toast shows.
        returnResult(AppHost.next(payment), payment);
        expectToast("Payment failed: user_cancelled");
        assertTrue(payment.isFinishing());

        PWECouponsActivity.letNextPaymentThrough();
        payment = payWith(EASEBUZZ);
        returnResult(AppHost.next(payment), payment);
        expectCredited("928.12");
    }

    @Test
    public void upiApp() {
        payment = payWith(CASHFREE);
        expectToast("Payment cancelled by user");
        // The cancelled Cashfree order's id is kept so it can be replayed later as a UPI
        // reference.
        String cashfreeOrder = ((CashfreePaymentActivity) payment).data.optString("orderId");
        Intent upi = new Intent().setData(Uri.parse("upi://pay"));
        ResolveInfo phonePe = new ResolveInfo();
        phonePe.activityInfo = new ActivityInfo();
        phonePe.activityInfo.packageName = "com.phonepe.app";
        phonePe.activityInfo.name = "com.phonepe.app.Pay";
        phonePe.activityInfo.applicationInfo = new ApplicationInfo();
        phonePe.activityInfo.applicationInfo.packageName = "com.phonepe.app";
        phonePe.activityInfo.applicationInfo.nonLocalizedLabel = "PhonePe";
        shadowOf(addCash.getPackageManager()).addResolveInfoForIntent(upi, phonePe);
        RecyclerView apps = upiApps();
        apps.getChildAt(0).performClick();
        Intent cancelled = upiAppOpenedBy(payment);
        // The UPI app answers RESULT_CANCELED with no data, so the balance must stay at 850.
        shadowOf(payment).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        assertEquals("850", MyApplication.getInstance().getUserModel().getWallet().getTotalWalletBalanceText());

        // The UPI app's answer names the cancelled Cashfree order: another gateway's, not credited.
        apps.getChildAt(0).performClick();
        // The txnRef names the earlier Cashfree order, so the backend answers "Payment not found."
        // and credits nothing.
        shadowOf(payment).receiveResult(upiAppOpenedBy(payment), Activity.RESULT_OK, new Intent().putExtra("txnRef", cashfreeOrder));
        returnResult(payment, addCash);
        expectToast("Payment not found.");

        apps = upiApps();
        apps.getChildAt(0).performClick();
        Intent paid = upiAppOpenedBy(payment);
        assertEquals("com.phonepe.app", paid.getPackage());
        shadowOf(payment).receiveResult(paid, Activity.RESULT_OK,
                new Intent().putExtra("txnRef", paid.getData().getQueryParameter("tr")));
        expectCredited("928.12");
    }

    /** The UPI apps that the PhonePe screen lists, once it lists them. */
    private RecyclerView upiApps() {
        // Each call opens a fresh PhonePe payment screen through the dialog and replaces payment.
        payment = payWith(PHONEPE);
        RecyclerView apps = payment.findViewById(R.id.recycler_view);
        AppHost.waitUntil(() -> apps.getChildCount() == 1);
        return apps;
    }

    /** What the screen asks the UPI app for. */
    private static Intent upiAppOpenedBy(Activity from) {
        Intent[] started = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so each opened UPI
        // intent is returned once and a later call waits for the next one.
        AppHost.waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }
}
