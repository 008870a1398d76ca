/*
 * Binds a list of matches into rows of the upcoming-tournament card layout, switched to show the
 * live-status area instead of a countdown timer. Each row's ViewHolder looks up its child views
 * once. On every bind, setData first resets the sections that a recycled row may have changed,
 * then fills team names, logos, series and game-type titles and counts from the MatchModel at that
 * position. The duo-contest section is clickable only when the match has duo contests, and its
 * click reports the row position through performItemClick. The context must be an AppBaseActivity,
 * because logo loading casts it to one.
 */
package com.app.ui.main.soccer.dashboard.mymatches.live.adapters;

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
import com.base.BaseRecycleAdapter;

import java.util.List;

public class MyLiveAdapter extends AppBaseRecycleAdapter {
    /**
     * Cast to AppBaseActivity in setData for image loading, so passing any other Context fails
     * with a ClassCastException on the first bind.
     */
    Context context;
    /**
     * Keeps the caller's list reference rather than a copy, so rows reflect changes the caller
     * makes to it once the adapter is notified.
     */
    List<MatchModel> list;

    public MyLiveAdapter(Context context, List<MatchModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list is treated as empty, so no rows are bound and setData never indexes into it.
        return list == null ? 0 : list.size();
    }

    public int getViewHeight() {
        return 0;
    }

    private class ViewHolder extends BaseViewHolder {

        View view_disable_layer;
        LinearLayout ll_view;
        ImageView iv_team1;
        ProgressBar pb_image1;
        TextView tv_match_name;
        TextView tv_match_name_sec;
        TextView tv_team1_name;
        TextView tv_team2_name;
        LinearLayout ll_timer_lay;
        LinearLayout ll_live_lay;
        TextView tv_timer_time;
        TextView liveStatus;
        ImageView iv_team2;
        ProgressBar pb_image2;
        LinearLayout ll_bottom_layout;
        TextView tv_match_squad;
        TextView team_a;
        TextView team_b;
        LinearLayout ll_total_team;
        TextView tv_total_team;
        LinearLayout ll_total_contest;
        TextView tv_total_contest;
        LinearLayout ll_win;
        TextView tv_win;
        LinearLayout ll_match_toss;
        LinearLayout ll_mega_contest;
        LinearLayout ll_duo_contest;
        ImageView iv_lineup;

        /**
         * Resolves every child view once per holder, so each later bind only sets values instead
         * of searching the view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            view_disable_layer = itemView.findViewById(R.id.view_disable_layer);
            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);
            iv_team1 = (ImageView) itemView.findViewById(R.id.iv_team1);
            pb_image1 = (ProgressBar) itemView.findViewById(R.id.pb_image1);
            tv_match_name = (TextView) itemView.findViewById(R.id.tv_match_name);
            tv_match_name_sec = (TextView) itemView.findViewById(R.id.tv_match_name_sec);
            tv_team1_name = (TextView) itemView.findViewById(R.id.tv_team1_name);
            tv_team2_name = (TextView) itemView.findViewById(R.id.tv_team2_name);
            ll_timer_lay = (LinearLayout) itemView.findViewById(R.id.ll_timer_lay);
            ll_live_lay = (LinearLayout) itemView.findViewById(R.id.ll_live_lay);
            tv_timer_time = (TextView) itemView.findViewById(R.id.tv_timer_time);
            liveStatus = (TextView) itemView.findViewById(R.id.liveStatus);
            iv_team2 = (ImageView) itemView.findViewById(R.id.iv_team2);
            pb_image2 = (ProgressBar) itemView.findViewById(R.id.pb_image2);
            ll_bottom_layout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_layout);
            tv_match_squad = (TextView) itemView.findViewById(R.id.tv_match_squad);
            team_a = (TextView) itemView.findViewById(R.id.team_a);
            team_b = (TextView) itemView.findViewById(R.id.team_b);
            ll_bottom_layout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_layout);
            ll_total_team = (LinearLayout) itemView.findViewById(R.id.ll_total_team);
            tv_total_team = (TextView) itemView.findViewById(R.id.tv_total_team);
            ll_total_contest = (LinearLayout) itemView.findViewById(R.id.ll_total_contest);
            tv_total_contest = (TextView) itemView.findViewById(R.id.tv_total_contest);
            ll_win = (LinearLayout) itemView.findViewById(R.id.ll_win);
            tv_win = (TextView) itemView.findViewById(R.id.tv_win);
            ll_match_toss = (LinearLayout) itemView.findViewById(R.id.ll_match_toss);
            ll_mega_contest = (LinearLayout) itemView.findViewById(R.id.ll_mega_contest);
            ll_duo_contest = (LinearLayout) itemView.findViewById(R.id.ll_duo_contest);
            iv_lineup = (ImageView) itemView.findViewById(R.id.iv_lineup);
        }

        @Override
        public void setData(int position) {
            // The row position travels on the view's tag for onClick to read. It is rewritten on
            // every bind because holders are reused for other positions.
            ll_duo_contest.setTag(position);
            // These resets run before the null check, so even a null entry shows the live area
            // with the timer, toss, mega, lineup and disable-layer sections hidden.
            updateViewVisibitity(ll_mega_contest, View.GONE);
            updateViewVisibitity(ll_timer_lay, View.GONE);
            updateViewVisibitity(ll_match_toss, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(iv_lineup, View.GONE);
            updateViewVisibitity(ll_live_lay, View.VISIBLE);
            MatchModel matchModel = list.get(position);
            // For a null entry the remaining views keep whatever an earlier bind left in them.
            if (matchModel == null)
                return;
            // With a duo count of 0 the section is hidden and its listener cleared, so a recycled
            // row cannot still report clicks from a previous match.
            if (matchModel.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }
            // These labels use getName() while tv_team1_name and tv_team2_name use getName(1). A
            // missing team gives an empty label.
            team_a.setText(matchModel.getTeam1() != null ? matchModel.getTeam1().getName() : "");
            team_b.setText(matchModel.getTeam2() != null ? matchModel.getTeam2().getName() : "");
            tv_match_squad.setText("");
            SeriesModel series = matchModel.getSeries();
            if (series != null) {
                tv_match_name.setText(series.getName());
            } else
                tv_match_name.setText("");
            GameTypeModel gametype = matchModel.getGametype();
            if (gametype != null) {
                tv_match_name_sec.setText(gametype.getName());
            } else
                tv_match_name_sec.setText("");
            // The live-status label shows the model's remaining-time text rather than the timer
            // layout, which stays hidden.
            liveStatus.setText(matchModel.getRemainTimeText());
            TeamModel team1 = matchModel.getTeam1();
            if (team1 != null) {
                tv_team1_name.setText(team1.getName(1));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // With no team there is no image request, so the progress spinner is hidden and
                // the launcher icon is set directly as the placeholder.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
            }
            TeamModel team2 = matchModel.getTeam2();
            if (team2 != null) {
                tv_team2_name.setText(team2.getName(1));
                ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, team2.getImage(), R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
            }
            // Counts appear only when positive. For example, a total_team of 3 shows "3", while 0
            // hides the whole block; contest_count below follows the same rule.
            if (matchModel.getTotal_team() > 0) {
                tv_total_team.setText(String.valueOf(matchModel.getTotal_team()));
                updateViewVisibitity(ll_total_team, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_total_team, View.GONE);
            }
            if (matchModel.getContest_count() > 0) {
                tv_total_contest.setText(String.valueOf(matchModel.getContest_count()));
                updateViewVisibitity(ll_total_contest, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_total_contest, View.GONE);
            }
            // INVISIBLE rather than GONE keeps the win block's space, so the row layout does not
            // shift.
            updateViewVisibitity(ll_win, View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            // Reads the position stored in setData. Only ll_duo_contest gets this listener, so v
            // is always that section.
            Integer pos = (Integer) v.getTag();
            performItemClick(pos, v);
        }

    }

}
