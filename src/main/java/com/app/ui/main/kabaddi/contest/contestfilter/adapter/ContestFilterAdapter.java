/*
 * Binds contest rows to contest cards in a list, one ContestModel per position. Each clickable
 * view gets its row position as its tag. onClick reads that tag back and passes it, with the
 * tapped view, to performItemClick, so the host can tell the controls apart by view. setData sets
 * every visibility both ways because holders are reused for different rows, and a null entry
 * blanks the card. Prices are prefixed with the host activity's currency symbol, so the context
 * must be an AppBaseActivity.
 */
package com.app.ui.main.kabaddi.contest.contestfilter.adapter;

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
    /**
     * The list is held by reference, so getDataCount and setData read its current contents rather
     * than a snapshot.
     */
    List<ContestModel> list;

    public ContestFilterAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Each holder inflates its own item_contest_view_adapter card.
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_price_pool_title, tv_price_pool, tv_winners, tv_entry,
                tv_teams_left,tv_total_teams, tv_confirm_win, tv_more_entry, tv_first_prize,
                tv_teams_win, cashbonus, tv_single_multi, tv_single_multi_text;
        ProgressBar pb_teams;
        ImageView iv_winners, iv_contest_share, iv_discount_image;
        LinearLayout ll_join, ll_wining, ll_teams_wing, ll_winners_count, ll_confrim_win;
        LinearLayout ll_teams_win,ll_sbbonus_lay,ll_flexible;

        public ViewHolder(View view) {
            super(view);

            tv_single_multi = view.findViewById(R.id.tv_single_multi);
            tv_single_multi_text = view.findViewById(R.id.tv_single_multi_text);
            tv_confirm_win = view.findViewById(R.id.tv_confirm_win);
            ll_confrim_win = view.findViewById(R.id.ll_confrim_win);
            tv_price_pool_title = view.findViewById(R.id.tv_price_pool_title);
            tv_price_pool = view.findViewById(R.id.tv_price_pool);
            ll_wining = view.findViewById(R.id.ll_wining);
            ll_winners_count = view.findViewById(R.id.ll_winners_count);
            tv_winners = view.findViewById(R.id.tv_winners);
            iv_winners = view.findViewById(R.id.iv_winners);
            tv_entry = view.findViewById(R.id.tv_entry);
            pb_teams = view.findViewById(R.id.pb_teams);
            tv_teams_left = view.findViewById(R.id.tv_teams_left);
            tv_total_teams = view.findViewById(R.id.tv_total_teams);
            ll_join = view.findViewById(R.id.ll_join);
            tv_more_entry = view.findViewById(R.id.tv_more_entry);
            iv_discount_image = view.findViewById(R.id.iv_discount_image);
            tv_first_prize = view.findViewById(R.id.tv_first_prize);
            cashbonus = view.findViewById(R.id.cashbonus);
            iv_contest_share = view.findViewById(R.id.iv_contest_share);
            ll_teams_wing = view.findViewById(R.id.ll_teams_wing);
            tv_teams_win = view.findViewById(R.id.tv_teams_win);
            ll_teams_win = view.findViewById(R.id.ll_teams_win);
            ll_sbbonus_lay = view.findViewById(R.id.ll_sbbonus_lay);
            ll_flexible = view.findViewById(R.id.ll_flexible);

            // The winner-count row is hidden when the holder is built; no path in setData makes it
            // visible again.
            updateViewVisibitity(ll_winners_count, View.GONE);

        }

        @Override
        public void setData(int position) {

            // Tags are set before the null check, so even a null row keeps integer tags and the
            // cast in onClick does not fail on a recycled view.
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

            ContestModel contestModel = list.get(position);

            if(contestModel != null) {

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

                // When a stagger bonus exists, its layout replaces the flat badge. Otherwise the
                // badge reads, for example, "10% Bonus" for a cash bonus of "10", and it is hidden
                // only when the value is exactly "0".
                if(contestModel.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    updateViewVisibitity(cashbonus, View.GONE);
                } else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                    cashbonus.setText(contestModel.getCashBonus() + "% Bonus");
                    if((contestModel.getCashBonus()).equalsIgnoreCase("0")){
                        updateViewVisibitity(cashbonus,View.GONE);
                    } else {
                        updateViewVisibitity(cashbonus,View.VISIBLE);
                    }

                }

                // Example: a contest with 40 total teams hides the flexible badge even if
                // compression is allowed; 50 or more teams shows it unless the win is confirmed.
                if(contestModel.getTotal_team() >= 50 &&
                        contestModel.isCompressionAllow() &&
                        !contestModel.isConfirmWin()){
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_flexible, View.GONE);
                }

                //first Prize
                tv_first_prize.setText(((AppBaseActivity)context).currency_symbol+ contestModel.getFirst_winning_breakup());

                tv_price_pool.setText(((AppBaseActivity)context).currency_symbol+contestModel.getTotalPriceText());
                tv_entry.setText(((AppBaseActivity)context).currency_symbol+contestModel.getEntryFeesText());

                tv_winners.setText(String.valueOf(contestModel.getTotal_winners()));

                // The winners icon appears only for two or more winners; a single winner shows
                // just the count.
                if(contestModel.getTotal_winners() > 1)
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                else
                    updateViewVisibitity(iv_winners, View.GONE);


                // The bar counts joined teams. With 100 total teams and 30 left, max is 100 and
                // progress is 70.
                pb_teams.setMax(contestModel.getTotal_team());
                pb_teams.setProgress((int) (contestModel.getTotal_team() - contestModel.getTotal_team_left()));
                tv_teams_left.setText(""+contestModel.getTotal_team_left());
                tv_total_teams.setText(""+contestModel.getTotal_team());

                // A full contest detaches the share listener and dims both share and entry. A
                // contest with space keeps share active and dims the entry fee only when no
                // further joins are allowed.
                if(!contestModel.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1f);

                    if(contestModel.isMoreJoinAvailable())
                        tv_entry.setAlpha(1f);
                    else
                        tv_entry.setAlpha(0.2f);

                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    tv_entry.setAlpha(0.2f);
                }

                // Visibility of the share icon is decided separately from its alpha and listener,
                // so a visible icon can still be dimmed and inactive.
                if(contestModel.isAtleastOneTeamJoin())
                    updateViewVisibitity(iv_contest_share, View.VISIBLE);
                else
                    updateViewVisibitity(iv_contest_share, View.GONE);

                if(contestModel.isConfirmWin()) {
                    updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_confirm_win, View.GONE);
                    updateViewVisibitity(ll_confrim_win, View.GONE);
                }

                // Both branches make the badge visible again, which undoes the GONE a previous
                // null row may have set on this reused holder.
                if(contestModel.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_text.setText("Upto " + contestModel.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_text.setText("");
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                }

                // INVISIBLE, not GONE, keeps the block's space so the card layout does not shift
                // between rows.
                if(contestModel.isPracticeContest() || !isValidString(contestModel.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
                } else {
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(contestModel.getTeamWinningPercent() + "%");
                }

                // A discount shows the original fee struck through beside the entry fee, plus a
                // discount image. The image is sized from the model's pair, width first and height
                // second; its layout params must be RelativeLayout params for the cast to succeed.
                String moreEntryFeesText = contestModel.getMoreEntryFeesText();
                if(isValidString(moreEntryFeesText)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + moreEntryFeesText);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    int[] discountImageSizeForContest = contestModel.getDiscountImageSizeForContest();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    layoutParams.width = discountImageSizeForContest[0];
                    layoutParams.height = discountImageSizeForContest[1];
                    iv_discount_image.setLayoutParams(layoutParams);

                    ((AppBaseActivity)context).loadImage(context, iv_discount_image, null, contestModel.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);


                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                // A zero prize pool overwrites the price text set earlier with "Practice" and
                // hides the pool title.
                if(contestModel.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_price_pool.setText("Practice");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                }

                // Without braces this condition guards the whole try block. The block reads the
                // stagger data for the next joined team: a free entry shows "FREE", and a positive
                // bonus replaces the badge text. Any exception is swallowed, leaving the values
                // set above.
                if(contestModel.getStagger_bonus()!=null)
                try {
                    JSONObject staggerBonus = contestModel.getNextJoinedTeamStaggerData();

                    double bonus = staggerBonus.getDouble("bonus");
                    String bonustype = staggerBonus.getString("bonusType");
                    String freeEntry = staggerBonus.getString("freeEntry");
                    if (freeEntry.equals("Y")) {
                        tv_entry.setText("FREE");
                        // If a discounted fee is already struck through, it is kept; otherwise the
                        // regular fee is shown struck through against "FREE".
                        if (tv_more_entry.getVisibility()!=View.VISIBLE) {
                            tv_more_entry.setText(((AppBaseActivity) context).currency_symbol +contestModel.getEntryFeesText() );
                            updateViewVisibitity(tv_more_entry, View.VISIBLE);
                            tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        }
                    } else if(bonus>0) {
                        // The bonus badge was hidden earlier for stagger contests, so here it
                        // appears only when a non-empty bonus string is produced.
                        String cashBonusValueString2 = contestModel.getCashBonusValueString2(bonus, bonustype);
                        if (isValidString(cashBonusValueString2)) {
                            cashbonus.setText(cashBonusValueString2 +" Bonus");
                            updateViewVisibitity(cashbonus,View.VISIBLE);
                        } else {
                            updateViewVisibitity(cashbonus, View.GONE);

                        }
                    }
                } catch (Exception e) {
                }
            } else {
                // A null row hides its badges, clears its text and detaches its listeners so a
                // recycled holder shows no stale contest; hidden views such as ll_flexible keep
                // theirs.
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
                // The bar's max is left from the previous row, but zero progress shows it empty.
                pb_teams.setProgress(0);
                tv_teams_left.setText("");
                tv_total_teams.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            // Every view that gets this listener was tagged with its position in setData, so the
            // cast reads the current row.
            int position = (int) v.getTag();
            performItemClick(position, v);
        }
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Always returns 0, so no extra space is added below the last row.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Always returns false, so rows from this adapter are never treated as a discounted category.
     */
    public boolean isDiscountedCategory() {
        return false;
    }
}
