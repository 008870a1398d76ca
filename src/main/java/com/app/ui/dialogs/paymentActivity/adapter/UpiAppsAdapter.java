/*
 * Shows each UpiAppModel as a logo with its application name, using the list passed to the
 * constructor. Row views come from item_data_upiapp_adapter, and the base adapter calls setData
 * with each position up to getDataCount.
 */
package com.app.ui.dialogs.paymentActivity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.UpiAppModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class UpiAppsAdapter<T> extends AppBaseRecycleAdapter {

	Context context;
	private List<UpiAppModel> dataList;

	private static final String TAG = "UpiAppsAdapter";

	public UpiAppsAdapter(Context context, List<UpiAppModel> dataList) {
		isForDesign = false;
		this.context = context;
		this.dataList = dataList;
	}


	@Override
	public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
		return new ViewHolder(inflateLayout(R.layout.item_data_upiapp_adapter));
	}


	@Override
	public int getDataCount() {
		// A null list counts as empty, so the grid shows no rows.
		return dataList == null ? 0 : dataList.size();
	}

	private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
		private ImageView iv_item;
		private TextView tv_item;

		public ViewHolder(View view) {
			super(view);
			iv_item = (ImageView) view.findViewById(R.id.iv_item);
			tv_item = (TextView) view.findViewById(R.id.tv_item);
		}

		/**
		 * Binds the name and the logo drawable resource of the model at this position.
		 */
		@Override
		public void setData(int position) {
			if (dataList == null)
				return;


			UpiAppModel upiAppModel = dataList.get(position);
			tv_item.setText(upiAppModel.getApplicationName());
			iv_item.setImageResource(upiAppModel.getLogo());
		}

	}

}
