/*
 * Draws each ball of a running over as a small oval holding the ball's score text. The ball
 * model's integer background code alone picks the oval drawable and the text colour, and every
 * code not listed gets the same look as code 1. The Context given to the constructor is used to
 * resolve those colours.
 */
package com.app.ui.main.soccer.mycontest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ScoreboardRunningBallModal;

import java.util.List;

public class RunningOverBallAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<ScoreboardRunningBallModal> list;

    public RunningOverBallAdapter(Context context, List<ScoreboardRunningBallModal> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_running_over_ball_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Returns a fixed 0; no code in this adapter reads it.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }


    private class ViewHolder extends BaseViewHolder {
        TextView tv_ball;

        public ViewHolder(View view) {
            super(view);
            tv_ball = (TextView) view.findViewById(R.id.tv_ball);
        }

        @Override
        public void setData(int position) {
            // Any exception thrown while binding, for example from a null model, is caught and
            // ignored.
            try {
                ScoreboardRunningBallModal modal = list.get(position);
                tv_ball.setText(modal.getScore());
                // Codes -1, 4, 6 and 10 use white text on a coloured oval, and codes 4 and 6 share
                // the orange oval. Codes 1 and 11, and any other code such as 2, use dark text.
                int background = modal.getBackground();

                if (background == -1) {
                    tv_ball.setBackgroundResource(R.drawable.bg_primary_oval_white_stroke);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                } else if (background == 1) {
                    tv_ball.setBackgroundResource(R.drawable.bg_white_oval_primary_stroke);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                } else if (background == 4) {
                    tv_ball.setBackgroundResource(R.drawable.bg_orange_oval_white_stroke);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                } else if (background == 6) {
                    tv_ball.setBackgroundResource(R.drawable.bg_orange_oval_white_stroke);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                } else if (background == 11) {
                    tv_ball.setBackgroundResource(R.drawable.bg_gray50_oval_white_stroke);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                } else if (background == 10) {
                    tv_ball.setBackgroundResource(R.drawable.bg_red_oval_white_stroke);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                } else {
                    tv_ball.setBackgroundResource(R.drawable.bg_white_oval_primary_stroke);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                }


            } catch (Exception e) {
            }
        }

    }

}
