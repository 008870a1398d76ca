/*
 * Shows contest category names as a row of headings, with at most one heading marked activated,
 * the one whose index equals selected. Each heading is tagged with its position, and clicks pass
 * it to performItemClick.
 */
package com.app.ui.main.kabaddi.contest.adapter;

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
    /**
     * -1 matches no position, so no heading is activated until setSelected is called.
     */
    int selected = -1;

    public ContestHeaderAdapter(Context context, List<ContestCategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_constest_header_adapter));
    }

    public void setSelected(int selected) {
        this.selected = selected;
        // Rebinding every row clears the activated state from the previously selected heading.
        notifyDataSetChanged();
    }


    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        RelativeLayout rl_heading;
        TextView tv_heading;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_heading = itemView.findViewById(R.id.rl_heading);
            tv_heading = itemView.findViewById(R.id.tv_heading);
        }

        @Override
        public void setData(int i) {
            rl_heading.setTag(i);
            rl_heading.setOnClickListener(this);

            ContestCategoryModel data = list.get(i);
            if (data != null) {
                tv_heading.setText(data.getName());
            }
            // The activated state is set on every bind, including rows with null data, so reused
            // holders never keep a stale highlight.
            if (i == selected) {
                rl_heading.setActivated(true);
            } else {
                rl_heading.setActivated(false);
            }
        }

        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(), view);
        }
    }
}
