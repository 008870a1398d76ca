/*
 * Places a number of inflated player cells side by side in one horizontal row, with no wrapping,
 * and keeps them in order for callers via getItemViews. Width and height are set independently, so
 * setPerItemSize and setPerItemSizeHeight must both be called before setupItems. Each setup call
 * removes the earlier cells and rebuilds the list from scratch.
 */
package com.app.ui.main.kabaddi.myteam.playerpreview;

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

  List<View> itemViews = new ArrayList<View>();

  int perItemSize = 0;
  /**
   * Cell height in pixels, also used as the view's minimum height; stays 0 until its setter is
   * called.
   */
  int perItemSizeHeight = 0;

  public PlayerViewDuo(Context context) {
    // This constructor skips init, so the orientation remains LinearLayout's default, which is
    // already horizontal.
    super(context);
  }

  public PlayerViewDuo(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public PlayerViewDuo(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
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

  public void setPerItemSizeHeight(int perItemSize) {
    this.perItemSizeHeight = perItemSize;
  }

  public void setupItems(int size) {
    // Keeps the row at least one cell tall, even when size is 0 and no cells are added.
    setMinimumHeight(perItemSizeHeight);
    itemViews.clear();
    removeAllViews();
    for (int iCount = 0; iCount < size; iCount++) {
      View playerView = LayoutInflater.from(getContext()).inflate(R.layout.player_view_duo_new, this, false);
      ViewGroup.LayoutParams layoutParams = playerView.findViewById(R.id.rl_layout).getLayoutParams();
      layoutParams.width = perItemSize;
      layoutParams.height = perItemSizeHeight;
      playerView.findViewById(R.id.rl_layout).setLayoutParams(layoutParams);
      // Every cell takes weight 1 with zero width, so all cells share the row's width equally and
      // are centred in their slots, whatever the count.
      LayoutParams containerViewParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
      containerViewParams.gravity = Gravity.CENTER;
      addView(playerView, containerViewParams);
      itemViews.add(playerView);
    }
  }

  public List<View> getItemViews() {
    return itemViews;
  }
}
