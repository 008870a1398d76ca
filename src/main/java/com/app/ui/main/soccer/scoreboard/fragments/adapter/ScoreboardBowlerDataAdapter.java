/*
 * Lists the bowler entries for one innings, one row per entry, using the batsman row layout. Row
 * count and lookup work as in the batsman adapter: a null list counts as empty, and an index past
 * the end yields null, which blanks the row. setData maps bowling figures onto the existing
 * columns and leaves the dismissal column empty.
 */
package com.app.ui.main.soccer.scoreboard.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.InningModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class ScoreboardBowlerDataAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<InningModel.BowlersBean> list;

    public ScoreboardBowlerDataAdapter(Context context, List<InningModel.BowlersBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Inflates the batsman row layout, so the seven view IDs looked up in ViewHolder come from
     * that layout.
     */
    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_scoreboard_batsmen_adapter));
    }

    @Override
    public int getDataCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Returns null past the end of the list, and for every index when the list is null.
     */
    public InningModel.BowlersBean getItem(int pos) {
        if (pos < getDataCount()) {
            return list.get(pos);
        }
        return null;
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Returns no match, and nothing in this adapter reads one.
     */
    public MatchModel getMatchModel() {
        return null;
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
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
         * A null entry clears all seven fields, so a recycled row does not keep the previous
         * bowler's figures.
         */
        @Override
        public void setData(int position) {
            InningModel.BowlersBean object = ScoreboardBowlerDataAdapter.this.getItem(position);
            if (object == null) {
                tv_player_name.setText("");
                tv_player_out.setText("");
                tv_run.setText("");
                tv_boll.setText("");
                tv_four_run.setText("");
                tv_six_run.setText("");
                tv_strike_run_rate.setText("");
            } else {
                // bowler figures reuse the batsman row columns
                tv_player_name.setText(object.getName());
                // The dismissal column has no bowling value, so it is blanked.
                tv_player_out.setText("");
                // Column mapping: overs go in the runs column, maidens in the balls column, runs
                // conceded in the fours column, wickets in the sixes column and economy in the
                // strike-rate column.
                tv_run.setText(object.getOvers());
                tv_boll.setText(object.getMaidens());
                tv_four_run.setText(object.getRuns_conceded());
                tv_six_run.setText(object.getWickets());
                tv_strike_run_rate.setText(object.getEcon());
            }

        }
    }
}
