/*
 * Shows the contests of one category for the selected match, lets the user sort them by total
 * winnings, entry fee or number of winners, and starts the team and join flow for a tapped
 * contest. initializeComponent binds the views, applies the default sort from the launch extras
 * and then requests the contest list. onWebRequestPreResponse sorts the parsed list by the active
 * column, and onWebRequestResponse copies it into contestModelList, which the adapter displays.
 * The sort state lives in currentSortBy and currentSortType; header clicks change it and run the
 * Filter, which re-sorts contestModelList in place. Joining goes through create team (request 103)
 * or choose team (104), then a confirmation dialog, possibly an add-cash screen (106), and finally
 * a join request whose success reloads the list.
 */
package com.app.ui.main.basketball.contest.contestfilter;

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
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.contest.contestfilter.adapter.ContestFilterAdapter;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.basketball.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.basketball.myteam.createteam.CreateTeamActivity;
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
 * Implements MatchTimerListener so the countdown in the header keeps updating while the screen is
 * visible.
 */
public class ContestFilterActivity extends AppBaseActivity implements MatchTimerListener {

    /**
     * Created in initializeRecyclerView and null until then, which is why the filter, the presort
     * and the response handlers check it before use.
     */
    ContestFilterAdapter adapter;
    RecyclerView recycler_view;
    ToolbarFragment toolbarFragment;
    /**
     * Contests on screen; passed to the adapter at creation and afterwards only cleared, refilled
     * or sorted in place, never reassigned, each time followed by notifyDataSetChanged.
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    TextView tv_team1_name, tv_team2_name, tv_timer_time;
    ImageView iv_team1, iv_team2, iv_contest_cat, iv_discount_image;
    ProgressBar pb_iv_contest_cat;
    LinearLayout ll_filters_lay, ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    TextView tv_contest_cat_name, tv_contest_cat_des, tv_team1_name_short, tv_team2_name_short, tv_win, tv_info;
    RelativeLayout rl_cat_image;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;
    /**
     * Arrow ImageView of the active sort column (iv_sort_total_winnings, iv_sort_entry_fee or
     * iv_sort_winners); its id selects the comparator column, and null means no column has been
     * chosen yet.
     */
    View currentSortBy = null;
    /**
     * 1 sorts largest first and 0 smallest first, because listSorter compares the second model to
     * the first when it is 1; e.g. totals 500, 1000, 200 become 1000, 500, 200 with 1 and 200,
     * 500, 1000 with 0.
     */
    int currentSortType = 0; //asc and descending
    /**
     * Detail part of the last successful contest response; it stays null until one arrives, and
     * join clicks are ignored while it is null.
     */
    MatchContestResponseModel.DetailBean detailBean;
    /**
     * Kept so that a successful join response can dismiss the dialog that started it.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    SwipeRefreshLayout swipe_layout;

    /**
     * Category id from the "DATA" extra, or an empty string when the intent has no extras; the
     * value "0" switches the header to the all-contests layout in setupCategoryData.
     */
    public String getCategoryId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA", "");
        }
        return "";
    }

    /**
     * This getter and the ones below each read one launch extra (DATA1 to DATA9) and return the
     * given default when the intent has no extras bundle; they reread the intent on every call
     * instead of caching the value.
     */
    public String getCategoryName() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA1", "");
        }
        return "";
    }

    public String getCategoryImage() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA2", "");
        }
        return "";
    }

    public String getCategoryDiscountImage() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA3", "");
        }
        return "";
    }

    /**
     * Width and height (DATA4, DATA5) are used only together, passed to
     * ContestCategoryModel.getDiscountImageSizeForCategory when the category is discounted.
     */
    public int getCategoryDiscountImageWidth() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("DATA4", 0);
        }
        return 0;
    }

    public int getCategoryDiscountImageHeight() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("DATA5", 0);
        }
        return 0;
    }

    public String getCategoryDesc() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA6", "");
        }
        return "";
    }

    public boolean isCategoryDiscounted() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getBoolean("DATA7", false);
        }
        return false;
    }

    /**
     * Decides whether tv_info is shown for a specific category; the value is not read when the
     * category id is "0".
     */
    public boolean isCancelAdjutDescriptionAvl() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getBoolean("DATA9", false);
        }
        return false;
    }

    /**
     * 1 starts sorted by entry fee ascending and 2 by total winnings descending; any other value,
     * including the default 0, leaves no column selected.
     */
    public int getDefaultSortBy() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("DATA8", 0);
        }
        return 0;
    }

    /**
     * Calling filter(...) on the returned object sorts contestModelList and refreshes the list;
     * the constraint text plays no part in the result.
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     * Read by onWebRequestPreResponse so that a freshly parsed list is sorted the same way as the
     * one on screen.
     */
    public View getCurrentSortBy() {
        return currentSortBy;
    }

    public int getCurrentSortType() {
        return currentSortType;
    }

    /**
     * updateSortArrow triggers this filter with the active arrow's id as the constraint, but that
     * text is never read; the column comes from currentSortBy at the moment results are published.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Returns no results; publishResults sorts and refreshes on the main thread.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Sorts contestModelList in place by the active column, then refreshes the adapter.
            // This is reached only from updateSortArrow after currentSortBy was checked for null.
            // It is skipped if the activity is closing or the adapter was never created.
            if (adapter != null && !isFinishing()) {
                // Maps the active arrow view to a comparator column; an id outside these three
                // leaves the order unchanged but still refreshes the adapter.
                switch (currentSortBy.getId()) {
                    case R.id.iv_sort_total_winnings:
                        sortContest(contestModelList, ContestFilter.BY_TOTAL_WINNINGS, currentSortType);
                        break;
                    case R.id.iv_sort_entry_fee:
                        sortContest(contestModelList, ContestFilter.BY_ENTRY_FEE, currentSortType);
                        break;
                    case R.id.iv_sort_winners:
                        sortContest(contestModelList, ContestFilter.BY_WINNERS, currentSortType);
                        break;
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Shared comparator for every sort in this class; inside it, tag and currentSortType resolve
     * to the fields inherited from ContestFilter, which sortContest sets just before
     * Collections.sort, not to the activity's own currentSortType.
     */
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel consistent1, ContestModel consistent2) {

            // Double.compare orders the prices by numeric value; swapping the arguments when the
            // type is 1 reverses the order.
            if (tag == BY_TOTAL_WINNINGS) {
                if (currentSortType == 1) {
                    return Double.compare(consistent2.getTotal_price(), consistent1.getTotal_price());
                } else {
                    return Double.compare(consistent1.getTotal_price(), consistent2.getTotal_price());
                }
            } else if (tag == BY_ENTRY_FEE) {
                if (currentSortType == 1) {
                    return Double.compare(consistent2.getEntry_fees(), consistent1.getEntry_fees());
                } else {
                    return Double.compare(consistent1.getEntry_fees(), consistent2.getEntry_fees());
                }
            } else if (tag == BY_WINNERS) {
                if (currentSortType == 1) {
                    // Winner counts are compared as longs; e.g. 3 and 10 winners with type 1 put
                    // 10 before 3.
                    return Long.compare(consistent2.getTotal_winners(), consistent1.getTotal_winners());
                } else {
                    return Long.compare(consistent1.getTotal_winners(), consistent2.getTotal_winners());
                }
            }

            // Reached only when tag holds none of the three column constants.
            return 1;
        }
    };

    /**
     * Sorts the given list in place through listSorter; a null or empty list returns early without
     * changing the sorter's settings. It is used both on contestModelList and on a response's data
     * before that data is copied.
     */
    private void sortContest(List<ContestModel> consistentList, int tag, int currentSortType) {
        if (consistentList == null || consistentList.size() <= 0) {
            return;
        }
        // Both settings must be written before sorting, because listSorter is a single shared
        // instance and would otherwise keep the tag and direction from the previous sort.
        listSorter.setTag(tag);
        listSorter.setSortType(currentSortType);
        // Collections.sort is stable, so contests with equal values keep the relative order they
        // had before the sort.
        Collections.sort(consistentList, listSorter);
    }

    /**
     * Comparator base that carries the column constant and the direction; its own compare treats
     * every pair alike, and listSorter overrides it with the real ordering.
     */
    public class ContestFilter implements Comparator<ContestModel> {

        /**
         * Column selectors stored in tag by sortContest; they are not the R.id values of the arrow
         * views, so each caller maps the arrow id to one of these constants first.
         */
        public final static int BY_TOTAL_WINNINGS = 1;
        public final static int BY_ENTRY_FEE = 2;
        public final static int BY_WINNERS = 3;

        /**
         * Column selector written by setTag; it stays 0 until the first sortContest call.
         */
        int tag;
        //asc and descending
        int currentSortType;

        public void setSortType(int currentSortType) {
            this.currentSortType = currentSortType;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public int compare(ContestModel consistent1, ContestModel consistent2) {
            return 1;
        }
    }

    /**
     * Reads the selected match from the application object on every call, so callers always see
     * the current selection; setMatchData, getMatchContest and callJoinContest treat a null result
     * as nothing to do.
     */
    public MatchModel getMatchModel() {
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        return matchModel;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Timer ticks arrive only while the activity is resumed; onPause removes the listener
        // again, so a hidden screen is not updated.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * Binds the views and initial state, then loads data. The order matters: updateSortArrow needs
     * the arrow views and the default sort, initializeRecyclerView needs recycler_view, and
     * getMatchContest runs last so its response finds the adapter already created.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        //**************	Assign Components  **************//
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // The toolbar is set up only when the fragment in that container is an AppBaseFragment,
        // and it is then cast to ToolbarFragment.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();
        tv_team1_name = (TextView) findViewById(R.id.tv_team1_name);
        tv_team2_name = (TextView) findViewById(R.id.tv_team2_name);
        iv_team1 = (ImageView) findViewById(R.id.iv_team1);
        iv_team2 = (ImageView) findViewById(R.id.iv_team2);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);
        // Team names, images, short names and the toss message in the header all come from the
        // selected match.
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

        // The three header layouts receive the clicks handled in onClick; the arrow image views
        // inside them only display the sort state.
        ll_filters_lay = findViewById(R.id.ll_filters_lay);
        ll_sort_winnings = findViewById(R.id.ll_sort_winnings);
        ll_sort_winnings.setOnClickListener(this);
        ll_sort_entry_fee = findViewById(R.id.ll_sort_entry_fee);
        ll_sort_entry_fee.setOnClickListener(this);
        ll_sort_winners = findViewById(R.id.ll_sort_winners);
        ll_sort_winners.setOnClickListener(this);
        iv_sort_total_winnings = findViewById(R.id.iv_sort_total_winnings);
        iv_sort_entry_fee = findViewById(R.id.iv_sort_entry_fee);
        iv_sort_winners = findViewById(R.id.iv_sort_winners);

        // Example: an extra of 2 selects the winnings arrow with type 1, so the first list arrives
        // sorted by total prize, largest first. With 0, currentSortBy stays null; the response is
        // still sorted by winnings descending in onWebRequestPreResponse, but no arrow is shown.
        int defaultSortBy = getDefaultSortBy();
        if (defaultSortBy == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (defaultSortBy == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }

        setMatchData();
        setupCategoryData();
        // Passed false, so it only sets arrow visibility and rotation; no filter runs here, and
        // the adapter does not exist yet at this point.
        updateSortArrow(false);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        initializeRecyclerView();
        // First load; the swipe-to-refresh gesture, a successful join and a successful choose-team
        // result call it again.
        getMatchContest();
    }

    /**
     * Fills the category header from the launch extras; category id "0" means all contests and
     * hides the category image, the description and the discount badge.
     */
    private void setupCategoryData() {
        if (getCategoryId().equalsIgnoreCase("0")) {
            updateViewVisibitity(rl_cat_image, View.GONE);
            updateViewVisibitity(tv_contest_cat_des, View.GONE);
            updateViewVisibitity(iv_discount_image, View.GONE);
            // The name gets a count suffix only when the list holds contests; e.g. 12 contests
            // give "All Contests (12)".
            if (contestModelList.size() == 0) {
                tv_contest_cat_name.setText("All Contests");
            } else {
                tv_contest_cat_name.setText("All Contests" + " " + "(" + contestModelList.size() + ")");
            }
        } else {
            if (isCancelAdjutDescriptionAvl()) {
                updateViewVisibitity(tv_info, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_info, View.GONE);
            }
            String cat_name = getCategoryName();
            String cat_desc = getCategoryDesc();
            String cat_image = getCategoryImage();
            tv_contest_cat_name.setText(cat_name);
            tv_contest_cat_des.setText(cat_desc);
            loadImage(this, iv_contest_cat, pb_iv_contest_cat, cat_image, R.mipmap.ic_launcher_round);
            // A discounted category shows a badge sized from the DATA4 and DATA5 extras; the
            // helper's array is read as width then height and applied to the badge's layout params
            // before the image loads.
            if (isCategoryDiscounted()) {
                int[] size = ContestCategoryModel.getDiscountImageSizeForCategory(getCategoryDiscountImageWidth(), getCategoryDiscountImageHeight());
                // This cast requires the badge's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                layoutParams.width = size[0];
                layoutParams.height = size[1];
                iv_discount_image.setLayoutParams(layoutParams);
                loadImage(this, iv_discount_image, null, getCategoryDiscountImage(), R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_discount_image, View.GONE);
            }
        }
    }

    //**************	Setup SwipeRefreshLayout  **************//

    private void setupSwipeLayout() {
        // Pull-to-refresh reloads the list, and the spinner is switched off in
        // onWebRequestResponse when the contest response arrives.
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
     * The null check lets these be called even before setupSwipeLayout has bound the view.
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
     * Refreshes the countdown text and shows the expiry dialog once the match time is over; runs
     * at startup and on every timer tick through onMatchTimeUpdate.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    //**************	Setup RecyclerView  **************//

    private void initializeRecyclerView() {

        // The adapter receives the activity and contestModelList; the override adds 20 dp of space
        // below the last row.
        adapter = new ContestFilterAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        // Clicks arrive here together with the tapped view, so the switch branches on that view's
        // id and falls back to opening the contest detail for any other id.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);

        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                // Any exception thrown while handling a click, such as one from a position that is
                // no longer in the list, is caught and that click is dropped.
                try {
                    switch (id) {
                        case R.id.ll_join:
                            ContestModel consistent = contestModelList.get(position);
                            // A join tap is ignored for a full contest, when no further entry is
                            // allowed, when checkContestJoinAvailable refuses it, or before any
                            // contest response has set detailBean.
                            if (consistent.isContestFull()) {
                                return;
                            } else if (!consistent.isMoreJoinAvailable()) {
                                return;
                            }
                            if (!checkContestJoinAvailable(consistent)) {
                                return;
                            }
                            if (detailBean == null) {
                                return;
                            }
                            // When detailBean reports zero teams, team creation opens (request
                            // 103) with the contest id in DATA2; otherwise team selection opens
                            // (request 104) with the contest id, the joined teams and whether
                            // several teams are allowed.
                            if (detailBean.getTotal_teams() == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA2", consistent.getMatch_contest_id());
                                goToCreateTeamActivity(bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA1", consistent.getMatch_contest_id());
                                bundle.putString("DATA2", consistent.getJoined_teams());
                                bundle.putBoolean("DATA9", consistent.isMultiTeamAllowed());
                                goToChooseTeamActivity(bundle);
                            }
                            break;
                        case R.id.ll_sbbonus_lay:
                            ContestModel contestModel = contestModelList.get(position);
                            if (contestModel.getStagger_bonus() != null) {
                                // The entry fee text is copied onto the bonus model before the
                                // dialog opens, since the dialog receives only that model.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        case R.id.iv_contest_share:
                            ContestModel consistentShare = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(consistentShare.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                            break;
                        // Both the winnings area and the winners count open the prize breakup, and
                        // only for a contest with at least one winner.
                        case R.id.ll_wining:
                        case R.id.ll_winners_count:
                            ContestModel consistent1 = contestModelList.get(position);
                            if (consistent1.getTotal_winners() > 0) {
                                bundle = new Bundle();
                                bundle.putLong("DATA", consistent1.getMatch_contest_id());
                                bundle.putDouble("DATA1", consistent1.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        case R.id.tv_first_prize:
                            ContestModel consistent3 = contestModelList.get(position);
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + consistent3.getFirst_winning_breakup());
                            break;
                        case R.id.tv_single_multi:
                            ContestModel consistent4 = contestModelList.get(position);
                            // Singular or plural wording follows isMultiTeamAllowed, not the
                            // number itself; e.g. a multi-team contest allowing 6 teams shows "Max
                            // 6 entries allowed".
                            if (consistent4.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + consistent4.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + consistent4.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                            break;
                        case R.id.tv_single_multi_text:
                            ContestModel consistent5 = contestModelList.get(position);
                            showTobeEarnTooltip(v, "Max " + consistent5.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            break;
                        case R.id.ll_confrim_win:
                            ContestModel consistent6 = contestModelList.get(position);
                            showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");
                            break;
                        case R.id.ll_flexible:
                            ContestModel consistent7 = contestModelList.get(position);
                            showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
                            break;
                        case R.id.ll_teams_win:
                            ContestModel consistent8 = contestModelList.get(position);
                            showTobeEarnTooltip(v, consistent8.getTotal_winners() + " teams wins in this contest");
                            break;
                        // Any other view id opens the contest detail, passing the contest id and
                        // this class's simple name in DATA2.
                        default:
                            ContestModel consistent2 = contestModelList.get(position);
                            bundle = new Bundle();
                            bundle.putLong("DATA1", consistent2.getMatch_contest_id());
                            bundle.putString("DATA2", ContestFilterActivity.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Started for result 103 so that onActivityResult can continue into the join confirmation;
     * nothing is started if the activity is already finishing.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent in = new Intent(this, CreateTeamActivity.class);
        if (bundle != null) {
            in.putExtras(bundle);
        }
        if (isFinishing()) {
            return;
        }
        startActivityForResult(in, 103);
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The dialog receives the contest id as a string in DATA.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing()) {
            return;
        }
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    public void goToChooseTeamActivity(Bundle bundle) {
        Intent in = new Intent(this, ChooseTeamActivity.class);
        if (bundle != null) {
            in.putExtras(bundle);
        }
        startActivityForResult(in, 104);
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Tooltip anchored below the view, at most 90% of the screen width wide and cancelable.
     */
    private void showTobeEarnTooltip(View view, String txt) {
        new Tooltip.Builder(view).setMaxWidth(DeviceScreenUtil.getInstance().getWidth(.9f))
                .setGravity(Gravity.BOTTOM).setArrowEnabled(true)
                .setText(txt)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true).setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * Receives the contest id in DATA and the total prize in DATA1 from the click handler.
     */
    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * The bonus model is handed to the dialog directly, so the dialog's bundle stays empty.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonus) {
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(staggerBonus);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Started without a result code, so returning from the detail screen does not reload this
     * list.
     */
    private void goToContestDetailActivity(Bundle bundle) {
        Intent in = new Intent(this, ContestDetailActivity.class);
        if (bundle != null) {
            in.putExtras(bundle);
        }
        startActivity(in);
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows only the active column's arrow and points it by direction; with isFilter true it also
     * re-sorts the visible list through the filter.
     */
    private void updateSortArrow(boolean isFilter) {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
            updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
            updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
        } else {

            switch (currentSortBy.getId()) {
                case R.id.iv_sort_total_winnings:
                    updateViewVisibitity(iv_sort_total_winnings, View.VISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
                    break;
                case R.id.iv_sort_entry_fee:
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.VISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
                    break;
                case R.id.iv_sort_winners:
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.VISIBLE);
                    break;
            }
            // Type 0 (ascending) turns the arrow by 180 degrees and type 1 leaves it at 0, so the
            // image's own orientation stands for descending.
            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }
            // Skipped at startup, without an adapter and while closing; the filter queues its
            // work, so the sort takes effect after this method returns.
            if (isFilter && adapter != null && !isFinishing()) {
                filter.filter(String.valueOf(currentSortBy.getId()));
            }
        }
    }

    /******************* Webservices Call *******************/
    //**************	Call Webservice To Get getMatchContest  **************//
    public void getMatchContest() {
        // Without a selected match nothing is requested and the refresh spinner is not started.
        if (getMatchModel() != null) {
            showRefreshing();
            // The request carries the match's id, its match_id and the category id.
            getWebRequestHelper().getMatchCategoryContests(getMatchModel().getId(), getMatchModel().getMatch_id(), getCategoryId(), this);
        }
    }

    /**
     * For the contest list, it parses the body, sorts the data by the current column and
     * direction, and stores the model back on the request, where handleMatchContestResponse reads
     * it with a cast.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest mWebRequest) {
        super.onWebRequestPreResponse(mWebRequest);
        // Responses with code 401 or 412 are first passed to the base class and then ignored here.
        if (mWebRequest.getResponseCode() == 401 || mWebRequest.getResponseCode() == 412) {
            return;
        }
        switch (mWebRequest.getWebRequestId()) {
            case 80:
                MatchContestFilterResponseModel contestPojo = mWebRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (contestPojo != null) {
                    if (contestPojo.getData() != null && contestPojo.getData().size() > 0) {
                        if (adapter != null) {
                            View currentSortBy = getCurrentSortBy();
                            int currentSortType = getCurrentSortType();
                            // With no column chosen, new data is sorted by total winnings, largest
                            // first; the data is presorted only once the adapter exists.
                            if (currentSortBy == null) {
                                sortContest(contestPojo.getData(), ContestFilter.BY_TOTAL_WINNINGS, 1);
                            } else {
                                switch (currentSortBy.getId()) {
                                    case R.id.iv_sort_total_winnings:
                                        sortContest(contestPojo.getData(), ContestFilter.BY_TOTAL_WINNINGS, currentSortType);
                                        break;
                                    case R.id.iv_sort_entry_fee:
                                        sortContest(contestPojo.getData(), ContestFilter.BY_ENTRY_FEE, currentSortType);
                                        break;
                                    case R.id.iv_sort_winners:
                                        sortContest(contestPojo.getData(), ContestFilter.BY_WINNERS, currentSortType);
                                        break;
                                }
                            }
                        }
                    }
                    // Stored even when the data list is empty, so handleMatchContestResponse can
                    // still read the detail and the error fields.
                    mWebRequest.setResponsePojo(contestPojo);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest mWebRequest) {
        // The join progress bar is closed before anything else, so it closes even for a 401 or 412
        // response.
        if (16 == mWebRequest.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(mWebRequest);
        if (mWebRequest.getResponseCode() == 401 || mWebRequest.getResponseCode() == 412) {
            return;
        }
        switch (mWebRequest.getWebRequestId()) {
            case 80:
                // The refresh spinner stops on the contest response before the list is rebuilt.
                hideRefreshing();
                handleMatchContestResponse(mWebRequest);
                break;
            case 16:
                handleCustomerJoinContestResponse(mWebRequest);
                break;
        }
    }

    //**************	Handle getMatchContest Response  **************//

    private void handleMatchContestResponse(WebRequest mWebRequest) {
        // The cast relies on onWebRequestPreResponse having stored a
        // MatchContestFilterResponseModel on this request.
        MatchContestFilterResponseModel contestPojo = (MatchContestFilterResponseModel) mWebRequest.getResponsePojo();
        if (contestPojo == null) {
            return;
        }

        // On success both detailBean and the list are replaced; the data was already sorted in
        // onWebRequestPreResponse, so no further sort runs here.
        if (!contestPojo.isError()) {
            detailBean = contestPojo.getDetail();
            // Cleared and refilled instead of replaced, so the list object handed to the adapter
            // stays the same.
            contestModelList.clear();
            if (contestPojo.getData() != null) {
                this.contestModelList.addAll(contestPojo.getData());
            }
            if (isFinishing()) {
                return;
            }
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(contestPojo.getMessage());
        }
    }

    //**************	Handle customerJoinContest Response  **************//

    private void handleCustomerJoinContestResponse(WebRequest mWebRequest) {
        // After a successful join the confirmation dialog is closed, the wallet from the response
        // is saved to the user, and the contest list is requested again.
        CustomerJoinContestResponseModel joinContestPojo = mWebRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (joinContestPojo == null) {
            return;
        }
        if (!joinContestPojo.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(joinContestPojo.getMessage());
            try {
                // Dismisses only a dialog that is still showing; any exception while dismissing is
                // swallowed, so the wallet update and the reload still run.
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception ex) {
            }

            UserModel userPojo = getUserModel();
            // The wallet is saved only when the response carries one and a user model is loaded.
            if (joinContestPojo.getData() != null && joinContestPojo.getData().getWallet() != null && userPojo != null) {
                userPojo.setWallet(joinContestPojo.getData().getWallet());
                updateUserInPrefs();
            }
            if (isFinishing()) {
                return;
            }
            getMatchContest();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(joinContestPojo.getMessage());
        }
    }

    /**
     * Continues the join flow: 103 returns from team creation, 104 from team selection, and 106
     * from the add-cash screen opened on low balance.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {

            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                // The -1 defaults mark a missing contest or team id, which openConfirmJoinContest
                // treats as a reason to stop.
                long match_contest_id = bundle.getLong("DATA2", -1);
                long customer_team_id = bundle.getLong("DATA1", -1);
                String entry_fee_suggest = bundle.getString("DATA4", "");
                String entry_fee = bundle.getString("DATA5", "");
                String max_entry_fee = bundle.getString("DATA6", "");
                String multiplier = bundle.getString("DATA7", "");
                String more_entry_fee = bundle.getString("DATA8", "");

                // The confirmation opens only when isValidString rejects entry_fee or
                // max_entry_fee; when both pass, no dialog is shown.
                if (!isValidString(entry_fee) || !isValidString(max_entry_fee)) {
                    openConfirmJoinContest(entry_fee, match_contest_id, customer_team_id);
                }
            }
        } else if (requestCode == 104) {
            // A team chosen for a contest reloads the list and shows the congratulation dialog;
            // any other result code does nothing.
            if (resultCode == Activity.RESULT_OK) {
                getMatchContest();
                showCongratulationDialog(false);
            }
        } else if (requestCode == 106) {
            // After adding cash, the join resumes with the contest id from DATA, the team id from
            // DATA1 and the entry fee from DATA2 of the returned extras.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                long match_contest_id = bundle.getLong("DATA", -1);
                long customer_team_id = bundle.getLong("DATA1", -1);
                openConfirmJoinContest(bundle.getString("DATA2", ""), match_contest_id, customer_team_id);
            }
        }
    }

    /**
     * Opens the join confirmation for one contest and team; the dialog's listener either sends the
     * join request or redirects to add cash.
     */
    private void openConfirmJoinContest(String entry_fees, long match_contest_id, long customer_team) {
        // Either id at -1 stops here; e.g. a result without DATA1 gives customer_team -1, and no
        // dialog appears.
        if (match_contest_id == -1 || customer_team == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4", entry_fees);
        // The team id goes in as a string under DATA3, while the contest id stays a long under
        // DATA.
        bundle.putString("DATA3", String.valueOf(customer_team));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entry_fees, match_contest_id, customer_team);
            }

            // On low balance the dialog closes and the add-cash screen starts for result 106,
            // carrying the balance model as JSON plus the team id, the contest id and the fee, so
            // the join can resume afterwards.
            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel model) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                String reqData = new Gson().toJson(model);
                bundle.putString("DATA", reqData);
                bundle.putLong("DATA1", customer_team);
                bundle.putLong("DATA2", match_contest_id);
                bundle.putString("DATA3", entry_fees);
                if (isFinishing()) {
                    return;
                }
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Sends the join request behind a progress bar, which onWebRequestResponse closes when the
     * join response arrives.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long customer_team) {
        if (getMatchModel() != null) {
            displayProgressBar(false);
            CustomerJoinContestRequestModel joinContestRequestModel = new CustomerJoinContestRequestModel();
            joinContestRequestModel.customer_team_id = String.valueOf(customer_team);
            joinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
            joinContestRequestModel.match_contest_id = match_contest_id;
            // The entry fee is set on the request only when isValidString accepts it; otherwise
            // that field keeps its initial value.
            if (isValidString(entry_fees)) {
                joinContestRequestModel.entry_fees = entry_fees;
            }
            getWebRequestHelper().customerJoinContest(joinContestRequestModel, this);
        }
    }


    /**
     * Each timer tick refreshes the countdown and can show the expiry dialog.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }


    /**
     * Header sort clicks: picking a new column sets that column's starting direction, while
     * tapping the active column again flips the type between 0 and 1.
     */
    @Override
    public void onClick(View clickView) {

        switch (clickView.getId()) {
            case R.id.ll_sort_winnings:
                // Example: with winnings active at type 1, a tap flips to 0 and sorts the smallest
                // prize first; a tap on entry fee instead switches the column and starts it at 0.
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortBy = iv_sort_total_winnings;
                        currentSortType = 1;
                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    currentSortType = 1;
                }
                updateSortArrow(true);
                break;
            case R.id.ll_sort_entry_fee:
                if (currentSortBy != null) {
                    // Entry fee starts ascending, while winnings and winners start descending.
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortBy = iv_sort_entry_fee;
                        currentSortType = 0;
                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_entry_fee;
                    currentSortType = 0;
                }
                updateSortArrow(true);
                break;
            case R.id.ll_sort_winners:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_winners.getId()) {
                        currentSortBy = iv_sort_winners;
                        currentSortType = 1;
                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_winners;
                    currentSortType = 1;
                }
                updateSortArrow(true);
                break;
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_filter;
    }
}
