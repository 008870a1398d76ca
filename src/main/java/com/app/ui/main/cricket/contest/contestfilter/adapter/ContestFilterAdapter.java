/*
 * Binds one contest row for each ContestModel in the given list, and a null list counts as zero
 * rows. Each ViewHolder looks up its views once. setData then fills texts, visibility and alpha
 * from the contest, and tags each clickable view with the row index so the shared onClick can read
 * it back and hand it to performItemClick. A null entry in the list blanks the row and removes
 * most of its listeners. When stagger bonus data exists, it overrides the entry text and bonus
 * label after the normal fields are set, so that block has to stay last.
 */
package com.app.ui.main.cricket.contest.contestfilter.adapter;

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
import com.base.BaseRecycleAdapter;

import java.util.List;

import org.json.JSONObject;

public class ContestFilterAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<ContestModel> list;
    /**
     * The list is kept by reference, not copied, so getDataCount always reflects its current size.
     */
    public ContestFilterAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * This method and isDiscountedCategory return fixed values whatever the row data.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    public boolean isDiscountedCategory() {
        return false;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_more_entry, tv_price_pool_title, tv_price_pool, tv_winners,
                tv_entry, tv_total_teams,tv_confirm_win, tv_teams_left, tv_first_prize, cashbonus ,
                tv_single_multi, tv_teams_win, tv_single_multi_text;
        ImageView iv_contest_share, iv_winners, iv_discount_image;
        LinearLayout ll_join, ll_sbbonus_lay, ll_flexible, ll_confrim_win, ll_wining, ll_winners_count, ll_teams_wing, ll_teams_win;
        ProgressBar pb_teams;

        public ViewHolder(View view) {
            super(view);
            // Each lookup is guarded against a null view; with a null view the field stays null.
            tv_single_multi = (TextView) (view != null ? view.findViewById(R.id.tv_single_multi) : view);
            tv_single_multi_text = (TextView) (view != null ? view.findViewById(R.id.tv_single_multi_text) : view);
            tv_confirm_win = (TextView) (view != null ? view.findViewById(R.id.tv_confirm_win) : view);
            ll_confrim_win = (LinearLayout) (view != null ? view.findViewById(R.id.ll_confrim_win) : view);
            tv_price_pool_title = (TextView) (view != null ? view.findViewById(R.id.tv_price_pool_title) : view);
            tv_price_pool = (TextView) (view != null ? view.findViewById(R.id.tv_price_pool) : view);
            ll_wining = (LinearLayout) (view != null ? view.findViewById(R.id.ll_wining) : view);
            ll_winners_count = (LinearLayout) (view != null ? view.findViewById(R.id.ll_winners_count) : view);
            tv_winners = (TextView) (view != null ? view.findViewById(R.id.tv_winners) : view);
            iv_winners = (ImageView) (view != null ? view.findViewById(R.id.iv_winners) : view);
            tv_entry = (TextView) (view != null ? view.findViewById(R.id.tv_entry) : view);
            pb_teams = (ProgressBar) (view != null ? view.findViewById(R.id.pb_teams) : view);
            tv_teams_left = (TextView) (view != null ? view.findViewById(R.id.tv_teams_left) : view);
            tv_total_teams = (TextView) (view != null ? view.findViewById(R.id.tv_total_teams) : view);
            ll_join = (LinearLayout) (view != null ? view.findViewById(R.id.ll_join) : view);
            tv_more_entry = (TextView) (view != null ? view.findViewById(R.id.tv_more_entry) : view);
            iv_discount_image = (ImageView) (view != null ? view.findViewById(R.id.iv_discount_image) : view);
            tv_first_prize = (TextView) (view != null ? view.findViewById(R.id.tv_first_prize) : view);

            cashbonus = (TextView) (view != null ? view.findViewById(R.id.cashbonus) : view);
            iv_contest_share = (ImageView) (view != null ? view.findViewById(R.id.iv_contest_share) : view);
            ll_teams_wing = (LinearLayout) (view != null ? view.findViewById(R.id.ll_teams_wing) : view);
            tv_teams_win = (TextView) (view != null ? view.findViewById(R.id.tv_teams_win) : view);
            ll_teams_win = (LinearLayout) (view != null ? view.findViewById(R.id.ll_teams_win) : view);
            ll_sbbonus_lay = (LinearLayout) (view != null ? view.findViewById(R.id.ll_sbbonus_lay) : view);
            ll_flexible = (LinearLayout) (view != null ? view.findViewById(R.id.ll_flexible) : view);
            // The winners count container is hidden when the holder is created, and setData never
            // shows it again; it only hides it for zero-prize contests.
            updateViewVisibitity(ll_winners_count, View.GONE);
        }

        @Override
        public void setData(int index) {
            // Tags are set before the null check, so every tagged view carries its position even
            // for an empty row, and onClick casts that tag back to int.
            ll_join.setTag(index);
            ll_winners_count.setTag(index);
            ll_wining.setTag(index);
            iv_contest_share.setTag(index);
            tv_single_multi_text.setTag(index);
            tv_single_multi.setTag(index);
            ll_teams_win.setTag(index);
            tv_first_prize.setTag(index);
            ll_confrim_win.setTag(index);
            ll_flexible.setTag(index);
            ll_sbbonus_lay.setTag(index);
            // List entries may be null; that case is handled by the final else branch.
            ContestModel contest = list.get(index);

            if (contest != null) {

                ll_join.setOnClickListener(this);
                ll_winners_count.setOnClickListener(this);
                ll_wining.setOnClickListener(this);
                tv_single_multi_text.setOnClickListener(this);
                tv_single_multi.setOnClickListener(this);
                ll_teams_win.setOnClickListener(this);
                tv_first_prize.setOnClickListener(this);
                ll_confrim_win.setOnClickListener(this);
                ll_flexible.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);

                // With stagger bonus data, the bonus layout is shown and the percent label hidden;
                // the stagger block below may show cashbonus again with computed text.
                if (contest.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    updateViewVisibitity(cashbonus, View.GONE);


                } else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                    // A cash bonus of "10" reads "10% Bonus", while "0" hides the label.
                    cashbonus.setText(contest.getCashBonus() + "% Bonus");


                    if(contest.getCashBonus().equalsIgnoreCase("0"))
                        updateViewVisibitity(cashbonus, View.GONE);
                    else
                        updateViewVisibitity(cashbonus, View.VISIBLE);
                }


                // The flexible badge needs at least 50 total teams, compression allowed, and no
                // confirmed win; for example, 49 teams hides it.
                if (contest.getTotal_team() >= 50 && contest.isCompressionAllow() && !contest.isConfirmWin()) {
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_flexible, View.GONE);
                }


                // The currency symbol is read by casting context to AppBaseActivity, so the
                // adapter must be built with such an activity or this cast throws.
                tv_first_prize.setText(((AppBaseActivity) context).currency_symbol + contest.getFirst_winning_breakup());
                tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + contest.getTotalPriceText());
                tv_entry.setText(((AppBaseActivity) context).currency_symbol + contest.getEntryFeesText());
                tv_winners.setText(String.valueOf(contest.getTotal_winners()));
                // The winners icon appears only when there is more than one winner.
                if (contest.getTotal_winners() > 1) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_winners, View.GONE);
                }

                // The bar shows filled slots: with 100 total teams and 30 left, progress is 70 out
                // of a maximum of 100.
                pb_teams.setMax(contest.getTotal_team());
                pb_teams.setProgress(contest.getTotal_team() - contest.getTotal_team_left());
                tv_teams_left.setText("" + contest.getTotal_team_left());
                tv_total_teams.setText("" + contest.getTotal_team());

                // A full contest gets a dimmed share icon with no listener and a dimmed entry fee.
                // An open contest keeps share active and dims the fee only when no more joins are
                // available.
                if (!contest.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1f);

                    if (contest.isMoreJoinAvailable()) {
                        tv_entry.setAlpha(1f);
                    } else {
                        tv_entry.setAlpha(0.2f);
                    }
                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    tv_entry.setAlpha(0.2f);
                }

                // Share visibility depends separately on at least one team having joined, after
                // its listener and alpha are already set.
                if (contest.isAtleastOneTeamJoin()) {
                    updateViewVisibitity(iv_contest_share, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_contest_share, View.GONE);
                }


                if (contest.isConfirmWin()) {
                    updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_confirm_win, View.GONE);
                    updateViewVisibitity(ll_confrim_win, View.GONE);
                }


                // Multi-join contests show "M" and "Upto N", where N is the per-user team limit;
                // single-join contests show "S" with empty text. The badge is visible in both
                // cases.
                if (contest.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_text.setText("Upto " + contest.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_text.setText("");
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                }

                // INVISIBLE keeps the space in the layout, unlike GONE, so the row height stays
                // stable.
                if (!contest.isPracticeContest() && isValidString(contest.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(contest.getTeamWinningPercent() + "%");
                } else {
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
                }

                // A discounted fee is shown struck through, next to a discount image. Index 0 of
                // the contest's size array becomes the image width and index 1 the height, set
                // directly on RelativeLayout params, so the image's parent must be a
                // RelativeLayout.
                String discountedEntryFeesText = contest.getMoreEntryFeesText();
                if (isValidString(discountedEntryFeesText)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + discountedEntryFeesText);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    int[] imageSize = contest.getDiscountImageSizeForContest();
                    RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    imageLayoutParams.width = imageSize[0];
                    imageLayoutParams.height = imageSize[1];
                    iv_discount_image.setLayoutParams(imageLayoutParams);
                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null, contest.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                // A zero total prize hides the pool title and winners container and replaces the
                // pool text set earlier with "Practice".
                if (contest.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_price_pool.setText("Practice");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                }

                //////stagger Bonus
                if (contest.getStagger_bonus() != null) {
                    // Any exception, such as a missing key or a null object, is swallowed and
                    // leaves the fields as already bound above.
                    try {
                        JSONObject jsonObject = contest.getNextJoinedTeamStaggerData();
                        double bonusValue = jsonObject.getDouble("bonus");
                        String bonusType = jsonObject.getString("bonusType");
                        String freeEntry = jsonObject.getString("freeEntry");


                        // For a free entry the fee reads "FREE". If no discount text is showing
                        // yet, the normal fee is shown struck through beside it, for example the
                        // currency symbol followed by 25.
                        if (freeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + contest.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else if (bonusValue > 0) {
                            String bonusText = contest.getCashBonusValueString2(bonusValue, bonusType);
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
            } else {
                // Resetting texts, progress and visibility keeps a recycled row from showing the
                // previous contest's values.
                updateViewVisibitity(iv_contest_share, View.GONE);
                updateViewVisibitity(ll_confrim_win, View.GONE);
                updateViewVisibitity(ll_flexible, View.GONE);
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
        public void onClick(View view) {
            // Reads back the row index stored by setData; a view without an int tag would make
            // this cast fail.
            int index = (int) view.getTag();
            performItemClick(index, view);
        }
    }
}
