/*
 * Binds each finished match in a list to a row of the shared upcoming-tournament layout. Each row
 * shows the series, game type, team names and logos, a completion status, and counts for teams,
 * contests and winnings. getDataCount tells the base adapter how many rows exist, getViewHolder
 * inflates a row and wraps it in a ViewHolder that looks up its views once, and setData fills that
 * holder for one list position. The context passed in is cast to AppBaseActivity for image loading
 * and the currency symbol, so it has to be one.
 */
package com.app.ui.main.kabaddi.dashboard.mymatches.result.adapters;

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

public class MyResultAdapter extends AppBaseRecycleAdapter
{
    /**
     * Held by reference. A null list counts as zero rows, but setData reads positions straight
     * from it.
     */
    List<MatchModel> list;
    Context context;

    public MyResultAdapter(Context context, List<MatchModel> infoList)
    {
        this.context = context;
        this.list = infoList;
    }


    @Override
    public BaseViewHolder getViewHolder()
    {
        // Reuses the upcoming-match row layout; setData hides the timer, toss, lineup and
        // mega-contest parts, which do not apply to finished matches.
        View itemView = inflateLayout(R.layout.item_upcoming_tournament_adapter);
        return new ViewHolder(itemView);
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    public int getViewHeight() {
        return 0;
    }

    /**
     * Caches every child view of a row so binding does not search the view tree again each time
     * the row is reused.
     */
    private class ViewHolder extends BaseViewHolder {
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

        public ViewHolder(View itemView)
        {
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
        public void setData(int position)
        {
            // The position is stored on the duo-contest button so the click handler can tell which
            // row was tapped.
            ll_duo_contest.setTag(position);

            // Rows are recycled, so each view whose state an earlier match may have changed is
            // reset first. If the model is null the method returns right after this reset, and
            // text and images from the earlier binding stay in place.
            updateViewVisibitity(ll_mega_contest, View.GONE);
            updateViewVisibitity(ll_timer_lay, View.GONE);
            updateViewVisibitity(ll_match_toss, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(iv_lineup, View.GONE);
            updateViewVisibitity(ll_completed_lay, View.VISIBLE);

            MatchModel model = list.get(position);
            if(model==null){
                return;
            }

            // With zero duo contests the button is hidden and its listener cleared so the hidden
            // view cannot react. With any count above zero the holder itself handles the click.
            if (model.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }

            team_a.setText(model.getTeam1() != null ? model.getTeam1().getName() : "");
            team_b.setText(model.getTeam2() != null ? model.getTeam2().getName() : "");
            tv_match_squad.setText(model.getMatchDateText2());
            SeriesModel seriesModel = model.getSeries();
            if (seriesModel != null) {
                tv_match_name.setText(seriesModel.getName());
            } else {
                tv_match_name.setText("");
            }
            GameTypeModel gameTypeModel = model.getGametype();
            if (gameTypeModel != null) {
                tv_match_name_sec.setText(gameTypeModel.getName());
            } else {
                tv_match_name_sec.setText("");
            }

            completeStatus.setText(model.getRemainTimeText());
            // Abandoned matches get red status text and a close icon; every other match gets green
            // text and the fire icon.
            if (model.isAbondentMatch()) {
                completeStatus.setTextColor(context.getResources().getColor(R.color.color_red));
                completedIv.setImageResource(R.drawable.ic_close_match);
            } else {
                completeStatus.setTextColor(context.getResources().getColor(R.color.color_green));
                completedIv.setImageResource(R.drawable.ic_fire);
            }

            TeamModel teamModel1 = model.getTeam1();
            if (teamModel1 != null) {
                // The row name uses getName(1), while team_a above uses the no-argument getName.
                // The logo loads through the activity, with the launcher icon as the fallback
                // image.
                tv_team1_name.setText(teamModel1.getName(1));
                ((AppBaseActivity)context).loadImage(context, iv_team1, pb_image1, teamModel1.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // Without a team the spinner is made invisible rather than gone, so the row keeps
                // its layout while the fallback icon shows.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
            }

            TeamModel teamModel2 = model.getTeam2();
            if (teamModel2 != null) {
                tv_team2_name.setText(teamModel2.getName(1));
                ((AppBaseActivity)context).loadImage(context, iv_team2, pb_image2, teamModel2.getImage(), R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
            }

            // Each count block is shown only for a value above zero. For example, a total_team of
            // 3 shows "3", while 0 hides the whole block.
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

            // The activity's currency symbol is trimmed before being joined to the winning text,
            // so a symbol padded with spaces sits directly against the amount.
            if (model.getTotal_winning() > 0) {
                tv_win.setText(((AppBaseActivity)context).currency_symbol.trim() + model.getTotalWinningText());
                updateViewVisibitity(ll_win, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_win, View.GONE);
            }

        }
    }
}
