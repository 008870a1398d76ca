/*
 * Binds contest models into list rows that show the prize pool, entry fee, winner count, how full
 * the teams are, and badges for multi-entry, confirmed winning, flexible size, discounts and
 * bonuses. getDataCount caps the row count at three unless viewMoreEnable is set, so setData is
 * only asked for those first positions. Each clickable child view is tagged with its row position,
 * and onClick passes it to performItemClick, so listeners on the base adapter receive the row
 * index and the exact view. The currency symbol and image loading come from the context, which the
 * code casts to AppBaseActivity.
 */
package com.app.ui.main.basketball.contest.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;

import java.util.List;

import org.json.JSONObject;

public class ContestAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<ContestModel> list;
    /**
     * When true every contest gets a row; when false a list longer than three is cut to its first
     * three entries.
     */
    boolean viewMoreEnable;

    public ContestAdapter(Context context, List<ContestModel> list, boolean viewMoreEnable) {
        this.context = context;
        this.list = list;
        this.viewMoreEnable = viewMoreEnable;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    @Override
    public int getDataCount() {
        // Example: 5 contests give 5 rows with viewMoreEnable and 3 without; 2 contests give 2
        // either way; a null list gives 0.
        if (list == null)
            return 0;
        else if (list.size() > 3) {

            if (viewMoreEnable)
                return list.size();
            else
                return 3;

        } else
            return list.size();

    }

    /**
     * Holds one row's view references, looked up once in the constructor and refilled by setData
     * each time the row is reused for another position.
     */
    private class ViewHolder extends BaseViewHolder {

        TextView tv_single_multi;
        TextView tv_single_multi_text;
        TextView tv_confirm_win;
        LinearLayout ll_confrim_win;

        TextView tv_price_pool_title;
        TextView tv_price_pool;
        LinearLayout ll_wining;
        LinearLayout ll_winners_count;
        TextView tv_winners;
        ImageView iv_winners;

        TextView tv_entry;

        ProgressBar pb_teams;

        TextView tv_teams_left;
        TextView tv_total_teams;
        TextView tv_more_entry;
        TextView tv_first_prize;
        TextView cashbonus;

        ImageView iv_discount_image;
        ImageView iv_contest_share;
        LinearLayout ll_join;

        LinearLayout ll_teams_wing;
        TextView tv_teams_win;
        LinearLayout ll_teams_win;
        LinearLayout ll_sbbonus_lay;

        LinearLayout ll_flexible;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_single_multi = itemView.findViewById(R.id.tv_single_multi);
            tv_single_multi_text = itemView.findViewById(R.id.tv_single_multi_text);
            tv_confirm_win = itemView.findViewById(R.id.tv_confirm_win);

            tv_price_pool_title = itemView.findViewById(R.id.tv_price_pool_title);
            tv_price_pool = itemView.findViewById(R.id.tv_price_pool);
            ll_wining = itemView.findViewById(R.id.ll_wining);
            ll_winners_count = itemView.findViewById(R.id.ll_winners_count);
            tv_winners = itemView.findViewById(R.id.tv_winners);
            iv_winners = itemView.findViewById(R.id.iv_winners);
            tv_entry = itemView.findViewById(R.id.tv_entry);
            pb_teams = itemView.findViewById(R.id.pb_teams);
            tv_teams_left = itemView.findViewById(R.id.tv_teams_left);
            tv_total_teams = itemView.findViewById(R.id.tv_total_teams);

            ll_join = itemView.findViewById(R.id.ll_join);

            tv_more_entry = itemView.findViewById(R.id.tv_more_entry);
            iv_discount_image = itemView.findViewById(R.id.iv_discount_image);
            tv_first_prize = itemView.findViewById(R.id.tv_first_prize);
            cashbonus = itemView.findViewById(R.id.cashbonus);
            iv_contest_share = itemView.findViewById(R.id.iv_contest_share);
            ll_teams_wing = itemView.findViewById(R.id.ll_teams_wing);
            tv_teams_win = itemView.findViewById(R.id.tv_teams_win);
            ll_teams_win = itemView.findViewById(R.id.ll_teams_win);
            ll_sbbonus_lay = itemView.findViewById(R.id.ll_sbbonus_lay);

            ll_confrim_win = itemView.findViewById(R.id.ll_confrim_win);
            ll_flexible = itemView.findViewById(R.id.ll_flexible);

            // The winners count layout starts hidden, and setData only ever hides it again, so
            // this line sets its visibility for the row's life.
            updateViewVisibitity(ll_winners_count, View.GONE);
        }

        @Override
        public void setData(int position) {

            // Tags are set before the null check, so every view given a click listener carries the
            // current position; onClick reads it back with an int cast.
            ll_join.setTag(position);
            ll_winners_count.setTag(position);
            ll_confrim_win.setTag(position);
            ll_flexible.setTag(position);
            ll_wining.setTag(position);
            iv_contest_share.setTag(position);
            tv_single_multi_text.setTag(position);
            tv_single_multi.setTag(position);
            ll_teams_win.setTag(position);
            tv_first_prize.setTag(position);
            ll_sbbonus_lay.setTag(position);

            ContestModel contestModel = list.get(position);
            if (contestModel != null) {
                // Listeners are attached again on each bind because the null-model branch removes
                // them from rows that are later reused.
                ll_join.setOnClickListener(this);
                ll_winners_count.setOnClickListener(this);
                ll_confrim_win.setOnClickListener(this);
                ll_flexible.setOnClickListener(this);
                ll_wining.setOnClickListener(this);
                tv_single_multi_text.setOnClickListener(this);
                tv_single_multi.setOnClickListener(this);
                ll_teams_win.setOnClickListener(this);
                tv_first_prize.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);

                // With a stagger bonus, the bonus layout replaces the flat cash bonus text, though
                // the stagger block near the end may show cashbonus again with a per-team value.
                if (contestModel.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    updateViewVisibitity(cashbonus, View.GONE);
                } else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);

                    // The bonus is compared as a string, so only exactly "0" hides it; "10" shows
                    // "10% Bonus", and "0.0" would still show.
                    cashbonus.setText(contestModel.getCashBonus() + "% Bonus");
                    if (contestModel.getCashBonus().equalsIgnoreCase("0"))
                        updateViewVisibitity(cashbonus, View.GONE);
                    else updateViewVisibitity(cashbonus, View.VISIBLE);
                }

                // All three conditions must hold: at least 50 teams, compression allowed and no
                // confirmed win; a contest of 49 teams never shows the flexible badge.
                if (contestModel.getTotal_team() >= 50 && contestModel.isCompressionAllow() && !contestModel.isConfirmWin())
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                else
                    updateViewVisibitity(ll_flexible, View.GONE);

                // Money texts are prefixed with the activity's currency symbol, so the adapter's
                // context must be an AppBaseActivity or this cast throws.
                tv_first_prize.setText(((AppBaseActivity) context).currency_symbol + contestModel.getFirst_winning_breakup());
                tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + contestModel.getTotalPriceText());
                tv_entry.setText(((AppBaseActivity) context).currency_symbol + contestModel.getEntryFeesText());
                tv_winners.setText(String.valueOf(contestModel.getTotal_winners()));

                // The winners icon needs more than one winner; a count of 1 or 0 hides it.
                if (contestModel.getTotal_winners() > 1)
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                else
                    updateViewVisibitity(iv_winners, View.GONE);

                // Progress counts teams already joined: with 100 teams and 30 left, max is 100 and
                // progress is 70.
                pb_teams.setMax(contestModel.getTotal_team());
                pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());

                // Concatenating with "" turns the int into text, since setText with a plain int
                // would be read as a string resource id.
                tv_teams_left.setText("" + contestModel.getTotal_team_left());
                tv_total_teams.setText("" + contestModel.getTotal_team());

                // A full contest loses its share listener and is dimmed to 0.2 along with the
                // entry fee; a contest that is not full dims the fee only when no further join is
                // available.
                if (!contestModel.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1.0f);

                    if (contestModel.isMoreJoinAvailable())
                        tv_entry.setAlpha(1.0f);
                    else
                        tv_entry.setAlpha(0.2f);
                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    tv_entry.setAlpha(0.2f);
                }

                // Share visibility depends only on whether a team has joined, so a full contest
                // can still show the icon, dimmed and without a listener.
                if (contestModel.isAtleastOneTeamJoin()) {
                    updateViewVisibitity(iv_contest_share, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_contest_share, View.GONE);
                }

                if (contestModel.isConfirmWin()) {
                    updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_confirm_win, View.GONE);
                    updateViewVisibitity(ll_confrim_win, View.GONE);
                }

                // Multi-join contests show "M" with the per-user cap, e.g. "Upto 6"; single-join
                // ones show "S" and an empty caption.
                if (contestModel.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_text.setText("Upto " + contestModel.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);

                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_text.setText("");
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                }

                // INVISIBLE rather than GONE keeps the winning-percent block's space in the
                // layout, so practice contests and missing percentages keep the row's alignment.
                if (!contestModel.isPracticeContest() && isValidString(contestModel.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(contestModel.getTeamWinningPercent() + "%");
                } else
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);

                // A valid higher fee is shown struck through beside the entry fee, with the
                // discount image sized from the model's array, where index 0 is the width and
                // index 1 the height.
                String moreEntryFees = contestModel.getMoreEntryFeesText();
                if (isValidString(moreEntryFees)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + moreEntryFees);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    // OR-ing adds the strike-through flag while keeping the text view's other
                    // paint flags.
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    int[] layoutSize = contestModel.getDiscountImageSizeForContest();
                    // The cast requires the discount image's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    params.width = layoutSize[0];
                    params.height = layoutSize[1];
                    iv_discount_image.setLayoutParams(params);
                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null, contestModel.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }


                // A zero prize pool hides the title and winners count and replaces the pool text
                // set earlier with "Practice".
                if (contestModel.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_price_pool.setText("Practice");

                } else
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);

                // Data for the next team to join overrides the fee or bonus set above; a missing
                // key or null object throws, and the empty catch leaves the earlier values in
                // place.
                if (contestModel.getStagger_bonus() != null) {
                    try {
                        JSONObject obj = contestModel.getNextJoinedTeamStaggerData();
                        double bonus = obj.getDouble("bonus");
                        String bonusType = obj.getString("bonusType");

                        String freeEntry = obj.getString("freeEntry");
                        // Free entry shows "FREE" and, when no struck-through price is already
                        // visible, strikes through the normal fee so the original cost still
                        // appears.
                        if (freeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + contestModel.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }

                        } else if (bonus > 0) {

                            // Otherwise a positive bonus is formatted by the model from its amount
                            // and type; an empty result hides cashbonus instead of showing "
                            // Bonus" alone.
                            String bonusVluesText = contestModel.getCashBonusValueString2(bonus, bonusType);

                            if (isValidString(bonusVluesText)) {
                                cashbonus.setText(bonusVluesText + " Bonus");
                                updateViewVisibitity(cashbonus, View.VISIBLE);
                            } else updateViewVisibitity(cashbonus, View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // A null model hides the badges, detaches listeners and clears texts and progress
                // so a reused row shows nothing from its previous contest.
                updateViewVisibitity(ll_flexible, View.GONE);
                updateViewVisibitity(iv_contest_share, View.GONE);

                updateViewVisibitity(tv_confirm_win, View.GONE);
                updateViewVisibitity(ll_confrim_win, View.GONE);

                updateViewVisibitity(tv_single_multi, View.GONE);
                updateViewVisibitity(tv_single_multi_text, View.GONE);
                updateViewVisibitity(ll_teams_wing, View.INVISIBLE);

                ll_join.setOnClickListener(null);
                ll_winners_count.setOnClickListener(null);
                ll_wining.setOnClickListener(null);
                iv_contest_share.setOnClickListener(null);
                tv_single_multi_text.setOnClickListener(null);
                ll_sbbonus_lay.setOnClickListener(null);
                tv_first_prize.setOnClickListener(null);
                ll_teams_win.setOnClickListener(null);
                tv_first_prize.setText("");
                updateViewVisibitity(cashbonus, View.GONE);
                updateViewVisibitity(iv_discount_image, View.GONE);
                tv_more_entry.setText("");
                updateViewVisibitity(tv_more_entry, View.GONE);
                tv_price_pool.setText("");
                tv_winners.setText("");
                tv_entry.setText("");
                pb_teams.setProgress(0);
                tv_teams_left.setText("");
                tv_total_teams.setText("");
            }

        }


        @Override
        public void onClick(View v) {
            // Reads the position stored by setData and forwards it with the clicked view, letting
            // the listener tell which child of the row was pressed.
            int pos = (int) v.getTag();
            performItemClick(pos, v);
        }
    }

    /**
     * Returns false by default; ContestCategoryAdapter overrides it in an anonymous subclass to
     * return its category's discount flag.
     */
    public boolean isDiscountedCategory() {
        return false;
    }
}
