/*
 * Binds a list of SelfModel entries to rows inflated from item_user_stats_adapter, each showing a
 * match title, points and a date text. getDataCount gives the row count. The inner holder reads
 * the adapter's list and context by position in setData, and passes clicks back through
 * performItemClick.
 */
package com.app.ui.main.dashboard.profile.leaderboard.userstats.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.SelfModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class UserStatsAdapter extends AppBaseRecycleAdapter {



    List<SelfModel> list;
    Context context;


    public UserStatsAdapter(Context context, List<SelfModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_user_stats_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty. setData still expects every position it gets to be inside
        // the list.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public int getViewHeight() {
        return 0;
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        ImageView iv_player_image;
        TextView tv_titel, tv_player_points, tv_time;
        LinearLayout ll_main;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_main=itemView.findViewById(R.id.ll_main);
            tv_titel = itemView.findViewById(R.id.tv_titel);
            tv_player_points = itemView.findViewById(R.id.tv_player_points);
            tv_time = itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void setData(int pos) {

            // Even positions get light gray and odd ones white, so position 0 is gray, 1 white, 2
            // gray, giving striped rows.
            if (pos % 2 == 0) {
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.colorGrayLight));
            } else {
                ll_main.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }


            // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the full
            // name. Each entry needs a non-null match detail here.
            if (!TextUtils.isEmpty(list.get(pos).getMatch_detail().getShort_title())) {
                tv_titel.setText(list.get(pos).getMatch_detail().getShort_title());

            } else {
                tv_titel.setText(list.get(pos).getMatch_detail().getName());
            }

            tv_player_points.setText(list.get(pos).getNew_point());


            tv_time.setText(list.get(pos).getMatch_detail().getCreatedDateText());


        }

        @Override
        public void onClick(View v) {
            // The tag is cast to Integer and unboxed, so a tag of another type throws
            // ClassCastException and a null tag throws NullPointerException.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
