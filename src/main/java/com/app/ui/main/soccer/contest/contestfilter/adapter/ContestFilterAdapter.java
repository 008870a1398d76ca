/*
 * Binds a list of contest models to contest cards. For each row, the view holder fills in the
 * prize, entry fee, team-count progress and badges, choosing which views to show from the model's
 * flags. It also sets each clickable view's tag to the row position and its listener to the holder
 * itself. onClick reads that tag back and passes the position and view to performItemClick. A null
 * model clears the row so a recycled view shows no old values.
 */
package com.app.ui.main.soccer.contest.contestfilter.adapter;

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

    /**
     * setData casts this to AppBaseActivity for currency_symbol and loadImage, so any other
     * Context fails with a ClassCastException on bind.
     */
    Context context;
    /**
     * The given list reference is stored as is; a null list counts as zero rows.
     */
    List<ContestModel> list;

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

    public int getLastItemBottomMargin() {
        return 0;
    }

    public boolean isDiscountedCategory() {
        return false;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        LinearLayout ll_join;
        LinearLayout ll_winners_count;
        LinearLayout ll_wining;
        LinearLayout ll_teams_wing;
        TextView tv_entry, tv_more_entry;
        TextView tv_price_pool, tv_single_multi_text;
        TextView tv_winners, tv_teams_win, tv_single_multi;
        TextView tv_teams_left, tv_total_teams, tv_confirm_win, tv_price_pool_title;
        ImageView iv_discount_image, iv_winners, iv_contest_share;
        ProgressBar pb_teams;
        TextView tv_first_prize;
        LinearLayout ll_sbbonus_lay, ll_teams_win, ll_flexible;
        LinearLayout ll_confrim_win;
        TextView cashbonus;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_single_multi = (TextView) itemView.findViewById(R.id.tv_single_multi);
            tv_single_multi_text = (TextView) itemView.findViewById(R.id.tv_single_multi_text);
            tv_confirm_win = (TextView) itemView.findViewById(R.id.tv_confirm_win);
            ll_confrim_win = (LinearLayout) itemView.findViewById(R.id.ll_confrim_win);

            tv_price_pool_title = itemView.findViewById(R.id.tv_price_pool_title);
            tv_price_pool = itemView.findViewById(R.id.tv_price_pool);

            ll_wining = itemView.findViewById(R.id.ll_wining);
            ll_winners_count = itemView.findViewById(R.id.ll_winners_count);
            tv_winners = itemView.findViewById(R.id.tv_winners);
            iv_winners = itemView.findViewById(R.id.iv_winners);
            tv_entry = (TextView) itemView.findViewById(R.id.tv_entry);

            pb_teams = (ProgressBar) itemView.findViewById(R.id.pb_teams);
            tv_teams_left = (TextView) itemView.findViewById(R.id.tv_teams_left);
            tv_total_teams = (TextView) itemView.findViewById(R.id.tv_total_teams);
            ll_join = (LinearLayout) itemView.findViewById(R.id.ll_join);
            tv_more_entry = (TextView) itemView.findViewById(R.id.tv_more_entry);
            iv_discount_image = (ImageView) itemView.findViewById(R.id.iv_discount_image);

			tv_first_prize = (TextView) itemView.findViewById(R.id.tv_first_prize);
            cashbonus = (TextView) itemView.findViewById(R.id.cashbonus);
            iv_contest_share = (ImageView) itemView.findViewById(R.id.iv_contest_share);
            ll_teams_wing = (LinearLayout) itemView.findViewById(R.id.ll_teams_wing);
            tv_teams_win = (TextView) itemView.findViewById(R.id.tv_teams_win);
            ll_teams_win = itemView.findViewById(R.id.ll_teams_win);

            ll_sbbonus_lay = (LinearLayout) itemView.findViewById(R.id.ll_sbbonus_lay);
            ll_flexible = (LinearLayout) itemView.findViewById(R.id.ll_flexible);


            // This is hidden when the holder is created. setData never makes it visible again and
            // only hides it once more for zero-prize contests.
            updateViewVisibitity(ll_winners_count, View.GONE);

        }

        @Override
        public void setData(int position) {
            // Tags are set before the null check, so onClick can always read a position, even for
            // an empty row.
            ll_join.setTag(position);
            ll_winners_count.setTag(position);
            ll_wining.setTag(position);
            iv_contest_share.setTag(position);
            tv_single_multi_text.setTag(position);
            tv_single_multi.setTag(position);
            ll_teams_win.setTag(position);
            tv_first_prize.setTag(position);
            ll_confrim_win.setTag(position);
            ll_flexible.setTag(position);
            ll_sbbonus_lay.setTag(position);

            ContestModel model = list.get(position);
            if (model != null) {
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

                // A stagger bonus hides the flat percentage badge. The stagger block further down
                // may show cashbonus again with a computed amount.
                if (model.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    updateViewVisibitity(cashbonus, View.GONE);
                } else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                    // getCashBonus must be non-null here. For example, "10" shows "10% Bonus",
                    // while "0" hides the badge.
                    cashbonus.setText(model.getCashBonus() + "% Bonus");
                    if (model.getCashBonus().equalsIgnoreCase("0")) {
                        updateViewVisibitity(cashbonus, View.GONE);
                    } else {
                        updateViewVisibitity(cashbonus, View.VISIBLE);
                    }
                }

                // All three conditions must hold. For example, 50 teams with compression allowed
                // and no confirmed win shows it; 49 teams hides it.
                if (model.getTotal_team() >= 50 && model.isCompressionAllow() && !model.isConfirmWin()) {
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_flexible, View.GONE);
                }


                // Each amount is prefixed with the hosting activity's currency symbol.
                tv_first_prize.setText(((AppBaseActivity) context).currency_symbol + model.getFirst_winning_breakup());
                tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + model.getTotalPriceText());
                tv_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());
                tv_winners.setText(String.valueOf(model.getTotal_winners()));

                // The winners icon shows only for more than one winner; with 0 or 1 it is hidden.
                if (model.getTotal_winners() > 1) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_winners, View.GONE);
                }

                // The bar shows joined teams as total minus left. For example, a total of 100 with
                // 30 left gives progress 70 out of 100.
                pb_teams.setMax(model.getTotal_team());
                pb_teams.setProgress(model.getTotal_team() - model.getTotal_team_left());
                tv_teams_left.setText("" + model.getTotal_team_left());
                tv_total_teams.setText("" + model.getTotal_team());

                // A full contest loses its share click and dims both share and entry. A contest
                // that is not full dims only the entry, and only when no more joins are available.
                if (!model.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1f);
                    if (model.isMoreJoinAvailable()) {
                        tv_entry.setAlpha(1f);
                    } else
                        tv_entry.setAlpha(.2f);
                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(.2f);
                    tv_entry.setAlpha(.2f);
                }
                // Visibility is decided separately from the full-contest alpha above: share shows
                // only once at least one team has joined.
                if (model.isAtleastOneTeamJoin())
                    updateViewVisibitity(iv_contest_share, View.VISIBLE);
                else
                    updateViewVisibitity(iv_contest_share, View.GONE);

                if (model.isConfirmWin()) {
                    updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_confirm_win, View.GONE);
                    updateViewVisibitity(ll_confrim_win, View.GONE);
                }

                // "M" shows the per-user team limit next to it, while "S" clears that text; the
                // badge is visible in both cases.
                if (model.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_text.setText("Upto " + model.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);

                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_text.setText("");
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);

                }
                // INVISIBLE keeps the layout space, so the card keeps its shape for practice
                // contests or when no percentage is given.
                if (!model.isPracticeContest() && isValidString(model.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(model.getTeamWinningPercent() + "%");
                } else {
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
                }

                String moreentryfees = model.getMoreEntryFeesText();

                // A non-empty extra fee shows as the struck-through original price beside the
                // discounted entry.
                if (isValidString(moreentryfees)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + moreentryfees);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // The model supplies the discount image size as [width, height], which is
                    // applied before the image loads.
                    int discountImageSize[] = model.getDiscountImageSizeForContest();

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    layoutParams.width = discountImageSize[0];
                    layoutParams.height = discountImageSize[1];
                    iv_discount_image.setLayoutParams(layoutParams);

                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null, model.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                // A zero prize pool means a practice contest. It replaces the currency text set
                // earlier with "Practice" and hides the title and winner count.
                if (model.getTotal_price() == 0.0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_price_pool.setText("Practice");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                }

                // Stagger data for the next team can override the entry and bonus text. Free entry
                // ("Y") shows "FREE"; otherwise a positive bonus is formatted through the model.
                // Any exception, such as a missing key or a null object, is caught, leaving the
                // values set earlier in place.
                if (model.getStagger_bonus() != null) {
                    try {
                        JSONObject stagger = model.getNextJoinedTeamStaggerData();
                        double bonus = stagger.getDouble("bonus");
                        String bntype = stagger.getString("bonusType");
                        String fe = stagger.getString("freeEntry");
                        if (fe.equals("Y")) {
                            tv_entry.setText("FREE");
                            // This runs only when no discount fee is already shown, so a
                            // struck-through discount price set above is not overwritten by the
                            // normal fee.
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else if (bonus > 0) {
                            String cash = model.getCashBonusValueString2(bonus, bntype);
                            if (isValidString(cash)) {
                                cashbonus.setText(cash + " Bonus");
                                updateViewVisibitity(cashbonus, View.VISIBLE);
                            } else {
                                updateViewVisibitity(cashbonus, View.GONE);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

            } else {
                // A null model resets the visible fields, badges and several listeners, so a
                // recycled holder does not show or act on another contest's data.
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
            // The position comes from the tag set in setData, not from the adapter position at
            // click time.
            int position = (int) view.getTag();
            performItemClick(position, view);
        }
    }

}
