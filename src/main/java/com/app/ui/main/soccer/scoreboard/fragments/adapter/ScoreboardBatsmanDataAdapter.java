/*
 * Turns a list of batsman entries into scoreboard rows, one row per entry, using the row layout
 * inflated in getViewHolder. getDataCount gives the row count and treats a null list as empty.
 * Each ViewHolder fetches its entry through getItem and writes the name, dismissal, runs, balls,
 * fours, sixes and strike rate as text.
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

public class ScoreboardBatsmanDataAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<InningModel.BatsmenBeanX> list;

    /**
     * Stores the caller's list reference as is, so the row count follows that list's size.
     */
    public ScoreboardBatsmanDataAdapter(Context context, List<InningModel.BatsmenBeanX> list) {
        this.context = context;
        this.list = list;
    }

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
     * Returns null for any index at or past the count, and for every index when the list is null.
     * setData then blanks all seven fields.
     */
    public InningModel.BatsmenBeanX getItem(int pos) {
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
         * Blanking every field on a null entry clears any text a recycled row still holds from an
         * earlier binding.
         */
        @Override
        public void setData(int position) {
            InningModel.BatsmenBeanX object = ScoreboardBatsmanDataAdapter.this.getItem(position);
            if (object == null) {
                tv_player_name.setText("");
                tv_player_out.setText("");
                tv_run.setText("");
                tv_boll.setText("");
                tv_four_run.setText("");
                tv_six_run.setText("");
                tv_strike_run_rate.setText("");
            } else {
                tv_player_name.setText(object.getName());
                tv_player_out.setText(object.getHow_out());
                tv_run.setText(object.getRuns());
                tv_boll.setText(object.getBalls_faced());
                tv_four_run.setText(object.getFours());
                tv_six_run.setText(object.getSixes());
                tv_strike_run_rate.setText(object.getStrike_rate());
            }

        }
    }
}
