/*
 * Feeds a recycler list of contest team entries through AppBaseRecycleAdapter and can add one
 * load-more footer after the data rows. getDataCount and getViewType set the row count and type,
 * getViewHolder inflates a team row or footer layout for that type, and ViewHolder.setData binds a
 * ContestTeamModel. In setData the texts, rank icon and visible sections follow the match-state
 * code from getMatchProgress. The hooks getUserModel, getTotalWinner, getLastItemBottomMargin and
 * getMatchProgress return fixed defaults here and a subclass can override them; with these
 * defaults no row counts as the user's team and every match reads as a fixture.
 */
package com.app.ui.main.cricket.contest.contestdetail.adapter;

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
     * The caller's list reference is stored as is, so rows read whatever that list holds when they
     * are bound.
     */
    List<ContestTeamModel> list;
    /**
     * When true, one extra footer row sits at index list.size(), just after the last data row.
     */
    private boolean loadMore = false;

    public ContestDetailAdapter(Context context, List<ContestTeamModel> list) {
        this.context = context;
        this.list = list;
    }


    /**
     * A null user means setData never marks a row as the user's team, so no "You Won" text, switch
     * icon or highlighted card appear.
     */
    public UserModel getUserModel() {
        return null;
    }

    public boolean isBeatExpertContest() {
        return false;
    }

    /**
     * In live matches the user's team shows "IN WINNING ZONE" when its new rank is at most this
     * value.
     */
    public long getTotalWinner() {
        return 0;
    }

    /**
     * Applied as the bottom margin of the separator under the last data row only; the footer row
     * is not given it.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }


    public void setLoadMore(boolean loadMore) {
        // Only a change of state adds or removes the loader row.
        if (this.loadMore == loadMore) return;
        this.loadMore = loadMore;
        if (list == null) {
            return;
        }
        // The footer index is the current list size: with 20 teams the footer is inserted at
        // position 20 and the count becomes 21.
        if (loadMore) {
            notifyItemInserted(list.size());
        } else {
            notifyItemRemoved(list.size());
        }
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Type 1 builds a team row; any other type, in practice 404, builds the footer.
        if (1 == viewType) {
            return new ViewHolder(inflateLayout(R.layout.item_contest_detail_adapter));
        } else {
            return new LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }
    }

    /**
     * Match-state code read by the isXxx checks: "F" fixture, "L" or "IR" live, "AB" abandoned. An
     * override must return non-null, since those checks call equals on the result.
     */
    public String getMatchProgress() {
        return "F";
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    // 1 = team row, 404 = load-more footer
    @Override
    public int getViewType(int position) {
        // With no list, getDataCount returns 0, so this type is only a default and no row is
        // built.
        if (list == null) {
            return 1;
        } else if (loadMore && position == list.size()) {
            return 404;
        } else {
            return 1;
        }
    }

    @Override
    public int getDataCount() {
        if (list == null) {
            return 0;
        }
        // Total rows are the data rows plus one for the footer while loadMore is on.
        int dataCount = list.size();
        if (loadMore) {
            dataCount++;
        }
        return dataCount;
    }

    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    public boolean isLiveMatch() {
        // "IR" counts as live, so in-review matches take the live layout; isMatchInReview only
        // changes the rank icon to yellow.
        return getMatchProgress().equals("L") || getMatchProgress().equals("IR");
    }

    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }

    /**
     * Binds one team row; the image and the switch-team icon both route clicks through this
     * holder.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        CardView cv_data;
        RelativeLayout rl_player_image;
        ImageView iv_player;
        ProgressBar pb_image;
        TextView tv_player_name;
        TextView tv_player_points;
        TextView tv_player_rank;
        TextView tv_player_win;
        ImageView iv_rank;
        LinearLayout ll_points;
        LinearLayout ll_team_rank_data;
        LinearLayout team_rank_detail;
        LinearLayout ll_winner_trophy;
        LinearLayout ll_win_amount_lay;
        TextView tv_all_hail_champion;
        ImageView iv_switch_team;
        View view_seprator;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_data = itemView.findViewById(R.id.cv_data);
            rl_player_image = itemView.findViewById(R.id.rl_player_image);
            iv_player = itemView.findViewById(R.id.iv_player);
            pb_image = itemView.findViewById(R.id.pb_image);

            tv_player_name = itemView.findViewById(R.id.tv_player_name);
            ll_points = itemView.findViewById(R.id.ll_points);
            tv_player_points = itemView.findViewById(R.id.tv_player_points);

            ll_winner_trophy = itemView.findViewById(R.id.ll_winner_trophy);
            tv_all_hail_champion = itemView.findViewById(R.id.tv_all_hail_champion);

            tv_player_rank = itemView.findViewById(R.id.tv_player_rank);
            tv_player_win = itemView.findViewById(R.id.tv_player_win);
            iv_rank = itemView.findViewById(R.id.iv_rank);
            ll_team_rank_data = itemView.findViewById(R.id.ll_team_rank_data);
            team_rank_detail = itemView.findViewById(R.id.team_rank_detail);
            ll_win_amount_lay = itemView.findViewById(R.id.ll_win_amount_lay);
            iv_switch_team = itemView.findViewById(R.id.iv_switch_team);
            view_seprator = itemView.findViewById(R.id.view_seprator);
            // The win amount layout starts hidden, and the live and no-payout paths hide it again.
            updateViewVisibitity(ll_win_amount_lay, View.GONE);
        }

        @Override
        public void setData(int pos) {
            // The position stored in the tag is what onClick reads back to report which row was
            // tapped.
            rl_player_image.setTag(pos);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_seprator.getLayoutParams();
            // Only the last data row gets the extra margin; e.g. with 10 teams, position 9 gets it
            // and positions 0 to 8 get 0.
            if (pos == list.size() - 1)
                layoutParams.bottomMargin = getLastItemBottomMargin();
            else
                layoutParams.bottomMargin = 0;
            view_seprator.setLayoutParams(layoutParams);
            ContestTeamModel contestTeamModel = list.get(pos);
            // A null entry shows a blank row with no image click and its points, trophy and rank
            // sections hidden.
            if (contestTeamModel == null) {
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
                UserModel loginUserData = getUserModel();
                boolean isMyTeam;
                String champBoldText = "Won ";
                // A row is the user's team when the model matches the logged-in user's id; that
                // also changes the trophy prefix to "You Won ".
                if (loginUserData != null && contestTeamModel.isMyTeam(loginUserData.getId())) {
                    isMyTeam = true;
                    champBoldText = "You Won ";
                } else {
                    isMyTeam = false;
                }
                rl_player_image.setOnClickListener(this);
                iv_switch_team.setTag(pos);
                iv_switch_team.setOnClickListener(this);
                ((AppBaseActivity) context).loadImage(context, iv_player, pb_image, contestTeamModel.getImage(), R.drawable.no_image);
                if (contestTeamModel.isForDuo()) {
                    // Duo entries show the player's name; others show the full team name.
                    tv_player_name.setText(contestTeamModel.getName_player());
                } else {
                    tv_player_name.setText(contestTeamModel.getFullTeamName());
                }
                tv_player_points.setText(contestTeamModel.getTotalPointstext());
                tv_player_rank.setText(contestTeamModel.getNewRankText());
                // A win amount takes priority over a refund; with neither, both texts show the
                // currency symbol followed by "0".
                if (contestTeamModel.getWin_amount() > 0) {
                    tv_player_win.setText(((AppBaseActivity) context).currency_symbol + contestTeamModel.getWinAmountText() + "");
                    tv_all_hail_champion.setText(champBoldText + ((AppBaseActivity) context).currency_symbol + contestTeamModel.getWinAmountText() + "");
                } else if (contestTeamModel.getRefund_amount() > 0) {
                    tv_player_win.setText(((AppBaseActivity) context).currency_symbol + contestTeamModel.getRefundAmountText() + "");
                    tv_all_hail_champion.setText("Refunded " + ((AppBaseActivity) context).currency_symbol + contestTeamModel.getRefundAmountText() + "");
                } else {
                    tv_player_win.setText(((AppBaseActivity) context).currency_symbol + "0");
                    tv_all_hail_champion.setText(((AppBaseActivity) context).currency_symbol + "0");
                }
                // In review the icon is always yellow whatever the rank movement; otherwise up is
                // green, down is red and no change is yellow.
                if (isMatchInReview()) {
                    iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                } else if (contestTeamModel.isNewRankUp()) {
                    iv_rank.setImageResource(R.drawable.green_3x);
                } else if (contestTeamModel.isNewRankDown()) {
                    iv_rank.setImageResource(R.drawable.red_icon_3x);
                } else {
                    iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                }
                // Fixture rows hide points and the rank detail; the switch-team icon shows only on
                // the user's own non-duo team.
                if (isFixtureMatch()) {
                    updateViewVisibitity(ll_points, View.GONE);
                    updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                    if (isMyTeam) {
                        if (contestTeamModel.isForDuo()) {
                            updateViewVisibitity(iv_switch_team, View.GONE);
                        } else {
                            updateViewVisibitity(iv_switch_team, View.VISIBLE);
                        }
                    } else {
                        updateViewVisibitity(iv_switch_team, View.GONE);
                    }
                    updateViewVisibitity(team_rank_detail, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                } else if (isLiveMatch()) {
                    updateViewVisibitity(ll_points, View.VISIBLE);
                    updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                    updateViewVisibitity(iv_switch_team, View.GONE);
                    updateViewVisibitity(team_rank_detail, View.VISIBLE);
                    updateViewVisibitity(ll_win_amount_lay, View.GONE);
                    updateViewVisibitity(iv_rank, View.VISIBLE);
                    // For the user's team, "IN WINNING ZONE" replaces the amount text set above;
                    // e.g. with 3 winners, rank 2 shows the trophy and rank 4 hides it.
                    if (isMyTeam) {
                        if (contestTeamModel.getNew_rank() <= getTotalWinner()) {
                            tv_all_hail_champion.setText("IN WINNING ZONE");
                            updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                        } else {
                            updateViewVisibitity(ll_winner_trophy, View.GONE);
                        }
                    } else {
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                    }
                } else {
                    updateViewVisibitity(ll_points, View.VISIBLE);
                    updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                    updateViewVisibitity(iv_switch_team, View.GONE);
                    updateViewVisibitity(team_rank_detail, View.VISIBLE);
                    updateViewVisibitity(iv_rank, View.GONE);
                    if (contestTeamModel.getWin_amount() > 0 || contestTeamModel.getRefund_amount() > 0) {
                        updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                    }
                }
                // The card colour is set on every bind because a reused holder would otherwise
                // keep the previous row's highlight.
                if (isMyTeam) {
                    cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.colorMyTeam));
                } else {
                    cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Both clickable views carry an Integer position tag set in setData, so the same
            // handler serves the image and the switch-team icon.
            int pos = ((Integer) v.getTag()).intValue();
            performItemClick(pos, v);
        }
    }
}
