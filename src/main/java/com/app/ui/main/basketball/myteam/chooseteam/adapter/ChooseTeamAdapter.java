/*
 * Shows a player's saved teams for a match as selectable cards with basketball position labels
 * (PG, SG, SF, PF, C), and tracks which teams are picked. The picked teams live in selectedTeams.
 * The bulk select methods and the per-row toggle change that list, and the view holder reads it
 * each time it binds a card to decide how the card is highlighted. Three hooks steer the
 * behaviour: getSelectedMatchModel, isTeamAlreadyJoined and isMultiJoinAllowed. As written they
 * return null, false and false, which gives single selection and leaves every row with only its
 * position labels bound. Taps on a card's preview area or checkbox report the row's position
 * through performItemClick.
 */
package com.app.ui.main.basketball.myteam.chooseteam.adapter;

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

import java.util.ArrayList;
import java.util.List;

public class ChooseTeamAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * Backing rows. getDataCount treats a null list as empty, but the selection methods iterate it
     * without a null check.
     */
    List<CustomerTeamModel> list;
    /**
     * Picked teams in the order they were picked. Membership is tested with indexOf, so it follows
     * CustomerTeamModel's equals. In single-select mode this list holds at most one entry.
     */
    List<CustomerTeamModel> selectedTeams = new ArrayList<CustomerTeamModel>();

    /**
     * Holds 10 dp converted to pixels, computed once in the constructor.
     */
    int defaultMargiBottomItem = 0;

    public ChooseTeamAdapter(Context context, List<CustomerTeamModel> myteamlist) {
        this.context = context;
        this.list = myteamlist;
        defaultMargiBottomItem = DeviceScreenUtil.getInstance().convertDpToPixel(10);
    }

    /**
     * Returns the field itself, so any change the caller makes to it changes the adapter's
     * selection.
     */
    public List<CustomerTeamModel> getSelectedTeams() {
        return selectedTeams;
    }

    /**
     * Yields true when every team that is not already joined is in selectedTeams, and stops at the
     * first one that is missing. An empty list gives true. Example: with three teams, one of them
     * joined and the other two selected, the result is true.
     */
    public boolean isAllTeamSelected() {
        boolean isAllSelected = true;
        for (CustomerTeamModel model : list) {
            if (!isTeamAlreadyJoined(model.getId()) && !(selectedTeams.indexOf(model) >= 0)) {
                isAllSelected = false;
                break;
            }
        }
        return isAllSelected;
    }

    /**
     * Adds, in list order, each team that is neither joined nor already picked, so no duplicates
     * arise. It does not consult isMultiJoinAllowed, then redraws every row.
     */
    public void selectAll() {
        for (CustomerTeamModel model : list) {
            if (!isTeamAlreadyJoined(model.getId()) && !(selectedTeams.indexOf(model) >= 0)) {
                selectedTeams.add(model);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Drops every selection and redraws all rows so no card stays highlighted.
     */
    public void unSelectAll() {
        selectedTeams.clear();

        notifyDataSetChanged();
    }

    /**
     * Toggles the team at this position. In multi mode only membership flips and one row is
     * redrawn. In single mode, with row 2 picked, tapping row 5 clears the list, adds row 5 and
     * redraws rows 2 and 5. Tapping row 5 again clears it and redraws only row 5, leaving nothing
     * picked.
     */
    public void setSelectedTeam(int position) {
        CustomerTeamModel item = list.get(position);
        if (isMultiJoinAllowed()) {
            int index = selectedTeams.indexOf(item);
            if (index == -1) {
                selectedTeams.add(item);
            } else {
                selectedTeams.remove(index);
            }
            notifyItemChanged(position);
        } else {
            if (selectedTeams.size() > 0) {
                CustomerTeamModel selectedItem = selectedTeams.get(0);
                // The previous pick's row is found before clearing so that row can be redrawn
                // without its highlight.
                int index = list.indexOf(selectedItem);
                selectedTeams.clear();
                if (index != position) {
                    selectedTeams.add(item);
                    notifyItemChanged(index);
                    notifyItemChanged(position);
                } else {
                    notifyItemChanged(position);
                }
            } else {
                selectedTeams.add(item);
                notifyItemChanged(position);
            }
        }
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * While this yields null, which it does here, setData binds nothing beyond the position
     * labels.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

    /**
     * Returns false here, so no card is greyed out and every team can be picked.
     */
    public boolean isTeamAlreadyJoined(long teamId) {
        return false;
    }

    /**
     * Returns false here, so setSelectedTeam always takes the single-select branch.
     */
    public boolean isMultiJoinAllowed() {
        return false;
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Every holder inflates item_choose_team_adapter, and the id lookups in the holder's
        // constructor depend on that layout.
        return new ViewHolder(inflateLayout(R.layout.item_choose_team_adapter));
    }

    /**
     * Caches one card's views once, then rebinds them for whichever position the holder is reused
     * at.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView cb_team_name;
        CardView cv_data;
        TextView tv_team_name, tv_already_added;
        TextView tv_team1_name, tv_team1players;
        TextView tv_team2_name, tv_team2players;
        TextView tv_captain_name, tv_c_type;
        ImageView iv_caption_image;
        TextView tv_vicecaptain_name, tv_vc_type;
        ImageView iv_vc_caption_image;
        TextView tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow, tv_tot_bow_center;
        LinearLayout ll_preview;
        LinearLayout ll_centers;

        TextView tv_wk;

        TextView tv_bat;

        TextView tv_all;

        TextView bowl;

        TextView bowl_center;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_data = (CardView) itemView.findViewById(R.id.cv_data);
            cb_team_name = (ImageView) itemView.findViewById(R.id.cb_team_name);
            tv_team_name = (TextView) itemView.findViewById(R.id.tv_team_name);
            tv_already_added = (TextView) itemView.findViewById(R.id.tv_already_added);

            // Hidden when the holder is created; setData shows it again only for joined teams.
            updateViewVisibitity(tv_already_added, View.GONE);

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
            ll_preview = (LinearLayout) itemView.findViewById(R.id.ll_preview);
            tv_wk = (TextView) itemView.findViewById(R.id.tv_wk);

            tv_bat = (TextView) itemView.findViewById(R.id.tv_bat);

            tv_all = (TextView) itemView.findViewById(R.id.tv_all);

            bowl = (TextView) itemView.findViewById(R.id.bowl);

            bowl_center = (TextView) itemView.findViewById(R.id.bowl_center);

            ll_centers = (LinearLayout) itemView.findViewById(R.id.ll_centers);
        }

        @Override
        public void setData(int position) {
            // Position tags are stored first, so they are current even when binding returns early.
            // onClick reads them back to tell which row was tapped.
            cb_team_name.setTag(position);
            ll_preview.setTag(position);
            // Fixed basketball position labels, written into the views these names refer to on
            // every bind.
            tv_wk.setText("PG");
            tv_bat.setText("SG");
            tv_all.setText("SF");
            bowl.setText("PF");
            bowl_center.setText("C");
            {
                updateViewVisibitity(ll_centers, View.VISIBLE);
            }

            MatchModel mModel = getSelectedMatchModel();
            // Returning here leaves the team fields, selection state and listeners as the recycled
            // holder last had them.
            if (mModel == null) {
                return;
            }

            CustomerTeamModel model = list.get(position);
            // A null entry blanks every field, removes both listeners and disables the checkbox,
            // so a recycled card shows no earlier team and cannot be tapped.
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
                tv_tot_bow_center.setText("");
                ll_preview.setOnClickListener(null);
                cb_team_name.setOnClickListener(null);
                cb_team_name.setEnabled(false);

            } else {
                // Runs before any of the counts, names or captains below are read from the model.
                model.updateTeamInfo();

                // A joined team is shown as selected, at half opacity, with its checkbox disabled,
                // whatever selectedTeams holds.
                if (isTeamAlreadyJoined(model.getId())) {
                    cb_team_name.setEnabled(false);
                    cv_data.setSelected(true);
                    cb_team_name.setSelected(true);
                    cv_data.setAlpha(0.5f);
                    updateViewVisibitity(tv_already_added, View.VISIBLE);
                } else {
                    cb_team_name.setEnabled(true);
                    updateViewVisibitity(tv_already_added, View.GONE);
                    // Opacity is reset because holders are reused, and a card once bound for a
                    // joined team would otherwise stay faded.
                    cv_data.setAlpha(1f);
                    if (selectedTeams.indexOf(model) >= 0) {
                        cv_data.setSelected(true);
                        cb_team_name.setSelected(true);
                    } else {
                        cv_data.setSelected(false);
                        cb_team_name.setSelected(false);
                    }
                }

                // The preview area and the checkbox both route to onClick, each carrying its own
                // position tag.
                ll_preview.setOnClickListener(this);
                cb_team_name.setOnClickListener(this);

                tv_team_name.setText("TEAM " + model.getName());

                TeamModel mTeam1Model = mModel.getTeam1();
                if (mTeam1Model != null) {
                    tv_team1_name.setText(mTeam1Model.getSort_name());
                    // Concatenating with an empty string passes text. TextView.setText with a bare
                    // int would treat the number as a string resource id.
                    tv_team1players.setText("" + (model.getTeam1Players()));
                }

                TeamModel mTeam2Model = mModel.getTeam2();
                if (mTeam2Model != null) {
                    tv_team2_name.setText(mTeam2Model.getSort_name());
                    tv_team2players.setText("" + (model.getTeam2Players()));
                }

                // Sizes of the model's five player groups, in the same order as the labels above:
                // getWicketkeapers, getBatsmans, getAllrounders, getBowlers and getCenters.
                tv_tot_wk.setText(String.valueOf(model.getWicketkeapers().size()));
                tv_tot_bat.setText(String.valueOf(model.getBatsmans().size()));
                tv_tot_ar.setText(String.valueOf(model.getAllrounders().size()));
                tv_tot_bow.setText(String.valueOf(model.getBowlers().size()));
                tv_tot_bow_center.setText(String.valueOf(model.getCenters().size()));

                {
                    PlayerModel captain = model.getCaptain();
                    if (captain != null) {
                        // The image load casts context to AppBaseActivity, so an adapter built
                        // with any other Context fails here with a ClassCastException.
                        tv_captain_name.setText(captain.getName());
                        ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, captain.getImage(), R.drawable.no_image);
                        // Only team1 is compared, so a captain from any other team, including
                        // team2, ends up not activated, as does any captain when team1 is missing.
                        if (mTeam1Model != null && captain.getTeam_id() == mTeam1Model.getId()) {
                            tv_captain_name.setActivated(true);
                            tv_c_type.setActivated(true);
                        } else {
                            tv_captain_name.setActivated(false);
                            tv_c_type.setActivated(false);
                        }
                    } else {
                        // With no captain, the name is cleared, the placeholder image is set and
                        // the name is drawn as not activated.
                        tv_captain_name.setText("");
                        iv_caption_image.setImageResource(R.drawable.no_image);
                        tv_captain_name.setActivated(false);
                    }

                    PlayerModel vice_captain = model.getVise_captain();
                    if (vice_captain != null) {
                        // Set before the team check below, which overwrites it with true or false
                        // in every case.
                        tv_vc_type.setActivated(true);
                        tv_vicecaptain_name.setText(vice_captain.getName());
                        ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, vice_captain.getImage(),
                                R.drawable.no_image);
                        // Uses the same team1-only comparison as the captain, so a vice captain
                        // from team2, or any vice captain when team1 is missing, is shown as not
                        // activated.
                        if (mTeam1Model != null && vice_captain.getTeam_id() == mTeam1Model.getId()) {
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
        }

        @Override
        public void onClick(View v) {
            // Unboxes the Integer position set on this view in setData. The tag is always set
            // before a listener is attached, so it is present whenever a click arrives.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
