/*
 * The caller builds the dialog with getInstance and then sets the player model, the create-team
 * flag and the listener through the setters before showing it, because initializeComponent reads
 * those fields when it binds the views. The add/remove button only reports the tap to the listener
 * and passes the dialog along. The dialog itself decides nothing about the team and stays open
 * after that tap.
 */
package com.app.ui.main.kabaddi.dialogs.playerdetaildialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.PlayerModel;
import com.base.BaseFragment;

/**
 * A player's details: picture, name, role, credits, points and how often users picked the
 * player. Opened from team creation, it also adds or removes the player through its listener.
 * The other sports' dialogs are this one with their own name of the player's role.
 */
public class PlayerDetailDialog extends AppBaseDialogFragment {

    /**
     * These three values live only in fields, not in the arguments Bundle given to getInstance.
     */
    private PlayerModel playerModel;
    private boolean fromCreateTeam;
    private PlayerDetailDialogListener playerDetailDialogListener;

    public static PlayerDetailDialog getInstance(Bundle bundle) {
        PlayerDetailDialog dialog = new PlayerDetailDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setPlayerModel(PlayerModel playerModel) {
        this.playerModel = playerModel;
    }

    public void setFromCreateTeam(boolean fromCreateTeam) {
        this.fromCreateTeam = fromCreateTeam;
    }

    public void setPlayerDetailDialogListener(PlayerDetailDialogListener playerDetailDialogListener) {
        this.playerDetailDialogListener = playerDetailDialogListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_player_detail;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window is widened to full width with a height that wraps its content. Both
            // getDialog() and its window can be null, hence the check.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        getView().findViewById(R.id.iv_close).setOnClickListener(this);
        TextView tv_add_player = getView().findViewById(R.id.tv_add_player);
        tv_add_player.setOnClickListener(this);
        // Without a player model only the click listeners are set. The text views keep their
        // layout values and the add button keeps its layout visibility.
        if (playerModel == null) {
            return;
        }
        ((TextView) getView().findViewById(R.id.tv_player_name)).setText(playerModel.getName());
        ((TextView) getView().findViewById(R.id.tv_player_type)).setText(getPlayerTypeText(playerModel));
        ((TextView) getView().findViewById(R.id.tv_credits)).setText(playerModel.getCreditText());
        ((TextView) getView().findViewById(R.id.tv_points)).setText(playerModel.getTotalPointsText());
        ((TextView) getView().findViewById(R.id.tv_selected_by)).setText(playerModel.getSelected_byText());
        ImageView iv_player = getView().findViewById(R.id.iv_player);
        // The image is loaded through AppBaseActivity.loadImage, so it is skipped when some other
        // activity hosts the dialog.
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_player, null, playerModel.getImage(),
                    R.drawable.no_image);
        }
        // Only team creation and player picks can add the player; elsewhere the details are all.
        if (fromCreateTeam && !playerModel.isIs_player_locked()) {
            // The label reflects the player's current selection: a selected player is offered for
            // removal, any other player for adding.
            tv_add_player.setText(playerModel.isSelected() ? "Remove Player" : "Add Player");
            updateViewVisibitity(tv_add_player, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_add_player, View.GONE);
        }
    }

    /**
     * The player's role as this sport names it.
     */
    protected String getPlayerTypeText(PlayerModel playerModel) {
        return playerModel.getPlayerTypeKabaddiStr();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_add_player) {
            if (playerDetailDialogListener != null) {
                // The dialog is passed to the listener, so the listener can act on it; nothing
                // here dismisses it after the tap.
                playerDetailDialogListener.onPlayerSelected(this);
            }
        }
    }

    public interface PlayerDetailDialogListener {
        void onPlayerSelected(AppBaseDialogFragment dialog);
    }
}
