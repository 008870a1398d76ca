/*
 * Shows one card per saved basketball team, with position counts, each side's player count,
 * captain and vice-captain, and edit/clone/preview or points/share actions. getViewHolder inflates
 * the card, and the inherited recycler base calls setData(position) on each holder to bind that
 * row from the shared list. setData asks the adapter's hook methods for the match, the fixture
 * flag, clone availability and the last-item margin, so changing a hook changes every card. Taps
 * on the action rows carry the row position as a tag, and onClick hands it to performItemClick.
 */
package com.app.ui.main.basketball.myteam.myteams.adapter;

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

    /**
     * Must be an AppBaseActivity, because setData casts it to load captain and vice-captain
     * images.
     */
    Context context;
    /**
     * Holds the caller's list reference; getDataCount and setData read it directly on every bind.
     */
    List<CustomerTeamModel> list;

    public MyTeamsAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Each new holder gets a fresh inflation of the basketball team card, and its constructor
        // looks up all child views once.
        return new ViewHolder(inflateLayout(R.layout.item_my_team_adapter_basketball));
    }

    /**
     * Read from the application singleton on each bind; its team name prefixes every card's title.
     */
    public UserModel getUserModel() {
        return MyApplication.getInstance().getUserModel();
    }

    /**
     * Returning null makes setData stop right after the position labels and the card margin,
     * before any team data or action row is bound.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

    /**
     * True selects the edit/clone/preview layout in setData; false selects points and share.
     */
    public boolean isFixtureMatch() {
        return true;
    }

    /**
     * Only matters when isFixtureMatch is true; setData needs both to keep the clone row visible
     * and clickable.
     */
    public boolean isCloneAvailable() {
        return true;
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Bottom margin in pixels for the last card only; every other card gets 5dp.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Binds one team card; setData runs again each time the holder is recycled for a new position.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        CardView cv_data;
        TextView tv_team_name, tv_team1_name, tv_team1players, tv_team2_name, tv_team2players,
         tv_captain_name, tv_vicecaptain_name, tv_c_type, tv_vc_type, tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow,tv_tot_bow_center;

        ImageView iv_caption_image, iv_vc_caption_image;

        LinearLayout ll_team_share, ll_edit, ll_clone, ll_preview, ll_team_points;
        TextView tv_team_total_points;
        TextView tv_wk;
        TextView tv_bat;
        TextView tv_all;
        TextView bowl;
        TextView bowl_center;
        LinearLayout ll_centers;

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
            tv_tot_bow_center = (TextView) itemView.findViewById(R.id.tv_tot_bow_center);
            ll_team_share = (LinearLayout) itemView.findViewById(R.id.ll_team_share);

            ll_edit = (LinearLayout) itemView.findViewById(R.id.ll_edit);
            ll_clone = (LinearLayout) itemView.findViewById(R.id.ll_clone);
            ll_preview = (LinearLayout) itemView.findViewById(R.id.ll_preview);

            ll_team_points = (LinearLayout) itemView.findViewById(R.id.ll_team_points);
            tv_team_total_points = (TextView) itemView.findViewById(R.id.tv_team_total_points);

            tv_wk = (TextView)itemView.findViewById(R.id.tv_wk);
            tv_bat = (TextView)itemView.findViewById(R.id.tv_bat);
            tv_all = (TextView)itemView.findViewById(R.id.tv_all);
            bowl = (TextView)itemView.findViewById(R.id.bowl);
            bowl_center = (TextView)itemView.findViewById(R.id.bowl_center);
            ll_centers = (LinearLayout)itemView.findViewById(R.id.ll_centers);


        }

        @Override
        public void setData(int position) {
            // The five position labels are set on every bind, and ll_centers is made visible so
            // the fifth (C) column shows.
            tv_wk.setText("PG");
            tv_bat.setText("SG");
            tv_all.setText("SF");
            bowl.setText("PF");
            bowl_center.setText("C");
            updateViewVisibitity(ll_centers,View.VISIBLE);

            // The cast requires the card's parent layout to be a RelativeLayout, or it throws
            // ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            // With 4 teams, position 3 gets getLastItemBottomMargin() (0 here) and positions 0–2
            // get 5dp converted to pixels; both branches assign the margin, so a recycled holder
            // never keeps the previous row's value.
            if (position == list.size() - 1) {
                params.bottomMargin = getLastItemBottomMargin();
            } else {
                params.bottomMargin = DeviceScreenUtil.getInstance().convertDpToPixel(5);
            }
            cv_data.setLayoutParams(params);

            MatchModel matchModel = getSelectedMatchModel();

            // Without a match, the action rows and team data stay as the layout or the previous
            // bind left them.
            if (matchModel == null) {
                return;
            }

            // Fixture matches offer edit, clone and preview; other matches show the team's points
            // and the share row.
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

            // The tag holds the adapter position that onClick reads back; it is refreshed on every
            // bind because holders are reused.
            ll_edit.setTag(position);
            ll_edit.setOnClickListener(this);
            ll_team_share.setTag(position);
            ll_team_share.setOnClickListener(this);

            ll_clone.setTag(position);
            // Overrides the clone visibility set above: when cloning is unavailable the row is
            // hidden and its listener cleared, so a reused holder cannot fire a stale clone tap.
            if (isFixtureMatch() && isCloneAvailable()) {
                ll_clone.setOnClickListener(this);
                updateViewVisibitity(ll_clone, View.VISIBLE);
            } else {
                ll_clone.setOnClickListener(null);
                updateViewVisibitity(ll_clone, View.GONE);
            }

            CustomerTeamModel model = list.get(position);
            // Runs on every bind before any getter below reads the team.
            model.updateTeamInfo();

            UserModel userModel = getUserModel();
           // For a user team name "Hoops" and model name 2, the title reads "Hoops (T2)".
           tv_team_name.setText(userModel.getTeam_name() + " (T" + model.getName() + ")");

            tv_team_total_points.setText(model.getTeam_total_pointsText());

            TeamModel team1 = matchModel.getTeam1();
            // Each side's short name and player count are written only when that team exists in
            // the match.
            if (team1 != null) {
                tv_team1_name.setText(team1.getSort_name());
                tv_team1players.setText("" + model.getTeam1Players());
            }

            TeamModel team2 = matchModel.getTeam2();
            if (team2 != null) {
                tv_team2_name.setText(team2.getSort_name());
                tv_team2players.setText("" + model.getTeam2Players());
            }

            // Each count is the size of the matching list, shown in parentheses; three entries
            // from getBatsmans appear as "(3)" under SG.
            tv_tot_wk.setText("(" + model.getWicketkeapers().size() + ")");
            tv_tot_bat.setText("(" + model.getBatsmans().size() + ")");
            tv_tot_ar.setText("(" + model.getAllrounders().size() + ")");
            tv_tot_bow.setText("(" + model.getBowlers().size() + ")");
            tv_tot_bow_center.setText("(" + model.getCenters().size() + ")");

            PlayerModel captain = model.getCaptain();
            if (captain != null) {
                // tv_c_type is switched on here and then set again by the team1 check below, so
                // the final state follows that check.
                tv_c_type.setActivated(true);
                tv_captain_name.setText(captain.getName());
                ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, captain.getImage(), R.drawable.no_image);


                // This compares with == and uses the team1 checked above. A match whose team1 is
                // null shows the captain inactive. The activated
                // state marks a team1 captain, and a team2 captain shows inactive.
                if(team1 != null && captain.getTeam_id() == team1.getId()){
                    tv_captain_name.setActivated(true);
                    tv_c_type.setActivated(true);
                }else{
                    tv_captain_name.setActivated(false);
                    tv_c_type.setActivated(false);
                }

            } else {
                // With no captain, the name is blanked and the placeholder image shown, so a
                // reused holder does not keep an earlier team's captain.
                tv_captain_name.setText("");
                iv_caption_image.setImageResource(R.drawable.no_image);
                tv_captain_name.setActivated(false);
            }

            // Follows the same team1 rule as the captain for the activated state, using team1 from
            // the match.
            PlayerModel vise_captain = model.getVise_captain();
            if (vise_captain != null) {
                tv_vc_type.setActivated(true);
                tv_vicecaptain_name.setText(vise_captain.getName());
                ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, vise_captain.getImage(), R.drawable.no_image);

                if(team1 != null && vise_captain.getTeam_id() == team1.getId()){
                    tv_vc_type.setActivated(true);
                    tv_vicecaptain_name.setActivated(true);

                }else{
                    tv_vc_type.setActivated(false);
                    tv_vicecaptain_name.setActivated(false);
                }

            } else {
                tv_vicecaptain_name.setText("");
                iv_vc_caption_image.setImageResource(R.drawable.no_image);
                tv_vicecaptain_name.setActivated(false);
            }

            model.getTrump();

        }

        @Override
        public void onClick(View v) {
            // The tag is the Integer set in setData and unboxes to the row position;
            // performItemClick also gets the tapped view, so the listener can tell edit, share and
            // clone apart.
            int position = (int) v.getTag();

            performItemClick(position, v);
        }

    }
}
