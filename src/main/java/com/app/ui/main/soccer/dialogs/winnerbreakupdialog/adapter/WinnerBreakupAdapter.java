/*
 * Shows a contest's prize breakup as a list. Each row shows a rank or rank range and a prize
 * prefixed with the hosting activity's currency symbol, with alternating backgrounds. Each holder
 * reads the shared model field at bind time. updateBreakupData only swaps that reference and does
 * not notify the adapter itself.
 */
package com.app.ui.main.soccer.dialogs.winnerbreakupdialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestWinnerBreakUpModel;
import com.base.BaseRecycleAdapter;

public class WinnerBreakupAdapter extends AppBaseRecycleAdapter {
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;
    Context context;

    /**
     * context must be an AppBaseActivity, because setData casts it to read currency_symbol.
     */
    public WinnerBreakupAdapter(Context context, ContestWinnerBreakUpModel contestWinnerBreakUpModel) {
        this.context = context;
        this.contestWinnerBreakUpModel = contestWinnerBreakUpModel;
    }

    public void updateBreakupData(ContestWinnerBreakUpModel contestWinnerBreakUpModel)
    {
        this.contestWinnerBreakUpModel=contestWinnerBreakUpModel;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_winner_breakup_adapter));
    }

    @Override
    public int getDataCount() {
        // A null model yields zero rows. setData indexes the per_min_p, per_max_p and per_price
        // lists by position, so each needs at least size() entries.
        return contestWinnerBreakUpModel == null ? 0 : contestWinnerBreakUpModel.size();
    }

    /**
     * Returns null when there is no recycler or when the position has no bound holder, for example
     * when it is scrolled off-screen.
     */
    public View getView(int pos) {
        if (getRecyclerView() != null) {
            ViewHolder viewHolder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(pos);
            if (viewHolder != null) {
                return viewHolder.itemView;
            }
        }
        return null;
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_rank;
        TextView tv_rank_price;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
            tv_rank_price = (TextView) itemView.findViewById(R.id.tv_rank_price);
        }

        @Override
        public void setData(int pos) {
            String sMin = contestWinnerBreakUpModel.getPer_min_p().get(pos);
            String sMax = contestWinnerBreakUpModel.getPer_max_p().get(pos);
            String sPrice = contestWinnerBreakUpModel.getPer_price().get(pos);
            // Trimmed equality lets "1" and "1 " show as "# 1", while "2" and "5" show as "# 2 -
            // 5".
            if (sMin.trim().equals(sMax.trim()))
                tv_rank.setText("# " + sMin);
            else
                tv_rank.setText("# " + sMin + " - " + sMax);

            tv_rank_price.setText(((AppBaseActivity) context).currency_symbol + sPrice);

            // Rows 0, 2 and 4 are white, and odd rows are light blue.
            if (pos % 2 == 0)
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            else
                itemView.setBackgroundColor(Color.parseColor("#f2f9ff"));
        }

    }


}
