/*
 * An adapter that shows a list of CustomerTeamModel entries as selectable cards, each with the
 * team name, player counts for the two match sides, counts per position and the captain and
 * vice-captain. The one chosen team lives in selectedTeam. setSelectedTeam toggles it and
 * refreshes only the rows whose look changes, and setData reads it back with equals when drawing
 * each row. Each view holder tags its clickable views with the row index, so onClick can pass that
 * index to performItemClick. The context must be an AppBaseActivity, because captain images are
 * loaded through a cast to it.
 */
package com.app.ui.main.basketball.myteam.switchteam.adapter;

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
    /**
     * At most one team is selected. setSelectedTeam finds its row with list.indexOf, and setData
     * compares it with equals, so equal teams at two positions would both draw as selected.
     */
    CustomerTeamModel selectedTeam;
    int defaultMargiBottomItem = 0;
    Context context;
    /**
     * Held by reference, not copied; a null list is shown as zero rows.
     */
    List<CustomerTeamModel> list;

    public SwitchTeamAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
        defaultMargiBottomItem = DeviceScreenUtil.getInstance().convertDpToPixel(10);
    }


    public CustomerTeamModel getSelectedTeam() {
        return selectedTeam;
    }

    /**
     * setData checks this for each row; a true result disables the picker, dims the card to half
     * opacity and shows the already-added label.
     */
    public boolean isTeamAlreadyJoined(long team_id) {
        return false;
    }

    /**
     * setData takes the match from here to get the team short names and each captain's side. A
     * null result makes setData stop right after writing the position labels.
     */
    public MatchModel getSelectedMatchModel() {
        return null;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_team_adapter));

    }

    @Override
    public int getDataCount() {

        // A null list gives zero rows rather than an exception.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView cb_team_name, iv_caption_image, iv_vc_caption_image;

        TextView tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow,tv_tot_bow_center,
                tv_captain_name, tv_vicecaptain_name, tv_team1_name, tv_team1players,

                tv_team2_name, tv_team2players, tv_already_added, tv_c_type, tv_vc_type, tv_team_name;

        CardView cv_data;

        LinearLayout ll_preview,ll_centers;


        TextView tv_wk, tv_bat, tv_all, bowl,bowl_center;



        public ViewHolder(View itemView) {
            super(itemView);

            cv_data = itemView.findViewById(R.id.cv_data);
            cb_team_name = itemView.findViewById(R.id.cb_team_name);
            tv_team_name = itemView.findViewById(R.id.tv_team_name);
            tv_already_added = itemView.findViewById(R.id.tv_already_added);
            // The label starts hidden and is shown only when setData finds the team already
            // joined.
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
            ll_centers = itemView.findViewById(R.id.ll_centers);
        }

        @Override
        public void setData(int _data) {

           // Row views are recycled, so the position tags are set again on every bind; onClick
           // reads them back to report which row was tapped.
           cb_team_name.setTag(_data);
           ll_preview.setTag(_data);
            // The five labels are written on every bind: PG, SG, SF, PF and C. The count fields
            // keep wicketkeeper/batsman/allrounder/bowler names, and they map in that order onto
            // these labels.
            tv_wk.setText("PG");
            tv_bat.setText("SG");
            tv_all.setText("SF");
            bowl.setText("PF");
            bowl_center.setText("C");

            updateViewVisibitity(ll_centers,View.VISIBLE);
            final MatchModel match = getSelectedMatchModel();
            if (match == null)
                return;

            CustomerTeamModel tempTeamModel = list.get(_data);
            // A null entry skips updateTeamInfo and takes the empty-row branch below.
            if (tempTeamModel != null) tempTeamModel.updateTeamInfo();
            // A null entry clears every text, drops the selection state and detaches both click
            // listeners, so a recycled view keeps none of the previous row's data or clicks.
            if (tempTeamModel == null) {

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

                // A joined team is drawn selected and at 0.5 alpha with the picker disabled, yet
                // the click listeners below are still attached.
                if (isTeamAlreadyJoined(tempTeamModel.getId())) {
                    cb_team_name.setEnabled(false);
                    cv_data.setSelected(true);
                    cb_team_name.setSelected(true);
                    cv_data.setAlpha(0.5f);
                    updateViewVisibitity(tv_already_added, View.VISIBLE);
                } else {
                    cb_team_name.setEnabled(true);
                    updateViewVisibitity(tv_already_added, View.GONE);
                    // Alpha is reset to 1 because a recycled view may still hold the 0.5 from a
                    // joined row.
                    cv_data.setAlpha(1f);
                    if (selectedTeam != null && selectedTeam.equals(tempTeamModel)) {
                        cv_data.setSelected(true);
                        cb_team_name.setSelected(true);
                    } else {
                        cv_data.setSelected(false);
                        cb_team_name.setSelected(false);
                    }
                }
                // The holder itself is the listener; both views route to onClick with their tagged
                // row index.
                ll_preview.setOnClickListener(this);
                cb_team_name.setOnClickListener(this);

                tv_team_name.setText("TEAM " + tempTeamModel.getName());

                TeamModel team = match.getTeam1();
                if (team != null) {
                    tv_team1_name.setText(team.getSort_name());
                    // Concatenating with "" turns the count into text.
                    tv_team1players.setText("" + tempTeamModel.getTeam1Players());
                }
                team = match.getTeam2();
                if (team != null) {
                    tv_team2_name.setText(team.getSort_name());
                    tv_team2players.setText("" + tempTeamModel.getTeam2Players());
                }
                // For example, a team whose getWicketkeapers list holds 2 players shows "2" under
                // the PG label; the other four counts follow the same order.
                tv_tot_wk.setText(String.valueOf(tempTeamModel.getWicketkeapers().size()));
                tv_tot_bat.setText(String.valueOf(tempTeamModel.getBatsmans().size()));
                tv_tot_ar.setText(String.valueOf(tempTeamModel.getAllrounders().size()));
                tv_tot_bow.setText(String.valueOf(tempTeamModel.getBowlers().size()));
                tv_tot_bow_center.setText(String.valueOf(tempTeamModel.getCenters().size()));
                // Activated marks a team-1 captain and clear marks team 2; the same rule is
                // applied to the vice-captain below.
                PlayerModel captain = tempTeamModel.getCaptain();
                if (captain != null) {

                    // loadImage falls back to the no_image drawable when the captain has no usable
                    // image.
                    tv_captain_name.setText(captain.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_caption_image, null, captain.getImage(), R.drawable.no_image);
                    // Activated marks a captain from team 1 and clear marks team 2; with no team 1,
                    // as the null checks above allow, it stays clear.
                    if (match.getTeam1() != null && captain.getTeam_id() == match.getTeam1().getId()) {
                        tv_captain_name.setActivated(true);
                    } else {
                        tv_captain_name.setActivated(false);
                    }
                } else {
                    // With no captain, the name is cleared and the placeholder image is set
                    // directly, so the recycled view shows no old photo.
                    tv_captain_name.setText("");
                    iv_caption_image.setImageResource(R.drawable.no_image);
                    tv_captain_name.setActivated(false);
                }
                PlayerModel vice_captain = tempTeamModel.getVise_captain();
                if (vice_captain != null) {
                    // The vice-captain type label is only switched on here.
                    tv_vc_type.setActivated(true);
                    tv_vicecaptain_name.setText(vice_captain.getName());
                    ((AppBaseActivity) context).loadImage(context, iv_vc_caption_image, null, vice_captain.getImage(), R.drawable.no_image);
                    if (match.getTeam1() != null && vice_captain.getTeam_id() == match.getTeam1().getId()) {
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
            // The tag was set as an Integer in setData, so this unboxes straight to the row index.
            int position = (Integer) v.getTag();
            performItemClick(position, v);
        }
    }

    /**
     * Tapping the selected row clears the selection; tapping another row moves it there. For
     * example, with row 2 selected, tapping 2 leaves nothing selected and refreshes row 2, while
     * tapping 4 selects row 4 and refreshes rows 2 and 4. If the old team is no longer in the
     * list, indexOf gives -1 and only the new row is refreshed.
     */
    public void setSelectedTeam(int _data) {

        int indexOfOldSelectedTeam = -1;
        if (selectedTeam != null)
            indexOfOldSelectedTeam = list.indexOf(selectedTeam);

        if (indexOfOldSelectedTeam == _data) {    // Selecting the already selected team clears the selection
            selectedTeam = null;
            notifyItemChanged(_data);
            return;
        }
        // list.get throws if the index is outside the list.
        selectedTeam = list.get(_data);
        if (indexOfOldSelectedTeam > -1)
            notifyItemChanged(indexOfOldSelectedTeam);
        notifyItemChanged(_data);
    }

    public int getLastItemBottomMargin() {
        return 0;
    }
}
