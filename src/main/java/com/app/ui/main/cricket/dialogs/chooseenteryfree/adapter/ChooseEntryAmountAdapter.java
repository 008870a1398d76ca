/*
 * Lists suggested entry fees as cards, each a third of the width passed in. A disabled checkbox
 * marks the card whose amount equals selectedValue. When moreFree is set and not "0", a
 * struck-through higher price from before that percentage discount is shown too. The owner changes
 * the selection through setSelectedValue and must call notifyDataSetChanged to redraw.
 */
package com.app.ui.main.cricket.dialogs.chooseenteryfree.adapter;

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
    List<String> list;
    Context context;

    /**
     * Both return "0" unless a subclass overrides them, as the dialog does.
     */
    public String getMinEntryFee() {
        return "0";
    }

    public String getMaxEntryFee() {
        return "0";
    }

    String selectedValue = "";
    int itemWidth = 0;
    String moreFree;

    /**
     * moreFree must not be null, since setData calls equals on it. For example, a width of 900
     * gives items 300 wide.
     */
    public ChooseEntryAmountAdapter(Context context, List<String> list, int width, String moreFree) {
        this.context = context;
        this.list = list;
        this.moreFree = moreFree;

        // three items share the available width
        itemWidth = Math.round(width / 3.0f);
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_choose_entery_free_adapter));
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

    /**
     * Returns null for positions past the end of the list or when there is no list.
     */
    public String getItem(int i) {
        if (i < getDataCount()) return list.get(i);
        return null;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_amount, tv_more_amount;
        CheckBox cb_amount;
        CardView card_view;
        String currencySymbole = "";

        public ViewHolder(View view) {
            super(view);
            currencySymbole = context.getResources().getString(R.string.currency_symbol);
            card_view = view.findViewById(R.id.card_view);
            tv_amount = view.findViewById(R.id.tv_amount);

            tv_more_amount = view.findViewById(R.id.tv_more_amount);

            cb_amount = view.findViewById(R.id.cb_amount);
            // The checkbox only shows the selection, and the user cannot toggle it directly.
            cb_amount.setEnabled(false);
            cb_amount.setClickable(false);


            // This cast requires the card's parent in the item layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card_view.getLayoutParams();
            params.width = itemWidth;
            card_view.setLayoutParams(params);
        }

        @Override
        public void setData(int i) {
            String amount = getItem(i);
            // Stripping ".00" lets "100.00" match a typed "100" in the selection check.
            amount = amount.replaceAll("\\.00", "");
            tv_amount.setText(currencySymbole + amount);

            if (selectedValue.equals((amount))) cb_amount.setChecked(true);
            else cb_amount.setChecked(false);

            if (!moreFree.equals("0") && !moreFree.equals("")) {

                // original price before the moreFree percentage discount
                double d = ((Double.parseDouble(amount) * 100.0)) / (100.0 - Double.parseDouble(moreFree)) ;
                String moreAmount = getValidDecimalFormat(d).replaceAll("\\.00", "");
                tv_more_amount.setText(currencySymbole + moreAmount);
            } else {
                tv_more_amount.setText("");
                // The discounted-from price is hidden when moreFree is "0" or empty.
                updateViewVisibitity(tv_more_amount, View.GONE);
            }
            // Strike-through is added on every bind, so it holds whichever branch ran.
            tv_more_amount.setPaintFlags(tv_more_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
