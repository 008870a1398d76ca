/*
 * Binds a list of contests into rows, each showing the contest's fees, discount art, bonus, prize
 * pool, winner count and join type, plus a nested vertical list of the user's own teams in that
 * contest. The outer holder's setData reads one ContestModel, sets the text and visibility of each
 * view, and then builds a new MyTeamsRunningAdapter over that contest's teams. The inner adapter
 * is an inner class, so it uses the outer context and the match-stage checks to choose which
 * score, rank and payout views each team row shows. Clickable views carry their row position as a
 * tag, and clicks are passed on through performItemClick with that position.
 */
package com.app.ui.main.kabaddi.mycontest.adapter;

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
     * Kept by reference as passed in, so the row count follows any later change the caller makes
     * to this list.
     */
    List<ContestModel> list;
    /**
     * Cast to AppBaseActivity wherever a currency symbol or image load is needed, so it must be an
     * AppBaseActivity instance or binding throws ClassCastException.
     */
    Context context;

    public MyContestAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    public UserModel getUserModel()
    {
        return null;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_mycontest_view_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list yields zero rows rather than an exception.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public String getMatchProgress() {
        return "F";
    }

    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    /**
     * A match counts as live for both "L" and "IR", so a match in review also takes the live
     * branch in the team rows.
     */
    public boolean isLiveMatch() {
        return (getMatchProgress().equals("L") || getMatchProgress().equals("IR"));
    }

    public boolean isMatchInReview() {
        return (getMatchProgress().equals("IR"));
    }

    public boolean isDiscountedCategory() {
        return false;
    }

    public boolean isMatchAboundant() {
        return (getMatchProgress().equals("AB"));
    }

    /**
     * Looks up the row's views once per created holder and rebinds them for each position in
     * setData.
     */
    private class ViewHolder extends BaseViewHolder {
        TextView tv_single_multi;
        TextView tv_single_multi_text;
        TextView tv_confirm_win;
        LinearLayout ll_confrim_win;
        LinearLayout ll_flexible;
        TextView tv_price_pool_title;
        TextView tv_price_pool;
        TextView tv_entry;
        TextView cashbonus;
        TextView tv_more_entry;
        TextView tv_first_prize;
        LinearLayout ll_winners_count;
        LinearLayout ll_wining;
        TextView tv_winners;
        TextView tv_spots_count;
        ImageView iv_winners;
        LinearLayout ll_teams_win;
        LinearLayout ll_teams_wing;
        TextView tv_teams_win;
        LinearLayout ll_sbbonus_lay;
        MyTeamsRunningAdapter myTeamsRunningAdapter;
        RecyclerView recycler_view_my_team;
        ImageView iv_discount_image;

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
            // The winners-count row starts hidden when each holder is created.
            updateViewVisibitity(ll_winners_count, View.GONE);
            tv_winners = (TextView) itemView.findViewById(R.id.tv_winners);
            tv_spots_count = (TextView) itemView.findViewById(R.id.tv_spots_count);
            iv_winners = (ImageView) itemView.findViewById(R.id.iv_winners);
            ll_teams_win = (LinearLayout) itemView.findViewById(R.id.ll_teams_win);
            ll_teams_wing = (LinearLayout) itemView.findViewById(R.id.ll_teams_wing);
            tv_teams_win = (TextView) itemView.findViewById(R.id.tv_teams_win);

            recycler_view_my_team = (RecyclerView) itemView.findViewById(R.id.recycler_view_my_team);
            // Vertical manager for the nested team list. Nested scrolling is turned off so the
            // outer list does the scrolling.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recycler_view_my_team.setLayoutManager(layoutManager);
            recycler_view_my_team.setNestedScrollingEnabled(false);
            ll_sbbonus_lay = (LinearLayout) itemView.findViewById(R.id.ll_sbbonus_lay);
        }

        @Override
        public void onClick(View view) {
            // Every clickable view gets an Integer position tag in setData. A view without one
            // would make this cast or unboxing fail.
            performItemClick((Integer) view.getTag(), view);
        }

        @Override
        public void setData(int position) {
            // Tags are set before the null check, so positions stay current on recycled views even
            // when the model is null.
            ll_winners_count.setTag(position);
            ll_wining.setTag(position);
            tv_single_multi_text.setTag(position);
            tv_single_multi.setTag(position);
            ll_teams_win.setTag(position);
            tv_first_prize.setTag(position);
            ll_confrim_win.setTag(position);
            ll_flexible.setTag(position);
            ll_sbbonus_lay.setTag(position);
            ContestModel contestModel = list.get(position);
            if (contestModel != null) {

                // Listeners are attached only for non-null models.
                ll_winners_count.setOnClickListener(this);
                ll_wining.setOnClickListener(this);
                tv_single_multi.setOnClickListener(this);
                ll_teams_win.setOnClickListener(this);
                tv_first_prize.setOnClickListener(this);
                ll_confrim_win.setOnClickListener(this);
                ll_flexible.setOnClickListener(this);
                ll_sbbonus_lay.setOnClickListener(this);
                String text = contestModel.getMoreEntryFeesText();
                // A non-empty struck-out price also brings in the discount image. Without it, both
                // the price and the image are hidden so a recycled row shows no stale values.
                if (isValidString(text)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + text);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    // OR-ing the flag keeps the text's existing paint flags and adds the
                    // strike-through.
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    int[] screenSize=contestModel.getDiscountImageSizeForContest();
                    // The cast requires the discount image's parent to be a RelativeLayout. Index
                    // 0 of the size array is used as width and index 1 as height.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    params.width=screenSize[0];
                    params.height=screenSize[1];
                    iv_discount_image.setLayoutParams(params);

                    ((AppBaseActivity)context).loadImage(context,iv_discount_image,null,contestModel.getDiscount_image(),R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image, View.VISIBLE);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                    updateViewVisibitity(iv_discount_image, View.GONE);
                }
                // All three conditions must hold. For example, a 60-team contest that allows
                // compression and is not confirm-win shows the flexible badge, while a 40-team
                // contest hides it.
                if (contestModel.getTotal_team() >= 50 && contestModel.isCompressionAllow() && !contestModel.isConfirmWin()) {
                    updateViewVisibitity(ll_flexible, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_flexible, View.GONE);
                }


                // A stagger bonus replaces the plain cash-bonus label. Otherwise the label reads
                // like "10% Bonus" and is hidden only when the value is exactly "0". This branch
                // expects a non-null cash bonus, since equalsIgnoreCase is called on it.
                if (contestModel.getStagger_bonus()!=null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    updateViewVisibitity(cashbonus, View.GONE);
                }else{
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                    cashbonus.setText(contestModel.getCashBonus() + "% Bonus");
                    if (contestModel.getCashBonus().equalsIgnoreCase("0")) {
                        updateViewVisibitity(cashbonus, View.GONE);
                    } else {
                        updateViewVisibitity(cashbonus, View.VISIBLE);
                    }
                }


                tv_first_prize.setText(((AppBaseActivity) context).currency_symbol + contestModel.getFirst_winning_breakup());


                tv_winners.setText(String.valueOf(contestModel.getTotal_winners()));
                // This sets the winners icon first, and the practice and winning-percent checks
                // below can override it. With one winner in a non-practice contest that has a
                // winning percent, the icon ends up visible.
                if (contestModel.getTotal_winners() > 1) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_winners, View.GONE);
                }
                if (contestModel.isConfirmWin()) {
                    updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_confirm_win, View.GONE);
                    updateViewVisibitity(ll_confrim_win, View.GONE);
                }


                // The listener is cleared for single-join rows so a recycled multi-join row does
                // not stay clickable. "Upto N" uses the per-user team limit.
                if (contestModel.isMultiJoinContest()) {
                    tv_single_multi_text.setOnClickListener(this);
                    tv_single_multi.setText("M");
                    tv_single_multi_text.setText("Upto " + contestModel.getPer_user_team_allowed());
                } else {
                    tv_single_multi_text.setOnClickListener(null);
                    tv_single_multi.setText("S");
                    tv_single_multi_text.setText("");
                }
                // Practice contests always hide the winners icon, whatever the winner count.
                if (contestModel.isPracticeContest()) {
                    updateViewVisibitity(iv_winners, View.GONE);
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText("1st winner takes all the glory!");
                } else {
                    if (isValidString(contestModel.getTeamWinningPercent())) {
                        updateViewVisibitity(iv_winners, View.VISIBLE);
                        updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                        tv_teams_win.setText(contestModel.getTeamWinningPercentLive() + "%");
                    } else {
                        // INVISIBLE, unlike GONE, keeps the row's space so the layout does not
                        // shift.
                        updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
                    }
                }
                // A zero prize pool marks the row as practice: the pool title and winners row are
                // hidden, and entry and pool both read as the currency symbol followed by 0.
                if (contestModel.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_spots_count.setText("Practice");
                    tv_entry.setText(((AppBaseActivity) context).currency_symbol + String.valueOf((int) 0));
                    tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + String.valueOf((int) 0));
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                    tv_entry.setText(((AppBaseActivity) context).currency_symbol + contestModel.getEntryFeesText());
                    tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + contestModel.getTotalPriceText());
                    // Spots read as joined over total, for example "12/50".
                    tv_spots_count.setText(contestModel.getJoined_teams() + "/" + String.valueOf(contestModel.getTotal_team()));
                }
                // A new nested adapter is created on every bind and receives the contest, because
                // its rows compare each team's rank with the contest's total winners.
                myTeamsRunningAdapter = new MyTeamsRunningAdapter(contestModel.getMyteams(), contestModel);
                recycler_view_my_team.setAdapter(myTeamsRunningAdapter);
            }
        }


    }

    /**
     * Lists the user's teams in one contest. As an inner class it reads the outer context,
     * getUserModel and the match-stage checks.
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
            // A null team list yields zero rows.
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        private class ViewHolder extends BaseViewHolder {
            TextView tv_player_name;
            TextView tv_player_points;
            TextView tv_player_rank;
            TextView tv_player_win;
            TextView tv_all_hail_champion;
            LinearLayout ll_winner_trophy;
            ImageView iv_rank;
            LinearLayout ll_team_rank_data;
            LinearLayout ll_win_amount_lay;

            public ViewHolder(View itemView) {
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
                ContestTeamModel contestTeamModel = list.get(position);
                // A null team clears every text, sets the red rank icon and hides the points,
                // trophy and rank rows so no values remain from a recycled row.
                if (contestTeamModel == null) {
                    tv_player_name.setText("");
                    tv_player_points.setText("");
                    tv_player_rank.setText("");
                    tv_player_win.setText("");
                    iv_rank.setImageResource(R.drawable.red_icon_3x);
                    updateViewVisibitity(tv_player_points, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                    updateViewVisibitity(ll_team_rank_data, View.GONE);

                } else {
                    UserModel userModel = getUserModel();
                    // When a user model is available, its team name is written onto the team model
                    // itself, changing the shared object before the name is read.
                    if (userModel != null) {
                        contestTeamModel.setCustomer_team_name(userModel.getTeam_name());
                    }
                    // Duo entries show the player's name. Other entries show the full team name.
                    if (contestTeamModel.isForDuo()) {
                        tv_player_name.setText(contestTeamModel.getName_player());
                    } else {
                        tv_player_name.setText(contestTeamModel.getFullTeamName());
                    }

                    tv_player_points.setText(contestTeamModel.getTotalPointstext());
                    tv_player_rank.setText(contestTeamModel.getNewRankText());
                    // Win amount takes priority over refund. For example, a win of 100 with a
                    // refund of 50 shows only the win. With neither, both labels show the currency
                    // symbol followed by 0.
                    if (contestTeamModel.getWin_amount() > 0) {
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + contestTeamModel.getWinAmountText());
                        tv_all_hail_champion.setText("You Won " + ((AppBaseActivity) context).currency_symbol + contestTeamModel.getWinAmountText());
                    } else if (contestTeamModel.getRefund_amount() > 0) {
                        tv_player_win.setText("Refunded " + ((AppBaseActivity) context).currency_symbol + contestTeamModel.getRefundAmountText());
                        tv_all_hail_champion.setText(((AppBaseActivity) context).currency_symbol + contestTeamModel.getRefundAmountText());
                    } else {
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + "0");
                        tv_all_hail_champion.setText(((AppBaseActivity) context).currency_symbol + "0");
                    }
                    // The review stage always shows the yellow icon, whatever the rank movement.
                    // Otherwise green means rank up, red means rank down, and yellow means no
                    // change.
                    if (isMatchInReview()) {
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    } else if (contestTeamModel.isNewRankUp()) {
                        iv_rank.setImageResource(R.drawable.green_3x);
                    } else if (contestTeamModel.isNewRankDown()) {
                        iv_rank.setImageResource(R.drawable.red_icon_3x);
                    } else {
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    }
                    // Fixture rows hide points, rank data and trophy. Live rows show points and
                    // rank but hide the payout row. Every other stage shows points and payouts
                    // without the rank icon.
                    if (isFixtureMatch()) {
                        updateViewVisibitity(tv_player_points, View.GONE);
                        updateViewVisibitity(ll_team_rank_data, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                    } else if (isLiveMatch()) {
                        updateViewVisibitity(tv_player_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(iv_rank, View.VISIBLE);
                        // A rank within the winner count counts as winning. For example, rank 3 of
                        // 5 winners replaces the payout text set above with "IN WINNING ZONE" and
                        // shows the trophy.
                        if (contestTeamModel.getNew_rank() <= contestModel.getTotal_winners()) {
                            tv_all_hail_champion.setText("IN WINNING ZONE");
                            updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                        } else {
                            updateViewVisibitity(ll_winner_trophy, View.GONE);
                        }

                    } else {
                        updateViewVisibitity(tv_player_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        updateViewVisibitity(iv_rank, View.GONE);
                        // Either a win or a refund above zero is enough to show the payout row and
                        // the trophy.
                        if (contestTeamModel.getWin_amount() > 0 || contestTeamModel.getRefund_amount() > 0) {
                            updateViewVisibitity(ll_win_amount_lay, View.VISIBLE);
                            updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                        } else {
                            // The no-payout case hides the amount row; a payout shows it again.
                            updateViewVisibitity(ll_win_amount_lay, View.GONE);
                            updateViewVisibitity(ll_winner_trophy, View.GONE);
                        }
                    }
                }


            }


        }
    }
}
