/*
 * Shows a centered, cancellable dialog that displays a message from the "DATA1" argument and has a
 * save button. The save tap goes through the nested DialogClickListener. setupDialog sizes the
 * window from DeviceScreenUtil, and initializeComponent fills in the text and wires the click
 * handler.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class WithdrawSuccessDialog extends AppBaseDialogFragment implements View.OnClickListener {

    private DialogClickListener dialogClickListener;
    TextView tv_save;
    TextView tv_withdraw_succes_message;

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public static WithdrawSuccessDialog getInstance(Bundle data) {
        WithdrawSuccessDialog failedSignupDialog = new WithdrawSuccessDialog();
        failedSignupDialog.setArguments(data);
        return failedSignupDialog;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams lParams = dialog.getWindow().getAttributes();
        lParams.windowAnimations = R.style.FullScreenDialogStyle;
        lParams.gravity = Gravity.CENTER;

        lParams.height = DeviceScreenUtil.getInstance().getWidth(); // Height equal to width
        // If getWidth(0.85f) scales the screen width by that factor, a 1080-pixel screen gives a
        // window 918 wide and 1080 tall.
        lParams.width = DeviceScreenUtil.getInstance().getWidth(0.85f);
        lParams.dimAmount = 0.8f;
        // Back press and outside taps dismiss this dialog without calling dialogClickListener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_save = (TextView) getView().findViewById(R.id.tv_save);
        tv_withdraw_succes_message = (TextView) getView().findViewById(R.id.tv_withdraw_succes_message);
        tv_save.setOnClickListener(this);
        tv_withdraw_succes_message.setText(getwithDrawSuccessMessage());
    }

    private String getwithDrawSuccessMessage() {
        Bundle bundle = getArguments();
        // Missing arguments and a missing "DATA1" key both give an empty message, never null.
        if (bundle != null) {
            return bundle.getString("DATA1", "");
        }
        return "";
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_withdraw_success;
    }

    /**
     * Only tv_save is registered here, and this handler does not dismiss the dialog. With no
     * listener set, the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            if (dialogClickListener != null) {
                dialogClickListener.onClick();
            }

        }

    }

    /**
     * The callback carries no arguments, so the caller cannot tell which dialog fired it.
     */
    public interface DialogClickListener {
        void onClick();
    }
}
