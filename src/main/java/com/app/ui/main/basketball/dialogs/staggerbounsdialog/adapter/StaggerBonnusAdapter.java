/*
 * Turns a ContestStaggerBonusModel into list rows, each showing a team range, the contest entry
 * fee and that range's bonus. The model holds parallel lists (from, to, bonus, type, free entry),
 * and each row reads the entry at its position from every list. The context must be an
 * AppBaseActivity, because rows cast it to read the currency symbol.
 */
package com.app.ui.main.basketball.dialogs.staggerbounsdialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestStaggerBonusModel;

public class StaggerBonnusAdapter extends AppBaseRecycleAdapter {
    ContestStaggerBonusModel contestStaggerBonusModel;
    Context context;
    public StaggerBonnusAdapter(Context context, ContestStaggerBonusModel contestStaggerBonusModel) {
        this.context = context;
        this.contestStaggerBonusModel=contestStaggerBonusModel;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_stagger_bonus_adapter));
    }

    @Override
    public int getDataCount() {
        // A null model yields an empty list, so setData is never reached with it.
        return contestStaggerBonusModel==null?0: contestStaggerBonusModel.size();
    }

    private class ViewHolder extends BaseViewHolder{
         TextView tv_team, tv_entryfee, tv_bonus;

        public ViewHolder(View view) {
            super(view);
            tv_team = view.findViewById(R.id.tv_team);
            tv_entryfee = view.findViewById(R.id.tv_entryfee);
            tv_bonus = view.findViewById(R.id.tv_bonus);
        }

        @Override
        public void setData(int position) {
            // Every list in the model must have at least size() entries, or get(position) throws.
            String per_from = contestStaggerBonusModel.getPer_from_p().get(position);
            String per_to=contestStaggerBonusModel.getPer_to_p().get(position);
            String bonus_text = contestStaggerBonusModel.getBonus().get(position);
            String type = contestStaggerBonusModel.getType().get(position);
            String is_free_team = contestStaggerBonusModel.getFree_entry().get(position);
            // Bonus text that is not a number leaves bonus at 0, and the row shows "-".
            float bonus = 0f;
            try {
                bonus = Float.parseFloat(bonus_text);
            } catch (Exception e) {}
            // Every row shows the same entry fee, which the model holds once for the whole
            // contest.
            tv_entryfee.setText(((AppBaseActivity) context).currency_symbol + getEntryFeesText());

            // Trimming applies only to the comparison: "3" and "3" give "Team 3", while "1" and
            // "5" give "Team 1 - 5".
            if (per_from.trim().equals(per_to.trim()))
                tv_team.setText("Team " + per_from);
            else
                tv_team.setText("Team " + per_from + " - " + per_to);

            // The free-entry flag overrides any bonus value. "y" and "Y" both count as free.
            if (is_free_team.equalsIgnoreCase("Y")) {
                tv_bonus.setText("FREE");
                tv_bonus.setTextColor(context.getResources().getColor(R.color.color_green));
            } else {
                tv_bonus.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                // The label uses the original text rather than the parsed float. Bonus "10" with
                // type "P" shows "Bonus 10%"; any other type shows the currency symbol before 10.
                if (bonus > 0) {
                    if (type.equalsIgnoreCase("P")) {
                        tv_bonus.setText("Bonus " + bonus_text + "%");
                    } else {
                        tv_bonus.setText("Bonus " + ((AppBaseActivity) context).currency_symbol + bonus_text);
                    }
                } else {
                    tv_bonus.setText("-");
                }
            }
        }
    }

    /**
     * Returns a row's view only while its holder is laid out; off-screen or not-yet-laid-out rows
     * give null. The dialog uses this to size its sheet.
     */
    public View getView(int position) {
        if (getRecyclerView() != null) {
            ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (holder != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    public String getEntryFeesText(){
        return contestStaggerBonusModel.getEntryFee();
    }
}
