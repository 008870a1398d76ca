/*
 * Adds bottom spacing only to the last item of a RecyclerView and leaves every other item with no
 * offset.
 */
package com.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean isLast = false;
        // For example, with 5 items only position 4 counts as last; a view with no adapter
        // position (-1) is never last.
        if (position == state.getItemCount() - 1) {
            isLast = true;
        }


        if(isLast){
            outRect.bottom = space;
            outRect.top = 0;
        }
        if(position == 0 && !isLast){
            outRect.bottom = 0;
        }

    }
}
