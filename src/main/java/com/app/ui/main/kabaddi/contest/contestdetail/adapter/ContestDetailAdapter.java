/*
 * Binds a list of ContestTeamModel entries to RecyclerView rows through AppBaseRecycleAdapter, and
 * can append one load-more row after the data when loadMore is set. Each data row shows a team's
 * image, name, points, rank and winnings. Which sections of the row are visible depends on the
 * match state returned by getMatchProgress. The match state, the winning-zone cutoff, the last
 * row's margin and the current user come from overridable methods whose defaults here are "F", 0,
 * 0 and null. Taps on the image or the switch icon pass the row position to performItemClick.
 */
package com.app.ui.main.kabaddi.contest.contestdetail.adapter;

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

import java.util.List;

public class ContestDetailAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * Shared reference whose indices are the adapter positions of the data rows; a null list
     * yields zero rows.
     */
    List<ContestTeamModel> list;

    public ContestDetailAdapter(Context context, List<ContestTeamModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * When true, getDataCount adds one extra row at index list.size() for the loader.
     */
    private boolean loadMore = false;

    /**
     * Notifies the insert or removal at list.size(), which is where the loader row sits; with 10
     * items the loader is position 10.
     */
    public void setLoadMore(boolean loadMore) {
        // Only a change of state adds or removes the loader row.
        if (this.loadMore == loadMore) return;
        this.loadMore = loadMore;
        // The flag is still stored, but with a null list getDataCount is 0, so there is no row to
        // announce.
        if (list == null)
            return;
        if (loadMore)
            notifyItemInserted(list.size());
        else
            notifyItemRemoved(list.size());
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a data row; any other type, in practice 404 from getViewType, gets the
        // load-more holder.
        if (viewType == 1) {
            return new ViewHolder(inflateLayout(R.layout.item_contest_detail_adapter));
        }
        return new LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
    }

    @Override
    public int getViewType(int position) {
        // A null list gives no rows, so the type returned here only serves as a default.
        if (list == null)
            return 1;
        // 404 marks the trailing load-more row
        if (loadMore && position == list.size()) {
            return 404;
        }
        return 1;
    }

    @Override
    public int getDataCount() {
        // With 10 items and loadMore on, this returns 11 and the last position maps to the loader.
        return list == null ? 0 : (loadMore ? list.size() + 1 : list.size());
    }

    /**
     * Binds one team row and acts as the click listener for its image and switch icon.
     */
    private class ViewHolder extends BaseViewHolder {
        CardView cv_data;
        RelativeLayout rl_player_image;
        ImageView iv_player, iv_rank, iv_switch_team;
        ProgressBar pb_image;
        TextView tv_player_name, tv_player_points, tv_player_rank, tv_player_win,
                tv_all_hail_champion;
        LinearLayout team_rank_detail;

        LinearLayout ll_points, ll_winner_trophy, ll_team_rank_data;
        LinearLayout ll_win_amount_lay;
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

            // The win-amount layout starts hidden, and setData never makes it visible again, only
            // hides it again.
            updateViewVisibitity(ll_win_amount_lay, View.GONE);
        }

        @Override
        public void setData(int pos) {
            // The tag carries the position that onClick reads back.
            rl_player_image.setTag(pos);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_seprator.getLayoutParams();
            // Only the last data row gets the extra bottom margin. Every other row resets it to 0,
            // because recycled holders keep their old layout params.
            if (pos == list.size() - 1) {
                layoutParams.bottomMargin = getLastItemBottomMargin();
            } else {
                layoutParams.bottomMargin = 0;
            }
            view_seprator.setLayoutParams(layoutParams);

            ContestTeamModel model = list.get(pos);
            // A null entry clears every text, shows the red rank icon, drops the click listener
            // and hides the points, trophy and rank sections.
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
                // With the default getUserModel returning null, isMyTeam stays false and the
                // prefix stays "Won ".
                boolean isMyTeam = false;
                String won = "Won ";
                UserModel userModel = getUserModel();
                if (userModel != null) {
                    if (model.isMyTeam(userModel.getId())) {
                        isMyTeam = true;
                        won = "You Won ";
                    }
                }
                // Listeners are attached for every non-null row; whether the switch icon can be
                // tapped depends only on the visibility set below.
                rl_player_image.setOnClickListener(this);

                iv_switch_team.setTag(pos);
                iv_switch_team.setOnClickListener(this);

                ((AppBaseActivity) context).loadImage(context, iv_player, pb_image, model.getImage(), R.drawable.no_image);
                // Duo entries show the player name; other entries show the full team name.
                if (model.isForDuo()) {
                    tv_player_name.setText(model.getName_player());
                } else {
                    tv_player_name.setText(model.getFullTeamName());
                }
                tv_player_points.setText(model.getTotalPointstext());
                tv_player_rank.setText(model.getNewRankText());

                // A win amount takes precedence over a refund, so if both are positive the win is
                // shown. If neither is positive, both texts read the currency symbol followed by
                // "0".
                if (model.getWin_amount() > 0) {
                    tv_player_win.setText(((AppBaseActivity) context).currency_symbol + model.getWinAmountText());
                    tv_all_hail_champion.setText(won + ((AppBaseActivity) context).currency_symbol + model.getWinAmountText());
                } else if (model.getRefund_amount() > 0) {
                    tv_player_win.setText(((AppBaseActivity) context).currency_symbol + model.getRefundAmountText());
                    tv_all_hail_champion.setText("Refunded " + ((AppBaseActivity) context).currency_symbol + model.getRefundAmountText());
                } else {
                    tv_player_win.setText(((AppBaseActivity) context).currency_symbol + "0");
                    tv_all_hail_champion.setText(((AppBaseActivity) context).currency_symbol + "0");
                }
                // A match in review always shows the yellow icon, whatever the rank movement; a
                // rank that neither rose nor fell also falls through to yellow.
                if (isMatchInReview()) {
                    iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                } else if (model.isNewRankUp()) {
                    iv_rank.setImageResource(R.drawable.green_3x);
                } else if (model.isNewRankDown()) {
                    iv_rank.setImageResource(R.drawable.red_icon_3x);
                } else {
                    iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                }

                // Before the match starts, points and trophy are hidden, and the switch icon
                // appears only on the user's own team when it is not a duo entry.
                if (isFixtureMatch()) {/*nottstarted fixture*/
                    updateViewVisibitity(ll_points, View.GONE);
                    updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                    if (isMyTeam) {
                        if (model.isForDuo())
                            updateViewVisibitity(iv_switch_team, View.GONE);
                        else
                            updateViewVisibitity(iv_switch_team, View.VISIBLE);
                    } else
                        updateViewVisibitity(iv_switch_team, View.GONE);
                    updateViewVisibitity(team_rank_detail, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                } else if (isLiveMatch()) {
                    updateViewVisibitity(ll_points, View.VISIBLE);
                    updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                    updateViewVisibitity(iv_switch_team, View.GONE);
                    updateViewVisibitity(team_rank_detail, View.VISIBLE);
                    updateViewVisibitity(ll_win_amount_lay, View.GONE);
                    updateViewVisibitity(iv_rank, View.VISIBLE);
                    if (isMyTeam) {
                        // A team counts as in the winning zone when its new rank is at most
                        // getTotalWinner. With 3 winners, rank 2 shows the banner and rank 4 does
                        // not; with the default of 0, no rank qualifies.
                        if (model.getNew_rank() <= getTotalWinner()) {
                            tv_all_hail_champion.setText("IN WINNING ZONE");
                            updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                        } else {
                            updateViewVisibitity(ll_winner_trophy, View.GONE);
                        }
                    } else {
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                    }
                } else {/*completed*/
                    updateViewVisibitity(ll_points, View.VISIBLE);
                    updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                    updateViewVisibitity(iv_switch_team, View.GONE);
                    updateViewVisibitity(team_rank_detail, View.VISIBLE);
                    updateViewVisibitity(iv_rank, View.GONE);
                    // The trophy line appears for a refund as well as a win, and its text was
                    // chosen above.
                    if (model.getWin_amount() > 0 || model.getRefund_amount() > 0) {
                        updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                    }
                }

                // Both colours are set explicitly so that a recycled holder does not keep the
                // highlight from another row.
                if (isMyTeam)
                    cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.colorMyTeam));
                else
                    cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }
        }

        @Override
        public void onClick(View view) {
            // The tag was set to the row position in setData; both the image and the switch icon
            // carry it.
            Integer pos = (Integer) view.getTag();
            performItemClick(pos, view);
        }
    }

    /**
     * Drives every state check below; the default "F" puts every row in the fixture branch.
     */
    public String getMatchProgress() {
        return "F";
    }

    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    public boolean isLiveMatch() {
        // A match in review ("IR") is treated as live for layout purposes.
        return getMatchProgress().equals("L") || getMatchProgress().equals("IR");
    }

    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }

    public boolean isBeatExpertContest() {
        return false;
    }

    /**
     * Rank cutoff for the live "IN WINNING ZONE" banner; 0 means no team qualifies.
     */
    public long getTotalWinner() {
        return 0;
    }

    /**
     * Bottom margin applied only to the last data row.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    public UserModel getUserModel() {
        return null;
    }

    /**
     * This overload returns null; rows are built by the two-argument getViewHolder above.
     */
    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }
}
