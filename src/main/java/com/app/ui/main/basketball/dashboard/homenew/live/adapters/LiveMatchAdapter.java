/*
 * Shows a list of matches as rows that are always drawn in the live state: the countdown area is
 * hidden and the live area is shown, along with series and game-type names, both teams' names and
 * images, and team and contest counts. The adapter keeps the list it is given and reads it at bind
 * time. Each ViewHolder looks up its views once and refills them in setData for whichever position
 * it is given. Only the duo-contest section is clickable: its position is stored as the view's tag
 * and passed on through performItemClick.
 */
package com.app.ui.main.basketball.dashboard.homenew.live.adapters;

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
     * The constructor stores the caller's list reference, so rows show whatever that list holds
     * when they are bound or refreshed.
     */
    List<MatchModel> upcomingMatches = null;

    public LiveMatchAdapter(Context context, List<MatchModel> upcomingMatches) {
        // This context must be an AppBaseActivity, because setData casts it to one whenever a team
        // is present to load team images.
        this.context = context;
        this.upcomingMatches = upcomingMatches;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows, so setData is never reached with a null list.
        return (upcomingMatches == null) ? 0 : upcomingMatches.size();
    }

    /**
     * Returns a fixed 0 here; subclasses can override it to supply a row height.
     */
    public int getViewHeight() {
        return 0;
    }

    /**
     * Caches each row's views so that rebinding a recycled row costs no further lookups.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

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
        public void setData(int position) {
            // The position is stored on the duo view at every bind because holders are reused;
            // onClick reads it back.
            ll_duo_contest.setTag(position);
            // Visibility is reset first on every bind, since a recycled holder keeps whatever the
            // previous row set; when the entry is null, only these resets take effect.
            updateViewVisibitity(ll_mega_contest, View.GONE);
            updateViewVisibitity(ll_timer_lay, View.GONE);
            updateViewVisibitity(ll_live_lay, View.VISIBLE);
            updateViewVisibitity(ll_match_toss, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(iv_lineup, View.GONE);
            MatchModel model = upcomingMatches.get(position);
            if (model != null) {
                // With no duo contests the section is hidden and its listener removed; otherwise
                // the holder itself handles the click.
                if (model.getContest_count_duo() == 0) {
                    updateViewVisibitity(ll_duo_contest, View.GONE);
                    ll_duo_contest.setOnClickListener(null);
                } else {
                    updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                    ll_duo_contest.setOnClickListener(this);
                }
                // These labels use getName(), while the team-name labels below use getName(1) for
                // the same teams.
                team_a.setText(model.getTeam1() != null ? model.getTeam1().getName() : "");
                team_b.setText(model.getTeam2() != null ? model.getTeam2().getName() : "");
                tv_match_squad.setText("");
                SeriesModel seriesData = model.getSeries();
                if (seriesData != null) {
                    tv_match_name.setText(seriesData.getName());
                } else {
                    tv_match_name.setText("");
                }
                GameTypeModel gameTypeModel = model.getGametype();
                if (gameTypeModel != null) {
                    tv_match_name_sec.setText(gameTypeModel.getName());
                } else {
                    tv_match_name_sec.setText("");
                }
                // In this row the live-status label shows the model's remaining-time text.
                String txt = model.getRemainTimeText();
                liveStatus.setText(txt);
                TeamModel team1 = model.getTeam1();
                if (team1 != null) {
                    tv_team1_name.setText(team1.getName(1));
                    // Loads the team image, with pb_image1 as its progress indicator and the round
                    // launcher icon as the fallback resource.
                    AppBaseActivity activity = (AppBaseActivity) context;
                    activity.loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
                } else {
                    // INVISIBLE rather than GONE keeps the progress bar's space, so the layout
                    // does not shift when a team is missing.
                    updateViewVisibitity(pb_image1, View.INVISIBLE);
                    iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                    tv_team1_name.setText("");
                }
                TeamModel team2 = model.getTeam2();
                if (team2 != null) {
                    tv_team2_name.setText(team2.getName(1));
                    AppBaseActivity activity = (AppBaseActivity) context;
                    activity.loadImage(context, iv_team2, pb_image2, team2.getImage(), R.mipmap.ic_launcher_round);
                } else {
                    updateViewVisibitity(pb_image2, View.INVISIBLE);
                    iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                    tv_team2_name.setText("");
                }
                // Only positive counts are shown; a count of zero or less hides its whole section.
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
                // The win section is always hidden in live rows but still takes up its space.
                updateViewVisibitity(ll_win, View.INVISIBLE);
                // Reads the visibilities set just above, so it must stay after them; for example,
                // with total teams 0, contests 0 and duo contests 2, the duo section is visible
                // and so the bottom bar stays shown.
                if (ll_total_team.getVisibility() == View.GONE && ll_total_contest.getVisibility() == View.GONE && ll_duo_contest.getVisibility() == View.GONE) {
                    updateViewVisibitity(ll_bottom_layout, View.GONE);
                } else {
                    updateViewVisibitity(ll_bottom_layout, View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The tag is cast to int; the duo view is the only view given this listener, and it
            // gets its tag at every bind.
            performItemClick((int) v.getTag(), v);
        }
    }

}
