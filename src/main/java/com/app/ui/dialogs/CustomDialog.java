/*
 * An AlertDialog that fills a custom inflated layout with its title, body and two button labels
 * instead of using the built-in AlertDialog views. Callers first store the title, body and button
 * listeners through the setters, then call showDialog with the button labels. showDialog reads
 * those fields, wires the buttons, shows the dialog and only then resizes and clears its window
 * background.
 */
package com.app.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.R;
import com.utilities.DeviceScreenUtil;

import java.util.Objects;

public class CustomDialog extends AlertDialog {

    private View.OnClickListener positiveBtnClick, negetiveBtnClick;
    /**
     * Both default to empty strings, so an unset title stays hidden and an unset body shows no
     * text.
     */
    private String title = "", body = "";

    public CustomDialog(Context context) {
        super(context);
    }

    protected CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * This overloads rather than overrides Dialog.setTitle(CharSequence). A String argument
     * resolves here and is only stored until the next showDialog call.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A listener set here replaces the default dismiss action, so it must call dismiss() itself if
     * the button should close the dialog.
     */
    public void setPositiveBtn(View.OnClickListener listener) {
        positiveBtnClick = listener;
    }

    public void setNegetiveBtn(View.OnClickListener listener) {
        negetiveBtnClick = listener;
    }


    public void showDialog(String positiveBtn, String negetiveBtn) {
        // A fresh view is inflated on each call, and setView has to come before show() so the
        // dialog installs it.
        View view = getLayoutInflater().inflate(R.layout.dialog_custom, null);
        setView(view);
        TextView title_tv = view.findViewById(R.id.title);
        TextView msg_tv = view.findViewById(R.id.msg);
        TextView negetive_btn_tv = view.findViewById(R.id.negetiveBtnTv);
        TextView positive_btn_tv = view.findViewById(R.id.positiveBtnTv);
        LinearLayout positiveLinearLayout = view.findViewById(R.id.positiveLinear);
        LinearLayout negetiveLinearLayout = view.findViewById(R.id.negetivelinear);
        msg_tv.setText(body);
        if (!TextUtils.isEmpty(title)) {
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(title);
        } else {
            title_tv.setVisibility(View.GONE);
        }
        // An empty or null label hides that button's whole container. For example,
        // showDialog("OK", null) shows only the positive button.
        if (!TextUtils.isEmpty(positiveBtn)) {
            positiveLinearLayout.setVisibility(View.VISIBLE);
            positive_btn_tv.setText(positiveBtn);
            if (positiveBtnClick == null)
                positive_btn_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            else positive_btn_tv.setOnClickListener(positiveBtnClick);
        } else positiveLinearLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(negetiveBtn)) {
            negetiveLinearLayout.setVisibility(View.VISIBLE);
            negetive_btn_tv.setText(negetiveBtn);
            if (negetiveBtnClick == null)
                negetive_btn_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            else negetive_btn_tv.setOnClickListener(negetiveBtnClick);
        } else negetiveLinearLayout.setVisibility(View.GONE);

        show();
        getWindow().setBackgroundDrawable(null);
        // The window is sized after show(), with its width set to three quarters of the
        // DeviceScreenUtil width. The multiplication comes before the division, so 1080 gives 810
        // and 1081 gives 3243/4, which truncates to 810.
        Objects.requireNonNull(getWindow()).setLayout(3 * DeviceScreenUtil.getInstance().getWidth() / 4, WindowManager.LayoutParams.WRAP_CONTENT);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }
}
