/*
 * Binds a list of ContestTeamModel rows into a recycler list, with an optional extra loader row
 * after the last team. Each team row takes its layout from the match progress code returned by
 * getMatchProgress: "F" is treated as a fixture, "L" and "IR" as live, and any other code as
 * finished. The layout also depends on whether the row is the current user's team and on its win
 * or refund amount. getUserModel, getTotalWinner, getLastItemBottomMargin and getMatchProgress
 * return fixed defaults here, so a subclass that overrides them controls that behaviour. Taps on
 * the player image and the switch icon reach performItemClick with the row position that setData
 * stored as each view's tag.
 */
package com.app.ui.main.soccer.contest.contestdetail.adapter;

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

/**
 * Row type 1 holds a team and type 404 is the loader, which only ever sits at index list.size().
 */
public class ContestDetailAdapter extends AppBaseRecycleAdapter {


    Context context;
    /**
     * The caller's list is stored by reference, so the caller must tell the adapter about any
     * later change to it.
     */
    List<ContestTeamModel> list;


    /**
     * When true, getDataCount and getViewType add one loader position after the data.
     */
    private boolean loadMore = false;

    public ContestDetailAdapter(Context context, List<ContestTeamModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setLoadMore(boolean loadMore) {
        // Only a change of state adds or removes the loader row.
        if (this.loadMore == loadMore) return;
        this.loadMore = loadMore;
        // With no list, the flag is still stored but nothing is notified, because no rows exist to
        // shift.
        if (list == null)
            return;
        // The loader's index equals the data size: with 20 teams it is inserted at, or removed
        // from, position 20.
        if (loadMore)
            notifyItemInserted(list.size());
        else
            notifyItemRemoved(list.size());
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1, which in practice is 404, gets the load-more layout.
        if (1 == viewType) {
            return new ViewHolder(inflateLayout(R.layout.item_contest_detail_adapter));
        } else {
            return new LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }
    }

    @Override
    public int getViewType(int position) {
        // A null list reports zero items, so this branch is defensive only.
        if (list == null) {
            return 1;
        }
        // extra trailing row for the load-more indicator
        if (loadMore && position == list.size()) {
            return 404;
        }
        return 1;
    }

    @Override
    public int getDataCount() {
        if (list == null)
            return 0;
        // For example, 20 teams with loadMore on gives 21 positions, the last being the loader.
        return list.size() + (loadMore ? 1 : 0);
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // The no-argument variant builds no holder; rows come only from the overload that takes
        // parent and type.
        return null;
    }


    /**
     * Holders are recycled, so setData must reset every view it changes, including views hidden by
     * an earlier row.
     */
    private class ViewHolder extends BaseViewHolder {

        CardView cv_data;
        RelativeLayout rl_player_image;
        ImageView iv_player;
        ProgressBar pb_image;
        TextView tv_player_name, tv_player_points;
        LinearLayout ll_points;

        LinearLayout ll_winner_trophy;
        TextView tv_all_hail_champion;


        TextView tv_player_rank;
        TextView tv_player_win;
        ImageView iv_rank;
        LinearLayout ll_team_rank_data, team_rank_detail;
        LinearLayout ll_win_amount_lay;

        ImageView iv_switch_team;

        View view_seprator;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_data = (CardView) itemView.findViewById(R.id.cv_data);
            rl_player_image = (RelativeLayout) itemView.findViewById(R.id.rl_player_image);
            iv_player = (ImageView) itemView.findViewById(R.id.iv_player);
            pb_image = (ProgressBar) itemView.findViewById(R.id.pb_image);
            tv_player_name = (TextView) itemView.findViewById(R.id.tv_player_name);
            ll_points = (LinearLayout) itemView.findViewById(R.id.ll_points);
            tv_player_points = (TextView) itemView.findViewById(R.id.tv_player_points);

            ll_winner_trophy = (LinearLayout) itemView.findViewById(R.id.ll_winner_trophy);
            tv_all_hail_champion = (TextView) itemView.findViewById(R.id.tv_all_hail_champion);


            tv_player_rank = (TextView) itemView.findViewById(R.id.tv_player_rank);
            tv_player_win = (TextView) itemView.findViewById(R.id.tv_player_win);
            iv_rank = (ImageView) itemView.findViewById(R.id.iv_rank);
            ll_team_rank_data = (LinearLayout) itemView.findViewById(R.id.ll_team_rank_data);
            team_rank_detail = (LinearLayout) itemView.findViewById(R.id.team_rank_detail);
            ll_win_amount_lay = (LinearLayout) itemView.findViewById(R.id.ll_win_amount_lay);

            iv_switch_team = (ImageView) itemView.findViewById(R.id.iv_switch_team);

            view_seprator = itemView.findViewById(R.id.view_seprator);

            // The win amount layout starts hidden, and setData only ever hides it again.
            updateViewVisibitity(ll_win_amount_lay, View.GONE);

        }

        @Override
        public void setData(int position) {

            // The position tag is what onClick reads to report which row was tapped.
            rl_player_image.setTag(position);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_seprator.getLayoutParams();
            // Only the last team row gets the extra bottom margin. When the loader row follows it,
            // that is still index list.size() - 1.
            if (position == (list.size() - 1)) {
                layoutParams.bottomMargin = getLastItemBottomMargin();
            } else {
                layoutParams.bottomMargin = 0;
            }
            view_seprator.setLayoutParams(layoutParams);

            ContestTeamModel model = list.get(position);
            // A null entry blanks the row and removes its image click, so a recycled view shows no
            // stale team.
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
                boolean ismyteam = false;
                // This prefix goes before the win amount in the champion text and changes to "You
                // Won " for the user's own team.
                String text_my_team_rank = "Won ";
                UserModel userModel = getUserModel();
                if (userModel != null) {
                    // Ownership needs a user. Because getUserModel returns null by default, no row
                    // counts as the user's team unless that method is overridden.
                    if (model.isMyTeam(userModel.getId())) {
                        ismyteam = true;
                        text_my_team_rank = "You Won ";
                    }
                }

                rl_player_image.setOnClickListener(this);


                // The switch icon gets the same position tag, so onClick handles both views the
                // same way.
                iv_switch_team.setTag(position);
                iv_switch_team.setOnClickListener(this);


                ((AppBaseActivity) context).loadImage(context, iv_player, pb_image, model.getImage(), R.drawable.no_image);
                if (model.isForDuo())
                    tv_player_name.setText(model.getName_player());
                else
                    tv_player_name.setText(model.getFullTeamName());
                tv_player_points.setText(model.getTotalPointstext());

                tv_player_rank.setText(model.getNewRankText());
                // Amounts follow a fixed precedence: a positive win wins, otherwise a positive
                // refund, otherwise the currency symbol with "0".
                if (model.getWin_amount() > 0) {
                    tv_player_win.setText(((AppBaseActivity) context).currency_symbol + model.getWinAmountText());
                    tv_all_hail_champion.setText(text_my_team_rank + ((AppBaseActivity) context).currency_symbol + model.getWinAmountText());
                } else if (model.getRefund_amount() > 0) {
                    tv_player_win.setText(((AppBaseActivity) context).currency_symbol + model.getRefundAmountText());
                    tv_all_hail_champion.setText("Refunded " + ((AppBaseActivity) context).currency_symbol + model.getRefundAmountText());
                } else {
                    tv_player_win.setText(((AppBaseActivity) context).currency_symbol + "0");
                    tv_all_hail_champion.setText(((AppBaseActivity) context).currency_symbol + "0");
                }

                // While the match is in review, the yellow icon replaces any rank up or down
                // indicator.
                if (isMatchInReview()) {
                    iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                } else if (model.isNewRankUp()) {
                    iv_rank.setImageResource(R.drawable.green_3x);
                } else if (model.isNewRankDown()) {
                    iv_rank.setImageResource(R.drawable.red_icon_3x);
                } else {
                    iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                }

                if (isFixtureMatch()) {
                    updateViewVisibitity(ll_points, View.GONE);
                    updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                    // In a fixture, the switch icon appears only for the user's own team, and not
                    // for duo entries.
                    if (ismyteam) {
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
                } else if (isLiveMatch()) {
                    updateViewVisibitity(ll_points, View.VISIBLE);
                    updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                    updateViewVisibitity(iv_switch_team, View.GONE);
                    updateViewVisibitity(team_rank_detail, View.VISIBLE);
                    updateViewVisibitity(ll_win_amount_lay, View.GONE);
                    updateViewVisibitity(iv_rank, View.VISIBLE);
                    if (ismyteam) {
                        // Example: with getTotalWinner returning 3, a rank of 2 shows "IN WINNING
                        // ZONE". With the default 0, no rank of 1 or more qualifies.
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
                    // Finished matches, and any unlisted code such as "AB", hide the rank movement
                    // icon. The trophy shows only when money was won or refunded.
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

                if (ismyteam) {
                    // The user's own team gets a distinct card colour, and every other row is
                    // reset to white because holders are recycled.
                    cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.colorMyTeam));
                } else {
                    cv_data.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                }
            }

        }

        @Override
        public void onClick(View view) {
            // The tag is unboxed to an int, so it relies on setData having set an Integer tag
            // before any click.
            performItemClick((int) view.getTag(), view);
        }
    }

    /**
     * Each status check calls getMatchProgress and compares it with a fixed code, so that method
     * must not return null.
     */
    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    public boolean isLiveMatch() {
        // "IR" counts as live here and also satisfies isMatchInReview, so in-review rows get the
        // live layout with a yellow rank icon.
        return getMatchProgress().equals("L") || getMatchProgress().equals("IR");
    }

    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }


    /**
     * Returning null means no row is ever marked as the user's team.
     */
    public UserModel getUserModel() {
        return null;
    }


    /**
     * Used only in the live branch as the highest rank that counts as winning. A value of 0 means
     * no rank qualifies.
     */
    public long getTotalWinner() {
        return 0;
    }


    /**
     * Bottom margin applied only to the last team row's separator.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }


    public boolean isBeatExpertContest() {
        return false;
    }

    /**
     * Defaults to "F", so without an override every row is drawn in the fixture layout.
     */
    public String getMatchProgress() {
        return "F";
    }


}
