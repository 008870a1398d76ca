/*
 * Tests the add cash screen, reached from the my balance tab with 9876543210 signed in and
 * Karnataka saved as the device's last location before the dashboard opens. The tests cover the
 * listed promo codes and the refusal of unknown, out-of-range and expired ones. They also cover
 * empty, zero and "." amounts on both proceed and apply. Under StoreBuild they check a restricted
 * state dialog and a PAN card request. Messages are checked through the latest toast.
 */
package com.app.ui.main.addcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.ShadowLocationServices;
import com.app.SignedInUser;
import com.app.model.DeviceLastLocation;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.RestricatedStateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowLocationServices.class})
public class AddCashFragmentTest {

    /** The store build, whose add cash checks the device's location and the PAN card. */
    public static class StoreBuild extends MyApplication {
        @Override
        public boolean isPlayStoreAPK() {
            return true;
        }
    }

    private Activity addCash;
    // One location object is reused: setUp saves it as Karnataka, and the store test changes its
    // state and saves it again before each proceed.
    private final DeviceLastLocation location = new DeviceLastLocation();

    @Before
    public void setUp() {
        AppHost.deviceReady();
        SignedInUser.save("9876543210");
        location.setState("Karnataka");
        MyApplication.getInstance().saveDeviceLastLocationInPrefs(location);
        Activity dashboard = SignedInUser.openMyBalance();
        dashboard.findViewById(R.id.rl_add_cash).performClick();
        addCash = AppHost.next(dashboard);
        AppHost.waitUntil(() -> addCash.findViewById(R.id.et_amount) != null);
    }

    /** Taps the button and waits for the message that the screen shows. */
    private void tapAndExpect(int button, String message) {
        // Resetting first matters when a message repeats, as "Please enter amount" does in
        // asksForAnAmountAboveZero; otherwise the previous toast would match at once.
        ShadowToast.reset();
        addCash.findViewById(button).performClick();
        AppHost.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void enter(int field, String text) {
        ((EditText) addCash.findViewById(field)).setText(text);
    }

    @Test
    public void appliesAListedPromoCodeAndRefusesWrongOnes() {
        RecyclerView promoCodes = addCash.findViewById(R.id.rv_promo_code);
        // The list of codes is filled in asynchronously, so the test waits for its three rows; the
        // first row is FIRST10.
        AppHost.waitUntil(() -> promoCodes.getChildCount() == 3);
        // The amount field starts filled with ₹100.
        assertEquals("\u20B9100", ((EditText) addCash.findViewById(R.id.et_amount)).getText().toString());
        promoCodes.getChildAt(0).findViewById(R.id.tv_apply).performClick();
        AppHost.waitUntil(() -> "Promo code FIRST10 applied.".equals(ShadowToast.getTextOfLatestToast()));
        TextView apply = addCash.findViewById(R.id.tv_apply_code);
        // Applying turns the button into Remove; tapping it again drops the code and turns it back
        // into Apply.
        assertEquals("Remove", apply.getText().toString());
        apply.performClick();
        assertEquals("Apply", apply.getText().toString());

        enter(R.id.et_promo_code, "NOPE");
        tapAndExpect(R.id.tv_apply_code, "Invalid promo code.");
        enter(R.id.et_promo_code, "BIG50");
        // BIG50 is refused because the amount of 100 lies below its range of 1000 to 10000.
        tapAndExpect(R.id.tv_apply_code, "This promo code is valid on deposits of \u20B91000 to \u20B910000.");
        enter(R.id.et_promo_code, "OLD25");
        tapAndExpect(R.id.tv_apply_code, "This promo code has expired.");
        // After the three refusals no code is held, so the button still reads Apply.
        assertEquals("Apply", apply.getText().toString());
    }

    @Test
    public void asksForAnAmountAboveZero() {
        enter(R.id.et_amount, "");
        tapAndExpect(R.id.tv_proceed, "Please enter amount");
        tapAndExpect(R.id.tv_apply_code, "Please enter amount");
        enter(R.id.et_amount, "0");
        tapAndExpect(R.id.tv_proceed, "Please enter valid amount");
        // "." passes the empty check but is not a valid amount, and this holds on the apply path
        // too.
        enter(R.id.et_amount, ".");
        enter(R.id.et_promo_code, "FIRST10");
        tapAndExpect(R.id.tv_apply_code, "Please enter valid amount");
        // None of the refusals opened another screen.
        assertNull(shadowOf(addCash).getNextStartedActivity());
    }

    @Test
    @Config(application = StoreBuild.class)
    public void storeBuildStopsRestrictedStatesAndAsksForPanCard() {
        // Assam is saved after the screen has opened, so the restricted state dialog shows only on
        // the proceed that follows.
        location.setState("Assam");
        MyApplication.getInstance().saveDeviceLastLocationInPrefs(location);
        addCash.findViewById(R.id.tv_proceed).performClick();
        AppHost.waitUntil(() -> findRestrictedStateDialog() != null);

        location.setState("Karnataka");
        MyApplication.getInstance().saveDeviceLastLocationInPrefs(location);
        // With Karnataka saved again and 20000 entered, proceed asks for the PAN card and starts
        // quick verification with DATA2 set to "WINNING".
        enter(R.id.et_amount, "20000");
        tapAndExpect(R.id.tv_proceed, "Please update your PAN Card");
        Intent verification = shadowOf(addCash).getNextStartedActivity();
        assertEquals("com.app.ui.main.dashboard.profile.quickverify.QuickVerificationActivity",
                verification.getComponent().getClassName());
        assertEquals("WINNING", verification.getStringExtra("DATA2"));
    }

    private RestricatedStateDialog findRestrictedStateDialog() {
        AddCashFragment fragment = (AddCashFragment) ((AddCashActivity) addCash).getFm()
                .findFragmentByTag(AddCashFragment.class.getSimpleName());
        // A missing fragment fails at once instead of being waited for; the caller's wait covers
        // only the dialog inside it.
        assertNotNull(fragment);
        return (RestricatedStateDialog) fragment.getChildFm().findFragmentByTag(RestricatedStateDialog.class.getSimpleName());
    }
}
