/*
 * Backs a recycler list of a customer's saved teams, letting the user mark some of them as chosen.
 * The screen calls setSelectedTeam, selectAll or unSelectAll, which change the shared
 * selectedTeams list and ask the list to redraw only the affected rows. Each ViewHolder reads that
 * same list in setData to draw its row as checked, unchecked or already joined. The match,
 * joined-team and multi-join checks are public methods with fixed answers here, so subclasses can
 * override them. Until getSelectedMatchModel returns a match, rows are tagged but not filled.
 */
package com.app.ui.main.cricket.myteam.chooseteam.adapter;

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
import com.utilities.DeviceScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection is kept as a separate list of model references, not as a flag on each model, so
 * membership tests go through List.indexOf and therefore equals.
 */
public class ChooseTeamAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<CustomerTeamModel> list;
    List<CustomerTeamModel> selectedTeams = new ArrayList<>();
    /**
     * Ten density-independent pixels converted to screen pixels once, when the adapter is built.
     */
    int defaultMargiBottomItem = 0;

    public ChooseTeamAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
        defaultMargiBottomItem = DeviceScreenUtil.getInstance().convertDpToPixel(10f);
    }

    /**
     * Returns null in this class, which makes setData return before binding any team details.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

    /**
     * Hands out the live list rather than a copy, so callers see later selection changes.
     */
    public List<CustomerTeamModel> getSelectedTeams() {
        return selectedTeams;
    }

    /**
     * Check whether the team has already joined or not
     */
    public boolean isTeamAlreadyJoined(long teamId) {
        return false;
    }

    /**
     * Joined teams are skipped, so only selectable teams must be in selectedTeams. An empty list
     * gives true. Example: three teams, one joined and the other two selected, returns true.
     */
    public boolean isAllTeamSelected() {
        boolean isSelected = true;
        for (CustomerTeamModel team : list) {
            if (!isTeamAlreadyJoined(team.getId())) {
                if (selectedTeams.indexOf(team) == -1) {
                    isSelected = false;
                    break;
                }
            }
        }
        return isSelected;
    }

    /**
     * Adds only selectable teams not already present, so calling it twice leaves no duplicates,
     * then redraws every row.
     */
    public void selectAll() {
        for (CustomerTeamModel team : list) {
            if (!isTeamAlreadyJoined(team.getId())) {
                if (selectedTeams.indexOf(team) == -1) {
                    selectedTeams.add(team);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every selection and redraws all rows, so no row keeps a stale checked state.
     */
    public void unSelectAll() {
        selectedTeams.clear();
        notifyDataSetChanged();
    }

    /**
     * Fixed at false, which puts setSelectedTeam on its single-choice branch.
     */
    public boolean isMultiJoinAllowed() {
        return false;
    }

    /**
     * In multi mode a tap toggles that team and redraws one row. In single mode it replaces the
     * sole selection.
     */
    public void setSelectedTeam(int pos) {
        CustomerTeamModel customerTeamModel = list.get(pos);
        if (isMultiJoinAllowed()) {
            int i = selectedTeams.indexOf(customerTeamModel);
            if (i == -1) {
                selectedTeams.add(customerTeamModel);
            } else {
                selectedTeams.remove(i);
            }
            notifyItemChanged(pos);
        } else {
            // Example: the team at position 2 is selected and position 5 is tapped; the selection
            // is cleared, team 5 is added, and rows 2 and 5 are redrawn. Tapping position 2 again
            // clears it and redraws only row 2, acting as a deselect.
            if (selectedTeams.size() > 0) {
                CustomerTeamModel team1 = selectedTeams.get(0);
                // The old position must be looked up before clear so its row can be redrawn as
                // unchecked.
                int index = list.indexOf(team1);

                selectedTeams.clear();
                if (index != pos) {
                    selectedTeams.add(customerTeamModel);
                    notifyItemChanged(index);
                    notifyItemChanged(pos);
                } else {
                    notifyItemChanged(pos);
                }
            } else {
                selectedTeams.add(customerTeamModel);
                notifyItemChanged(pos);
            }
        }
    }

    @Override
    public BaseViewHolder getViewHolder() {
        ViewHolder viewHolder = new ViewHolder(inflateLayout(R.layout.item_choose_team_adapter));
        return viewHolder;
    }

    @Override
    public int getDataCount() {
        // A null list is treated as empty rather than failing.
        if (list == null)
            return 0;
        return list.size();
    }

    /**
     * Holds the views of one row and rebinds them whenever the recycler reuses the row.
     */
    private class ViewHolder extends BaseViewHolder {
        ImageView cb_team_name;
        TextView tv_team_name, tv_already_added;
        TextView tv_team1_name, tv_team1players;
        TextView tv_team2_name, tv_team2players;
        TextView tv_captain_name, tv_vicecaptain_name;
        TextView tv_c_type, tv_vc_type;
        TextView tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow;
        ImageView iv_caption_image, iv_vc_caption_image;
        CardView cv_data;
        LinearLayout ll_preview;

        public ViewHolder(View view) {
            super(view);
            cv_data = view.findViewById(R.id.cv_data);
            cb_team_name = (ImageView) view.findViewById(R.id.cb_team_name);
            tv_team_name = (TextView) view.findViewById(R.id.tv_team_name);
            tv_already_added = (TextView) view.findViewById(R.id.tv_already_added);
            // Hidden by default; setData shows it only for joined teams.
            updateViewVisibitity(tv_already_added, View.GONE);

            tv_team1_name = (TextView) view.findViewById(R.id.tv_team1_name);
            tv_team1players = (TextView) view.findViewById(R.id.tv_team1players);
            tv_team2_name = (TextView) view.findViewById(R.id.tv_team2_name);
            tv_team2players = (TextView) view.findViewById(R.id.tv_team2players);
            iv_caption_image = (ImageView) view.findViewById(R.id.iv_caption_image);
            iv_vc_caption_image = (ImageView) view.findViewById(R.id.iv_vc_caption_image);
            tv_captain_name = (TextView) view.findViewById(R.id.tv_captain_name);
            tv_vicecaptain_name = (TextView) view.findViewById(R.id.tv_vicecaptain_name);
            tv_c_type = (TextView) view.findViewById(R.id.tv_c_type);
            tv_vc_type = (TextView) view.findViewById(R.id.tv_vc_type);
            tv_tot_wk = (TextView) view.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = (TextView) view.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = (TextView) view.findViewById(R.id.tv_tot_ar);
            tv_tot_bow = (TextView) view.findViewById(R.id.tv_tot_bow);
            ll_preview = (LinearLayout) view.findViewById(R.id.ll_preview);
        }

        @Override
        public void setData(int pos) {
            // Tags are set before the early return so they always hold the current position.
            // onClick reads them back.
            cb_team_name.setTag(pos);
            ll_preview.setTag(pos);
            MatchModel selectedMatchModel = getSelectedMatchModel();
            if (selectedMatchModel == null)
                return;
            CustomerTeamModel model = list.get(pos);
            // Refreshes the model's derived team data before any counts or players are read.
            if (model != null) model.updateTeamInfo();

            // A null entry blanks every field and removes both listeners, so a reused row shows
            // nothing from its earlier team.
            if (model == null) {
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
                // Joined teams are drawn checked, dimmed and locked, whatever selectedTeams holds.
                if (isTeamAlreadyJoined(model.getId())) {
                    cb_team_name.setEnabled(false);
                    cv_data.setSelected(true);
                    cb_team_name.setSelected(true);
                    cv_data.setAlpha(0.5f);
                    updateViewVisibitity(tv_already_added, View.VISIBLE);
                } else {
                    // Every state is set again on both branches, because a recycled holder may
                    // still carry the dimmed or checked look of a previous team.
                    cb_team_name.setEnabled(true);
                    updateViewVisibitity(tv_already_added, View.GONE);
                    cv_data.setAlpha(1f);
                    if (selectedTeams.indexOf(model) >= 0) {
                        cv_data.setSelected(true);
                        cb_team_name.setSelected(true);
                    } else {
                        cv_data.setSelected(false);
                        cb_team_name.setSelected(false);
                    }
                }


                /**
                 * One click listeners on item and checkbox so that user can easily click on one of these
                 */
                ll_preview.setOnClickListener(this);
                cb_team_name.setOnClickListener(this);

                tv_team_name.setText("TEAM " + model.getName());
                // Each team's short name and player count are filled only when that side of the
                // match exists.
                TeamModel team1 = selectedMatchModel.getTeam1();
                if (team1 != null) {
                    tv_team1_name.setText(team1.getSort_name());
                    tv_team1players.setText("" + model.getTeam1Players());
                }
                TeamModel team2 = selectedMatchModel.getTeam2();
                if (team2 != null) {
                    tv_team2_name.setText(team2.getSort_name());
                    tv_team2players.setText("" + model.getTeam2Players());
                }
                // Role counts come from the sizes of the model's per-role player lists.
                tv_tot_wk.setText(String.valueOf(model.getWicketkeapers().size()));
                tv_tot_bat.setText(String.valueOf(model.getBatsmans().size()));
                tv_tot_ar.setText(String.valueOf(model.getAllrounders().size()));
                tv_tot_bow.setText(String.valueOf(model.getBowlers().size()));

                // Captain and vice-captain are each shown with a name and an image, with no_image
                // as the placeholder.
                PlayerModel captain = model.getCaptain();
                if (captain != null) {
                    tv_captain_name.setText(captain.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_caption_image, null,
                            captain.getImage(), R.drawable.no_image);
                    // The activated state marks a player whose team_id equals the match's first
                    // team, so the layout can style that side apart from the other.
                    if (team1 != null && captain.getTeam_id() == selectedMatchModel.getTeam1().getId()) {
                        tv_captain_name.setActivated(true);
                        tv_c_type.setActivated(true);
                    } else {
                        tv_captain_name.setActivated(false);
                        tv_c_type.setActivated(false);
                    }
                } else {
                    tv_captain_name.setText("");
                    iv_caption_image.setImageResource(R.drawable.no_image);
                    tv_captain_name.setActivated(false);
                }

                // Handled the same way as the captain, using the second set of image and text
                // views.
                PlayerModel vise_captain = model.getVise_captain();
                if (vise_captain != null) {
                    tv_vc_type.setActivated(true);
                    tv_vicecaptain_name.setText(vise_captain.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null,
                            vise_captain.getImage(), R.drawable.no_image);
                    if (team1 != null && vise_captain.getTeam_id() == selectedMatchModel.getTeam1().getId()) {
                        tv_vicecaptain_name.setActivated(true);
                        tv_vc_type.setActivated(true);
                    } else {
                        tv_vicecaptain_name.setActivated(false);
                        tv_vc_type.setActivated(false);
                    }
                } else {
                    tv_vicecaptain_name.setText("");
                    iv_vc_caption_image.setImageResource(R.drawable.no_image);
                    tv_vicecaptain_name.setActivated(false);
                }

                model.getTrump();
            }
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag set in setData, not from the adapter, so both the
            // preview area and the checkbox report the row they were bound to.
            int pos = (Integer) v.getTag();
            performItemClick(pos, v);
        }
    }

    /**
     * Returns zero, adding no extra space below the last row.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }
}
