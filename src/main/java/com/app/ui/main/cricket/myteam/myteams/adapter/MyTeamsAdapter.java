/*
 * Binds a list of CustomerTeamModel entries to card rows, each showing the team name, how many
 * players come from each side, role counts, and the captain and vice-captain. The adapter
 * overrides getDataCount and getViewHolder from AppBaseRecycleAdapter. ViewHolder.setData(pos)
 * reads the shared list and asks four overridable hooks: getSelectedMatchModel, isFixtureMatch,
 * isCloneAvailable and getLastItemBottomMargin. In this class the match hook returns null, so a
 * row only gets its margin until a subclass supplies a match. Taps on the action panels go to
 * performItemClick, with the row position recovered from the view tag.
 */
package com.app.ui.main.cricket.myteam.myteams.adapter;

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

/**
 * Lists the user's teams for a match. Subclasses supply the selected match and
 * decide which actions (edit, clone, preview, share) are shown.
 */
public class MyTeamsAdapter extends AppBaseRecycleAdapter {

    /**
     * Must be an AppBaseActivity, because setData casts it to load player images.
     */
    Context context;
    /**
     * Held as passed, not copied, so the caller's later changes show on the next bind; a null list
     * gives zero rows.
     */
    List<CustomerTeamModel> list;

    public MyTeamsAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Each holder inflates item_my_team_adapter and looks up all of its child views once, in
        // its constructor.
        return new ViewHolder(inflateLayout(R.layout.item_my_team_adapter));
    }

    /**
     * Read from the application singleton on every bind, so the row title follows whichever user
     * is current.
     */
    public UserModel getUserModel() {
        return MyApplication.getInstance().getUserModel();
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Hook that returns null here; setData stops right after setting the margin when it gets null,
     * so a subclass must return a match for rows to show team data.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

    /**
     * Used only for the final row; every other row gets 5dp converted to pixels.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * True shows edit, clone and preview and hides points and share; false does the reverse.
     */
    public boolean isFixtureMatch() {
        return true;
    }

    /**
     * Consulted only when isFixtureMatch is true; returning false hides clone even for a fixture.
     */
    public boolean isCloneAvailable() {
        return true;
    }

    /**
     * Each branch below sets both visibility and activated states, so a holder reused for another
     * position keeps nothing from the last one it showed.
     */
    private class ViewHolder extends BaseViewHolder {

        CardView cv_data;
        TextView tv_team_name, tv_team1_name, tv_team1players, tv_team2_name, tv_team2players;
        ImageView iv_caption_image, iv_vc_caption_image;
        TextView tv_captain_name, tv_vicecaptain_name, tv_c_type, tv_vc_type;
        TextView tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow;
        LinearLayout ll_team_share, ll_edit, ll_clone, ll_preview, ll_team_points;
        TextView tv_team_total_points;

        public ViewHolder(View parent) {
            super(parent);
            cv_data = (CardView) parent.findViewById(R.id.cv_data);

            tv_team_name = (TextView) parent.findViewById(R.id.tv_team_name);

            tv_team1_name = (TextView) parent.findViewById(R.id.tv_team1_name);
            tv_team1players = (TextView) parent.findViewById(R.id.tv_team1players);

            tv_team2_name = (TextView) parent.findViewById(R.id.tv_team2_name);
            tv_team2players = (TextView) parent.findViewById(R.id.tv_team2players);

            iv_caption_image = (ImageView) parent.findViewById(R.id.iv_caption_image);
            iv_vc_caption_image = (ImageView) parent.findViewById(R.id.iv_vc_caption_image);
            tv_captain_name = (TextView) parent.findViewById(R.id.tv_captain_name);
            tv_vicecaptain_name = (TextView) parent.findViewById(R.id.tv_vicecaptain_name);
            tv_c_type = (TextView) parent.findViewById(R.id.tv_c_type);
            tv_vc_type = (TextView) parent.findViewById(R.id.tv_vc_type);

            tv_tot_wk = (TextView) parent.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = (TextView) parent.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = (TextView) parent.findViewById(R.id.tv_tot_ar);
            tv_tot_bow = (TextView) parent.findViewById(R.id.tv_tot_bow);

            ll_team_share = (LinearLayout) parent.findViewById(R.id.ll_team_share);

            ll_edit = (LinearLayout) parent.findViewById(R.id.ll_edit);
            ll_clone = (LinearLayout) parent.findViewById(R.id.ll_clone);
            ll_preview = (LinearLayout) parent.findViewById(R.id.ll_preview);
            ll_team_points = (LinearLayout) parent.findViewById(R.id.ll_team_points);
            tv_team_total_points = (TextView) parent.findViewById(R.id.tv_team_total_points);
        }

        @Override
        public void setData(int pos) {
            // The cast assumes the card's parent is a RelativeLayout. With three teams, pos 2 gets
            // getLastItemBottomMargin() and pos 0 and 1 get 5dp.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            if (pos == list.size() - 1)
                params.bottomMargin = getLastItemBottomMargin();
            else
                params.bottomMargin = (int) DeviceScreenUtil.getInstance().convertDpToPixel(5);
            cv_data.setLayoutParams(params);


            MatchModel selectedMatchModel = getSelectedMatchModel();
            if (selectedMatchModel == null)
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

            // The tag stores the row index that onClick reads back; the holder itself is the
            // listener.
            ll_edit.setTag(pos);
            ll_edit.setOnClickListener(this);

            ll_team_share.setTag(pos);
            ll_team_share.setOnClickListener(this);

            ll_clone.setTag(pos);
            // Clone visibility is decided again after the fixture block, so this result overrides
            // the VISIBLE set above; the listener is cleared when the panel is hidden.
            if (isFixtureMatch() && isCloneAvailable()) {
                ll_clone.setOnClickListener(this);
                updateViewVisibitity(ll_clone, View.VISIBLE);
            } else {
                ll_clone.setOnClickListener(null);
                updateViewVisibitity(ll_clone, View.GONE);
            }

            CustomerTeamModel item = list.get(pos);
            // Runs before any getter below reads the team, so the counts and the captain come from
            // the refreshed state.
            item.updateTeamInfo();

            UserModel userModel = getUserModel();
            // A user team name "Kings" with item name "2" gives "Kings (T2)".
            tv_team_name.setText(userModel.getTeam_name() + " (T" + item.getName() + ")");
            tv_team_total_points.setText(item.getTeam_total_pointsText());

            TeamModel team1 = selectedMatchModel.getTeam1();
            // Only set when the side exists; otherwise these views keep whatever text the holder
            // showed before.
            if (team1 != null) {
                tv_team1_name.setText(team1.getSort_name());
                tv_team1players.setText("" + item.getTeam1Players());
            }

            TeamModel team2 = selectedMatchModel.getTeam2();
            if (team2 != null) {
                tv_team2_name.setText(team2.getSort_name());
                tv_team2players.setText("" + item.getTeam2Players());
            }

            // Role counts are wrapped in parentheses, so four batsmen show as "(4)".
            tv_tot_wk.setText("(" + item.getWicketkeapers().size() + ")");
            tv_tot_bat.setText("(" + item.getBatsmans().size() + ")");
            tv_tot_ar.setText("(" + item.getAllrounders().size() + ")");
            tv_tot_bow.setText("(" + item.getBowlers().size() + ")");

            PlayerModel captain = item.getCaptain();
            if (captain != null) {
                // This is overwritten just below: the activated state ends up marking whether the
                // captain belongs to team1.
                tv_c_type.setActivated(true);
                tv_captain_name.setText(captain.getName());
                ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, captain.getImage(), R.drawable.no_image);
                // The ids are compared with ==, which matches on value for primitive ids. A
                // missing team1 counts as no match.
                if (team1 != null && captain.getTeam_id() == team1.getId()) {
                    tv_captain_name.setActivated(true);
                    tv_c_type.setActivated(true);
                } else {
                    tv_captain_name.setActivated(false);
                    tv_c_type.setActivated(false);
                }
            } else {
                // With no captain, the name is cleared and the placeholder image shown so a reused
                // row does not keep the old captain.
                tv_captain_name.setText("");
                iv_caption_image.setImageResource(R.drawable.no_image);
                tv_captain_name.setActivated(false);
            }

            PlayerModel vice_captain = item.getVise_captain();
            if (vice_captain != null) {
                tv_vc_type.setActivated(true);
                tv_vicecaptain_name.setText(vice_captain.getName());
                ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, vice_captain.getImage(), R.drawable.no_image);
                // A missing team1 counts as no match, just like the captain check.
                if (team1 != null && vice_captain.getTeam_id() == team1.getId()) {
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

            item.getTrump();
        }

        @Override
        public void onClick(View v) {
            // The tag set in setData is the position boxed as an Integer; the view is passed on so
            // the handler can tell which panel was tapped.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
