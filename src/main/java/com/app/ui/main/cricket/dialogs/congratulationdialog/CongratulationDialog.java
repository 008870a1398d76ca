/*
 * Shows a square, centered, heavily dimmed modal that closes on its tv_save button, back press or
 * an outside touch. setupDialog sizes the window, and initializeComponent wires the button to
 * onClick.
 */
package com.app.ui.main.cricket.dialogs.congratulationdialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class CongratulationDialog extends AppBaseDialogFragment {
    TextView tv_save;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Height and width use the same getWidth(.8f) value, so the window is square.
        layoutParams.height = DeviceScreenUtil.getInstance().getWidth(.8f);
        layoutParams.width = DeviceScreenUtil.getInstance().getWidth(.8f);
        layoutParams.dimAmount = 0.8f;
        // Besides tv_save, back press and outside taps also close the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // getView() must already be inflated from getLayoutResourceId's layout, or this
        // dereference fails.
        tv_save = (TextView) getView().findViewById(R.id.tv_save);
        // Passing this routes the click to onClick below.
        tv_save.setOnClickListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_congratualation;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            dismiss();
        }
    }
}
