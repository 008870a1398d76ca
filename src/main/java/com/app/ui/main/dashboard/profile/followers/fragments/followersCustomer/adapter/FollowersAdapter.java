/*
 * Binds the follower list that the fragment owns and shares by reference, and while loadMore is
 * set it adds one loader row after the last follower. getDataCount, getViewType and setLoadMore
 * all use list.size() as the index of that loader row, so the three have to stay in step. Each
 * follower row shows an image, a name, a team name and a follow button, and taps on the image or
 * the button are passed on as item clicks with the row position.
 */
package com.app.ui.main.dashboard.profile.followers.fragments.followersCustomer.adapter;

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

public class FollowersAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<FollowersCustomerModel> list;
    /**
     * Id of the signed-in viewer; the fragment passes 0 when nobody is signed in, and the row for
     * this id gets no follow button.
     */
    private long user_id;

    public FollowersAdapter(Context context, List<FollowersCustomerModel> list, long user_id) {

        this.context = context;
        this.list = list;
        this.user_id = user_id;

    }

    private boolean loadMore = false;

    public void setLoadMore(boolean loadMore) {
        // Only a change of state adds or removes the loader row.
        if (this.loadMore == loadMore) return;
        this.loadMore = loadMore;

        if (list == null)
            return;

        // The loader row sits at index list.size(), one past the last follower, so that is where
        // it is inserted or removed.
        if (loadMore)
            notifyItemInserted(list.size());
        else
            notifyItemRemoved(list.size());

    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

        // Type 1 inflates a follower row, and any other type, including the loader's 404, inflates
        // the load-more row.
        if (1 == viewType) {

            return new ViewHolder(inflateLayout(R.layout.item_follwing_adapter));

        } else {

            return new BaseRecycleAdapter.LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));

        }


    }

    @Override
    public int getViewType(int position) {


        if (list == null)
            return 1;

        // Only the position right after the last follower is the loader row, and only while
        // loadMore is set.
        if (loadMore && position == list.size()) {
            return 404;
        } else
            return 1;

    }

    @Override
    public int getDataCount() {


        if (list == null)
            return 0;

        // For example, 10 followers with loading under way gives 11 rows, the last one being the
        // loader.
        int count = list.size();

        if (loadMore)
            ++count;

        return count;


    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    public UserModel getUserModel() {
        return null;
    }

    /**
     * Always returns "F", so of the checks below only isFixtureMatch can return true.
     */
    public String getMatchProgress() {
        return "F";
    }

    public boolean isLiveMatch() {
        return getMatchProgress().equals("L")||getMatchProgress().equals("IR");
    }

    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }

    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return null;
    }
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView iv_player;
        TextView tv_player_name, tv_player_user_name,tv_follow;



        public ViewHolder(View view) {
            super(view);
            iv_player = view.findViewById(R.id.iv_player);
            tv_player_name = view.findViewById(R.id.tv_player_name);
            tv_player_user_name = view.findViewById(R.id.tv_player_user_name);
            tv_follow = view.findViewById(R.id.tv_follow);

        }

        @Override
        public void setData(int position) {

            // The image stores its position under a keyed tag and the follow button uses its plain
            // tag, and onClick reads each one back from its own tag.
            iv_player.setTag(R.id.image_position, position);
            iv_player.setOnClickListener(this);


            tv_follow.setTag(position);
            tv_follow.setOnClickListener(this);

            FollowersCustomerModel myInsightModel = list.get(position);

            ((AppBaseActivity) context).loadImage(context, iv_player, null, myInsightModel.getImage(), R.drawable.no_image);
            tv_player_name.setText(myInsightModel.getFullName());
            tv_player_user_name.setText(myInsightModel.getTeam_name());

            // A case-insensitive "Y" marks an existing follow, so the button offers UNFOLLOW and
            // is drawn selected.
            if(myInsightModel.getIs_follow().equalsIgnoreCase("Y"))
            {
                tv_follow.setText("UNFOLLOW");
                tv_follow.setSelected(true);
            }
            else {

                tv_follow.setText("FOLLOW");
                tv_follow.setSelected(false);
            }


            // Hides the follow button on the viewer's own row, so a user is never offered a follow
            // of themselves.
            if(user_id==myInsightModel.getId())
                updateViewVisibitity(tv_follow,View.GONE);
            else
                updateViewVisibitity(tv_follow,View.VISIBLE);



        }

        @Override
        public void onClick(View v) {

            // Reads the position back from the tag that setData set on the clicked view and passes
            // it to performItemClick, which reports it as an item click for that position.
            if (v.getId() == R.id.iv_player) {
                int position = (Integer) v.getTag(R.id.image_position);
                performItemClick(position, v);
            } else {
                int position = (Integer) v.getTag();
                performItemClick(position, v);
            }

        }

    }

}
