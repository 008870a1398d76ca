/*
 * Shows a bottom-anchored dialog that cannot be cancelled and has a close icon and a proceed
 * button. Each tap goes to an optional DialogInterface.OnClickListener, as BUTTON_NEGATIVE for
 * close and BUTTON_POSITIVE for proceed. When no listener is set, the dialog dismisses itself
 * instead. initializeComponent finds both views through getView(), so the layout named by
 * getLayoutResourceId must contain iv_close and tv_proceed.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class RestricatedStateDialog extends AppBaseDialogFragment {

    ImageView iv_close;
    /**
     * When set, neither button dismisses the dialog, so the listener must dismiss it.
     */
    DialogInterface.OnClickListener onClickListener;

    TextView tv_proceed;

    /**
     * Attaches the bundle as fragment arguments, which Android keeps when the fragment is
     * recreated.
     */
    public static RestricatedStateDialog getInstance(Bundle data) {
        RestricatedStateDialog failedSignupDialog = new RestricatedStateDialog();

        failedSignupDialog.setArguments(data);

        return failedSignupDialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener clickListener) {
        this.onClickListener = clickListener;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams lParams = dialog.getWindow().getAttributes();

        lParams.windowAnimations = R.style.FullScreenDialogStyle;
        // Bottom gravity with full width and wrapped height pins the dialog to the bottom edge
        // across the screen.
        lParams.gravity = Gravity.BOTTOM;
        lParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lParams.dimAmount = 0.8f;
        // Back press and outside taps are turned off on both the dialog and the fragment, so only
        // the two buttons can close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        this.setCancelable(false);

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_close = (ImageView) getView().findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dismiss();
                }

            }
        });

        tv_proceed = (TextView) getView().findViewById(R.id.tv_proceed);
        tv_proceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (onClickListener != null) {
                    onClickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
            }
        });

    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        // No container id is given, so 0 is returned.
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_restricated_state;
    }
}
