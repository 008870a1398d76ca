/*
 * Shows the contests of one category for the selected match in a list the user can sort by total
 * winnings, entry fee or number of winners, and lets the user join a contest from it.
 * initializeComponent binds the header views, applies the default sort passed in the intent, sets
 * up the list, and fires the contest request. The response is sorted in onWebRequestPreResponse,
 * copied into contestModelList, and shown by the adapter. Sort taps change currentSortBy and
 * currentSortType and then re-sort through the Filter. Joining passes through team-creation,
 * confirmation and add-cash screens by request codes 103, 104 and 106, and ends in a join request
 * whose success reloads the contests.
 */
package com.app.ui.main.cricket.contestduo.contestfilter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.MatchContestFilterResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.cricket.contest.contestfilter.adapter.ContestFilterAdapter;
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.cricket.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registers itself as a MatchTimerListener only between onResume and onPause, and is the
 * web-request callback for both the contest list (id 80) and the join call (id 16).
 */
public class ContestFilterActivityDuo extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;

    /**
     * The list the adapter is built with. Each successful contest response clears and refills it,
     * and it is sorted in place.
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    RecyclerView recycler_view;
    ContestFilterAdapter adapter;

    TextView tv_team1_name_short, tv_team2_name_short, tv_win;
    TextView tv_info;
    MatchContestResponseModel.DetailBean detailBean;

    TextView tv_timer_time;
    TextView tv_team1_name, tv_team2_name;
    ImageView iv_team1, iv_team2;

    RelativeLayout rl_cat_image;
    ImageView iv_discount_image, iv_contest_cat;
    TextView tv_contest_cat_name, tv_contest_cat_des;
    ProgressBar pb_iv_contest_cat;

    LinearLayout ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;

    /**
     * The arrow ImageView of the active sort column, or null when no column is chosen. Its view
     * id, not the object, is what every switch on the sort key compares.
     */
    View currentSortBy = null;
    /**
     * 0 means ascending and 1 means descending. It is kept together with currentSortBy and shown
     * by the arrow rotation in updateSortArrow.
     */
    int currentSortType = 0;

    LinearLayout ll_filters_lay;

    /**
     * Like every extra getter below, it reads the launch intent again on each call and falls back
     * to a default ("" here) when there are no extras. A category id of "0" selects the
     * all-contests header in setupCategoryData.
     */
    public String getCategoryId() {
        Bundle bundle = getIntent().getExtras();
        String category_id = "";
        if (bundle != null) {
            category_id = bundle.getString("DATA", "");
        }
        return category_id;
    }

    public String getCategoryName() {
        Bundle bundle = getIntent().getExtras();
        String category_name = "";
        if (bundle != null) {
            category_name = bundle.getString("DATA1", "");
        }
        return category_name;
    }

    public String getCategoryImage() {
        Bundle bundle = getIntent().getExtras();
        String category_image = "";
        if (bundle != null) {
            category_image = bundle.getString("DATA2", "");
        }
        return category_image;
    }

    public String getCategoryDiscountImage() {
        Bundle bundle = getIntent().getExtras();
        String category_discount_image = "";
        if (bundle != null) {
            category_discount_image = bundle.getString("DATA3", "");
        }
        return category_discount_image;
    }

    /**
     * Width and height (DATA4, DATA5) are raw inputs to
     * ContestCategoryModel.getDiscountImageSizeForCategory and are only read when
     * isCategoryDiscounted is true.
     */
    public int getCategoryDiscountImageWidth() {
        Bundle bundle = getIntent().getExtras();
        int category_discount_image_width = 0;
        if (bundle != null) {
            category_discount_image_width = bundle.getInt("DATA4", 0);
        }
        return category_discount_image_width;
    }

    public int getCategoryDiscountImageHeight() {
        Bundle bundle = getIntent().getExtras();
        int category_discount_image_height = 0;
        if (bundle != null) {
            category_discount_image_height = bundle.getInt("DATA5", 0);
        }
        return category_discount_image_height;
    }

    public String getCategoryDesc() {
        Bundle bundle = getIntent().getExtras();
        String category_desc = "";
        if (bundle != null) {
            category_desc = bundle.getString("DATA6", "");
        }
        return category_desc;
    }

    public boolean isCategoryDiscounted() {
        Bundle bundle = getIntent().getExtras();
        boolean category_discount = false;
        if (bundle != null) {
            category_discount = bundle.getBoolean("DATA7", false);
        }
        return category_discount;
    }

    /**
     * Decides whether tv_info is shown for a specific category. It has no effect in the
     * all-contests case.
     */
    public boolean isCancelAdjutDescriptionAvl() {
        Bundle bundle = getIntent().getExtras();
        boolean is_cancel_adjust_description_avl = false;
        if (bundle != null) {
            is_cancel_adjust_description_avl = bundle.getBoolean("DATA9", false);
        }
        return is_cancel_adjust_description_avl;
    }

    /**
     * Only 1 and 2 select a default sort in initializeComponent. Any other value, including the
     * default 0, leaves the sort unset.
     */
    public int getDefaultSortBy() {
        Bundle bundle = getIntent().getExtras();
        int defaultSortBy = 0;
        if (bundle != null) {
            defaultSortBy = bundle.getInt("DATA8", 0);
        }
        return defaultSortBy;
    }

    /**
     * Sent with the category id in getMatchContest and defaults to 0 when absent.
     */
    public int getDuoCombId() {
        Bundle bundle = getIntent().getExtras();
        int duo_comb_id = 0;
        if (bundle != null) {
            duo_comb_id = bundle.getInt("DATA10", 0);
        }
        return duo_comb_id;
    }

    /**
     * Comparator base holding the sort key (tag) and direction. sortContest writes both into the
     * single listSorter instance before each Collections.sort, so the settings of the last sort
     * stay on that instance.
     */
    public class ContestFilter implements Comparator<ContestModel> {
        int tag;
        int currentSortType;

        public void setSortType(int currentSortType) {
            this.currentSortType = currentSortType;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public int compare(ContestModel o1, ContestModel o2) {
            return 1;
        }
    }

    /**
     * Used only for its publishResults step. filter(...) runs performFiltering off the main
     * thread, then publishResults on the main thread, so the re-sort and the adapter refresh run
     * where views may be touched. The constraint string is ignored.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Maps the active arrow to a comparator tag: winnings gives 1, entry fee 2, winners 3.
            // The filter is only started from updateSortArrow after currentSortBy has been checked
            // as non-null.
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_total_winnings: {
                    sortContest(contestModelList, 1, currentSortType);
                    break;
                }
                case R.id.iv_sort_entry_fee: {
                    sortContest(contestModelList, 2, currentSortType);
                    break;
                }
                case R.id.iv_sort_winners: {
                    sortContest(contestModelList, 3, currentSortType);
                    break;
                }
            }
            // Skips the refresh while the activity is finishing, so no redraw happens on a closing
            // screen.
            if (adapter != null) {
                if (!isFinishing()) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    public Filter getFilter() {
        return filter;
    }

    public View getCurrentSortBy() {
        return currentSortBy;
    }

    public int getCurrentSortType() {
        return currentSortType;
    }

    /**
     * Sorts the given list in place with the shared listSorter. Null or empty lists are left as
     * they are, so the comparator's tag and type are not changed for them.
     */
    private void sortContest(List<ContestModel> contestModelList, int tag, int sorting_type) {
        if (contestModelList != null && contestModelList.size() > 0) {
            listSorter.setTag(tag);
            listSorter.setSortType(sorting_type);
            Collections.sort(contestModelList, listSorter);
        }
    }

    // tag: 1 = total winnings, 2 = entry fee, 3 = winners; sort type 1 sorts descending, otherwise ascending
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel o1, ContestModel o2) {
            // Inside this override, tag and currentSortType are the comparator's own inherited
            // fields set through setTag and setSortType, not the activity's currentSortType field
            // of the same name.
            if (tag == 1) {
                if (currentSortType == 1) {
                    // Descending by prize. For prizes 500, 100 and 1000 with type 1, the order
                    // becomes 1000, 500, 100. Any other type gives 100, 500, 1000.
                    return Double.compare(o2.getTotal_price(), o1.getTotal_price());
                } else {
                    return Double.compare(o1.getTotal_price(), o2.getTotal_price());
                }
            } else {
                if (tag == 2) {
                    if (currentSortType == 1) {
                        return Double.compare(o2.getEntry_fees(), o1.getEntry_fees());
                    } else {
                        return Double.compare(o1.getEntry_fees(), o2.getEntry_fees());
                    }
                } else {
                    if (tag == 3) {
                        if (currentSortType == 1) {
                            // Total winners is compared as a long, while prize and fee are
                            // compared as doubles.
                            return Long.compare(o2.getTotal_winners(), o1.getTotal_winners());
                        } else {
                            return Long.compare(o1.getTotal_winners(), o2.getTotal_winners());
                        }
                    }
                }
            }
            return 1;
        }
    };

    /**
     * Reads the match selected elsewhere from the application singleton on every call.
     * getMatchContest, setMatchData and callJoinContest check it for null before use.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Timer ticks reach onMatchTimeUpdate only while the screen is in the foreground, because the
     * listener is removed again in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * The order matters: the default sort must be set before updateSortArrow, and the adapter must
     * exist before getMatchContest, because the response handlers use both.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The toolbar is only configured when the fragment in R.id.fragment_toolbar is an
        // AppBaseFragment. The cast then assumes it is a ToolbarFragment.
        Fragment mFragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (mFragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) mFragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();

        tv_team1_name = (TextView) findViewById(R.id.tv_team1_name);
        tv_team2_name = (TextView) findViewById(R.id.tv_team2_name);
        iv_team1 = (ImageView) findViewById(R.id.iv_team1);
        iv_team2 = (ImageView) findViewById(R.id.iv_team2);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);
        // These header lines call getMatchModel() without a null check, unlike setMatchData and
        // getMatchContest.
        tv_team1_name.setText(getMatchModel().getTeam1().getName());
        tv_team2_name.setText(getMatchModel().getTeam2().getName());
        loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

        rl_cat_image = (RelativeLayout) findViewById(R.id.rl_cat_image);
        iv_contest_cat = (ImageView) findViewById(R.id.iv_contest_cat);
        pb_iv_contest_cat = (ProgressBar) findViewById(R.id.pb_iv_contest_cat);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_contest_cat_name = (TextView) findViewById(R.id.tv_contest_cat_name);
        tv_contest_cat_des = (TextView) findViewById(R.id.tv_contest_cat_des);
        iv_discount_image = (ImageView) findViewById(R.id.iv_discount_image);

        tv_team1_name_short = (TextView) findViewById(R.id.tv_team1_name_short);
        tv_team2_name_short = (TextView) findViewById(R.id.tv_team2_name_short);
        tv_win = (TextView) findViewById(R.id.tv_win);
        tv_team1_name_short.setText(getMatchModel().getTeam1().getSort_name());
        tv_team2_name_short.setText(getMatchModel().getTeam2().getSort_name());
        tv_win.setText(getMatchModel().getToss_message());

        ll_filters_lay = (LinearLayout) findViewById(R.id.ll_filters_lay);
        ll_sort_winnings = (LinearLayout) findViewById(R.id.ll_sort_winnings);
        ll_sort_winnings.setOnClickListener(this);
        ll_sort_entry_fee = (LinearLayout) findViewById(R.id.ll_sort_entry_fee);
        ll_sort_entry_fee.setOnClickListener(this);
        ll_sort_winners = (LinearLayout) findViewById(R.id.ll_sort_winners);
        ll_sort_winners.setOnClickListener(this);

        iv_sort_total_winnings = (ImageView) findViewById(R.id.iv_sort_total_winnings);
        iv_sort_entry_fee = (ImageView) findViewById(R.id.iv_sort_entry_fee);
        iv_sort_winners = (ImageView) findViewById(R.id.iv_sort_winners);

        // 1 = entry fee, 2 = total winnings
        int sortDefBy = getDefaultSortBy();
        // Default 1 gives the entry-fee arrow, ascending. Default 2 gives the total-winnings
        // arrow, descending. Any other value keeps currentSortBy null, so all arrows are hidden
        // and the first response is sorted by winnings, descending.
        if (sortDefBy == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else {
            if (sortDefBy == 2) {
                currentSortBy = iv_sort_total_winnings;
                currentSortType = 1;
            }
        }

        setMatchData();
        setupCategoryData();

        // The argument false only updates the arrows. There is no data to sort yet, so the Filter
        // is not started.
        updateSortArrow(false);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        initializeRecyclerView();

        // The first load. Later loads come from swipe-to-refresh, a successful join, and a
        // successful team choice (request 104).
        getMatchContest();
    }

    /**
     * Runs once from initializeComponent, before the contest request has filled contestModelList.
     * With category "0" the list is still empty at that point, so the header reads "All Contests"
     * without a count.
     */
    private void setupCategoryData() {
        if (getCategoryId().equalsIgnoreCase("0")) {
            updateViewVisibitity(rl_cat_image, View.GONE);
            updateViewVisibitity(tv_contest_cat_des, View.GONE);
            updateViewVisibitity(iv_discount_image, View.GONE);
            if (contestModelList.size() == 0) {
                tv_contest_cat_name.setText("All Contests");
            } else {
                tv_contest_cat_name.setText("All Contests (" + contestModelList.size() + ")");
            }
        } else {
            // In the specific-category branch the category picture, description and name all come
            // from the intent extras, not from the contest response.
            if (isCancelAdjutDescriptionAvl()) {
                updateViewVisibitity(tv_info, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_info, View.GONE);
            }
            String cat_name = getCategoryName();
            String cat_des = getCategoryDesc();
            String cat_image = getCategoryImage();
            tv_contest_cat_name.setText(cat_name);
            tv_contest_cat_des.setText(cat_des);
            loadImage(this, iv_contest_cat, pb_iv_contest_cat, cat_image, R.mipmap.ic_launcher_round);

            if (isCategoryDiscounted()) {
                // The helper turns the raw width and height extras into the layout size: index 0
                // becomes the width and index 1 the height of iv_discount_image.
                int[] CatImage = ContestCategoryModel.getDiscountImageSizeForCategory(getCategoryDiscountImageWidth(), getCategoryDiscountImageHeight());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                layoutParams.width = CatImage[0];
                layoutParams.height = CatImage[1];
                iv_discount_image.setLayoutParams(layoutParams);
                loadImage(this, iv_discount_image, null, getCategoryDiscountImage(), R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_discount_image, View.GONE);
            }
        }
    }

    /**
     * A pull-to-refresh runs the same request as the first load. The spinner is stopped by
     * hideRefreshing when response 80 arrives.
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

    /**
     * Both refresh helpers do nothing until setupSwipeLayout has assigned swipe_layout.
     */
    public void showRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
    }

    /**
     * Called once at start and again on each timer tick from onMatchTimeUpdate. It refreshes the
     * countdown text and shows the expire dialog whenever the selected match reports its time as
     * expired.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_timer_time.setText(getMatchModel().getRemainTimeText());

            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    private void initializeRecyclerView() {
        // The adapter override adds a 20dp bottom margin under the last row, converted to pixels
        // for the current screen.
        adapter = new ContestFilterAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20.0F);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView rv, final int position, View v) {
                // The click is routed by the id of the view inside the row that was tapped. Any id
                // not listed falls to the default branch, which opens the contest detail.
                int key_id = v.getId();
                try {
                    switch (key_id) {
                        // The stagger bonus model is given the contest's entry-fee text before the
                        // dialog is opened. Rows without a stagger bonus do nothing.
                        case R.id.ll_sbbonus_lay: {
                            ContestModel contestModel = contestModelList.get(position);
                            if (contestModel.getStagger_bonus() != null) {
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }

                            break;
                        }
                        case R.id.ll_teams_win: {
                            ContestModel contestModel = contestModelList.get(position);
                            showTobeEarnTooltip(v, contestModel.getTotal_winners() + " teams wins in this contest");
                            break;
                        }

                        // The winners count and the winnings amount both open the prize breakup,
                        // passing the contest id and total prize. This happens only when the
                        // contest has at least one winner.
                        case R.id.ll_winners_count:
                        case R.id.ll_wining: {
                            ContestModel contestModel = contestModelList.get(position);
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        }
                        case R.id.tv_confirm_win: {
                            ContestModel contestModel = contestModelList.get(position);
                            showTobeEarnTooltip(v, "Confirmed Contest");
                            break;
                        }
                        case R.id.tv_first_prize: {
                            ContestModel contestModel = contestModelList.get(position);
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
                            break;
                        }
                        case R.id.tv_single_multi: {
                            ContestModel contestModel = contestModelList.get(position);
                            if (contestModel.isMultiTeamAllowed()) {
                                // Only the wording differs between the two branches: "entries" for
                                // multi-team contests and "entry" otherwise. The count comes from
                                // getPer_user_team_allowed in both.
                                showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                            break;
                        }

                        case R.id.tv_single_multi_text: {
                            ContestModel contestModel = contestModelList.get(position);
                            showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            break;
                        }

                        case R.id.iv_contest_share: {
                            ContestModel contestModel = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            // The share dialog gets the contest id as a String, while the other
                            // bundles here put it as a long.
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                            break;
                        }

                        // Any other tap on a row opens ContestDetailActivityDuo. It passes the
                        // contest id and this activity's simple class name under DATA2, so the
                        // detail screen can tell which screen opened it.
                        default: {
                            ContestModel contestModel = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", ContestFilterActivityDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle);
                            break;
                        }
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Request code 103 ties the result to the first branch of onActivityResult. Nothing is started
     * if the activity is already finishing.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing()) {
            return;
        }
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing()) {
            return;
        }
        sharePrivateContestDialog.show(getFm(), sharePrivateContestDialog.getClass().getSimpleName());
    }

    /**
     * The tooltip is capped at 90% of the screen width, anchored below the tapped view, and can be
     * dismissed by tapping.
     */
    private void showTobeEarnTooltip(View view, String info) {
        new Tooltip.Builder(view)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9F))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(info)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * Request code 104: a RESULT_OK from the team chooser reloads the contests and shows the
     * congratulation dialog.
     */
    public void goToChooseTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, ChooseTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 104);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    /**
     * The bonus model is set on the dialog after getInstance and before show, rather than passed
     * through the empty bundle.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle bundle) {
        Intent intent = new Intent(this, ContestDetailActivityDuo.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows only the active column's arrow and points it by direction. If filter_req is true and
     * the adapter exists, it also re-sorts the current list through the Filter.
     */
    private void updateSortArrow(boolean filter_req) {
        // With no active column all three arrows are hidden, and no re-sort is started even if
        // filter_req is true.
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
            updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
            updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
        } else {
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_total_winnings: {
                    updateViewVisibitity(iv_sort_total_winnings, View.VISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
                    break;
                }
                case R.id.iv_sort_entry_fee: {
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.VISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
                    break;
                }
                case R.id.iv_sort_winners: {
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.VISIBLE);
                    break;
                }
            }
            // Ascending (type 0) turns the arrow by 180 degrees. Descending keeps it at 0.
            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }

            if (filter_req) {
                if (adapter != null) {
                    if (!isFinishing()) {
                        filter.filter(String.valueOf(currentSortBy.getId()));
                    }
                }
            }
        }
    }

    /**
     * The request sends the match's own id and match_id, the category id, and the duo combination
     * id. Its result comes back as request id 80.
     */
    public void getMatchContest() {
        if (getMatchModel() == null) {
            return;
        }
        showRefreshing();
        getWebRequestHelper().getMatchCategoryContestsDuo(getMatchModel().getId(), getMatchModel().getMatch_id(),
                getCategoryId(), getDuoCombId(), this);
    }

    /**
     * Sorts the parsed contest data by the current sort, and then stores that model back on the
     * request. handleMatchContestResponse reads the same model with getResponsePojo(), so the list
     * it copies is already sorted.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // For response codes 401 and 412 no parsing or sorting is done here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
        } else if (webRequest.getWebRequestId() == 80) {
            MatchContestFilterResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
            if (matchContestResponseModel != null) {
                // Sorting is skipped when the data is empty or the adapter is not yet built, but
                // the parsed model is still stored on the request.
                if (matchContestResponseModel.getData() != null && matchContestResponseModel.getData().size() > 0) {
                    if (adapter != null) {
                        // These locals shadow the fields of the same name and hold the same
                        // values, read through the getters.
                        View currentSortBy = getCurrentSortBy();
                        int currentSortType = getCurrentSortType();
                        if (currentSortBy == null) {
                            // With no active column the data is sorted by total winnings,
                            // descending, the same order the winnings column uses on its first
                            // tap.
                            sortContest(matchContestResponseModel.getData(), 1, 1);
                        } else {
                            switch (currentSortBy.getId()) {
                                case R.id.iv_sort_total_winnings: {
                                    sortContest(matchContestResponseModel.getData(), 1, currentSortType);
                                    break;
                                }
                                case R.id.iv_sort_entry_fee: {
                                    sortContest(matchContestResponseModel.getData(), 2, currentSortType);
                                    break;
                                }
                                case R.id.iv_sort_winners: {
                                    sortContest(matchContestResponseModel.getData(), 3, currentSortType);
                                    break;
                                }
                            }
                        }
                    }
                }
                webRequest.setResponsePojo(matchContestResponseModel);
            }
        }
    }

    /**
     * For the join request (16) the progress bar shown by callJoinContest is dismissed before
     * super runs, whatever the response code.
     */
    @Override
    public void onWebRequestResponse(WebRequest response) {
        if (16 == response.getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(response);

        // Codes 401 and 412 skip both handlers, so a contest response with these codes also leaves
        // the refresh spinner as it was.
        if (response.getResponseCode() == 401 || response.getResponseCode() == 412) {
        } else {
            switch (response.getWebRequestId()) {
                case 80: {
                    hideRefreshing();
                    handleMatchContestResponse(response);
                    break;
                }
                case 16: {
                    handleCustomerJoinContestResponse(response);
                    break;
                }
            }
        }
    }

    /**
     * Reads the model that onWebRequestPreResponse stored, so no second parse is done. If that
     * step found no model, nothing here changes.
     */
    private void handleMatchContestResponse(WebRequest response) {
        MatchContestFilterResponseModel matchContestResponseModel = (MatchContestFilterResponseModel) response.getResponsePojo();
        if (matchContestResponseModel == null) {
            return;
        }

        if (!matchContestResponseModel.isError()) {
            detailBean = matchContestResponseModel.getDetail();
            // The list is cleared even when the response carries null data. A successful but empty
            // response therefore empties the screen.
            contestModelList.clear();
            if (matchContestResponseModel.getData() != null) {
                contestModelList.addAll(matchContestResponseModel.getData());
            }

            if (isFinishing()) {
                return;
            }
            adapter.notifyDataSetChanged();

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(matchContestResponseModel.getMessage());
        }
    }

    /**
     * Unlike the contest response, this parses the join response here. On success it shows the
     * message, closes any open confirm dialog, stores the returned wallet in the user model and
     * prefs, and reloads the contests.
     */
    private void handleCustomerJoinContestResponse(WebRequest response) {
        CustomerJoinContestResponseModel customerJoinContestResponseModel = response.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (customerJoinContestResponseModel == null)
            return;

        if (!customerJoinContestResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }

            showCustomToast(customerJoinContestResponseModel.getMessage());

            try {
                // The dialog is only dismissed when it exists, has a Dialog and is showing. Any
                // exception from the dismiss is caught so the wallet update and reload still run.
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {

            }

            UserModel userModel = getUserModel();
            // The wallet is replaced only when the response has both data and wallet and a user is
            // loaded. The prefs are saved right after, so the new balance is kept.
            if (customerJoinContestResponseModel.getData() != null && customerJoinContestResponseModel.getData().getWallet() != null) {
                if (userModel != null) {
                    userModel.setWallet(customerJoinContestResponseModel.getData().getWallet());
                    updateUserInPrefs();
                }
            }

            if (isFinishing()) {
                return;
            }

            getMatchContest();

        } else {
            if (isFinishing()) {
                return;
            }

            showErrorMsg(customerJoinContestResponseModel.getMessage());
        }
    }

    /**
     * Request codes tie results to their starters: 103 from CreateTeamActivity, 104 from
     * ChooseTeamActivity, and 106 from the add-cash screen started in lowBalance.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        Bundle bundle = data.getExtras();
                        // The getLong default of -1 marks a missing id, and openConfirmJoinContest
                        // refuses to open for it. Here the contest id is DATA2 and the team id is
                        // DATA1.
                        long match_contest_id = bundle.getLong("DATA2", -1);
                        long customer_team_id = bundle.getLong("DATA1", -1);
                        String match_categories = bundle.getString("DATA4", "");
                        String entry_fees = bundle.getString("DATA5", "");
                        String winngAmt = bundle.getString("DATA6", "");
                        String matchContestId = bundle.getString("DATA7", "");
                        String matchContestTeamInfo = bundle.getString("DATA8", "");

                        // The confirm dialog opens only when both the fee and the winning-amount
                        // strings pass isValidString.
                        if (isValidString(entry_fees) && isValidString(winngAmt)) {
                            openConfirmJoinContest(entry_fees, match_contest_id, customer_team_id);
                        }
                    }
                }
            }
        } else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                getMatchContest();

                showCongratulationDialog(false);
            }
        } else if (requestCode == 106) {
            // After adding cash, the returned contest id (DATA), team id (DATA1) and fee (DATA2)
            // reopen the confirm dialog, so the join can go on without starting over.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        Bundle bundle = data.getExtras();
                        long match_contest_id = bundle.getLong("DATA", -1);
                        long customer_team_id = bundle.getLong("DATA1", -1);
                        String entry_fees = bundle.getString("DATA2", "");
                        openConfirmJoinContest(entry_fees, match_contest_id, customer_team_id);
                    }
                }
            }
        }
    }

    /**
     * Opens the join confirmation only if both ids are real, meaning not -1. The dialog is kept in
     * confirmationJoinContestDialog so the join response can close it later.
     */
    private void openConfirmJoinContest(final String entry_fees, final long match_contest_id, final long teamId) {
        if (match_contest_id != -1 && teamId != -1) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA", match_contest_id);
            bundle.putString("DATA4", entry_fees);
            bundle.putString("DATA3", String.valueOf(teamId));
            confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
            confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
                @Override
                public void onProceed() {
                    // Proceeding sends the join request with the same fee, contest and team that
                    // opened this dialog.
                    callJoinContest(entry_fees, match_contest_id, teamId);
                }

                @Override
                public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                    // On low balance the dialog is closed and the pre-join details are sent as
                    // JSON with the team id, contest id and fee. This lets the add-cash result
                    // (106) rebuild the same confirmation.
                    confirmationJoinContestDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                    bundle.putLong("DATA1", teamId);
                    bundle.putLong("DATA2", match_contest_id);
                    bundle.putString("DATA3", entry_fees);

                    if (isFinishing())
                        return;

                    goToAddCashActivity(bundle, 106);
                }
            });
            confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
        }
    }

    /**
     * Does nothing when no match is selected. Otherwise it shows a progress bar, and the join
     * response (id 16) dismisses it in onWebRequestResponse.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long teamId) {
        if (getMatchModel() != null) {
            displayProgressBar(false);
            CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
            customerJoinContestRequestModel.customer_team_id = String.valueOf(teamId);
            customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
            customerJoinContestRequestModel.match_contest_id = match_contest_id;

            // The entry fee is only set on the request when the string passes isValidString. If it
            // does not, the field keeps the request model's default.
            if (isValidString(entry_fees)) {
                customerJoinContestRequestModel.entry_fees = entry_fees;
            }

            getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);
        }
    }

    /**
     * Set in openConfirmJoinContest and read by handleCustomerJoinContestResponse, which closes it
     * after a successful join.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Called by the application's match timer while this screen is registered, that is, between
     * onResume and onPause.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Tapping a new column makes it active with its starting direction: winnings and winners start
     * descending (1), entry fee ascending (0). Tapping the active column again flips the
     * direction, so a second tap on winnings goes from 1 to 0, ascending. Each tap then re-sorts
     * through updateSortArrow(true).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sort_winnings: {
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortBy = iv_sort_total_winnings;
                        currentSortType = 1;
                    } else {
                        // This compares view ids, not objects. The toggle maps 0 to 1 and any
                        // other value to 0.
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    currentSortType = 1;
                }
                updateSortArrow(true);
                break;
            }
            case R.id.ll_sort_entry_fee: {
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortBy = iv_sort_entry_fee;
                        currentSortType = 0;
                    } else {
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_entry_fee;
                    currentSortType = 0;
                }
                updateSortArrow(true);
                break;
            }
            case R.id.ll_sort_winners: {
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_winners.getId()) {
                        currentSortBy = iv_sort_winners;
                        currentSortType = 1;
                    } else {
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_winners;
                    currentSortType = 1;
                }
                updateSortArrow(true);
                break;
            }
        }
    }

    /**
     * The layout must contain every view id looked up in initializeComponent, because those views
     * are used without null checks.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_filter;
    }
}
