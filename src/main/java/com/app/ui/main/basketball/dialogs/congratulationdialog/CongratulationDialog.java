/*
 * Shows a centered, cancelable dialog that is closed by tapping tv_save or by touching outside it.
 * Its window is a square whose sides are 80% of the screen width, with the background dimmed to
 * 0.8.
 */
package com.app.ui.main.basketball.dialogs.congratulationdialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class CongratulationDialog extends AppBaseDialogFragment {

    TextView tv_save;


    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_congratualation;
    }


    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The height is also taken from the screen width, which makes the window square.
        params.height = DeviceScreenUtil.getInstance().getWidth(0.8f);
        params.width = DeviceScreenUtil.getInstance().getWidth(0.8f);
        params.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_save = (TextView) getView().findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Closing is the only action; nothing is reported back to the caller.
                dismiss();
                break;
        }
    }

}
