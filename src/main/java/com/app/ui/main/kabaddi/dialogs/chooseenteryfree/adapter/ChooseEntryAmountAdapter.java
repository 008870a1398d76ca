/*
 * Binds a list of entry-fee strings into fixed-width cards, three per parent width. Each card
 * shows the amount with the currency symbol and a display-only check box that marks the item equal
 * to selectedValue. When moreFree is a non-zero percentage, each card also shows a struck-through
 * higher amount derived from it. Callers set selectedValue and re-bind to move the check, because
 * the adapter never changes it by itself.
 */
package com.app.ui.main.kabaddi.dialogs.chooseenteryfree.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class ChooseEntryAmountAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<String> list;
    String moreFree;
    /**
     * Compared with the amount after every ".00" is removed, so a value of "49" matches the item
     * "49.00", while "49.00" itself never matches.
     */
    String selectedValue = "";
    int itemWidth = 0;

    public ChooseEntryAmountAdapter(Context context, List<String> list, int parentWidth, String moreFree) {
        this.context = context;
        this.list = list;
        this.moreFree = moreFree;
        // One third of the parent width, rounded: a parent of 1000 px gives 333 px per card.
        itemWidth = Math.round(parentWidth / 3.0f);
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ChooseEntryAmountAdapter.ViewHolder(inflateLayout(R.layout.item_choose_entery_free_adapter));
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    public String getItem(int position) {
        if (position < getDataCount()) {
            return list.get(position);
        }
        return null;
    }

    /**
     * Both fee bounds return the constant "0" and do not read the list.
     */
    public String getMinEntryFee() {
        return "0";
    }

    public String getMaxEntryFee() {
        return "0";
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        CardView card_view;
        TextView tv_amount;
        TextView tv_more_amount;
        CheckBox cb_amount;
        String currencySymbole = "";

        public ViewHolder(View itemView) {
            super(itemView);

            currencySymbole = context.getResources().getString(R.string.currency_symbol);

            card_view = itemView.findViewById(R.id.card_view);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_more_amount =  itemView.findViewById(R.id.tv_more_amount);
            cb_amount =  itemView.findViewById(R.id.cb_amount);

            // The check box only reflects selectedValue, and disabling it keeps taps from toggling
            // it on their own.
            cb_amount.setEnabled(false);
            cb_amount.setClickable(false);

            // The cast requires the card's parent in the item layout to be a RelativeLayout; the
            // width is set once per holder because itemWidth does not change.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) card_view.getLayoutParams();
            layoutParams.width = itemWidth;
            card_view.setLayoutParams(layoutParams);

        }

        @Override
        public void setData(int position) {
            // Every ".00" is removed before display and before the comparison, so "100.00" shows
            // as "100".
            String strAmount = getItem(position).replaceAll("\\.00","");
            tv_amount.setText(currencySymbole + strAmount);

            if (selectedValue.equals(strAmount)) {
                cb_amount.setChecked(true);
            } else {
                cb_amount.setChecked(false);
            }
            double moreamnt;
            if (!moreFree.equals("0") && !moreFree.equals("")) {

                // Original amount before the percentage discount in moreFree was applied
                moreamnt = (Double.parseDouble(strAmount) * 100) / (100 - Double.parseDouble(moreFree));

                // Example: an amount of 90 with moreFree "10" gives 90 * 100 / 90 = 100, and any
                // ".00" in the formatted result is removed.
                String strTotalAmount = getValidDecimalFormat(moreamnt);
                strTotalAmount = strTotalAmount.replaceAll("\\.00", "");
                tv_more_amount.setText(currencySymbole + strTotalAmount);

            }else {
                tv_more_amount.setText("");
                updateViewVisibitity(tv_more_amount, View.GONE);
            }
            // The strike-through flag is added on every bind, even when the text has just been
            // cleared.
            tv_more_amount.setPaintFlags(tv_more_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        }
    }
}
