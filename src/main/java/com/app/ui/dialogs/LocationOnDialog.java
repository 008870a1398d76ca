/*
 * A bottom-anchored, full-width dialog fragment that back press and outside touches cannot
 * dismiss, leaving the close icon and the proceed button as its exits in this class. The close
 * icon always dismisses. Proceed hands control to the registered DialogInterface.OnClickListener
 * as a BUTTON_POSITIVE click, or simply dismisses when no listener is set.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class LocationOnDialog extends AppBaseDialogFragment {

    DialogInterface.OnClickListener onClickListener;
    ImageView iv_close;
    TextView tv_proceed;

    /**
     * The bundle survives re-creation, but the listener from setOnClickListener does not. A
     * re-created instance therefore falls back to dismissing when proceed is tapped.
     */
    public static LocationOnDialog getInstance(Bundle bndl)
    {
        LocationOnDialog dialog = new LocationOnDialog();
        dialog.setArguments(bndl);
        return dialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams mLayoutParams = dialog.getWindow().getAttributes();
        mLayoutParams.windowAnimations = R.style.FullScreenDialogStyle;
        mLayoutParams.gravity = Gravity.BOTTOM;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutParams.dimAmount = 0.8F;//NONE:0 SEMI:0.5 FULL:1

        // Both the Dialog flags and the DialogFragment flag are cleared, so neither layer lets
        // back press or an outside touch close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_location_on;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_close = getView().findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon ignores the listener entirely, so the host is not told about this
                // exit.
                dismiss();
            }
        });
        tv_proceed = getView().findViewById(R.id.tv_proceed);
        tv_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // The dialog stays open after this call, so the listener must dismiss it when
                    // it is done.
                    onClickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
            }
        });
    }
}
