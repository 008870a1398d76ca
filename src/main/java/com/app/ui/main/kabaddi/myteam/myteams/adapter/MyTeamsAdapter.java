/*
 * Binds a list of a user's kabaddi teams into RecyclerView rows built from a shared team-card
 * layout, relabelling the card's role headers for kabaddi and hiding its bowler group. The base
 * adapter asks getDataCount for the row count and getViewHolder for new rows, then calls each
 * holder's setData with a position. A tap on a row's edit, share or clone button goes back through
 * performItemClick with the position stored in that view's tag. Four public hooks steer setData:
 * clone availability, fixture state, selected match and last-row margin. As written here they
 * return true, true, null and 0, so a bind stops right after the row margin is set.
 */
package com.app.ui.main.kabaddi.myteam.myteams.adapter;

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
     * Must be an AppBaseActivity, since setData casts it to load captain and vice-captain images.
     */
    Context context;
    /**
     * Read by position on every bind; a null list gives zero rows through getDataCount.
     */
    List<CustomerTeamModel> list;

    public MyTeamsAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_my_team_adapter));
    }

    public UserModel getUserModel() {
        return MyApplication.getInstance().getUserModel();
    }

    /**
     * Together with isFixtureMatch, decides both the clone button's visibility and whether it gets
     * a click listener.
     */
    public boolean isCloneAvailable() {
        return true;
    }

    /**
     * True gives the pre-match layout, with edit, clone and preview shown and points and share
     * hidden; false swaps the two groups.
     */
    public boolean isFixtureMatch() {
        return true;
    }


    /**
     * Supplies team1 and team2 for each row; a null result, as here, makes setData skip everything
     * after the margin step.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

    /**
     * Bottom margin in pixels for the final row only; every other row gets 5dp.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holders are reused across positions, so each branch in setData writes text, image and
     * activated state to keep an earlier team's values from lingering.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_team_name, tv_team1_name, tv_team1players, tv_team2_name, tv_team2players, tv_captain_name, tv_vicecaptain_name, tv_tot_wk,
                tv_tot_bat, tv_tot_ar, tv_tot_bow, tv_tot_bow_center, tv_team_total_points, tv_wk, tv_bat, tv_all, bowl, bowl_center, tv_c_type, tv_vc_type;
        ImageView iv_caption_image, iv_vc_caption_image, bg_team_preview;
        CardView cv_data;

        LinearLayout ll_team_share, ll_edit, ll_clone, ll_preview, ll_bowlers, ll_team_points;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_data = itemView.findViewById(R.id.cv_data);
            tv_team_name = itemView.findViewById(R.id.tv_team_name);
            tv_team1_name = itemView.findViewById(R.id.tv_team1_name);
            tv_team1players = itemView.findViewById(R.id.tv_team1players);
            tv_team2_name = itemView.findViewById(R.id.tv_team2_name);
            tv_team2players = itemView.findViewById(R.id.tv_team2players);
            iv_caption_image = itemView.findViewById(R.id.iv_caption_image);
            iv_vc_caption_image = itemView.findViewById(R.id.iv_vc_caption_image);
            tv_captain_name = itemView.findViewById(R.id.tv_captain_name);
            tv_vicecaptain_name = itemView.findViewById(R.id.tv_vicecaptain_name);
            tv_c_type = itemView.findViewById(R.id.tv_c_type);
            tv_vc_type = itemView.findViewById(R.id.tv_vc_type);
            tv_tot_wk = itemView.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = itemView.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = itemView.findViewById(R.id.tv_tot_ar);
            tv_tot_bow = itemView.findViewById(R.id.tv_tot_bow);
            tv_tot_bow_center = itemView.findViewById(R.id.tv_tot_bow_center);

            ll_team_share = itemView.findViewById(R.id.ll_team_share);
            ll_edit = itemView.findViewById(R.id.ll_edit);
            ll_clone = itemView.findViewById(R.id.ll_clone);
            ll_preview = itemView.findViewById(R.id.ll_preview);
            ll_team_points = itemView.findViewById(R.id.ll_team_points);
            tv_team_total_points = itemView.findViewById(R.id.tv_team_total_points);

            tv_wk = itemView.findViewById(R.id.tv_wk);
            tv_bat = itemView.findViewById(R.id.tv_bat);
            tv_all = itemView.findViewById(R.id.tv_all);
            bowl = itemView.findViewById(R.id.bowl);
            bowl_center = itemView.findViewById(R.id.bowl_center);
            ll_bowlers = itemView.findViewById(R.id.ll_bowlers);
            bg_team_preview = itemView.findViewById(R.id.bg_team_preview);
        }

        @Override
        public void setData(int position) {
            // The layout is shared with other sports, so the background and labels are overwritten
            // on each bind.
            bg_team_preview.setImageResource(R.drawable.bg_kabaddi_team);

            tv_wk.setText("DEF");
            tv_bat.setText("ALL");
            tv_all.setText("RAI");

            updateViewVisibitity(ll_bowlers, View.GONE);

            // The cast requires cv_data's parent to be a RelativeLayout; any other parent throws
            // ClassCastException here.
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            // With four teams, position 3 gets getLastItemBottomMargin() and positions 0 to 2 get
            // 5dp converted to pixels.
            if (position == list.size() - 1)
                p.bottomMargin = getLastItemBottomMargin();
            else
                p.bottomMargin = DeviceScreenUtil.getInstance().convertDpToPixel(5);
            cv_data.setLayoutParams(p);

            // Returning here leaves buttons, names and counts as the layout or a previous bind
            // left them.
            MatchModel matchModel = getSelectedMatchModel();
            if (matchModel == null)
                return;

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
            // The tag carries the position that onClick passes on; share gets its tag and listener
            // even when hidden.
            ll_edit.setTag(position);
            ll_edit.setOnClickListener(this);
            ll_team_share.setTag(position);
            ll_team_share.setOnClickListener(this);
            ll_clone.setTag(position);
            // Runs after the fixture block, so it decides clone visibility last: a fixture match
            // with cloning off still hides clone and drops its listener.
            if (isFixtureMatch() && isCloneAvailable()) {
                ll_clone.setOnClickListener(this);
                updateViewVisibitity(ll_clone, View.VISIBLE);
            } else {
                ll_clone.setOnClickListener(null);
                updateViewVisibitity(ll_clone, View.GONE);
            }

            CustomerTeamModel customerTeamModel = list.get(position);
            // Runs before any of the team's counts, points or captains are read below.
            customerTeamModel.updateTeamInfo();
            UserModel userModel = getUserModel();
            // A user team name of "Raiders" and a team name of 2 give "Raiders (T2)".
            tv_team_name.setText(userModel.getTeam_name() + " (T" + customerTeamModel.getName() + ")");
            tv_team_total_points.setText(customerTeamModel.getTeam_total_pointsText());
            // A missing team leaves both its name and player-count views holding whatever text
            // they had before.
            TeamModel team1 = matchModel.getTeam1();
            if (team1 != null) {
                tv_team1_name.setText(team1.getSort_name());
                tv_team1players.setText(customerTeamModel.getTeam1Players() + "");
            }
            TeamModel team2 = matchModel.getTeam2();
            if (team2 != null) {
                tv_team2_name.setText(team2.getSort_name());
                tv_team2players.setText(customerTeamModel.getTeam2Players() + "");
            }

            // The count of each list goes beside the header at the same position, so the keeper
            // count sits under the DEF label, batsmen under ALL and all-rounders under RAI.
            tv_tot_wk.setText("(" + customerTeamModel.getWicketkeapers().size() + ")");
            tv_tot_bat.setText("(" + customerTeamModel.getBatsmans().size() + ")");
            tv_tot_ar.setText("(" + customerTeamModel.getAllrounders().size() + ")");
            tv_tot_bow.setText("(" + customerTeamModel.getBowlers().size() + ")");
            tv_tot_bow_center.setText("(" + customerTeamModel.getCenters().size() + ")");

            PlayerModel captain = customerTeamModel.getCaptain();

            // The photo loads through the activity, with no_image as the fallback.
            if (captain != null) {
                tv_c_type.setActivated(true);
                tv_captain_name.setText(captain.getName());
                ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, captain.getImage(), R.drawable.no_image);
                // Activated state marks a captain from team1; a missing team1 counts as another
                // team, as in the branches above.
                if (team1 != null && captain.getTeam_id() == team1.getId()) {
                    tv_captain_name.setActivated(true);
                    tv_c_type.setActivated(true);
                } else {
                    tv_captain_name.setActivated(false);
                    tv_c_type.setActivated(false);
                }
            } else {
                // With no captain, the name is cleared and the image reset to the placeholder so a
                // recycled row shows no stale captain.
                tv_captain_name.setText("");
                iv_caption_image.setImageResource(R.drawable.no_image);
                tv_captain_name.setActivated(false);
            }

            PlayerModel vise_captain = customerTeamModel.getVise_captain();

            // Mirrors the captain block for the vice-captain views.
            if (vise_captain != null) {
                tv_vc_type.setActivated(true);
                tv_vicecaptain_name.setText(vise_captain.getName());
                ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, vise_captain.getImage(), R.drawable.no_image);
                if (team1 != null && vise_captain.getTeam_id() == team1.getId()) {
                    tv_vc_type.setActivated(true);
                    tv_vicecaptain_name.setActivated(true);
                } else {
                    tv_vc_type.setActivated(false);
                    tv_vicecaptain_name.setActivated(false);
                }
            } else {
                tv_vicecaptain_name.setText("");
                iv_vc_caption_image.setImageResource(R.drawable.no_image);
                tv_vicecaptain_name.setActivated(false);
            }

            customerTeamModel.getTrump();
        }

        @Override
        public void onClick(View view) {
            // Only edit, share and clone register this listener, and each has an int position tag
            // set during setData.
            performItemClick((int) view.getTag(), view);
        }
    }


}
