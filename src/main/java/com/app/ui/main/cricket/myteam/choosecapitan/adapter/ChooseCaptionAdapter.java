/*
 * Binds a list of players to rows where the user picks one captain, one vice captain and one trump
 * player, and the adapter holds those picks as its own state. Each pick is stored twice: as the
 * player id string that setData compares against each row, and as the PlayerModel that callers
 * read back through the getters. Taps on the C, VC and T labels are forwarded with the row
 * position through performItemClick. Callers then use updateCaption, updateVcCaption or
 * updateTrumpPlayer, which take the player out of any other role before assigning the new one and
 * redraw every row. Each row also shows a section header whenever its player type differs from the
 * row above.
 */
package com.app.ui.main.cricket.myteam.choosecapitan.adapter;

import android.text.Html;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlayerModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class ChooseCaptionAdapter extends AppBaseRecycleAdapter implements Filterable {

    /**
     * Backing rows, held by reference. Positions passed to setData and to the update methods index
     * straight into this list, and a null list gives zero rows.
     */
    private List<PlayerModel> list;
    /**
     * Player ids of the current captain, trump and vice captain, or null when that role is unset.
     * setData matches each row's getPlayer_id() against them with equals.
     */
    String caption, trumpPlayer, vcCaption;
    /**
     * Models for the same three picks. The update methods set and clear them together with the id
     * fields, but each plain setter changes only one field of a pair, so callers using the setters
     * must keep ids and models in step.
     */
    PlayerModel captionModel, vccaptionModel, trumpPlayerModel;


    public String getCaption() {
        return caption;
    }

    public String getVcCaption() {
        return vcCaption;
    }

    public PlayerModel getCaptionModel() {
        return captionModel;
    }

    public PlayerModel getVccaptionModel() {
        return vccaptionModel;
    }

    public PlayerModel getTrumpPlayerModel() {
        return trumpPlayerModel;
    }

    public void setTrumpPlayerModel(PlayerModel trumpPlayerModel) {
        this.trumpPlayerModel = trumpPlayerModel;
    }

    public String getTrumpPlayer() {
        return trumpPlayer;
    }

    public void setTrumpPlayer(String trumpPlayer) {
        this.trumpPlayer = trumpPlayer;
    }

    public void setCaptionModel(PlayerModel captionModel) {
        this.captionModel = captionModel;
    }

    public void setVccaptionModel(PlayerModel vccaptionModel) {
        this.vccaptionModel = vccaptionModel;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setVcCaption(String vcCaption) {
        this.vcCaption = vcCaption;
    }

    public ChooseCaptionAdapter(List<PlayerModel> list) {
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_caption_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView tv_player_name, tv_team_type, tv_player_type, tv_player_Points;
        private ImageView iv_player_image, iv_player_c_vc_image;
        private ProgressBar pb_image;
        private RelativeLayout rl_layout;
        private TextView tv_captain, tv_vice_captain, listHeader;
        private TextView tv_captain_selected_by, tv_vice_captain_selected_by;
        private TextView tv_trump;
        private TextView tv_trump_selected_by;

        public ViewHolder(View view) {
            super(view);
            rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
            iv_player_image = (ImageView) view.findViewById(R.id.iv_player_image);
            pb_image = (ProgressBar) view.findViewById(R.id.pb_image);
            tv_player_name = (TextView) view.findViewById(R.id.tv_player_name);
            tv_team_type = (TextView) view.findViewById(R.id.tv_team_type);
            tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
            tv_player_Points = (TextView) view.findViewById(R.id.tv_player_points);
            tv_captain = (TextView) view.findViewById(R.id.tv_captain);
            tv_vice_captain = (TextView) view.findViewById(R.id.tv_vice_captain);
            tv_trump_selected_by = (TextView) view.findViewById(R.id.tv_trump_selected_by);

            tv_captain_selected_by = (TextView) view.findViewById(R.id.tv_captain_selected_by);
            iv_player_c_vc_image = (ImageView) view.findViewById(R.id.iv_player_c_vc_image);
            tv_vice_captain_selected_by = (TextView) view.findViewById(R.id.tv_vice_captain_selected_by);
            listHeader = (TextView) view.findViewById(R.id.listHeader);
            tv_trump = (TextView) view.findViewById(R.id.tv_trump);


        }

        @Override
        public void setData(int position) {
            // A null list has no rows to bind, so the method returns before reading any views.
            if (list == null) return;

            // Each role label stores the row position as its tag so onClick can recover which row
            // was tapped. The same ViewHolder listens for all three labels.
            tv_captain.setTag(position);
            tv_captain.setOnClickListener(this);

            tv_vice_captain.setTag(position);
            tv_vice_captain.setOnClickListener(this);

            tv_trump.setTag(position);
            tv_trump.setOnClickListener(this);

            PlayerModel player = list.get(position);
            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_player_image, pb_image, player.getImage(),
                    R.drawable.no_image, 100);
            tv_player_name.setText(player.getName());
            // getPlayerTypeName and getPlayerTeamType take the team id. As written in this class
            // they return an empty string and 0, so the label is empty and the second background
            // is used unless a subclass overrides them.
            tv_team_type.setText(Html.fromHtml(getPlayerTypeName(player.getTeam_id())));

            if (getPlayerTeamType(player.getTeam_id()) == 1) {
                tv_team_type.setBackground(tv_team_type.getContext().getResources().getDrawable(R.drawable.bg_whiteteam_left2radius));
            } else {
                tv_team_type.setBackground(tv_team_type.getContext().getResources().getDrawable(R.drawable.bg_blackteam_left2radius));
            }

            tv_player_type.setText(getPlayerTypeShortName(player.getPlayerType()));
            tv_captain_selected_by.setText(player.getCaptionSelected_byText() + "%");
            tv_vice_captain_selected_by.setText(player.getViceCaptionSelected_byText() + "%");
            tv_trump_selected_by.setText(player.getTrumpSelected_byText() + "%");
            tv_player_Points.setText("Points  " + player.getTotalPointsText());   // Total Player Points

            boolean isSelected = false;
            boolean isCaptainPressed = false;
            boolean isViceCaptainPressed = false;
            boolean isTrumpPressed = false;

            // Every branch resets the activated state and the text. Row views are recycled and
            // could otherwise still show a previous player's selection.
            if (caption == null) {
                tv_captain.setActivated(false);
                tv_captain.setText("C");
                isCaptainPressed = false;
            } else {
                if (player.getPlayer_id().equals(caption)) {
                    tv_captain.setActivated(true);
                    tv_captain.setText("C");
                    isCaptainPressed = true;
                    isSelected = true;
                } else {
                    tv_captain.setActivated(false);
                    tv_captain.setText("C");
                    isCaptainPressed = false;
                }
            }

            if (vcCaption == null) {
                tv_vice_captain.setActivated(false);
                tv_vice_captain.setText("VC");
                isViceCaptainPressed = false;
            } else {
                if (player.getPlayer_id().equals(vcCaption)) {
                    tv_vice_captain.setActivated(true);
                    tv_vice_captain.setText("VC");
                    isViceCaptainPressed = true;
                    isSelected = true;
                } else {
                    tv_vice_captain.setActivated(false);
                    tv_vice_captain.setText("VC");
                    isViceCaptainPressed = false;
                }
            }

            if (trumpPlayer == null) {
                tv_trump.setActivated(false);
                tv_trump.setText("T");
                isTrumpPressed = false;
            } else {
                if (player.getPlayer_id().equals(trumpPlayer)) {
                    tv_trump.setActivated(true);
                    tv_trump.setText("T");
                    isSelected = true;
                    isTrumpPressed = true;
                } else {
                    tv_trump.setActivated(false);
                    tv_trump.setText("T");
                    isTrumpPressed = false;
                }
            }

            // Badge precedence is captain with trump, then vice captain with trump, then trump
            // alone, then captain alone, then vice captain alone. For example, when caption and
            // trumpPlayer both equal this player's id, the first image is chosen.
            if (isSelected) {
                if (isCaptainPressed && isTrumpPressed) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points5x_3x);
                } else if (isViceCaptainPressed && isTrumpPressed) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points45x_3x);
                } else if (isTrumpPressed) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points3x_3x);
                } else if (isCaptainPressed) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points2x_3x);
                } else if (isViceCaptainPressed) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points15x_3x);
                }
                updateViewVisibitity(iv_player_c_vc_image, View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so rows lay out the same
                // whether or not the player holds a role.
                updateViewVisibitity(iv_player_c_vc_image, View.INVISIBLE);
            }

            /************** List Header **************/
            listHeader.setText(getPlayerTypeFullName(player.getPlayerType()));

            // This assumes the list is grouped by player type. With types 1, 1, 2 the header shows
            // on rows 0 and 2 and is hidden on row 1; an ungrouped list would repeat headers.
            if (position == 0) {
                listHeader.setVisibility(View.VISIBLE);

            } else {
                PlayerModel model = list.get(position - 1);
                if (model.getPlayerType() != player.getPlayerType()) {
                    listHeader.setVisibility(View.VISIBLE);

                } else {
                    listHeader.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onClick(View view) {
            // Reads back the Integer tag set in setData and passes the clicked label along, so the
            // receiver gets both the row and which of C, VC or T was tapped.
            performItemClick((Integer) view.getTag(), view);

        }
    }

    public int getPlayerTeamType(long teamId) {
        return 0;
    }

    public String getPlayerTypeName(long teamId) {
        return "";
    }

    public String getPlayerTypeShortName(int playerType) {
        return "";
    }

    /**
     * Makes the player at this position captain. If that player was vice captain or trump, that
     * role is cleared first; a different previous captain is simply replaced. notifyDataSetChanged
     * redraws all rows because both the old and the new holder's labels and badges change.
     */
    public void updateCaption(int position) {
        PlayerModel playerModel = list.get(position);
        if (vcCaption != null && vcCaption.equals(playerModel.getPlayer_id())) {
            vcCaption = null;
            vccaptionModel = null;
        }
        if (trumpPlayer != null && trumpPlayer.equals(playerModel.getPlayer_id())) {
            trumpPlayer = null;
            trumpPlayerModel = null;
        }
        caption = playerModel.getPlayer_id();
        captionModel = playerModel;
        notifyDataSetChanged();
    }

    /**
     * Vice captain counterpart of updateCaption. It clears captain or trump if this player holds
     * either, then assigns the vice captain id and model.
     */
    public void updateVcCaption(int position) {
        PlayerModel playerModel = list.get(position);
        if (caption != null && caption.equals(playerModel.getPlayer_id())) {
            caption = null;
            captionModel = null;
        }
        if (trumpPlayer != null && trumpPlayer.equals(playerModel.getPlayer_id())) {
            trumpPlayer = null;
            trumpPlayerModel = null;
        }
        vcCaption = playerModel.getPlayer_id();
        vccaptionModel = playerModel;
        notifyDataSetChanged();
    }

    /**
     * Trump counterpart of updateCaption. It clears vice captain or captain if this player holds
     * either, then assigns trump to this player.
     */
    public void updateTrumpPlayer(int position) {
        PlayerModel playerModel = list.get(position);
        if (vcCaption != null && vcCaption.equals(playerModel.getPlayer_id())) {
            vcCaption = null;
            vccaptionModel = null;
        }
        if (caption != null && caption.equals(playerModel.getPlayer_id())) {
            caption = null;
            captionModel = null;
        }
        trumpPlayer = playerModel.getPlayer_id();
        trumpPlayerModel = playerModel;
        notifyDataSetChanged();
    }


    /**
     * Section title of a cricket role (1 to 4); "" for any other type.
     */
    private static String getPlayerTypeFullName(int type) {
        String[] names = {"WICKET-KEEPER", "BATSMAN", "ALL-ROUNDER", "BOWLER"};
        // Example: type 3 gives names[2], "ALL-ROUNDER"; types 0 and 5 fail the range check and
        // give an empty string.
        return type >= 1 && type <= names.length ? names[type - 1] : "";
    }
}
