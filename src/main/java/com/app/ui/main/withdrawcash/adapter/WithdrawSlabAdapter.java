/*
 * Shows the withdrawal fee slabs as a list of rows and looks up the fee for a given amount from
 * the same slab list. Each row's wording depends on its position: the first row reads "Upto" its
 * maximum, the last reads its minimum "& Above", and the rows between read "Between" both bounds.
 */
package com.app.ui.main.withdrawcash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.WithdrawSlabResponseModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class WithdrawSlabAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<WithdrawSlabResponseModel.DataBean> list;

    public WithdrawSlabAdapter(Context context, List<WithdrawSlabResponseModel.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_transaction_details_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns the charges of the first slab whose inclusive min–max range holds the amount, so
     * list order decides overlaps; a null list or no match gives 0. Example: slabs 0–100 at 5 and
     * 101–500 at 10, amount 150 gives 10.
     */
    public float getTransactionFee(float amount) {
        if(list != null){
            for(WithdrawSlabResponseModel.DataBean bean : list) {
                if(amount >= bean.getMin() && amount <= bean.getMax()) {
                    return bean.getCharges();
                }
            }
        }
        return 0;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView tv_amount, tv_charges;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_charges = itemView.findViewById(R.id.tv_charges);
        }

        @Override
        public void setData(int position) {
            if (list == null) return;
            // The context passed to the adapter must be an AppBaseActivity, or this cast throws
            // ClassCastException.
            String currency = ((AppBaseActivity) context).currency_symbol.trim();
            WithdrawSlabResponseModel.DataBean item = list.get(position);
            // A single-slab list takes this first branch and shows only "Upto" its maximum.
            if(position == 0) {
                tv_amount.setText("Upto "+ currency + item.getMaxText());
            } else if (position == getDataCount() - 1){
                tv_amount.setText(currency + item.getMinText() + " & Above");
            } else {
                tv_amount.setText("Between " + currency + item.getMinText() + " to " + currency + item.getMaxText());
            }
            tv_charges.setText(currency +item.getChargeText());
        }
    }

}
