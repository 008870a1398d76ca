/*
 * Binds a list of live matches into rows of a recycler list built on AppBaseRecycleAdapter.
 * getViewHolder inflates the row layout, and each ViewHolder looks up its views once. setData then
 * resets the shared widgets to live-row defaults and fills them from the MatchModel at the given
 * position. The match list passed to the constructor is kept by reference and read on every bind
 * and count. The duo-contest block stores the row position as its view tag so that onClick can
 * pass it to performItemClick.
 */
package com.app.ui.main.cricket.dashboard.homenew.live.adapters;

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
     * Source rows for both getDataCount and setData; getDataCount treats a null list as empty.
     */
    List<MatchModel> upcomingMatches;

    public LiveMatchAdapter(Context context, List<MatchModel> upcomingMatches) {
        this.context = context;
        this.upcomingMatches = upcomingMatches;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        // Every row uses the upcoming-tournament layout; setData turns it into a live row by
        // hiding the timer and showing the live section.
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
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
        TextView tv_match_squad;
        TextView team_a;
        TextView team_b;
        LinearLayout ll_bottom_layout;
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

        public ViewHolder(View itemView) {
            super(itemView);

            view_disable_layer = itemView.findViewById(R.id.view_disable_layer);
            ll_view = itemView.findViewById(R.id.ll_view);
            iv_team1 = itemView.findViewById(R.id.iv_team1);
            pb_image1 = itemView.findViewById(R.id.pb_image1);
            tv_match_name = itemView.findViewById(R.id.tv_match_name);
            tv_match_name_sec = itemView.findViewById(R.id.tv_match_name_sec);
            tv_team1_name = itemView.findViewById(R.id.tv_team1_name);
            tv_team2_name = itemView.findViewById(R.id.tv_team2_name);
            ll_timer_lay = itemView.findViewById(R.id.ll_timer_lay);
            ll_live_lay = itemView.findViewById(R.id.ll_live_lay);
            tv_timer_time = itemView.findViewById(R.id.tv_timer_time);
            liveStatus = itemView.findViewById(R.id.liveStatus);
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
            // The tag is set on every bind so a click on a recycled block reports this row's
            // position rather than an older one.
            ll_duo_contest.setTag(position);

            // Holders are recycled, so these views are forced back to live-row defaults before any
            // match data is read; without this a row could keep a timer, toss or disable layer
            // from an earlier bind.
            updateViewVisibitity(ll_mega_contest, View.GONE);
            updateViewVisibitity(ll_timer_lay, View.GONE);
            updateViewVisibitity(ll_live_lay, View.VISIBLE);
            updateViewVisibitity(ll_match_toss, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(iv_lineup, View.GONE);

            // A null entry stops binding here, after the default visibilities but before any text
            // or image is set.
            MatchModel model = upcomingMatches.get(position);
            if (model == null)
                return;

            // The duo block is shown and clickable only for a nonzero duo count; clearing the
            // listener keeps a hidden, recycled block from reporting clicks.
            if (model.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }

            // The small team labels use getName(), while the main team name views further down use
            // getName(1); a missing team gives an empty label.
            team_a.setText(model.getTeam1() != null ? model.getTeam1().getName() : "");
            team_b.setText(model.getTeam2() != null ? model.getTeam2().getName() : "");

            tv_match_squad.setText("");
            SeriesModel series = model.getSeries();
            if (series != null)
                tv_match_name.setText(series.getName());
            else
                tv_match_name.setText("");

            GameTypeModel gametype = model.getGametype();
            if (gametype != null)
                tv_match_name_sec.setText(gametype.getName());
            else tv_match_name_sec.setText("");

            // The live status line shows the model's remaining-time text instead of a countdown,
            // since the timer layout is hidden above.
            liveStatus.setText(model.getRemainTimeText());

            TeamModel team1 = model.getTeam1();
            // With a team present the activity loads its image, with ic_launcher_round as the
            // fallback. Without one, the progress bar is hidden and the placeholder is set
            // directly so no earlier logo stays on the recycled row.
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


            // Counts are shown only when positive: a total_team of 0 hides the block, while 5
            // shows the text "5".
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

            // INVISIBLE hides the win block but keeps its space in the layout, unlike GONE.
            updateViewVisibitity(ll_win, View.INVISIBLE);

            // This check reads the visibilities set just above, so it must stay after them. The
            // bottom bar is hidden only when all three blocks are GONE. For example, team count 0,
            // contest count 0 and duo count 0 hide it, and any one positive count shows it.
            if (ll_total_team.getVisibility() == View.GONE && ll_total_contest.getVisibility() == View.GONE && ll_duo_contest.getVisibility() == View.GONE) {
                updateViewVisibitity(ll_bottom_layout, View.GONE);
            } else {
                updateViewVisibitity(ll_bottom_layout, View.VISIBLE);
            }

        }

        @Override
        public void onClick(View view) {
            // The tag is cast to Integer. Only ll_duo_contest gets this listener, and setData
            // always sets its tag to the row position first.
            performItemClick((Integer) view.getTag(), view);
        }
    }

    @Override
    public int getDataCount() {
        // A null list yields zero rows, so setData is never asked for a position.
        return upcomingMatches == null ? 0 : upcomingMatches.size();
    }

    /**
     * Always returns 0; nothing in this adapter reads it.
     */
    public int getViewHeight() {
        return 0;
    }
}
