/*
 * Lists a user's kabaddi teams for choosing and keeps the chosen ones in selectedTeams, apart from
 * the data list. setSelectedTeam, selectAll and unSelectAll change selectedTeams and then ask the
 * RecyclerView to redraw, and ViewHolder.setData reads selectedTeams and the joined state back to
 * draw each row. The match, joined-state and multi-join hooks return fixed defaults here, and
 * setData stops early while the match is null. The checkbox and preview area store the row
 * position as their tag, so a click is passed to performItemClick with that position.
 */
package com.app.ui.main.kabaddi.myteam.chooseteam.adapter;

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

public class ChooseTeamAdapter extends AppBaseRecycleAdapter{
    Context context;
    List<CustomerTeamModel> list;
    /**
     * Membership is tested with indexOf, so it depends on CustomerTeamModel equality. In
     * single-choice mode setSelectedTeam keeps at most one entry here.
     */
    List<CustomerTeamModel> selectedTeams=new ArrayList<>();
    int defaultMargiBottomItem=0;

    public ChooseTeamAdapter(Context appCompatActivity, List<CustomerTeamModel> list){
        context=appCompatActivity;
        this.list= list;
        // The 10dp bottom margin is converted to pixels once, when the adapter is built.
        defaultMargiBottomItem =DeviceScreenUtil.getInstance().convertDpToPixel(10);
    }

    /*
        Default implementations of the methods below; subclasses override them

     */
    public MatchModel getSelectedMatchModel(){
        return null;
    }

    public boolean isTeamAlreadyJoined(long team_id){
        return false;
    }

    public boolean isMultiJoinAllowed(){
        return false;
    }
    public List<CustomerTeamModel> getSelectedTeams(){
        return selectedTeams;
    }

    /**
     * Returns true when every team is either joined or selected, so an empty list gives true.
     * Example: three teams, one joined and the other two selected, returns true, but leaving one
     * of those two unselected returns false.
     */
    public boolean isAllTeamSelected(){
        for(CustomerTeamModel item:list) {
            if(!isTeamAlreadyJoined(item.getId())&&selectedTeams.indexOf(item)==-1){
                return false;
            }
        }
        return true;
    }

    public int getLastItemBottomMargin(){
        return 0;
    }

    /**
     * Adds only teams that are neither joined nor already selected, so it creates no duplicate
     * entries. It does not consult isMultiJoinAllowed and redraws every row.
     */
    public void selectAll(){
        for(CustomerTeamModel item:list) {
            if(!isTeamAlreadyJoined(item.getId())&&selectedTeams.indexOf(item)==-1){
                selectedTeams.add(item);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Clears all selections, including one made in single-choice mode, and redraws every row.
     */
    public void unSelectAll(){
        selectedTeams.clear();
        notifyDataSetChanged();
    }

    /**
     * Multi-join mode toggles the tapped team. Single-choice mode swaps or clears the one
     * selection. Example: with the team at 0 selected, tapping 2 selects only that team and
     * redraws rows 0 and 2. Tapping 0 again leaves nothing selected. No joined check is made here.
     */
    public void setSelectedTeam(int position){

        CustomerTeamModel customerTeamModel = list.get(position);
        if(isMultiJoinAllowed()) {
            int position2=selectedTeams.indexOf(customerTeamModel);
            if (position2 == -1) {
                selectedTeams.add(customerTeamModel);
            }else{
                selectedTeams.remove(position2);
            }
            notifyItemChanged(position);

        }else{
            if(selectedTeams.size()>0){
                CustomerTeamModel customerTeamModelOldSel=selectedTeams.get(0);
                int oldPosition=list.indexOf(customerTeamModelOldSel);
                // Clearing before the branch means both outcomes leave at most the newly tapped
                // team selected.
                selectedTeams.clear();
                /*
                        Check if same selection then just unselect the same otherwise remove old selection and add new selection
                 */
                if(oldPosition!=position){
                    selectedTeams.add(customerTeamModel);
                    notifyItemChanged(oldPosition);
                    notifyItemChanged(position);
                }else{
                    notifyItemChanged(position);
                }

            }else{
                selectedTeams.add(customerTeamModel);
                notifyItemChanged(position);
            }

        }
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Each holder inflates the item_choose_team_adapter row layout.
        return new ViewHolder(inflateLayout(R.layout.item_choose_team_adapter));
    }


    @Override
    public int getDataCount() {
        // A null list is shown as an empty list rather than failing.
        return list==null?0:list.size();
    }

    /**
     * Binds one team row. It caches its views once in the constructor and refills them for each
     * position in setData.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        CardView cv_data;
        ImageView cb_team_name;
        TextView tv_team_name;
        TextView tv_already_added;
        TextView tv_team1_name, tv_team1players;
        TextView tv_team2_name, tv_team2players;
        ImageView iv_caption_image,iv_vc_caption_image;
        TextView tv_captain_name, tv_vicecaptain_name;
        TextView tv_c_type, tv_vc_type;
        TextView tv_tot_wk, tv_tot_bat, tv_tot_ar, tv_tot_bow,tv_tot_bow_center;

        LinearLayout ll_preview;

        TextView tv_wk, tv_bat, tv_all, bowl,bowl_center;
        LinearLayout ll_bowlers;
        ImageView bg_team_preview;

        public ViewHolder(View view) {
            super(view);
            cv_data = view.findViewById(R.id.cv_data);
            cb_team_name= view.findViewById(R.id.cb_team_name);
            tv_team_name= view.findViewById(R.id.tv_team_name);
            tv_already_added= view.findViewById(R.id.tv_already_added);
            // The already-added label starts hidden. setData shows it again only for joined teams.
            ChooseTeamAdapter.this.updateViewVisibitity(tv_already_added,View.GONE);
            tv_team1_name= view.findViewById(R.id.tv_team1_name);
            tv_team1players= view.findViewById(R.id.tv_team1players);
            tv_team2_name= view.findViewById(R.id.tv_team2_name);
            tv_team2players= view.findViewById(R.id.tv_team2players);

            iv_caption_image= view.findViewById(R.id.iv_caption_image);
            iv_vc_caption_image= view.findViewById(R.id.iv_vc_caption_image);
            tv_captain_name= view.findViewById(R.id.tv_captain_name);
            tv_vicecaptain_name= view.findViewById(R.id.tv_vicecaptain_name);

            tv_c_type= view.findViewById(R.id.tv_c_type);
            tv_vc_type= view.findViewById(R.id.tv_vc_type);

            tv_tot_wk= view.findViewById(R.id.tv_tot_wk);
            tv_tot_bat= view.findViewById(R.id.tv_tot_bat);
            tv_tot_ar= view.findViewById(R.id.tv_tot_ar);
            tv_tot_bow= view.findViewById(R.id.tv_tot_bow);
            tv_tot_bow_center= view.findViewById(R.id.tv_tot_bow_center);

            ll_preview= view.findViewById(R.id.ll_preview);

            /* Player Preview */

            tv_wk= view.findViewById(R.id.tv_wk);
            tv_bat= view.findViewById(R.id.tv_bat);
            tv_all= view.findViewById(R.id.tv_all);
            bowl= view.findViewById(R.id.bowl);
            bowl_center= view.findViewById(R.id.bowl_center);
            ll_bowlers= view.findViewById(R.id.ll_bowlers);

            bg_team_preview= view.findViewById(R.id.bg_team_preview);

        }

        @Override
        public void setData(int position) {
            // These fixed values are set before the match check, so they appear even when the
            // method returns early.
            bg_team_preview.setImageResource(R.drawable.bg_kabaddi_team);
            // The position is stored on both clickable views so that onClick can read it back from
            // the tag.
            cb_team_name.setTag(position);
            ll_preview.setTag(position);
            tv_wk.setText("DEF");
            tv_bat.setText("ALL");
            tv_all.setText("RAI");
            // The extra bowlers row is always hidden in this layout.
            ChooseTeamAdapter.this.updateViewVisibitity(ll_bowlers,View.GONE);


            MatchModel matchModel=ChooseTeamAdapter.this.getSelectedMatchModel();
            // With no match the rest of the row is left untouched, so a recycled view keeps what
            // an earlier binding showed.
            if(matchModel==null){
                return;
            }
            CustomerTeamModel customerTeamModel = ChooseTeamAdapter.this.list.get(position);
            // updateTeamInfo() is called only on a non-null entry; a null entry clears the row.
            if (customerTeamModel!=null) customerTeamModel.updateTeamInfo();
            if (customerTeamModel==null) {
                ChooseTeamAdapter.this.updateViewVisibitity(tv_already_added,View.GONE);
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

                // A joined team is shown selected but dimmed to half opacity, and its checkbox is
                // disabled. Its selection state is not taken from selectedTeams.
                if(ChooseTeamAdapter.this.isTeamAlreadyJoined(customerTeamModel.getId())){
                    cb_team_name.setEnabled(false);
                    cv_data.setSelected(true);
                    cb_team_name.setSelected(true);
                    cv_data.setAlpha(.5f);
                    ChooseTeamAdapter.this.updateViewVisibitity(tv_already_added,View.VISIBLE);
                }else {
                    cb_team_name.setEnabled(true);
                    ChooseTeamAdapter.this.updateViewVisibitity(tv_already_added,View.GONE);
                    cv_data.setAlpha(1.0f);
                    // For a team that is not joined, both the card and the checkbox mirror whether
                    // it is in selectedTeams.
                    if(ChooseTeamAdapter.this.selectedTeams.indexOf(customerTeamModel)>=0) {
                        cv_data.setSelected(true);
                        cb_team_name.setSelected(true);
                    }else{
                        cv_data.setSelected(false);
                        cb_team_name.setSelected(false);
                    }
                }

                // Listeners are attached for joined and unjoined teams alike. Only the checkbox is
                // disabled for a joined team.
                ll_preview.setOnClickListener(this);
                cb_team_name.setOnClickListener(this);

                tv_team_name.setText("TEAM "+customerTeamModel.getName());

                TeamModel team1 = matchModel.getTeam1();

                if (team1 != null) {
                    tv_team1_name.setText(team1.getSort_name());
                    // Appending an empty string turns the count into a String before it is passed
                    // to setText.
                    tv_team1players.setText(customerTeamModel.getTeam1Players() + "");
                }

                TeamModel team2 = matchModel.getTeam2();
                if (team2 != null) {
                    tv_team2_name.setText(team2.getSort_name());
                    tv_team2players.setText(customerTeamModel.getTeam2Players() + "");
                }

                // Each count is the size of the matching role list. The views follow their ids, so
                // tv_tot_wk sits under the label set to "DEF" above.
                tv_tot_wk.setText(String.valueOf(customerTeamModel.getWicketkeapers().size()));
                tv_tot_bat.setText(String.valueOf(customerTeamModel.getBatsmans().size()));
                tv_tot_ar.setText(String.valueOf(customerTeamModel.getAllrounders().size()));
                tv_tot_bow.setText(String.valueOf(customerTeamModel.getBowlers().size()));
                tv_tot_bow_center.setText(String.valueOf(customerTeamModel.getCenters().size()));

                // The captain's name and C tag are activated only when the captain's team id
                // equals team1's id. Otherwise they are deactivated, and that includes the case
                // where team1 is null.
                PlayerModel captain = customerTeamModel.getCaptain();
                if (captain != null) {
                    tv_captain_name.setText(captain.getName());
                    ((AppBaseActivity)ChooseTeamAdapter.this.context).loadImage(ChooseTeamAdapter.this.context, iv_caption_image,null,captain.getImage(),R.drawable.no_image);
                    // When team1 is null the captain is shown as not belonging to team1.
                    if(team1!=null&&captain.getTeam_id()==team1.getId()){
                        tv_captain_name.setActivated(true);
                        tv_c_type.setActivated(true);
                    }else{
                        tv_captain_name.setActivated(false);
                        tv_c_type.setActivated(false);
                    }
                } else {
                    // With no captain the name is cleared and the placeholder image is shown.
                    tv_captain_name.setText("");
                    iv_caption_image.setImageResource(R.drawable.no_image);
                    tv_captain_name.setActivated(false);
                }

                // Same rule as for the captain, applied to the vice captain's name and VC tag.
                PlayerModel vise_captain = customerTeamModel.getVise_captain();
                if (vise_captain != null) {
                    tv_vc_type.setActivated(true);
                    tv_vicecaptain_name.setText(vise_captain.getName());
                    ((AppBaseActivity)ChooseTeamAdapter.this.context).loadImage(ChooseTeamAdapter.this.context, iv_vc_caption_image,null,vise_captain.getImage(),R.drawable.no_image);
                    if(team1!=null&&vise_captain.getTeam_id()==team1.getId()){
                        tv_vicecaptain_name.setActivated(true);
                        tv_vc_type.setActivated(true);
                    }else{
                        tv_vicecaptain_name.setActivated(false);
                        tv_vc_type.setActivated(false);
                    }
                } else {
                    // With no vice captain its name is cleared and the placeholder image is shown.
                    tv_vicecaptain_name.setText("");
                    iv_vc_caption_image.setImageResource(R.drawable.no_image);
                    tv_vicecaptain_name.setActivated(false);
                }

                customerTeamModel.getTrump();

            }



        }

        @Override
        public void onClick(View v) {
            // The tag is always the Integer position stored by setData, and the clicked view is
            // passed along with it.
            performItemClick((Integer)v.getTag(),v);
        }
    }
}
