/*
 * Lists category names as headings and marks one as selected through the activated state.
 * setSelected stores the index and rebinds every row, and a heading click passes its position to
 * performItemClick.
 */
package com.app.ui.main.basketball.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestCategoryModel;

import java.util.List;

public class ContestHeaderAdapter extends AppBaseRecycleAdapter{

    Context context;
    List<ContestCategoryModel> list;
    /**
     * -1 matches no row, so nothing is marked until setSelected is called.
     */
    int selected=-1;
    public ContestHeaderAdapter(Context context, List<ContestCategoryModel> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_constest_header_adapter));
    }


    public void setSelected(int pos){
        selected=pos;

        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        if(list==null)
            return 0;
        else return list.size();
    }

    private class ViewHolder extends BaseViewHolder{

        TextView tv_heading;
        RelativeLayout rl_heading;

        public ViewHolder(View itemView) {
            super(itemView);

            rl_heading=itemView.findViewById(R.id.rl_heading);
            tv_heading=itemView.findViewById(R.id.tv_heading);
        }

        @Override
        public void setData(int position) {
            rl_heading.setTag(position);
            rl_heading.setOnClickListener(this);
            ContestCategoryModel categoryModel=list.get(position);
            if(categoryModel!=null)
            {
                tv_heading.setText(categoryModel.getName());
            }

            // Activation is set both ways because recycled rows may carry the state from a
            // previously selected heading.
            if(position==selected){
                rl_heading.setActivated(true);
            }
            else rl_heading.setActivated(false);
        }

        @Override
        public void onClick(View v) {
            int pos= (int) v.getTag();
            performItemClick(pos,v);
        }
    }
}
