/*
 * Lists reaction icons for one post's picker, one per entry of the given reaction list, in list
 * order. The index of a tapped icon is the index PostsActivity uses to pick the reaction.
 */
package com.app.ui.main.dashboard.profile.posts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ReactionsModel;

import java.util.List;

public class ReactAdapter extends AppBaseRecycleAdapter {

    /**
     * Held by reference, so it follows the activity's list as that list is cleared and refilled.
     */
    List<ReactionsModel> list;
    Context context;

    public ReactAdapter(Context context, List<ReactionsModel> reactionsModels) {
        this.context = context;
        this.list = reactionsModels;

    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_react_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        ImageView iv_react_item;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_react_item = (ImageView) itemView.findViewById(R.id.iv_react_item);

        }

        /**
         * Casts the context to AppBaseActivity for its image loader, passing no_image as the
         * fallback drawable.
         */
        @Override
        public void setData(int position) {
            ((AppBaseActivity) context).loadImage(context, iv_react_item, null, list.get(position).getImage(), R.drawable.no_image);

        }
    }
}
