/*
 * Builds a grid of identically sized player slots inside a vertical layout. A caller sets the slot
 * size with setPerItemSize and then calls setupItems with the number of slots. Each call throws
 * away the previous rows and slots and inflates new ones into horizontal rows. Rows hold three
 * slots when exactly five are requested and four otherwise. getItemViews then returns the inflated
 * slots in creation order so the caller can fill them.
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

public class PlayerView extends LinearLayout {

    /**
     * Holds the slots from the latest setupItems call, in creation order. It is cleared at the
     * start of each call, so references taken from an earlier call no longer match what is shown.
     */
    List<View> itemViews = new ArrayList<>();
    /**
     * Side length given to each slot's rl_layout and used as this view's minimum height. Set it
     * before setupItems: at the default of 0 every slot's rl_layout gets zero width and height.
     */
    int perItemSize = 0;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setPerItemSize(int perItemSize) {
        this.perItemSize = perItemSize;
    }

    public void setupItems(int perRowCount) {
        setMinimumHeight(perItemSize);
        itemViews.clear();
        removeAllViews();
        LinearLayout linearView = getNewLinearView();
        int maxAllowedPerRow = 0;

        // Traced through the counter: 5 slots fill rows of 3 and 2, 6 slots fill rows of 4 and 2,
        // and 0 slots add no row at all.
        for (int i = 0; i < perRowCount; i++) {
            // The counter is bumped before the item is added, so it reaches 4 (or 5) only when a
            // row is already full; the reset to 1 counts this item as the first of the new row.
            maxAllowedPerRow++;
            if (perRowCount == 5){
                if (maxAllowedPerRow > 3){
                    addView(linearView);
                    linearView = getNewLinearView();
                    maxAllowedPerRow = 1;
                }
            }else {
                if (maxAllowedPerRow > 4){
                    addView(linearView);
                    linearView = getNewLinearView();
                    maxAllowedPerRow = 1;
                }
            }
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.player_view, this, false);
            ViewGroup.LayoutParams params = itemView.findViewById(R.id.rl_layout).getLayoutParams();
            params.width = perItemSize;
            params.height = perItemSize;
            itemView.findViewById(R.id.rl_layout).setLayoutParams(params);
            // Zero width with weight 1 splits each row's width evenly among its slots, centred,
            // while the inner rl_layout keeps the fixed square size set above.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            lp.gravity = Gravity.CENTER;
            linearView.addView(itemView, lp);
            itemViews.add(itemView);
        }
        // Zero items would otherwise add an empty row.
        if (maxAllowedPerRow > 0) {
            addView(linearView);
        }
    }

    private LinearLayout getNewLinearView() {
        LinearLayout linearView = new LinearLayout(getContext());
        linearView.setOrientation(HORIZONTAL);
        linearView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return linearView;
    }
    public List<View> getItemViews() {
        return itemViews;
    }
}
