/*
 * Binds each user reaction entry to a row showing the user's image, full name, team name and a
 * follow button. The list is the caller's own object, so the caller changes it and then notifies
 * the adapter. Taps on the image or the button are passed on through performItemClick, with the
 * row position read back from that view's tag.
 */
package com.app.ui.main.dashboard.profile.posts.reactions.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.UsertReactionModel;
import com.app.model.webresponsemodel.CustomerProfileModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class ReactionAllAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<UsertReactionModel> list;
    /**
     * Id of the current user, compared with each row's user id.
     */
    long user_id;

    public ReactionAllAdapter(Context context, List<UsertReactionModel> list, long user_id) {
        super();
        this.context = context;
        this.list = list;
        this.user_id = user_id;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_reaction_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView iv_player;
        TextView tv_player_name, tv_player_user_name, tv_follow;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_player = itemView.findViewById(R.id.iv_player);
            tv_player_name = itemView.findViewById(R.id.tv_player_name);
            tv_player_user_name = itemView.findViewById(R.id.tv_player_user_name);
            tv_follow = itemView.findViewById(R.id.tv_follow);
        }

        @Override
        public void setData(int pos) {
            // The position is stored under the image_position key on the image and as the plain
            // tag on the button; onClick reads each back the same way.
            iv_player.setTag(R.id.image_position, pos);
            iv_player.setOnClickListener(this);
            tv_follow.setTag(pos);
            tv_follow.setOnClickListener(this);
            CustomerProfileModel user_detail = list.get(pos).getUser_detail();
            ((AppBaseActivity) context).loadImage(context, iv_player, null, user_detail.getImage(), R.drawable.no_image);
            tv_player_name.setText(user_detail.getFullName());
            tv_player_user_name.setText(user_detail.getTeam_name());
            // Case is ignored: "Y" or "y" shows UNFOLLOW in the selected state, and any other
            // value shows FOLLOW.
            if (user_detail.getIs_follow().equalsIgnoreCase("Y")) {
                tv_follow.setText("UNFOLLOW");
                tv_follow.setSelected(true);
            } else {
                tv_follow.setText("FOLLOW");
                tv_follow.setSelected(false);
            }
            // The follow button is hidden on the current user's own entry
            if (user_id == user_detail.getId()) {
                updateViewVisibitity(tv_follow, View.GONE);
            } else {
                updateViewVisibitity(tv_follow, View.VISIBLE);
            }

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_player) {
                performItemClick((int) v.getTag(R.id.image_position), v);
            } else {

                // Any view other than the image is read as the follow button, whose plain tag
                // holds the position.
                performItemClick((int) v.getTag(), v);
            }

        }
    }

    private boolean loadMore = false;

}
