/*
 * Binds each post in the shared list into a card: poster name and image, description, sport and
 * match, an optional team summary, time, the current reaction, and icons for reaction entries that
 * have counts. Each row also holds a hidden horizontal reaction picker backed by the activity's
 * reaction list. Tapping the row's react button shows the picker, and a pick is reported as a
 * child click, with the row index taken from the picker's tag. Other taps go out as item clicks,
 * with the row index read from each view's tag, but only while the picker is hidden.
 */
package com.app.ui.main.dashboard.profile.posts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CustomerPostModel;
import com.app.model.CustomerTeamModel;
import com.app.model.PlayerModel;
import com.app.model.ReactionDetailModel;
import com.app.model.ReactionsModel;
import com.app.model.SportModel;
import com.app.model.UserDetailModel;
import com.app.model.UserModel;
import com.utilities.ItemClickSupport;

import java.util.List;

public class PostsAdapter extends AppBaseRecycleAdapter {
    /**
     * The same list object as PostsActivity's customerPostModels; the activity changes it in place
     * and then notifies this adapter.
     */
    List<CustomerPostModel> list;
    Context context;
    /**
     * Shared with PostsActivity and handed to every row's ReactAdapter, so all pickers show the
     * same reactions in the same order.
     */
    List<ReactionsModel> reactionsModels;

    /**
     * context must be an AppBaseActivity, because rows cast it to read the signed-in user and to
     * load images.
     */
    public PostsAdapter(Context context, List<CustomerPostModel> list, List<ReactionsModel> reactionsModels) {
        this.context = context;
        this.list = list;
        this.reactionsModels = reactionsModels;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_posts_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    public int getViewHeight() {
        return 0;
    }

    private class ViewHolder extends BaseViewHolder {
        CardView cv_data;
        ImageView iv_player_image;
        TextView tv_user_name;
        TextView tv_team_description;
        TextView tv_description;
        TextView tv_match_name;
        TextView tv_team_name;
        TextView tv_captain_name;
        TextView tv_vicecaptain_name;
        RecyclerView recycler_view_react;
        ImageView iv_react;
        LinearLayout ll_full;
        LinearLayout ll_reacted_image;
        ImageView imageView;
        LinearLayout ll_react_like;
        LinearLayout ll_react;
        TextView tv_tot_wk;
        TextView tv_tot_bat;
        TextView tv_tot_ar;
        TextView tv_tot_bow;
        TextView tv_time;
        TextView tv_react_name;
        TextView tv_react_message;
        LinearLayout ll_wk;
        private TextView tv_wk;
        private TextView tv_bat;
        private TextView tv_all;
        private TextView tv_bowl;
        ReactAdapter reactAdapter;

        View view_care;

        public ViewHolder(View itemView) {
            super(itemView);

            cv_data = (CardView) itemView.findViewById(R.id.cv_data);
            iv_player_image = (ImageView) itemView.findViewById(R.id.iv_player_image);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_team_description = (TextView) itemView.findViewById(R.id.tv_team_description);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            tv_match_name = (TextView) itemView.findViewById(R.id.tv_match_name);
            tv_team_name = (TextView) itemView.findViewById(R.id.tv_team_name);
            tv_captain_name = (TextView) itemView.findViewById(R.id.tv_captain_name);
            tv_vicecaptain_name = (TextView) itemView.findViewById(R.id.tv_vicecaptain_name);
            recycler_view_react = (RecyclerView) itemView.findViewById(R.id.recycler_view_react);
            iv_react = (ImageView) itemView.findViewById(R.id.iv_react);
            ll_full = (LinearLayout) itemView.findViewById(R.id.ll_full);
            ll_reacted_image = (LinearLayout) itemView.findViewById(R.id.ll_reacted_image);
            ll_react_like = (LinearLayout) itemView.findViewById(R.id.ll_react_like);
            ll_react = (LinearLayout) itemView.findViewById(R.id.ll_react);
            tv_tot_wk = (TextView) itemView.findViewById(R.id.tv_tot_wk);
            tv_tot_bat = (TextView) itemView.findViewById(R.id.tv_tot_bat);
            tv_tot_ar = (TextView) itemView.findViewById(R.id.tv_tot_ar);
            tv_tot_bow = (TextView) itemView.findViewById(R.id.tv_tot_bow);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_react_name = (TextView) itemView.findViewById(R.id.tv_react_name);
            tv_react_message = (TextView) itemView.findViewById(R.id.tv_react_message);

            ll_wk = (LinearLayout) itemView.findViewById(R.id.ll_wk);
            tv_wk = (TextView) itemView.findViewById(R.id.tv_wk);
            tv_bat = (TextView) itemView.findViewById(R.id.tv_bat);
            tv_all = (TextView) itemView.findViewById(R.id.tv_all);
            tv_bowl = (TextView) itemView.findViewById(R.id.tv_bowl);

            // One picker adapter per holder, reused across bindings; it reads the shared reaction
            // list directly.
            reactAdapter = new ReactAdapter(context, reactionsModels);
            // A pick becomes a child click. The row index comes from the picker's tag set in
            // setData, and the child index is the reaction's position in the shared list.
            ItemClickSupport.addTo(recycler_view_react).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    performChildItemClick((Integer) recycler_view_react.getTag(), position, v);
                }
            });
        }

        @Override
        public void setData(int position) {
            // Tags carry the row index to onClick. The image keeps it under R.id.image_position
            // instead of the plain tag, and onClick reads it back from there.
            cv_data.setTag(position);
            cv_data.setOnClickListener(this);

            ll_full.setTag(position);
            ll_full.setOnClickListener(this);

            ll_react_like.setTag(position);
            ll_react_like.setOnClickListener(this);

            iv_player_image.setTag(R.id.image_position, position);
            iv_player_image.setOnClickListener(this);

            UserDetailModel user_detail = list.get(position).getUser_detail();
            UserModel userModel = ((AppBaseActivity) context).getUserModel();
            // Shows "You" when the poster's id equals the signed-in user's id.
            if ((user_detail.getId()) == userModel.getId()) {
                tv_user_name.setText("You");
            } else {
                tv_user_name.setText(user_detail.getFullName());
            }

            tv_team_description.setText(user_detail.getTeam_name());

            ((AppBaseActivity) context).loadImage(context, iv_player_image, null, user_detail.getImage(), R.drawable.no_image);

            tv_description.setText(list.get(position).getDescription());

            tv_match_name.setText(list.get(position).getSportsName() + " | " + list.get(position).getMatch_name());

            CustomerTeamModel customerTeamModel = list.get(position).getCustomePostTeam();

            // Posts with no team hide the team card; their time and reactions are still bound below.
            updateViewVisibitity(ll_full, customerTeamModel == null ? View.GONE : View.VISIBLE);
            if (customerTeamModel != null) {
                tv_team_name.setText(user_detail.getTeam_name() + " (T" + customerTeamModel.getName() + ")");

                SportModel sportModel = list.get(position).getSport();
                // Column labels depend on the sport id. 0 shows four columns WK/BAT/ALL/BOWL; 1
                // hides the first column and shows DEF/ALL/RAI; 2 shows GK/DEF/MID/ST.
                if (sportModel.getSport_id() == 0) {
                    updateViewVisibitity(ll_wk, View.VISIBLE);
                    tv_wk.setText("WK");
                    tv_bat.setText("BAT");
                    tv_all.setText("ALL");
                    tv_bowl.setText("BOWL");
                } else if (sportModel.getSport_id() == 1) {
                    updateViewVisibitity(ll_wk, View.GONE);
                    tv_bat.setText("DEF");
                    tv_all.setText("ALL");
                    tv_bowl.setText("RAI");
                } else if (sportModel.getSport_id() == 2) {
                    updateViewVisibitity(ll_wk, View.VISIBLE);
                    tv_wk.setText("GK");
                    tv_bat.setText("DEF");
                    tv_all.setText("MID");
                    tv_bowl.setText("ST");

                }

                // A missing captain or vice-captain clears the text, so a recycled row does not
                // keep the previous post's name.
                PlayerModel captain = customerTeamModel.getCaptain();
                if (captain != null) {
                    tv_captain_name.setText(captain.getName());
                } else {
                    tv_captain_name.setText("");
                }
                PlayerModel vise_captain = customerTeamModel.getVise_captain();
                if (vise_captain != null) {
                    tv_vicecaptain_name.setText(vise_captain.getName());
                } else {
                    tv_vicecaptain_name.setText("");
                }

                // Each count is the size of the team's matching player list, shown in the same
                // column order as the labels above.
                tv_tot_wk.setText(String.valueOf(customerTeamModel.getWicketkeapers().size()));
                tv_tot_bat.setText(String.valueOf(customerTeamModel.getBatsmans().size()));
                tv_tot_ar.setText(String.valueOf(customerTeamModel.getAllrounders().size()));
                tv_tot_bow.setText(String.valueOf(customerTeamModel.getBowlers().size()));
            }

            tv_time.setText(list.get(position).getCreatedDateText());

            // The row index is re-tagged on every bind because the holder can be recycled for
            // another post. The picker is also hidden again each time.
            recycler_view_react.setTag(position);
            // Horizontal with reverseLayout set to true, so items are laid out starting from the
            // end side, with the first reaction at that end.
            recycler_view_react.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
            recycler_view_react.setAdapter(reactAdapter);
            updateViewVisibitity(recycler_view_react, View.GONE);

            // The react button only reveals the picker; the next tap on one of the row's click
            // views hides it again in onClick.
            ll_react.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateViewVisibitity(recycler_view_react, View.VISIBLE);

                }
            });
            // A missing current reaction shows the smiling_2 drawable, and a missing or empty name
            // shows the label "React".
            ReactionDetailModel reaction_detail = list.get(position).getReaction_detail();
            if (reaction_detail != null) {
                ((AppBaseActivity) context).loadImage(context, iv_react, null, reaction_detail.getImage(), R.drawable.smiling_2);
                if (reaction_detail.getName() == null || reaction_detail.getName().equals("")) {
                    tv_react_name.setText("React");
                } else {
                    tv_react_name.setText(reaction_detail.getName());
                }
            } else {
                iv_react.setImageDrawable(context.getResources().getDrawable(R.drawable.smiling_2));
                tv_react_name.setText("React");
            }

            if (!list.get(position).getReaction_detail_message().equalsIgnoreCase("")) {
                tv_react_message.setText(list.get(position).getReaction_detail_message());
            } else {
                tv_react_message.setText("");
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Hidden first, and shown again only when the loop below adds at least one icon.
            updateViewVisibitity(ll_react_like, View.GONE);

            // Cleared before re-adding, so a recycled row does not keep icons from the post it
            // showed before.
            ll_reacted_image.removeAllViews();
            // entries from index 1 on get an icon when they have reactions
            for (int i = 1; i < list.get(position).getReactionDetailList().size(); i++) {
                ReactionDetailModel reactionDetailModels = list.get(position).getReactionDetailList().get(i);

                // Inflated without a parent, so the icon layout's own layout_* params are not
                // applied inside ll_reacted_image.
                view_care = inflater.inflate(R.layout.image_layout, null, false);
                // Only entries with a nonzero count add an icon. For counts [5, 0, 2], index 0 is
                // skipped by the loop start, index 1 by its zero count, and index 2 adds the one
                // icon that makes ll_react_like visible.
                if (reactionDetailModels.getReactionCounts() != 0) {
                    updateViewVisibitity(ll_react_like, View.VISIBLE);
                    ImageView imageView = (ImageView) view_care.findViewById(R.id.iv_image);

                    ((AppBaseActivity) context).loadImage(context, imageView, null, reactionDetailModels.getImage(), R.drawable.smiling_2);

                    ll_reacted_image.addView(view_care);
                }
            }
        }

        @Override
        public void onClick(View v) {

            // While the picker is open, any tap on one of this row's click views only closes it
            // and is not passed on.
            if (recycler_view_react.getVisibility() == View.VISIBLE) {
                updateViewVisibitity(recycler_view_react, View.GONE);
            } else {
                // The image's row index lives under the keyed tag; the other views use the plain
                // tag.
                if (v.getId() == R.id.iv_player_image) {
                    performItemClick((Integer) v.getTag(R.id.image_position), v);
                } else {
                    performItemClick((Integer) v.getTag(), v);
                }
            }
        }
    }
}
