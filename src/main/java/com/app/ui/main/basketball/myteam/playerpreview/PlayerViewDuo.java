/*
 * Lays out player slots side by side in a single horizontal row, with no wrapping. The caller sets
 * the slot width and height with the two setters and then calls setupItems. That call clears
 * earlier slots and inflates the requested number, each taking an equal share of the row.
 * getItemViews returns the slots in creation order.
 */
package com.app.ui.main.basketball.myteam.playerpreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerViewDuo extends LinearLayout {

    List<View> itemViews = new ArrayList<>();
    /**
     * Width given to each slot's rl_layout. It stays 0 unless setPerItemSize runs before
     * setupItems.
     */
    int perItemSize = 0;
    /**
     * Height given to each slot's rl_layout, also used as this view's minimum height. It likewise
     * defaults to 0.
     */
    int perItemSizeHeight = 0;

    public PlayerViewDuo(Context context) {
        super(context);
    }

    public PlayerViewDuo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayerViewDuo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PlayerViewDuo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setPerItemSize(int perItemSize) {
        this.perItemSize = perItemSize;
    }

    public void setPerItemSizeHeight(int perItemSizeHeight) {
        this.perItemSizeHeight = perItemSizeHeight;
    }

    public void setupItems(int perRowCount) {
        setMinimumHeight(perItemSizeHeight);
        itemViews.clear();
        removeAllViews();
        for (int i = 0; i < perRowCount; i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.player_view_duo_new, this, false);
            ViewGroup.LayoutParams params = itemView.findViewById(R.id.rl_layout).getLayoutParams();
            params.width = perItemSize;
            params.height = perItemSizeHeight;
            itemView.findViewById(R.id.rl_layout).setLayoutParams(params);
            // Zero width with weight 1 gives each slot an equal share of the row; with 2 slots
            // each gets half the width, centred, while rl_layout keeps its fixed width and height.
            LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            lp.gravity = Gravity.CENTER;
            addView(itemView, lp);
            itemViews.add(itemView);
        }
    }

    public List<View> getItemViews() {
        return itemViews;
    }
}
