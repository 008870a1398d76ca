/*
 * Binds a list of contest models into recycler rows that show prize pool, first prize, entry fee,
 * winner count, a team-fill progress bar and bonus, discount and badge indicators. getDataCount
 * caps the row count at three unless view-more is enabled, so a category can show a preview or its
 * full list. Each clickable view is tagged with its row position in setData, and the single
 * onClick hands that position and the view to performItemClick. Every bind sets the visibility,
 * text and listeners of most views on both the data and the null branch, because holders are
 * reused across rows.
 */
package com.app.ui.main.kabaddi.contest.adapter;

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
     * When false, at most the first three contests are shown; ContestCategoryAdapter passes its
     * isViewMoreEnable(id) result here.
     */
    boolean viewMoreEnable;

    public ContestAdapter(Context context, List<ContestModel> list, boolean viewMoreEnable) {
        this.context = context;
        this.list = list;
        this.viewMoreEnable = viewMoreEnable;
    }

    /**
     * Returns false here; ContestCategoryAdapter creates this adapter as an anonymous subclass
     * that returns its category's discount flag instead.
     */
    public boolean isDiscountedCategory() {
        return false;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows. Example: seven contests with viewMoreEnable false gives 3
        // rows, with it true gives 7, and two contests give 2 either way.
        int size = 0;
        if (list == null)
            size = 0;
        else {
            if (list.size() > 3 && !viewMoreEnable)
                size = 3;
            else
                size = list.size();
        }
        return size;
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_single_multi, tv_single_multi_text, tv_confirm_win, tv_price_pool_title, tv_price_pool, tv_winners, tv_entry, tv_teams_left, tv_total_teams, tv_more_entry, tv_first_prize, cashbonus, tv_teams_win;
        LinearLayout ll_join, ll_winners_count, ll_teams_wing, ll_teams_win, ll_wining, ll_sbbonus_lay, ll_confrim_win, ll_flexible;
        ImageView iv_contest_share, iv_discount_image, iv_winners;
        ProgressBar pb_teams;

        public ViewHolder(View view) {
            super(view);
            tv_single_multi = (TextView) view.findViewById(R.id.tv_single_multi);
            tv_single_multi_text = (TextView) view.findViewById(R.id.tv_single_multi_text);
            tv_confirm_win = (TextView) view.findViewById(R.id.tv_confirm_win);
            tv_price_pool_title = (TextView) view.findViewById(R.id.tv_price_pool_title);
            tv_price_pool = (TextView) view.findViewById(R.id.tv_price_pool);
            ll_wining = (LinearLayout) view.findViewById(R.id.ll_wining);
            ll_winners_count = (LinearLayout) view.findViewById(R.id.ll_winners_count);
            tv_winners = (TextView) view.findViewById(R.id.tv_winners);
            iv_winners = (ImageView) view.findViewById(R.id.iv_winners);
            tv_entry = (TextView) view.findViewById(R.id.tv_entry);
            pb_teams = (ProgressBar) view.findViewById(R.id.pb_teams);
            tv_teams_left = (TextView) view.findViewById(R.id.tv_teams_left);
            tv_total_teams = (TextView) view.findViewById(R.id.tv_total_teams);
            ll_join = (LinearLayout) view.findViewById(R.id.ll_join);
            tv_more_entry = (TextView) view.findViewById(R.id.tv_more_entry);
            iv_discount_image = (ImageView) view.findViewById(R.id.iv_discount_image);
            tv_first_prize = (TextView) view.findViewById(R.id.tv_first_prize);
            cashbonus = (TextView) view.findViewById(R.id.cashbonus);
            iv_contest_share = (ImageView) view.findViewById(R.id.iv_contest_share);
            ll_teams_wing = (LinearLayout) view.findViewById(R.id.ll_teams_wing);
            tv_teams_win = (TextView) view.findViewById(R.id.tv_teams_win);
            ll_teams_win = (LinearLayout) view.findViewById(R.id.ll_teams_win);
            ll_sbbonus_lay = (LinearLayout) view.findViewById(R.id.ll_sbbonus_lay);
            ll_confrim_win = (LinearLayout) view.findViewById(R.id.ll_confrim_win);
            ll_flexible = (LinearLayout) view.findViewById(R.id.ll_flexible);
            // The winners-count row starts hidden, and setData never makes it visible again; it
            // only hides it once more for zero-prize contests.
            updateViewVisibitity(ll_winners_count, View.GONE);
        }

        @Override
        public void setData(int pos) {
            // Each tag is read back as an int in onClick, so any view that gets this holder as its
            // listener must have been tagged with the position first.
            ll_join.setTag(pos);
            ll_winners_count.setTag(pos);
            ll_confrim_win.setTag(pos);
            ll_flexible.setTag(pos);
            ll_wining.setTag(pos);
            iv_contest_share.setTag(pos);
            tv_single_multi_text.setTag(pos);
            tv_single_multi.setTag(pos);
            ll_teams_win.setTag(pos);
            tv_first_prize.setTag(pos);
            ll_sbbonus_lay.setTag(pos);

            ContestModel data = list.get(pos);
            if (data != null) {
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

                // With stagger bonus data, the stagger layout replaces the flat cash-bonus label;
                // the block further down may show cashbonus again with the next-join bonus.
                if (data.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    updateViewVisibitity(cashbonus, View.GONE);
                } else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                    cashbonus.setText(data.getCashBonus() + "% Bonus");

                    // A cash bonus of exactly "0" hides the label, so no "0% Bonus" text appears;
                    // getCashBonus must not be null on this path.
                    if (data.getCashBonus().equalsIgnoreCase("0"))
                        updateViewVisibitity(cashbonus, View.GONE);
                    else
                        updateViewVisibitity(cashbonus, View.VISIBLE);
                }

                // The flexible badge needs at least 50 teams, compression allowed and no confirmed
                // win. Example: 60 teams with compression and confirm-win off shows it, while 40
                // teams hides it.
                if (data.getTotal_team() >= 50 && data.isCompressionAllow() && !data.isConfirmWin())
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                else
                    updateViewVisibitity(ll_flexible, View.GONE);

                // The cast requires the adapter to be built with an AppBaseActivity as its
                // context, or binding throws ClassCastException.
                tv_first_prize.setText(((AppBaseActivity) context).currency_symbol + data.getFirst_winning_breakup());
                // For zero-prize contests this text is replaced with "Practice" further down, so
                // that check has to stay after this line.
                tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + data.getTotalPriceText());

                tv_entry.setText(((AppBaseActivity) context).currency_symbol + data.getEntryFeesText());

                tv_winners.setText(String.valueOf(data.getTotal_winners()));

                // The icon next to the winner count appears only with two or more winners.
                if (data.getTotal_winners() > 1)
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                else
                    updateViewVisibitity(iv_winners, View.GONE);
                // The bar shows teams already joined. Example: 100 total and 30 left gives
                // progress 70 of 100, while the label shows 30 left.
                pb_teams.setMax(data.getTotal_team());
                pb_teams.setProgress(data.getTotal_team() - data.getTotal_team_left());
                tv_teams_left.setText(data.getTotal_team_left() + "");

                tv_total_teams.setText(data.getTotal_team() + "");

                // A full contest loses its share click and dims both share and entry to 0.2. An
                // open one keeps full share opacity and dims the entry only when no further join
                // is available.
                if (!data.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1.0f);
                    if (data.isMoreJoinAvailable())
                        tv_entry.setAlpha(1.0f);
                    else
                        tv_entry.setAlpha(0.2f);

                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    tv_entry.setAlpha(0.2f);
                }

                // This sets visibility on its own; the full-contest check above only sets alpha
                // and the listener.
                if (data.isAtleastOneTeamJoin())
                    updateViewVisibitity(iv_contest_share, View.VISIBLE);
                else
                    updateViewVisibitity(iv_contest_share, View.GONE);

                if (data.isConfirmWin()) {
                    updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win, View.VISIBLE);

                } else {
                    updateViewVisibitity(tv_confirm_win, View.GONE);
                    updateViewVisibitity(ll_confrim_win, View.GONE);

                }
                // Multi-join contests show "M" with "Upto" and the per-user team limit.
                // Single-join contests show "S" with empty text.
                if (data.isMultiJoinContest()) {
                    tv_single_multi.setText("M");

                    tv_single_multi_text.setText("Upto " + data.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_text.setText("");
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                }

                // Outside practice contests, a non-empty winning percent shows the teams-win row.
                // INVISIBLE keeps the row's space in the layout rather than collapsing it like
                // GONE.
                if (!data.isPracticeContest() && isValidString(data.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(data.getTeamWinningPercent() + "%");
                } else
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);

                // A non-empty higher entry fee is shown struck through next to the entry fee, with
                // the discount image sized from the model. The cast requires the image's parent to
                // use RelativeLayout params.
                String discountEntry = data.getMoreEntryFeesText();
                if (isValidString(discountEntry)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + discountEntry);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    int[] imageSize = data.getDiscountImageSizeForContest();
                    RelativeLayout.LayoutParams paramsCategory = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    paramsCategory.width = imageSize[0];
                    paramsCategory.height = imageSize[1];
                    iv_discount_image.setLayoutParams(paramsCategory);
                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null, data.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    // On the no-discount path, text is cleared and both views are hidden, so a
                    // reused holder does not keep a previous row's discount.
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }
                // A total prize of 0 marks a practice contest. It hides the title and winners row
                // and overwrites the prize-pool text set earlier.
                if (data.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_price_pool.setText("Practice");
                } else
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);

                // This block runs last so it can override the entry text and cash bonus label set
                // above with the next-join stagger values. Any exception from the JSON reads or
                // the model call is swallowed, which leaves the earlier values on screen.
                if (data.getStagger_bonus() != null) {
                    try {
                        JSONObject jo = data.getNextJoinedTeamStaggerData();
                        double bonus = jo.getDouble("bonus");
                        String bonusType = jo.getString("bonusType");
                        String cashBonus;
                        // With free entry the fee reads "FREE". The normal fee appears struck
                        // through only if no discounted fee was already shown in this bind.
                        if (jo.getString("freeEntry").equals("Y")) {
                            tv_entry.setText("FREE");

                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + data.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else if (bonus > 0) {
                            cashBonus = data.getCashBonusValueString2(bonus, bonusType);
                            if (isValidString(cashBonus)) {
                                cashbonus.setText(cashBonus + " Bonus");
                                updateViewVisibitity(cashbonus, View.VISIBLE);

                            } else
                                updateViewVisibitity(cashbonus, View.GONE);
                        }
                    } catch (Exception e) {
                        // missing or malformed stagger data: keep the default bonus display
                    }
                }
            } else {
                // For a null row, views are hidden or cleared and most listeners removed, so a
                // reused holder shows nothing from its last contest.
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

        /**
         * Forwards the position stored in the clicked view's tag.
         */
        @Override
        public void onClick(View view) {
            performItemClick((int) view.getTag(),view);
        }
    }
}
