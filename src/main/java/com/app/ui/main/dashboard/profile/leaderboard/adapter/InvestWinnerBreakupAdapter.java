/*
 * Shows a contest's prize breakdown, one row per band, with the rank range and the prize for that
 * band. The row count comes from the model's size(). setData reads the same index from the
 * parallel lists per_min_p, per_max_p and per_price, plus the optional gadget list. getView gives
 * callers the item view of a row that is currently laid out.
 */
package com.app.ui.main.dashboard.profile.leaderboard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestWinnerBreakUpModel;

public class InvestWinnerBreakupAdapter extends AppBaseRecycleAdapter {

    Context context;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;
    public InvestWinnerBreakupAdapter(Context context, ContestWinnerBreakUpModel contestWinnerBreakUpModel) {
        this.context = context;
        this.contestWinnerBreakUpModel = contestWinnerBreakUpModel;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_winner_breakup_adapter));
    }

    @Override
    public int getDataCount() {

        // A missing model gives an empty list.
        if (contestWinnerBreakUpModel == null)
            return 0;

        // per_min_p, per_max_p and per_price must each hold at least this many entries, because
        // setData indexes them by position without a bounds check.
        return contestWinnerBreakUpModel.size();
    }


    /**
     * Returns null when the adapter is not attached to a RecyclerView or the row is not currently
     * laid out, for example when it is scrolled off screen.
     */
    public View getView(int position) {

        if(getRecyclerView()!=null){
            ViewHolder view = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if(view!=null){
                return view.itemView;
            }
        }
        return null;
    }
    private class ViewHolder extends BaseViewHolder {

        TextView tv_rank, tv_rank_price;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
            tv_rank_price = (TextView) itemView.findViewById(R.id.tv_rank_price);
        }

        @Override
        public void setData(int position) {
            String min = contestWinnerBreakUpModel.getPer_min_p().get(position);
            String max = contestWinnerBreakUpModel.getPer_max_p().get(position);
            String price = contestWinnerBreakUpModel.getPer_price().get(position);

            // The gadget list may be null or shorter than the others; a missing entry stays empty,
            // and the cash prize is shown instead.
            String gadget = "";
            if (contestWinnerBreakUpModel.getGadget() != null)
                if (contestWinnerBreakUpModel.getGadget().size() > position)
                    gadget = contestWinnerBreakUpModel.getGadget().get(position);

            // Only the comparison is trimmed. Min "1" and max "1" show "# 1", while min "2" and
            // max "5" show "# 2 - 5".
            if(min.trim().equals(max.trim())) {
                tv_rank.setText("# " + min);
            }
            else {
                tv_rank.setText("# " + min + " - " + max);
            }

            // A gadget prize that isValidString accepts takes the place of the cash amount.
            if (isValidString(gadget)) {
                tv_rank_price.setText(gadget);
            }
            else {
                // Context must be an AppBaseActivity; its currency_symbol is prefixed, so "$" and
                // "500" give "$500".
                tv_rank_price.setText(((AppBaseActivity)context).currency_symbol+price);
            }
        }
    }
}
