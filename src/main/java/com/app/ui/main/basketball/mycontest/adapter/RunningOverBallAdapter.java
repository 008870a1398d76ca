/*
 * Shows each ball of the running over as a round badge with its score text, styled by the model's
 * background code. setData maps a few fixed codes to a drawable and text colour, and every other
 * code gets the same look as code 1.
 */
package com.app.ui.main.basketball.mycontest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ScoreboardRunningBallModal;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class RunningOverBallAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<ScoreboardRunningBallModal> list;

    public RunningOverBallAdapter(Context context, List<ScoreboardRunningBallModal> list) {
        this.context = context;
        this.list  = list;
    }

    /**
     * Kept as an override point. With this default of zero, nothing in this adapter reads it.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }



    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {

        return new ViewHolder(inflateLayout(R.layout.item_running_over_ball_adapter));

    }

    @Override
    public int getDataCount() {
        // Null list means zero badges.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_ball;

        public ViewHolder(View view) {
            super(view);
            tv_ball = (TextView) view.findViewById(R.id.tv_ball);

        }

        public void setData(int position) {
            try
            {
                ScoreboardRunningBallModal score = list.get(position);
                tv_ball.setText(score.getScore());
                // Code to style: -1 is the primary oval with white text; 4 and 6 share the orange
                // oval with white text; 10 is red with white text; 11 is gray with black text; 1
                // and any code not listed get the white oval with primary stroke and black text.
                // For example, a code of 7 falls to the last branch and looks like 1.
                int ballTextColor = score.getBackground();
                if(ballTextColor==-1){
                    tv_ball.setBackgroundResource(R.drawable.bg_primary_oval_white_stroke);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                }else  if(ballTextColor==1){
                    tv_ball.setBackgroundResource(R.drawable.bg_white_oval_primary_stroke);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                }else if(ballTextColor==4){
                    tv_ball.setBackgroundResource(R.drawable.bg_orange_oval_white_stroke);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                }else if(ballTextColor==6){
                    tv_ball.setBackgroundResource(R.drawable.bg_orange_oval_white_stroke);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                }else  if(ballTextColor==11){
                    tv_ball.setBackgroundResource(R.drawable.bg_gray50_oval_white_stroke);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                }else if(ballTextColor==10){
                    tv_ball.setBackgroundResource(R.drawable.bg_red_oval_white_stroke);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                }else {
                    tv_ball.setBackgroundResource(R.drawable.bg_white_oval_primary_stroke);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                }


            } catch (Exception e) {
            }

        }

    }
}
