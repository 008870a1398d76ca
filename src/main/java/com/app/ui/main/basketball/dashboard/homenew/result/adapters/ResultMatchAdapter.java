/*
 * Binds a list of match records into recycler rows for a results list, where every row shows the
 * finished-match layout and never the countdown timer. The two overrides supply the row view
 * holder and the row count, and the private ViewHolder looks up its views once when it is built
 * and then fills them in setData for one list index. The row text comes from the match's series,
 * game type, status text and both teams. Team images are loaded through the hosting
 * AppBaseActivity, so the context given to the constructor has to be that activity.
 */
package com.app.ui.main.basketball.dashboard.homenew.result.adapters;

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

public class ResultMatchAdapter extends AppBaseRecycleAdapter
{
    /**
     * Serves two uses: it is cast to AppBaseActivity for team image loading, and it supplies the
     * red and green status colours.
     */
    Context context;
    /**
     * The list is stored by reference and read by index at bind time, so changes the caller makes
     * to it show up on the next bind.
     */
    List<MatchModel> upcomingMatches;

    public ResultMatchAdapter(Context context, List<MatchModel> upcomingMatches)
    {
        this.context = context;
        this.upcomingMatches = upcomingMatches;
    }

    @Override
    public BaseViewHolder getViewHolder()
    {
        return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
    }

    @Override
    public int getDataCount()
    {
        // A null list gives zero rows rather than failing when the size is read.
        return upcomingMatches == null ? 0 : upcomingMatches.size();
    }

    public int getViewHeight()
    {
        return 0;
    }

    /**
     * Holds the views of one inflated row so each later bind only writes values and does no
     * lookups.
     */
    private class ViewHolder extends BaseViewHolder
    {
        LinearLayout ll_view;
        ImageView iv_team1, completedIv;
        ProgressBar pb_image1;
        TextView tv_match_name, tv_match_name_sec,tv_team1_name, tv_team2_name,completeStatus;
        LinearLayout ll_timer_lay, ll_completed_lay;
        TextView tv_timer_time;
        ImageView iv_team2;
        ProgressBar pb_image2;
        TextView team_a, team_b,tv_match_squad;
        LinearLayout ll_bottom_layout;
        View view_disable_layer;

        public ViewHolder(final View itemView)
        {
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
        }

        @Override
        public void setData(final int index)
        {
            // Visibility is set again on every bind because rows are reused, and it runs before
            // the null check, so even a null entry ends up in the completed layout with the timer,
            // bottom bar and disable overlay hidden.
            updateViewVisibitity(ll_timer_lay,View.GONE);
            updateViewVisibitity(ll_completed_lay,View.VISIBLE);
            updateViewVisibitity(ll_bottom_layout,View.GONE);
            updateViewVisibitity(view_disable_layer,View.GONE);

            MatchModel item = upcomingMatches.get(index);
            // A null entry stops here, which leaves the text and images from whatever the reused
            // row showed before.
            if(item == null)
                return;

            // These bottom labels use getName() with no argument, while the header names further
            // down use getName(1).
            team_a.setText(item.getTeam1() != null ? item.getTeam1().getName() : "");
            team_b.setText(item.getTeam2() != null ? item.getTeam2().getName() : "");
            tv_match_squad.setText(item.getMatchDateText2());

            SeriesModel series = item.getSeries();
            if(series!= null)
                tv_match_name.setText(series.getName());
            else
                tv_match_name.setText("");

            GameTypeModel gametype = item.getGametype();
            if(gametype!= null)
                tv_match_name_sec.setText(gametype.getName());
            else
                tv_match_name_sec.setText("");

            completeStatus.setText(item.getRemainTimeText());

            // Abandoned matches are shown in red, completed ones in green
            if(item.isAbondentMatch()) {
                completeStatus.setTextColor(context.getResources().getColor(R.color.color_red));
                completedIv.setImageResource(R.drawable.ic_close_match);
            } else {
                completeStatus.setTextColor(context.getResources().getColor(R.color.color_green));
                completedIv.setImageResource(R.drawable.ic_fire);
            }

            /*********************************Update Team1 UI**********************************************/
            TeamModel team1 = item.getTeam1();
            // When a team is present, loadImage gets the image view, its progress bar, the image
            // reference and the launcher icon as the fallback.
            if(team1 != null) {
                tv_team1_name.setText(team1.getName(1));
                ((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
            }else {
                // INVISIBLE keeps the spinner's space in the row, and the launcher icon plus empty
                // name stand in for the missing team.
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
            }

            /*********************************Update Team2 UI**********************************************/
            TeamModel team2 = item.getTeam2();
            // Same handling as team 1, using the second image view, progress bar and name label.
            if(team2 != null) {
                tv_team2_name.setText(team2.getName(1));
                ((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, team2.getImage(), R.mipmap.ic_launcher_round);
            }else {
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
            }

        }
    }
}
