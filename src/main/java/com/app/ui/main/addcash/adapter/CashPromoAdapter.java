/*
 * Binds a list of PromoCodesModel items to item_cash_promo_new rows. Each row shows the deposit
 * range, a cash bonus and/or cash back as either a percentage or a currency amount, an "Offer
 * Valid till" date with an ordinal suffix, and the code itself. The row position is stored as a
 * tag on the apply text and the arrow icon, and both taps are passed to performItemClick with that
 * position. The currency symbol is read by casting the context to AppBaseActivity, so the adapter
 * must be built with such an activity.
 */
package com.app.ui.main.addcash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PromoCodesModel;
import com.base.BaseRecycleAdapter;
import com.google.firebase.perf.util.Utils;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class CashPromoAdapter extends AppBaseRecycleAdapter {
    Context context;
    private boolean loadMore = false;
    SetValue setValue;

    /**
     * Stores the caller's list reference directly, so getDataCount and setData always read the
     * caller's current list.
     */
    public CashPromoAdapter(Context context, List<PromoCodesModel> list) {
        this.context = context;
        this.list = list;
        this.setValue = setValue;
    }

    List<PromoCodesModel> list;

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_cash_promo_new));
    }

    @Override
    public int getDataCount() {
        // A null list is treated as zero rows.
        return list == null ? 0 : list.size();
    }

    private int defaultBottomMargin;

    private int imageHeight;

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {


        private TextView tv_promo_text, tv_valid, tv_cash_bonus, tv_and, tv_cash_back, tv_deposit, tv_promo_code, tv_apply;
        private ImageView iv_next;
        public LinearLayout rl_promo_list;
        View view_bottom_seprate;

        /**
         * Instantiates a new view holder.
         *
         * @param itemView the item view
         */
        public ViewHolder(View itemView) {

            super(itemView);

            tv_promo_text = (TextView) itemView.findViewById(R.id.tv_promo_text);
            tv_valid = (TextView) itemView.findViewById(R.id.tv_valid);
            iv_next = (ImageView) itemView.findViewById(R.id.iv_next);
            rl_promo_list = (LinearLayout) itemView.findViewById(R.id.rl_promo_list);
            tv_promo_code = (TextView) itemView.findViewById(R.id.tv_promo_code);
            tv_apply = (TextView) itemView.findViewById(R.id.tv_apply);
            view_bottom_seprate = itemView.findViewById(R.id.view_bottom_seprate);
            tv_cash_bonus = (TextView) itemView.findViewById(R.id.tv_cash_bonus);
            tv_cash_back = (TextView) itemView.findViewById(R.id.tv_cash_back);
            tv_and = (TextView) itemView.findViewById(R.id.tv_and);

        }

        @Override
        public void setData(int i) {


            // The position stored here is what onClick later reads back, which lets a single
            // listener serve every row.
            tv_apply.setTag(i);
            iv_next.setTag(i);


            PromoCodesModel promocodesmodel = list.get(i);

            // The separator's layout params are cast to RelativeLayout.LayoutParams, so its parent
            // in the item layout must be a RelativeLayout.
            RelativeLayout.LayoutParams rl_promo_listParams = (RelativeLayout.LayoutParams) view_bottom_seprate.getLayoutParams();
            // Only the last row gets a 5dp bottom margin, converted to pixels; every other row is
            // reset to 0 because holders are recycled and may still carry the margin from an
            // earlier last row.
            if (i == getDataCount() - 1) {
                rl_promo_listParams.bottomMargin = (int) DeviceScreenUtil.getInstance().convertDpToPixel(5);
            } else {
                rl_promo_listParams.bottomMargin = 0;
            }
            view_bottom_seprate.setLayoutParams(rl_promo_listParams);


            // Only a positive amount shows its label; zero or a negative amount hides it.
            if (promocodesmodel.getCach_bonus() > 0) {
                updateViewVisibitity(tv_cash_bonus, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_cash_bonus, View.GONE);
            }


            if (promocodesmodel.getCach_back() > 0) {
                updateViewVisibitity(tv_cash_back, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_cash_back, View.GONE);
            }
            // The "and" joiner appears only when both amounts are positive. For example, bonus 50
            // with cash back 0 shows the bonus alone with no joiner.
            if (promocodesmodel.getCach_back() > 0 && promocodesmodel.getCach_bonus() > 0) {
                updateViewVisibitity(tv_and, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_and, View.GONE);
            }

            // The percent flag decides the format: a bonus string of "10" becomes "10% Cash Bonus"
            // or, for a fixed amount, the currency symbol followed by "10 Cash Bonus". The text is
            // set even when the label is hidden.
            if (promocodesmodel.isPercentBonus()) {
                tv_cash_bonus.setText(promocodesmodel.getCashBonusString() + "% Cash Bonus");
            } else {
                tv_cash_bonus.setText(((AppBaseActivity) context).currency_symbol + promocodesmodel.getCashBonusString() + " Cash Bonus");
            }
            if (promocodesmodel.isPercentBack()) {
                tv_cash_back.setText(promocodesmodel.getCashBackString() + "% Cash Back");
            } else {
                tv_cash_back.setText(((AppBaseActivity) context).currency_symbol + promocodesmodel.getCashBackString() + " Cash Back");
            }
            // Only the lower bound carries the currency symbol. For example, recharge 100 and max
            // 500 give "Deposit " plus the symbol, then "100 - 500".
            tv_promo_text.setText("Deposit " + ((AppBaseActivity) context).currency_symbol + promocodesmodel.getRecharge() + " - " + promocodesmodel.getMax_recharge());

            String lastvalidDate = promocodesmodel.getPromoLastDateText();

            // expected as "day-month"
            String[] validDate = lastvalidDate.split("-");
            // A text of "5-Mar" gives day "5" and month "Mar", which renders as "Offer Valid till
            // 5th Mar". Text without a dash, a non-numeric day, or a day outside 1..31 throws
            // during binding.
            String day = validDate[0];
            String month = validDate[1];
            int lastDatePromo = Integer.parseInt(day);

            String lastDateSuffixPromo = getDayOfMonthSuffix(lastDatePromo);


            tv_valid.setText("Offer Valid till " + day + lastDateSuffixPromo + " " + month);
            tv_promo_code.setText(promocodesmodel.getCode());


            // The holder itself is the click listener, and it is attached again on every bind.
            iv_next.setOnClickListener(this);
            tv_apply.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The tag is the Integer position set in setData; it is unboxed here and passed along
            // with the tapped view.
            performItemClick((int) view.getTag(), view);
        }
    }

    public interface SetValue {
        void setPromoCode(String promoCode);
    }


    /**
     * Checks through Utils.checkArgument that n is in 1..31, then picks the English ordinal
     * suffix: 1→"st", 12→"th", 22→"nd", 23→"rd", 31→"st".
     */
    String getDayOfMonthSuffix(final int n) {
        Utils.checkArgument(n >= 1 && n <= 31, "illegal day of month: " + n);
        // The teens are handled before the last-digit switch so that 11, 12 and 13 get "th"
        // instead of "st", "nd" and "rd".
        if (n >= 11 && n <= 13) {
            return "th";
        }
        // Only the last digit matters from here on: 21 % 10 = 1 gives "st", while 0 and 4–9 fall
        // through to "th".
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }
}
