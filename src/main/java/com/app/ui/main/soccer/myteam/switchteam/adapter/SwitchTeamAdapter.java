/*
 * Shows each CustomerTeamModel in a list as a card and tracks at most one selected team.
 * setSelectedTeam toggles that selection and redraws only the old and new rows, and the view
 * holder's setData reads selectedTeam to mark the chosen card. Binding needs a MatchModel from
 * getSelectedMatchModel. Without one, setData stops after tagging the clickable views and setting
 * the position labels. With one, it fills in the team name, player counts per side, position
 * totals and captain and vice-captain details. Clicks on the checkbox image or the preview area
 * pass the tagged row position to performItemClick.
 */
package com.app.ui.main.soccer.myteam.switchteam.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.base.BaseRecycleAdapter;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class SwitchTeamAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<CustomerTeamModel> list;
    int defaultMargiBottomItem = 0;
    /**
     * Holds the chosen model itself, not its index, so setSelectedTeam finds its row again with
     * indexOf and setData matches it with equals.
     */
    CustomerTeamModel selectedTeam;

    public SwitchTeamAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
        // Holds 10 dp converted to pixels for the current screen.
        defaultMargiBottomItem = DeviceScreenUtil.getInstance().convertDpToPixel(10.0F);
    }

    /**
     * Returns null while no team is selected.
     */
    public CustomerTeamModel getSelectedTeam() {
        return selectedTeam;
    }

    /**
     * Selects the team at the given position; selecting the already selected team clears the selection.
     */
    public void setSelectedTeam(int i) {

        // indexOf matches by equals; -1 means nothing is selected or the selected model is no
        // longer in the list.
        int selectedIndex = -1;
        if (selectedTeam != null) {
            selectedIndex = list.indexOf(selectedTeam);
        }
        // For example, with row 2 selected, a call with 2 clears the selection and redraws row 2,
        // while a call with 5 selects row 5 and redraws rows 2 and 5.
        if (selectedIndex == i) {
            selectedTeam = null;
            notifyItemChanged(i);
            return;
        }
        // i must be a valid index into list, or get throws IndexOutOfBoundsException.
        selectedTeam = list.get(i);

        // The previous row is redrawn only if one was selected, so its card loses the selected
        // state.
        if (selectedIndex > -1) {
            notifyItemChanged(selectedIndex);
        }
        notifyItemChanged(i);
    }

    public boolean isTeamAlreadyJoined(long id) {
        return false;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        View view = inflateLayout(R.layout.item_choose_team_adapter);
        return new ViewHolder(view);
    }

    @Override
    public int getDataCount() {
        // A null list shows zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    public MatchModel getSelectedMatchModel() {
        return null;
    }

    /**
     * Looks up every child view once per inflated row, and setData reuses those views for whatever
     * position the holder is bound to next.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        CardView cv_data;
        ImageView cb_team_name;
        TextView tv_team_name;
        TextView tv_already_added;
        TextView tv_team1_name;
        TextView tv_team1players;
        TextView tv_team2_name;
        TextView tv_team2players;
        ImageView iv_caption_image;
        ImageView iv_vc_caption_image;
        TextView tv_captain_name;
        TextView tv_vicecaptain_name;
        TextView tv_c_type;
        TextView tv_vc_type;
        TextView tv_tot_wk;
        TextView tv_tot_bat;
        TextView tv_tot_ar;
        TextView tv_tot_bow;
        LinearLayout ll_preview;
        TextView tv_wk;
        TextView tv_bat;
        TextView tv_all;
        TextView bowl;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_data = itemView.findViewById(R.id.cv_data);
            cb_team_name = itemView.findViewById(R.id.cb_team_name);
            tv_team_name = itemView.findViewById(R.id.tv_team_name);
            tv_already_added = itemView.findViewById(R.id.tv_already_added);
            // The already-added label starts hidden and is shown only for joined teams during
            // binding.
            updateViewVisibitity(tv_already_added, View.GONE);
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
            ll_preview = itemView.findViewById(R.id.ll_preview);
            tv_wk = itemView.findViewById(R.id.tv_wk);
            tv_bat = itemView.findViewById(R.id.tv_bat);
            tv_all = itemView.findViewById(R.id.tv_all);
            bowl = itemView.findViewById(R.id.bowl);
        }

        @Override
        public void setData(int position) {
            // Both clickable views carry the row position so onClick can report it. The tags are
            // reset on every bind because holders are recycled across positions.
            cb_team_name.setTag(position);
            ll_preview.setTag(position);

            // The four position labels are set before the match check, so they appear even when
            // binding stops early.
            tv_wk.setText("GK");
            tv_bat.setText("DEF");
            tv_all.setText("MID");
            bowl.setText("ST");
            MatchModel selectedMatch = getSelectedMatchModel();
            // Without a match nothing below runs, and the remaining views keep whatever content
            // they already hold.
            if (selectedMatch == null) {
                return;
            }
            CustomerTeamModel customerTeamModel = list.get(position);

            // A null entry blanks every text, clears the selected state and disables and detaches
            // clicks, so a recycled holder shows no earlier row's data and cannot be clicked.
            if (customerTeamModel == null) {
                updateViewVisibitity(tv_already_added, View.GONE);
                cv_data.setSelected(false);
                cb_team_name.setSelected(false);
                tv_team1_name.setText("");
                tv_team1players.setText("");
                tv_team2_name.setText("");
                tv_team2players.setText("");
                tv_team_name.setText("");
                tv_captain_name.setText("");
                tv_vicecaptain_name.setText("");
                tv_tot_wk.setText("");
                tv_tot_bat.setText("");
                tv_tot_ar.setText("");
                tv_tot_bow.setText("");
                ll_preview.setOnClickListener(null);
                cb_team_name.setOnClickListener(null);
                cb_team_name.setEnabled(false);
            } else {
                // updateTeamInfo runs before any getter below reads the team.
                customerTeamModel.updateTeamInfo();
                // A joined team is drawn selected, dimmed to half alpha and not clickable. The
                // other branch restores full alpha and the enabled state, because the holder may
                // have shown a joined team before.
                if (isTeamAlreadyJoined(customerTeamModel.getId())) {
                    cb_team_name.setEnabled(false);
                    cv_data.setSelected(true);
                    cb_team_name.setSelected(true);
                    cv_data.setAlpha(0.5f);
                    updateViewVisibitity(tv_already_added, View.VISIBLE);
                } else {
                    cb_team_name.setEnabled(true);
                    updateViewVisibitity(tv_already_added, View.GONE);
                    cv_data.setAlpha(1.0f);
                    // Selection is decided by equals against selectedTeam, the same test indexOf
                    // uses in setSelectedTeam.
                    if (selectedTeam != null && selectedTeam.equals(customerTeamModel)) {
                        cv_data.setSelected(true);
                        cb_team_name.setSelected(true);
                    } else {
                        cv_data.setSelected(false);
                        cb_team_name.setSelected(false);
                    }

                }
                // The holder itself is the click listener in both branches. The null-entry branch
                // removes these listeners.
                ll_preview.setOnClickListener(this);
                cb_team_name.setOnClickListener(this);
                // The shown name is the model's name prefixed with "TEAM ".
                tv_team_name.setText("TEAM " + customerTeamModel.getName());
                TeamModel team1 = selectedMatch.getTeam1();
                // If a side is null, its name and player-count views are not updated.
                if (team1 != null) {
                    tv_team1_name.setText(team1.getSort_name());
                    // Appending "" turns the count into its string form for setText.
                    tv_team1players.setText(customerTeamModel.getTeam1Players() + "");
                }
                TeamModel team2 = selectedMatch.getTeam2();
                if (team2 != null) {
                    tv_team2_name.setText(team2.getSort_name());
                    tv_team2players.setText(customerTeamModel.getTeam2Players() + "");
                }
                // Each total is the size of one of the model's four player lists.
                tv_tot_wk.setText(String.valueOf(customerTeamModel.getWicketkeapers().size()));
                tv_tot_bat.setText(String.valueOf(customerTeamModel.getBatsmans().size()));
                tv_tot_ar.setText(String.valueOf(customerTeamModel.getAllrounders().size()));
                tv_tot_bow.setText(String.valueOf(customerTeamModel.getBowlers().size()));
                PlayerModel captain = customerTeamModel.getCaptain();
                if (captain != null) {
                    // The image load below casts context to AppBaseActivity, so the adapter must
                    // be built with such an activity or the cast throws ClassCastException.
                    // no_image is the placeholder passed to the loader.
                    tv_captain_name.setText(captain.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, captain.getImage(), R.drawable.no_image);

                    // Activated marks a captain from team1; with no team1 it stays inactive.
                    if (team1 != null && captain.getTeam_id() == team1.getId()) {
                        tv_captain_name.setActivated(true);
                    } else {
                        tv_captain_name.setActivated(false);
                    }
                } else {
                    // Without a captain, the name is blanked, the placeholder image is shown and
                    // the team1 marking is cleared.
                    tv_captain_name.setText("");
                    iv_caption_image.setImageResource(R.drawable.no_image);
                    tv_captain_name.setActivated(false);
                }
                PlayerModel vice_captain = customerTeamModel.getVise_captain();
                if (vice_captain != null) {

                    tv_vc_type.setActivated(true);
                    tv_vicecaptain_name.setText(vice_captain.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, vice_captain.getImage(), R.drawable.no_image);
                    // As for the captain, the activated state marks a vice-captain whose team id
                    // equals team1's id, and it stays off when team1 is null.
                    if (team1 != null && vice_captain.getTeam_id() == team1.getId()) {
                        tv_vicecaptain_name.setActivated(true);
                    } else {
                        tv_vicecaptain_name.setActivated(false);
                    }
                } else {
                    // Without a vice-captain, the name is blanked, the placeholder image is shown
                    // and the team1 marking is cleared.
                    tv_vicecaptain_name.setText("");
                    iv_vc_caption_image.setImageResource(R.drawable.no_image);
                    tv_vicecaptain_name.setActivated(false);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The cast needs an Integer tag, which setData puts on both views that get this
            // listener.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
