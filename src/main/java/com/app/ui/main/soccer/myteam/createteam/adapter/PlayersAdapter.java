/*
 * Binds a list of PlayerModel rows to RecyclerView item views, with a team filter and a set of
 * rule hooks that decide whether an unselected row is dimmed. The adapter keeps the list reference
 * it is given and reads it on every bind, so callers change that list and then call
 * notifyDataSetChanged. updateFilter stores a team id and rebinds; rows of other teams are
 * collapsed with GONE rather than removed, so positions and counts stay those of the full list.
 * The label and rule methods return fixed defaults here, so a subclass has to override them to
 * supply team labels, colours and limits.
 */
package com.app.ui.main.soccer.myteam.createteam.adapter;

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

/**
 * An adapter that provides views for a PlayerModel list.
 */
public class PlayersAdapter extends AppBaseRecycleAdapter implements Filterable
{
    /**
     * Used for resource lookups (colours, drawables) while binding.
     */
    private Context context;
    /**
     * Held by reference and not copied, so changes the caller makes to this list show up on the
     * next bind.
     */
    List<PlayerModel> list;
    /**
     * Team id to show; zero means no filter and every row is shown.
     */
    private long selectedTeamFilter = 0L;

    public PlayersAdapter(Context context, List<PlayerModel> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder()
    {
        return new ViewHolder(inflateLayout(R.layout.item_players_adapter));
    }

    @Override
    public int getDataCount()
    {
        // A null list is treated as empty rather than failing.
        if (list == null)
            return 0;
        return list.size();
    }

    /**
     * Returns null outside the range, e.g. with 5 players both pos 5 and pos -1 give null.
     */
    public PlayerModel getItem(int pos)
    {
        if (pos >= 0 && getDataCount() > pos)
            return list.get(pos);
        return null;
    }

    /**
     * Row holder; clicks on the image and the add button are passed to performItemClick with the
     * row position taken from the view tag.
     */
    private class ViewHolder extends BaseViewHolder
    {
        private ImageView iv_player_image;
        private ProgressBar pb_image;
        private TextView tv_player_name;
        private TextView tv_team_type;
        private TextView tv_player_points;
        private TextView tv_credit;
        private TextView tv_selected_by;
        private ImageView iv_add_player;
        private LinearLayout ll_layout;
        private RelativeLayout rl_player_image;

        private View view_now_playing;
        private TextView tv_now_playing;

        public ViewHolder(View v)
        {
            super(v);
            iv_add_player = (ImageView) v.findViewById(R.id.iv_add_player);
            tv_selected_by = (TextView) v.findViewById(R.id.tv_selected_by);
            tv_credit = (TextView) v.findViewById(R.id.tv_credit);
            tv_player_points = (TextView) v.findViewById(R.id.tv_player_points);
            tv_team_type = (TextView) v.findViewById(R.id.tv_team_type);
            tv_player_name = (TextView) v.findViewById(R.id.tv_player_name);
            pb_image = (ProgressBar) v.findViewById(R.id.pb_image);
            iv_player_image = (ImageView) v.findViewById(R.id.iv_player_image);
            ll_layout = (LinearLayout) v.findViewById(R.id.ll_layout);
            rl_player_image = (RelativeLayout) v.findViewById(R.id.rl_player_image);

            view_now_playing = v.findViewById(R.id.view_now_playing);
            view_now_playing = v.findViewById(R.id.view_now_playing);
            tv_now_playing = (TextView) v.findViewById(R.id.tv_now_playing);
        }

        @Override
        public void setData(final int pos)
        {
            if (list == null)
                return;

            // Tags are reset on every bind because holders are recycled, so onClick always reads
            // the position of the row currently shown.
            rl_player_image.setTag(pos);
            rl_player_image.setOnClickListener(this);

            iv_add_player.setTag(pos);
            iv_add_player.setOnClickListener(this);

            // pos is not range-checked here, unlike getItem.
            PlayerModel model = list.get(pos);

            // When the filter is zero every row is made visible, so a row hidden under an
            // earlier filter is shown again.
            if (selectedTeamFilter != 0)
            {
                // With filter 7, a player of team 7 stays visible and any other player's content
                // is set to GONE, while the row itself keeps its place in the list.
                if (model.getTeam_id() == selectedTeamFilter)
                    updateViewVisibitity(ll_layout, View.VISIBLE);
                else
                    updateViewVisibitity(ll_layout, View.GONE);
            }
            else
                updateViewVisibitity(ll_layout, View.VISIBLE);

            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_player_image, pb_image,
                    model.getImage(), R.drawable.no_image);

            tv_player_name.setText(model.getName());
            // The label string is parsed as HTML; the default empty name gives an empty label.
            tv_team_type.setText(Html.fromHtml(getPlayerTypeName(model.getTeam_id())));

            // Only team type 1 gets the white-team background; every other value, including the
            // default 0, gets the black one.
            if (getPlayerTeamType(model.getTeam_id()) == 1)
                tv_team_type.setBackground(context.getResources().getDrawable(R.drawable.bg_whiteteam_left2radius));
            else
                tv_team_type.setBackground(context.getResources().getDrawable(R.drawable.bg_blackteam_left2radius));
            tv_player_points.setText(model.getTotalPointsText());
            tv_credit.setText(model.getCreditText());
            tv_selected_by.setText("Sel By " + model.getSelected_byText() + "%");

            // The activated state on both the button and the row drives their selected look.
            if (model.isSelected())
            {
                iv_add_player.setActivated(true);
                ll_layout.setActivated(true);
            }
            else
            {
                iv_add_player.setActivated(false);
                ll_layout.setActivated(false);
            }

            // Squad status is set in every branch, visibility included, because a recycled holder
            // may still show the previous player's label: announced squad goes green, substitute
            // uses the model's own display name, otherwise "Not Playing" in red.
            if(model.isInPlayingSquadUpdated()) {
                updateViewVisibitity(view_now_playing,View.VISIBLE);
                updateViewVisibitity(tv_now_playing,View.VISIBLE);

                if(model.isInPlayingSquad()) {
                    tv_now_playing.setText("Announced");
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_green_oval));
                } else {
                    if(model.isInSubstituteSquad()) {
                        tv_now_playing.setText(model.getSubstitute_display_name());
                        tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorSubstitute));
                        view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_substitude_oval));
                    } else {
                        tv_now_playing.setText("Not Playing");
                        tv_now_playing.setTextColor(context.getResources().getColor(R.color.tem_list_icon_red));
                        view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_red_oval));
                    }
                }
            } else {
                // Without a squad update, the only other label is the last-match one; otherwise
                // both status views are hidden.
                if(model.isLastMatchPlayed()) {
                    updateViewVisibitity(tv_now_playing,View.VISIBLE);
                    updateViewVisibitity(view_now_playing,View.VISIBLE);
                    tv_now_playing.setText("Played last match");
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorLastMatchPlayed));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_lastmatchplayed_oval));
                }else{
                    updateViewVisibitity(tv_now_playing,View.GONE);
                    updateViewVisibitity(view_now_playing,View.GONE);
                }
            }

            // Selected players stay fully opaque. An unselected player is dimmed to 0.45 when any
            // rule hook reports a limit, e.g. isCreditExceed returning true for his credits; the
            // checks stop at the first true.
            if (!model.isSelected())
            {
                if (isMaxPlayerSelected() || isMaxFrom1Team(model.getTeam_id()) || isMaxPlayerType() || isMinPlayerFailed() || isCreditExceed(model.getCredits()))
                    itemView.setAlpha(0.45f);
                else
                    itemView.setAlpha(1);
            }
            else
                itemView.setAlpha(1);
        }

        @Override
        public void onClick(View v)
        {
            // The tag is the Integer position set in setData.
            performItemClick((Integer) v.getTag(), v);
        }
    }

    /**
     * Pass 0 to clear the filter; every row is rebound with the new value.
     */
    public void updateFilter(long teamId)
    {
        this.selectedTeamFilter = teamId;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter()
    {
        return null;
    }

    /**
     * This rule hook and the ones below always return false here, so no row is dimmed unless a
     * subclass overrides them.
     */
    public boolean isMaxPlayerSelected()
    {
        return false;
    }

    public boolean isMaxFrom1Team(long teamId)
    {
        return false;
    }

    public boolean isMaxPlayerType()
    {
        return false;
    }

    public boolean isMinPlayerFailed()
    {
        return false;
    }

    public boolean isCreditExceed(float playerCredit)
    {
        return false;
    }

    /**
     * The default empty label is shown as empty text.
     */
    public String getPlayerTypeName(long teamId)
    {
        return "";
    }

    /**
     * The default 0 selects the black-team background in setData.
     */
    public int getPlayerTeamType(long teamId)
    {
        return 0;
    }
}
