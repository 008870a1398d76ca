/*
 * Lists a batting innings in a RecyclerView, one row per batsman. The base adapter asks
 * getViewHolder for each new row, setData(position) to fill it and getDataCount for the number of
 * rows. A null list counts as empty, and a position past the end yields a blank row rather than an
 * exception.
 */
package com.app.ui.main.basketball.scoreboard.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.InningModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class ScoreboardBatsmanDataAdapter extends AppBaseRecycleAdapter {
    Context context;
    /**
     * Kept as passed in, without copying; may be null, which getDataCount treats as no batsmen.
     */
    List<InningModel.BatsmenBeanX> list;

    public ScoreboardBatsmanDataAdapter(Context context, List<InningModel.BatsmenBeanX> list) {
        this.context = context;
        this.list = list;
    }


    public int getLastItemBottomMargin() {
        return 0;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_scoreboard_batsmen_adapter));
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
         * Fills the columns from the batsman's name, dismissal, runs, balls faced, fours, sixes
         * and strike rate. When getItem gives null, every column is cleared so a reused row shows
         * no old values.
         */
        @Override
        public void setData(int position) {
            InningModel.BatsmenBeanX data = getItem(position);

            if (data == null) {
                tv_player_name.setText("");
                tv_player_out.setText("");
                tv_run.setText("");
                tv_boll.setText("");
                tv_four_run.setText("");
                tv_six_run.setText("");
                tv_strike_run_rate.setText("");
            } else {
                tv_player_name.setText(data.getName());
                tv_player_out.setText(data.getHow_out());
                tv_run.setText(data.getRuns());
                tv_boll.setText(data.getBalls_faced());
                tv_four_run.setText(data.getFours());
                tv_six_run.setText(data.getSixes());
                tv_strike_run_rate.setText(data.getStrike_rate());
            }
        }
    }

    public MatchModel getMatchModel() {
        return null;
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Null for any position at or beyond the count, which with a null list means every position.
     */
    public InningModel.BatsmenBeanX getItem(int position) {
        if (position < getDataCount()) {
            return list.get(position);
        } else {
            return null;
        }
    }
}
