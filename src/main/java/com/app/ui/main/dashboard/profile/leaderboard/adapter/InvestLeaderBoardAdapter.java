/*
 * Lists InvestLBDataModel rows for a leaderboard, with an optional load-more footer placed at
 * index list.size(). setLoadMore turns the footer on or off, and getDataCount, getViewType and the
 * view-type getViewHolder all follow that same layout: data rows 0..size-1, then the footer. The
 * adapter keeps the caller's list rather than a copy, so rows the caller adds are counted on the
 * next layout pass. Tapping a row's image reports that row through performItemClick.
 */
package com.app.ui.main.dashboard.profile.leaderboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.InvestLBDataModel;

import java.util.List;

public class InvestLeaderBoardAdapter extends AppBaseRecycleAdapter {

    private boolean loadMore = false;
    Context context;
    List<InvestLBDataModel> list;

    public InvestLeaderBoardAdapter(Context context, List<InvestLBDataModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Example with 10 rows: true inserts the footer at position 10 and the count becomes 11; false
     * removes it from position 10. Since removal is notified at the current list.size(), switch
     * the footer off before appending new rows.
     */
    public void setLoadMore(boolean loadMore) {
        // Only a change of state adds or removes the loader row.
        if (this.loadMore == loadMore) return;
        this.loadMore = loadMore;

        // With no list, the flag is stored but nothing is notified, because getDataCount reports
        // zero rows anyway.
        if (list == null)
            return;

        if (loadMore)
            notifyItemInserted(list.size());
        else
            notifyItemRemoved(list.size());
    }

    /**
     * Holders are built by the view-type overload below; this overload returns null.
     */
    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets the load-more footer holder.
        if (1 == viewType) {
            return new ViewHolder(inflateLayout(R.layout.item_invest_leaderboard_adapter));
        }

        return new LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
    }

    // 1 = data row, 404 = load-more footer row
    @Override
    public int getViewType(int position) {

        if (list == null)
            return 1;

        // With 10 rows and loadMore on, position 10 is the footer and reports 404.
        if (loadMore && position == list.size())
            return 404;

        return 1;
    }

    @Override
    public int getDataCount() {

        // A null list shows nothing, not even the footer.
        if (list == null)
            return 0;

        int count = 0;

        if (loadMore)
            count++;

        return (count + list.size());
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Binds one ranked entry: image, team name, points text, and the rank shown as "#" plus the
     * number, so rank 3 reads "#3".
     */
    private class ViewHolder extends BaseViewHolder {

        ImageView iv_player_image;
        TextView user_name;
        TextView tv_player_points, tv_player_rank;
        CardView cv_data;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_player_image = (ImageView) itemView.findViewById(R.id.iv_player_image);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            cv_data = (CardView) itemView.findViewById(R.id.cv_data);
            tv_player_points = (TextView) itemView.findViewById(R.id.tv_player_points);
            tv_player_rank = (TextView) itemView.findViewById(R.id.tv_player_rank);
        }

        @Override
        public void setData(int position) {

            if (list == null)
                return;

            // The row index is stored on the image under image_position so onClick can read it
            // back; the holder itself is the listener.
            iv_player_image.setTag(R.id.image_position, position);
            iv_player_image.setOnClickListener(this);

            InvestLBDataModel data = list.get(position);
            // For a null entry only the click tag above is updated, and the text and image are not
            // rebound.
            if (data == null)
                return;

            ((AppBaseActivity) context).loadImage(context, iv_player_image, null, data.getImage(), R.drawable.no_image);
            user_name.setText(data.getCustomerTeamName());
            tv_player_points.setText(data.getTotalPointstext());
            tv_player_rank.setText("#" + data.getNewRank());
        }

        /**
         * Image clicks read the index from the image_position tag; any other view must carry an
         * Integer position as its plain tag, or the cast fails.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_player_image) {
                performItemClick((Integer) v.getTag(R.id.image_position), v);
            } else {
                performItemClick((Integer) v.getTag(), v);
            }
        }
    }
}
