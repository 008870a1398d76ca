/*
 * Shows one inning's batsmen, one row per entry, through the base class's view-holder pattern:
 * getViewHolder inflates a row and setData fills it from getItem. A null list counts as empty.
 */
package com.app.ui.main.kabaddi.scoreboard.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.InningModel;

import java.util.List;

public class ScoreboardBatsmanDataAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<InningModel.BatsmenBeanX> list;

    public ScoreboardBatsmanDataAdapter(Context context, List<InningModel.BatsmenBeanX> list) {
        this.context= context;
        this.list = list;
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_scoreboard_batsmen_adapter));
    }

    /**
     * Treats a null list as 0 rows, so the fragment's emptiness checks still work when an inning's
     * batsmen list is null.
     */
    @Override
    public int getDataCount() {
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Returns null for a position at or past the end; a negative position goes straight to
     * list.get.
     */
    public InningModel.BatsmenBeanX getItem(int position){
        if (position < getDataCount()) {
            return list.get(position);
        }
        return null;
    }

    /**
     * Returns null in this adapter.
     */
    public MatchModel getMatchModel() {
        return null;
    }

    /**
     * Holds the seven column views of one row, looked up once when the row is created.
     */
    private class ViewHolder extends BaseViewHolder{
        TextView tv_player_name;
        TextView tv_player_out;
        TextView tv_run;
        TextView tv_boll;
        TextView tv_four_run;
        TextView tv_six_run;
        TextView tv_strike_run_rate;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_player_name = itemView.findViewById(R.id.tv_player_name);
            tv_player_out = itemView.findViewById(R.id.tv_player_out);
            tv_run = itemView.findViewById(R.id.tv_run);
            tv_boll = itemView.findViewById(R.id.tv_boll);
            tv_four_run = itemView.findViewById(R.id.tv_four_run);
            tv_six_run = itemView.findViewById(R.id.tv_six_run);
            tv_strike_run_rate = itemView.findViewById(R.id.tv_strike_run_rate);
        }

        /**
         * A null item blanks every column so a reused row shows no stale values. Otherwise the
         * columns are filled in order: name, dismissal text, runs, balls faced, fours, sixes,
         * strike rate.
         */
        @Override
        public void setData(int pos) {
            InningModel.BatsmenBeanX beanX = getItem(pos);

            if (beanX == null){
                tv_player_name.setText("");
                tv_player_out.setText("");
                tv_run.setText("");
                tv_boll.setText("");
                tv_four_run.setText("");
                tv_six_run.setText("");
                tv_strike_run_rate.setText("");
            }
            else {
                tv_player_name.setText(beanX.getName());
                tv_player_out.setText(beanX.getHow_out());
                tv_run.setText(beanX.getRuns());
                tv_boll.setText(beanX.getBalls_faced());
                tv_four_run.setText(beanX.getFours());
                tv_six_run.setText(beanX.getSixes());
                tv_strike_run_rate.setText(beanX.getStrike_rate());
            }
        }
    }
}
