/*
 * Binds a list of matches to rows that all use one inflated item layout, set up for the live
 * state. Each bind hides the timer, toss, mega contest, disable layer and lineup views and shows
 * the live block. It then fills in the series and game-type names, the status text, the team names
 * and images, and the team and contest counts. In this class only the duo-contest block gets a
 * click listener, and its click passes the row position to performItemClick. The context must be
 * an AppBaseActivity, because team images are loaded through a cast to that type.
 */
package com.app.ui.main.basketball.dashboard.mymatches.live.adapters;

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

public class MyLiveAdapter extends AppBaseRecycleAdapter
{

	/**
	 * Stored as given. The row count and each bind read from this list when they run.
	 */
	List<MatchModel> list;
	Context context;

	public MyLiveAdapter(Context context, List<MatchModel> list)
	{
		this.context = context;
		this.list = list;
	}

	public int getViewHeight()
	{
		return 0;
	}

	@Override
	public int getDataCount()
	{
		// A null list counts as zero rows instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public BaseViewHolder getViewHolder()
	{
		// Every row uses the same layout, so there is no view-type branching.
		return new ViewHolder(inflateLayout(R.layout.item_upcoming_tournament_adapter));
	}

	/**
	 * Looks up each child view once per inflated row, so setData can rebind a reused row without
	 * searching again.
	 */
	private class ViewHolder extends BaseViewHolder
	{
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
		LinearLayout ll_bottom_layout;
		TextView tv_match_squad;
		TextView team_a;
		TextView team_b;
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

		public ViewHolder( View itemView)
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
			ll_live_lay = (LinearLayout) itemView.findViewById(R.id.ll_live_lay);
			tv_timer_time = (TextView) itemView.findViewById(R.id.tv_timer_time);
			liveStatus = (TextView) itemView.findViewById(R.id.liveStatus);
			iv_team2 = (ImageView) itemView.findViewById(R.id.iv_team2);
			pb_image2 = (ProgressBar) itemView.findViewById(R.id.pb_image2);
			ll_bottom_layout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_layout);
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
		public void onClick(View v)
		{
			// In this class only ll_duo_contest is given this listener, and setData tags it with
			// the position first. The cast therefore reads that row's index.
			performItemClick((Integer) v.getTag(), v);
		}

		@Override
		public void setData(int pos)
		{
			// The tag is set before the null-model check, so a reused row always carries its
			// current position.
			ll_duo_contest.setTag(pos);

			// These fixed visibilities are applied on every bind, so a reused row always starts
			// from the same live layout.
			updateViewVisibitity(ll_mega_contest, View.GONE);
			updateViewVisibitity(ll_timer_lay, View.GONE);
			updateViewVisibitity(ll_match_toss, View.GONE);
			updateViewVisibitity(view_disable_layer, View.GONE);
			updateViewVisibitity(iv_lineup, View.GONE);
			updateViewVisibitity(ll_live_lay, View.VISIBLE);

			// A null entry returns here, so only the visibility resets above apply to that row.
			MatchModel model = list.get(pos);
			if(model == null)
				return;

			// The listener is cleared when the block is hidden so a hidden block cannot fire. For
			// example, a count of 0 gives GONE with no listener, and 3 gives VISIBLE with clicks
			// reaching onClick.
			if(model.getContest_count_duo() == 0)
			{
				updateViewVisibitity(ll_duo_contest, View.GONE);
				ll_duo_contest.setOnClickListener(null);
			}
			else
			{
				updateViewVisibitity(ll_duo_contest, View.VISIBLE);
				ll_duo_contest.setOnClickListener(this);
			}

			// A team that is not yet set shows an empty name here. The team rows further down
			// handle teamA and teamB on their own.
			team_a.setText(model.getTeam1() != null ? model.getTeam1().getName() : "");
			team_b.setText(model.getTeam2() != null ? model.getTeam2().getName() : "");
			tv_match_squad.setText("");

			SeriesModel seriesModel = model.getSeries();
			if(seriesModel != null)
				tv_match_name.setText(seriesModel.getName());
			else
				tv_match_name.setText("");

			GameTypeModel gameTypeModel= model.getGametype();
			if(gameTypeModel != null)
				tv_match_name_sec.setText(gameTypeModel.getName());
			else
				tv_match_name_sec.setText("");

			// The status line shows the model's remaining-time text as it is.
			liveStatus.setText(model.getRemainTimeText());

			// With a team, the name comes from getName(1) and loadImage shows pb_image1 while it
			// loads, with the launcher icon as fallback. Without a team, INVISIBLE hides the
			// spinner but keeps its space.
			TeamModel teamA = model.getTeam1();
			if(teamA != null)
			{
				tv_team1_name.setText(teamA.getName(1));
				((AppBaseActivity)context).loadImage(context, iv_team1,pb_image1,teamA.getImage(), R.mipmap.ic_launcher_round);
			}
			else
			{
				updateViewVisibitity(pb_image1, View.INVISIBLE);
				iv_team1.setImageResource(R.mipmap.ic_launcher_round);
				tv_team1_name.setText("");
			}

			// Same handling as team one, using the second image and progress bar.
			TeamModel teamB = model.getTeam2();
			if(teamB != null)
			{
				tv_team2_name.setText(teamB.getName(1));
				((AppBaseActivity)context).loadImage(context, iv_team2,pb_image2,teamB.getImage(), R.mipmap.ic_launcher_round);
			}
			else
			{
				updateViewVisibitity(pb_image2, View.INVISIBLE);
				iv_team2.setImageResource(R.mipmap.ic_launcher_round);
				tv_team2_name.setText("");
			}

			// The count is shown only when positive. For example, 0 hides the block, and 4 shows
			// "4".
			if(model.getTotal_team() > 0)
			{
				tv_total_team.setText(String.valueOf(model.getTotal_team()));
				updateViewVisibitity(ll_total_team, View.VISIBLE);
			}
			else
				updateViewVisibitity(ll_total_team, View.GONE);

			if(model.getContest_count() > 0)
			{
				tv_total_contest.setText(String.valueOf(model.getContest_count()));
				updateViewVisibitity(ll_total_contest, View.VISIBLE);
			}
			else
				updateViewVisibitity(ll_total_contest, View.GONE);

			// The win block is always INVISIBLE here, which keeps its space in the layout.
			updateViewVisibitity(ll_win, View.INVISIBLE);
		}
	}
}
