/*
 * Binds the user's kabaddi teams into selectable cards and tracks at most one selected team.
 * setSelectedTeam toggles the selection and refreshes only the rows whose look changes. When each
 * ViewHolder binds a row it reads selectedTeam, the match from getSelectedMatchModel and the
 * result of isTeamAlreadyJoined. Taps on a row's team marker or preview area are passed on with
 * the row position through performItemClick. As written, the match and joined checks return fixed
 * values, so rows show team data only when those methods are overridden.
 */
package com.app.ui.main.kabaddi.myteam.switchteam.adapter;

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
    int defaultMargiBottomItem = 0;
    /**
     * Backing list, read by index and searched with indexOf. A null list counts as empty in
     * getDataCount, but setSelectedTeam and setData index into it directly.
     */
    List<CustomerTeamModel> list;

    /**
     * The chosen team, or null when none is chosen. It is matched to rows with equals and indexOf,
     * so it stays highlighted only while an equal object is in the list.
     */
    CustomerTeamModel selectedTeam;

    public SwitchTeamAdapter(Context context, List<CustomerTeamModel> list) {
        super();
        this.context = context;
        this.list = list;
        // Converted once, at construction, from 10 dp to pixels for the current screen.
        defaultMargiBottomItem = DeviceScreenUtil.getInstance().convertDpToPixel(10);
    }

    public CustomerTeamModel getSelectedTeam() {
        return selectedTeam;
    }

    /**
     * Works as a toggle on the given row. For example, with row 2 selected, calling with 2 clears
     * the selection and redraws row 2. Calling with 4 selects row 4 and redraws rows 2 and 4.
     */
    public void setSelectedTeam(int position) {
        int previousSelectedItemPosition = -1;
        if (selectedTeam != null) {
            // indexOf gives -1 when the stored team is no longer in the list, so no old row is
            // redrawn.
            previousSelectedItemPosition = list.indexOf(selectedTeam);
        }
        // Tapping the already selected row deselects it instead of reselecting it.
        if (previousSelectedItemPosition == position) {
            selectedTeam = null;
            notifyItemChanged(position);
        } else {
            selectedTeam = list.get(position);
            // Only a row that really was selected needs redrawing to drop its highlight.
            if (previousSelectedItemPosition > -1) {
                notifyItemChanged(previousSelectedItemPosition);
            }
            notifyItemChanged(position);
        }
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Every row uses the same item layout.
        return new ViewHolder(inflateLayout(R.layout.item_choose_team_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Holds the views of one team card and binds them from the list entry at the given position.
     * Its click handler reports the position that was tagged onto the clicked view.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        CardView cv_data;
        ImageView cb_team_name;
        TextView tv_team_name, tv_already_added;

        TextView tv_team1_name, tv_team1players;
        TextView tv_team2_name, tv_team2players;

        ImageView iv_caption_image;
        ImageView iv_vc_caption_image;
        TextView tv_captain_name, tv_vicecaptain_name;
        TextView tv_c_type, tv_vc_type;

        TextView tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow, tv_tot_bow_center;
        LinearLayout ll_preview;
        TextView tv_wk, tv_bat, tv_all, bowl, bowl_center;
        LinearLayout ll_bowlers;
        ImageView bg_team_preview;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_data = itemView.findViewById(R.id.cv_data);
            cb_team_name = itemView.findViewById(R.id.cb_team_name);
            tv_team_name = itemView.findViewById(R.id.tv_team_name);
            tv_already_added = itemView.findViewById(R.id.tv_already_added);
            // Hidden at creation. setData shows it again only for teams that are already joined.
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
            tv_tot_bow_center = itemView.findViewById(R.id.tv_tot_bow_center);
            ll_preview = itemView.findViewById(R.id.ll_preview);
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
            // The background and the position tags are set on every bind, before any early return,
            // so a tap always reports the current row.
            bg_team_preview.setImageResource(R.drawable.bg_kabaddi_team);
            cb_team_name.setTag(position);
            ll_preview.setTag(position);
            // The views named for other roles get the fixed labels DEF, ALL and RAI for this
            // layout.
            tv_wk.setText("DEF");
            tv_bat.setText("ALL");
            tv_all.setText("RAI");

            updateViewVisibitity(ll_bowlers, View.GONE);

            // Without a match the bind stops here, so the remaining views keep whatever they
            // showed before.
            MatchModel selectedMatch = getSelectedMatchModel();
            if (selectedMatch == null) {
                return;
            }

            CustomerTeamModel model = list.get(position);
            // Make sure the team info is up to date before binding.
            if (model != null) model.updateTeamInfo();
            // A null entry clears every text, removes the click listeners and disables the marker,
            // so the row cannot be chosen.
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
                // Already joined teams are shown as selected, dimmed to half opacity and not
                // clickable as a choice. Their listeners are still attached below.
                if (isTeamAlreadyJoined(model.getId())) {
                    cb_team_name.setEnabled(false);
                    cv_data.setSelected(true);
                    cb_team_name.setSelected(true);
                    cv_data.setAlpha(0.5f);
                    updateViewVisibitity(tv_already_added, View.VISIBLE);
                } else {
                    cb_team_name.setEnabled(true);
                    updateViewVisibitity(tv_already_added, View.GONE);
                    // Opacity is reset here because the joined branch may have dimmed this holder
                    // on an earlier bind.
                    cv_data.setAlpha(1f);

                    // Matching uses equals, so a list entry equal to selectedTeam is highlighted
                    // even if it is a different object.
                    if (selectedTeam != null && selectedTeam.equals(model)) {
                        cv_data.setSelected(true);
                        cb_team_name.setSelected(true);
                    } else {
                        cv_data.setSelected(false);
                        cb_team_name.setSelected(false);
                    }
                }
                // Both the preview area and the marker report taps through onClick, using the
                // position tag set above.
                ll_preview.setOnClickListener(this);
                cb_team_name.setOnClickListener(this);

                tv_team_name.setText("TEAM " + model.getName());

                TeamModel team1 = selectedMatch.getTeam1();
                if (team1 != null) {
                    tv_team1_name.setText(team1.getSort_name());
                    // The player counts are only written when the match has that side. Otherwise
                    // the views keep their earlier text.
                    tv_team1players.setText(model.getTeam1Players() + "");
                }
                TeamModel team2 = selectedMatch.getTeam2();
                if (team2 != null) {
                    tv_team2_name.setText(team2.getSort_name());
                    tv_team2players.setText(model.getTeam2Players() + "");
                }

                // Five counts come from the sizes of the team's five player groups, in the same
                // order as the five total views.
                tv_tot_wk.setText(String.valueOf(model.getWicketkeapers().size()));
                tv_tot_bat.setText(String.valueOf(model.getBatsmans().size()));
                tv_tot_ar.setText(String.valueOf(model.getAllrounders().size()));
                tv_tot_bow.setText(String.valueOf(model.getBowlers().size()));
                tv_tot_bow_center.setText(String.valueOf(model.getCenters().size()));
                PlayerModel captain = model.getCaptain();
                if (captain != null) {
                    tv_captain_name.setText(captain.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, captain.getImage(), R.drawable.no_image);
                    // The name is activated only when the captain belongs to the match's first
                    // team. A null team1 leaves it deactivated.
                    if(team1 != null && captain.getTeam_id()==team1.getId()){
                        tv_captain_name.setActivated(true);
                    } else {
                        tv_captain_name.setActivated(false);
                    }
                } else {
                    tv_captain_name.setText("");
                    iv_caption_image.setImageResource(R.drawable.no_image);
                    tv_captain_name.setActivated(false);
                }
                PlayerModel vise_captain = model.getVise_captain();
                if (vise_captain != null) {
                    // The vice-captain type label is activated whenever a vice-captain exists. The
                    // name view follows the same team1 rule as the captain.
                    tv_vc_type.setActivated(true);
                    tv_vicecaptain_name.setText(vise_captain.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, vise_captain.getImage(), R.drawable.no_image);
                    if(team1 != null && vise_captain.getTeam_id()==team1.getId()){
                        tv_vicecaptain_name.setActivated(true);
                    } else {
                        tv_vicecaptain_name.setActivated(false);
                    }
                } else {
                    tv_vicecaptain_name.setText("");
                    iv_vc_caption_image.setImageResource(R.drawable.no_image);
                    tv_vicecaptain_name.setActivated(false);
                }

            }
        }

        @Override
        public void onClick(View v) {
            // The tag is the Integer position stored in setData. Only the two views that had a
            // listener attached reach this method.
            performItemClick((Integer) v.getTag(), v);
        }
    }

    /**
     * Returns null here, which makes every setData stop early unless this method is overridden.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

    /**
     * Returns false here, so no team is treated as joined unless this method is overridden.
     */
    public  boolean isTeamAlreadyJoined(long id) {
        return false;
    }

    public int getLastItemBottomMargin() {
        return 0;
    }
}
