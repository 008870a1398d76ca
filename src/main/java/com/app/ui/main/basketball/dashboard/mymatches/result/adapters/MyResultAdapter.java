/*
 * Binds a list of finished matches into recycler rows, each inflated from the upcoming-tournament
 * item layout. The adapter keeps the context and list given at construction: getDataCount reports
 * the row count, and the view holder's setData fills one row from the match at its position.
 * setData first resets several row parts to a fixed state before reading the match, because
 * RecyclerView reuses holders across positions. The duo-contest block carries its row position as
 * a tag, and a click on it is passed to performItemClick with that position. The context is cast
 * to AppBaseActivity for image loading and the currency symbol, so it must be one.
 */
package com.app.ui.main.basketball.dashboard.mymatches.result.adapters;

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

    Context context;
    /**
     * The caller's list object is kept as given, not copied.
     */
    List<MatchModel> list;

    public MyResultAdapter(Context context, List<MatchModel> match_list) {
        this.context = context;
        list = match_list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    public int getViewHeight() {
        return 0;
    }

    @Override
    public int getDataCount() {
        // A null list is treated as empty, giving zero rows.
        return list == null ? 0 : list.size();
    }
    /**
     * Looks up every row view once in the constructor, so setData only writes to cached
     * references.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        LinearLayout ll_view;
        View view_disable_layer;
        TextView team_a, team_b;
        ImageView iv_team1, iv_team2, completedIv;
        ProgressBar pb_image1, pb_image2;
        TextView tv_match_name, tv_match_name_sec, tv_team1_name, tv_team2_name, tv_timer_time, tv_match_squad, completeStatus;

        TextView tv_total_team;
        TextView tv_total_contest;
        TextView tv_win;
        LinearLayout ll_timer_lay;
        LinearLayout ll_completed_lay;
        LinearLayout ll_bottom_layout;
        LinearLayout ll_total_team;
        LinearLayout ll_total_contest;
        LinearLayout ll_win;
        LinearLayout ll_match_toss;
        LinearLayout ll_mega_contest;
        LinearLayout ll_duo_contest;
        ImageView iv_lineup;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_view = itemView.findViewById(R.id.ll_view);
            view_disable_layer = itemView.findViewById(R.id.view_disable_layer);
            iv_team1 =  itemView.findViewById(R.id.iv_team1);
            pb_image1 = itemView.findViewById(R.id.pb_image1);
            tv_match_name =  itemView.findViewById(R.id.tv_match_name);
            tv_match_name_sec =  itemView.findViewById(R.id.tv_match_name_sec);
            tv_team1_name =  itemView.findViewById(R.id.tv_team1_name);
            tv_team2_name =  itemView.findViewById(R.id.tv_team2_name);
            ll_timer_lay =  itemView.findViewById(R.id.ll_timer_lay);
            ll_completed_lay =  itemView.findViewById(R.id.ll_completed_lay);
            tv_timer_time =  itemView.findViewById(R.id.tv_timer_time);
            completedIv  =  itemView.findViewById(R.id.completedIv);
            completeStatus  =  itemView.findViewById(R.id.completeStatus);
            iv_team2 =  itemView.findViewById(R.id.iv_team2);
            pb_image2 =  itemView.findViewById(R.id.pb_image2);
            tv_match_squad =  itemView.findViewById(R.id.tv_match_squad);
            team_a =  itemView.findViewById(R.id.team_a);
            team_b =  itemView.findViewById(R.id.team_b);
            ll_bottom_layout =  itemView.findViewById(R.id.ll_bottom_layout);
            ll_total_team =  itemView.findViewById(R.id.ll_total_team);
            tv_total_team =  itemView.findViewById(R.id.tv_total_team);

            ll_total_contest =  itemView.findViewById(R.id.ll_total_contest);
            tv_total_contest =  itemView.findViewById(R.id.tv_total_contest);
            ll_win =  itemView.findViewById(R.id.ll_win);
            tv_win =  itemView.findViewById(R.id.tv_win);
            ll_match_toss =  itemView.findViewById(R.id.ll_match_toss);
            ll_mega_contest =  itemView.findViewById(R.id.ll_mega_contest);
            ll_duo_contest =  itemView.findViewById(R.id.ll_duo_contest);
            iv_lineup =  itemView.findViewById(R.id.iv_lineup);
        }
        @Override
        public void setData(int position) {
            // The tag is set before the null check, so even a row with a null match carries its
            // position for onClick to read back.
            ll_duo_contest.setTag(position);


            // These resets run before the null check, so a null match leaves the row in this reset
            // state, with texts from any earlier binding still shown.
            updateViewVisibitity(ll_mega_contest, View.GONE);
            updateViewVisibitity(ll_timer_lay, View.GONE);
            updateViewVisibitity(ll_match_toss, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            updateViewVisibitity(iv_lineup, View.GONE);
            updateViewVisibitity(ll_completed_lay, View.VISIBLE);
            final MatchModel match = list.get(position);
            if (match == null)
                return;

            // The duo block is shown and clickable only for a non-zero duo count; clearing the
            // listener when the count is zero stops a recycled row from keeping one set for an
            // earlier match.
            if(match.getContest_count_duo()==0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            }else{
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }


            // These labels use getName(), while the team name fields below use getName(1).
            team_a.setText(match.getTeam1() == null ? "" : match.getTeam1().getName());
            team_b.setText(match.getTeam2() == null ? "" : match.getTeam2().getName());
            tv_match_squad.setText(match.getMatchDateText2());

            SeriesModel series = match.getSeries();
            if (series != null) {
                tv_match_name.setText(series.getName());
            } else {
                tv_match_name.setText("");
            }
            GameTypeModel gametype = match.getGametype();

            if (gametype != null)
                tv_match_name_sec.setText(gametype.getName());
            else
                tv_match_name_sec.setText("");

            // The status text comes from getRemainTimeText; the abandoned flag picks red text with
            // the close icon, otherwise green text with the fire icon.
            completeStatus.setText(match.getRemainTimeText());

            if(match.isAbondentMatch()){
                completeStatus.setTextColor(context.getResources().getColor(R.color.color_red));
                completedIv.setImageResource(R.drawable.ic_close_match);
            }else{
                completeStatus.setTextColor(context.getResources().getColor(R.color.color_green));
                completedIv.setImageResource(R.drawable.ic_fire);
            }

            final TeamModel team1 = match.getTeam1();
            if (team1 != null) {
                tv_team1_name.setText(team1.getName(1));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // With no team, the spinner is hidden, the launcher icon is shown and the name
                // cleared, so a recycled row does not keep the previous team.
                updateViewVisibitity(pb_image1, ProgressBar.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
            }

            final TeamModel team2 = match.getTeam2();
            if (team2 != null) {
                tv_team2_name.setText(team2.getName(1));
                ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, team2.getImage(), R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image2, ProgressBar.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
            }


            // Count blocks use INVISIBLE rather than GONE, so they keep their space; a total of 3
            // shows "3", while 0 hides the block without shifting its neighbours.
            if (match.getTotal_team() > 0) {
                tv_total_team.setText(String.valueOf(match.getTotal_team()));
                updateViewVisibitity(ll_total_team, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_total_team, View.INVISIBLE);
            }

            //total contest and total win

            if (match.getContest_count() > 0) {
                tv_total_contest.setText(String.valueOf(match.getContest_count()));
                updateViewVisibitity(ll_total_contest, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_total_contest, View.INVISIBLE);
            }

            if (match.getTotal_winning() > 0) {
                // The currency symbol is trimmed before the winning text is appended, so a symbol
                // stored with a trailing space sits directly against the amount.
                tv_win.setText(((AppBaseActivity) context).currency_symbol.trim() + match.getTotalWinningText());
                updateViewVisibitity(ll_win, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_win, View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // The tag is read as an int; ll_duo_contest is the only view given this holder as
            // listener, and setData sets its tag to the row position.
            int position = (int) v.getTag();
            performItemClick(position,v);

        }
    }

}
