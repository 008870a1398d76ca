/*
 * Lists SelfModel leaderboard entries with an optional load-more footer at index list.size(),
 * using the same footer handling as the invest leaderboard adapter. Each row takes the image and
 * full name from the entry's nested user detail, and the points and "#"-prefixed rank from the
 * entry itself. The match-state helpers all derive from getMatchProgress, which returns "F" in
 * this class. getView returns the item view of a row that is currently laid out.
 */
package com.app.ui.main.dashboard.profile.leaderboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.SelfModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.CustomerProfileModel;

import java.util.List;

public class LeaderBoardAdapter extends AppBaseRecycleAdapter {

    private boolean loadMore = false;

    public UserModel getUserModel() {
        return null;
    }

    Context context;
    List<SelfModel> list;

    public LeaderBoardAdapter(Context context, List<SelfModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Example with an empty list: true inserts the footer at position 0 and the count becomes 1;
     * false removes it from position 0. Removal is notified at the current size, so turn the
     * footer off before the list grows.
     */
    public void setLoadMore(boolean loadMore) {
        // Only a change of state adds or removes the loader row.
        if (this.loadMore == loadMore) return;
        this.loadMore = loadMore;

        // With no list, the flag is stored but nothing is notified, since no rows are shown.
        if (list == null)
            return;

        if (loadMore)
            notifyItemInserted(list.size());
        else
            notifyItemRemoved(list.size());
    }

    /**
     * Holders come from the view-type overload below; this overload returns null.
     */
    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1, which in practice is 404, gets the shared load-more footer
        // layout.
        if (1 == viewType) {
            return new ViewHolder(inflateLayout(R.layout.item_leaderboard_adapter));
        }

        return new LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
    }

    // 1 = data row, 404 = load-more footer row
    @Override
    public int getViewType(int position) {

        if (list == null)
            return 1;

        // Only the slot just past the last data row is the footer. With 5 rows and loadMore on,
        // position 5 returns 404.
        if (loadMore && position == list.size())
            return 404;

        return 1;
    }

    @Override
    public int getDataCount() {

        // A null list counts as zero rows, even while loadMore is on.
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

    private class ViewHolder extends BaseViewHolder {

        ImageView iv_player_image, iv_rank;
        TextView user_name;
        TextView tv_player_points, tv_player_rank;
        CardView card_view;
        LinearLayout ll_winner_trophy;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_player_image = (ImageView) itemView.findViewById(R.id.iv_player_image);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            tv_player_points = (TextView) itemView.findViewById(R.id.tv_player_points);
            ll_winner_trophy = (LinearLayout) itemView.findViewById(R.id.ll_winner_trophy);
            tv_player_rank = (TextView) itemView.findViewById(R.id.tv_player_rank);
            iv_rank = (ImageView) itemView.findViewById(R.id.iv_rank);
        }

        @Override
        public void setData(int position) {
            // The row index is kept on the image under image_position so onClick can report which
            // row was tapped.
            iv_player_image.setTag(R.id.image_position, position);
            iv_player_image.setOnClickListener(this);


            // Unlike the invest adapter, nothing is null-checked here: the list, the entry and its
            // user detail must all be present.
            SelfModel selfModel = list.get(position);
            CustomerProfileModel data = selfModel.getUser_detail();

            if (selfModel.getNew_rank() == 1) {
                updateViewVisibitity(ll_winner_trophy, View.GONE);
            } else {
                updateViewVisibitity(ll_winner_trophy, View.GONE);
            }


            ((AppBaseActivity) context).loadImage(context, iv_player_image, null, data.getImage(), R.drawable.no_image);
            // The name comes from the nested user detail, while points and rank come from the
            // leaderboard entry itself.
            user_name.setText(data.getFullName());
            tv_player_points.setText(selfModel.getTotalPointstext());
            tv_player_rank.setText("#" + selfModel.getNew_rank());

            if (isMatchInReview()) {
                iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                updateViewVisibitity(iv_rank,View.GONE);
            } else if (selfModel.isNewRankUp()) {
                iv_rank.setImageResource(R.drawable.green_3x);
                updateViewVisibitity(iv_rank,View.GONE);
            } else if (selfModel.isNewRankDown()) {
                iv_rank.setImageResource(R.drawable.red_icon_3x);
                updateViewVisibitity(iv_rank,View.GONE);
            } else {
                iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                updateViewVisibitity(iv_rank,View.GONE);
            }

            if (position % 2 == 0) {
                card_view.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            } else {
                card_view.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }
        }

        /**
         * Image taps use the image_position tag; other views need an Integer position as their
         * plain tag.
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

    /**
     * Returns the fixed code "F", so isFixtureMatch is true and the other checks are false unless
     * a subclass overrides this.
     */
    public String getMatchProgress() {
        return "F";
    }

    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    /**
     * "IR" counts as live as well as in review, so a match under review passes both isLiveMatch
     * and isMatchInReview.
     */
    public boolean isLiveMatch() {
        return getMatchProgress().equals("L") || getMatchProgress().equals("IR");
    }

    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }
    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }
    /**
     * Returns null if no RecyclerView is attached or the row at that position is not laid out.
     */
    public View getView(int position) {

        if(getRecyclerView()!=null){
            ViewHolder view = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if(view!=null){
                return view.itemView;
            }
        }

        return null;
    }
}
