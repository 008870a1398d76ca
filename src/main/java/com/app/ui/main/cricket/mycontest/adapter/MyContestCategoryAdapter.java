/*
 * Binds one card per contest category, each holding a nested vertical list of that category's
 * contests drawn by a MyContestAdapter. A bind fills in the category's name, description, image
 * and optional discount badge. It then builds a fresh nested adapter that takes its match progress
 * and user from this outer adapter's getMatchProgress and getUserModel, so a subclass overriding
 * those two reaches every inner row. Taps on inner rows go to performChildItemClick with the
 * category position, read from the nested list's tag, and the contest position.
 */
package com.app.ui.main.cricket.mycontest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestCategoryModel;
import com.app.model.UserModel;
import com.base.BaseRecycleAdapter;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyContestCategoryAdapter extends AppBaseRecycleAdapter {

    /**
     * Must be an AppBaseActivity, since setData casts it to call loadImage.
     */
    Context context;
    /**
     * Held by reference; a null list shows no rows.
     */
    List<ContestCategoryModel> list;

    public MyContestCategoryAdapter(Context context, List<ContestCategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Bottom margin, in pixels as layout params take it, for the last card only; 0 here, and a
     * subclass can raise it.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Default progress code handed to each nested contest adapter; a subclass can return another.
     */
    public String getMatchProgress() {
        return "F";
    }

    /**
     * Default user for nested rows; null unless a subclass supplies one.
     */
    public UserModel getUserModel() {
        return null;
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {

        return new ViewHolder(inflateLayout(R.layout.item_myconstest_category_adapter));

    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        CardView cv_data;
        ImageView iv_contest_cat, iv_discount_image;
        ProgressBar pb_iv_contest_cat;
        TextView tv_contest_cat_name;
        TextView tv_contest_cat_des;
        TextView tv_view_more;
        RecyclerView recycler_view;

        MyContestAdapter myContestAdapter;

        public ViewHolder(View view) {
            super(view);
            cv_data = (CardView) view.findViewById(R.id.cv_data);
            pb_iv_contest_cat = (ProgressBar) view.findViewById(R.id.pb_iv_contest_cat);
            iv_discount_image = (ImageView) view.findViewById(R.id.iv_discount_image);
            // The progress bar starts hidden; setData hands it to loadImage for the category
            // image.
            updateViewVisibitity(pb_iv_contest_cat, View.GONE);
            iv_contest_cat = (ImageView) view.findViewById(R.id.iv_contest_cat);

            tv_contest_cat_name = (TextView) view.findViewById(R.id.tv_contest_cat_name);
            tv_contest_cat_des = (TextView) view.findViewById(R.id.tv_contest_cat_des);
            tv_view_more = (TextView) view.findViewById(R.id.tv_view_more);
            recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recycler_view.setLayoutManager(linearLayoutManager);
            // With nested scrolling off, the inner list moves with the outer one instead of
            // scrolling by itself.
            recycler_view.setNestedScrollingEnabled(false);

        }

        public void setData(int position) {

            // The cast requires the card to sit in a RelativeLayout. The margin is set on every
            // bind because holders are recycled, so a card that was once last does not keep its
            // extra margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            if (position == list.size() - 1) {
                layoutParams.bottomMargin = getLastItemBottomMargin();
            } else {
                layoutParams.bottomMargin = 0;
            }
            cv_data.setLayoutParams(layoutParams);

            updateViewVisibitity(tv_view_more, View.GONE);
            // The position is stored on the inner list so the click listener below reads the
            // category position when the tap happens.
            recycler_view.setTag(position);

            final ContestCategoryModel contestCategoryModel = list.get(position);

            if (contestCategoryModel != null) {
                tv_contest_cat_name.setText(contestCategoryModel.getName());
                tv_contest_cat_des.setText(contestCategoryModel.getDescription());
                ((AppBaseActivity) context).loadImage(context, iv_contest_cat, pb_iv_contest_cat, contestCategoryModel.getImage(), R.mipmap.ic_launcher_round);
                if (contestCategoryModel.isDiscounted()) {
                    // The size comes back as width then height, derived from the discount image's
                    // own dimensions.
                    int[] discountedImageSize = ContestCategoryModel.getDiscountImageSizeForCategory(contestCategoryModel.getDiscount_image_width(), contestCategoryModel.getDiscount_image_height());
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    layoutParams1.width = discountedImageSize[0];
                    layoutParams1.height = discountedImageSize[1];
                    iv_discount_image.setLayoutParams(layoutParams1);
                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null, contestCategoryModel.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_discount_image, View.GONE);
                }

                // A new nested adapter is built per bind; its overrides forward to the outer
                // adapter, so they return its current values.
                myContestAdapter = new MyContestAdapter(context, contestCategoryModel.getContests()) {

                    @Override
                    public boolean isDiscountedCategory() {
                        return contestCategoryModel.isDiscounted();
                    }

                    @Override
                    public String getMatchProgress() {
                        return MyContestCategoryAdapter.this.getMatchProgress();
                    }

                    @Override
                    public UserModel getUserModel() {
                        return MyContestCategoryAdapter.this.getUserModel();
                    }
                };

                recycler_view.setAdapter(myContestAdapter);
                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                        // Parent position comes from the tag, child position from the listener.
                        performChildItemClick((int) recycler_view.getTag(), position, view);
                    }
                });
            } else {
                iv_contest_cat.setImageResource(R.mipmap.ic_launcher_round);
                tv_contest_cat_name.setText("");
                tv_contest_cat_des.setText("");
                // Detaching the inner adapter keeps a recycled card from showing an earlier
                // category's contests.
                recycler_view.setAdapter(null);
            }
        }

        @Override
        public void onClick(View view) {
            // Requires the clicked view's tag to be an Integer position; any other tag fails the
            // cast.
            performItemClick((int) (view.getTag()), view);
        }
    }
}
