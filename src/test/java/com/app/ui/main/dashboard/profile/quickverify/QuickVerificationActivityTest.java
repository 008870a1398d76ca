/*
 * Signs in through the splash screen with the OTP that the app shows in a toast, then opens quick
 * verification from the dashboard. Helpers drive each input as a user would. pickPicture feeds a
 * generated PNG back as a gallery result, pickDate sets the picker and confirms it, and proceed
 * taps submit and waits for a given toast. One test fills every field and checks the saved
 * document model and the stored image against the cached upload. The other taps proceed after each
 * field in turn and checks that nothing is saved.
 */
package com.app.ui.main.dashboard.profile.quickverify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppHost;
import com.app.ShadowGoogleApiAvailability;
import com.app.model.VerifyDocModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.splash.SplashActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class QuickVerificationActivityTest {

    private QuickVerificationActivity screen;

    @Before
    public void setUp() {
        AppHost.deviceReady();
        Activity signIn = AppHost.next(AppHost.launch(SplashActivityNew.class));
        ((EditText) signIn.findViewById(R.id.et_mobile)).setText("9876543210");
        signIn.findViewById(R.id.tv_continue).performClick();
        // ll_otp shows only after the OTP request returns. The code is then taken from the latest
        // toast with its "OTP: " prefix removed.
        AppHost.waitUntil(() -> signIn.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);
        ((EditText) signIn.findViewById(R.id.et_otp)).setText(ShadowToast.getTextOfLatestToast().replace("OTP: ", ""));
        signIn.findViewById(R.id.tv_verify).performClick();
        DashboardActivityNew dashboard = (DashboardActivityNew) AppHost.next(signIn);
        dashboard.goToVerificationActivity(null);
        screen = (QuickVerificationActivity) AppHost.next(dashboard);
    }

    /**
     * Waits until a fragment with that tag exists and its dialog is showing, then returns it. The
     * one-element array lets the lambda store what it found, since the lambda cannot assign a
     * plain local.
     */
    private DialogFragment dialog(String tag) {
        DialogFragment[] found = new DialogFragment[1];
        AppHost.waitUntil(() -> (found[0] = (DialogFragment) screen.getFm().findFragmentByTag(tag)) != null
                && found[0].getDialog() != null && found[0].getDialog().isShowing());
        return found[0];
    }

    /** Picks a picture from the gallery, as the gallery would hand it back. */
    private void pickPicture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 bitmap is encoded as PNG so that the picked content decodes to a real image.
        // Its width of 40 is checked once the image shows.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registering the stream on the shadow content resolver lets the screen open the content
        // URI as if the media store held that image.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        screen.findViewById(R.id.ll_upload).performClick();
        dialog("ProfilePicDialog").getDialog().findViewById(R.id.tv_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // The started intent is a chooser, so the wrapped intent under EXTRA_INTENT is the one
        // checked for ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Hands the started intent back with RESULT_OK and the URI as its data, the way a gallery
        // returns a pick.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The screen tags the image view with a local path once it has handled the picked file, so
        // waiting on that tag avoids racing the load.
        AppHost.waitUntil(() -> screen.findViewById(R.id.iv_pan_image).getTag(R.id.image_path_tag) != null);
    }

    private void pickDate() {
        screen.findViewById(R.id.tv_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog("MyDatePickerDialog").getDialog();
        // DatePicker months are zero-based, so month 4 is shown as 05 in the assertion that
        // follows.
        picker.updateDate(1990, 4, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // tv_dob becomes non-empty only when the picked date has been written back to the screen.
        AppHost.waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_dob)).length() > 0);
    }

    private void proceed(String message) {
        screen.findViewById(R.id.tv_proceed).performClick();
        // Only the latest toast is compared. Each call in these tests expects a different message
        // from the one before it, so a stale toast cannot end the wait.
        AppHost.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sendsTheDocumentForReview() throws Exception {
        assertEquals("UPLOAD YOUR DOCUMENT", ((TextView) screen.findViewById(R.id.tv_verify_title)).getText().toString());
        pickPicture();
        ImageView picture = screen.findViewById(R.id.iv_pan_image);
        // A bitmap width of 40 matches the generated picture, which shows the picked image is
        // displayed rather than a placeholder.
        AppHost.waitUntil(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 40);
        pickDate();
        assertEquals("15-05-1990", ((TextView) screen.findViewById(R.id.tv_dob)).getText().toString());
        screen.findViewById(R.id.tv_state).performClick();
        RecyclerView states = dialog("SelectStateDialog").getDialog().findViewById(R.id.recycler_view);
        // Row 3 must have a view holder, that is, be laid out, before it can be tapped. In this
        // list that row is Delhi.
        AppHost.waitUntil(() -> states.findViewHolderForAdapterPosition(3) != null);
        states.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("Delhi", ((TextView) screen.findViewById(R.id.tv_state)).getText().toString());

        proceed("Document submitted for review.");
        assertEquals("Document details are under review", ((TextView) screen.findViewById(R.id.tv_verify_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_proceed).getVisibility());
        // Once the submission succeeds, the screen finishes itself.
        assertTrue(screen.isFinishing());

        VerifyDocModel doc = MyApplication.getInstance().getUserModel().getVerifydoc();
        // The model keeps the date as year-month-day, while tv_dob showed it as day-month-year.
        assertEquals("1990-05-15", doc.getDob());
        assertEquals("Delhi", doc.getState().getName());
        assertTrue(doc.isInReview());
        // The image URL is passed as the failure message so that a mismatch shows what the backend
        // returned.
        assertTrue(doc.getImage(), doc.getImage().startsWith(AppHost.backend().getBaseUrl() + "storage/app-uploads/verifydoc/large/verifydoc_image_"));
        // Builds the path of the cached upload from the cache dir, "/upload/large/" and the file
        // name. The regex extracts the file name by dropping everything up to the last slash.
        String kept = MyApplication.getInstance().getCacheDir() + "/upload/large/" + doc.getImage().replaceAll(".*/", "");
        try (InputStream stored = new URL(doc.getImage()).openStream(); InputStream local = new FileInputStream(kept)) {
            // Equal bytes show that the backend stores exactly the file that was uploaded.
            assertArrayEquals(local.readAllBytes(), stored.readAllBytes());
        }
    }

    @Test
    public void asksForPictureDateAndState() {
        proceed("Please add document image");
        pickPicture();
        proceed("Please enter date of birth");
        pickDate();
        proceed("Please select state");
        // When validation stops the request, no document is saved on the user model and the screen
        // stays open.
        assertNull(MyApplication.getInstance().getUserModel().getVerifydoc());
        assertFalse(screen.isFinishing());
    }
}
