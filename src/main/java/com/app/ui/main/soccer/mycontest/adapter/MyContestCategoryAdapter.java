/*
 * Shows a list of contest categories as cards, each with a name, a description, an image, an
 * optional discount badge and a nested vertical list of that category's contests. The nested list
 * is a MyContestAdapter built on every bind, and it reads the match progress and user model back
 * from this adapter's overridable hooks. Subclasses supply those values and the last card's bottom
 * margin by overriding the three hook methods. A tap on a nested contest row is reported through
 * performChildItemClick with the category position, stored as the nested RecyclerView's tag, and
 * the contest position.
 */
package com.app.ui.main.soccer.mycontest.adapter;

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
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyContestCategoryAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<ContestCategoryModel> list;

    public MyContestCategoryAdapter(Context context, List<ContestCategoryModel> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_myconstest_category_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so no rows are created.
        return list == null ? 0 : list.size();
    }

    /**
     * Hook for a subclass to reserve space under the last card; setData applies it only to the
     * final position.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Default "F" is passed to every nested MyContestAdapter through its getMatchProgress
     * override, unless a subclass overrides this method.
     */
    public String getMatchProgress() {
        return "F";
    }

    /**
     * Default null is handed to each nested contest adapter; subclasses override to provide a
     * user.
     */
    public UserModel getUserModel() {
        return null;
    }


    private class ViewHolder extends BaseViewHolder {
        /**
         * Replaced with a new adapter on every setData, so it always belongs to the category bound
         * most recently.
         */
        MyContestAdapter myContestAdapter;


        CardView cv_data;
        ProgressBar pb_iv_contest_cat;
        ImageView iv_discount_image, iv_contest_cat;
        TextView tv_contest_cat_name, tv_contest_cat_des, tv_view_more;
        RecyclerView recycler_view;

        public ViewHolder(View view) {
            super(view);

            cv_data = (CardView) view.findViewById(R.id.cv_data);

            pb_iv_contest_cat = (ProgressBar) view.findViewById(R.id.pb_iv_contest_cat);
            iv_discount_image = (ImageView) view.findViewById(R.id.iv_discount_image);

            // The image progress bar starts hidden; it is later passed to loadImage together with
            // the category image.
            updateViewVisibitity(pb_iv_contest_cat, View.GONE);


            iv_contest_cat = (ImageView) view.findViewById(R.id.iv_contest_cat);
            tv_contest_cat_name = (TextView) view.findViewById(R.id.tv_contest_cat_name);
            tv_contest_cat_des = (TextView) view.findViewById(R.id.tv_contest_cat_des);
            tv_view_more = (TextView) view.findViewById(R.id.tv_view_more);
            recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recycler_view.setLayoutManager(linearLayoutManager);
            // Nested scrolling is off so the inner list does not scroll on its own inside the
            // outer list.
            recycler_view.setNestedScrollingEnabled(false);

        }


        @Override
        public void setData(int position) {

            // The cast requires the card's parent to be a RelativeLayout. The margin is reset to 0
            // on other rows because holders are recycled, and a holder once used for the last row
            // would otherwise keep its extra margin.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            if (position == list.size() - 1) {
                params.bottomMargin = getLastItemBottomMargin();
            } else {
                params.bottomMargin = 0;
            }
            cv_data.setLayoutParams(params);


            updateViewVisibitity(tv_view_more, View.GONE);

            // The tag stores the category position, and the click listener reads it at click time;
            // tapping the third contest in the second category gives performChildItemClick(1, 2,
            // v).
            recycler_view.setTag(position);
            ContestCategoryModel contestCategoryModel = list.get(position);
            if (contestCategoryModel != null) {
                tv_contest_cat_name.setText(contestCategoryModel.getName());
                tv_contest_cat_des.setText(contestCategoryModel.getDescription());
                ((AppBaseActivity) context).loadImage(context, iv_contest_cat, pb_iv_contest_cat, contestCategoryModel.getImage(), R.mipmap.ic_launcher_round);


                if (contestCategoryModel.isDiscounted()) {
                    // Index 0 of the computed size is used as the width and index 1 as the height;
                    // the badge's parent must use LinearLayout params.
                    int[] discountImageSize = ContestCategoryModel.getDiscountImageSizeForCategory(contestCategoryModel.getDiscount_image_width(),
                            contestCategoryModel.getDiscount_image_height());
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    lp.width = discountImageSize[0];
                    lp.height = discountImageSize[1];
                    iv_discount_image.setLayoutParams(lp);
                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null,
                            contestCategoryModel.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_discount_image, View.GONE);
                }


                // The anonymous subclass captures this row's category, so isDiscountedCategory
                // reports that category's discount flag.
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

                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(
                        new ItemClickSupport.OnItemClickListener() {
                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                performChildItemClick((Integer) recycler_view.getTag(), position, v);
                            }
                        });


            } else {
                // For a null entry, placeholder values are set and the nested adapter is removed,
                // so a recycled holder shows no contests from an earlier row.
                iv_contest_cat.setImageResource(R.mipmap.ic_launcher_round);
                tv_contest_cat_name.setText("");
                tv_contest_cat_des.setText("");
                recycler_view.setAdapter(null);
            }


        }

        @Override
        public void onClick(View v) {
            // Expects the clicked view's tag to hold the row position as an Integer.
            performItemClick((Integer) v.getTag(), v);
        }


    }

}
