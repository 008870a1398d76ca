/*
 * Binds a list of ContestModel items into contest cards for a scrolling list. Each ViewHolder
 * looks up its child views once. setData(pos) then tags each clickable view with the position and,
 * for a non-null model, fills in the prize pool, entry fee, winners, team progress, bonus labels
 * and badges, choosing each view's visibility from the model's flags. A null model clears the
 * texts and several listeners instead. Clicks read the position back from the view's tag and pass
 * it with the view to performItemClick. The context is cast to AppBaseActivity for the currency
 * symbol and image loading, so it must be one.
 */
package com.app.ui.main.cricket.contest.adapter;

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

public class ContestAdapter extends AppBaseRecycleAdapter {

    /**
     * Must be an AppBaseActivity, because setData casts it to read currency_symbol and to call
     * loadImage.
     */
    Context context;
    /**
     * The caller's list reference is kept as given and read at every bind, so changes to that list
     * appear on the next bind.
     */
    List<ContestModel> list;
    boolean viewMoreEnable;

    public ContestAdapter(Context context, List<ContestModel> list, boolean viewMoreEnable) {
        this.context = context;
        this.list = list;
        this.viewMoreEnable = viewMoreEnable;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    // Only the first three contests are shown unless "view more" is enabled
    @Override
    public int getDataCount() {
        // For example, five contests with viewMoreEnable false give 3, the same five with it true
        // give 5, and a null list gives 0.
        int count = 0;
        if (list == null) {
            return count;
        } else if (list.size() > 3 && !viewMoreEnable) {
            count = 3;
        } else {
            count = list.size();
        }
        return count;
    }

    /**
     * Always answers false.
     */
    public boolean isDiscountedCategory() {
        return false;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_single_multi, tv_single_multi_text, tv_confirm_win, tv_price_pool_title, tv_price_pool,
                tv_winners, tv_entry, tv_teams_left, tv_total_teams, tv_more_entry, tv_first_prize, cashbonus, tv_teams_win;
        LinearLayout ll_wining, ll_winners_count, ll_join, ll_teams_wing, ll_teams_win, ll_sbbonus_lay, ll_confrim_win, ll_flexible;
        ImageView iv_winners, iv_discount_image, iv_contest_share;
        ProgressBar pb_teams;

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

            // The winners-count row starts hidden, and nothing in setData below sets it back to
            // visible.
            updateViewVisibitity(ll_winners_count, View.GONE);
        }

        @Override
        public void setData(int pos) {

            // The tags are set before the null check, so every view carries its position even when
            // the model is missing. onClick casts this tag back to int.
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

            ContestModel model = list.get(pos);
            if (model != null) {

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

                // With stagger bonus data, the stagger layout replaces the plain percent label.
                // The stagger block further down may show cashbonus again with its own text.
                // Without that data, a cash bonus of "10" reads "10% Bonus", and "0" hides the
                // label.
                if (model.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    updateViewVisibitity(cashbonus, View.GONE);
                } else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                    cashbonus.setText(model.getCashBonus() + "% Bonus");
                    if (model.getCashBonus().equalsIgnoreCase("0")) {
                        updateViewVisibitity(cashbonus, View.GONE);
                    } else {
                        updateViewVisibitity(cashbonus, View.VISIBLE);
                    }
                }

                // All three conditions must hold. For example, 100 teams with compression allowed
                // and no confirmed win shows the flexible badge, while 40 teams, or any
                // confirmed-win contest, hides it.
                if (model.getTotal_team() >= 50 && model.isCompressionAllow() && !model.isConfirmWin()) {
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_flexible, View.GONE);
                }

                // Used below to prefix every money value: first prize, pool, entry fee and
                // struck-through fees.
                String currency_symbol = ((AppBaseActivity) context).currency_symbol;
                tv_first_prize.setText(currency_symbol + model.getFirst_winning_breakup());
                tv_price_pool.setText(currency_symbol + model.getTotalPriceText());
                tv_entry.setText(currency_symbol + model.getEntryFeesText());
                tv_winners.setText(String.valueOf(model.getTotal_winners()));
                // The winners icon only appears when there is more than one winner.
                if (model.getTotal_winners() > 1) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_winners, View.GONE);
                }
                // The bar shows teams already joined out of the total. For example, 100 teams with
                // 30 left gives max 100 and progress 70.
                pb_teams.setMax(model.getTotal_team());
                pb_teams.setProgress(model.getTotal_team() - model.getTotal_team_left());
                tv_teams_left.setText("" + model.getTotal_team_left());
                tv_total_teams.setText("" + model.getTotal_team());

                // A full contest dims the share icon and the entry fee and detaches the share
                // listener. An open contest restores the share icon and dims the fee only when the
                // user cannot join again.
                if (!model.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1f);

                    if (model.isMoreJoinAvailable()) {
                        tv_entry.setAlpha(1);
                    } else {
                        tv_entry.setAlpha(0.2f);
                    }
                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    tv_entry.setAlpha(0.2f);
                }
                // Visibility is decided apart from the full check above. The alpha and listener
                // set there still apply when the icon is shown.
                if (model.isAtleastOneTeamJoin()) {
                    updateViewVisibitity(iv_contest_share, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_contest_share, View.GONE);
                }

                if (model.isConfirmWin()) {
                    updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_confirm_win, View.GONE);
                    updateViewVisibitity(ll_confrim_win, View.GONE);
                }

                // The badge is visible either way. It reads "M" with "Upto N" for multi-join
                // contests, and "S" with empty text otherwise.
                if (model.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_text.setText("Upto " + model.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_text.setText("");
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                }

                // INVISIBLE keeps the block's space in the layout, so the card does not reflow for
                // practice contests or a missing percentage.
                if (model.isPracticeContest() || !isValidString(model.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
                } else {
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(model.getTeamWinningPercent() + "%");
                }

                // A valid higher fee is shown struck through next to the current entry fee, along
                // with a discount image.
                String str_more_entryText = model.getMoreEntryFeesText();
                if (isValidString(str_more_entryText)) {
                    tv_more_entry.setText(currency_symbol + str_more_entryText);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    // OR-ing keeps the view's existing paint flags and adds only the
                    // strike-through.
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // The model supplies width at index 0 and height at index 1, assigned straight
                    // to the layout params. The cast requires the image's parent to be a
                    // RelativeLayout.
                    int[] sizeForContest = model.getDiscountImageSizeForContest();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    lp.width = sizeForContest[0];
                    lp.height = sizeForContest[1];
                    iv_discount_image.setLayoutParams(lp);
                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null, model.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                // A zero prize marks a practice contest. The pool text set earlier is overwritten
                // with "Practice", and the pool title and winners row are hidden.
                if (model.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_price_pool.setText("Practice");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                }

                // This runs after the plain fee and bonus texts are set, so it can override them
                // with data for the next team to join. A missing "bonus", "bonusType" or
                // "freeEntry" key throws a JSONException, which is caught, leaving the values
                // already set above.
                if (model.getStagger_bonus() != null) {
                    try {
                        JSONObject newJoinedTeamStaggerData = model.getNextJoinedTeamStaggerData();
                        double staggerBonus = newJoinedTeamStaggerData.getDouble("bonus");
                        String bonusType = newJoinedTeamStaggerData.getString("bonusType");
                        String freeEntry = newJoinedTeamStaggerData.getString("freeEntry");

                        // For a free entry, the fee reads "FREE" and the normal fee is shown
                        // struck through, unless a discounted old fee is already visible in that
                        // view.
                        if (freeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(currency_symbol + model.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }

                        } else if (staggerBonus > 0) {
                            // A positive bonus is formatted by the model from its amount and type.
                            // If the result is not a valid string, the bonus label is hidden.
                            String str_bonus = model.getCashBonusValueString2(staggerBonus, bonusType);
                            if (isValidString(str_bonus)) {
                                cashbonus.setText(str_bonus + " Bonus");
                                updateViewVisibitity(cashbonus, View.VISIBLE);
                            } else {
                                updateViewVisibitity(cashbonus, View.GONE);
                            }
                        }

                    } catch (Exception e) {

                    }
                }

            } else {

                // With no model, the badges and share icon are hidden and texts and progress are
                // cleared. Listeners are removed from these views so a click cannot reach
                // performItemClick for an empty row.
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
            // The position comes from the tag set in setData. The cast unboxes the stored Integer.
            int pos = (int) v.getTag();
            performItemClick(pos, v);
        }
    }
}
