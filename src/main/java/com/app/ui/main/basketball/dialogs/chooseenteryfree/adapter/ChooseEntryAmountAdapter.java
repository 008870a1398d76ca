/*
 * Shows a list of entry-fee amount strings as fixed-width cards, with a checkbox ticked on the
 * card whose amount equals the selected value and, when a percentage is given, a struck-through
 * higher amount worked out from it. The constructor divides the given width by three, and each
 * view holder applies that width once when it is created. setData then sets the text and the check
 * state on each bind. The selection is only a string set from outside, and the checkbox is
 * disabled and not clickable, so the tick changes only after setSelectedValue and a rebind.
 */
package com.app.ui.main.basketball.dialogs.chooseenteryfree.adapter;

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
    String selectedValue="";
    List<String> list;
    Context context;
    int itemWidth=0;
    String moreFree;

    public ChooseEntryAmountAdapter(Context context, List<String> list,int itemWidth,String moreFees) {
        this.context=context;
        this.list=list;
        moreFree=moreFees;
        // The width is rounded to a third, e.g. 1000 becomes 333, since 1000/3.0 = 333.33 rounds
        // down.
        this.itemWidth= (int) Math.round(itemWidth /3.0f);
    }

    @Override
    public BaseViewHolder getViewHolder() {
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
        // A null list counts as empty.
        return list==null?0:list.size();
    }

    public String getItem(int i) {
        // A position at or past the count yields null instead of throwing.
        if(i<getDataCount()){
            return list.get(i);
        }
        return null;
    }


    public String getMinEntryFee() {
        return "0";
    }

    public String getMaxEntryFee() {
        return "0";
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_amount,tv_more_amount;
        CheckBox cb_amount;
        CardView card_view;

        String currencySymbole="";

        public ViewHolder(View view) {
            super(view);

            currencySymbole=context.getResources().getString(R.string.currency_symbol);
            card_view=view.findViewById(R.id.card_view);
            tv_amount=view.findViewById(R.id.tv_amount);
            tv_more_amount=view.findViewById(R.id.tv_more_amount);
            cb_amount=(CheckBox)view.findViewById(R.id.cb_amount);
            cb_amount.setEnabled(false);
            cb_amount.setClickable(false);

            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) card_view.getLayoutParams();
            params.width= (int) itemWidth;
            card_view.setLayoutParams(params);

        }


        @Override
        public void setData(int position) {
            String amount=getItem(position);
            // Strips ".00" so "50.00" shows as "50"; the selection check below compares against
            // this stripped form, so a stored selected value must also lack ".00".
            amount=amount.replaceAll("\\.00","");
            tv_amount.setText(currencySymbole+amount);
            if(selectedValue.equals(amount)){
                cb_amount.setChecked(true);
            }else{
                cb_amount.setChecked(false);
            }

            String moreAmount="";
            if(moreFree.equals("0") || moreFree.equals("")){
                tv_more_amount.setText("");
                updateViewVisibitity(tv_more_amount, View.GONE);
            }else {
                // Amount before the moreFree percentage discount is applied
                double amountv  = Double.parseDouble(amount);
                // For example, amount 90 with moreFree "10" gives 90*100/(100-10) = 100.
                amountv=(amountv*100)/(100-Double.parseDouble(moreFree));
                moreAmount=getValidDecimalFormat(amountv);
                moreAmount=moreAmount.replaceAll("\\.00","");
                tv_more_amount.setText(currencySymbole+moreAmount);
            }

            // The strike-through flag is OR-ed in on every bind, even when the view is hidden.
            tv_more_amount.setPaintFlags(tv_more_amount.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }


}
