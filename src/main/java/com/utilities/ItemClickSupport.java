/*
 * Keeps one click handler per RecyclerView, stored in the view's tag so that addTo finds and
 * reuses it. Every row that attaches to the window gets the same row listener. That listener maps
 * the clicked view to its holder and passes the holder's adapter position through onItemClicked to
 * the listener set later.
 */
package com.utilities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

/**
 * Click handling for a list: a tap on a row, or a click that the row's adapter reports, goes to
 * the listener; a click in a list inside a row goes to onChildItemClicked, which a screen
 * overrides.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    /**
     * One listener object serves every row. It reads the position when the row is clicked, so it
     * follows the adapter's current order rather than the order at binding time.
     */
    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            // A row that is being removed can report NO_POSITION (-1) here; onItemClicked drops
            // that case.
            onItemClicked(recyclerView, holder.getAdapterPosition(), v);
        }
    };

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // getFrom reads this tag; without it each addTo call would build a new instance.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The listener is set again on every attach, so rows that are reused still get it.
                view.setOnClickListener(rowClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        ItemClickSupport support = getFrom(recyclerView);
        // Calling addTo twice returns the first instance, so a listener that was already set is
        // kept.
        return support != null ? support : new ItemClickSupport(recyclerView);
    }

    public static ItemClickSupport getFrom(RecyclerView recyclerView) {
        return recyclerView == null ? null : (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // Nothing is reported until setOnItemClickListener has been called.
        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemClickListener.onItemClicked(recyclerView, position, v);
        }
    }

    public void onChildItemClicked(RecyclerView recyclerView, int parentPosition, int childPosition, View v) {
    }
}
