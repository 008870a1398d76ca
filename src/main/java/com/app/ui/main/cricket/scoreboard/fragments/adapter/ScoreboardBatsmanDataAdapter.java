/*
 * Binds one innings' batsmen to scoreboard rows: name, dismissal, runs, balls, fours, sixes and
 * strike rate.
 */
package com.app.ui.main.cricket.scoreboard.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.InningModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

/**
 * The list is kept by reference, so changes made to it later by the caller show up in this
 * adapter.
 */
public class ScoreboardBatsmanDataAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<InningModel.BatsmenBeanX> list;

    public ScoreboardBatsmanDataAdapter(Context context, List<InningModel.BatsmenBeanX> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ScoreboardBatsmanDataAdapter.ViewHolder(inflateLayout(R.layout.item_scoreboard_batsmen_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the fragment's visibility checks through getDataCount
        // work without a null test.
        return list == null ? 0 : list.size();
    }

    public MatchModel getMatchModel() {
        return null;
    }


    /**
     * Positions at or beyond the count return null, and setData then blanks the row.
     */
    public InningModel.BatsmenBeanX getItem(int position) {
        if (position < getDataCount()) {
            return list.get(position);
        } else {
            return null;
        }
    }


    public int getLastItemBottomMargin() {
        return 0;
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

        @Override
        public void setData(int position) {

            // A recycled row could still hold another player's figures, so every field is cleared
            // when no item exists.
            InningModel.BatsmenBeanX item = ScoreboardBatsmanDataAdapter.this.getItem(position);
            if (item == null) {
                tv_player_name.setText("");
                tv_player_out.setText("");
                tv_run.setText("");
                tv_boll.setText("");
                tv_four_run.setText("");
                tv_six_run.setText("");
                tv_strike_run_rate.setText("");
            } else {
                tv_player_name.setText(item.getName());
                tv_player_out.setText(item.getHow_out());
                // Each value is set as text unchanged; any number formatting comes from the model.
                tv_run.setText(item.getRuns());
                tv_boll.setText(item.getBalls_faced());
                tv_four_run.setText(item.getFours());
                tv_six_run.setText(item.getSixes());
                tv_strike_run_rate.setText(item.getStrike_rate());
            }
        }
    }
}
