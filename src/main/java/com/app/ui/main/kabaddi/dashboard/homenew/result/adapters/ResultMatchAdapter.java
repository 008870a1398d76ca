/*
 * Binds a list of matches into rows of the upcoming-tournament layout, showing each row in its
 * completed state: the timer and bottom sections are hidden and the completed section is shown.
 * The status text turns red with a close icon for abandoned matches and green with a fire icon
 * otherwise. Team names and logos come from the two teams, with a launcher-icon placeholder when a
 * team is missing. The context is cast to AppBaseActivity to load images, so the adapter must be
 * built with such an activity.
 */
package com.app.ui.main.kabaddi.dashboard.homenew.result.adapters;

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
	List<MatchModel> upcomingMatches;

	public ResultMatchAdapter(Context context, List<MatchModel> upcomingMatches) {
		this.context = context;
		this.upcomingMatches = upcomingMatches;
	}

	@Override
	public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
		// Rows reuse the upcoming-tournament layout; setData decides which of its sections a
		// completed match shows.
		return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
	}

	@Override
	public int getDataCount() {
		// A null list is treated as empty, so zero rows are created and setData is never reached.
		if (upcomingMatches == null) {
			return 0;
		}
		return upcomingMatches.size();
	}

	public int getViewHeight() {
		return 0;
	}

	private class ViewHolder extends BaseViewHolder {

		LinearLayout ll_view,ll_timer_lay,ll_completed_lay,ll_bottom_layout;
		TextView tv_match_name,tv_match_name_sec,tv_team1_name,tv_team2_name, tv_timer_time, tv_match_squad,team_a,team_b,completeStatus;
		ImageView iv_team1, iv_team2,completedIv;
		ProgressBar pb_image1, pb_image2;
		View view_disable_layer;

		public ViewHolder(View view) {
			super(view);
			view_disable_layer = view.findViewById(R.id.view_disable_layer);
			ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
			iv_team1 = (ImageView) view.findViewById(R.id.iv_team1);
			pb_image1 = (ProgressBar) view.findViewById(R.id.pb_image1);
			tv_match_name = (TextView) view.findViewById(R.id.tv_match_name);
			tv_match_name_sec = (TextView) view.findViewById(R.id.tv_match_name_sec);
			tv_team1_name = (TextView) view.findViewById(R.id.tv_team1_name);
			tv_team2_name = (TextView) view.findViewById(R.id.tv_team2_name);
			ll_timer_lay = (LinearLayout) view.findViewById(R.id.ll_timer_lay);
			ll_completed_lay = (LinearLayout) view.findViewById(R.id.ll_completed_lay);
			tv_timer_time = (TextView) view.findViewById(R.id.tv_timer_time);

			completedIv = (ImageView) view.findViewById(R.id.completedIv);
			completeStatus = (TextView) view.findViewById(R.id.completeStatus);

			iv_team2 = (ImageView) view.findViewById(R.id.iv_team2);
			pb_image2 = (ProgressBar) view.findViewById(R.id.pb_image2);

			ll_bottom_layout = (LinearLayout) view.findViewById(R.id.ll_bottom_layout);
			tv_match_squad = (TextView) view.findViewById(R.id.tv_match_squad);	
			team_a = (TextView) view.findViewById(R.id.team_a);	
			team_b = (TextView) view.findViewById(R.id.team_b);	
		}

		@Override
		public void setData(int position) {
			// These visibilities are set on every bind, before the null check, because recycled
			// rows may still carry the visibility of an earlier row.
			updateViewVisibitity(ll_timer_lay, View.GONE);
			updateViewVisibitity(ll_completed_lay, View.VISIBLE);
			updateViewVisibitity(ll_bottom_layout, View.GONE);
			updateViewVisibitity(view_disable_layer, View.GONE);

			final MatchModel match = upcomingMatches.get(position);
			if (match == null) {
				return;
			}

			// The short labels use getName() while the main team labels below use getName(1);
			// either is blank when the team is null.
			team_a.setText(match.getTeam1() != null ? match.getTeam1().getName() : "");
			team_b.setText(match.getTeam2() != null ? match.getTeam2().getName() : "");
			tv_match_squad.setText(match.getMatchDateText2());
			SeriesModel sModel = match.getSeries();
			if (sModel!=null) {
				tv_match_name.setText(sModel.getName());
			} else {
				tv_match_name.setText("");
			}


			GameTypeModel gameType = match.getGametype();
			if (gameType!=null){
				tv_match_name_sec.setText(gameType.getName());
			} else {
				tv_match_name_sec.setText("");
			}


			// The remaining-time text doubles as the completed status, and the branch below only
			// chooses its colour and icon.
			completeStatus.setText(match.getRemainTimeText());

			// For example, an abandoned match gets color_red and ic_close_match, while every other
			// match gets color_green and ic_fire.
			if (match.isAbondentMatch()) {
				completeStatus.setTextColor(context.getResources().getColor(R.color.color_red));
				completedIv.setImageResource(R.drawable.ic_close_match);
			} else {
				completeStatus.setTextColor(context.getResources().getColor(R.color.color_green));
				completedIv.setImageResource(R.drawable.ic_fire);
			}


			TeamModel team1 = match.getTeam1();
			// With a team, loadImage fills iv_team1 and uses pb_image1 as its progress indicator,
			// falling back to ic_launcher_round. Without a team, the progress bar is set
			// INVISIBLE, so its space is kept, and the placeholder is shown.
			if (team1 != null) {
				tv_team1_name.setText(team1.getName(1));
				((AppBaseActivity) context).loadImage(context, iv_team1, pb_image1, team1.getImage(), R.mipmap.ic_launcher_round);
			} else {
				updateViewVisibitity(pb_image1, View.INVISIBLE);
				iv_team1.setImageResource(R.mipmap.ic_launcher_round);
				tv_team1_name.setText("");
			}

			TeamModel team2 = match.getTeam2();
			// This mirrors the team1 branch for the second team's name, logo and progress bar.
			if (team2 != null) {
				tv_team2_name.setText(team2.getName(1));
				((AppBaseActivity) context).loadImage(context, iv_team2, pb_image2, team2.getImage(), R.mipmap.ic_launcher_round);
			} else {
				updateViewVisibitity(pb_image2, View.INVISIBLE);
				iv_team2.setImageResource(R.mipmap.ic_launcher_round);
				tv_team2_name.setText("");
			}

		}
	}
}
