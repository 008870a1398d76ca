package com.app.ui.main.dashboard.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.AppHost;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.splash.SplashActivityNew;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The social screens' tests start here: the app's start, sign-in with the one-time code, the
 * dashboard.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /**
     * Starts the app, signs in with the number (Asha, user 1: 9876543210) and gives the dashboard.
     */
    public static DashboardActivityNew dashboard(String phone) {
        // next gives the sign-in screen that the splash starts.
        Activity signIn = AppHost.next(AppHost.launch(SplashActivityNew.class));
        ((EditText) signIn.findViewById(R.id.et_mobile)).setText(phone);
        signIn.findViewById(R.id.tv_continue).performClick();
        // The code field only shows once the number has been sent.
        AppHost.waitUntil(() -> signIn.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);
        ((EditText) signIn.findViewById(R.id.et_otp)).setText(ShadowToast.getTextOfLatestToast().replace("OTP: ", ""));
        signIn.findViewById(R.id.tv_verify).performClick();
        return (DashboardActivityNew) AppHost.next(signIn);
    }

    public static Bundle data(String... values) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < values.length; i++) {
            // The first value goes under "DATA", later ones under "DATA1", "DATA2" and so on, e.g.
            // data("1", "x") gives DATA=1 and DATA1=x.
            bundle.putString(i == 0 ? "DATA" : "DATA" + i, values[i]);
        }
        return bundle;
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        // The id must name a TextView inside the view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The texts of the views with this id inside the list (or any view group), in order.
     */
    public static List<String> texts(View list, int id) {
        List<String> texts = new ArrayList<>();
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Searches each direct child's subtree. Children without the id are skipped, so the
            // list can be shorter than the child count.
            TextView view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }
}
