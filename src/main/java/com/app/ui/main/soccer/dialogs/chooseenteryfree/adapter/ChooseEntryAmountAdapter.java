/*
 * Shows a list of entry-fee cards, each one third of the panel width, with the currency symbol
 * before the amount and a disabled checkbox ticked on the card whose amount equals selectedValue.
 * When moreFree holds a nonzero percentage, each card also shows a struck-through higher amount:
 * the fee that this discount would bring down to the shown one. Otherwise that text is cleared and
 * hidden.
 */
package com.app.ui.main.soccer.dialogs.chooseenteryfree.adapter;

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

    /**
     * Compared with each amount after every ".00" is stripped, so it must be set in that form,
     * e.g. "50" and not "50.00".
     */
    String selectedValue = "";
    int itemWidth = 0;
    List<String> list;
    Context context;
    /**
     * Discount percentage as text; "0" or "" turns the struck-through amount off.
     */
    String moreFree;

    public ChooseEntryAmountAdapter(Context context, List<String> list, int bottomPanelWidth,String moreFree) {
        this.context = context;
        this.list = list;
        this.moreFree = moreFree;
        // Three cards fill the panel width: a 1000 px panel gives 333.33, rounded to 333.
        itemWidth = Math.round(bottomPanelWidth / 3f);
    }

    @Override
    public BaseViewHolder getViewHolder()
    {
        return new ViewHolder(inflateLayout(R.layout.item_choose_entery_free_adapter));
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    @Override
    public int getDataCount()
    {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public String getItem(int position)
    {
        // Positions past the end give null instead of throwing.
        if (position < getDataCount())
        {
            return list.get(position);
        }
        return null;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder
    {
        TextView tv_amount,tv_more_amount;
        CardView card_view;
        CheckBox cb_amount;
        String currencySymbole = "";

        public ViewHolder(View itemView) {
            super(itemView);
            currencySymbole = context.getResources().getString(R.string.currency_symbol);
            card_view = itemView.findViewById(R.id.card_view);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_more_amount = itemView.findViewById(R.id.tv_more_amount);
            cb_amount = itemView.findViewById(R.id.cb_amount);
            // The checkbox only mirrors selectedValue, so taps must not toggle it on their own.
            cb_amount.setEnabled(false);
            cb_amount.setClickable(false);
            // The cast needs the card's parent in the item layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) card_view.getLayoutParams();
            layoutParams.width = itemWidth;
            card_view.setLayoutParams(layoutParams);
        }

        @Override
        public void setData(int position) {
            // Every ".00" is removed, so "50.00" shows as "50"; the result must still parse as a
            // number below when moreFree is set.
            String value = getItem(position).replaceAll("\\.00", "");
            tv_amount.setText(currencySymbole+value);


            if(selectedValue.equals(value))
            {
                cb_amount.setChecked(true);
            }else
            {
                cb_amount.setChecked(false);
            }

            if(!moreFree.equals("0") && !moreFree.equals(""))
            {
                double intValue = Double.parseDouble(value);
                // Reverses a moreFree percent discount: amount 90 with moreFree "10" gives
                // 90*100/(100-10) = 100.
                double calculation = (intValue*100)/(100-(Double.parseDouble(moreFree)));
                String moreText = getValidDecimalFormat(calculation).replaceAll("\\.00", "");
                tv_more_amount.setText(currencySymbole+moreText);
            }else
            {
                tv_more_amount.setText("");
                updateViewVisibitity(tv_more_amount,View.GONE);
            }
            // OR-ing keeps the other paint flags and has no further effect when repeated on a
            // recycled holder.
            tv_more_amount.setPaintFlags(tv_more_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }

    public String getMaxEntryFee() {
        return "0";
    }

    public String getMinEntryFee() {
        return "0";
    }
}
