/*
 * Binds a list of contest categories into cards, each with a header and a nested vertical list of
 * that category's contests drawn by a ContestAdapter. A tap on the "view more" label reports the
 * category position through performItemClick. A tap on a contest reports both the category
 * position and the contest position through performChildItemClick. Subclasses shape each row
 * through isViewMoreEnable, isShowViewMoreOption and getLastItemBottomMargin. The defaults pass
 * false for view more, show the label and add no margin.
 */
package com.app.ui.main.cricket.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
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
import com.app.ui.MyApplication;
import com.utilities.ItemClickSupport;

import java.util.List;

public class ContestCategoryAdapter extends AppBaseRecycleAdapter implements Filterable {

    /**
     * Image loading casts this to AppBaseActivity, so it must be one.
     */
    Context context;
    /**
     * The caller's list, used as given; a null list shows no rows.
     */
    List<ContestCategoryModel> list;

    public ContestCategoryAdapter(Context context, List<ContestCategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_constest_category_adapter));
    }

    @Override
    public int getDataCount() {
        if (list == null)
            return 0;
        else return list.size();
    }

    private class ViewHolder extends BaseViewHolder {

        LinearLayout ll_header_layout;
        CardView cv_data;

        ProgressBar pb_iv_contest_cat;
        ImageView iv_discount_image;
        ImageView iv_contest_cat;
        TextView tv_contest_cat_name;
        TextView tv_contest_cat_des;
        TextView tv_view_more;
        TextView tv_info;
        RecyclerView recycler_view;
        ContestAdapter contestAdapter;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_header_layout = itemView.findViewById(R.id.ll_header_layout);
            cv_data = (CardView) itemView.findViewById(R.id.cv_data);
            pb_iv_contest_cat = (ProgressBar) itemView.findViewById(R.id.pb_iv_contest_cat);
            iv_discount_image = itemView.findViewById(R.id.iv_discount_image);
            // Hidden when the holder is made; it is later handed to loadImage along with the
            // category image.
            updateViewVisibitity(pb_iv_contest_cat, View.GONE);
            iv_contest_cat = (ImageView) itemView.findViewById(R.id.iv_contest_cat);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info);
            tv_contest_cat_name = (TextView) itemView.findViewById(R.id.tv_contest_cat_name);
            tv_contest_cat_des = (TextView) itemView.findViewById(R.id.tv_contest_cat_des);
            tv_view_more = (TextView) itemView.findViewById(R.id.tv_view_more);

            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recycler_view.setLayoutManager(layoutManager);
            // With nested scrolling off, the inner contest list scrolls along with the outer list
            // instead of on its own.
            recycler_view.setNestedScrollingEnabled(false);

        }

        @Override
        public void setData(int position) {

            // The cast assumes the card sits in a RelativeLayout. Only the last row gets the
            // subclass's margin, and every other row is set back to 0 because holders are reused.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            if (position == list.size() - 1)
                params.bottomMargin = getLastItemBottomMargin();
            else
                params.bottomMargin = 0;
            cv_data.setLayoutParams(params);

            // Position tags let the click handlers tell which category a view belongs to after the
            // holder has been rebound.
            tv_view_more.setTag(position);
            recycler_view.setTag(position);

            ContestCategoryModel categoryModel = list.get(position);
            if (categoryModel != null) {

                // Visibility is set both ways on each bind, so a reused holder never keeps the
                // previous category's state.
                if (categoryModel.isCancelAdjutDescriptionAvl())
                    updateViewVisibitity(tv_info, View.VISIBLE);
                else
                    updateViewVisibitity(tv_info, View.GONE);

                tv_view_more.setOnClickListener(this);
                tv_contest_cat_name.setText(categoryModel.getName());
                tv_contest_cat_des.setText(categoryModel.getDescription());
                ((AppBaseActivity) context).loadImage(context, iv_contest_cat, pb_iv_contest_cat, categoryModel.getImage(), R.mipmap.ic_launcher_round);

                if (categoryModel.isDiscounted()) {
                    // The width and height sent for the discount image are turned into a view
                    // size; index 0 is the width and index 1 the height.
                    int[] layoutSize = ContestCategoryModel.getDiscountImageSizeForCategory(categoryModel.getDiscount_image_width(), categoryModel.getDiscount_image_height());
                    LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    imageParams.width = layoutSize[0];
                    imageParams.height = layoutSize[1];
                    iv_discount_image.setLayoutParams(imageParams);

                    // Logs the discount image address and the computed width and height.
                    MyApplication.getInstance().printLog("12121121211212",
                            categoryModel.getDiscount_image() + "\n" +
                                    layoutSize[0] + "\n" + layoutSize[1]);
                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null, categoryModel.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);

                } else {
                    updateViewVisibitity(iv_discount_image, View.GONE);
                }

                // A new adapter is made on each bind with the view-more flag for this category's
                // id. The override reports whether the bound category is discounted.
                contestAdapter = new ContestAdapter(context, categoryModel.getContests(), isViewMoreEnable(categoryModel.getId())) {
                    @Override
                    public boolean isDiscountedCategory() {
                        return categoryModel.isDiscounted();
                    }
                };
                recycler_view.setAdapter(contestAdapter);
                // The inner callback's position is the contest's position. The category's position
                // is read from the tag set above at click time, so a rebound holder reports its
                // current category.
                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(
                        new ItemClickSupport.OnItemClickListener() {
                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                int p = (int) recycler_view.getTag();
                                ViewHolder.this.performChildItemClick(p, position, v);
                            }
                        }
                );

                // The label appears only above three contests. With 5 contests a collapsed
                // category reads "View 2 more >", and an expanded one reads "< View less".
                if (categoryModel.getContests().size() > 3) {
                    if (isShowViewMoreOption())
                        updateViewVisibitity(tv_view_more, View.VISIBLE);
                    else updateViewVisibitity(tv_view_more, View.GONE);
                    if (isViewMoreEnable(categoryModel.getId()))
                        tv_view_more.setText("< View less");
                    else
                        tv_view_more.setText("View " + (categoryModel.getContests().size() - 3) + " more >");
                } else
                    updateViewVisibitity(tv_view_more, View.GONE);

            } else {
                // A null category clears the row and drops the label listener and the inner
                // adapter, so a reused holder shows nothing stale.
                tv_view_more.setOnClickListener(null);
                updateViewVisibitity(tv_view_more, View.GONE);
                iv_contest_cat.setImageResource(R.mipmap.ic_launcher_round);
                tv_contest_cat_name.setText("");
                tv_contest_cat_des.setText("");
                recycler_view.setAdapter(null);
            }
        }

        @Override
        public void onClick(View v) {
            // The view-more label is the only view given this listener in this adapter; its tag
            // holds the category position.
            int pos = (int) v.getTag();
            performItemClick(pos, v);
        }
    }


    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * The default is false for every id. A subclass returning true passes the expanded state to
     * ContestAdapter and switches the label to "< View less".
     */
    public boolean isViewMoreEnable(long id) {
        return false;
    }

    /**
     * Consulted only for categories with more than three contests.
     */
    public boolean isShowViewMoreOption() {
        return true;
    }

    /**
     * Applied to the last card only.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }
}
