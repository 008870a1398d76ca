/*
 * Binds followed customers to rows and adds one loading row at the end while a page request is
 * pending. The list is the caller's own, so its size is read live. getDataCount adds one slot
 * while loadMore is set, getViewType marks that slot 404, and getViewHolder gives it the load-more
 * layout. Avatar and follow taps go to performItemClick with the position stored in a tag on the
 * tapped view.
 */
package com.app.ui.main.dashboard.profile.followers.fragments.followingcustomer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.FollowersCustomerModel;
import com.app.model.UserModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class FollowingAdapter extends AppBaseRecycleAdapter {


    Context context;
    List<FollowersCustomerModel> list;
    /**
     * Id of the logged-in viewer; the follow button is hidden on the row that has this id.
     */
    private long user_id;

    public FollowingAdapter(Context context, List<FollowersCustomerModel> list, long user_id) {
        this.context = context;
        this.list = list;
        this.user_id = user_id;
    }

    private boolean loadMore = false;

    public void setLoadMore(boolean loadMore) {
        // Only a change of state adds or removes the loader row.
        if (this.loadMore == loadMore) return;
        this.loadMore = loadMore;
        if (list == null) return;
        if (loadMore) {
            // The loader row sits at index list.size(), just past the data, so it is inserted or
            // removed there. With 10 rows, the loader is position 10.
            notifyItemInserted(list.size());
        } else {
            notifyItemRemoved(list.size());
        }
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than 1, which here means the 404 that getViewType returns for the loader,
        // gets the load-more layout.
        if (1 == viewType) {
            return new ViewHolder(inflateLayout(R.layout.item_follwing_adapter));
        } else {
            return new BaseRecycleAdapter.LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }
    }

    @Override
    public int getViewType(int position) {
        if (list == null) return 1;
        // Only the extra slot at list.size() while loadMore is on is the loader; every other
        // position is a data row.
        if (loadMore && position == list.size()) {
            return 404;
        } else {
            return 1;
        }
    }

    @Override
    public int getDataCount() {
        int size = 0;
        if (list == null) {
            size = 0;
        } else {
            // With 10 rows and loadMore on, the count is 11, leaving room for the loader row.
            size = loadMore ? list.size() + 1 : list.size();
        }
        return size;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView iv_player;
        TextView tv_player_name, tv_player_user_name, tv_follow;


        public ViewHolder(View view) {
            super(view);
            iv_player = view.findViewById(R.id.iv_player);
            tv_player_name = view.findViewById(R.id.tv_player_name);
            tv_player_user_name = view.findViewById(R.id.tv_player_user_name);
            tv_follow = view.findViewById(R.id.tv_follow);
        }

        @Override
        public void setData(int position) {
            // The avatar stores its position under a keyed tag and the follow button under the
            // default tag, and onClick reads whichever one matches the tapped view.
            iv_player.setTag(R.id.image_position, position);
            iv_player.setOnClickListener(this);
            tv_follow.setTag(position);
            tv_follow.setOnClickListener(this);
            FollowersCustomerModel followersCustomerModel = list.get(position);
            ((AppBaseActivity) context).loadImage(context, iv_player, null, followersCustomerModel.getImage(), R.drawable.no_image);
            tv_player_name.setText(followersCustomerModel.getFullName());
            tv_player_user_name.setText(followersCustomerModel.getTeam_name());


            // "Y", in any case, shows UNFOLLOW in the selected state; anything else shows FOLLOW
            // unselected.
            if (followersCustomerModel.getIs_follow().equalsIgnoreCase("Y")) {
                tv_follow.setText("UNFOLLOW");
                tv_follow.setSelected(true);
            } else {
                tv_follow.setText("FOLLOW");
                tv_follow.setSelected(false);
            }

            // The follow button is hidden on the viewer's own row.
            if (user_id == followersCustomerModel.getId()) {
                updateViewVisibitity(tv_follow, View.GONE);
            } else {
                updateViewVisibitity(tv_follow, View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_player) {
                // Passes the position and the tapped view to the item click listener, which
                // switches on the view id.
                performItemClick((Integer) v.getTag(R.id.image_position), v);
            } else {
                performItemClick((Integer) v.getTag(), v);
            }
        }
    }

    public UserModel getUserModel() {
        return null;
    }

    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }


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
     * Always returns "F", so isFixtureMatch is true and the live, abandoned and in-review checks
     * are false.
     */
    public String getMatchProgress() {
        return "F";
    }

    public int getLastItemBottomMargin() {
        return 0;
    }
}
