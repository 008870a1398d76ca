/*
 * Builds a two-button confirmation dialog from its argument bundle. initializeComponent reads the
 * message and both button words, and setButton hides a button that has no word and sends its taps
 * to onClick. onClick turns the tapped view into BUTTON_POSITIVE or BUTTON_NEGATIVE and hands that
 * to the listener, which then has to close the dialog itself.
 */
package com.app.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.rest.WebRequestConstants;

/**
 * A message with a positive and a negative button ("message", "pos_btn", "neg_btn"; a button
 * without a word is hidden); the listener hears which one was tapped.
 */
public class ConfirmationDialog extends AppBaseDialogFragment {

    /**
     * While this is null, a tap on either button just dismisses the dialog.
     */
    private DialogInterface.OnClickListener onClickListener;

    public static ConfirmationDialog getInstance(Bundle bundle) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private String getArgument(String key) {
        // Missing arguments or a missing key fall back to the default given to getString, never
        // null.
        return getArguments() == null ? "" : getArguments().getString(key, "");
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirmation;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Runs after super.onStart, once the window exists; the dialog spans the screen width
            // and keeps its content height.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ((TextView) getView().findViewById(R.id.tv_message)).setText(getArgument(WebRequestConstants.MESSAGE));
        setButton(getView().findViewById(R.id.tv_positive), getArgument(WebRequestConstants.POS_BTN));
        setButton(getView().findViewById(R.id.tv_negative), getArgument(WebRequestConstants.NEG_BTN));
    }

    private void setButton(TextView button, String text) {
        button.setText(text);
        // GONE rather than INVISIBLE, so a hidden button leaves no gap.
        updateViewVisibitity(button, isValidString(text) ? View.VISIBLE : View.GONE);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view that is not tv_positive counts as the negative button.
        int which = v.getId() == R.id.tv_positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        if (onClickListener != null) {
            onClickListener.onClick(getDialog(), which);
        } else {
            dismiss();
        }
    }
}
