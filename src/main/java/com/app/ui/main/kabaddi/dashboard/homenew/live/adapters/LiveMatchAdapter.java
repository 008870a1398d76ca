/*
 * Fills recycled list rows with live matches through the base adapter's hooks: getViewHolder
 * inflates the row layout, getDataCount sizes the list, and each holder's setData binds the match
 * at its position. The adapter keeps the caller's context and match list, and the context is cast
 * to AppBaseActivity so that it can load team images. Every bind forces the row into its live
 * layout by hiding the timer, toss, lineup and disable layer. The duo contest block is wired to
 * the holder's click handler, which reports the row position through performItemClick.
 */
package com.app.ui.main.kabaddi.dashboard.homenew.live.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.GameTypeModel;
import com.app.model.MatchModel;
import com.app.model.SeriesModel;
import com.app.model.TeamModel;

import java.util.List;

public class LiveMatchAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * Same list object the caller passed in. A null list gives zero rows in getDataCount, and
     * setData reads from it directly.
     */
    List<MatchModel> upcomingMatches;

    public LiveMatchAdapter(Context context, List<MatchModel> upcomingMatches) {
        this.context = context;
        this.upcomingMatches = upcomingMatches;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so no holder is bound and setData never reads from a null
        // list.
        return upcomingMatches == null ? 0 : upcomingMatches.size();
    }

    public int getViewHeight() {
        // Returns a fixed 0 no matter what the data holds.
        return 0;
    }

    /**
     * Looks up each row view once in the constructor, so binding a row does not search the view
     * tree again.
     */
    private class ViewHolder extends BaseViewHolder {
        View view_disable_layer;
        LinearLayout ll_view, ll_timer_lay, ll_live_lay, ll_total_team, ll_total_contest, ll_win, ll_bottom_layout,ll_match_toss,
                ll_mega_contest,ll_duo_contest;

        TextView tv_match_name, tv_match_name_sec, liveStatus, tv_team1_name, tv_team2_name, tv_timer_time, tv_match_squad,
                tv_total_team, tv_total_contest, tv_win, team_a, team_b;

        ImageView iv_team1, iv_lineup;
        ProgressBar pb_image1;

        ImageView iv_team2;
        ProgressBar pb_image2;

        public ViewHolder(View inflate ) {

            super(inflate);

            //disable layer
            view_disable_layer = inflate.findViewById(R.id.view_disable_layer);

            ll_view = inflate.findViewById(R.id.ll_view);
            tv_match_name = inflate.findViewById(R.id.tv_match_name);
            tv_match_name_sec = inflate.findViewById(R.id.tv_match_name_sec);

            iv_team1 = inflate.findViewById(R.id.iv_team1);
            tv_team1_name = inflate.findViewById(R.id.tv_team1_name);
            pb_image1 = inflate.findViewById(R.id.pb_image1);

            ll_timer_lay = inflate.findViewById(R.id.ll_timer_lay);
            ll_live_lay = inflate.findViewById(R.id.ll_live_lay);

            tv_timer_time = inflate.findViewById(R.id.tv_timer_time);

            //live
            liveStatus = inflate.findViewById(R.id.liveStatus);

            iv_team2 = inflate.findViewById(R.id.iv_team2);
            tv_team2_name = inflate.findViewById(R.id.tv_team2_name);
            pb_image2 = inflate.findViewById(R.id.pb_image2);

            tv_match_squad = inflate.findViewById(R.id.tv_match_squad);
            team_a = inflate.findViewById(R.id.team_a);
            team_b = inflate.findViewById(R.id.team_b);

            ll_bottom_layout = inflate.findViewById(R.id.ll_bottom_layout);
            ll_total_team = inflate.findViewById(R.id.ll_total_team);
            tv_total_team = inflate.findViewById(R.id.tv_total_team);

            ll_total_contest = inflate.findViewById(R.id.ll_total_contest);
            tv_total_contest = inflate.findViewById(R.id.tv_total_contest);

            ll_win = inflate.findViewById(R.id.ll_win);
            tv_win = inflate.findViewById(R.id.tv_win);

            ll_match_toss = inflate.findViewById(R.id.ll_match_toss);
            ll_mega_contest = inflate.findViewById(R.id.ll_mega_contest);
            ll_duo_contest = inflate.findViewById(R.id.ll_duo_contest);

            iv_lineup = inflate.findViewById(R.id.iv_lineup);
        }

        @Override
        public void setData(int position) {
            // Tags the duo block with the current position so onClick can tell which row was
            // tapped. Holders are reused, so the tag is rewritten on every bind.
            ll_duo_contest.setTag(position);
            // These visibilities are reset before the model is read because a recycled holder may
            // still carry the state of the row it showed before.
            updateViewVisibitity(ll_mega_contest, View.GONE);
            updateViewVisibitity(ll_timer_lay, View.GONE);
            updateViewVisibitity(ll_live_lay, View.VISIBLE);
            updateViewVisibitity(ll_match_toss, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(iv_lineup,View.GONE);

            MatchModel model = upcomingMatches.get(position);

            // On a null model only the visibility resets above are applied, and the texts and
            // images from the holder's earlier row stay in place.
            if (model == null) {
                return;
            }

            // A zero duo count hides the block and drops its listener, so a recycled row cannot
            // fire a click for a hidden block. Any other count shows the block and routes its
            // clicks to this holder.
            if(model.getContest_count_duo() == 0)
            {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);

            }else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }

            // These labels use getName() with no argument, while the team name views below use
            // getName(1).
            team_a.setText(model.getTeam1() != null ? model.getTeam1().getName() : "");
            team_b.setText(model.getTeam2() != null ? model.getTeam2().getName() : "");

            tv_match_squad.setText("");

            SeriesModel seriesModel = model.getSeries();
            if (seriesModel != null)
                tv_match_name.setText(seriesModel.getName());
            else
                tv_match_name.setText("");

            GameTypeModel gameTypeModel = model.getGametype();
            if (gameTypeModel != null)
                tv_match_name_sec.setText(gameTypeModel.getName());
            else
                tv_match_name_sec.setText("");

            liveStatus.setText(model.getRemainTimeText());

            // team item
            TeamModel team1 = model.getTeam1();
            if (team1 != null) {
                tv_team1_name.setText(team1.getName(1));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // With no team, the progress bar is hidden, the launcher icon is used as a
                // placeholder and the name is cleared, so the previous row's team does not show.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
            }

            TeamModel team2 = model.getTeam2();
            if (team2 != null) {
                tv_team2_name.setText(team2.getName(1));
                ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, team2.getImage(), R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
            }


            // Counts are shown only when positive. For example, a total_team of 0 hides the whole
            // team block rather than showing "0".
            if (model.getTotal_team() > 0) {
                tv_total_team.setText(String.valueOf(model.getTotal_team()));
                updateViewVisibitity(ll_total_team, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_total_team, View.GONE);
            }

            if (model.getContest_count() > 0) {
                tv_total_contest.setText(String.valueOf(model.getContest_count()));
                updateViewVisibitity(ll_total_contest, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_total_contest, View.GONE);
            }

            // INVISIBLE keeps the win block's space in the layout while hiding it.
            updateViewVisibitity(ll_win, View.INVISIBLE);

            // This must run after the three visibility updates above. With 0 teams, 0 contests and
            // 0 duo contests, the bottom bar is hidden; if any one is positive, it is shown.
            if (ll_total_team.getVisibility() == View.GONE && ll_total_contest.getVisibility() == View.GONE && ll_duo_contest.getVisibility() == View.GONE)
                updateViewVisibitity(ll_bottom_layout, View.GONE);

            else updateViewVisibitity(ll_bottom_layout, View.VISIBLE);

        }

        @Override
        public void onClick(View v) {
            // The tag is the Integer position set in setData, so the cast recovers the row index
            // passed to the item click.
            performItemClick((int) v.getTag(), v);
        }
    }
}
