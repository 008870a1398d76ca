/*
 * Binds a list of contests to rows showing prize pool, entry fee, winners, team fill progress and
 * several badges, hiding or dimming parts according to each contest's flags. Each clickable view
 * in a row is tagged with the row position and forwards clicks to performItemClick with that
 * position and the view. A null item resets the row to an empty state with click listeners
 * removed. When a contest has stagger bonus data, a final step overrides the entry fee and bonus
 * labels using the data for the next team to join.
 */
package com.app.ui.main.basketball.contest.contestfilter.adapter;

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

import java.util.List;

import org.json.JSONObject;

public class ContestFilterAdapter extends AppBaseRecycleAdapter {

    /**
     * May be null; getDataCount then reports zero rows.
     */
    List<ContestModel> list;
    /**
     * Cast to AppBaseActivity for the currency symbol and image loading, so it must be an
     * AppBaseActivity or binding throws ClassCastException.
     */
    Context context;

    public ContestFilterAdapter(Context context,List<ContestModel> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    @Override
    public int getDataCount() {
        return list==null?0:list.size();
    }

    /**
     * Fixed at 0 and false here, so no extra bottom margin and no discounted-category handling are
     * signalled by this adapter.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    public boolean isDiscountedCategory() {
        return false;
    }

    private class ViewHolder extends BaseViewHolder{

        LinearLayout ll_join;

        TextView tv_single_multi;
        TextView tv_single_multi_text;

        TextView tv_confirm_win;

        LinearLayout ll_confrim_win;

        TextView tv_price_pool_title;
        TextView tv_price_pool;

        LinearLayout ll_teams_win;
        LinearLayout ll_teams_wing,ll_flexible,ll_sbbonus_lay;
        LinearLayout ll_winners_count;
        TextView tv_winners;
        ImageView iv_winners;
        TextView tv_entry;

        ProgressBar pb_teams;
        TextView tv_teams_left,tv_total_teams,tv_teams_win;
        TextView tv_more_entry;

        ImageView iv_contest_share;
        ImageView iv_discount_image;
        TextView tv_first_prize,cashbonus;
        LinearLayout ll_wining;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_single_multi = (TextView) itemView.findViewById(R.id.tv_single_multi);
            tv_single_multi_text = (TextView) itemView.findViewById(R.id.tv_single_multi_text);

            tv_confirm_win = (TextView) itemView.findViewById(R.id.tv_confirm_win);
            ll_confrim_win = (LinearLayout) itemView.findViewById(R.id.ll_confrim_win);

            tv_price_pool_title = (TextView) itemView.findViewById(R.id.tv_price_pool_title);

            tv_price_pool = (TextView) itemView.findViewById(R.id.tv_price_pool);

            ll_wining = (LinearLayout) itemView.findViewById(R.id.ll_wining);

            ll_winners_count = (LinearLayout) itemView.findViewById(R.id.ll_winners_count);
            tv_winners = (TextView) itemView.findViewById(R.id.tv_winners);
            iv_winners = (ImageView) itemView.findViewById(R.id.iv_winners);

            tv_entry = (TextView) itemView.findViewById(R.id.tv_entry);


            pb_teams = (ProgressBar) itemView.findViewById(R.id.pb_teams);
            tv_teams_left = (TextView) itemView.findViewById(R.id.tv_teams_left);
            tv_total_teams = (TextView) itemView.findViewById(R.id.tv_total_teams);

            ll_join = (LinearLayout) itemView.findViewById(R.id.ll_join);

            tv_more_entry = (TextView) itemView.findViewById(R.id.tv_more_entry);

            iv_discount_image = (ImageView) itemView.findViewById(R.id.iv_discount_image);

            tv_first_prize = (TextView) itemView.findViewById(R.id.tv_first_prize);
            cashbonus = (TextView) itemView.findViewById(R.id.cashbonus);
            iv_contest_share = (ImageView) itemView.findViewById(R.id.iv_contest_share);

            ll_teams_wing = (LinearLayout) itemView.findViewById(R.id.ll_teams_wing);
            tv_teams_win = (TextView) itemView.findViewById(R.id.tv_teams_win);

            ll_teams_win = (LinearLayout) itemView.findViewById(R.id.ll_teams_win);
            ll_sbbonus_lay = (LinearLayout) itemView.findViewById(R.id.ll_sbbonus_lay);
            ll_flexible=itemView.findViewById(R.id.ll_flexible);


            // The winners count block starts hidden, and setData only ever hides it again, so it
            // stays hidden on every row.
            updateViewVisibitity(ll_winners_count,View.GONE);
        }

        @Override
        public void setData(int position) {

            // Tags are set before the null check on every bind, because holders are reused and
            // onClick reads the position from the tag.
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
            ContestModel item = list.get(position);
            if(item!=null) {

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
                // With stagger bonus data the percentage label is hidden here and may be filled by
                // the stagger step at the end. Without it the label reads, for example, "10%
                // Bonus" for a value of "10", and is hidden when the value is exactly "0".
                if(item.getStagger_bonus() != null){
                    updateViewVisibitity(ll_sbbonus_lay,View.VISIBLE);
                    updateViewVisibitity(cashbonus,View.GONE);
                }else {
                    updateViewVisibitity(ll_sbbonus_lay, View.GONE);
                    cashbonus.setText(item.getCashBonus()+"% Bonus");
                    if (item.getCashBonus().equalsIgnoreCase("0")) {
                        updateViewVisibitity(cashbonus,View.GONE);
                    } else {
                        updateViewVisibitity(cashbonus,View.VISIBLE);
                    }
                }

                // The flexible badge needs all three conditions. For example, 50 teams,
                // compression allowed and not confirmed shows it, while 49 teams hides it.
                if (item.getTotal_team()>=50 && item.isCompressionAllow() && !item.isConfirmWin()){

                    updateViewVisibitity(ll_flexible,View.VISIBLE);

                }else {
                    updateViewVisibitity(ll_flexible,View.GONE);
                }
                tv_first_prize.setText(((AppBaseActivity) context).currency_symbol+item.getFirst_winning_breakup());

                tv_price_pool.setText(((AppBaseActivity)context).currency_symbol+item.getTotalPriceText());
                tv_entry.setText(((AppBaseActivity)context).currency_symbol+item.getEntryFeesText());
                tv_winners.setText(String.valueOf(item.getTotal_winners()));
                // The multiple-winners icon appears only for two or more winners. A single winner
                // shows just the count text.
                if(item.getTotal_winners()>1){
                    updateViewVisibitity(iv_winners,View.VISIBLE);
                }
                else{
                    updateViewVisibitity(iv_winners,View.GONE);
                }


                // Progress is the number of joined teams. For example, 100 total and 30 left gives
                // progress 70 of 100.
                pb_teams.setMax(item.getTotal_team());
                pb_teams.setProgress(item.getTotal_team() - item.getTotal_team_left());
                tv_teams_left.setText(""+item.getTotal_team_left());
                tv_total_teams.setText(""+item.getTotal_team());

                // A full contest loses its share click and is dimmed to 0.2, along with the entry
                // fee. An open contest dims the fee only when the user cannot join again.
                if(!item.isContestFull()){

                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1.0f);
                    if(item.isMoreJoinAvailable()){
                        tv_entry.setAlpha(1.0f);
                    }
                    else{
                        tv_entry.setAlpha(0.2f);
                    }
                }
                else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    tv_entry.setAlpha(0.2f);
                }
                // Visibility of the share icon depends only on at least one team having joined, so
                // a full contest can still show it, dimmed.
                if(item.isAtleastOneTeamJoin()){
                    updateViewVisibitity(iv_contest_share,View.VISIBLE);
                }
                else{
                    updateViewVisibitity(iv_contest_share,View.GONE);
                }
                if(item.isConfirmWin()){
                    updateViewVisibitity(tv_confirm_win,View.VISIBLE);
                    updateViewVisibitity(ll_confrim_win,View.VISIBLE);
                }
                else{
                    updateViewVisibitity(tv_confirm_win,View.GONE);
                    updateViewVisibitity(ll_confrim_win,View.GONE);
                }

                // The badge always shows, with "M" and "Upto N" for multi-join contests and "S"
                // with empty text otherwise.
                if(item.isMultiJoinContest()){
                    tv_single_multi.setText("M");
                    tv_single_multi_text.setText("Upto "+item.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi,View.VISIBLE);
                }
                else{
                    tv_single_multi.setText("S");
                    tv_single_multi_text.setText("");
                    updateViewVisibitity(tv_single_multi,View.VISIBLE);
                }
                // INVISIBLE rather than GONE keeps the space of the winning-percent block in the
                // layout. Practice contests never show it.
                if(!item.isPracticeContest() && isValidString(item.getTeamWinningPercent())){
                    updateViewVisibitity(ll_teams_wing,View.VISIBLE);
                    tv_teams_win.setText(item.getTeamWinningPercent()+"%");
                }else{
                    updateViewVisibitity(ll_teams_wing,View.INVISIBLE);
                }
                // A more-entry fee means a discount is on: that fee is shown struck through beside
                // the entry fee, and the discount image is sized from the item's width and height
                // pair.
                String moreEntryFee = item.getMoreEntryFeesText();
                if(isValidString(moreEntryFee)){

                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol+moreEntryFee);
                    updateViewVisibitity(tv_more_entry,View.VISIBLE);
                    // OR-ing the flag keeps the view's other paint flags intact.
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    int wh[] = item.getDiscountImageSizeForContest();
                    RelativeLayout.LayoutParams discImageParam = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                    discImageParam.width = wh[0];
                    discImageParam.height = wh[1];
                    iv_discount_image.setLayoutParams(discImageParam);

                    ((AppBaseActivity) context).loadImage
                            (context, iv_discount_image, null, item.getDiscount_image(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(iv_discount_image,View.VISIBLE);
                }
                else{
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image,View.GONE);
                    updateViewVisibitity(tv_more_entry,View.GONE);
                }
                // A zero total price marks the contest as practice and overwrites the prize text
                // set earlier with "Practice".
                if(item.getTotal_price()==0){

                    updateViewVisibitity(tv_price_pool_title,View.GONE);
                    updateViewVisibitity(ll_winners_count,View.GONE);
                    tv_price_pool.setText("Practice");
                }
                else{
                    updateViewVisibitity(tv_price_pool_title,View.VISIBLE);
                }



                // Runs after all other binding so it can override the entry fee and bonus text.
                // Any exception, such as a missing key or null data, is swallowed and leaves the
                // earlier values on screen.
                if (item.getStagger_bonus() != null){

                    try {

                        JSONObject nextSbContestDetail=item.getNextJoinedTeamStaggerData();

                        double sbAmount=nextSbContestDetail.getDouble("bonus");
                        String sbType=nextSbContestDetail.getString("bonusType");
                        String freeEntry=nextSbContestDetail.getString("freeEntry");

                        // For a free entry the fee reads "FREE". The normal fee is shown struck
                        // through only when no discounted fee is already occupying that view.
                        if (freeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility()!=View.VISIBLE){
                                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol+item.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry,View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }

                        }
                        else if (sbAmount>0) {

                            String finalString=item.getCashBonusValueString2(sbAmount,sbType);
                            if (isValidString(finalString)){
                                cashbonus.setText(finalString+" Bonus");
                                updateViewVisibitity(cashbonus,View.VISIBLE);
                            }else{
                                updateViewVisibitity(cashbonus,View.GONE);
                            }

                        }

                    }catch (Exception o){

                    }
                }
            }else{
                // A null item resets text, progress and visibility and removes click listeners, so
                // a reused holder shows nothing from its previous row.
                updateViewVisibitity(iv_contest_share,View.GONE);
                updateViewVisibitity(ll_confrim_win,View.GONE);
                updateViewVisibitity(ll_flexible,View.GONE);
                updateViewVisibitity(tv_single_multi,View.GONE);
                updateViewVisibitity(tv_single_multi_text,View.GONE);
                updateViewVisibitity(ll_teams_wing,View.INVISIBLE);
                ll_join.setOnClickListener(null);
                ll_winners_count.setOnClickListener(null);
                ll_wining.setOnClickListener(null);
                iv_contest_share.setOnClickListener(null);
                tv_single_multi_text.setOnClickListener(null);
                    ll_sbbonus_lay.setOnClickListener(null);
                tv_first_prize.setOnClickListener(null);
                ll_teams_win.setOnClickListener(null);
                tv_first_prize.setText("");
                updateViewVisibitity(cashbonus,View.GONE);
                updateViewVisibitity(iv_discount_image,View.GONE);
                tv_more_entry.setText("");
                updateViewVisibitity(tv_more_entry,View.GONE);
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
            // The tag is the Integer position stored in setData, so each view given this listener
            // must have been tagged first.
            performItemClick((Integer) v.getTag(),v);
        }
    }

}
