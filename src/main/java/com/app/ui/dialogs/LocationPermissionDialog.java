/*
 * A bottom-anchored, full-width, non-cancelable dialog fragment built from the
 * dialog_location_permission layout, with a close icon and a proceed button. The close icon always
 * dismisses. Proceed reports a BUTTON_POSITIVE click, with getDialog(), to the
 * DialogInterface.OnClickListener from setOnClickListener, and dismisses only when none is
 * registered. Back press and outside touches are disabled at both the dialog and the fragment
 * level.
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

public class LocationPermissionDialog extends AppBaseDialogFragment {

    DialogInterface.OnClickListener onClickListener;
    ImageView iv_close;
    TextView tv_proceed;

    /**
     * Only the bundle is kept across fragment re-creation, so the host must set the listener again
     * on any new instance.
     */
    public static LocationPermissionDialog getInstance(Bundle bndl)
    {
        LocationPermissionDialog dialog = new LocationPermissionDialog();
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

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_location_permission;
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
                // This exit bypasses the listener, so the host receives no callback when the user
                // closes the dialog here.
                dismiss();
            }
        });
        tv_proceed = getView().findViewById(R.id.tv_proceed);
        tv_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Once a listener exists, the dialog is left showing, and closing it becomes
                    // the listener's job.
                    onClickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
            }
        });
    }
}
