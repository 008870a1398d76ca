/*
 * Shows a match's saved customer teams as a list of cards and tracks which of them the user has
 * picked. The selectedTeams list is the shared state: setSelectedTeam, selectAll and unSelectAll
 * change it and ask for a redraw, and ViewHolder.setData reads it to mark each card as selected or
 * not. isMultiJoinAllowed, isTeamAlreadyJoined, getSelectedMatchModel and getLastItemBottomMargin
 * return fixed defaults here. Because getSelectedMatchModel returns null, setData stops early, so
 * cards only fill in when an override supplies a match.
 */
package com.app.ui.main.soccer.myteam.chooseteam.adapter;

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

public class ChooseTeamAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<CustomerTeamModel> list;
    /**
     * Selection is checked with indexOf, so membership depends on CustomerTeamModel equality. In
     * single-join mode the list holds at most one team.
     */
    List<CustomerTeamModel> selectedTeams = new ArrayList<>();
    /**
     * Set once in the constructor: 10 dp converted to pixels for the current screen.
     */
    int defaultMargiBottomItem = 0;
    public ChooseTeamAdapter(Context context, List<CustomerTeamModel> list) {
        this.context = context;
        this.list = list;
        defaultMargiBottomItem = DeviceScreenUtil.getInstance().convertDpToPixel(10.0f);
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by a caller alter the
     * selection without triggering any redraw.
     */
    public List<CustomerTeamModel> getSelectedTeams(){
        return selectedTeams;
    }

    /**
     * Teams that are already joined are skipped, so the result is true when every unjoined team is
     * selected. For example, with three teams where one is joined and the other two are selected,
     * it returns true. An empty list also returns true.
     */
    public boolean isAllTeamSelected(){
        for(CustomerTeamModel customerTeamModel:list){
            if(isTeamAlreadyJoined(customerTeamModel.getId()) == false && selectedTeams.indexOf(customerTeamModel) ==  -1){
                return false;
            }
        }
        return true;
    }

    /**
     * Only unjoined teams that are not yet in the selection are added, so calling this twice adds
     * no duplicates. A full redraw follows because any number of rows may change.
     */
    public void selectAll() {
        for(CustomerTeamModel customerTeamModel:list){
            if(isTeamAlreadyJoined(customerTeamModel.getId()) == false && selectedTeams.indexOf(customerTeamModel) ==  -1){
               selectedTeams.add(customerTeamModel);
            }
        }
        notifyDataSetChanged();

    }

    public void unSelectAll() {
        selectedTeams.clear();
        notifyDataSetChanged();
    }

    /**
     * In multi-join mode a click toggles that one team. In single-join mode the old pick is always
     * cleared first. For example, if row 2 is selected and row 5 is clicked, row 5 becomes the
     * only pick and both rows redraw. If row 2 is clicked again, the selection ends up empty and
     * only row 2 redraws, so the team is deselected.
     */
    public void setSelectedTeam(int clickedPos){
        CustomerTeamModel customerTeamModel = list.get(clickedPos);
        if(isMultiJoinAllowed()){
            int index = selectedTeams.indexOf(customerTeamModel);
            if(index == -1){
                selectedTeams.add(customerTeamModel);
            }else{
                selectedTeams.remove(index);
            }
            notifyItemChanged(clickedPos);
        }else{
            if(selectedTeams.size() > 0){
                CustomerTeamModel oldCustomerTeamModel = selectedTeams.get(0);
                int index = list.indexOf(oldCustomerTeamModel);
                selectedTeams.clear();
                if(index != clickedPos){
                    selectedTeams.add(customerTeamModel);
                    notifyItemChanged(index);
                    notifyItemChanged(clickedPos);
                }else{
                    notifyItemChanged(clickedPos);
                }

            }else{
                selectedTeams.add(customerTeamModel);
                notifyItemChanged(clickedPos);
            }
        }
    }

    /**
     * Returns false here, so setSelectedTeam always takes the single-pick branch.
     */
    public boolean isMultiJoinAllowed(){
            return false;
    }

    public int getLastItemBottomMargin(){
            return 0;
    }

    public MatchModel getSelectedMatchModel(){
        return null;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_team_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Returns false here, so no card shows the already-added state and selectAll considers every
     * team.
     */
    public boolean isTeamAlreadyJoined(long id){
        return false;
    }

    /**
     * Binds one team card. Clicks on both the checkbox image and the preview area are routed back
     * to the adapter through performItemClick.
     */
    private class ViewHolder extends BaseViewHolder{

        CardView cv_data;
        ImageView cb_team_name;
        TextView tv_team_name,tv_already_added,tv_team1_name,tv_team1players,tv_team2_name,tv_team2players,tv_captain_name,tv_vicecaptain_name,tv_c_type,tv_vc_type,tv_tot_wk,tv_tot_bat,tv_tot_ar,tv_tot_bow;
        LinearLayout ll_preview;
        ImageView iv_caption_image,iv_vc_caption_image;
        TextView tv_wk,tv_bat,tv_all,bowl;
        public ViewHolder(View itemView) {
            super(itemView);
            cv_data = (CardView) itemView.findViewById(R.id.cv_data);
            cb_team_name = (ImageView) itemView.findViewById(R.id.cb_team_name);
            tv_team_name = (TextView) itemView.findViewById(R.id.tv_team_name);
            tv_already_added = itemView.findViewById(R.id.tv_already_added);
            // The already-added label starts hidden. setData shows it only for joined teams.
            updateViewVisibitity(tv_already_added,View.GONE);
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

            // The position is stored as a tag before the early return, so a recycled view's
            // existing listeners report the current row in onClick.
            cb_team_name.setTag(position);
            ll_preview.setTag(position);

            // The four column labels are always overwritten with the soccer role abbreviations,
            // even when no match is available.
            tv_wk.setText("GK");
            tv_bat.setText("DEF");
            tv_all.setText("MID");
            bowl.setText("ST");

            MatchModel matchModel = getSelectedMatchModel();
            if(matchModel == null){
                return;
            }

            // updateTeamInfo runs on every bind, before the player counts and captains below are
            // read from the model.
            CustomerTeamModel customerTeamModel = list.get(position);
            if(customerTeamModel != null){
                customerTeamModel.updateTeamInfo();
            }

            // A null entry blanks every field and detaches the click listeners, so a recycled card
            // shows nothing left over from the team it last displayed.
            if(customerTeamModel == null){
                updateViewVisibitity(tv_already_added,View.GONE);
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
            }else{

                // A joined team is drawn as selected but dimmed and disabled, even though it is
                // never added to selectedTeams.
                if(isTeamAlreadyJoined(customerTeamModel.getId())){
                    cb_team_name.setEnabled(false);;
                        cv_data.setSelected(true);
                        cb_team_name.setSelected(true);
                        cv_data.setAlpha(0.5f);
                    updateViewVisibitity(tv_already_added,View.VISIBLE);
                }else{
                    // The alpha is reset to 1.0 because a recycled card may still be dimmed from a
                    // joined team.
                    cb_team_name.setEnabled(true);
                        updateViewVisibitity(tv_already_added,View.GONE);
                        cv_data.setAlpha(1.0f);
                        int index = selectedTeams.indexOf(customerTeamModel);
                        if(index >= 0){
                            cv_data.setSelected(true);
                            cb_team_name.setSelected(true);
                        }else{
                            cv_data.setSelected(false);
                            cb_team_name.setSelected(false);
                        }
                }

                // Both views share this holder as their listener. onClick tells them apart only
                // through the view it passes on.
                ll_preview.setOnClickListener(this);
                cb_team_name.setOnClickListener(this);

                tv_team_name.setText("TEAM "+customerTeamModel.getName());
                TeamModel team1 = matchModel.getTeam1();
                if(team1 != null){
                    tv_team1_name.setText(team1.getSort_name());
                    tv_team1players.setText(""+customerTeamModel.getTeam1Players());
                }
                TeamModel team2 = matchModel.getTeam2();
                if(team2 != null){
                    tv_team2_name.setText(team2.getSort_name());
                    tv_team2players.setText(""+customerTeamModel.getTeam2Players());
                }
                // The four list sizes fill the GK, DEF, MID and ST columns, in that order.
                tv_tot_wk.setText(String.valueOf(customerTeamModel.getWicketkeapers().size()));
                tv_tot_bat.setText(String.valueOf(customerTeamModel.getBatsmans().size()));
                tv_tot_ar.setText(String.valueOf(customerTeamModel.getAllrounders().size()));
                tv_tot_bow.setText(String.valueOf(customerTeamModel.getBowlers().size()));

                PlayerModel captain = customerTeamModel.getCaptain();
                if(captain != null){
                    tv_captain_name.setText(captain.getName());
                    ((AppBaseActivity)context).loadImage(context,iv_caption_image,null,captain.getImage(),R.drawable.no_image);
                    // Captain and vice-captain rows are activated only when the player's team id
                    // equals team1's id; with no team1 they stay inactive.
                    if(team1 != null && captain.getTeam_id() == team1.getId()){
                        tv_captain_name.setActivated(true);
                        tv_c_type.setActivated(true);
                    }else{
                        tv_captain_name.setActivated(false);
                        tv_c_type.setActivated(false);
                    }
                }else{
                    // With no captain, the name is cleared and the placeholder image is shown so a
                    // recycled card's old captain does not remain.
                    tv_captain_name.setText("");
                    iv_caption_image.setImageResource(R.drawable.no_image);
                    tv_captain_name.setActivated(false);
                }

                PlayerModel vise_captain = customerTeamModel.getVise_captain();
                if(vise_captain != null){

                    // This activation is overridden just below by the team1 comparison.
                    tv_vc_type.setActivated(true);
                    tv_vicecaptain_name.setText(vise_captain.getName());
                    ((AppBaseActivity)context).loadImage(context,iv_vc_caption_image,null,vise_captain.getImage(),R.drawable.no_image);
                    if(team1 != null && vise_captain.getTeam_id() == team1.getId()){
                        tv_vicecaptain_name.setActivated(true);
                        tv_vc_type.setActivated(true);
                    }else{
                        tv_vicecaptain_name.setActivated(false);
                        tv_vc_type.setActivated(false);
                    }

                }else{
                    // Mirrors the missing-captain case: the name is cleared and the placeholder
                    // image is shown.
                    tv_vicecaptain_name.setText("");
                    iv_vc_caption_image.setImageResource(R.drawable.no_image);
                    tv_vicecaptain_name.setActivated(false);
                }

                customerTeamModel.getTrump();
            }
        }

        @Override
        public void onClick(View v) {
            // The tag set in setData gives the row position. The clicked view is passed along so
            // the handler can tell the checkbox apart from the preview.
            performItemClick((int) v.getTag(),v);
        }
    }
}
