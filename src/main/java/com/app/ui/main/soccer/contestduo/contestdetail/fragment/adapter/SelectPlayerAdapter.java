/*
 * Recycler adapter that binds each PlayerModel row with its image, name, team badge, squad-status
 * tag, role icon and lock marker. The team label text, team number and last-row bottom margin come
 * from overridable hooks whose defaults are "", 0 and 0, so callers subclass it to fill them in.
 * Taps on a row's image container go to performItemClick together with the row position, which is
 * stored in the view's tag at bind time.
 */
package com.app.ui.main.soccer.contestduo.contestdetail.fragment.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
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

public class SelectPlayerAdapter extends AppBaseRecycleAdapter {

    private Context context;
    /**
     * Held as given; a null list counts as zero rows.
     */
    List<PlayerModel> list;

    public SelectPlayerAdapter(Context _context, List<PlayerModel> list) {
        context = _context;
        this.list = list;
    }

    @Override
    public int getDataCount() {
        return (null == list) ? 0 : list.size();
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_select_player_adapter));
    }

    /**
     * Bounds-checked lookup: negative or too-large positions return null instead of throwing, e.g.
     * position 5 in a 5-item list gives null.
     */
    public PlayerModel getItem(int position) {
        if (position < 0 || getDataCount() <= position) {
            return null;
        }
        return list.get(position);
    }

    /**
     * Extra bottom margin in pixels applied only to the final row.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Team number for a team id; only 1 is treated specially when binding, and any other value
     * gets the black team badge.
     */
    public int getPlayerTeamType(long team_id) {
        return 0;
    }

    /**
     * HTML label for a team id, rendered through Html.fromHtml in the team badge.
     */
    public String getPlayerTypeName(long team_id) {
        return "";
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private LinearLayout ll_main, ll_layout;

        private RelativeLayout rl_player_image;
        // player image
        private ImageView iv_player_image;
        private ProgressBar pb_image;
        private View view_now_playing;
        // text player name
        private TextView tv_player_name;
        // text type team1 black or team2 white
        private TextView tv_team_type;
        //now playing
        private TextView tv_now_playing;

        private ImageView iv_player_type, iv_player_lock;

        public ViewHolder(View view) {
            super(view);

            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
            ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
            rl_player_image = (RelativeLayout) view.findViewById(R.id.rl_player_image);

            // player image
            iv_player_image = (ImageView) view.findViewById(R.id.iv_player_image);
            pb_image = (ProgressBar) view.findViewById(R.id.pb_image);
            // text player name
            tv_player_name = (TextView) view.findViewById(R.id.tv_player_name);
            // text type team1 black or team2 white
            tv_team_type = (TextView) view.findViewById(R.id.tv_team_type);
            view_now_playing = (View) view.findViewById(R.id.view_now_playing);
            view_now_playing = (View) view.findViewById(R.id.view_now_playing);

            tv_now_playing=(TextView)view.findViewById(R.id.tv_now_playing);
            iv_player_type=(ImageView)view.findViewById(R.id.iv_player_type);
            iv_player_lock = (ImageView) view.findViewById(R.id.iv_player_lock);
        }

        @Override
        public void setData(int position) {

            // The margin is reset to 0 for non-last rows because holders are recycled; otherwise a
            // holder that once showed the last row would keep the extra space.
            RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) ll_main.getLayoutParams();
            if (position == (list.size() - 1))
                parameters.bottomMargin = getLastItemBottomMargin();
            else
                parameters.bottomMargin = 0;

            ll_main.setLayoutParams(parameters);


            if (list == null)
                return;

            // Position is stored as the tag so onClick can report which row the image belongs to.
            rl_player_image.setTag(position);
            rl_player_image.setOnClickListener(this);

            PlayerModel playerModel = list.get(position);

            ((AppBaseActivity) getContext()).loadImage(
                    getContext(),
                    iv_player_image,
                    pb_image,
                    playerModel.getImage(),
                    R.drawable.no_image);

            tv_player_name.setText(playerModel.getName());

            // Html.fromHtml lets the hook's font tag color the team name.
            tv_team_type.setText(Html.fromHtml(getPlayerTypeName(playerModel.getTeam_id())));

            if (getPlayerTeamType(playerModel.getTeam_id()) == 1) {
                // Team 1 gets the white-team background and every other value the black one.
                tv_team_type.setBackground(context.getResources().getDrawable(R.drawable.bg_whiteteam_left2radius));
            } else {
                tv_team_type.setBackground(context.getResources().getDrawable(R.drawable.bg_blackteam_left2radius));
            }

            // Status priority: squad-update data first (announced, then substitute, then not
            // playing), then last-match played, otherwise both status views are hidden. Both
            // branches that show a status set text, color and dot, so a recycled row never keeps
            // stale values.
            if(playerModel.isInPlayingSquadUpdated()){
                updateViewVisibitity(view_now_playing, View.VISIBLE);
                updateViewVisibitity(tv_now_playing, View.VISIBLE);
                if(playerModel.isInPlayingSquad()){
                    tv_now_playing.setText("Announced");
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_green_oval));

                }
                else if(playerModel.isInSubstituteSquad()){
                    // Substitutes show their own display name from the model rather than a fixed
                    // label.
                    tv_now_playing.setText(playerModel.getSubstitute_display_name());
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorSubstitute));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_substitude_oval));
                }
                else{
                    tv_now_playing.setText("Not Playing");
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.tem_list_icon_red));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_red_oval));

                }
            }

            else if (playerModel.isLastMatchPlayed()) {
                updateViewVisibitity(tv_now_playing, View.VISIBLE);
                updateViewVisibitity(view_now_playing, View.VISIBLE);
                tv_now_playing.setText("Played last match");
                tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorLastMatchPlayed));
                view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_lastmatchplayed_oval));
            }  else {
                updateViewVisibitity(tv_now_playing, View.GONE);
                updateViewVisibitity(view_now_playing, View.GONE);
            }

            // Short role name must be non-null, since equals is called on it directly.
            String roleTypeShortName=playerModel.getPositionSortNameSoccer();
            if(roleTypeShortName.equals("MID")){
                iv_player_type.setImageResource(R.drawable.duo_soccer_mid);
            }
            else if(roleTypeShortName.equals("ST")){
                iv_player_type.setImageResource(R.drawable.duo_soccer_st);
            }
            else if(roleTypeShortName.equals("GK")){
                iv_player_type.setImageResource(R.drawable.duo_soccer_gk);
            }
            else if(roleTypeShortName.equals("DEF")){
                iv_player_type.setImageResource(R.drawable.duo_soccer_def);
            }else {
                // Resource 0 clears the icon for any unrecognized role, so a recycled row does not
                // keep an earlier player's role image.
                iv_player_type.setImageResource(0);
            }

            if (!playerModel.isIs_player_locked())
            {
                // INVISIBLE rather than GONE keeps the lock icon's space, so the row layout stays
                // the same for locked and unlocked players.
                updateViewVisibitity(iv_player_lock, View.INVISIBLE);
                ll_layout.setBackgroundResource(R.drawable.bg_select_player2);
            }
            else {
                updateViewVisibitity(iv_player_lock, View.VISIBLE);
                ll_layout.setBackgroundResource(R.drawable.bg_select_player);

            }

        }

        @Override
        public void onClick(View v) {
            // The tag set in setData is unboxed to the row position; the clicked view itself is
            // passed on so the listener can tell the image container apart.
            performItemClick((int) v.getTag(), v);
        }
    }
}
