/*
 * Shows contest category names as headings, one row per ContestCategoryModel. setSelected stores
 * the chosen index and rebinds every row. Each bind marks its heading as activated only when its
 * position equals that index, so -1 leaves none activated. Clicks pass the tagged position and the
 * view to performItemClick.
 */
package com.app.ui.main.cricket.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestCategoryModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class ContestHeaderAdapter extends AppBaseRecycleAdapter
{

    Context context;
    List<ContestCategoryModel> list;
    /**
     * -1 means no heading is selected until setSelected is called.
     */
    int selected = -1;

    public ContestHeaderAdapter(Context context, List<ContestCategoryModel> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder()
    {
        return new ViewHolder(inflateLayout(R.layout.item_constest_header_adapter));
    }


    public void setSelected(int index){
        this.selected = index;
        // Refreshing all rows lets the previously selected heading lose its activated state as
        // well.
        notifyDataSetChanged();
    }



    @Override
    public int getDataCount()
    {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder
    {

        RelativeLayout rl_heading;
        TextView tv_heading;

        public ViewHolder(View itemView)
        {
            super(itemView);
            rl_heading = itemView.findViewById(R.id.rl_heading);
            tv_heading = itemView.findViewById(R.id.tv_heading);
        }

        @Override
        public void setData(int pos)
        {
            rl_heading.setTag(pos);
            rl_heading.setOnClickListener(this);
            ContestCategoryModel model = list.get(pos);
            if (model != null){
                tv_heading.setText(model.getName());
            }

            // The activated state is set in both branches because holders are reused, and a
            // recycled row could otherwise keep a stale highlight.
            if (pos == selected){
                rl_heading.setActivated(true);
            }else{
                rl_heading.setActivated(false);
            }
        }

        @Override
        public void onClick(View v)
        {
            int pos = (int) v.getTag();
            performItemClick(pos, v);
        }
    }
}
