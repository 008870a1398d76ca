/*
 * Lists contest categories. Each card shows the category's name, description, image and optional
 * discount badge above a nested ContestAdapter of its contests. A tap on "view more" reports the
 * category position through performItemClick. A tap on a nested contest reports the category
 * position, read from the inner list's tag, together with the contest's position through
 * performChildItemClick. isShowViewMoreOption, isViewMoreEnable and getLastItemBottomMargin are
 * defaults that a subclass can override to toggle expansion per category id and to pad the last
 * card.
 */
package com.app.ui.main.soccer.contest.adapter;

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
     * Cast to AppBaseActivity to load images, and passed on to each nested ContestAdapter, which
     * needs the same type.
     */
    Context context;
    List<ContestCategoryModel> list;


    public ContestCategoryAdapter(Context context, List<ContestCategoryModel> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_constest_category_adapter));
    }

    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    public boolean isShowViewMoreOption() {
        return true;
    }

    /**
     * Returns false by default, so every nested list stays cut to three contests until a subclass
     * says otherwise for a category id.
     */
    public boolean isViewMoreEnable(long categoryId) {
        return false;
    }
    public int getLastItemBottomMargin() {
        return 0;
    }

    private class ViewHolder extends BaseViewHolder {
        CardView cv_data;
        LinearLayout  ll_header_layout;
        TextView tv_contest_cat_name, tv_contest_cat_des, tv_view_more,tv_info;
        ImageView iv_contest_cat, iv_discount_image;
        ProgressBar pb_iv_contest_cat;
        RecyclerView recycler_view;

        /**
         * Rebuilt on every bind, so it always belongs to the category at the current position.
         */
        ContestAdapter contestAdapter;

        public ViewHolder(View view) {
            super(view);
            ll_header_layout = view.findViewById(R.id.ll_header_layout);
            cv_data = view.findViewById(R.id.cv_data);
            pb_iv_contest_cat = view.findViewById(R.id.pb_iv_contest_cat);
            iv_discount_image = view.findViewById(R.id.iv_discount_image);
            updateViewVisibitity(pb_iv_contest_cat, View.GONE);
            iv_contest_cat = view.findViewById(R.id.iv_contest_cat);
            tv_info =  view.findViewById(R.id.tv_info);
            tv_contest_cat_name = view.findViewById(R.id.tv_contest_cat_name);
            tv_contest_cat_des = view.findViewById(R.id.tv_contest_cat_des);
            tv_view_more = view.findViewById(R.id.tv_view_more);
            recycler_view = view.findViewById(R.id.recycler_view);
            // Uses a vertical manager with nested scrolling off, so the inner contest list does
            // not scroll on its own inside the outer list.
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recycler_view.setLayoutManager(llm);
            recycler_view.setNestedScrollingEnabled(false);
        }

        @Override
        public void setData(int position) {
            RelativeLayout.LayoutParams p_lp = (RelativeLayout.LayoutParams) cv_data.getLayoutParams();
            // Only the last card gets the overridable bottom margin; the others are reset to 0
            // because cards are recycled.
            if (position == list.size() - 1) {
                p_lp.bottomMargin = getLastItemBottomMargin();
            } else {
                p_lp.bottomMargin = 0;
            }
            cv_data.setLayoutParams(p_lp);



            tv_view_more.setTag(position);
            // The inner list's tag holds the category position, which the child click listener
            // reads to report which category a contest belongs to.
            recycler_view.setTag(position);
            ContestCategoryModel p_data = list.get(position);

            if (p_data != null) {

                if(p_data.isCancelAdjutDescriptionAvl())
                {
                    updateViewVisibitity(tv_info,View.VISIBLE);
                }
                else {
                    updateViewVisibitity(tv_info,View.GONE);
                }
                tv_view_more.setOnClickListener(this);
                tv_contest_cat_name.setText(p_data.getName());
                tv_contest_cat_des.setText(p_data.getDescription());
                ((AppBaseActivity) context).loadImage(context, iv_contest_cat, pb_iv_contest_cat, p_data.getImage(), R.mipmap.ic_launcher_round);

                //Discount
                if (p_data.isDiscounted()) {
                    // Computes the badge size from the category's width and height, with width at
                    // index 0 and height at index 1. The cast assumes a LinearLayout parent here,
                    // unlike the RelativeLayout used in ContestAdapter.
                    int[] imageSize = ContestCategoryModel.getDiscountImageSizeForCategory(p_data.getDiscount_image_width(), p_data.getDiscount_image_height());


                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    lp.width = imageSize[0];
                    lp.height = imageSize[1];
                    iv_discount_image.setLayoutParams(lp);

                    MyApplication.getInstance().printLog("12121121211212",p_data.getDiscount_image()+"\n"+imageSize[0]+"\n"+imageSize[1]);
                    //Discount image
                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null, p_data.getDiscount_image(),R.mipmap.ic_launcher_notification);


                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_discount_image, View.GONE);
                }


                // The anonymous subclass captures p_data so the nested adapter reports this
                // category's discounted flag. The view-more flag passed in decides whether the
                // nested adapter caps the list at three rows.
                contestAdapter = new ContestAdapter(context,p_data.getContests(),isViewMoreEnable(p_data.getId())) {
                    @Override
                    public boolean isDiscountedCategory() {
                        return p_data.isDiscounted();
                    }
                };
                recycler_view.setAdapter(contestAdapter);
                // Re-attached on every bind so that child clicks go through performChildItemClick
                // instead of ContestAdapter's own handler.
                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        performChildItemClick(((int)recycler_view.getTag()),position,v);
                    }
                });

                //visibilty according to data count
                if(p_data.getContests().size()>3)
                {
                    if(isShowViewMoreOption()) {
                        updateViewVisibitity(tv_view_more, View.VISIBLE);
                    }
                    else
                    {
                        updateViewVisibitity(tv_view_more, View.GONE);
                    }

                    if (isViewMoreEnable(p_data.getId())) {
                        tv_view_more.setText("< View less");
                    } else {
                        tv_view_more.setText("View " + (p_data.getContests().size() - 3) + " more >");
                    }
                }
                else
                {
                    updateViewVisibitity(tv_view_more, View.GONE);
                }

            } else {
                // Removing the nested adapter and clearing the texts keeps a recycled card from
                // showing another category's contests.
                tv_view_more.setOnClickListener(null);
                updateViewVisibitity(tv_view_more, View.GONE);
                iv_contest_cat.setImageResource(R.mipmap.ic_launcher_round);
                tv_contest_cat_name.setText("");
                tv_contest_cat_des.setText("");
                recycler_view.setAdapter(null);

            }
        }

        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(), view);
        }
    }
}
