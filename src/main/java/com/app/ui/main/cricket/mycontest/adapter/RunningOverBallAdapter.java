/*
 * Binds a list of ball entries to oval TextViews, one ball per row. Each row shows the entry's
 * score text and gets a background drawable and text colour chosen from the entry's integer
 * background code. The list and context are kept as passed in. getDataCount reports zero for a
 * null list, so the adapter can be built before any data exists, and setData reads the entry at
 * the bound position from that same list.
 */
package com.app.ui.main.cricket.mycontest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ScoreboardRunningBallModal;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class RunningOverBallAdapter extends AppBaseRecycleAdapter {
	List<ScoreboardRunningBallModal> list;
	Context context;

	public RunningOverBallAdapter(Context context,
			List<ScoreboardRunningBallModal> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
		return new ViewHolder(inflateLayout(R.layout.item_running_over_ball_adapter));
	}

	@Override
	public int getDataCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Gives the final ball no extra bottom spacing.
	 */
	public int getLastItemBottomMargin() {
		return 0;
	}

	private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
		TextView tv_ball;

		public ViewHolder(View itemView) {
			super(itemView);
			tv_ball=(TextView)itemView.findViewById(R.id.tv_ball);
		}

		@Override
		public void setData(int position) {
			// An exception during lookup or binding, such as a position past the end of the list,
			// is caught, and the row keeps whatever it showed before.
			try {
				ScoreboardRunningBallModal data = list.get(position);
				tv_ball.setText(data.getScore());
				// background code picks the ball's oval style and text colour
				int background = data.getBackground();
				if(background==-1){
					tv_ball.setBackgroundResource(R.drawable.bg_primary_oval_white_stroke);
					tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
				}else if(background==1){
					tv_ball.setBackgroundResource(R.drawable.bg_white_oval_primary_stroke);
					tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
				}else if(background==4){//for four
					tv_ball.setBackgroundResource(R.drawable.bg_orange_oval_white_stroke);
					tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
				}else if(background==6){//for six
					tv_ball.setBackgroundResource(R.drawable.bg_orange_oval_white_stroke);
					tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
				}else if(background==11){
					tv_ball.setBackgroundResource(R.drawable.bg_gray50_oval_white_stroke);
					tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
				}else if(background==10){
					tv_ball.setBackgroundResource(R.drawable.bg_red_oval_white_stroke);
					tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
				}else{
					tv_ball.setBackgroundResource(R.drawable.bg_white_oval_primary_stroke);
					tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
				}
			} catch (Exception e) {
			}
		}
	}
}
