/*
 * Backs a RecyclerView list where the user picks a captain, a vice captain and a trump player from
 * a player list. Each role is held twice: as a player-id string that row binding compares against,
 * and as the matching PlayerModel for the caller to read. The three update methods take a list
 * position, remove any other role the chosen player already holds, store the new holder and
 * refresh every row. setData then marks each row's role toggles, a multiplier badge and a group
 * header. Toggle taps only send the row position and view to performItemClick, leaving the
 * decision to the click handler.
 */
package com.app.ui.main.kabaddi.myteam.choosecapitan.adapter;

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

import java.util.List;

public class ChooseCaptionAdapter extends AppBaseRecycleAdapter implements Filterable {

    /**
     * Rows are read by position, so positions passed to the update methods and set as view tags
     * index into this same list.
     */
    private List<PlayerModel> list;
    /**
     * Set together with caption by updateCaption, but setCaption alone leaves it unchanged, so the
     * two can disagree if only the setter is used.
     */
    PlayerModel captionModel;
    PlayerModel vccaptionModel;
    PlayerModel trumpPlayerModel;
    /**
     * Player id of the current captain, or null for none; setData compares it with each row's
     * player id to decide which row shows an active C toggle.
     */
    String caption;
    String vcCaption;
    String trumpPlayer;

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

    public ChooseCaptionAdapter(List<PlayerModel> list) {
        this.list = list;
    }

    /**
     * Stores the id only: unlike updateCaption it neither clears the player's other roles nor
     * updates captionModel or the rows.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setVcCaption(String vcCaption) {
        this.vcCaption = vcCaption;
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

    public String getCaption() {
        return caption;
    }

    public String getVcCaption() {
        return vcCaption;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_caption_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows, matching the early return in setData.
        return list == null ? 0 : list.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public int getPlayerTeamType(long id) {
        return 0;
    }

    public String getPlayerTypeName(long id) {
        return "";
    }

    public String getPlayerTypeShortName(int id) {
        return "";
    }

    private class ViewHolder extends BaseViewHolder {

        private RelativeLayout rl_layout;
        private ImageView iv_player_image;
        private ProgressBar pb_image;
        private TextView tv_player_name;
        private TextView tv_team_type;
        private TextView tv_player_type;
        private TextView tv_player_points;
        private TextView tv_captain;
        private TextView tv_vice_captain;
        private TextView tv_trump_selected_by;
        private TextView tv_captain_selected_by;
        private ImageView iv_player_c_vc_image;
        private TextView tv_vice_captain_selected_by;
        private TextView listHeader;
        private TextView tv_trump;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_layout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
            iv_player_image = (ImageView) itemView.findViewById(R.id.iv_player_image);
            pb_image = (ProgressBar) itemView.findViewById(R.id.pb_image);
            tv_player_name = (TextView) itemView.findViewById(R.id.tv_player_name);
            tv_team_type = (TextView) itemView.findViewById(R.id.tv_team_type);
            tv_player_type = (TextView) itemView.findViewById(R.id.tv_player_type);
            tv_player_points = (TextView) itemView.findViewById(R.id.tv_player_points);
            tv_captain = (TextView) itemView.findViewById(R.id.tv_captain);
            tv_vice_captain = (TextView) itemView.findViewById(R.id.tv_vice_captain);
            tv_trump_selected_by = itemView.findViewById(R.id.tv_trump_selected_by);
            tv_captain_selected_by = itemView.findViewById(R.id.tv_captain_selected_by);
            iv_player_c_vc_image = itemView.findViewById(R.id.iv_player_c_vc_image);
            tv_vice_captain_selected_by = itemView.findViewById(R.id.tv_vice_captain_selected_by);
            listHeader = itemView.findViewById(R.id.listHeader);
            tv_trump = itemView.findViewById(R.id.tv_trump);
        }

        @Override
        public void setData(final int position) {

            // No row can be bound without data, so binding stops before any listener or view is
            // touched.
            if (list == null) {
                return;
            }

            // The position is stored as the tag so onClick can report which row was tapped; it is
            // rewritten on every bind because holders are reused for other rows.
            tv_captain.setTag(position);
            tv_captain.setOnClickListener(this);

            tv_vice_captain.setTag(position);
            tv_vice_captain.setOnClickListener(this);

            tv_trump.setTag(position);
            tv_trump.setOnClickListener(this);

            final PlayerModel model = list.get(position);

            AppBaseActivity mAppBaseActivity = (AppBaseActivity) getContext();
            mAppBaseActivity.loadImage(getContext(), iv_player_image, pb_image, model.getImage(), R.drawable.no_image, 100);

            tv_player_name.setText(model.getName());

            tv_team_type.setText(Html.fromHtml(getPlayerTypeName(model.getTeam_id())));

            if (getPlayerTeamType(model.getTeam_id()) == 1) {
                tv_team_type.setBackground(tv_team_type.getContext().getResources().getDrawable(R.drawable.bg_whiteteam_left2radius));
            } else {
                tv_team_type.setBackground(tv_team_type.getContext().getResources().getDrawable(R.drawable.bg_blackteam_left2radius));
            }

            tv_player_type.setText(getPlayerTypeShortName(model.getPlayerType()));

            tv_captain_selected_by.setText(model.getCaptionSelected_byText()+"%");
            tv_vice_captain_selected_by.setText(model.getViceCaptionSelected_byText()+"%");
            tv_trump_selected_by.setText(model.getTrumpSelected_byText()+"%");
            tv_player_points.setText("Points  " + model.getTotalPointsText());

            boolean isCaptain = false, isVicecaptain = false, isTrump = false;
            // Each toggle's text is the same in all branches; only the activated state shows
            // whether this row holds the role, and it must be reset on a recycled holder.
            if (caption == null) {
                tv_captain.setActivated(false);
                tv_captain.setText("C");
            } else {
                // Throws a NullPointerException if this row's player id is null while a captain is
                // set.
                if (model.getPlayer_id().equals(caption)) {
                    tv_captain.setActivated(true);
                    tv_captain.setText("C");
                    isCaptain = true;
                } else {
                    tv_captain.setActivated(false);
                    tv_captain.setText("C");
                }
            }

            if (vcCaption == null) {
                tv_vice_captain.setActivated(false);
                tv_vice_captain.setText("VC");

            } else {
                if (model.getPlayer_id().equals(vcCaption)) {
                    tv_vice_captain.setActivated(true);
                    tv_vice_captain.setText("VC");
                    isVicecaptain = true;
                } else {
                    tv_vice_captain.setActivated(false);
                    tv_vice_captain.setText("VC");

                }
            }

            if (trumpPlayer == null) {
                tv_trump.setActivated(false);
                tv_trump.setText("T");

            } else {
                if (model.getPlayer_id().equals(trumpPlayer)) {
                    tv_trump.setActivated(true);
                    tv_trump.setText("T");
                    isTrump = true;
                } else {
                    tv_trump.setActivated(false);
                    tv_trump.setText("T");

                }
            }

            // points multiplier badge for the selected role combination
            if (isCaptain || isVicecaptain || isTrump) {
                if (isCaptain && isTrump) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points5x_3x);
                }else if (isVicecaptain && isTrump) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points45x_3x);
                } else if(isTrump){
                    iv_player_c_vc_image.setImageResource(R.drawable.points3x_3x);
                } else if (isCaptain) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points2x_3x);
                } else if (isVicecaptain) {
                    iv_player_c_vc_image.setImageResource(R.drawable.points15x_3x);
                }
                updateViewVisibitity(iv_player_c_vc_image, View.VISIBLE);

            } else{
                // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a
                // role keep the same layout.
                updateViewVisibitity(iv_player_c_vc_image, View.INVISIBLE);
            }

            listHeader.setText(model.getPlayerTypeKabaddiStr());

            // A header shows on the first row and wherever the player type changes from the
            // previous row; for types A, A, B it appears on rows 0 and 2. Each type gets one
            // header only if the list is grouped by type.
            if (position == 0)
                listHeader.setVisibility(View.VISIBLE);
            else {
                PlayerModel prevmodel = list.get(position - 1);
                if (prevmodel.getPlayerType() != model.getPlayerType()) {
                    listHeader.setVisibility(View.VISIBLE);
                } else {
                    listHeader.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The tag was set as an int in setData, so the cast recovers the row position from the
            // last bind.
            performItemClick((int) v.getTag(), v);

        }
    }

    /**
     * Makes the player at this position captain. If that player was vice captain or trump, the
     * role is cleared first, so one player never holds two roles through these methods. Choosing
     * the current captain again keeps them as captain. An out-of-range position makes list.get
     * throw.
     */
    public void updateCaption(int caption) {
        PlayerModel captionModel = list.get(caption);
        if (vcCaption != null && vcCaption.equals(captionModel.getPlayer_id())) {
            this.vcCaption = null;
            this.vccaptionModel = null;
        }
        if (trumpPlayer != null && trumpPlayer.equals(captionModel.getPlayer_id())) {
            this.trumpPlayer = null;
            this.trumpPlayerModel = null;
        }

        this.caption = captionModel.getPlayer_id();
        this.captionModel = captionModel;
        // Every row is rebound, so the previous captain's toggle turns off and any role cleared
        // above disappears from its row.
        notifyDataSetChanged();
    }


    /**
     * For example, if the player at this position is captain, captain and captionModel become null
     * and that player becomes vice captain; the trump check works the same way.
     */
    public void updateVcCaption(int viceCaption) {
        PlayerModel viceCaptionModel = list.get(viceCaption);
        if (caption != null && caption.equals(viceCaptionModel.getPlayer_id())) {
            this.caption = null;
            this.captionModel = null;
        }
        if (trumpPlayer != null && trumpPlayer.equals(viceCaptionModel.getPlayer_id())) {
            this.trumpPlayer = null;
            this.trumpPlayerModel = null;
        }

        this.vcCaption = viceCaptionModel.getPlayer_id();
        this.vccaptionModel = viceCaptionModel;

        notifyDataSetChanged();

    }

    /**
     * Same pattern for trump: a vice captain or captain role on the chosen player is cleared
     * before it becomes the trump player, and the stored model is the list entry at this position.
     */
    public void updateTrumpPlayer(int trumpPlayer) {
        PlayerModel trumpPlayerModel = list.get(trumpPlayer);
        if (vcCaption != null && vcCaption.equals(trumpPlayerModel.getPlayer_id())) {
            this.vcCaption = null;
            this.vccaptionModel = null;
        }
        if (caption != null && caption.equals(trumpPlayerModel.getPlayer_id())) {
            this.caption = null;
            this.captionModel = null;
        }

        this.trumpPlayer = trumpPlayerModel.getPlayer_id();
        this.trumpPlayerModel = trumpPlayerModel;

        // A full refresh is needed because clearing a role changes a row other than the tapped
        // one.
        notifyDataSetChanged();

    }


}
