/*
 * Renders a category's contests as cards in a nested list and turns taps on a card's controls into
 * item clicks that carry the card's position. The owner passes in the list and a view-more flag,
 * which decide how many rows show. Each bind reads one ContestModel and sets texts, visibility,
 * alpha and listeners on a recycled row. Several steps in setData depend on earlier ones: the
 * practice and stagger-bonus passes overwrite texts and visibility that the basic pass has already
 * set. The context must be an AppBaseActivity, because binding reads its currency symbol and image
 * loader.
 */
package com.app.ui.main.soccer.contest.adapter;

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
    /**
     * Cast to AppBaseActivity on every bind, so any other Context type fails with a
     * ClassCastException at the first row.
     */
    Context context;
    List<ContestModel> list;
    /**
     * When false, the list is cut to its first three contests; when true, every contest is shown.
     */
    boolean viewMoreEnable;


    public ContestAdapter(Context context, List<ContestModel> list, boolean viewMoreEnable) {
        super();
        this.context = context;
        this.list = list;
        this.viewMoreEnable = viewMoreEnable;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    /**
     * Caps the row count at three unless view-more is on, e.g. 5 contests give 3 rows when off and
     * 5 when on, while 2 contests give 2 either way; a null list gives 0.
     */
    public int getDataCount() {
        if (list == null) {
            return 0;
        } else if (list.size() <= 3 || viewMoreEnable) {
            return list.size();
        } else {
            return 3;
        }
    }

    /**
     * Holds one card's views; since rows are recycled, each if in setData sets both states of a
     * view so nothing carries over from a previous contest.
     */
    private class ViewHolder extends BaseViewHolder {
        TextView tv_single_multi, tv_single_multi_text, tv_confirm_win, tv_price_pool_title, tv_price_pool,  tv_winners, tv_entry, tv_teams_left, tv_total_teams, tv_more_entry, tv_first_prize, cashbonus,  tv_teams_win;
        ImageView iv_winners, iv_discount_image, iv_contest_share;
        ProgressBar pb_teams;
        LinearLayout ll_join, ll_winners_count,  ll_teams_wing, ll_wining, ll_teams_win, ll_sbbonus_lay, ll_confrim_win, ll_flexible;

        public ViewHolder(View view) {
            super(view);

            tv_single_multi = view.findViewById(R.id.tv_single_multi);
            tv_single_multi_text = view.findViewById(R.id.tv_single_multi_text);
            tv_confirm_win = view.findViewById(R.id.tv_confirm_win);
            tv_price_pool_title = view.findViewById(R.id.tv_price_pool_title);
            tv_price_pool = view.findViewById(R.id.tv_price_pool);
            ll_wining = view.findViewById(R.id.ll_wining);
            ll_winners_count =  view.findViewById(R.id.ll_winners_count);
            tv_winners =  view.findViewById(R.id.tv_winners);
            iv_winners =  view.findViewById(R.id.iv_winners);
            tv_entry = view.findViewById(R.id.tv_entry);
            pb_teams = view.findViewById(R.id.pb_teams);
            tv_teams_left = view.findViewById(R.id.tv_teams_left);
            tv_total_teams = view.findViewById(R.id.tv_total_teams);
            ll_join = view.findViewById(R.id.ll_join);
            tv_more_entry = view.findViewById(R.id.tv_more_entry);
            iv_discount_image = view.findViewById(R.id.iv_discount_image);
            tv_first_prize = view.findViewById(R.id.tv_first_prize);
            cashbonus = view.findViewById(R.id.cashbonus);
            iv_contest_share =  view.findViewById(R.id.iv_contest_share);
            ll_teams_wing =  view.findViewById(R.id.ll_teams_wing);
            tv_teams_win =  view.findViewById(R.id.tv_teams_win);
            ll_teams_win =  view.findViewById(R.id.ll_teams_win);
            ll_sbbonus_lay =  view.findViewById(R.id.ll_sbbonus_lay);
            ll_confrim_win=view.findViewById(R.id.ll_confrim_win);
            ll_flexible=view.findViewById(R.id.ll_flexible);
            // The winners-count block starts hidden, and nothing in setData shows it again.
            updateViewVisibitity(ll_winners_count, View.GONE);
        }

        @Override
        public void setData(int position) {

            // The position is stored as each clickable view's tag, so onClick can read back which
            // contest was tapped without keeping a separate field.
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


            // A null entry falls through to the else branch, which hides and clears the card
            // instead of binding it.
            ContestModel p_data = list.get(position);
            if (p_data != null) {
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


                // A stagger bonus replaces the flat cash-bonus label. The label stays hidden here
                // and may be shown again by the stagger pass further down.
                if(p_data.getStagger_bonus()!=null)
                {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    updateViewVisibitity(cashbonus, View.GONE);

                }
                else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                    // Flat bonus text is the raw value plus "% Bonus", e.g. "10" gives "10%
                    // Bonus". A value of exactly "0" hides the label, and a null value would throw
                    // on the equalsIgnoreCase call.
                    cashbonus.setText(p_data.getCashBonus() + "% Bonus");
                    if (p_data.getCashBonus().equalsIgnoreCase("0"))
                        updateViewVisibitity(cashbonus, View.GONE);
                    else
                        updateViewVisibitity(cashbonus, View.VISIBLE);

                }
                // The flexible badge needs all three conditions: at least 50 teams, compression
                // allowed, and not confirm-win. For example, 40 teams or a confirm-win contest
                // hides it.
                if (p_data.getTotal_team() >= 50 && p_data.isCompressionAllow() && !p_data.isConfirmWin()) {
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_flexible, View.GONE);
                }

                tv_first_prize.setText(((AppBaseActivity) context).currency_symbol + p_data.getFirst_winning_breakup());
                tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + p_data.getTotalPriceText());
                tv_entry.setText(((AppBaseActivity) context).currency_symbol + p_data.getEntryFeesText());
                tv_winners.setText(String.valueOf(p_data.getTotal_winners()));
                if (p_data.getTotal_winners() > 1) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_winners, View.GONE);
                }
                // Progress is the number of teams already joined. For example, 100 total with 30
                // left gives 70 out of 100; both values are cast to int for the ProgressBar.
                pb_teams.setMax((int) p_data.getTotal_team());
                pb_teams.setProgress((int) (p_data.getTotal_team() - p_data.getTotal_team_left()));

                tv_teams_left.setText(p_data.getTotal_team_left() + "");
                tv_total_teams.setText(p_data.getTotal_team() + "");

                // A full contest loses its share listener and both the share icon and entry fee
                // are dimmed to 0.2. An open contest dims only the fee, and only when no more
                // joins are available.
                if (!p_data.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1f);
                    if (p_data.isMoreJoinAvailable()) {
                        tv_entry.setAlpha(1f);
                    } else {
                        tv_entry.setAlpha(0.2f);
                    }

                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    tv_entry.setAlpha(0.2f);
                }
                // Share visibility is decided separately from fullness, so a full contest with
                // joined teams still shows the dimmed icon.
                if (p_data.isAtleastOneTeamJoin()) {
                    updateViewVisibitity(iv_contest_share, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_contest_share, View.GONE);
                }
                if (p_data.isConfirmWin()) {
                    updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_confirm_win, View.GONE);
                    updateViewVisibitity(ll_confrim_win, View.GONE);
                }


                // Multi-join shows "M" with "Upto N", where N is the per-user team limit;
                // single-join shows "S" with empty text. The badge is visible in both cases.
                if (p_data.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_text.setText("Upto "+p_data.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_text.setText("");
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                }


                if (!p_data.isPracticeContest() && isValidString(p_data.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(p_data.getTeamWinningPercent()+"%");
                } else {
                    // INVISIBLE rather than GONE keeps the winning-percent slot's space, so the
                    // rest of the card does not shift.
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
                }

                // When a higher fee text exists, it is shown with a strike-through beside the
                // entry fee along with the discount image; otherwise both are hidden and the text
                // is cleared.
                String textStr = p_data.getMoreEntryFeesText();
                if (isValidString(textStr)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + textStr);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


                    // The size array holds the width at index 0 and the height at index 1. The
                    // cast assumes the discount image sits in a RelativeLayout.
                    int[] imageSize = p_data.getDiscountImageSizeForContest();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    lp.width = imageSize[0];
                    lp.height = imageSize[1];
                    iv_discount_image.setLayoutParams(lp);

                    //Discount image
                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null, p_data.getDiscount_image(),R.mipmap.ic_launcher_notification);


                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);


                }

                // A total prize of 0 marks a practice contest: the pool title is hidden and the
                // prize text set above is overwritten with "Practice". This must therefore run
                // after the prize text is set.
                if (p_data.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_price_pool.setText("Practice");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                }

                // This stagger pass runs last because it overwrites the entry text and reads
                // tv_more_entry's visibility as set by the discount step. Any exception from the
                // JSON lookups ends the pass and keeps whatever the earlier steps set.
                if(p_data.getStagger_bonus()!=null)
                {
                    try {
                        JSONObject staggerBonus = p_data.getNextJoinedTeamStaggerData();
                        double bonusAmount = staggerBonus.getDouble("bonus");
                        String bonus_type = staggerBonus.getString("bonusType");

                        // With a free entry, the fee reads "FREE" and the normal fee is shown
                        // struck through, but only if no discounted fee already fills that slot.
                        if (staggerBonus.getString("freeEntry").equals("Y")) {
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + p_data.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else if (bonusAmount > 0) {
                            // A positive bonus is formatted by the model from the amount and type.
                            // The label is shown only when isValidString accepts the result; a
                            // zero or negative amount leaves it as set earlier.
                            String bonusText = p_data.getCashBonusValueString2(bonusAmount, bonus_type);
                            if (isValidString(bonusText)) {
                                cashbonus.setText(bonusText + " Bonus");
                                updateViewVisibitity(cashbonus, View.VISIBLE);
                            } else {
                                updateViewVisibitity(cashbonus, View.GONE);
                            }
                        }

                    } catch (Exception e) {

                    }
                }

            }
            else {
                // Hides every optional badge and clears the texts so a recycled card shows no data
                // from a previous contest.
                updateViewVisibitity(ll_flexible, View.GONE);
                updateViewVisibitity(iv_contest_share, View.GONE);
                updateViewVisibitity(tv_confirm_win, View.GONE);
                updateViewVisibitity(ll_confrim_win, View.GONE);
                updateViewVisibitity(tv_single_multi, View.GONE);
                updateViewVisibitity(tv_single_multi_text, View.GONE);

                updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
                // Listeners on ll_confrim_win, ll_flexible, tv_single_multi, ll_teams_win and
                // tv_first_prize are not cleared here, but those views are hidden or keep their
                // earlier tags.
                ll_join.setOnClickListener(null);
                ll_winners_count.setOnClickListener(null);
                ll_wining.setOnClickListener(null);
                iv_contest_share.setOnClickListener(null);
                tv_single_multi_text.setOnClickListener(null);
                ll_sbbonus_lay.setOnClickListener(null);

                tv_price_pool.setText("");
                tv_winners.setText("");
                tv_entry.setText("");
                pb_teams.setProgress(0);
                tv_teams_left.setText("");
                tv_total_teams.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            // Unboxes the position tag set in setData and forwards it with the tapped view, so the
            // receiver can tell which control on which contest was hit.
            performItemClick((int) view.getTag(), view);
        }
    }

    /**
     * Returns false here; ContestCategoryAdapter overrides it with the category's discounted flag.
     */
    public boolean isDiscountedCategory() {
        return false;
    }

}
