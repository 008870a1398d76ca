/*
 * A bottom dialog fragment showing the short names of the two teams of the match selected in
 * MyApplication, along with a tv_both view and a back icon. All four views route to onClick, which
 * passes getDialog() and the clicked view id to a PlayerFilterOnClickListener. Without a listener,
 * any tap just dismisses the dialog. Team names are read from the application-wide selected match
 * during initializeComponent, not from the arguments bundle.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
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
import com.app.model.MatchModel;
import com.app.model.TeamModel;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class PlayerFilterDialog extends AppBaseDialogFragment {
    PlayerFilterOnClickListener onClickListener;

    ImageView iv_back;
    TextView tv_team1_name, tv_team2_name, tv_both;

    /**
     * The application-wide selection is read on every call rather than cached. The labels
     * therefore show whichever match was selected when initializeComponent ran.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public static PlayerFilterDialog getInstance(Bundle bndl)
    {
        PlayerFilterDialog dialog = new PlayerFilterDialog();
        dialog.setArguments(bndl);
        return dialog;
    }

    public void setOnClickListener(PlayerFilterOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams mLayoutParams = dialog.getWindow().getAttributes();
        mLayoutParams.gravity = Gravity.BOTTOM;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The window uses the full DeviceScreenUtil width via 1.0F. It stays cancelable, so back
        // press and outside taps close it without calling the listener.
        mLayoutParams.width = DeviceScreenUtil.getInstance().getWidth(1.0F);
        mLayoutParams.dimAmount = 0.8F;//NONE:0 SEMI:0.5 FULL:1

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_player_filter;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        iv_back = getView().findViewById(R.id.iv_back);
        tv_team1_name = getView().findViewById(R.id.tv_team1_name);
        tv_team2_name = getView().findViewById(R.id.tv_team2_name);
        tv_both = getView().findViewById(R.id.tv_both);

        iv_back.setOnClickListener(this);
        tv_team1_name.setOnClickListener(this);
        tv_team2_name.setOnClickListener(this);
        tv_both.setOnClickListener(this);

        MatchModel matchModel = getMatchModel();
        // If the match or a team is missing, the matching label keeps the text the layout gives
        // it.
        if (matchModel != null) {
            TeamModel team1 = matchModel.getTeam1();
            if (team1 != null) {
                tv_team1_name.setText(team1.getSort_name());
            }
            TeamModel team2 = matchModel.getTeam2();
            if (team2 != null) {
                tv_team2_name.setText(team2.getSort_name());
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            // The listener gets the raw view id, for example R.id.tv_team2_name. It must dismiss
            // the dialog itself, even for the back icon, because nothing here closes it once a
            // listener is set.
            onClickListener.onPlayerFilterOnClick(getDialog(), v.getId());
        } else {
            dismiss();
        }
    }

    /**
     * id is the resource id of whichever of the four wired views was tapped.
     */
    public interface PlayerFilterOnClickListener {
        void onPlayerFilterOnClick(Dialog dialog, int id);
    }
}
