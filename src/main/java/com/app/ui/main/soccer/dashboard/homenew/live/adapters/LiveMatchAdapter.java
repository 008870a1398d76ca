/*
 * Binds a list of match models into rows of one item layout through the inherited recycle adapter.
 * getDataCount sizes the list, getViewHolder inflates a row, and each holder's setData fills one
 * row by index. Each bind first resets the row's sections because holders are reused, showing the
 * live section and hiding the timer. It then fills in team names and logos, series and game-type
 * names, the remaining-time text and the team and contest counts, hiding any count that is zero.
 * The list and context are held by reference from the constructor, and the context must be an
 * AppBaseActivity for image loading.
 */
package com.app.ui.main.soccer.dashboard.homenew.live.adapters;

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

public class LiveMatchAdapter extends AppBaseRecycleAdapter {
    Context context;
    /**
     * Held by reference rather than copied, and read again on every getDataCount and setData call,
     * so changes the owner makes to this list appear after a notify call.
     */
    List<MatchModel> upcomingMatches;

    public LiveMatchAdapter(Context context, List<MatchModel> upcomingMatches) {
        this.context = context;
        this.upcomingMatches = upcomingMatches;
    }

    public int getViewHeight() {
        return 0;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        if (upcomingMatches == null)
            return 0;
        return upcomingMatches.size();
    }

    /**
     * Caches every child view of one row when the holder is built, so binding only sets values;
     * the holder is also the click listener for the duo-contest area.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        View view_disable_layer;
        LinearLayout ll_view, ll_timer_lay, ll_live_lay, ll_total_team, ll_total_contest, ll_win, ll_match_toss, ll_mega_contest, ll_duo_contest, ll_bottom_layout;
        ImageView iv_team1, iv_team2, iv_lineup;
        ProgressBar pb_image1, pb_image2;
        TextView tv_team1_name, tv_team2_name, tv_match_name, tv_match_name_sec, tv_timer_time, tv_match_squad, team_a, team_b, tv_total_team, tv_total_contest, tv_win, liveStatus;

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
        public void setData(int index) {
            // The row index is stored on the duo-contest view so onClick can recover which match
            // was tapped.
            ll_duo_contest.setTag(index);

            // Resets the row to its base live state first; holders are recycled, so a previous
            // row's visibility would otherwise carry over.
            updateViewVisibitity(ll_mega_contest, View.GONE);
            updateViewVisibitity(ll_timer_lay, View.GONE);
            updateViewVisibitity(ll_live_lay, View.VISIBLE);
            updateViewVisibitity(ll_match_toss, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(iv_lineup, View.GONE);

            // A null entry stops binding right after the reset.
            MatchModel model = upcomingMatches.get(index);
            if (model == null)
                return;

            // The duo-contest area is shown and clickable only when the duo count is non-zero;
            // otherwise its listener is cleared so a recycled, hidden view cannot fire.
            if (model.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }

            // The short header labels use getName() and fall back to empty text when a team is
            // missing.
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
            TeamModel team1 = model.getTeam1();
            if (team1 != null) {
                // The context is cast to AppBaseActivity for loadImage, with the launcher icon as
                // the fallback image, so the adapter must be built with such an activity or this
                // throws ClassCastException.
                tv_team1_name.setText(team1.getName(1));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // With no team, the spinner is made INVISIBLE so it keeps its space, and the
                // launcher icon stands in for the logo.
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


            // A count of zero or less hides its section; for example, a total_team of 4 shows "4",
            // while 0 removes the section.
            if (model.getTotal_team() > 0) {
                tv_total_team.setText(String.valueOf(model.getTotal_team()));
                updateViewVisibitity(ll_total_team, View.VISIBLE);
            } else
                updateViewVisibitity(ll_total_team, View.GONE);


            if (model.getContest_count() > 0) {
                tv_total_contest.setText(String.valueOf(model.getContest_count()));
                updateViewVisibitity(ll_total_contest, View.VISIBLE);
            } else
                updateViewVisibitity(ll_total_contest, View.GONE);

            // The win section is INVISIBLE rather than GONE, so it keeps its space and never
            // counts in the check below.
            updateViewVisibitity(ll_win, View.INVISIBLE);

            // The bottom bar hides only when all three count sections are GONE; for example, no
            // teams, 3 contests and no duo keeps it visible because the contest section shows.
            if (ll_total_team.getVisibility() == View.GONE && ll_total_contest.getVisibility() == View.GONE && ll_duo_contest.getVisibility() == View.GONE)
                updateViewVisibitity(ll_bottom_layout, View.GONE);
            else
                updateViewVisibitity(ll_bottom_layout, View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            // The tag set in setData supplies the row index passed to performItemClick along with
            // the tapped view.
            performItemClick(((Integer) view.getTag()), view);
        }
    }
}
