/*
 * Binds each stagger bonus tier of one model to a row showing the team range, the entry fee and
 * the bonus. The row count is the model's size, and each row reads the same index from the model's
 * parallel lists, so each list needs at least that many entries. The context must be an
 * AppBaseActivity, because the currency symbol is read through a cast. getView lets the dialog
 * measure a laid-out row.
 */
package com.app.ui.main.soccer.dialogs.staggerbounsdialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestStaggerBonusModel;
import com.base.BaseRecycleAdapter;

public class StaggerBonnusAdapter extends AppBaseRecycleAdapter {

    Context context;
    ContestStaggerBonusModel contestStaggerBonusModel;

    public StaggerBonnusAdapter(Context context, ContestStaggerBonusModel contestStaggerBonusModel) {
        this.context = context;
        this.contestStaggerBonusModel = contestStaggerBonusModel;
    }

    @Override
    public int getDataCount() {
        return contestStaggerBonusModel == null ? 0 : contestStaggerBonusModel.size();
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_stagger_bonus_adapter));
    }

    /**
     * Returns null when the adapter is not attached or the row at that position is not currently
     * laid out.
     */
    public View getView(int position){
        View view = null;
        if (getRecyclerView() != null) {
            ViewHolder viewHolder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                view = viewHolder.itemView;
            }
        }
        return view;
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_team,tv_entryfee,tv_bonus;
        public ViewHolder(View view) {
            super(view);
            tv_team = (TextView) view.findViewById(R.id.tv_team);
            tv_entryfee = (TextView) view.findViewById(R.id.tv_entryfee);
            tv_bonus = (TextView) view.findViewById(R.id.tv_bonus);
        }

        @Override
        public void setData(int position) {

            String per_from_p = contestStaggerBonusModel.getPer_from_p().get(position);
            String per_to_p = contestStaggerBonusModel.getPer_to_p().get(position);
            String bonus = contestStaggerBonusModel.getBonus().get(position);
            String type = contestStaggerBonusModel.getType().get(position);
            String free_entry = contestStaggerBonusModel.getFree_entry().get(position);

            // An unparseable bonus stays 0, so the row shows "-" unless it is a free entry.
            float fl_bonus = 0;
            try {
                fl_bonus = Float.parseFloat(bonus);
            } catch (Exception e) {

            }

            tv_entryfee.setText(((AppBaseActivity) context).currency_symbol + getEntryFeesText());

            // The values are trimmed only for the comparison: "3" and "3" give "Team 3", while "1"
            // and "5" give "Team 1 - 5".
            if (per_from_p.trim().equals(per_to_p.trim())){
                tv_team.setText("Team " +per_from_p);
            }else {
                tv_team.setText("Team " +per_from_p +" - "+per_to_p);
            }

            // A free entry takes precedence over any bonus value.
            if (free_entry.equalsIgnoreCase("Y")){

                tv_bonus.setText("FREE");
                tv_bonus.setTextColor(context.getResources().getColor(R.color.color_green));
            }else {

                tv_bonus.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                if (fl_bonus > 0){

                    // Type "P" gives a percentage, as in "Bonus 10%"; any other type shows the
                    // currency symbol followed by the amount.
                    if (type.equalsIgnoreCase("P")) {
                        tv_bonus.setText("Bonus " + bonus + "%");
                    } else {
                        tv_bonus.setText("Bonus " + ((AppBaseActivity) context).currency_symbol + bonus);
                    }
                }else {

                    tv_bonus.setText("-");
                }
            }
        }
    }

    /**
     * Every row shows this same entry fee.
     */
    public String getEntryFeesText() {
        return contestStaggerBonusModel.getEntryFee();
    }
}
