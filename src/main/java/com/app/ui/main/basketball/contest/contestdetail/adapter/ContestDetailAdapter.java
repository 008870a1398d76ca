/*
 * Shows a contest's team standings as rows in a list adapter, with an optional trailing load-more
 * row that setLoadMore adds or removes. getViewType and getDataCount agree that the loader sits at
 * index list.size(). The inner ViewHolder fills each team row, choosing texts, icons and
 * visibility from the match state that getMatchProgress returns and from the user that
 * getUserModel returns. Those hooks, and getTotalWinner and getLastItemBottomMargin, return fixed
 * values in these bodies, so they decide which branches of setData run. Taps on the player image
 * or the switch icon pass the row position to performItemClick.
 */
package com.app.ui.main.basketball.contest.contestdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestTeamModel;
import com.app.model.UserModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class ContestDetailAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * Holds the caller's list reference itself, so later changes the caller makes to that list
     * show up only after a notify call.
     */
    List<ContestTeamModel> list;
    private boolean loadMore = false;

    public ContestDetailAdapter(Context context, List<ContestTeamModel> teamList) {
        this.context = context;
        this.list = teamList;
    }

    /**
     * The loader row always sits just past the data: with 10 teams it is inserted or removed at
     * index 10, taking the count from 10 to 11 or back.
     */
    public void setLoadMore(boolean loadMore) {
        // Only a change of state adds or removes the loader row.
        if (this.loadMore == loadMore) return;
        this.loadMore = loadMore;
        // With no list the new flag is still stored, but nothing is announced, because
        // getDataCount stays 0 either way.
        if (list == null) return;

        if (loadMore) {
            notifyItemInserted(list.size());
        } else {
            notifyItemRemoved(list.size());
        }
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the load-more holder, which is how the 404 type from
        // getViewType is served.
        if (1 == viewType) {
            return new ContestDetailAdapter.ViewHolder(inflateLayout(R.layout.item_contest_detail_adapter));
        } else {
            return new LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public int getViewType(int position) {
        // A null list reports type 1, although getDataCount reports no rows in that case.
        if (list == null) {
            return 1;
        } else {
            // 404 marks the trailing load-more row
            if (loadMore && position == list.size()) {
                return 404;
            } else {
                return 1;
            }
        }
    }

    @Override
    public int getDataCount() {
        // Adds one row for the loader when it is on: 5 teams give 6 rows, 5 teams without the
        // loader give 5, and a null list gives 0.
        return list == null ? 0 : loadMore ? list.size() + 1 : list.size();
    }

    /**
     * Returns 0 here, so the live winning-zone check in setData passes only for a rank of 0 or
     * less.
     */
    public long getTotalWinner() {
        return 0l;
    }

    /**
     * Binds one team row; views are found once in the constructor and refilled in setData each
     * time the holder is reused for a position.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        CardView cv_data;
        RelativeLayout rl_player_image;
        ImageView iv_player;
        ProgressBar pb_image;
        TextView tv_player_name;
        ImageView iv_rank;
        TextView tv_all_hail_champion;
        TextView tv_player_rank;
        TextView tv_player_points;
        LinearLayout ll_points;
        LinearLayout ll_team_rank_data;
        LinearLayout team_rank_detail;
        TextView tv_player_win;
        LinearLayout ll_win_amount_lay;
        LinearLayout ll_winner_trophy;
        View view_seprator;
        ImageView iv_switch_team;


        public ViewHolder(View itemView) {
            super(itemView);
            cv_data = (CardView) itemView.findViewById(R.id.cv_data);
            rl_player_image = itemView.findViewById(R.id.rl_player_image);
            iv_player = (ImageView) itemView.findViewById(R.id.iv_player);
            pb_image = itemView.findViewById(R.id.pb_image);
            ll_winner_trophy = (LinearLayout) itemView.findViewById(R.id.ll_winner_trophy);
            tv_player_name = (TextView) itemView.findViewById(R.id.tv_player_name);
            ll_points = (LinearLayout) itemView.findViewById(R.id.ll_points);
            tv_player_points = (TextView) itemView.findViewById(R.id.tv_player_points);
            iv_rank = (ImageView) itemView.findViewById(R.id.iv_rank);
            tv_all_hail_champion = (TextView) itemView.findViewById(R.id.tv_all_hail_champion);
            tv_player_rank = (TextView) itemView.findViewById(R.id.tv_player_rank);
            tv_player_win = (TextView) itemView.findViewById(R.id.tv_player_win);
            ll_team_rank_data = itemView.findViewById(R.id.ll_team_rank_data);
            team_rank_detail = itemView.findViewById(R.id.team_rank_detail);
            ll_win_amount_lay = itemView.findViewById(R.id.ll_win_amount_lay);
            iv_switch_team = itemView.findViewById(R.id.iv_switch_team);
            view_seprator = itemView.findViewById(R.id.view_seprator);
            // Hidden at creation; setData only ever sets it to GONE again, so it stays hidden
            // whenever this holder is bound.
            updateViewVisibitity(ll_win_amount_lay, View.GONE);
        }

        @Override
        public void onClick(View view) {
            // Both clickable views carry the row position as their tag, set in setData, so the
            // click reports the position of the current binding.
            performItemClick((int) view.getTag(), view);
        }

        @Override
        public void setData(int position) {
            // The tag is set before the null check, so it stays current even for a blank row.
            rl_player_image.setTag(position);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_seprator.getLayoutParams();
            // Only the last data row gets the extra bottom margin; with 8 teams, position 7 gets
            // it. Other rows reset it to 0 because a recycled holder may still carry the last
            // row's margin.
            if (position == (list.size() - 1)) {
                params.bottomMargin = getLastItemBottomMargin();
            } else {
                params.bottomMargin = 0;
            }
            view_seprator.setLayoutParams(params);


            ContestTeamModel model = list.get(position);


            // A null entry shows a blank row and removes the image click listener so a stale
            // position can't be reported.
            if (model == null) {
                iv_player.setImageResource(R.drawable.no_image);
                tv_player_name.setText("");
                tv_player_points.setText("");
                tv_player_rank.setText("");
                tv_player_win.setText("");

                iv_rank.setImageResource(R.drawable.red_icon_3x);

                rl_player_image.setOnClickListener(null);

                updateViewVisibitity(ll_points, View.GONE);
                updateViewVisibitity(ll_winner_trophy, View.GONE);
                updateViewVisibitity(ll_team_rank_data, View.GONE);
            } else {


                boolean isMyTeam = false;
                String prefixValue = "Won ";
                // getUserModel returns null in this body, so isMyTeam stays false and the prefix
                // stays "Won ".
                UserModel userModel = getUserModel();
                if (userModel != null && model.isMyTeam(userModel.getId())) {
                    isMyTeam = true;
                    prefixValue = "You Won ";
                }


                rl_player_image.setOnClickListener(this);

                iv_switch_team.setTag(position);
                iv_switch_team.setOnClickListener(this);


                ((AppBaseActivity) context).loadImage(context, iv_player, pb_image, model.getImage(), R.drawable.no_image);

                if (model.isForDuo()) {
                    tv_player_name.setText(model.getName_player());
                } else {
                    tv_player_name.setText(model.getFullTeamName());
                }
                tv_player_points.setText(model.getTotalPointstext());
                tv_player_rank.setText(model.getNewRankText());


                // A win takes precedence over a refund: win 50 with refund 10 shows the win. With
                // neither, the symbol is followed by the number 0.
                if (model.getWin_amount() > 0) {
                    tv_player_win.setText(((AppBaseActivity) context).currency_symbol + model.getWinAmountText());
                    tv_all_hail_champion.setText(prefixValue + ((AppBaseActivity) context).currency_symbol + model.getWinAmountText());
                } else if (model.getRefund_amount() > 0) {
                    tv_player_win.setText(((AppBaseActivity) context).currency_symbol + model.getRefundAmountText());
                    tv_all_hail_champion.setText("Refunded " + ((AppBaseActivity) context).currency_symbol + model.getRefundAmountText());
                } else {
                    tv_player_win.setText(((AppBaseActivity) context).currency_symbol + 0);
                    tv_all_hail_champion.setText(((AppBaseActivity) context).currency_symbol + 0);
                }


                // Review is checked first because "IR" also counts as live; in review the icon is
                // yellow whatever the rank movement.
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


                // getMatchProgress returns "F" in this body, so this fixture branch is the one
                // taken; points are hidden and the switch icon shows only for the user's own team
                // when it is not a duo entry.
                if (isFixtureMatch()) {
                    updateViewVisibitity(ll_points, View.GONE);
                    updateViewVisibitity(ll_team_rank_data, View.VISIBLE);

                    if (isMyTeam) {
                        if (model.isForDuo()) {
                            updateViewVisibitity(iv_switch_team, View.GONE);
                        } else {
                            updateViewVisibitity(iv_switch_team, View.VISIBLE);
                        }
                    } else {
                        updateViewVisibitity(iv_switch_team, View.GONE);
                    }


                    updateViewVisibitity(team_rank_detail, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                } else {
                    // Live covers both "L" and "IR"; the rank icon is shown and the switch icon is
                    // hidden.
                    if (isLiveMatch()) {
                        updateViewVisibitity(ll_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        updateViewVisibitity(iv_switch_team, View.GONE);
                        updateViewVisibitity(team_rank_detail, View.VISIBLE);
                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(iv_rank, View.VISIBLE);

                        if (isMyTeam) {
                            // For the user's own team ranked within getTotalWinner, the champion
                            // text set above is replaced by the winning-zone message and the
                            // trophy is shown.
                            if (model.getNew_rank() <= getTotalWinner()) {
                                tv_all_hail_champion.setText("IN WINNING ZONE");
                                updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                            } else {
                                updateViewVisibitity(ll_winner_trophy, View.GONE);
                            }
                        } else {
                            updateViewVisibitity(ll_winner_trophy, View.GONE);
                        }
                    } else {
                        // Any other progress value, including "AB", lands here: points and rank
                        // detail show, the rank icon is hidden, and the trophy appears only for a
                        // win or a refund.
                        updateViewVisibitity(ll_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        updateViewVisibitity(iv_switch_team, View.GONE);
                        updateViewVisibitity(team_rank_detail, View.VISIBLE);
                        updateViewVisibitity(iv_rank, View.GONE);

                        if (model.getWin_amount() > 0 || model.getRefund_amount() > 0) {
                            updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                        } else {
                            updateViewVisibitity(ll_win_amount_lay, View.GONE);
                            updateViewVisibitity(ll_winner_trophy, View.GONE);
                        }
                    }
                }

                // The card colour is set on every bind in both cases, so a recycled holder never
                // keeps the highlight from another team.
                if (isMyTeam) {
                    cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.colorMyTeam));
                } else {
                    cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                }
            }
        }
    }

    public boolean isBeatExpertContest() {
        return false;
    }

    public UserModel getUserModel() {
        return null;
    }

    /**
     * All match-state predicates compare the string from getMatchProgress.
     */
    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    public boolean isLiveMatch() {
        return getMatchProgress().equals("L") || getMatchProgress().equals("IR");
    }

    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    /**
     * "IR" makes both isLiveMatch and this predicate true.
     */
    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }

    /**
     * Returns 0, so even the last row gets no extra margin.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Returns "F", which makes isFixtureMatch true and isLiveMatch, isMatchInReview and
     * isMatchAboundant false.
     */
    public String getMatchProgress() {
        return "F";
    }
}
