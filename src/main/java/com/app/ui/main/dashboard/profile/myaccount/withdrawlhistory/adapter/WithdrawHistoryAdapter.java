/*
 * Shows the activity's withdrawal list one row per item. getViewHolder builds a row from
 * item_withdraw_history, getDataCount reports the list size, and setData fills the row for a
 * position from the live list.
 */
package com.app.ui.main.dashboard.profile.myaccount.withdrawlhistory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.WithdrawHistoryModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

/**
 * One row a withdrawal: its amount, where it goes, its state and date.
 */
public class WithdrawHistoryAdapter extends AppBaseRecycleAdapter {
    /**
     * Must be an AppBaseActivity, because setData casts it to read currency_symbol.
     */
    Context context;
    List<WithdrawHistoryModel> list;

    public WithdrawHistoryAdapter(Context context, List<WithdrawHistoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_withdraw_history));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView tv_amount, tv_type, tv_status, tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_date = itemView.findViewById(R.id.tv_date);
        }

        @Override
        public void setData(int position) {
            WithdrawHistoryModel model = list.get(position);
            // For example, currency symbol $ and amount text 250.00 show "$250.00". There is no
            // sign, because every row is money going out.
            tv_amount.setText(((AppBaseActivity) context).currency_symbol + model.getAmountText());
            // Type, status and date come from the model as finished text, so their wording and
            // format are set there, not here.
            tv_type.setText(model.getWithdrawTypeText());
            tv_status.setText(model.getStatusText());
            tv_date.setText(model.getCreatedText());
        }
    }
}
