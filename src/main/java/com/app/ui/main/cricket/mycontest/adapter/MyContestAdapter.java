/*
 * Lists the user's joined contests in a RecyclerView, binding each ContestModel to a row with its
 * fee, prize pool, bonus badges, spot count and a nested list of the user's teams in that contest.
 * Clicks on the tagged views of a row go to performItemClick along with the row position, so the
 * owner of the adapter decides what each tap does. The nested MyTeamsRunningAdapter takes its
 * match state from the outer adapter's getMatchProgress. As written, that method returns "F", so
 * the team rows take the fixture layout.
 */
package com.app.ui.main.cricket.mycontest.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
     * Cast to AppBaseActivity for currency_symbol and loadImage during binding, so it must be an
     * AppBaseActivity or binding throws ClassCastException.
     */
    Context context;

    /**
     * The caller's list is held by reference, so changes to it appear on the next bind.
     */
    List<ContestModel> list;

    public MyContestAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_mycontest_view_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the RecyclerView shows no rows and nothing calls
        // list.get.
        return list == null ? 0 : list.size();
    }

    /**
     * Binds one contest row and serves as the click listener for the clickable views it tags with
     * the row position.
     */
    private class ViewHolder extends BaseViewHolder {

        LinearLayout ll_winners_count, ll_wining, ll_teams_win, ll_flexible, ll_sbbonus_lay;

        TextView tv_winners, tv_teams_win, tv_first_prize, tv_confirm_win, tv_more_entry
                , tv_entry, tv_price_pool, tv_spots_count, tv_price_pool_title, cashbonus, tv_single_multi_text, tv_single_multi;
        LinearLayout ll_confrim_win, ll_teams_wing;
        ImageView iv_winners, iv_discount_image;
        RecyclerView recycler_view_my_team;

        /**
         * Replaced with a fresh instance on every setData, so a recycled row never keeps the
         * previous contest's teams.
         */
        MyTeamsRunningAdapter myTeamsRunningAdapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_discount_image = itemView.findViewById(R.id.iv_discount_image);
            tv_single_multi = itemView.findViewById(R.id.tv_single_multi);
            tv_single_multi_text = itemView.findViewById(R.id.tv_single_multi_text);
            tv_confirm_win = itemView.findViewById(R.id.tv_confirm_win);

            ll_confrim_win = itemView.findViewById(R.id.ll_confrim_win);
            ll_flexible = itemView.findViewById(R.id.ll_flexible);
            tv_price_pool_title = itemView.findViewById(R.id.tv_price_pool_title);

            tv_price_pool = itemView.findViewById(R.id.tv_price_pool);
            tv_entry = itemView.findViewById(R.id.tv_entry);
            cashbonus = itemView.findViewById(R.id.cashbonus);
            tv_more_entry = itemView.findViewById(R.id.tv_more_entry);

            tv_first_prize = itemView.findViewById(R.id.tv_first_prize);
            ll_winners_count = itemView.findViewById(R.id.ll_winners_count);


            ll_wining = itemView.findViewById(R.id.ll_wining);
            // The winners-count block starts hidden. setData hides it again for zero-prize
            // contests and has no branch that shows it.
            updateViewVisibitity(ll_winners_count, View.GONE);

            tv_winners = itemView.findViewById(R.id.tv_winners);
            tv_spots_count = itemView.findViewById(R.id.tv_spots_count);

            iv_winners = itemView.findViewById(R.id.iv_winners);
            ll_teams_win = itemView.findViewById(R.id.ll_teams_win);

            ll_teams_wing = itemView.findViewById(R.id.ll_teams_wing);
            tv_teams_win = itemView.findViewById(R.id.tv_teams_win);

            recycler_view_my_team = itemView.findViewById(R.id.recycler_view_my_team);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
            recycler_view_my_team.setLayoutManager(linearLayoutManager);
            // Nested scrolling is off so the inner team list grows inside the outer row and does
            // not scroll on its own.
            recycler_view_my_team.setNestedScrollingEnabled(false);

            ll_sbbonus_lay = itemView.findViewById(R.id.ll_sbbonus_lay);
        }

        @Override
        public void setData(int position) {

            // The position is stored as each view's tag because onClick reads it back to report
            // which row was tapped. The tags are set even for null contests, but listeners are
            // attached only when the contest is non-null.
            ll_winners_count.setTag(position);
            ll_wining.setTag(position);
            tv_single_multi_text.setTag(position);
            tv_single_multi.setTag(position);
            ll_teams_win.setTag(position);
            tv_first_prize.setTag(position);
            ll_confrim_win.setTag(position);
            ll_flexible.setTag(position);
            ll_sbbonus_lay.setTag(position);

            // Throws if position is out of range. For a null entry the whole bind is skipped, so a
            // recycled holder keeps what its previous row set.
            ContestModel contestData = list.get(position);
            if (contestData != null) {

                ll_winners_count.setOnClickListener(this);
                ll_wining.setOnClickListener(this);
                tv_single_multi.setOnClickListener(this);
                ll_teams_win.setOnClickListener(this);
                tv_first_prize.setOnClickListener(this);
                ll_confrim_win.setOnClickListener(this);
                ll_flexible.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);

                String more_entry = contestData.getMoreEntryFeesText();
                // The more-entry text is shown as a struck-through price next to the discount
                // badge. When that text is invalid, both the text and the badge are hidden.
                if (isValidString(more_entry)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + more_entry);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    // OR-ing the flag keeps the TextView's existing paint flags and adds the
                    // strike-through.
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // size the discount badge as given by the contest: [width, height]
                    int[] discountImageSize = contestData.getDiscountImageSizeForContest();
                    // Assumes the image's parent is a RelativeLayout. The size array is read at
                    // index 0 as width and index 1 as height, e.g. [60, 40] gives a 60x40 badge.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    layoutParams.width = discountImageSize[0];
                    layoutParams.height = discountImageSize[1];
                    iv_discount_image.setLayoutParams(layoutParams);
                    ((AppBaseActivity) context).loadImage(context, iv_discount_image, null,
                            contestData.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                    updateViewVisibitity(iv_discount_image, View.GONE);
                }

                // Flexible needs all three conditions, e.g. 50 teams with compression allowed and
                // no confirmed win shows the badge, while 49 teams hides it.
                if (contestData.getTotal_team() >= 50 && contestData.isCompressionAllow() && !contestData.isConfirmWin()) {
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_flexible, View.GONE);
                }

                // A stagger bonus takes priority: its layout shows and the plain cash-bonus label
                // is hidden.
                if (contestData.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    updateViewVisibitity(cashbonus, View.GONE);
                } else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                    // For example, a cash bonus of "10" becomes "10% Bonus". getCashBonus must be
                    // non-null because equalsIgnoreCase is called on it, and "0" hides the label.
                    cashbonus.setText(contestData.getCashBonus() + "% Bonus");
                    if (contestData.getCashBonus().equalsIgnoreCase("0")) {
                        updateViewVisibitity(cashbonus, View.GONE);
                    } else {
                        updateViewVisibitity(cashbonus, View.VISIBLE);
                    }
                }

                tv_first_prize.setText(((AppBaseActivity) context).currency_symbol + contestData.getFirst_winning_breakup());
                tv_winners.setText(String.valueOf(contestData.getTotal_winners()));

                // Shown only for more than one winner, but the practice and winning-percent
                // branches below can override this, so they must stay after it.
                if (contestData.getTotal_winners() > 1) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_winners, View.GONE);
                }

                if (contestData.isConfirmWin()) {
                    updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_confirm_win, View.GONE);
                    updateViewVisibitity(ll_confrim_win, View.GONE);
                }

                // Multi-join contests show "M" and, for example, "Upto 6" when six teams per user
                // are allowed. Single-join shows "S" and removes the text's listener so a tap on
                // it reports nothing.
                if (contestData.isMultiJoinContest()) {
                    tv_single_multi_text.setOnClickListener(this);
                    tv_single_multi.setText("M");
                    tv_single_multi_text.setText("Upto "+contestData.getPer_user_team_allowed());
                } else {
                    tv_single_multi_text.setOnClickListener(null);
                    tv_single_multi.setText("S");
                    tv_single_multi_text.setText("");
                }

                // Practice contests hide the winners icon set above. INVISIBLE in the last branch
                // keeps the teams-win row's space so the layout does not shift.
                if (contestData.isPracticeContest()) {
                    updateViewVisibitity(iv_winners, View.GONE);
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText("1st winner takes all the glory!");
                } else if (isValidString(contestData.getTeamWinningPercent())) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(contestData.getTeamWinningPercentLive() + "%");
                } else {
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
                }

                // A zero prize pool is shown as a practice row with zero fee and prize and the
                // word "Practice" in place of spots.
                if (contestData.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_spots_count.setText("Practice");
                    tv_entry.setText(((AppBaseActivity) context).currency_symbol + "0");
                    tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + "0");

                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                    tv_entry.setText(((AppBaseActivity) context).currency_symbol + contestData.getEntryFeesText());
                    tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + contestData.getTotalPriceText());
                    // Spots show joined over total, e.g. 100 teams with 30 left gives "70/100".
                    tv_spots_count.setText(String.valueOf(contestData.getTotal_team() - contestData.getTotal_team_left()) +
                            "/" + String.valueOf(contestData.getTotal_team()));
                }

                myTeamsRunningAdapter = new MyTeamsRunningAdapter(contestData.getMyteams(), contestData);
                recycler_view_my_team.setAdapter(myTeamsRunningAdapter);
            }
        }

        @Override
        public void onClick(View view) {
            // The int cast works because setData tags every view this listener is attached to with
            // its position.
            performItemClick((int) view.getTag(), view);
        }
    }

    public boolean isDiscountedCategory() {
        return false;
    }

    /**
     * Returns null, so the team rows keep each model's own customer team name.
     */
    public UserModel getUserModel() {
        return null;
    }

    /**
     * Fixed at "F", so isFixtureMatch is true and the live, abandoned and in-review checks are
     * false.
     */
    public String getMatchProgress() {
        return "F";
    }

    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    public boolean isLiveMatch() {
        // Counts both "L" and "IR" as live, so an in-review match also takes the live branch when
        // binding team rows.
        return getMatchProgress().equals("L")
                || getMatchProgress().equals("IR") ? true : false;
    }

    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }

    /**
     * A non-static inner class so its rows can reach the outer context and the match-state
     * methods.
     */
    public class MyTeamsRunningAdapter extends AppBaseRecycleAdapter {
        /**
         * Shadows the outer contest list; inside this class, list means the teams of one contest.
         */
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
            // A contest with no team list gives an empty nested list instead of failing.
            return list == null ? 0 : list.size();
        }

        private class ViewHolder extends BaseViewHolder {

            TextView tv_player_name, tv_player_points, tv_player_rank, tv_player_win, tv_all_hail_champion;
            LinearLayout ll_winner_trophy, ll_team_rank_data, ll_win_amount_lay;
            ImageView iv_rank;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_player_name = itemView.findViewById(R.id.tv_player_name);
                tv_player_points = itemView.findViewById(R.id.tv_player_points);
                ll_winner_trophy = itemView.findViewById(R.id.ll_winner_trophy);
                tv_all_hail_champion = itemView.findViewById(R.id.tv_all_hail_champion);
                tv_player_rank = itemView.findViewById(R.id.tv_player_rank);

                tv_player_win = itemView.findViewById(R.id.tv_player_win);
                iv_rank = itemView.findViewById(R.id.iv_rank);
                ll_team_rank_data = itemView.findViewById(R.id.ll_team_rank_data);
                ll_win_amount_lay = itemView.findViewById(R.id.ll_win_amount_lay);

            }

            @Override
            public void setData(int position) {
                // A null team clears every text, shows the red rank icon and hides points, trophy
                // and rank data, which stops stale values on recycled rows.
                ContestTeamModel teamModel = list.get(position);
                if (teamModel == null) {
                    tv_player_name.setText("");
                    tv_player_points.setText("");
                    tv_player_rank.setText("");
                    tv_player_win.setText("");
                    iv_rank.setImageResource(R.drawable.red_icon_3x);

                    updateViewVisibitity(tv_player_points, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                    updateViewVisibitity(ll_team_rank_data, View.GONE);
                } else {

                    // When a user model is present, its team name is written into the team model
                    // itself, so the change stays after the bind.
                    UserModel mUserModel = getUserModel();
                    if (mUserModel != null) {
                        teamModel.setCustomer_team_name(mUserModel.getTeam_name());
                    }

                    // Duo entries show the player name, and other entries show the full team name.
                    if (teamModel.isForDuo()) {
                        tv_player_name.setText(teamModel.getName_player());
                    } else {
                        tv_player_name.setText(teamModel.getFullTeamName());
                    }

                    tv_player_points.setText(teamModel.getTotalPointstext());
                    tv_player_rank.setText(teamModel.getNewRankText());

                    // A win amount takes precedence over a refund, and a refund over zero. For
                    // example, a win of 0 with a refund of 25 shows "Refunded " plus the currency
                    // symbol and the refund text.
                    if (teamModel.getWin_amount() > 0) {
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + teamModel.getWinAmountText());
                        tv_all_hail_champion.setText("You Won " + ((AppBaseActivity) context).currency_symbol + teamModel.getWinAmountText());
                    } else if (teamModel.getRefund_amount() > 0) {
                        tv_player_win.setText("Refunded "+((AppBaseActivity) context).currency_symbol + teamModel.getRefundAmountText());
                        tv_all_hail_champion.setText(((AppBaseActivity) context).currency_symbol+teamModel.getRefundAmountText());
                    } else {
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + "0");
                        tv_all_hail_champion.setText(((AppBaseActivity) context).currency_symbol + "0");
                    }

                    // In review always shows yellow whatever the rank movement. Otherwise green
                    // means rank up, red means rank down, and yellow means unchanged.
                    if (isMatchInReview()) {
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    } else if (teamModel.isNewRankUp()) {
                        iv_rank.setImageResource(R.drawable.green_3x);
                    } else if (teamModel.isNewRankDown()) {
                        iv_rank.setImageResource(R.drawable.red_icon_3x);
                    } else {
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    }

                    // For fixtures no points or ranks exist yet, so points, rank data and trophy
                    // are all hidden.
                    if (isFixtureMatch()) {
                        updateViewVisibitity(tv_player_points, View.GONE);
                        updateViewVisibitity(ll_team_rank_data, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);

                    } else if (isLiveMatch()) {
                        updateViewVisibitity(tv_player_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(iv_rank, View.VISIBLE);

                        // A rank within the winner count marks the team as winning and replaces
                        // the champion text set earlier. For example, rank 3 with 10 winners shows
                        // "IN WINNING ZONE".
                        if (teamModel.getNew_rank() <= contestModel.getTotal_winners()) {
                            tv_all_hail_champion.setText("IN WINNING ZONE");
                            updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                        } else {
                            updateViewVisibitity(ll_winner_trophy, View.GONE);
                        }

                    } else {
                        // Any other state, including "AB", shows final points and rank without the
                        // movement icon.
                        updateViewVisibitity(tv_player_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        updateViewVisibitity(iv_rank, View.GONE);

                        // The win-amount row and trophy appear only for teams that won or were
                        // refunded.
                        if (teamModel.getWin_amount() > 0 || teamModel.getRefund_amount() > 0) {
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
}
