/*
 * Binds a list of player stats to rows of a recycler list. The base adapter calls getViewHolder to
 * create rows, getDataCount for the row count and setData for each position. Each row shows the
 * player's image, name, team, position, selection share and points, plus a marker for the user's
 * own player and, for past matches, a top-player marker. As written, getMatchModel returns null
 * and getLastItemBottomMargin returns 0, so setData blanks every row unless a subclass overrides
 * getMatchModel.
 */
package com.app.ui.main.cricket.matchstats.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MatchModel;
import com.app.model.PlayerStatsModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class MatchStatsAdapterDuo extends AppBaseRecycleAdapter {

    /**
     * Must be an AppBaseActivity, because setData casts it to load player images.
     */
    Context context;
    /**
     * Held by reference, so the adapter reads whatever the list contains at bind time; a null list
     * is treated as empty.
     */
    List<PlayerStatsModel> list;

    public MatchStatsAdapterDuo(Context context, List<PlayerStatsModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(this.inflateLayout(R.layout.item_match_stats_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows, so setData is never called with it.
        if (this.list == null) return 0;
        return this.list.size();
    }

    /**
     * Queried once or twice per bound row; a null result sends the row down the blank branch of
     * setData.
     */
    public MatchModel getMatchModel() {
        return null;
    }

    /**
     * Applied only to the last row's separator; 0 adds no extra space after the list.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        LinearLayout ll_data_lay;
        ImageView iv_player;
        ProgressBar pb_image;
        TextView tv_player_name, tv_player_country, tv_player_type;

        ImageView iv_your_player;
        ImageView iv_top_player;

        TextView tv_selected_by, tv_points;
        View view_seprator;

        public ViewHolder(View view) {
            super(view);

            ll_data_lay = (LinearLayout) view.findViewById(R.id.ll_data_lay);
            iv_player = (ImageView) view.findViewById(R.id.iv_player);
            pb_image = (ProgressBar) view.findViewById(R.id.pb_image);

            tv_player_name = (TextView) view.findViewById(R.id.tv_player_name);
            tv_player_country = (TextView) view.findViewById(R.id.tv_player_country);
            tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);

            iv_your_player = (ImageView) view.findViewById(R.id.iv_your_player);
            iv_top_player = (ImageView) view.findViewById(R.id.iv_top_player);

            tv_selected_by = (TextView) view.findViewById(R.id.tv_selected_by);
            tv_points = (TextView) view.findViewById(R.id.tv_points);
            view_seprator = (View) view.findViewById(R.id.view_seprator);

            // setData never makes tv_selected_by visible and, for data rows, only changes
            // iv_your_player's alpha and activated state, so both stay hidden from here on.
            updateViewVisibitity(pb_image, View.GONE);
            updateViewVisibitity(iv_your_player, View.GONE);
            updateViewVisibitity(tv_selected_by, View.GONE);
        }

        @Override
        public void setData(int i) {
            // The margin is set on every bind because recycled holders keep earlier params; with 5
            // items, position 4 gets the last-item margin and positions 0 to 3 get 0.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_seprator.getLayoutParams();
            if (i == list.size() - 1) {
                layoutParams.bottomMargin = getLastItemBottomMargin();
            } else {
                layoutParams.bottomMargin = 0;
            }
            view_seprator.setLayoutParams(layoutParams);

            PlayerStatsModel item = list.get(i);
            // Clearing every field here keeps a recycled row from showing the previous player's
            // data.
            if (item == null || getMatchModel() == null) {
                iv_player.setImageResource(R.drawable.no_image);
                updateViewVisibitity(pb_image, View.GONE);

                updateViewVisibitity(iv_your_player, View.INVISIBLE);
                updateViewVisibitity(iv_top_player, View.INVISIBLE);

                tv_player_name.setText("");
                tv_selected_by.setText("");
                tv_points.setText("");
                tv_player_country.setText("");
                tv_player_type.setText("");
            } else {
                ((AppBaseActivity) context).loadImage(context, iv_player, pb_image, item.getImage(), R.drawable.no_image);
                tv_player_name.setText(item.getName());
                tv_selected_by.setText(item.getSelectedByText());
                tv_points.setText(item.getPointsText());
                tv_player_country.setText(item.getTeamName());
                tv_player_type.setText(item.getPositionShortName());

                // The user's own players get full opacity and the activated state; other players
                // are faded to half opacity.
                if (item.isMyPlayer()) {
                    iv_your_player.setAlpha(1);
                    iv_your_player.setActivated(true);
                } else {
                    iv_your_player.setAlpha(.5f);
                    iv_your_player.setActivated(false);
                }

                // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned
                // whether or not it shows.
                if (getMatchModel().isPastMatch()) {
                    //past match
                    if(item.isDreamTeamPlayer()) {
                        //mark as dream team player
                        updateViewVisibitity(iv_top_player, View.VISIBLE);
                    } else {
                        updateViewVisibitity(iv_top_player, View.INVISIBLE);
                    }
                } else {
                    //upcoming or live match
                    updateViewVisibitity(iv_top_player, View.INVISIBLE);
                }

            }
        }
    }

}
