/*
 * Fills a dialog from a PlayerStatsModel, which must be set before the view is built. The model's
 * own getters supply the finished texts for name, team, role, points and selections. The picture
 * loads through the host activity's loadImage with a fallback image, and a close icon dismisses
 * the dialog.
 */
package com.app.ui.dialogs.playerstatsdialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.PlayerStatsModel;
import com.base.BaseFragment;

/**
 * A player's points in the match: name, picture, side, role, points and how often users picked
 * the player.
 */
public class PlayerEventsDialog extends AppBaseDialogFragment {

    /**
     * Read only in initializeComponent, not from the argument bundle.
     */
    private PlayerStatsModel playerStatsModel;

    public static PlayerEventsDialog getInstance(Bundle bundle) {
        PlayerEventsDialog dialog = new PlayerEventsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setPlayerStatsModel(PlayerStatsModel playerStatsModel) {
        this.playerStatsModel = playerStatsModel;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_player_events;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // After super.onStart the window exists and is widened to the full screen width.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Wired before the null check, so the dialog can be closed even when there is no model.
        getView().findViewById(R.id.iv_close).setOnClickListener(this);
        if (playerStatsModel == null) {
            return;
        }
        ((TextView) getView().findViewById(R.id.tv_player_name)).setText(playerStatsModel.getName());
        ((TextView) getView().findViewById(R.id.tv_team_name)).setText(playerStatsModel.getTeamName());
        ((TextView) getView().findViewById(R.id.tv_player_type)).setText(playerStatsModel.getPositionShortName());
        ((TextView) getView().findViewById(R.id.tv_points)).setText(playerStatsModel.getPointsText());
        ((TextView) getView().findViewById(R.id.tv_selected_by)).setText(playerStatsModel.getSelectedByText());
        ImageView iv_player = getView().findViewById(R.id.iv_player);
        // loadImage belongs to AppBaseActivity, so under any other host the image view keeps
        // whatever its layout gives it.
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_player, null, playerStatsModel.getImage(),
                    R.drawable.no_image);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled here.
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
