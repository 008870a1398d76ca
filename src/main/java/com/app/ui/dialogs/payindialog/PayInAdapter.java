/*
 * Binds a list of payment options to rows of item_data_payin_adapter, each row showing an option's
 * pay_value text and its pay_logo image. PayInDialog builds it with the host activity as context.
 * The base adapter asks getDataCount for the row count and calls a ViewHolder's setData with a
 * position. setData reads dataList directly, and the constructor stores the caller's list
 * reference as given.
 */
package com.app.ui.dialogs.payindialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PaymentOptionModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class PayInAdapter<T> extends AppBaseRecycleAdapter {

    private List<PaymentOptionModel> dataList;
    Context context;
    private static final String TAG = "PayInAdapter";

    public PayInAdapter(Context context, List<PaymentOptionModel> dataList) {
        isForDesign = false;
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_data_payin_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

     private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private ImageView iv_item;
        private TextView tv_item;
        private View ll_view;

        public ViewHolder(View view) {
            super(view);
            iv_item = (ImageView) view.findViewById(R.id.iv_item);
            tv_item = (TextView) view.findViewById(R.id.tv_item);
            ll_view = view.findViewById(R.id.ll_view);
        }

        @Override
        public void setData(int position) {
            if (dataList == null) return;
            // The context must be an AppBaseActivity, because loadImage is called on it after a
            // cast; R.mipmap.ic_launcher is passed alongside the logo URL.
            PaymentOptionModel paymentOptionModel = dataList.get(position);
            tv_item.setText(paymentOptionModel.getPay_value());
             ((AppBaseActivity)context).loadImage(context,iv_item,null,paymentOptionModel.getPay_logo(),R.mipmap.ic_launcher);
        }

    }
}
