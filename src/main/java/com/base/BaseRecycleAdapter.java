package com.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.utilities.ItemClickSupport;

/**
 * Base of the app's list adapters: each row's view holder binds itself by position, and clicks
 * inside a row go to the ItemClickSupport of the list that shows the adapter.
 */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseRecycleAdapter.BaseViewHolder> {

    private RecyclerView recyclerView;
    private ViewGroup parent;

    public abstract int getDataCount();

    public BaseViewHolder getViewHolder() {
        return null;
    }

    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder();
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public Context getContext() {
        return recyclerView != null ? recyclerView.getContext() : parent.getContext();
    }

    public View inflateLayout(int layoutResourceId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
    }

    /**
     * Tells the list's ItemClickSupport that a view in the row at this position was clicked.
     */
    public void performItemClick(int position, View view) {
        ItemClickSupport support = ItemClickSupport.getFrom(recyclerView);
        if (support != null) {
            support.onItemClicked(recyclerView, position, view);
        }
    }

    /**
     * Tells the list's ItemClickSupport that a row of a list inside the row at parentPosition
     * was clicked.
     */
    public void performChildItemClick(int parentPosition, int childPosition, View view) {
        ItemClickSupport support = ItemClickSupport.getFrom(recyclerView);
        if (support != null) {
            support.onChildItemClicked(recyclerView, parentPosition, childPosition, view);
        }
    }

    public void updateViewVisibitity(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setData(int position);

        @Override
        public void onClick(View view) {
        }

        public void performChildItemClick(int parentPosition, int childPosition, View view) {
            BaseRecycleAdapter.this.performChildItemClick(parentPosition, childPosition, view);
        }
    }

    /**
     * The row at a list's end that shows while its next page loads.
     */
    public class LoadMoreViewHolder extends BaseViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(int position) {
        }
    }
}
