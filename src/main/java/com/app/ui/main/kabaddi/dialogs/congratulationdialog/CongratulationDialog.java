/*
 * Shows a centred, cancellable dialog over a dimmed background, sized as a square whose sides are
 * each 80% of the screen width. It closes when its save text view is tapped or when the user
 * touches outside it.
 */
package com.app.ui.main.kabaddi.dialogs.congratulationdialog;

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

    public CongratulationDialog() {
    }


    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The height also comes from the screen width, so the window is square rather than
        // following the screen height.
        layoutParams.height =  DeviceScreenUtil.getInstance().getWidth(0.8f);
        layoutParams.width = DeviceScreenUtil.getInstance().getWidth(0.8f);
        layoutParams.dimAmount = 0.8f;

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_congratualation;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The lookup runs after the base initialization so that getView() already holds the
        // inflated layout.
        tv_save= getView().findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_save)
        {
            dismiss();
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

}
