/*
 * Holds a list and a listener set by the caller. initializeComponent puts the subclass's title on
 * top and shows the list in a vertical RecyclerView, whose adapter asks getItemText for each row.
 * A row tap reports only its position, so the caller indexes its own list and closes the dialog if
 * it wants to. The list should be set before the view is built, because the adapter is created
 * once, there.
 */
package com.app.ui.dialogs.selection;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.appbase.AppBaseRecycleAdapter;
import com.base.BaseFragment;
import com.base.BaseRecycleAdapter;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lists items to pick one from; the subclass names the dialog and each item.
 */
public abstract class DataDialog<T> extends AppBaseDialogFragment {

    /**
     * Receives the tapped row's index in the list passed to setDataList.
     */
    public interface OnItemSelectedListener {
        void onItemSelectedListener(int position);
    }

    private List<T> dataList = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;

    public abstract String getTitle();

    public abstract String getItemText(T item);

    public void setDataList(List<T> dataList) {
        // Keeps the caller's list object itself; null is allowed and shows no rows.
        this.dataList = dataList;
    }

    public void setOnItemSelectedListeners(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_data;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ((TextView) getView().findViewById(R.id.tv_title)).setText(getTitle());
        RecyclerView recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(new DataAdapter());
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // With no listener a tap does nothing, and the dialog stays open.
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelectedListener(position);
                }
            }
        });
    }

    private class DataAdapter extends AppBaseRecycleAdapter {

        @Override
        public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
            return new ViewHolder(inflateLayout(R.layout.item_data));
        }

        @Override
        public int getDataCount() {
            // A null list counts as zero rows, so setData is never called on it.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

            TextView tv_name;

            ViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
            }

            @Override
            public void setData(int position) {
                // position stays below getDataCount, so it is a valid index into dataList.
                tv_name.setText(getItemText(dataList.get(position)));
            }
        }
    }
}
