/*
 * Binds a list of ContestModel rows into contest cards, each holding a nested list of the user's
 * teams in that contest. The outer adapter fills fee, discount, bonus, prize, winner and spot
 * views per card, tags the clickable views with the row position and forwards their clicks to
 * performItemClick. For each card it builds a new MyTeamsRunningAdapter over the contest's teams.
 * Being an inner class, that adapter reads the outer context and match-state checks, so
 * getMatchProgress decides which team fields show. The match-state checks, getUserModel and
 * isDiscountedCategory return fixed values here and are public, non-final methods that subclasses
 * can override.
 */
package com.app.ui.main.soccer.mycontest.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;
import com.app.model.ContestTeamModel;
import com.app.model.UserModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class MyContestAdapter extends AppBaseRecycleAdapter {

    /**
     * Row data indexed by adapter position; a null list gives zero rows rather than failing.
     */
    List<ContestModel> list;
    /**
     * Cast to AppBaseActivity wherever a currency symbol or image load is needed, so it must be an
     * AppBaseActivity or binding throws ClassCastException.
     */
    Context context;

    public MyContestAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * All match-state checks go through getMatchProgress, so overriding that one method changes
     * fixture, live, abandoned and review behaviour together.
     */
    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    public boolean isLiveMatch() {
        // "IR" counts as live as well as in review, so a match in review also takes the live
        // display branch in the team rows.
        return (getMatchProgress().equals("L") || getMatchProgress().equals("IR"));
    }

    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }


    /**
     * Each card is inflated from item_mycontest_view_adapter; the base adapter calls this when it
     * needs a new holder.
     */
    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_mycontest_view_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Holds one contest card's views and binds them from the ContestModel at the given position;
     * clicks on tagged views are reported back with that position.
     */
    private class ViewHolder extends BaseViewHolder {

        ImageView iv_discount_image;
        TextView tv_single_multi, tv_single_multi_text, tv_confirm_win;
        LinearLayout ll_confrim_win, ll_flexible;
        TextView tv_price_pool_title, tv_price_pool, tv_entry, cashbonus, tv_more_entry, tv_first_prize;
        LinearLayout ll_wining, ll_winners_count, ll_teams_wing, ll_teams_win;
        TextView tv_winners, tv_spots_count;
        ImageView iv_winners;
        TextView tv_teams_win;
        MyTeamsRunningAdapter myTeamsRunningAdapter;
        RecyclerView recycler_view_my_team;
        LinearLayout ll_sbbonus_lay;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_discount_image = (ImageView) itemView.findViewById(R.id.iv_discount_image);
            tv_single_multi = (TextView) itemView.findViewById(R.id.tv_single_multi);
            tv_single_multi_text = (TextView) itemView.findViewById(R.id.tv_single_multi_text);
            tv_confirm_win = (TextView) itemView.findViewById(R.id.tv_confirm_win);
            ll_confrim_win = (LinearLayout) itemView.findViewById(R.id.ll_confrim_win);
            ll_flexible = (LinearLayout) itemView.findViewById(R.id.ll_flexible);
            tv_price_pool_title = (TextView) itemView.findViewById(R.id.tv_price_pool_title);
            tv_price_pool = (TextView) itemView.findViewById(R.id.tv_price_pool);
            tv_entry = (TextView) itemView.findViewById(R.id.tv_entry);
            cashbonus = (TextView) itemView.findViewById(R.id.cashbonus);
            tv_more_entry = (TextView) itemView.findViewById(R.id.tv_more_entry);
            tv_first_prize = (TextView) itemView.findViewById(R.id.tv_first_prize);
            ll_winners_count = (LinearLayout) itemView.findViewById(R.id.ll_winners_count);
            ll_wining = (LinearLayout) itemView.findViewById(R.id.ll_wining);
            // The winner-count block starts hidden; setData never sets it to VISIBLE, it only
            // hides it again for zero prize pools.
            updateViewVisibitity(ll_winners_count, View.GONE);
            tv_winners = (TextView) itemView.findViewById(R.id.tv_winners);
            tv_spots_count = (TextView) itemView.findViewById(R.id.tv_spots_count);
            iv_winners = (ImageView) itemView.findViewById(R.id.iv_winners);
            ll_teams_win = (LinearLayout) itemView.findViewById(R.id.ll_teams_win);
            ll_teams_wing = (LinearLayout) itemView.findViewById(R.id.ll_teams_wing);
            tv_teams_win = (TextView) itemView.findViewById(R.id.tv_teams_win);
            recycler_view_my_team = itemView.findViewById(R.id.recycler_view_my_team);
            // The nested team list is laid out vertically, and nested scrolling is turned off so
            // it scrolls along with the outer list instead of on its own.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recycler_view_my_team.setLayoutManager(layoutManager);
            recycler_view_my_team.setNestedScrollingEnabled(false);
            ll_sbbonus_lay = (LinearLayout) itemView.findViewById(R.id.ll_sbbonus_lay);
        }

        @Override
        public void setData(int position) {

            // Positions are stored as tags before the null check, so onClick can read the row
            // index from whichever view was tapped.
            ll_winners_count.setTag(position);
            ll_wining.setTag(position);
            tv_single_multi_text.setTag(position);
            tv_single_multi.setTag(position);
            ll_teams_win.setTag(position);
            tv_first_prize.setTag(position);
            ll_confrim_win.setTag(position);
            ll_flexible.setTag(position);
            ll_sbbonus_lay.setTag(position);
            // Listeners are attached only for a non-null model; for a null entry the views keep
            // their tags but nothing else is bound.
            ContestModel model = list.get(position);
            if (model != null) {
                ll_winners_count.setOnClickListener(this);
                ll_wining.setOnClickListener(this);
                tv_single_multi.setOnClickListener(this);
                ll_teams_win.setOnClickListener(this);
                tv_first_prize.setOnClickListener(this);
                ll_confrim_win.setOnClickListener(this);
                ll_flexible.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);
                String data = model.getMoreEntryFeesText();
                // A non-empty extra-fee text means the contest is discounted: that text is shown
                // struck through next to the discount image; otherwise both are hidden.
                if (isValidString(data)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + data);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    // Adds the strike-through bit to the existing paint flags with OR, leaving
                    // other flags such as anti-aliasing intact.
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // Element 0 is used as width and element 1 as height, so the array needs at
                    // least two entries.
                    int[] discountSize = model.getDiscountImageSizeForContest();

                    // The cast assumes the discount image sits inside a RelativeLayout; another
                    // parent type would throw ClassCastException.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    params.width = discountSize[0];
                    params.height = discountSize[1];
                    iv_discount_image.setLayoutParams(params);
                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null,
                            model.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);

                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                    updateViewVisibitity(iv_discount_image, View.GONE);
                }

                // The flexible badge needs all three: at least 50 total teams, compression
                // allowed, and no confirmed win. For example, 50 teams with compression and no
                // confirm-win shows it; 49 teams hides it.
                if (model.getTotal_team() >= 50 && model.isCompressionAllow() && !model.isConfirmWin()) {
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                } else
                    updateViewVisibitity(ll_flexible, View.GONE);

                // A stagger bonus replaces the plain cash-bonus label. Without one, the label
                // reads like "10% Bonus" and is hidden only when the value is exactly "0";
                // getCashBonus must not be null here.
                if (model.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    updateViewVisibitity(cashbonus, View.GONE);
                } else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                    cashbonus.setText(model.getCashBonus() + "% Bonus");
                    if (model.getCashBonus().equalsIgnoreCase("0"))
                        updateViewVisibitity(cashbonus, View.GONE);
                    else
                        updateViewVisibitity(cashbonus, View.VISIBLE);
                }
                tv_first_prize.setText(((AppBaseActivity) context).currency_symbol + model.getFirst_winning_breakup());
                tv_winners.setText(String.valueOf(model.getTotal_winners()));
                // The winners icon shows for more than one winner, but the practice and
                // winning-percent branches below can override this visibility, so their order
                // matters.
                if (model.getTotal_winners() > 1) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                } else
                    updateViewVisibitity(iv_winners, View.GONE);

                if (model.isConfirmWin()) {
                    updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_confirm_win, View.GONE);
                    updateViewVisibitity(ll_confrim_win, View.GONE);
                }

                // Multi-join contests show "M" with "Upto N" teams and make that text clickable;
                // single-join contests show "S", clear the text and drop the listener so a
                // recycled holder does not keep it.
                if (model.isMultiJoinContest()) {
                    tv_single_multi_text.setOnClickListener(this);
                    tv_single_multi.setText("M");
                    tv_single_multi_text.setText("Upto " + model.getPer_user_team_allowed());
                } else {
                    tv_single_multi_text.setOnClickListener(null);
                    tv_single_multi.setText("S");
                    tv_single_multi_text.setText("");
                }

                // Practice contests take precedence over the winning percent. With no practice
                // flag and no winning percent, the row is made INVISIBLE, so it still keeps its
                // space.
                if (model.isPracticeContest()) {
                    updateViewVisibitity(iv_winners, View.GONE);
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText("1st winner takes all the glory!");
                } else if (isValidString(model.getTeamWinningPercent())) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(model.getTeamWinningPercentLive() + "%");
                } else
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);

                // A zero total prize is treated as a practice contest: entry and pool both show
                // the currency symbol plus "0", and the spots text becomes "Practice" instead of
                // "joined/total". For example, 12 of 20 joined shows "12/20".
                if (model.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_spots_count.setText("Practice");
                    tv_entry.setText(((AppBaseActivity) context).currency_symbol + "0");
                    tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + "0");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                    tv_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());
                    tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + model.getTotalPriceText());
                    tv_spots_count.setText(model.getJoined_teams() + "/" + String.valueOf(model.getTotal_team()));
                }

                // A fresh nested adapter is created on every bind, so the team rows always reflect
                // this card's model rather than a recycled one.
                myTeamsRunningAdapter = new MyTeamsRunningAdapter(model.getMyteams(), model);
                recycler_view_my_team.setAdapter(myTeamsRunningAdapter);
            }
        }

        @Override
        public void onClick(View v) {
            // The tag set in setData is cast to Integer; any view using this listener must have
            // had its position tag set first.
            performItemClick((Integer) v.getTag(), v);
        }
    }

    /**
     * Fixed to "F" here, so isFixtureMatch is true and the live and completed branches in the team
     * rows are taken only when a subclass overrides this.
     */
    public String getMatchProgress() {
        return "F";
    }


    /**
     * Lists the user's teams within one contest. Its own list field shadows the outer one, while
     * contestModel supplies the winner count used for the winning-zone check.
     */
    public class MyTeamsRunningAdapter extends AppBaseRecycleAdapter {
        List<ContestTeamModel> list;
        ContestModel contestModel;

        public MyTeamsRunningAdapter(List<ContestTeamModel> list, ContestModel contestModel) {
            this.list = list;
            this.contestModel = contestModel;
        }

        @Override
        public BaseViewHolder getViewHolder() {
            return new ViewHolder(inflateLayout(R.layout.item_contest_my_teams_adapter));
        }

        @Override
        public int getDataCount() {
            return list == null ? 0 : list.size();
        }

        private class ViewHolder extends BaseViewHolder {
            TextView tv_player_name, tv_player_points;
            LinearLayout ll_winner_trophy;
            TextView tv_all_hail_champion;
            TextView tv_player_rank;
            TextView tv_player_win;
            ImageView iv_rank;
            LinearLayout ll_team_rank_data, ll_win_amount_lay;

            /**
             * Views are looked up once per holder and then reused across binds.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                tv_player_name = (TextView) itemView.findViewById(R.id.tv_player_name);
                tv_player_points = (TextView) itemView.findViewById(R.id.tv_player_points);
                ll_winner_trophy = (LinearLayout) itemView.findViewById(R.id.ll_winner_trophy);
                tv_all_hail_champion = (TextView) itemView.findViewById(R.id.tv_all_hail_champion);
                tv_player_rank = (TextView) itemView.findViewById(R.id.tv_player_rank);
                tv_player_win = (TextView) itemView.findViewById(R.id.tv_player_win);
                iv_rank = (ImageView) itemView.findViewById(R.id.iv_rank);
                ll_team_rank_data = (LinearLayout) itemView.findViewById(R.id.ll_team_rank_data);
                ll_win_amount_lay = (LinearLayout) itemView.findViewById(R.id.ll_win_amount_lay);
            }

            @Override
            public void setData(int position) {
                ContestTeamModel model = list.get(position);
                // A null team entry clears all text, resets the rank icon and hides points, trophy
                // and rank data, so no values are left over from a recycled row.
                if (model == null) {
                    tv_player_name.setText("");
                    tv_player_points.setText("");
                    tv_player_rank.setText("");
                    tv_player_win.setText("");
                    iv_rank.setImageResource(R.drawable.red_icon_3x);
                    updateViewVisibitity(tv_player_points, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                    updateViewVisibitity(ll_team_rank_data, View.GONE);
                } else {
                    // Copies the current user's team name into the model before the name is
                    // displayed; skipped when getUserModel returns null, as the base version
                    // always does.
                    UserModel userModel = getUserModel();
                    if (userModel != null) {
                        model.setCustomer_team_name(userModel.getTeam_name());

                    }
                    if (model.isForDuo()) {
                        tv_player_name.setText(model.getName_player());
                    } else {
                        tv_player_name.setText(model.getFullTeamName());
                    }

                    tv_player_points.setText(model.getTotalPointstext());
                    tv_player_rank.setText(model.getNewRankText());

                    // Priority is win, then refund, then zero. For example, a win of 0 and a
                    // refund of 25 gives "Refunded " + symbol + the refund text, with the trophy
                    // line showing just the amount.
                    if (model.getWin_amount() > 0) {
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + model.getWinAmountText());
                        tv_all_hail_champion.setText("You Won " + ((AppBaseActivity) context).currency_symbol + model.getWinAmountText());
                    } else if (model.getRefund_amount() > 0) {
                        tv_player_win.setText("Refunded " + ((AppBaseActivity) context).currency_symbol + model.getRefundAmountText());
                        tv_all_hail_champion.setText(((AppBaseActivity) context).currency_symbol + model.getRefundAmountText());

                    } else {
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + "0");
                        tv_all_hail_champion.setText(((AppBaseActivity) context).currency_symbol + "0");

                    }
                    // In review the icon is always yellow whatever the rank change; otherwise
                    // green means rank up, red means down, and yellow means no change.
                    if (isMatchInReview()) {
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    } else {
                        if (model.isNewRankUp()) {
                            iv_rank.setImageResource(R.drawable.green_3x);
                        } else if (model.isNewRankDown()) {
                            iv_rank.setImageResource(R.drawable.red_icon_3x);
                        } else {
                            iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                        }
                    }


                    // Fixture hides points, rank and trophy. Live ("L" or "IR") shows points and
                    // rank, hides the win amount and shows the trophy only inside the winners. Any
                    // other state, including "AB", shows the win block only when something was won
                    // or refunded.
                    if (isFixtureMatch()) {
                        updateViewVisibitity(tv_player_points, View.GONE);
                        updateViewVisibitity(ll_team_rank_data, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                    } else if (isLiveMatch()) {
                        updateViewVisibitity(tv_player_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(iv_rank, View.VISIBLE);
                        // Overwrites the win or refund text set above. For example, rank 3 with 5
                        // total winners is "IN WINNING ZONE"; rank 6 hides the trophy.
                        if (model.getNew_rank() <= contestModel.getTotal_winners()) {
                            tv_all_hail_champion.setText("IN WINNING ZONE");
                            updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                        } else {
                            updateViewVisibitity(ll_winner_trophy, View.GONE);
                        }
                    } else {
                        updateViewVisibitity(tv_player_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        // After the match, only the final amounts matter, so the up/down rank icon
                        // is hidden.
                        updateViewVisibitity(iv_rank, View.GONE);
                        if (model.getWin_amount() > 0 || model.getRefund_amount() > 0) {
                            updateViewVisibitity(ll_win_amount_lay, View.VISIBLE);
                            updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                        } else {
                            updateViewVisibitity(ll_win_amount_lay, View.GONE);
                            updateViewVisibitity(ll_winner_trophy, View.GONE);

                        }

                    }
                }


            }
        }
    }

    /**
     * Returns false here; the value changes only in a subclass that overrides it.
     */
    public boolean isDiscountedCategory() {
        return false;
    }

    /**
     * Returns null here, so the team-name copy in the team rows is skipped unless a subclass
     * supplies a user.
     */
    public UserModel getUserModel() {
        return null;
    }

}
