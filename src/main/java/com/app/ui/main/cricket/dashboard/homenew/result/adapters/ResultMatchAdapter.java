/*
 * Binds a list of match records into result rows, each shown as a finished match: series and game
 * type names, the two teams with their logos, a status text in red for abandoned matches or green
 * otherwise, and an optional duo-contest section. The adapter supplies the row layout and the row
 * count, and the inner holder looks up its child views once and refills them in setData for each
 * position. A click on the duo-contest section carries the row position in the view's tag and is
 * passed on through performItemClick. The context must be an AppBaseActivity, because it is cast
 * to one to load the team images.
 */
package com.app.ui.main.cricket.dashboard.homenew.result.adapters;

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

public class ResultMatchAdapter extends AppBaseRecycleAdapter {
    Context context;
    /**
     * Only the reference is stored, so changes made to this list by its owner show up in later
     * binds.
     */
    List<MatchModel> upcomingMatches;

    public ResultMatchAdapter(Context context, List<MatchModel> upcomingMatches) {
        this.context = context;
        this.upcomingMatches = upcomingMatches;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows instead of throwing.
        return (upcomingMatches == null) ? 0 : upcomingMatches.size();
    }

    public int getViewHeight() {
        return 0;
    }

    /**
     * Holds the child views of one row, found once at construction, so each bind only sets their
     * content and visibility.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        LinearLayout ll_view;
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
        LinearLayout ll_bottom_layout;
        TextView tv_match_squad;
        TextView team_a;
        TextView team_b;
        View view_disable_layer;
        LinearLayout ll_duo_contest;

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
            ll_completed_lay = (LinearLayout) itemView.findViewById(R.id.ll_completed_lay);
            tv_timer_time = (TextView) itemView.findViewById(R.id.tv_timer_time);
            completedIv = (ImageView) itemView.findViewById(R.id.completedIv);
            completeStatus = (TextView) itemView.findViewById(R.id.completeStatus);
            iv_team2 = (ImageView) itemView.findViewById(R.id.iv_team2);
            pb_image2 = (ProgressBar) itemView.findViewById(R.id.pb_image2);
            ll_bottom_layout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_layout);
            tv_match_squad = (TextView) itemView.findViewById(R.id.tv_match_squad);
            team_a = (TextView) itemView.findViewById(R.id.team_a);
            team_b = (TextView) itemView.findViewById(R.id.team_b);
            ll_duo_contest = (LinearLayout) itemView.findViewById(R.id.ll_duo_contest);
        }

        @Override
        public void setData(int position) {
            // The position is stored as the tag before the null check, so onClick can report which
            // row was tapped.
            ll_duo_contest.setTag(position);
            // Holders are reused across rows, so these four views are put back into a fixed state
            // on every bind: the timer and bottom sections hidden, the completed section shown,
            // and no disable overlay.
            updateViewVisibitity(ll_timer_lay, View.GONE);
            updateViewVisibitity(ll_completed_lay, View.VISIBLE);
            updateViewVisibitity(ll_bottom_layout, View.GONE);
            updateViewVisibitity(view_disable_layer, View.GONE);
            MatchModel matchModel = upcomingMatches.get(position);
            // A null entry returns here, so only the visibility resets above apply to it.
            if (matchModel == null)
                return;
            // With a duo contest count of 0 the section is hidden and its listener removed; any
            // other count shows it and sends its taps to this holder's onClick.
            if (matchModel.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }

            // These labels use getName(), while the team name fields below use getName(1); a
            // missing team gives an empty label.
            team_a.setText(matchModel.getTeam1() != null ? matchModel.getTeam1().getName() : "");
            team_b.setText(matchModel.getTeam2() != null ? matchModel.getTeam2().getName() : "");
            tv_match_squad.setText(matchModel.getMatchDateText2());

            SeriesModel seriesModel = matchModel.getSeries();
            if (seriesModel != null) {
                tv_match_name.setText(seriesModel.getName());
            } else {
                tv_match_name.setText("");
            }

            GameTypeModel gameTypeModel = matchModel.getGametype();
            if (gameTypeModel != null) {
                tv_match_name_sec.setText(gameTypeModel.getName());
            } else {
                tv_match_name_sec.setText("");
            }

            completeStatus.setText(matchModel.getRemainTimeText());
            // Abandoned matches get red text and the close icon, and every other match gets green
            // text and the fire icon.
            if (matchModel.isAbondentMatch()) {
                completeStatus.setTextColor(context.getResources().getColor(R.color.color_red));
                completedIv.setImageResource(R.drawable.ic_close_match);
            } else {
                completeStatus.setTextColor(context.getResources().getColor(R.color.color_green));
                completedIv.setImageResource(R.drawable.ic_fire);
            }
            TeamModel team1Model = matchModel.getTeam1();
            if (team1Model != null) {
                // loadImage is given the progress bar for this logo and the launcher icon as the
                // fallback image.
                tv_team1_name.setText(team1Model.getName(1));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1Model.getImage(), R.mipmap.ic_launcher_round);
            } else {
                // INVISIBLE, not GONE, so the hidden progress bar still takes up its space and the
                // row layout does not shift.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
            }

            TeamModel team2Model = matchModel.getTeam2();
            if (team2Model != null) {
                tv_team2_name.setText(team2Model.getName(1));
                ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, team2Model.getImage(), R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");

            }


        }

        @Override
        public void onClick(View view) {
            // The cast unboxes the Integer tag set in setData; in this class only ll_duo_contest
            // is registered with this listener.
            performItemClick((int) view.getTag(), view);
        }
    }
}
