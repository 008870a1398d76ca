/*
 * Binds one row per stagger bonus tier from a ContestStaggerBonusModel whose tier fields are
 * parallel lists indexed by row position. Each row shows a team range, the contest's single entry
 * fee after the activity's currency symbol, and either FREE, a percent or currency bonus, or a
 * dash. getView lets the dialog measure a row that is already bound on screen.
 */
package com.app.ui.main.cricket.dialogs.staggerbounsdialog.adapter;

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
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_stagger_bonus_adapter));
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_team;
        TextView tv_entryfee;
        TextView tv_bonus;
        public ViewHolder(View itemview) {
            super(itemview);
            tv_team = itemview.findViewById(R.id.tv_team);
            tv_entryfee = itemview.findViewById(R.id.tv_entryfee);
            tv_bonus = itemview.findViewById(R.id.tv_bonus);
        }

        @Override
        public void setData(int position) {
            // Every list must hold an entry at each position below getDataCount, or get throws.
            String per_from = contestStaggerBonusModel.getPer_from_p().get(position);
            String per_to = contestStaggerBonusModel.getPer_to_p().get(position);
            String bonus = contestStaggerBonusModel.getBonus().get(position);
            String bonusType = contestStaggerBonusModel.getType().get(position);
            String freeEntry = contestStaggerBonusModel.getFree_entry().get(position);
            float bonusFloat = 0.0f;
            // A bonus that fails to parse stays 0, so the row shows a dash unless it is a free
            // entry.
            try {
               bonusFloat = Float.parseFloat(bonus);
            }catch (Exception e){

            }
            // The context must be an AppBaseActivity for this cast; every row shows the same entry
            // fee.
            tv_entryfee.setText(((AppBaseActivity) context).currency_symbol + getEntryFeesText());
            // Example: from "3" and to "3" gives "Team 3", while "1" and "5" gives "Team 1 - 5";
            // spaces are ignored in the comparison.
            if (per_from.trim().equals(per_to.trim())){
                tv_team.setText("Team "+per_from);
            }else {
                tv_team.setText("Team "+per_from+" - "+per_to);
            }

            // A free entry overrides any bonus value and is shown in green.
            if(freeEntry.equalsIgnoreCase("Y")) {
                tv_bonus.setText("FREE");
                tv_bonus.setTextColor(context.getResources().getColor(R.color.color_green));
            } else {
                tv_bonus.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                if (bonusFloat > 0) {
                    // Example: bonus "10" with type "P" gives "Bonus 10%"; any other type puts the
                    // currency symbol in front.
                    if (bonusType.equalsIgnoreCase("P")) {
                        tv_bonus.setText("Bonus " + bonus + "%");
                    } else {
                        tv_bonus.setText("Bonus " + ((AppBaseActivity) context).currency_symbol + bonus);
                    }
                } else {
                    tv_bonus.setText("-");
                }
            }
        }
    }

    @Override
    public int getDataCount() {
        // A null model gives zero rows, so no setData call touches it.
        return contestStaggerBonusModel == null ? 0 : contestStaggerBonusModel.size();
    }
    public View getView(int position) {
        if (getRecyclerView() != null) {
            // Returns a holder only for a row currently laid out, so rows that are not yet bound
            // or are off screen give null.
            ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (holder != null) {
                return holder.itemView;
            }
        }
        return null;
    }
    public String getEntryFeesText() {
        // The entry fee comes from the model as a whole, not per tier.
        return contestStaggerBonusModel.getEntryFee();
    }
}
