/*
 * Shows category names as a row of headings and marks the one at the selected position as
 * activated. selected starts at -1, which matches no row, and setSelected refreshes every row so
 * the old heading is cleared and the new one is marked. A tap on a heading reports its position
 * through performItemClick.
 */
package com.app.ui.main.soccer.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestCategoryModel;

import java.util.List;

public class ContestHeaderAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<ContestCategoryModel> list;
    int selected = -1;


    public ContestHeaderAdapter(Context context, List<ContestCategoryModel> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ContestHeaderAdapter.ViewHolder(inflateLayout(R.layout.item_constest_header_adapter));
    }

    /**
     * Calls notifyDataSetChanged rather than updating single rows, so both the previous and the
     * new heading rebind.
     */
    public void setSelected(int pos) {
        this.selected = pos;
        this.notifyDataSetChanged();
    }

    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        RelativeLayout rl_heading;
        TextView  tv_heading;

        public ViewHolder(View view) {
            super(view);
            rl_heading = view.findViewById(R.id.rl_heading);
            tv_heading = view.findViewById(R.id.tv_heading);

        }

        @Override
        public void setData(int position) {
            rl_heading.setTag(position);

            rl_heading.setOnClickListener(this);
            ContestCategoryModel p_data = list.get(position);
            if (p_data != null) {
                tv_heading.setText(p_data.getName());
            }

            // Sets activated in both branches, because a recycled heading may still carry the
            // state from an earlier position.
            if (position == selected)
                rl_heading.setActivated(true);
            else
                rl_heading.setActivated(false);
        }

        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(), view);
        }
    }
}
