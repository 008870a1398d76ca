/*
 * Binds a list of PlayerModel objects to rows that show each player's image, name, team badge,
 * squad status, role icon and lock state. The team label, team type and last-row bottom margin
 * come from overridable hooks that return empty text or zero until a subclass overrides them. Each
 * row stores its position in the image area's tag. A tap there is passed to performItemClick
 * together with the tapped view, so a listener can tell an image tap from a row tap.
 */
package com.app.ui.main.kabaddi.contestduo.contestdetail.fragment.adapter;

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
    List<PlayerModel> list;


    public SelectPlayerAdapter(Context context, List<PlayerModel> list) {
        this.context = context;
        // Keeps the caller's list reference; a null list counts as zero rows.
        this.list = list;

    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_select_player_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns null for any position outside the range, for example position 5 in a five-item list,
     * so click handlers can guard against it.
     */
    public PlayerModel getItem(int position) {

        if (position < 0 || getDataCount() <= position) {
            return null;
        }
        return list.get(position);
    }


    /**
     * Returns HTML text that setData parses with Html.fromHtml, so font tags in it take effect.
     */
    public String getPlayerTypeName(long teamId) {
        return "";
    }

    /**
     * A return value of 1 selects the white badge; any other value selects the black one.
     */
    public int getPlayerTeamType(long teamId) {
        return 0;
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private LinearLayout ll_main;

        private RelativeLayout rl_player_image;
        private ImageView iv_player_image;
        private ProgressBar pb_image;
        private LinearLayout ll_layout;

        private TextView tv_player_name, tv_team_type, tv_now_playing;
        private ImageView iv_player_type;
        private View view_now_playing;
        private ImageView iv_player_lock;


        public ViewHolder(View view) {
            super(view);
            ll_main = view.findViewById(R.id.ll_main);
            ll_layout = view.findViewById(R.id.ll_layout);
            rl_player_image = view.findViewById(R.id.rl_player_image);
            iv_player_image = view.findViewById(R.id.iv_player_image);
            pb_image = view.findViewById(R.id.pb_image);

            tv_player_name = view.findViewById(R.id.tv_player_name);
            tv_team_type = view.findViewById(R.id.tv_team_type);
            view_now_playing = view.findViewById(R.id.view_now_playing);
            view_now_playing = view.findViewById(R.id.view_now_playing);
            tv_now_playing = view.findViewById(R.id.tv_now_playing);
            iv_player_type = view.findViewById(R.id.iv_player_type);
            iv_player_lock = view.findViewById(R.id.iv_player_lock);

        }

        @Override
        public void setData(int pos) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_main.getLayoutParams();

            // Only the last row gets the extra bottom margin, and every other row is reset to 0
            // because recycled views may still carry the last-row margin.
            if (pos == list.size() - 1) {
                layoutParams.bottomMargin = getLastItemBottomMargin();
            } else {
                layoutParams.bottomMargin = 0;
            }
            ll_main.setLayoutParams(layoutParams);

            if (list == null) {
                return;
            }

            // The position tag lets onClick report which row's image was tapped.
            rl_player_image.setTag(pos);
            rl_player_image.setOnClickListener(this);

            PlayerModel playerModel = list.get(pos);

            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_player_image, pb_image, playerModel.getImage(), R.drawable.no_image);
            tv_player_name.setText(playerModel.getName());
            tv_team_type.setText(Html.fromHtml(getPlayerTypeName(playerModel.getTeam_id())));

            if (getPlayerTeamType(playerModel.getTeam_id()) == 1) {
                tv_team_type.setBackground(context.getResources().getDrawable(R.drawable.bg_whiteteam_left2radius));
            } else {
                tv_team_type.setBackground(context.getResources().getDrawable(R.drawable.bg_blackteam_left2radius));
            }


            // A squad update takes precedence and shows Announced, the substitute name, or Not
            // Playing. Failing that, a player who played the last match is labelled so, and
            // otherwise both status views are hidden.
            if (playerModel.isInPlayingSquadUpdated()) {

                updateViewVisibitity(view_now_playing, View.VISIBLE);
                updateViewVisibitity(tv_now_playing, View.VISIBLE);

                if (playerModel.isInPlayingSquad()) {
                    tv_now_playing.setText("Announced");
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorActivateGreen));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_green_oval));
                } else if (playerModel.isInSubstituteSquad()) {
                    String substituteName = playerModel.getSubstitute_display_name();
                    tv_now_playing.setText(substituteName);
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorSubstitute));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_substitude_oval));
                } else {
                    tv_now_playing.setText("Not Playing");
                    tv_now_playing.setTextColor(context.getResources().getColor(R.color.tem_list_icon_red));
                    view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_red_oval));
                }

            } else if (playerModel.isLastMatchPlayed()) {
                updateViewVisibitity(tv_now_playing, View.VISIBLE);
                updateViewVisibitity(view_now_playing, View.VISIBLE);
                tv_now_playing.setText("Played last match");
                tv_now_playing.setTextColor(context.getResources().getColor(R.color.colorLastMatchPlayed));
                view_now_playing.setBackground(context.getResources().getDrawable(R.drawable.bg_lastmatchplayed_oval));
            } else {
                updateViewVisibitity(tv_now_playing, View.GONE);
                updateViewVisibitity(view_now_playing, View.GONE);
            }



            // Known role codes map to an icon, and any other code clears the image with resource
            // 0.
            String position = playerModel.getPositionSortNameKabaddi();
            if (position.equals("RAI")) {
                iv_player_type.setImageResource(R.drawable.duo_kabaddi_rid);
            } else if (position.equals("ALL")) {
                iv_player_type.setImageResource(R.drawable.duo_kabaddi_all);
            } else if (position.equals("DEF")) {
                iv_player_type.setImageResource(R.drawable.duo_kabaddi_def);
            } else {
                iv_player_type.setImageResource(0);
            }

            // A locked row shows the lock icon and the bg_select_player background. An unlocked
            // row makes the icon INVISIBLE rather than GONE, so the layout keeps its space.
            if (playerModel.isIs_player_locked()) {
                updateViewVisibitity(iv_player_lock, View.VISIBLE);
                ll_layout.setBackgroundResource(R.drawable.bg_select_player);

            } else {
                updateViewVisibitity(iv_player_lock, View.INVISIBLE);
                ll_layout.setBackgroundResource(R.drawable.bg_select_player2);
            }

        }

        @Override
        public void onClick(View v) {
            // Reads the position stored in the tag and forwards it with the tapped view, which the
            // fragment compares against rl_player_image.
            performItemClick((int) v.getTag(), v);
        }
    }
}
