/*
 * Binds a list of completed matches to rows that reuse the upcoming-tournament item layout,
 * showing series, game type, both teams with their images, the result status and the team, contest
 * and winning counters. Each bind starts by resetting shared visibility, because rows are recycled
 * and would otherwise keep views from an earlier match. The Context must be an AppBaseActivity,
 * since binding casts it to load team images and to read the currency symbol. Clicks on the duo
 * contest panel go back to the base adapter through performItemClick, with the row position taken
 * from the view's tag.
 */
package com.app.ui.main.soccer.dashboard.mymatches.result.adapters;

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

public class MyResultAdapter extends AppBaseRecycleAdapter {

    /**
     * The adapter reads this list directly on every count and bind, so the row count follows
     * whatever the list holds at that moment.
     */
    List<MatchModel> list;
    /**
     * Cast to AppBaseActivity inside setData, so passing any other kind of Context fails with a
     * ClassCastException on the first bind that has a team or a winning amount.
     */
    Context context;

    public MyResultAdapter(Context context, List<MatchModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        // The upcoming layout is shared, and setData hides its timer, toss, mega contest and
        // lineup parts while showing the completed section.
        return new MyResultAdapter.ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows, so setData is never called and list.get is never
        // reached.
        return list == null ? 0 : list.size();
    }

    public int getViewHeight() {
        return 0;
    }

    /**
     * Looks up every child view once, when the holder is created, so setData only sets values and
     * visibility.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        LinearLayout ll_view;
        View view_disable_layer;
        ImageView iv_team1;
        ProgressBar pb_image1;
        TextView tv_match_name, tv_match_name_sec, tv_team1_name, tv_team2_name;
        LinearLayout ll_timer_lay, ll_completed_lay;
        TextView tv_timer_time;

        ImageView completedIv;
        TextView completeStatus;

        ImageView iv_team2;
        ProgressBar pb_image2;
        TextView tv_match_squad, team_a, team_b;

        LinearLayout ll_bottom_layout, ll_total_team;
        TextView tv_total_team;
        LinearLayout ll_total_contest;
        TextView tv_total_contest;
        LinearLayout ll_win;
        TextView tv_win;

        LinearLayout ll_match_toss, ll_mega_contest, ll_duo_contest;
        ImageView iv_lineup;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_view = itemView.findViewById(R.id.ll_view);
            view_disable_layer = itemView.findViewById(R.id.view_disable_layer);

            iv_team1 = itemView.findViewById(R.id.iv_team1);
            pb_image1 = itemView.findViewById(R.id.pb_image1);

            tv_match_name = itemView.findViewById(R.id.tv_match_name);
            tv_match_name_sec = itemView.findViewById(R.id.tv_match_name_sec);

            tv_team1_name = itemView.findViewById(R.id.tv_team1_name);
            tv_team2_name = itemView.findViewById(R.id.tv_team2_name);

            ll_timer_lay = itemView.findViewById(R.id.ll_timer_lay);
            ll_completed_lay = itemView.findViewById(R.id.ll_completed_lay);

            tv_timer_time = itemView.findViewById(R.id.tv_timer_time);

            completedIv = itemView.findViewById(R.id.completedIv);
            completeStatus = itemView.findViewById(R.id.completeStatus);

            iv_team2 = itemView.findViewById(R.id.iv_team2);
            pb_image2 = itemView.findViewById(R.id.pb_image2);

            tv_match_squad = itemView.findViewById(R.id.tv_match_squad);
            team_a = itemView.findViewById(R.id.team_a);
            team_b = itemView.findViewById(R.id.team_b);

            ll_bottom_layout = itemView.findViewById(R.id.ll_bottom_layout);

            ll_total_team = itemView.findViewById(R.id.ll_total_team);
            tv_total_team = itemView.findViewById(R.id.tv_total_team);

            ll_total_contest = itemView.findViewById(R.id.ll_total_contest);
            tv_total_contest = itemView.findViewById(R.id.tv_total_contest);

            ll_win = itemView.findViewById(R.id.ll_win);
            tv_win = itemView.findViewById(R.id.tv_win);

            ll_match_toss = itemView.findViewById(R.id.ll_match_toss);

            ll_mega_contest = itemView.findViewById(R.id.ll_mega_contest);
            ll_duo_contest = itemView.findViewById(R.id.ll_duo_contest);

            iv_lineup = itemView.findViewById(R.id.iv_lineup);
        }

        @Override
        public void setData(int position) {
            // The position is stored on the duo panel before anything else, so onClick can recover
            // which row was tapped.
            ll_duo_contest.setTag(position);
            // These resets run before the null-model return, so a null entry still leaves the row
            // in the completed state, though its text fields keep values from any earlier bind.
            updateViewVisibitity(ll_mega_contest, View.GONE);
            updateViewVisibitity(ll_timer_lay, View.GONE);
            updateViewVisibitity(ll_match_toss, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(iv_lineup, View.GONE);
            updateViewVisibitity(ll_completed_lay, View.VISIBLE);
            final MatchModel model = list.get(position);
            if (model == null) {
                return;
            }

            // The listener is cleared when there are no duo contests, so a recycled row that once
            // had them does not forward clicks for a match without any.
            if (model.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }

            // These two labels use getName() while tv_team1_name and tv_team2_name below use
            // getName(1), so the same team can show two different name forms.
            team_a.setText(model.getTeam1() != null ? model.getTeam1().getName() : "");
            team_b.setText(model.getTeam2() != null ? model.getTeam2().getName() : "");
            tv_match_squad.setText(model.getMatchDateText2());

            SeriesModel series = model.getSeries();
            if (series != null) {
                tv_match_name.setText(series.getName());
            } else {
                tv_match_name.setText("");
            }

            GameTypeModel gametype = model.getGametype();
            if (gametype != null) {
                tv_match_name_sec.setText(gametype.getName());
            } else {
                tv_match_name_sec.setText("");
            }

            completeStatus.setText(model.getRemainTimeText());

            // Abandoned matches get red status text with the close icon; every other match gets
            // green text with the fire icon.
            if (model.isAbondentMatch()) {
                completeStatus.setTextColor(context.getResources().getColor(R.color.color_red));
                completedIv.setImageResource(R.drawable.ic_close_match);
            } else {
                completeStatus.setTextColor(context.getResources().getColor(R.color.color_green));
                completedIv.setImageResource(R.drawable.ic_fire);
            }

            TeamModel team1 = model.getTeam1();
            // With a team present, loadImage drives the image and its progress bar; without one,
            // the progress bar is hidden but keeps its space and the launcher icon is shown
            // instead.
            if (team1 != null) {
                tv_team1_name.setText(team1.getName(1));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
            } else {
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
            // The counters use INVISIBLE rather than GONE, so a zero value, for example a
            // total_team of 0, empties the slot but keeps its space in the row.
            if (model.getTotal_team() > 0) {
                tv_total_team.setText(String.valueOf(model.getTotal_team()));
                updateViewVisibitity(ll_total_team, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_total_team, View.INVISIBLE);
            }

            if (model.getContest_count() > 0) {
                tv_total_contest.setText(String.valueOf(model.getContest_count()));
                updateViewVisibitity(ll_total_contest, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_total_contest, View.INVISIBLE);
            }

            if (model.getTotal_winning() > 0) {
                // The trimmed currency symbol is prefixed to the winning text, so a symbol of "$ "
                // with text "500" shows "$500".
                tv_win.setText(((AppBaseActivity) context).currency_symbol.trim() + model.getTotalWinningText());
                updateViewVisibitity(ll_win, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_win, View.INVISIBLE);
            }

        }

        @Override
        public void onClick(View view) {
            // The tag holds the Integer position set in setData, and that position is passed on
            // with the clicked view.
            performItemClick((Integer) view.getTag(), view);
        }
    }
}
