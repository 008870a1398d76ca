/*
 * Builds a host activity around the checkout fragment from a static config, then drives one flow.
 * The flow checks the bank-app button's label, picks net banking, confirms the dialog and waits
 * for the merchant listener's result. The activity records each action as an "action:data" string
 * so that the test can compare plain text.
 */
package branotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.R;
import com.app.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's bank-app checkout screen, hosted as the SDK hosts it: its activity hears the screen's
 * actions, the merchant's listener the checkout's result.
 */
@RunWith(RobolectricTestRunner.class)
public class BankAppCheckoutFragmentTest {

    /**
     * Robolectric constructs SdkActivity itself, so the test sets this field before building the
     * activity and onCreate reads it.
     */
    static SdkConfig config;

    public static class SdkActivity extends AppCompatActivity implements BaseFragment.ActionListener {
        final List<Object> actions = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The container needs an id, because the fragment transaction adds the fragment into
            // it by that id.
            container.setId(android.R.id.content + 1);
            setContentView(container);
            // commitNow attaches the fragment at once, so its buttons exist when setup() returns.
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), BankAppCheckoutFragment.newInstance(config, "session-1")).commitNow();
        }

        @Override
        public void activityAction(int action, Object data) {
            // For example, action 1256 with data NET_BANKING becomes "1256:NET_BANKING", the
            // string the test asserts.
            actions.add(action + ":" + data);
        }
    }

    @Test
    public void offersNetBankingAndReportsTheFailedBankAppCheckout() {
        List<CheckoutResult> results = new ArrayList<>();
        // results::add is the merchant's listener, and each CheckoutResult lands in results.
        config = new SdkConfig(SdkConfig.Bank.ICICI, "merchant-1", "customer-1", results::add);
        SdkActivity sdk = Robolectric.buildActivity(SdkActivity.class).setup().get();
        assertEquals("Pay with iMobile Pay", ((Button) sdk.findViewById(R.id.btnPayIMobile)).getText().toString());
        sdk.findViewById(R.id.btnContinueNetBanking).performClick();
        assertEquals("1256:NET_BANKING", sdk.actions.get(0));

        // The dialog only appears after main-thread work has run, so the test waits for it.
        AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The result arrives later, and waitUntil advances the main looper until the result is
        // there.
        AppHost.waitUntil(() -> !results.isEmpty());
        assertEquals(ResultReason.BANK_APP_CHECKOUT_FAILED, results.get(0).getReason());
        // The test expects the host activity to be finishing once the failed result has been
        // reported.
        assertTrue(sdk.isFinishing());
    }
}
