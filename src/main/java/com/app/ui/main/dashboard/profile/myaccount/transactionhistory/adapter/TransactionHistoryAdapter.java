/*
 * Shows the activity's transaction list one row per item. getViewHolder builds a row from
 * item_transaction_history, getDataCount reports the list size, and setData fills the row for a
 * position. The list is the activity's own object, read live, so refills show once the activity
 * notifies the adapter.
 */
package com.app.ui.main.dashboard.profile.myaccount.transactionhistory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.TransactionHistoryModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

/**
 * One row a transaction: what it was, the wallet, the amount credited (green) or debited (red)
 * and when.
 */
public class TransactionHistoryAdapter extends AppBaseRecycleAdapter {
    /**
     * Must be an AppBaseActivity, because setData casts it to read currency_symbol.
     */
    Context context;
    List<TransactionHistoryModel> list;

    public TransactionHistoryAdapter(Context context, List<TransactionHistoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_transaction_history));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView tv_description, tv_wallet_type, tv_amount, tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_description = itemView.findViewById(R.id.tv_description);
            tv_wallet_type = itemView.findViewById(R.id.tv_wallet_type);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_date = itemView.findViewById(R.id.tv_date);
        }

        @Override
        public void setData(int position) {
            TransactionHistoryModel model = list.get(position);
            tv_description.setText(model.getDescription());
            tv_wallet_type.setText(model.getWallet_type());
            // For example, a credit with amount text 50.00 and currency symbol $ shows "+ $50.00",
            // and the same debit shows "- $50.00".
            tv_amount.setText((model.isCredit() ? "+ " : "- ") + ((AppBaseActivity) context).currency_symbol + model.getAmountText());
            // The colour uses the same isCredit test as the sign, so a plus is always green and a
            // minus always red.
            tv_amount.setTextColor(context.getResources().getColor(model.isCredit() ? R.color.color_green : R.color.color_red));
            tv_date.setText(model.getCreatedText());
        }
    }
}
