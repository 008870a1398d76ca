/*
 * Binds each stagger bonus tier to one row showing the team range, the contest entry fee, and
 * either free entry or a bonus. The row count comes from the model's size, and each row reads its
 * position from five parallel lists, so each list needs at least that many entries. The context
 * must be an AppBaseActivity, because rows cast it to read the currency symbol.
 */
package com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestStaggerBonusModel;
import com.base.BaseRecycleAdapter;

public class StaggerBonnusAdapter extends AppBaseRecycleAdapter {
    ContestStaggerBonusModel contestStaggerBonusModel;
    Context context;
    public StaggerBonnusAdapter(Context context, ContestStaggerBonusModel contestStaggerBonusModel) {
        this.context=context;
        this.contestStaggerBonusModel=contestStaggerBonusModel;
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_stagger_bonus_adapter));
    }

    @Override
    public int getDataCount() {
        // A null model yields zero rows, so setData is never reached without data.
        return contestStaggerBonusModel == null ? 0 : contestStaggerBonusModel.size();
    }

    /**
     * Returns the row view bound at the position, or null when no RecyclerView is attached or that
     * row isn't laid out; the dialog uses it to measure row height.
     */
    public View getView(int position) {

        if (getRecyclerView() != null) {

            RecyclerView.ViewHolder itemHolder = getRecyclerView().findViewHolderForAdapterPosition(position);
            if (itemHolder != null) {
                return itemHolder.itemView;
            }

        }
        return null;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_team,tv_bonus,tv_entryfee;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_team = itemView.findViewById(R.id.tv_team);
            tv_entryfee = itemView.findViewById(R.id.tv_entryfee);
            tv_bonus = itemView.findViewById(R.id.tv_bonus);
        }


        @Override
        public void setData(final int position) {

            String per_from_p=(String) contestStaggerBonusModel.getPer_from_p().get(position);
            String per_to_p=(String) contestStaggerBonusModel.getPer_to_p().get(position);
            String bonus_per=(String) contestStaggerBonusModel.getBonus().get(position);
            String bonus_type=(String) contestStaggerBonusModel.getType().get(position);
            String bonus_free_entry=(String) contestStaggerBonusModel.getFree_entry().get(position);


            // An unparsable bonus leaves 0, which shows as "-" unless the tier is a free entry.
            float bonus_f =0.0f;
            try {
                bonus_f = Float.parseFloat(bonus_per) ;
            } catch (Exception e) {
            }
            tv_entryfee.setText(((AppBaseActivity) context).currency_symbol  + getEntryFeesText());
            // Equal bounds collapse to one team: "3" and "3" give "Team 3", while "1" and "5" give
            // "Team 1 - 5".
            if (per_from_p.trim().equals(per_to_p.trim())) {
                tv_team.setText("Team "+per_from_p);
            } else {
                tv_team.setText("Team " + per_from_p + " - " + per_to_p);
            }
            // A "Y" flag in any letter case wins over any bonus value and shows FREE in green.
            if (bonus_free_entry.equalsIgnoreCase("Y")) {
                tv_bonus.setText("FREE");
                tv_bonus.setTextColor(context.getResources().getColor(R.color.color_green));
            } else {
                tv_bonus.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                if (bonus_f > 0.0f) {
                    // Type "P" means percent, so "10" shows "Bonus 10%". Any other type puts the
                    // currency symbol before 10.
                    if (bonus_type.equalsIgnoreCase("P")) {
                        tv_bonus.setText("Bonus " + bonus_per + "%");
                    } else {
                        tv_bonus.setText("Bonus " + ((AppBaseActivity) context).currency_symbol + bonus_per);
                    }
                } else {
                    tv_bonus.setText("-");
                }
            }

        }
    }
    /**
     * The same contest-wide entry fee appears on every row.
     */
    public String getEntryFeesText() {
        return contestStaggerBonusModel.getEntryFee();
    }
}
