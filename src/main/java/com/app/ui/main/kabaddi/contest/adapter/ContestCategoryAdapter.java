/*
 * Renders each contest category as a card with name, description, icon, an optional discount badge
 * and a nested list of its contests drawn by a ContestAdapter. getLastItemBottomMargin,
 * isShowViewMoreOption and isViewMoreEnable return fixed defaults that subclasses can override to
 * supply spacing and per-category expand state. Taps on the view-more label go to performItemClick
 * with the category position. Taps on a nested contest row go through ItemClickSupport to
 * performChildItemClick with both the category position and the contest position.
 */
package com.app.ui.main.kabaddi.contest.adapter;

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
    Context context;
    List<ContestCategoryModel> list;

    public ContestCategoryAdapter(Context context, List<ContestCategoryModel> list) {
        this.context = context;
        this.list = list;
    }


    /**
     * Applied only to the last card's bottom margin; every other card gets 0.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    public boolean isShowViewMoreOption() {
        return true;
    }

    /**
     * Consulted per category id both to size the nested list and to choose the toggle text; false
     * keeps every category collapsed to three contests.
     */
    public boolean isViewMoreEnable(long id) {
        return false;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_constest_category_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }


    private class ViewHolder extends BaseViewHolder {
        LinearLayout ll_header_layout;
        CardView cv_data;
        ProgressBar pb_iv_contest_cat;
        ImageView iv_contest_cat,iv_discount_image;
        TextView tv_contest_cat_name, tv_contest_cat_des, tv_view_more, tv_info;
        RecyclerView recycler_view;

       /**
        * Replaced with a new ContestAdapter on every bind, so each category gets an adapter over
        * its own contest list.
        */
       ContestAdapter contestAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_header_layout = itemView.findViewById(R.id.ll_header_layout);
            cv_data = (CardView) itemView.findViewById(R.id.cv_data);
            pb_iv_contest_cat = itemView.findViewById(R.id.pb_iv_contest_cat);
            iv_discount_image=itemView.findViewById(R.id.iv_discount_image);
            updateViewVisibitity(pb_iv_contest_cat, View.GONE);
            iv_contest_cat = itemView.findViewById(R.id.iv_contest_cat);
            tv_info = itemView.findViewById(R.id.tv_info);
            tv_contest_cat_name = itemView.findViewById(R.id.tv_contest_cat_name);
            tv_contest_cat_des = itemView.findViewById(R.id.tv_contest_cat_des);

            tv_view_more = itemView.findViewById(R.id.tv_view_more);
            recycler_view = itemView.findViewById(R.id.recycler_view);
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recycler_view.setLayoutManager(llm);
            // With nested scrolling off, the inner list is not meant to scroll apart from the
            // outer list of categories.
            recycler_view.setNestedScrollingEnabled(false);
        }
        @Override
        public void setData(int pos) {
            // The cast requires the card's parent to use RelativeLayout params.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            if (pos == list.size() - 1)
                params.bottomMargin = getLastItemBottomMargin();
            else
                params.bottomMargin = 0;
            cv_data.setLayoutParams(params);

            tv_view_more.setTag(pos);

            // The tag holds the category position and is read when a nested row is tapped, so the
            // click reports the position of the category currently bound.
            recycler_view.setTag(pos);
            ContestCategoryModel data = list.get(pos);
            if (data != null) {
                if (data.isCancelAdjutDescriptionAvl())
                    updateViewVisibitity(tv_info,View.VISIBLE);
                else
                    updateViewVisibitity(tv_info,View.GONE);
                tv_view_more.setOnClickListener(this);

                tv_contest_cat_name.setText(data.getName());
                tv_contest_cat_des.setText(data.getDescription());

                ((AppBaseActivity) context).loadImage(context, iv_contest_cat, pb_iv_contest_cat, data.getImage(), R.mipmap.ic_launcher_round);

                if (data.isDiscounted()) {
                    // Badge width and height come from the category's discount image dimensions,
                    // passed through ContestCategoryModel's sizing helper.
                    int[] imageSize=ContestCategoryModel.getDiscountImageSizeForCategory(data.getDiscount_image_width(),data.getDiscount_image_height());
                    LinearLayout.LayoutParams paramsCategory = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    paramsCategory.width = imageSize[0];
                    paramsCategory.height = imageSize[1];
                    iv_discount_image.setLayoutParams(paramsCategory);
                    MyApplication.getInstance().printLog("12121121211212",data.getDiscount_image()+"\n"+imageSize[0]+"\n"+imageSize[1]);
                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null, data.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                }
                else
                    updateViewVisibitity(iv_discount_image, View.GONE);

                // The anonymous subclass makes isDiscountedCategory report this category's
                // discount flag.
                contestAdapter=  new ContestAdapter(context, data.getContests(),isViewMoreEnable(data.getId())) {
                    @Override
                    public boolean isDiscountedCategory() {
                        return data.isDiscounted();
                    }
                };

                recycler_view.setAdapter(contestAdapter);
                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        performChildItemClick((Integer) recycler_view.getTag(), position, v);
                    }
                });

                // getContests must not be null here. Example: seven contests collapsed shows "View
                // 4 more >", expanded shows "< View less", and three or fewer hide the label.
                if (data.getContests().size() > 3) {
                    if (isShowViewMoreOption())
                        updateViewVisibitity(tv_view_more, View.VISIBLE);
                    else
                        updateViewVisibitity(tv_view_more, View.GONE);
                    if (isViewMoreEnable(data.getId())) {
                        tv_view_more.setText("< View less");
                    } else {
                        tv_view_more.setText("View " + (data.getContests().size() - 3) + " more >");
                    }
                } else {
                    updateViewVisibitity(tv_view_more, View.GONE);
                }
            } else {
                // A null category clears text, icon and the nested adapter, so a reused card shows
                // no previous contests.
                tv_view_more.setOnClickListener(null);
                updateViewVisibitity(tv_view_more, View.GONE);
                iv_contest_cat.setImageResource(R.mipmap.ic_launcher_round);
                tv_contest_cat_name.setText("");
                tv_contest_cat_des.setText("");
                recycler_view.setAdapter(null);
            }
        }

        /**
         * The tag set in setData is the category position.
         */
        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(),view);
        }
    }
}
