/*
 * Binds a list of PlayerModel rows into a RecyclerView for picking players, each row showing
 * image, name, team label, points, credit, selection percentage and a squad-status badge.
 * updateFilter keeps every row in the adapter and triggers a full rebind, during which rows whose
 * team id differs from the chosen one are set to GONE. Taps on the player image or the add icon
 * are forwarded with the row position through performItemClick. The team label, the dimming and
 * the eligibility checks come from overridable hook methods that setData calls on every bind. The
 * base versions of those hooks return neutral values (0, empty string, false).
 */
package com.app.ui.main.basketball.myteam.createteam.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlayerModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class PlayersAdapter extends AppBaseRecycleAdapter implements Filterable {
    private Context context;
    List<PlayerModel> list;
    /**
     * Team id used by setData to hide rows; 0 turns filtering off so every row is shown. It
     * changes only through updateFilter.
     */
    private long selectedTeamFilter = 0;

    public PlayersAdapter(Context context, List<PlayerModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_players_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the base adapter binds no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public PlayerModel getItem(int position){
        // Out-of-range positions give null rather than an exception: with 5 items, both 5 and -1
        // return null, so callers must null-check.
        if(position >= 0 && getDataCount() > position)
            return list.get(position);
        else
            return null;
    }

    public void updateFilter(long teamId){
        this.selectedTeamFilter =teamId;
        // Filtering hides rows rather than removing them, so every bound row has to be rebound for
        // the new visibility to apply.
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private LinearLayout ll_layout;
        private RelativeLayout rl_player_image;
        private ImageView iv_player_image;
        private ProgressBar pb_image;
        private TextView tv_player_name;
        private TextView tv_team_type;
        private TextView tv_player_points;
        private TextView tv_credit;
        private TextView tv_selected_by;
        private ImageView iv_add_player;
        private View view_now_playing;
        private TextView tv_now_playing;

        public ViewHolder(View itemview){
            super(itemview);
            ll_layout = itemview.findViewById(R.id.ll_layout);
            rl_player_image = itemview.findViewById(R.id.rl_player_image);
            iv_player_image = itemview.findViewById(R.id.iv_player_image);
            pb_image = itemview.findViewById(R.id.pb_image);
            tv_player_name = itemview.findViewById(R.id.tv_player_name);
            tv_team_type = itemview.findViewById(R.id.tv_team_type);
            tv_player_points = itemview.findViewById(R.id.tv_player_points);
            tv_credit = itemview.findViewById(R.id.tv_credit);
            tv_selected_by = itemview.findViewById(R.id.tv_selected_by);
            iv_add_player = itemview.findViewById(R.id.iv_add_player);
            view_now_playing = itemview.findViewById(R.id.view_now_playing);
            view_now_playing = itemview.findViewById(R.id.view_now_playing);
            tv_now_playing = itemview.findViewById(R.id.tv_now_playing);
        }

        @Override
        public void setData(int position) {
            if(list == null)
                return;
            // The position is stored as a tag so onClick can tell which row was tapped; it is set
            // again on every bind because holders are recycled across positions.
            rl_player_image.setTag(position);
            rl_player_image.setOnClickListener(this);
            iv_add_player.setTag(position);
            iv_add_player.setOnClickListener(this);

            PlayerModel model = list.get(position);
            // A filter value of 0 means no team filter. In that case ll_layout is shown.
            if (selectedTeamFilter!=0) {
                if (model.getTeam_id()==selectedTeamFilter) {
                    PlayersAdapter.this.updateViewVisibitity(ll_layout, View.VISIBLE);
                }else{
                    PlayersAdapter.this.updateViewVisibitity(ll_layout, View.GONE);
                }
            } else {
                PlayersAdapter.this.updateViewVisibitity(ll_layout, View.VISIBLE);
            }
            ((AppBaseActivity) PlayersAdapter.this.getContext()).loadImage(PlayersAdapter.this.getContext(), iv_player_image, pb_image, model.getImage(), R.drawable.no_image);
            tv_player_name.setText(model.getName());
            tv_team_type.setText(Html.fromHtml(getPlayerTypeName(model.getTeam_id())));
            // A hook result of 1 picks the white-team background; every other value, including the
            // base 0, picks the black-team one.
            if (getPlayerTeamType(model.getTeam_id())==1) {
                tv_team_type.setBackground(context.getResources().getDrawable(R.drawable.bg_whiteteam_left2radius));
            }else{
                tv_team_type.setBackground(context.getResources().getDrawable(R.drawable.bg_blackteam_left2radius));
            }
            tv_player_points.setText(model.getTotalPointsText());
            tv_credit.setText(model.getCreditText());
            // Builds text such as "Sel By 12.5%" when getSelected_byText returns "12.5".
            tv_selected_by.setText("Sel By "+model.getSelected_byText()+"%");
            // Both the add icon and the whole row take the activated state so their drawables can
            // show the selected look. The else branch clears it because a recycled holder may last
            // have shown a selected player.
            if (model.isSelected()) {
                iv_add_player.setActivated(true);
                ll_layout.setActivated(true);
            }else{
                iv_add_player.setActivated(false);
                ll_layout.setActivated(false);
            }
            // Badge priority is announced squad data first (playing, then substitute, then not
            // playing), then last-match history, and otherwise no badge. Each branch sets
            // visibility explicitly because recycled holders keep their old state.
            if (model.isInPlayingSquadUpdated()) {
                PlayersAdapter.this.updateViewVisibitity(view_now_playing, View.VISIBLE);
                PlayersAdapter.this.updateViewVisibitity(tv_now_playing, View.VISIBLE);
                if (model.isInPlayingSquad()) {
                    tv_now_playing.setText("Announced");
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_green_oval));
                }else if (model.isInSubstituteSquad()){
                    tv_now_playing.setText(model.getSubstitute_display_name());
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorSubstitute));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_substitude_oval));
                }else{
                    tv_now_playing.setText("Not Playing");
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.tem_list_icon_red));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_red_oval));
                }
            }else if (model.isLastMatchPlayed()){
                PlayersAdapter.this.updateViewVisibitity(tv_now_playing, View.VISIBLE);
                PlayersAdapter.this.updateViewVisibitity(view_now_playing, View.VISIBLE);
                tv_now_playing.setText("Played last match");
                tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorLastMatchPlayed));
                view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_lastmatchplayed_oval));
            }else{
                PlayersAdapter.this.updateViewVisibitity(tv_now_playing, View.GONE);
                PlayersAdapter.this.updateViewVisibitity(view_now_playing, View.GONE);
            }

            // Dim players that can no longer be added to the team
            if (!model.isSelected() && (isMaxPlayerSelected() || isMaxFrom1Team(model.getTeam_id()) || isMaxPlayerType() || isMinPlayerFailed() || isCreditExceed(model.getCredits()))) {
                // A selected player is never dimmed. An unselected one drops to 45% opacity if any
                // of the five limit hooks returns true, and the else branch restores full opacity
                // for recycled holders.
                itemView.setAlpha(0.45f);
            } else {
                itemView.setAlpha(1.0f);
            }
        }

        @Override
        public void onClick(View view) {
            // Both views given this listener in setData carry the position tag, which is passed on
            // together with the clicked view.
            performItemClick((Integer) view.getTag(), view);
        }

    }

    /**
     * Hook read by setData to choose the team-label background; this base version returns 0.
     */
    public int getPlayerTeamType(long teamId){return 0;}

    /**
     * The result goes through Html.fromHtml, so an override may return markup; the base empty
     * string leaves the label blank.
     */
    public String getPlayerTypeName(long teamId){return "";}

    /**
     * The limit hooks are consulted only for unselected rows, and any true result dims the row.
     * Their base versions all return false, so nothing is dimmed by default.
     */
    public boolean isMaxPlayerSelected(){return false;}

    public boolean isMaxFrom1Team(long teamId){return false;}

    public boolean isMaxPlayerType(){return false;}

    public boolean isMinPlayerFailed(){return false;}

    /**
     * Receives the row's own credit value, so the check can differ from player to player.
     */
    public boolean isCreditExceed(float credits){return false;}

    @Override
    public Filter getFilter() {
        return null;
    }

}
