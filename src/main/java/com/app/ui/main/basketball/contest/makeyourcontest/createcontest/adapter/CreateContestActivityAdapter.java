/*
 * Adapts a private contest's winner breakup into RecyclerView rows, with one row per prize tier.
 * Each row shows a rank or rank range, the tier's percentage of the pool, and its prize with the
 * activity's currency symbol. setData reads four parallel lists from the contest JSON at the row
 * position.
 */
package com.app.ui.main.basketball.contest.makeyourcontest.createcontest.adapter;

import android.annotation.SuppressLint;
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

    PrivateContestWinningBreakupResponseModel.WinnerBreakUpData contestWinnerBreakUpModel;
    Context context;

    public CreateContestActivityAdapter(Context context, PrivateContestWinningBreakupResponseModel.WinnerBreakUpData contestWinnerBreakUpModel) {
        this.context = context;
        this.contestWinnerBreakUpModel = contestWinnerBreakUpModel;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_private_winner_breakup_adapter));
    }

    @Override
    public int getDataCount() {
        // The row count comes from the breakup data's own size(); a null breakup gives zero rows,
        // so setData is never reached.
        return contestWinnerBreakUpModel == null ? 0 : contestWinnerBreakUpModel.size();
    }

    public View getView(int position) {
        // Returns null when the row at that position is not currently laid out in the
        // RecyclerView, for example when it is scrolled off screen.
        ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
        return holder != null ? holder.itemView : null;
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_rank, tv_rank_percent,  tv_rank_price;

        public ViewHolder(View convertView) {
            super(convertView);

            tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            tv_rank_percent = (TextView) convertView.findViewById(R.id.tv_rank_percent);
            tv_rank_price = (TextView) convertView.findViewById(R.id.tv_rank_price);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(int position) {
            // The min-rank, max-rank, price and percent lists are indexed in parallel, so each
            // must hold at least getDataCount() entries.
            ContestWinnerBreakUpModel contest_json= contestWinnerBreakUpModel.getContest_json();
            String mCurrentMinCapping = contest_json.getPer_min_p().get(position);
            String mCurrentMaxCapping = contest_json.getPer_max_p().get(position);
            String currentPrice = contest_json.getPer_price().get(position);
            String currentPercent = contest_json.getPer_percent().get(position);

            // A tier for a single rank prints as "Rank: 3". A range such as min "4" and max "10"
            // prints as "Rank: 4 - 10". Values are trimmed only for the comparison.
            if (mCurrentMinCapping.trim().equals(mCurrentMaxCapping.trim())) {
                tv_rank.setText("Rank: " + mCurrentMinCapping);
            } else {
                tv_rank.setText("Rank: " + mCurrentMinCapping + " - " + mCurrentMaxCapping);
            }
            tv_rank_percent.setText(currentPercent + "%");
            // The context given to the constructor must be an AppBaseActivity, or this cast fails.
            tv_rank_price.setText(((AppBaseActivity) context).currency_symbol + currentPrice);
        }
    }
}
