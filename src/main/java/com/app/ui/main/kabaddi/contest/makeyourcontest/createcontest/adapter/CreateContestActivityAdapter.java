/*
 * RecyclerView adapter for a private contest's winner breakup, with one row per prize band showing
 * the rank or rank range, its percentage share and its prize amount. Each row reads the same index
 * from four parallel string lists inside the model's contest JSON. getView lets callers fetch a
 * row's rendered view while that row is on screen.
 */
package com.app.ui.main.kabaddi.contest.makeyourcontest.createcontest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestWinnerBreakUpModel;
import com.app.model.webresponsemodel.PrivateContestWinningBreakupResponseModel;
import com.base.BaseRecycleAdapter;

public class CreateContestActivityAdapter extends AppBaseRecycleAdapter {


    Context context;
    PrivateContestWinningBreakupResponseModel.WinnerBreakUpData contestWinnerBreakUpModel;

    public CreateContestActivityAdapter(Context context, PrivateContestWinningBreakupResponseModel.WinnerBreakUpData contestWinnerBreakUpModel) {

        this.context = context;
        this.contestWinnerBreakUpModel = contestWinnerBreakUpModel;

    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_private_winner_breakup_adapter));

    }

    @Override
    public int getDataCount() {
        // A null model reports zero rows; otherwise the row count comes from the model's own
        // size().
        return contestWinnerBreakUpModel == null ? 0 : contestWinnerBreakUpModel.size();
    }

    /**
     * Returns null for any position whose holder is not currently laid out, such as rows scrolled
     * off screen, so callers must null-check.
     */
    public View getView(int position) {

        View renderView = null;
        ViewHolder viewHolder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            renderView = viewHolder.itemView;
        }
        return renderView;
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView
                tv_rank,
                tv_rank_percent,
                tv_rank_price;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_rank = itemView.findViewById(R.id.tv_rank);
            tv_rank_percent = itemView.findViewById(R.id.tv_rank_percent);
            tv_rank_price = itemView.findViewById(R.id.tv_rank_price);

        }

        @Override
        public void setData(int position) {
            // The four lists are parallel, so each one must hold an entry at this position or
            // get() throws.
            ContestWinnerBreakUpModel contestWinnerBreakUpData = contestWinnerBreakUpModel.getContest_json();

            String per_min_p = contestWinnerBreakUpData.getPer_min_p().get(position);
            String per_max_p = contestWinnerBreakUpData.getPer_max_p().get(position);
            String per_price = contestWinnerBreakUpData.getPer_price().get(position);
            String per_percent = contestWinnerBreakUpData.getPer_percent().get(position);
            // Equal bounds show a single rank and different bounds show a range. For example, "3"
            // and "3" give "Rank: 3", while "4" and "10" give "Rank: 4 - 10". Trimming stops stray
            // spaces from turning a single rank into a range.
            if (per_min_p.trim().equals(per_max_p.trim())) {
                tv_rank.setText("Rank: " + per_min_p);
            } else {
                tv_rank.setText("Rank: " + per_min_p + " - " + per_max_p);
            }

            tv_rank_percent.setText(per_percent + "%");
            // The context must be an AppBaseActivity or this cast throws. The symbol is prefixed
            // with no space before the amount.
            tv_rank_price.setText(((AppBaseActivity) context).currency_symbol+per_price);


        }
    }


}
