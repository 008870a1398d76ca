/*
 * Binds a list of contest entries into RecyclerView rows showing entry fee, prize pool, winners,
 * bonus and badges, and puts a nested vertical list of the user's teams for that contest inside
 * each row. The outer ViewHolder.setData reads the ContestModel at its position, tags each
 * clickable view with that position and sends clicks through onClick to performItemClick, so the
 * click handler finds the row from the tag. Each bind creates a MyTeamsRunningAdapter from the
 * contest's team list and the ContestModel. Its rows pick their layout from the outer adapter's
 * match-state checks. The context must be an AppBaseActivity, because the currency symbol and
 * image loading are reached by casting it.
 */
package com.app.ui.main.basketball.mycontest.adapter;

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
     * Cast to AppBaseActivity on every bind for the currency symbol and loadImage, so any other
     * kind of Context makes binding throw ClassCastException.
     */
    Context context;
    /**
     * Backing rows for the outer list. A null list gives zero rows, but setData indexes it without
     * a null check.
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
        return ((list == null) ? 0 : list.size());
    }

    /**
     * The match-state code read by the checks below. As written it returns "F", so isFixtureMatch
     * is true and the live, review and abandoned checks are false unless a subclass overrides this
     * method.
     */
    public String getMatchProgress(){
        return "F";
    }

    public boolean isFixtureMatch(){
        return getMatchProgress().equals("F");
    }

    public boolean isLiveMatch(){
        // "IR" counts as live as well, so a match in review gets the live layout in team rows,
        // while isMatchInReview separately forces the yellow rank icon.
        return getMatchProgress().equals("L") || getMatchProgress().equals("IR");
    }

    public boolean isMatchInReview(){
        return getMatchProgress().equals("IR");
    }

    public boolean isMatchAboundant(){
        return getMatchProgress().equals("AB");
    }

    /**
     * Views are looked up once per holder and reused across positions, so each branch in setData
     * sets both the shown and hidden states to clear what an earlier row left behind.
     */
    private class ViewHolder extends BaseViewHolder {
        ImageView iv_discount_image;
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
        RecyclerView recycler_view_my_team;
        MyTeamsRunningAdapter myTeamsRunningAdapter;
        LinearLayout ll_sbbonus_lay;

        public ViewHolder(View itemView) {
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
            cashbonus= itemView.findViewById(R.id.cashbonus);
            tv_more_entry = itemView.findViewById(R.id.tv_more_entry);


            tv_first_prize = itemView.findViewById(R.id.tv_first_prize);
            ll_winners_count = itemView.findViewById(R.id.ll_winners_count);
            ll_wining = itemView.findViewById(R.id.ll_wining);
            // Hidden at creation. setData only ever sets this to GONE again, so the winners-count
            // block stays hidden in every row.
            updateViewVisibitity(ll_winners_count, View.GONE);
            tv_winners = itemView.findViewById(R.id.tv_winners);
            tv_spots_count = itemView.findViewById(R.id.tv_spots_count);
            iv_winners = itemView.findViewById(R.id.iv_winners);
            ll_teams_win = itemView.findViewById(R.id.ll_teams_win);
            ll_teams_wing = itemView.findViewById(R.id.ll_teams_wing);
            tv_teams_win = itemView.findViewById(R.id.tv_teams_win);


            recycler_view_my_team = itemView.findViewById(R.id.recycler_view_my_team);
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recycler_view_my_team.setLayoutManager(manager);
            // Nested scrolling is off so the inner team list moves with the outer list instead of
            // scrolling on its own.
            recycler_view_my_team.setNestedScrollingEnabled(false);
            ll_sbbonus_lay= itemView.findViewById(R.id.ll_sbbonus_lay);
        }

        @Override
        public void onClick(View view) {
            // The position comes from the tag written in setData. Every view given this listener
            // is tagged there before the listener is attached.
            performItemClick((Integer) view.getTag(), view);
        }

        public void setData(int position) {
            // Tags are written before the null check, so a null entry still tags its views but
            // gets no listeners.
            ll_winners_count.setTag(position);
            ll_wining.setTag(position);
            tv_single_multi_text.setTag(position);
            tv_single_multi.setTag(position);
            ll_teams_win.setTag(position);
            tv_first_prize.setTag(position);
            ll_confrim_win.setTag(position);
            ll_flexible.setTag(position);

            ll_sbbonus_lay.setTag(position);
            ContestModel model = list.get(position);
            if (model == null) return;
            ll_winners_count.setOnClickListener(this);
            ll_wining.setOnClickListener(this);
            tv_single_multi.setOnClickListener(this);
            ll_teams_win.setOnClickListener(this);
            tv_first_prize.setOnClickListener(this);
            ll_confrim_win.setOnClickListener(this);
            ll_flexible.setOnClickListener(this);
            ll_sbbonus_lay.setOnClickListener(this);

            String moreEntry = model.getMoreEntryFeesText();
            // When a pre-discount fee text exists, it is shown struck through after the currency
            // symbol, with a discount image sized by the model. Otherwise both are hidden and the
            // text is cleared.
            if (isValidString(moreEntry)) {
                tv_more_entry.setText(((AppBaseActivity)context).currency_symbol +moreEntry);
                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                // OR-ing adds strike-through while keeping the other paint flags already on the
                // TextView.
                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // arr[0] becomes the width and arr[1] the height of the image's layout params,
                // which are in pixels. For example {120, 40} gives a 120×40 px image.
                int arr[] = model.getDiscountImageSizeForContest();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                params.width = arr[0];
                params.height = arr[1];
                iv_discount_image.setLayoutParams(params);
                ((AppBaseActivity)context).loadImage(context, iv_discount_image, null, model.getDiscount_image(), R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image, View.VISIBLE);
            } else {
                tv_more_entry.setText("");
                updateViewVisibitity(tv_more_entry, View.GONE);
                updateViewVisibitity(iv_discount_image, View.GONE);
            }

            // All three conditions are needed. With 50 teams, compression allowed and no confirmed
            // win the flexible badge shows. With 49 teams, or with a confirmed win, it is hidden.
            if(model.getTotal_team()>=50 && model.isCompressionAllow() && !model.isConfirmWin()){
                updateViewVisibitity(ll_flexible, View.VISIBLE);
            }else {
                updateViewVisibitity(ll_flexible, View.GONE);
            }

            // A stagger bonus replaces the plain cash bonus. Otherwise the text reads, for
            // example, "10% Bonus" and is hidden only when the value equals "0".
            if(model.getStagger_bonus()!=null){
                updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                updateViewVisibitity(cashbonus, View.GONE);
            } else {
                updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                cashbonus.setText(model.getCashBonus()+"% Bonus");
                if(model.getCashBonus().equalsIgnoreCase("0")){
                    updateViewVisibitity(cashbonus, View.GONE);
                } else {
                    updateViewVisibitity(cashbonus, View.VISIBLE);
                }
            }


            tv_first_prize.setText(((AppBaseActivity)context).currency_symbol +model.getFirst_winning_breakup());
            tv_winners.setText(String.valueOf(model.getTotal_winners()));

            // The trophy icon shows for more than one winner, but the practice and winning-percent
            // checks below run later and can override it.
            if (model.getTotal_winners() > 1) {
                updateViewVisibitity(iv_winners, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_winners, View.GONE);
            }

            if (model.isConfirmWin()) {
                updateViewVisibitity(tv_confirm_win, View.VISIBLE);
                updateViewVisibitity(ll_confrim_win, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_confirm_win, View.GONE);
                updateViewVisibitity(ll_confrim_win, View.GONE);
            }

            // A multi-join contest shows "M" and, for example, "Upto 6" with a click listener. A
            // single-join contest shows "S" and removes the listener, so a recycled multi-join
            // view does not keep it.
            if (model.isMultiJoinContest()) {
                tv_single_multi_text.setOnClickListener(this);
                tv_single_multi.setText("M");
                tv_single_multi_text.setText("Upto " + model.getPer_user_team_allowed());
            } else {
                tv_single_multi_text.setOnClickListener(null);
                tv_single_multi.setText("S");
                tv_single_multi_text.setText("");
            }

            // Practice takes priority over the winning percent. Visibility is decided by
            // getTeamWinningPercent, but the text shown comes from getTeamWinningPercentLive.
            // INVISIBLE keeps the row's space when neither applies.
            if (model.isPracticeContest()) {
                updateViewVisibitity(iv_winners, View.GONE);
                updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                tv_teams_win.setText("1st winner takes all the glory!");
            } else if (isValidString(model.getTeamWinningPercent())) {
                updateViewVisibitity(iv_winners, View.VISIBLE);
                updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                tv_teams_win.setText(model.getTeamWinningPercentLive() + "%");
            } else {
                updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
            }

            // A zero total prize is shown as a practice row: spots read "Practice" and entry and
            // pool show the currency symbol with 0. Otherwise spots read joined/total, so 37
            // joined of 50 gives "37/50".
            if (model.getTotal_price() == 0) {
                updateViewVisibitity(tv_price_pool_title, View.GONE);
                updateViewVisibitity(ll_winners_count, View.GONE);
                tv_spots_count.setText("Practice");
                tv_entry.setText(((AppBaseActivity)context).currency_symbol +"0");
                tv_price_pool.setText(((AppBaseActivity)context).currency_symbol +"0");

            } else {
                updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                tv_entry.setText(((AppBaseActivity)context).currency_symbol +model.getEntryFeesText());
                tv_price_pool.setText(((AppBaseActivity)context).currency_symbol +model.getTotalPriceText());
                tv_spots_count.setText(model.getJoined_teams() + "/" + String.valueOf(model.getTotal_team()));
            }

            // A new inner adapter is built on every bind. It gets the ContestModel so team rows
            // can compare their rank with the contest's total winners.
            myTeamsRunningAdapter = new MyTeamsRunningAdapter(model.getMyteams(),model);
            recycler_view_my_team.setAdapter(myTeamsRunningAdapter);
        }
    }

    /**
     * Non-static inner class, so its rows can use the outer adapter's context, match-state checks
     * and getUserModel.
     */
    public class MyTeamsRunningAdapter extends AppBaseRecycleAdapter {
        /**
         * Shadows the outer list field. Inside this adapter, list means the contest's teams.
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
            return ((list == null) ? 0 : list.size());
        }

        private class ViewHolder extends BaseViewHolder {
            TextView tv_player_name;
            TextView tv_player_points;
            LinearLayout ll_winner_trophy;
            TextView tv_all_hail_champion;
            TextView tv_player_rank;
            TextView tv_player_win;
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
                ContestTeamModel model = list.get(position);
                // A null team clears every text, resets the icon to red and hides the points,
                // trophy and rank views, so a recycled holder shows nothing stale.
                if (model == null) {
                    tv_player_name.setText("");
                    tv_player_points.setText("");
                    tv_player_rank.setText("");
                    tv_player_win.setText("");
                    iv_rank.setImageResource(R.drawable.red_icon_3x);
                    updateViewVisibitity(tv_player_points, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                    updateViewVisibitity(ll_team_rank_data, View.GONE);
                    return;
                }

                // getUserModel returns null here, so this only runs when a subclass supplies a
                // user. It changes the shared ContestTeamModel by setting its customer team name.
                UserModel userModel = getUserModel();
                if(userModel!=null){
                    model.setCustomer_team_name(userModel.getTeam_name());
                }

                if (model.isForDuo()) {
                    tv_player_name.setText(model.getName_player());
                } else {
                    tv_player_name.setText(model.getFullTeamName());
                }
                tv_player_points.setText(model.getTotalPointstext());
                tv_player_rank.setText(model.getNewRankText());

                // A win takes precedence over a refund. A win of 120 shows the symbol with 120 and
                // "You Won" plus that amount. A refund shows "Refunded" with its amount. The live
                // branch below may later replace the champion text with "IN WINNING ZONE".
                if (model.getWin_amount() > 0.0f) {
                    tv_player_win.setText(((AppBaseActivity)context).currency_symbol +model.getWinAmountText());
                    tv_all_hail_champion.setText("You Won "+((AppBaseActivity)context).currency_symbol+ model.getWinAmountText());
                } else if (model.getRefund_amount() > 0.0f) {
                    tv_player_win.setText("Refunded "+((AppBaseActivity)context).currency_symbol+ model.getRefundAmountText());
                    tv_all_hail_champion.setText(((AppBaseActivity)context).currency_symbol+model.getRefundAmountText());
                } else {
                    tv_player_win.setText(((AppBaseActivity)context).currency_symbol+"0");
                    tv_all_hail_champion.setText(((AppBaseActivity)context).currency_symbol+"0");
                }

                // In review the icon is always yellow, whatever the rank movement. Otherwise green
                // means rank up, red rank down and yellow unchanged.
                if(isMatchInReview()){
                    iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                }else {
                    if (model.isNewRankUp()) {
                        iv_rank.setImageResource(R.drawable.green_3x);
                    } else if (model.isNewRankDown()) {
                        iv_rank.setImageResource(R.drawable.red_icon_3x);
                    } else {
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    }
                }

                // In a fixture, points, rank data and trophy are hidden, and the win-amount block
                // and rank icon keep their earlier state. In a live match the trophy shows when
                // the rank is within the winner count, so rank 3 of 10 winners shows it and rank
                // 11 does not. Any other state hides the rank icon and shows the win amount and
                // trophy only if the team won or was refunded.
                if (isFixtureMatch()) {
                    updateViewVisibitity(tv_player_points, View.GONE);
                    updateViewVisibitity(ll_team_rank_data, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                } else if (isLiveMatch()) {
                    updateViewVisibitity(tv_player_points, View.VISIBLE);
                    updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                    updateViewVisibitity(ll_win_amount_lay, View.GONE);
                    updateViewVisibitity(iv_rank, View.VISIBLE);
                    if(model.getNew_rank()<=contestModel.getTotal_winners()){
                        tv_all_hail_champion.setText("IN WINNING ZONE");
                        updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                    }
                } else {
                    updateViewVisibitity(tv_player_points, View.VISIBLE);
                    updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                    updateViewVisibitity(iv_rank, View.GONE);
                    if ((model.getWin_amount() > 0.0f) || (model.getRefund_amount() > 0.0f)) {
                        updateViewVisibitity(ll_win_amount_lay, View.VISIBLE);
                        updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                    }else {
                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Returns no user as written, so team rows keep the customer team name already on their model.
     */
    public UserModel getUserModel(){
        return null;
    }

    public boolean isDiscountedCategory() {
        return false;
    }
}
