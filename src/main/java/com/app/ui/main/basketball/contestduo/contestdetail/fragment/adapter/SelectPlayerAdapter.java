/*
 * Binds a list of PlayerModel rows for the duo player picker, each using the
 * item_select_player_adapter layout. The team label, team type and last-row margin come from hooks
 * that return empty or zero values unless the owner overrides them. setData fills the name, image,
 * team badge, lineup status, position icon and lock state from the model. Taps on the player image
 * are passed on with the row position through performItemClick, so the item click listener can
 * tell them apart by view id.
 */
package com.app.ui.main.basketball.contestduo.contestdetail.fragment.adapter;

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
    /**
     * Holds the reference it was given; a null list is shown as empty by getDataCount.
     */
    List<PlayerModel> list;
    /**
     * Used to load the colors and drawables that setData applies.
     */
    private Context context;

    public SelectPlayerAdapter(Context context, List<PlayerModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_select_player_adapter));
    }


    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    public PlayerModel getItem(int position) {
        // Out-of-range positions give null instead of throwing; for example, with 5 players,
        // position 5 or -1 returns null, and the fragment's click handler ignores a null.
        if (position >= 0 && getDataCount() > position) {
            return list.get(position);
        }

        return null;
    }

    /**
     * Extra space in pixels below the last row only; the default 0 adds none.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * HTML passed through Html.fromHtml into the team badge; the default empty string leaves it
     * blank.
     */
    public String getPlayerTypeName(long teamId) {
        return "";
    }

    /**
     * 1 selects the first team's badge background; any other value, including this default 0,
     * selects the other one.
     */
    public int getPlayerTeamType(long teamId) {
        return 0;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private LinearLayout ll_main;
        private LinearLayout ll_layout;
        private RelativeLayout rl_player_image;

        private ImageView iv_player_image;
        private ProgressBar pb_image;

        private TextView tv_player_name;
        private TextView tv_team_type;
        private View view_now_playing;
        private TextView tv_now_playing;
        private ImageView iv_player_type;
        private ImageView iv_player_lock;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_main = itemView.findViewById(R.id.ll_main);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            rl_player_image = itemView.findViewById(R.id.rl_player_image);
            iv_player_image = itemView.findViewById(R.id.iv_player_image);
            pb_image = itemView.findViewById(R.id.pb_image);

            tv_player_name = itemView.findViewById(R.id.tv_player_name);
            tv_team_type = itemView.findViewById(R.id.tv_team_type);
            view_now_playing = itemView.findViewById(R.id.view_now_playing);

            view_now_playing = itemView.findViewById(R.id.view_now_playing);
            tv_now_playing = itemView.findViewById(R.id.tv_now_playing);
            iv_player_type = itemView.findViewById(R.id.iv_player_type);
            iv_player_lock = itemView.findViewById(R.id.iv_player_lock);
        }

        @Override
        public void setData(int position) {

            // Needs ll_main's parent in the item layout to be a RelativeLayout, or this cast
            // throws. With 10 players only position 9 gets the extra margin. Other rows are reset
            // to 0 because a holder that once showed the last row can be reused for any row.
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) ll_main.getLayoutParams();
            if (position == list.size() - 1) {
                layoutparams.bottomMargin = getLastItemBottomMargin();
            } else {
                layoutparams.bottomMargin = 0;
            }

            ll_main.setLayoutParams(layoutparams);

            if (list == null)
                return;

            // The position is stored as a tag so onClick can report which row's image was tapped.
            rl_player_image.setTag(position);
            rl_player_image.setOnClickListener(this);

            PlayerModel playerModel = list.get(position);

            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_player_image, pb_image, playerModel.getImage(), R.drawable.no_image);
            tv_player_name.setText(playerModel.getName());
            tv_team_type.setText(Html.fromHtml(getPlayerTypeName(playerModel.getTeam_id())));

            // Team type 1 gets the white-team background; 2, 0 or any other value gets the
            // black-team one.
            if (getPlayerTeamType(playerModel.getTeam_id()) == 1) {
                tv_team_type.setBackground(context.getResources().getDrawable(R.drawable.bg_whiteteam_left2radius));
            } else {
                tv_team_type.setBackground(context.getResources().getDrawable(R.drawable.bg_blackteam_left2radius));
            }


            // Once the lineup is published, the status shows one of three outcomes: announced,
            // substitute or not playing. Before that, it falls back to whether the player played
            // the last match.
            if (playerModel.isInPlayingSquadUpdated()) {
                updateViewVisibitity(view_now_playing, View.VISIBLE);
                updateViewVisibitity(tv_now_playing, View.VISIBLE);

                if (playerModel.isInPlayingSquad()) {
                    tv_now_playing.setText("Announced");
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_green_oval));
                } else if (playerModel.isInSubstituteSquad()) {
                    // For substitutes the label text comes from the model rather than a fixed
                    // string.
                    tv_now_playing.setText(playerModel.getSubstitute_display_name());
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorSubstitute));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_substitude_oval));
                } else {
                    tv_now_playing.setText("Not Playing");
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.tem_list_icon_red));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_red_oval));
                }
            } else {
                if (playerModel.isLastMatchPlayed()) {
                    updateViewVisibitity(tv_now_playing, View.VISIBLE);
                    updateViewVisibitity(view_now_playing, View.VISIBLE);

                    String text = "Played last match";
                    tv_now_playing.setText(text);
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorLastMatchPlayed));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_lastmatchplayed_oval));
                } else {
                    // With no lineup and no last-match record, both status views are removed from
                    // the layout.
                    updateViewVisibitity(tv_now_playing, View.GONE);
                    updateViewVisibitity(view_now_playing, View.GONE);
                }
            }

            // Maps the position code to its icon. An unrecognised code sets resource 0, which
            // clears the image so a recycled row keeps no stale icon.
            String playerType = playerModel.getPositionSortNameBasketball();
            if (playerType.equals("C")) {
                iv_player_type.setImageResource(R.drawable.duo_basketball_cf);
            } else if (playerType.equals("SG")) {
                iv_player_type.setImageResource(R.drawable.duo_basketball_sg);
            } else if (playerType.equals("SF")) {
                iv_player_type.setImageResource(R.drawable.duo_basketball_sf);
            } else if (playerType.equals("PF")) {
                iv_player_type.setImageResource(R.drawable.duo_basketball_pf);
            } else if (playerType.equals("PG")) {
                iv_player_type.setImageResource(R.drawable.duo_basketball_pg);
            } else {
                iv_player_type.setImageResource(0);
            }

            if (playerModel.isIs_player_locked()) {
                updateViewVisibitity(iv_player_lock, View.VISIBLE);
                ll_layout.setBackgroundResource(R.drawable.bg_select_player);
            } else {
                // INVISIBLE rather than GONE keeps the lock icon's space, so unlocked rows line up
                // with locked ones.
                updateViewVisibitity(iv_player_lock, View.INVISIBLE);
                ll_layout.setBackgroundResource(R.drawable.bg_select_player2);
            }

        }

        @Override
        public void onClick(View v) {
            // Tag set in setData; passing the tapped view along lets the listener check its id.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
