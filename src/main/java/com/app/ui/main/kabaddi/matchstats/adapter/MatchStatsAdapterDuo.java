/*
 * Fills a recycler list with kabaddi player stats rows, each showing a photo, name, team name,
 * short position name, selected-by text and points. The adapter reports its row count from the
 * held list and builds one ViewHolder per row, whose setData binds the entry at a position.
 * Subclasses supply the match and the last row's bottom margin through the two hook methods. The
 * context must be an AppBaseActivity, because setData casts it to load player images.
 */
package com.app.ui.main.kabaddi.matchstats.adapter;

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

    Context context;
    /**
     * Held by reference, so the row count follows any later change to this list.
     */
    List<PlayerStatsModel> list;

    public MatchStatsAdapterDuo(Context context, List<PlayerStatsModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_match_stats_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list yields zero rows instead of failing.
        return (list == null) ? 0 : list.size();
    }

    // Meant to be overridden; the last row's separator gets this bottom margin.
    public int getLastItemBottomMargin() {
        return 0;
    }

    // Meant to be overridden; without a match every row is shown empty.
    public MatchModel getMatchModel() {
        return null;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        LinearLayout   ll_data_lay;
        ImageView      iv_player;
        ProgressBar    pb_image;
        TextView       tv_player_name;
        TextView       tv_player_country;
        TextView       tv_player_type;
        ImageView      iv_your_player;
        ImageView      iv_top_player;
        TextView       tv_selected_by;
        TextView       tv_points;
        View           view_seprator;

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
            view_seprator = view.findViewById(R.id.view_seprator);

            // These three start hidden, and setData never sets any of them to VISIBLE; pb_image is
            // only handed on to loadImage.
            updateViewVisibitity(pb_image, View.GONE);
            updateViewVisibitity(iv_your_player, View.GONE);
            updateViewVisibitity(tv_selected_by, View.GONE);
        }

        @Override
        public void setData(int position) {

            // The cast needs the separator's parent to be a RelativeLayout. Both branches set the
            // margin because holders are recycled: with 10 rows, position 9 gets
            // getLastItemBottomMargin() and positions 0 to 8 are set back to 0.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_seprator.getLayoutParams();
            if (position == list.size() - 1) {
                params.bottomMargin = getLastItemBottomMargin();
            } else {
                params.bottomMargin = 0;
            }
            view_seprator.setLayoutParams(params);

            // The list may hold null entries; these are handled by the empty branch below.
            PlayerStatsModel model = list.get(position);

            // Every field is cleared so a recycled holder does not keep the previous player's
            // image, text or badges.
            if (model == null || getMatchModel() == null) {
                iv_player.setImageResource(R.drawable.no_image);
                updateViewVisibitity(pb_image, View.GONE);
                updateViewVisibitity(iv_your_player, View.INVISIBLE);
                updateViewVisibitity(iv_top_player, View.INVISIBLE);
                tv_player_name.setText("");
                tv_selected_by.setText("");
                tv_points.setText("");
                tv_player_country.setText("");
                tv_player_type.setText("");
                return;
            }

            ((AppBaseActivity) context).loadImage(context
                    , iv_player
                    , pb_image
                    , model.getImage()
                    , R.drawable.no_image
            );

            tv_player_name.setText(model.getName());
            tv_selected_by.setText(model.getSelectedByText());
            tv_points.setText(model.getPointsText());
            tv_player_country.setText(model.getTeamName());
            tv_player_type.setText(model.getPositionShortName());

            // The user's own players get full opacity and the activated state, while others are
            // dimmed to half opacity.
            if (model.isMyPlayer()) {
                iv_your_player.setAlpha(1.0f);
                iv_your_player.setActivated(true);
            } else {
                iv_your_player.setAlpha(0.5f);
                iv_your_player.setActivated(false);
            }

            // The top-player badge shows only for dream team players in a past match; every other
            // case hides it while keeping its space in the layout.
            if (getMatchModel().isPastMatch()) {
                if (model.isDreamTeamPlayer()){
                    updateViewVisibitity(iv_top_player, View.VISIBLE);
                }else {
                    updateViewVisibitity(iv_top_player, View.INVISIBLE);
                }
            } else {
                updateViewVisibitity(iv_top_player, View.INVISIBLE);
            }
        }
    }
}
