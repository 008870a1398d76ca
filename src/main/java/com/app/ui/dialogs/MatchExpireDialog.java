/*
 * A centered, non-cancelable dialog fragment with a single tv_ok control whose tap goes to a
 * DialogInterface.OnClickListener. Back press and outside touches are disabled, so the tap is the
 * way out. Without a listener, the tap simply dismisses the dialog.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class MatchExpireDialog extends AppBaseDialogFragment {

    DialogInterface.OnClickListener onClickListener;
    TextView tv_ok;

    public static MatchExpireDialog getInstance(Bundle bndl)
    {
        MatchExpireDialog dialog = new MatchExpireDialog();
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
        mLayoutParams.gravity = Gravity.CENTER;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width comes from DeviceScreenUtil scaled by 0.8f instead of MATCH_PARENT, which
        // leaves side margins around the centered window.
        mLayoutParams.width = DeviceScreenUtil.getInstance().getWidth(0.8f);
        mLayoutParams.dimAmount = 0.8F;//NONE:0 SEMI:0.5 FULL:1

        // As with the location dialogs, the fragment-level cancelable flag is also cleared, so
        // DialogFragment does not override the dialog setting.
        setCancelable(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_match_expire;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_ok = getView().findViewById(R.id.tv_ok);
        // This routes the tap through the onClick override below.
        tv_ok.setOnClickListener(MatchExpireDialog.this);

    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            // Only tv_ok is wired in this class, so listeners see BUTTON_POSITIVE, and any other
            // view id routed here would arrive as BUTTON_NEGATIVE. The dialog is not dismissed
            // when a listener exists, so the listener must close it.
            onClickListener.onClick(getDialog(), v.getId() == R.id.tv_ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        } else {
            dismiss();
        }
    }
}
