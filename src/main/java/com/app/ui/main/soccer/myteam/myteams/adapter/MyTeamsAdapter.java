/*
 * Shows a list of saved teams as cards, one card per CustomerTeamModel. Each card holds the team
 * title, player counts per side, position counts under soccer labels, and the captain and
 * vice-captain with photos. getDataCount sizes the list, getViewHolder inflates a card, and
 * ViewHolder.setData fills the card at a given position. The hook methods return fixed values
 * here. Because getSelectedMatchModel returns null, setData stops once the labels and margin are
 * set. Taps on edit, share and clone pass the stored row position to performItemClick.
 */
package com.app.ui.main.soccer.myteam.myteams.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.base.BaseRecycleAdapter;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class MyTeamsAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * The constructor stores the caller's list reference, so any later change to that list shows
     * on the next bind and count.
     */
    List<CustomerTeamModel> list;


    public MyTeamsAdapter(Context context, List<CustomerTeamModel> customerTeamModelList) {
        this.context = context;
        this.list = customerTeamModelList;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        View view = inflateLayout(R.layout.item_my_team_adapter);
        return new ViewHolder(view);
    }

    /**
     * Reads the user model from the application singleton. Its team name is the prefix of every
     * card title.
     */
    public UserModel getUserModel() {
        return MyApplication.getInstance().getUserModel();
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows instead of failing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Sets the bottom margin of the last card only. Here it is 0, so the last card sits flush
     * while every other card gets 5dp.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Picks between two exclusive button sets in setData. True shows edit, clone and preview and
     * hides points and share; false does the reverse.
     */
    public boolean isFixtureMatch() {
        return true;
    }

    /**
     * The clone button is shown and clickable only when both this and isFixtureMatch return true.
     */
    public boolean isCloneAvailable() {
        return true;
    }

    /**
     * A null result makes setData return after the labels and margin, before any team data or
     * click listeners are bound.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

    /**
     * Looks up its card's views once in the constructor. setData then rewrites them for whichever
     * position it is given.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        CardView cv_data;

        TextView tv_team_name, tv_team1_name, tv_team1players, tv_team2_name, tv_team2players;
        TextView tv_captain_name, tv_vicecaptain_name, tv_c_type, tv_vc_type;

        TextView tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow;


        LinearLayout ll_team_share;
        LinearLayout ll_edit, ll_clone, ll_preview;

        LinearLayout ll_team_points;
        TextView tv_team_total_points;
        ImageView iv_caption_image, iv_vc_caption_image;

        TextView tv_wk, tv_bat, tv_all, bowl;

        public ViewHolder(View itemView) {
            super(itemView);

            cv_data = (CardView) itemView.findViewById(R.id.cv_data);

            tv_team_name = (TextView) itemView.findViewById(R.id.tv_team_name);
            tv_team1_name = (TextView) itemView.findViewById(R.id.tv_team1_name);
            tv_team1players = (TextView) itemView.findViewById(R.id.tv_team1players);

            tv_team2_name = (TextView) itemView.findViewById(R.id.tv_team2_name);
            tv_team2players = (TextView) itemView.findViewById(R.id.tv_team2players);

            iv_caption_image = (ImageView) itemView.findViewById(R.id.iv_caption_image);
            iv_vc_caption_image = (ImageView) itemView.findViewById(R.id.iv_vc_caption_image);

            tv_captain_name = (TextView) itemView.findViewById(R.id.tv_captain_name);
            tv_vicecaptain_name = (TextView) itemView.findViewById(R.id.tv_vicecaptain_name);

            tv_c_type = (TextView) itemView.findViewById(R.id.tv_c_type);
            tv_vc_type = (TextView) itemView.findViewById(R.id.tv_vc_type);

            tv_tot_wk = (TextView) itemView.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = (TextView) itemView.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = (TextView) itemView.findViewById(R.id.tv_tot_ar);
            tv_tot_bow = (TextView) itemView.findViewById(R.id.tv_tot_bow);

            ll_team_share = itemView.findViewById(R.id.ll_team_share);
            ll_edit = itemView.findViewById(R.id.ll_edit);
            ll_clone = itemView.findViewById(R.id.ll_clone);
            ll_preview = itemView.findViewById(R.id.ll_preview);

            ll_team_points = itemView.findViewById(R.id.ll_team_points);
            tv_team_total_points = (TextView) itemView.findViewById(R.id.tv_team_total_points);
            tv_wk = itemView.findViewById(R.id.tv_wk);
            tv_bat = itemView.findViewById(R.id.tv_bat);
            tv_all = itemView.findViewById(R.id.tv_all);
            bowl = itemView.findViewById(R.id.bowl);
        }

        @Override
        public void setData(int position) {

            // The layout's position slots are relabelled for soccer. The counts bound further down
            // come from wicketkeepers, batsmen, all-rounders and bowlers, in that order, shown as
            // GK, DEF, MID and ST.
            tv_wk.setText("GK");
            tv_bat.setText("DEF");
            tv_all.setText("MID");
            bowl.setText("ST");

            // The cast assumes the card's parent is a RelativeLayout. The last index gets
            // getLastItemBottomMargin; with 3 teams, position 2 is last.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            if (position == list.size() - 1) {
                layoutParams.bottomMargin = getLastItemBottomMargin();
            } else {
                // Converts 5dp to pixels for the device's screen density.
                layoutParams.bottomMargin = DeviceScreenUtil.getInstance().convertDpToPixel(5);
            }
            cv_data.setLayoutParams(layoutParams);

            MatchModel matchModel = getSelectedMatchModel();
            if (matchModel == null) {
                return;
            }
            if (isFixtureMatch()) {
                updateViewVisibitity(ll_edit, View.VISIBLE);
                updateViewVisibitity(ll_clone, View.VISIBLE);
                updateViewVisibitity(ll_preview, View.VISIBLE);
                updateViewVisibitity(ll_team_points, View.GONE);
                updateViewVisibitity(ll_team_share, View.GONE);
            } else {
                updateViewVisibitity(ll_edit, View.GONE);
                updateViewVisibitity(ll_clone, View.GONE);
                updateViewVisibitity(ll_preview, View.GONE);
                updateViewVisibitity(ll_team_points, View.VISIBLE);
                updateViewVisibitity(ll_team_share, View.VISIBLE);
            }

            // The tag stores the position so onClick can tell which team was tapped. It is set on
            // every bind because the same holder can show another row.
            ll_edit.setTag(position);
            ll_edit.setOnClickListener(this);

            ll_team_share.setTag(position);
            ll_team_share.setOnClickListener(this);

            // This block runs after the visibility switch above and overrides it for clone: when
            // cloning is off, the listener is removed so taps do nothing, and the view is hidden.
            ll_clone.setTag(position);
            if (isFixtureMatch() && isCloneAvailable()) {
                ll_clone.setOnClickListener(this);
                updateViewVisibitity(ll_clone, View.VISIBLE);
            } else {
                ll_clone.setOnClickListener(null);
                updateViewVisibitity(ll_clone, View.GONE);
            }

            CustomerTeamModel customerTeamModel;
            customerTeamModel = list.get(position);
            // Called before any getter below reads the team's counts or captain.
            customerTeamModel.updateTeamInfo();

            UserModel userModel = getUserModel();

            // Example: user team name "Strikers" and team name "2" give "Strikers (T2)".
            tv_team_name.setText(userModel.getTeam_name() + " (T" + customerTeamModel.getName() + ")");
            tv_team_total_points.setText(customerTeamModel.getTeam_total_pointsText());

            if (matchModel != null) {
                TeamModel teamModel1 = matchModel.getTeam1();
                if (teamModel1 != null) {
                    tv_team1_name.setText(teamModel1.getSort_name());
                    // Adding "" makes a String, so setText treats the value as text.
                    tv_team1players.setText(customerTeamModel.getTeam1Players() + "");
                }
                TeamModel teamModel2 = matchModel.getTeam2();
                if (teamModel2 != null) {
                    tv_team2_name.setText(teamModel2.getSort_name());
                    tv_team2players.setText(customerTeamModel.getTeam2Players() + "");
                }
            }

            // Counts are shown in parentheses; a team with 4 wicketkeeper-slot players shows
            // "(4)".
            tv_tot_wk.setText("(" + customerTeamModel.getWicketkeapers().size() + ")");
            tv_tot_bat.setText("(" + customerTeamModel.getBatsmans().size() + ")");
            tv_tot_ar.setText("(" + customerTeamModel.getAllrounders().size() + ")");
            tv_tot_bow.setText("(" + customerTeamModel.getBowlers().size() + ")");

            // tv_c_type is first set to activated, and then the team1 check below overwrites it in
            // both branches.
            PlayerModel captainModel = customerTeamModel.getCaptain();
            if (captainModel != null) {
                tv_c_type.setActivated(true);
                tv_captain_name.setText(captainModel.getName());
                ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, captainModel.getImage(), R.drawable.no_image);

                // Activated marks a player from team1. A match with no team1 leaves it inactive,
                // as in the guarded block above.
                if (matchModel.getTeam1() != null && captainModel.getTeam_id() == matchModel.getTeam1().getId()) {
                    tv_captain_name.setActivated(true);
                    tv_c_type.setActivated(true);
                } else {
                    tv_captain_name.setActivated(false);
                    tv_c_type.setActivated(false);
                }
            } else {
                // With no captain, the name and photo are cleared so a reused card shows no
                // earlier captain. tv_c_type is left unchanged.
                tv_captain_name.setText("");
                iv_caption_image.setImageResource(R.drawable.no_image);
                tv_captain_name.setActivated(false);
            }

            // Follows the captain logic: activated means the vice-captain's team id equals team1's
            // id.
            PlayerModel viceCaptainModel = customerTeamModel.getVise_captain();
            if (viceCaptainModel != null) {
                tv_vc_type.setActivated(true);
                tv_vicecaptain_name.setText(viceCaptainModel.getName());
                ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, viceCaptainModel.getImage(), R.drawable.no_image);

                if (matchModel.getTeam1() != null && viceCaptainModel.getTeam_id() == matchModel.getTeam1().getId()) {
                    tv_vc_type.setActivated(true);
                    tv_vicecaptain_name.setActivated(true);
                } else {
                    tv_vc_type.setActivated(false);
                    tv_vicecaptain_name.setActivated(false);
                }
            } else {
                // With no vice-captain, the name is cleared and the placeholder image is set.
                // tv_vc_type is left unchanged.
                tv_vicecaptain_name.setText("");
                iv_vc_caption_image.setImageResource(R.drawable.no_image);
                tv_vicecaptain_name.setActivated(false);
            }

            customerTeamModel.getTrump();
        }

        @Override
        public void onClick(View view) {


            // Passes the position saved in the tag, plus the tapped view, so the listener can tell
            // edit, share and clone apart by view.
            performItemClick((Integer) view.getTag(), view);
        }
    }
}
