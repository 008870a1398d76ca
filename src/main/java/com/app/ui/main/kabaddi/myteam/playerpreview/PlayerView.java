/*
 * Lays out a number of inflated player cells as a vertical stack of horizontal rows and keeps the
 * cells in insertion order for callers to fill through getItemViews. setPerItemSize must be called
 * before setupItems, because each cell's square size and the view's minimum height are read from
 * it at setup time. Rows hold four cells, except that exactly five items split into rows of three
 * and two. Each setupItems call discards the previous rows and cells, so references taken from an
 * earlier getItemViews list no longer point at displayed views.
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

public class PlayerView extends LinearLayout {

  /**
   * Live list returned by getItemViews; it is cleared and refilled on each setupItems call rather
   * than replaced.
   */
  List<View> itemViews = new ArrayList<View>();
  
  /**
   * Pixel edge length of each cell's square; stays 0 until setPerItemSize is called.
   */
  int perItemSize = 0;
  
  public PlayerView(Context context) {
    // Unlike the other constructors, this one does not call init, so the orientation stays
    // LinearLayout's default of horizontal.
    super(context);
  }
  
  public PlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }
  
  public PlayerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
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

  public void setupItems(int size) {
    // Gives the view at least one cell's height, even when no rows are present yet.
    setMinimumHeight(perItemSize);
    itemViews.clear();
    removeAllViews();
    LinearLayout container = getNewLinearView();
    int count = 0;
    // count is the 1-based position of the current item in the current row; when it passes the row
    // limit, the full row is attached and a fresh one begun. For size 7, items 1 to 4 fill the
    // first row, item 5 pushes it, and items 5 to 7 make a second row of three.
    for (int iCount = 0; iCount < size; iCount++) {
      count++;
      // With exactly five items the limit is three per row: item 4 pushes the first row of three,
      // and items 4 and 5 form the second row.
      if(size == 5){
        if(count > 3) {
          addView(container);
          container = getNewLinearView();
          // Reset to 1, as the current item is the first of the fresh row.
          count = 1;
        }
      }else {
        if (count > 4) {
          addView(container);
          container = getNewLinearView();
          count = 1;
        }
      }
      View playerView = LayoutInflater.from(getContext()).inflate(R.layout.player_view, this, false);
      ViewGroup.LayoutParams layoutParams = playerView.findViewById(R.id.rl_layout).getLayoutParams();
      layoutParams.width = perItemSize;
      layoutParams.height = perItemSize;
      playerView.findViewById(R.id.rl_layout).setLayoutParams(layoutParams);
      // Zero width with weight 1 splits the row's width evenly among its cells, so a row of three
      // spreads wider than a row of four, while the inner square stays perItemSize.
      LayoutParams containerViewParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
      containerViewParams.gravity = Gravity.CENTER;
      container.addView(playerView, containerViewParams);
      itemViews.add(playerView);
    }
    // count is above zero only when at least one item was placed, so size 0 adds no empty row;
    // otherwise this attaches the last, possibly partial, row.
    if (count > 0) {
      addView(container);
    }
  }

  private LinearLayout getNewLinearView() {
    LinearLayout container = new LinearLayout(getContext());
    container.setOrientation(LinearLayout.HORIZONTAL);
    LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    container.setLayoutParams(containerParams);
    return container;
  }

  public List<View> getItemViews() {
    return itemViews;
  }
}
