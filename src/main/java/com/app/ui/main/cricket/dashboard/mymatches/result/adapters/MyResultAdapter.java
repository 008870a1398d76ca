/*
 * Binds each match in a supplied list to a card showing the series, game type, both teams with
 * names and images, a result status, and counts of teams, contests and winnings. The list is held
 * by reference, so its owner changes it and then notifies the adapter. Every bind first resets the
 * card's visibilities to a result layout, because a recycled holder keeps whatever the previous
 * row set. The duo-contest block is the only view this adapter gives a click listener. It carries
 * the row position as its tag and forwards taps through performItemClick.
 */
package com.app.ui.main.cricket.dashboard.mymatches.result.adapters;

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
     * Must be an AppBaseActivity, because setData casts it to load images and to read the currency
     * symbol.
     */
    Context context;
    /**
     * Stored as given, not copied, so changes the owner makes show up once the owner notifies the
     * adapter.
     */
    List<MatchModel> list;

    public MyResultAdapter(Context context, List<MatchModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Default row height of 0; the fragment overrides this to return a height based on the list
     * width.
     */
    public int getViewHeight() {
        return 0;
    }

    /**
     * Holds the views of one match card, which are looked up once per holder and reused for every
     * row it binds.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        LinearLayout ll_view;
        View view_disable_layer;

        ImageView iv_team1;
        ProgressBar pb_image1;
        TextView tv_match_name;
        TextView tv_match_name_sec;
        TextView tv_team1_name;
        TextView tv_team2_name;
        LinearLayout ll_timer_lay;
        LinearLayout ll_completed_lay;
        TextView tv_timer_time;
        ImageView completedIv;
        TextView completeStatus;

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

            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);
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

            // The row position is stored on the duo-contest view's tag so onClick can report which
            // row was tapped. It is set before the null check, so the tag stays current even when
            // the row's match is null.
            ll_duo_contest.setTag(position);

            // Result cards never show the mega-contest, timer, toss, disable-layer or lineup parts
            // and always show the completed block. These are reset on every bind because the
            // holder may have shown another row.
            MyResultAdapter.this.updateViewVisibitity(ll_mega_contest, View.GONE);
            MyResultAdapter.this.updateViewVisibitity(ll_timer_lay, View.GONE);

            MyResultAdapter.this.updateViewVisibitity(ll_match_toss, View.GONE);
            MyResultAdapter.this.updateViewVisibitity(view_disable_layer, View.GONE);
            MyResultAdapter.this.updateViewVisibitity(iv_lineup, View.GONE);
            MyResultAdapter.this.updateViewVisibitity(ll_completed_lay, View.VISIBLE);

            MatchModel matchPojo = list.get(position);
            // A null match keeps only the reset visibilities; texts and images set for an earlier
            // row are not cleared.
            if (matchPojo == null) {
                return;
            }

            // The duo block appears only when the match has at least one duo contest, and its
            // listener is attached or cleared together with its visibility.
            if (matchPojo.getContest_count_duo() == 0) {
                MyResultAdapter.this.updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                MyResultAdapter.this.updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }

            // A missing team leaves its short name empty, as the team handling further down does.
            team_a.setText(matchPojo.getTeam1() != null ? matchPojo.getTeam1().getName() : "");
            team_b.setText(matchPojo.getTeam2() != null ? matchPojo.getTeam2().getName() : "");
            tv_match_squad.setText(matchPojo.getMatchDateText2());

            SeriesModel series = matchPojo.getSeries();
            if (series != null) {
                tv_match_name.setText(series.getName());
            } else {
                tv_match_name.setText("");
            }

            GameTypeModel gametype = matchPojo.getGametype();
            if (gametype != null) {
                tv_match_name_sec.setText(gametype.getName());
            } else {
                tv_match_name_sec.setText("");
            }

            // The status text comes from the match. Abandoned matches get red text and the close
            // icon, and all others get green text and the other icon.
            completeStatus.setText(matchPojo.getRemainTimeText());

            if (matchPojo.isAbondentMatch()) {
                completeStatus.setTextColor(context.getResources().getColor(R.color.color_red));
                completedIv.setImageResource(R.drawable.ic_close_match);
            } else {
                completeStatus.setTextColor(context.getResources().getColor(R.color.color_green));
                completedIv.setImageResource(R.drawable.ic_fire);
            }

            // With a team present, its name is set and its image is loaded, with the round
            // launcher icon passed along. Without one, the progress bar is hidden, the launcher
            // icon is set and the name is cleared, so nothing from a recycled row remains.
            TeamModel team1 = matchPojo.getTeam1();
            if (team1 != null) {
                tv_team1_name.setText(team1.getName(1));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
            } else {
                MyResultAdapter.this.updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
            }

            TeamModel team2 = matchPojo.getTeam2();
            if (team2 != null) {
                tv_team2_name.setText(team2.getName(1));
                ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, team2.getImage(), R.mipmap.ic_launcher_round);
            } else {
                MyResultAdapter.this.updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
            }

            // Each count is shown only when it is above zero. INVISIBLE rather than GONE keeps the
            // hidden block's space, so the other counts stay in the same place from row to row.
            if (matchPojo.getTotal_team() > 0) {
                tv_total_team.setText(String.valueOf(matchPojo.getTotal_team()));
                MyResultAdapter.this.updateViewVisibitity(ll_total_team, View.VISIBLE);
            } else {
                MyResultAdapter.this.updateViewVisibitity(ll_total_team, View.INVISIBLE);
            }

            if (matchPojo.getContest_count() > 0) {
                tv_total_contest.setText(String.valueOf(matchPojo.getContest_count()));
                MyResultAdapter.this.updateViewVisibitity(ll_total_contest, View.VISIBLE);
            } else {
                MyResultAdapter.this.updateViewVisibitity(ll_total_contest, View.INVISIBLE);
            }

            if (matchPojo.getTotal_winning() > 0) {
                // The amount reads as the activity's currency symbol, trimmed of surrounding
                // whitespace, followed by the match's winning text.
                tv_win.setText(((AppBaseActivity) context).currency_symbol.trim() + matchPojo.getTotalWinningText());
                MyResultAdapter.this.updateViewVisibitity(ll_win, View.VISIBLE);
            } else {
                MyResultAdapter.this.updateViewVisibitity(ll_win, View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Reads the row position from the tag set in setData and passes it to performItemClick
            // together with the clicked view, so a receiver can tell the duo block apart from the
            // rest of the row.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
