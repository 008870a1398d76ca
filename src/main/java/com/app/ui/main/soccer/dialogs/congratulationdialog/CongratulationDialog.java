/*
 * Shows a centred, dimmed dialog sized to 80% of the screen width on both sides, which the user
 * closes with the save text, with back, or by tapping outside it.
 */
package com.app.ui.main.soccer.dialogs.congratulationdialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class CongratulationDialog extends AppBaseDialogFragment
{
    TextView tv_save;

    @Override
    public void setupDialog(Dialog dialog, int style)
    {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Height also uses the width measure, so the window is square.
        params.height = DeviceScreenUtil.getInstance().getWidth(0.80f);
        params.width = DeviceScreenUtil.getInstance().getWidth(0.80f);
        params.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.dialog_congratualation;
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        tv_save = (TextView) getView().findViewById(R.id.tv_save);
        // Clicks go to onClick, which dismisses the dialog for this view.
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_save:
                dismiss();
                break;
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment)
    {
        return 0;
    }

}
