/*
 * Binds a list of ScoreboardRunningBallModal items to small ball views. Each view shows the item's
 * score text, and its background and text color are picked from the item's integer background
 * code. The base adapter takes the item count from getDataCount, builds holders through
 * getViewHolder and fills each position with setData. The context passed in is used only to
 * resolve colors.
 */
package com.app.ui.main.kabaddi.mycontest.adapter;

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
    /**
     * Kept as passed rather than copied; getDataCount treats a null list as having zero items.
     */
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
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_ball;

        public ViewHolder(View baseView) {
            super(baseView);
            tv_ball = baseView.findViewById(R.id.tv_ball);
        }

        @Override
        public void setData(int position) {
            try {
                // Any exception here, such as an out-of-range position, is swallowed, and the view
                // keeps whatever text and style it already had.
                ScoreboardRunningBallModal model = list.get(position);
                tv_ball.setText(model.getScore());

                // Ball style depends on the background code of the ball
                int background = model.getBackground();
                // Codes 4 and 6 share the orange style. Any code not listed gets the same style as
                // code 1; for example, a code of 2 gets bg_white_oval_primary_stroke with
                // colorAppBlack text.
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
                //ignored
            }
        }
    }

    @Override
    public int getLastItemBottomMargin() {
        // No extra space is added below the last ball.
        return 0;
    }
}
