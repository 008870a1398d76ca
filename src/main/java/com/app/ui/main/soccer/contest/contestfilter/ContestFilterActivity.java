/*
 * Shows the contests of one category for the selected match, lets the user sort them by prize
 * pool, entry fee or winner count, and starts the join flow for a tapped contest. Category details
 * and a default sort column arrive as intent extras, and the match comes from the application's
 * selected match. Contest lists are fetched with request id 80 and sorted in
 * onWebRequestPreResponse, then copied into contestModelList in onWebRequestResponse and shown by
 * the adapter. Joining moves through create-team, choose-team or add-cash screens and a
 * confirmation dialog, and ends in a join request with id 16, after which the list is fetched
 * again. Request codes 103, 104 and 106 tie each returning screen to its next step in
 * onActivityResult.
 */
package com.app.ui.main.soccer.contest.contestfilter;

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
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.soccer.contest.contestfilter.adapter.ContestFilterAdapter;
import com.app.ui.main.soccer.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.soccer.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity;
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
 * Listens for match timer ticks only between onResume and onPause, so the countdown text is
 * refreshed only while the screen is in the foreground.
 */
public class ContestFilterActivity extends AppBaseActivity implements MatchTimerListener {

    /**
     * Current list of contests iterated for rendering
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    /**
     * Filled from the detail part of a successful contest-list response, and null until then; the
     * join click handler stops when it is null and uses its team count to choose between the
     * create-team and choose-team screens.
     */
    MatchContestResponseModel.DetailBean detailBean;

    /**
     * Swipe layout to refresh
     */
    SwipeRefreshLayout swipe_layout;

    /**
     * reference of toolbar fragment to customize tool bar in in app bar
     */
    ToolbarFragment toolbarFragment;

    TextView tv_team1_name, tv_team2_name, tv_timer_time;
    ImageView iv_team1, iv_team2, iv_discount_image;
    RelativeLayout rl_cat_image;
    ProgressBar pb_iv_contest_cat;
    ImageView iv_contest_cat;
    TextView tv_info, tv_contest_cat_name, tv_contest_cat_des;
    TextView tv_team1_name_short, tv_team2_name_short, tv_win;

    /**
     * Header row of sort buttons; each row is a click target, and its arrow image view is what
     * currentSortBy stores.
     */
    LinearLayout ll_filters_lay;
    LinearLayout ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;

    RecyclerView recycler_view;

    ContestFilterAdapter adapter;

    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Sort arrow view of the currently selected sort column, null when none is selected
     */
    View currentSortBy = null;

    /**
     * Possible values are
     * 0 -> Ascending order
     * 1 -> Descending order
     */
    int currentSortType = 0;

    /**
     * Returns an empty string when the activity was started without extras. The value "0" makes
     * setupCategoryData show the all-contests header, and the id is passed as-is to the
     * contest-list request.
     */
    public String getCategoryId() {
        String CAT_ID = "";
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            CAT_ID = bundle.getString("DATA", "");
        }
        return CAT_ID;
    }

    /**
     * Read under key "DATA1"; like the other getters, it reads the intent again on each call
     * instead of caching.
     */
    public String getCategoryName() {
        String CAT_NAME = "";
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            CAT_NAME = bundle.getString("DATA1", "");
        }
        return CAT_NAME;
    }

    public String getCategoryImage() {
        String CAT_IMAGE = "";
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            CAT_IMAGE = bundle.getString("DATA2", "");
        }
        return CAT_IMAGE;
    }

    /**
     * URL or path for the discount badge, loaded only when isCategoryDiscounted returns true.
     */
    public String getCategoryDiscountImage() {
        String CAT_DISCOUNT_IMAGE = "";
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            CAT_DISCOUNT_IMAGE = bundle.getString("DATA3", "");
        }
        return CAT_DISCOUNT_IMAGE;
    }

    /**
     * Raw width from the extras, defaulting to 0; setupCategoryData passes it with the height to
     * ContestCategoryModel to get the on-screen badge size.
     */
    public int getCategoryDiscountImageWidth() {
        int discount_image_width = 0;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            discount_image_width = bundle.getInt("DATA4", 0);
        }
        return discount_image_width;
    }

    public int getCategoryDiscountImageHeight() {
        int discount_image_height = 0;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            discount_image_height = bundle.getInt("DATA5", 0);
        }
        return discount_image_height;
    }

    public String getCategoryDesc() {
        String CAT_DES = "";
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            CAT_DES = bundle.getString("DATA6", "");
        }
        return CAT_DES;
    }

    /**
     * Decides whether the discount badge is sized, loaded and shown, or hidden.
     */
    public boolean isCategoryDiscounted() {
        boolean isCategoryDiscounted = false;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            isCategoryDiscounted = bundle.getBoolean("DATA7", false);
        }
        return isCategoryDiscounted;
    }

    /**
     * Read under key "DATA9"; for a specific category it toggles the tv_info view between VISIBLE
     * and GONE.
     */
    public boolean isCancelAdjutDescriptionAvl() {
        boolean isCancelAdjutDescriptionAvl = false;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            isCancelAdjutDescriptionAvl = bundle.getBoolean("DATA9", false);
        }
        return isCancelAdjutDescriptionAvl;
    }

    /**
     * In initializeComponent, 1 selects entry fee ascending and 2 selects total winnings
     * descending. 0 and any other value leave currentSortBy null, so no arrow is shown.
     */
    public int getDefaultSortBy() {
        int defaultSortBy = 0;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            defaultSortBy = bundle.getInt("DATA8", 0);
        }
        return defaultSortBy;
    }

    /**
     * Android Filter used only to re-sort the list from a click; calling filter() runs
     * performFiltering on a worker thread and then publishResults on the main thread.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // No FilterResults are built because the list is sorted in place in publishResults.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only reached through updateSortArrow, which calls filter() after checking that
            // currentSortBy is non-null, so no null check is made here. publishResults runs on
            // the main thread, so the list is sorted in place there, beside the adapter's reads.
            switch (currentSortBy.getId()) {
                // Maps the selected arrow view to the comparator tag: 1 total prize, 2 entry fee,
                // 3 total winners, with currentSortType as the direction.
                case R.id.iv_sort_total_winnings:
                    sortContest(contestModelList, 1, currentSortType);
                    break;
                case R.id.iv_sort_entry_fee:
                    sortContest(contestModelList, 2, currentSortType);
                    break;
                case R.id.iv_sort_winners:
                    sortContest(contestModelList, 3, currentSortType);
                    break;
            }
            // It skips the redraw once the activity is finishing, so a late filter pass does not
            // touch a dying adapter.
            if (adapter != null && !isFinishing()) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Exposes the sort filter to other classes.
     */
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
     * Reads tag and currentSortType from its own ContestFilter fields, set by sortContest, not
     * from the activity's currentSortType, so the direction passed to sortContest is the one
     * applied.
     */
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel o1, ContestModel o2) {
            /**
             * Logic for sort by ASC and DESC
             */
            if (tag == 1) {
                if (currentSortType == 1) {
                    // Example with tag 1 and sort type 1: prizes 500 and 1000 give
                    // Double.compare(1000, 500) = 1, so the 1000 contest sorts first.
                    return Double.compare(o2.getTotal_price(), o1.getTotal_price());
                } else {
                    return Double.compare(o1.getTotal_price(), o2.getTotal_price());
                }
            } else if (tag == 2) {
                if (currentSortType == 1) {
                    return Double.compare(o2.getEntry_fees(), o1.getEntry_fees());
                } else {
                    // Example with tag 2 and sort type 0: entry fees 10 and 25 give
                    // Double.compare(10, 25) = -1, so the cheaper contest sorts first.
                    return Double.compare(o1.getEntry_fees(), o2.getEntry_fees());
                }
            } else if (tag == 3) {
                if (currentSortType == 1) {
                    return Long.compare(o2.getTotal_winners(), o1.getTotal_winners());
                } else {
                    return Long.compare(o1.getTotal_winners(), o2.getTotal_winners());
                }
            }
            // Reached for any tag other than 1, 2 or 3.
            return 1;
        }
    };

    /**
     * Does nothing for a null or empty list. It writes tag and direction into the single shared
     * listSorter before sorting in place. Collections.sort is stable, so contests with equal keys
     * keep their previous order.
     */
    private void sortContest(List<ContestModel> contestModelList, int tag, int currentSortType) {
        if (contestModelList != null && contestModelList.size() > 0) {
            listSorter.setTag(tag);
            listSorter.setSortType(currentSortType);
            Collections.sort(contestModelList, listSorter);
        }
    }

    /**
     * Reads the application's selected match on every call, so every screen element reflects
     * whichever match is selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause so that timer callbacks stop reaching this activity
        // once it leaves the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * Order matters: the sort arrow views and the default sort are set before updateSortArrow, and
     * the adapter is created before the first fetch so onWebRequestPreResponse can sort the
     * incoming data.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The fragment is checked as AppBaseFragment but cast to ToolbarFragment, so the fragment
        // in that slot must be a ToolbarFragment.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();

        tv_team1_name = findViewById(R.id.tv_team1_name);
        tv_team2_name = findViewById(R.id.tv_team2_name);
        iv_team1 = findViewById(R.id.iv_team1);
        iv_team2 = findViewById(R.id.iv_team2);
        tv_timer_time = findViewById(R.id.tv_timer_time);

        // Unlike setMatchData and getMatchContest, these header lines call getMatchModel() without
        // a null check, so a selected match must exist when the screen is created.
        tv_team1_name.setText(getMatchModel().getTeam1().getName());
        tv_team2_name.setText(getMatchModel().getTeam2().getName());
        loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

        rl_cat_image = findViewById(R.id.rl_cat_image);
        iv_contest_cat = findViewById(R.id.iv_contest_cat);
        pb_iv_contest_cat = findViewById(R.id.pb_iv_contest_cat);
        tv_info = findViewById(R.id.tv_info);
        tv_contest_cat_name = findViewById(R.id.tv_contest_cat_name);
        tv_contest_cat_des = findViewById(R.id.tv_contest_cat_des);
        iv_discount_image = findViewById(R.id.iv_discount_image);
        tv_team1_name_short = findViewById(R.id.tv_team1_name_short);
        tv_team2_name_short = findViewById(R.id.tv_team2_name_short);
        tv_win = findViewById(R.id.tv_win);

        tv_team1_name_short.setText(getMatchModel().getTeam1().getSort_name());
        tv_team2_name_short.setText(getMatchModel().getTeam2().getSort_name());
        tv_win.setText(getMatchModel().getToss_message());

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

        // Sets the starting sort from the DATA8 extra without sorting; sorting happens when the
        // first response arrives.
        int defaultSortBy = getDefaultSortBy();
        if (defaultSortBy == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0; // ASC and Default
        } else if (defaultSortBy == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1; // DESC and Default
        }

        setMatchData();
        setupCategoryData();
        // Passes false, and the adapter does not exist yet, so this call only sets arrow
        // visibility and rotation.
        updateSortArrow(false);

        recycler_view = findViewById(R.id.recycler_view);

        initializeRecyclerView();
        /**
         * Update data from server
         */
        getMatchContest();
    }

    /**
     * Category id "0" hides the image, description and discount badge and shows a generic title.
     * Any other id fills the header from the intent extras.
     */
    private void setupCategoryData() {
        if (getCategoryId().equalsIgnoreCase("0")) {
            // for ALL contests
            updateViewVisibitity(rl_cat_image, View.GONE);
            updateViewVisibitity(tv_contest_cat_des, View.GONE);
            updateViewVisibitity(iv_discount_image, View.GONE);
            // Example: a list of 12 contests gives the title "All Contests (12)"; an empty list
            // gives "All Contests".
            if (contestModelList.size() == 0) {
                tv_contest_cat_name.setText("All Contests");
            } else {
                tv_contest_cat_name.setText("All Contests (" + contestModelList.size() + ")");
            }
        } else {
            // contest category passed from previous screen

            if (isCancelAdjutDescriptionAvl()) {
                updateViewVisibitity(tv_info, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_info, View.GONE);
            }

            String cat_name = getCategoryName();
            String cat_des = getCategoryDesc();
            String cat_img = getCategoryImage();

            tv_contest_cat_name.setText(cat_name);
            tv_contest_cat_des.setText(cat_des);

            loadImage(this, iv_contest_cat, pb_iv_contest_cat, cat_img, R.mipmap.ic_launcher_round);
            if (isCategoryDiscounted()) {
                int imageWidth = getCategoryDiscountImageWidth();
                int imageHeight = getCategoryDiscountImageHeight();

                // Layout params are resized before the image loads, so the badge is drawn at the
                // computed size: width from index 0, height from index 1.
                int[] sizeArray = ContestCategoryModel.getDiscountImageSizeForCategory(imageWidth, imageHeight);
                // resize size according to processed size
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                rlp.width = sizeArray[0];
                rlp.height = sizeArray[1];
                iv_discount_image.setLayoutParams(rlp);

                loadImage(this, iv_discount_image, null, getCategoryDiscountImage(), R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_discount_image, View.GONE);
            }
        }
    }

    /*
     * Setup swipe
     * */
    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // Pull-to-refresh fetches the whole category list again; the spinner is cleared in
        // onWebRequestResponse for id 80.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

    /**
     * Both helpers do nothing when the swipe layout has not been bound yet.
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
     * Show match related data
     */
    private void setMatchData() {
        // Called on setup and on each timer tick; it updates the remaining-time text and shows the
        // expiry dialog once the match time has expired.
        if (getMatchModel() != null) {
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            if (getMatchModel().isMatchTimeExpire()) {
                this.showMatchExpireDialog();
            }
        }
    }

    private void initializeRecyclerView() {
        // Built over contestModelList. The activity changes that list with clear, addAll and
        // in-place sorting, then calls notifyDataSetChanged. The last row gets a 20 dp bottom
        // margin converted to pixels.
        adapter = new ContestFilterAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        // Clicks are routed by the id of the tapped child view. Any id not listed falls to the
        // default branch, which opens contest details. Exceptions thrown by a branch are caught
        // and ignored, so a failed click does nothing.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                try {
                    switch (id) {
                        case R.id.ll_sbbonus_lay:
                            // Copies the contest's entry-fee text into its stagger-bonus model
                            // before the dialog shows it; contests without a bonus model do
                            // nothing.
                            ContestModel contestStagger = contestModelList.get(position);
                            if (contestStagger.getStagger_bonus() != null) {
                                contestStagger.getStagger_bonus().setEntryFee(contestStagger.getEntryFeesText());
                                goToContestStaggerBonus(contestStagger.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_confrim_win:
                            ContestModel contestConfirmed = contestModelList.get(position);
                            String tobeEarnedText = "Guaranteed to take place regardless of spots";
                            showTobeEarnTooltip(v, tobeEarnedText);
                            break;
                        case R.id.ll_flexible:
                            ContestModel contestFlexible = contestModelList.get(position);
                            String tobeEarnedText1 = "Prize Pool will depend on how many sports are filled";
                            showTobeEarnTooltip(v, tobeEarnedText1);
                            break;
                        case R.id.ll_teams_win:
                            ContestModel contestTeam = contestModelList.get(position);
                            // Example: a contest with 25 winners shows "25 teams wins in this
                            // contest".
                            String tobeEarnedText2 = contestTeam.getTotal_winners() + " teams wins in this contest";
                            showTobeEarnTooltip(v, tobeEarnedText2);
                            break;
                        case R.id.tv_single_multi:
                            ContestModel contestSingleMulti = contestModelList.get(position);
                            // Wording follows isMultiTeamAllowed, and the count shown is
                            // per_user_team_allowed in both cases.
                            if (contestSingleMulti.isMultiTeamAllowed()) {
                                String tobeEarnedText4 = "Max " + contestSingleMulti.getPer_user_team_allowed() + " entries allowed\nin this contest";
                                showTobeEarnTooltip(v, tobeEarnedText4);
                            } else {
                                String tobeEarnedText5 = "Max " + contestSingleMulti.getPer_user_team_allowed() + " entry allowed\nin this contest";
                                showTobeEarnTooltip(v, tobeEarnedText5);
                            }
                            break;
                        case R.id.tv_single_multi_text:
                            ContestModel contestSingleMulti1 = contestModelList.get(position);
                            String tobeEarnedText6 = "Max " + contestSingleMulti1.getPer_user_team_allowed() + " entries allowed\nin this contest";
                            showTobeEarnTooltip(v, tobeEarnedText6);
                            break;
                        case R.id.tv_first_prize:
                            ContestModel contestFirstPrize = contestModelList.get(position);
                            String tobeEarnedText3 = "First Prize = " + currency_symbol + contestFirstPrize.getFirst_winning_breakup();
                            showTobeEarnTooltip(v, tobeEarnedText3);
                            break;
                        case R.id.ll_wining:
                        case R.id.ll_winners_count:
                            ContestModel contestWin = contestModelList.get(position);
                            // Breakup dialog opens only when the contest has at least one winner,
                            // and gets the contest id (DATA) and the total prize (DATA1).
                            if (contestWin.getTotal_winners() > 0) {
                                Bundle breakupBundle = new Bundle();
                                breakupBundle.putLong("DATA", contestWin.getMatch_contest_id());
                                breakupBundle.putDouble("DATA1", contestWin.getTotal_price());
                                goToContestWinnerBreakup(breakupBundle);
                            }
                            break;
                        case R.id.ll_join:
                            // join contest
                            ContestModel contestJoin = contestModelList.get(position);
                            // Join stops without a message when the contest is full, when no more
                            // joins are available, when checkContestJoinAvailable rejects it, or
                            // before the first list response has set detailBean.
                            if ((contestJoin.isContestFull())) {
                                // make you join functionlity void
                                return;
                            }
                            if (!contestJoin.isMoreJoinAvailable()) {
                                // make you join functionlity void
                                return;
                            }
                            boolean contestJoinAvailable = checkContestJoinAvailable(contestJoin);
                            if (!contestJoinAvailable) {
                                return;
                            }
                            if (detailBean == null) {
                                return;
                            }
                            // A user with no teams is sent to create one; the contest id travels
                            // as DATA2 and returns in the 103 result so the join can continue.
                            if (detailBean.getTotal_teams() == 0) {
                                Bundle b = new Bundle();
                                b.putLong("DATA2", contestJoin.getMatch_contest_id());
                                goToCreateTeamActivity(b);
                                return;
                            }
                            // Otherwise the user picks from existing teams. The choose-team screen
                            // gets the contest id, the joined-teams string and whether several
                            // teams may join.
                            Bundle b = new Bundle();
                            b.putLong("DATA1", contestJoin.getMatch_contest_id());
                            b.putString("DATA2", contestJoin.getJoined_teams());
                            b.putBoolean("DATA9", contestJoin.isMultiTeamAllowed());
                            goToChooseTeamActivity(b);
                            break;
                        case R.id.iv_contest_share:
                            ContestModel contestShare = contestModelList.get(position);
                            Bundle shareB = new Bundle();
                            shareB.putString("DATA", String.valueOf(contestShare.getMatch_contest_id()));
                            goToSharePrivateContestDialog(shareB);
                            break;
                        default:
                            // Contest detail gets this activity's simple class name as DATA2 along
                            // with the contest id.
                            ContestModel contestModel = contestModelList.get(position);
                            Bundle b2 = new Bundle();
                            b2.putLong("DATA1", contestModel.getMatch_contest_id());
                            b2.putString("DATA2", ContestFilterActivity.this.getClass().getSimpleName());
                            goToContestDetailActivity(b2);
                            break;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Result code 103 is handled in onActivityResult. If the activity is finishing, the intent is
     * built but not started.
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
        ContestFilterActivity.this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The dialog receives the contest id as a string under DATA and is not shown while the
     * activity is finishing.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing()) {
            return;
        }
        sharePrivateContestDialog.show(getFm(), sharePrivateContestDialog.getClass().getSimpleName());
    }

    /**
     * Result code 104; a RESULT_OK return refreshes the list and shows the congratulation dialog.
     */
    public void goToChooseTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, ChooseTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 104);
        ContestFilterActivity.this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Tooltip sits below the tapped view, is at most 90% of the screen width and can be dismissed
     * by tapping.
     */
    private void showTobeEarnTooltip(View v, String text) {
        new Tooltip.Builder(v)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.90f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(text)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    /**
     * Dialog gets an empty bundle; the bonus model is passed through the setter instead.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        Bundle bundle1 = new Bundle();
        StaggerBonusDialog winnerBreakupDialog = StaggerBonusDialog.getInstance(bundle1);
        winnerBreakupDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    /**
     * Started without a result code, so nothing in onActivityResult reacts to its return.
     */
    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, ContestDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        ContestFilterActivity.this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Helper function to update sort arrow behavior
     *
     * @param applyFilter boolean to apply filter immediately
     */
    private void updateSortArrow(boolean applyFilter) {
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
            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }
            // Filtering needs the adapter, because publishResults notifies it. The constraint
            // string is ignored by publishResults, which reads currentSortBy directly.
            if (applyFilter && adapter != null && !isFinishing()) {
                filter.filter(String.valueOf(currentSortBy.getId()));
            }
        }
    }

    /**
     * Calling webservice to get list of all contests
     */
    public void getMatchContest() {
        // Silently skipped when no match is selected. The request uses the match's id, its
        // match_id and the category id, and its responses arrive with id 80.
        if (getMatchModel() != null) {
            showRefreshing();
            getWebRequestHelper().getMatchCategoryContests(getMatchModel().getId(), getMatchModel().getMatch_id(), getCategoryId(), this);
        }
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);

        if (webRequest.getResponseCode() != 401 && webRequest.getResponseCode() != 412) {
            int webRequestId = webRequest.getWebRequestId();
            switch (webRequestId) {
                case 80:
                    MatchContestFilterResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                    if (matchContestResponseModel != null) {
                        if (matchContestResponseModel.getData() != null && matchContestResponseModel.getData().size() > 0) {
                            if (adapter != null) {
                                View currentView = getCurrentSortBy();
                                int sortType = getCurrentSortType();
                                // With no column selected, the data is still sorted by total prize
                                // descending, though no arrow is shown.
                                if (currentView == null) {
                                    sortContest(matchContestResponseModel.getData(), 1, 1);
                                } else {
                                    switch (currentView.getId()) {
                                        case R.id.iv_sort_total_winnings:
                                            sortContest(matchContestResponseModel.getData(), 1, sortType);
                                            break;
                                        case R.id.iv_sort_entry_fee:
                                            sortContest(matchContestResponseModel.getData(), 2, sortType);
                                            break;
                                        case R.id.iv_sort_winners:
                                            sortContest(matchContestResponseModel.getData(), 3, sortType);
                                            break;
                                    }
                                }
                            }
                        }
                        // Stores the parsed and sorted model on the request so
                        // handleMatchContestResponse can read it with getResponsePojo() without
                        // parsing again.
                        webRequest.setResponsePojo(matchContestResponseModel);
                    }
                    break;
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Closes the progress bar opened by callJoinContest, before the base class handles the
        // response.
        if (16 == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);

        // Id 80 is the category contest list and id 16 is the join request; responses with code
        // 401 or 412 skip both handlers.
        if (webRequest.getResponseCode() != 401 && webRequest.getResponseCode() != 412) {
            int webRequestId = webRequest.getWebRequestId();
            switch (webRequestId) {
                case 80:
                    hideRefreshing();
                    handleMatchContestResponse(webRequest);
                    break;
                case 16:
                    handleCustomerJoinContestResponse(webRequest);
                    break;
            }
        }
    }

    /**
     * Error responses show the server message. Success replaces the whole list, which stays empty
     * when data is null, and redraws unless the activity is finishing.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel responseModel = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            detailBean = responseModel.getDetail();

            contestModelList.clear();
            if (responseModel.getData() != null) {
                contestModelList.addAll(responseModel.getData());
            }
            if (isFinishing()) {
                return;
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * On success it shows the message, closes the confirmation dialog if it is showing, stores the
     * returned wallet on the user and in prefs, then fetches the list again so the joined state
     * appears.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());

            try {
                // Dismissing a dialog whose state is already saved can throw, so the attempt is
                // wrapped and any failure is ignored.
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {

            }

            // now update wallet in local prefs
            UserModel userModel = getUserModel();
            // Wallet is updated only when the response carries one and a user is loaded.
            if (responseModel.getData() != null) {
                if (responseModel.getData().getWallet() != null && userModel != null) {
                    userModel.setWallet(responseModel.getData().getWallet());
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
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the create-team screen. Missing contest or team ids default to -1, which
        // makes openConfirmJoinContest return without showing anything.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bundle createTeamBundle = data.getExtras();
                long matchContestId = createTeamBundle.getLong("DATA2", -1);
                long customerTeamId = createTeamBundle.getLong("DATA1", -1);
                String teamName = createTeamBundle.getString("DATA4", "");
                String teamType = createTeamBundle.getString("DATA5", "");
                String createdTeamType = createTeamBundle.getString("DATA6", "");
                String isFlexible = createTeamBundle.getString("DATA7", "");
                String isMulti = createTeamBundle.getString("DATA8", "");

                boolean joinAfterCreateTeam = false;
                // Confirmation opens only when teamType or createdTeamType is empty or invalid;
                // when both are valid strings nothing follows.
                if (isValidString(teamType) && isValidString(createdTeamType)) {
                    joinAfterCreateTeam = false;
                } else {
                    joinAfterCreateTeam = true;
                }

                if (joinAfterCreateTeam) {
                    openConfirmJoinContest(teamType, matchContestId, customerTeamId);
                }

            }
        } else if (requestCode == 104) {
            // Choose-team returning RESULT_OK triggers a reload and the congratulation dialog;
            // other results are ignored.
            if (resultCode == RESULT_OK) {
                // refresh
                getMatchContest();
                showCongratulationDialog(false);
            }
        } else if (requestCode == 106) {
            // Return from add-cash after a low balance; the entry fee saved in the lowBalance
            // callback comes back as DATA2 and reopens the confirmation.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundleAfterResult = data.getExtras();
                long matchContestId = bundleAfterResult.getLong("DATA", -1);
                long teamId = bundleAfterResult.getLong("DATA1", -1);
                String entryFees = bundleAfterResult.getString("DATA2", "");
                openConfirmJoinContest(entryFees, matchContestId, teamId);
            }
        }
    }

    private void openConfirmJoinContest(String entryFees, long matchContestId, long teamId) {
        // -1 is the default that getLong returns for a missing key in onActivityResult, so either
        // id missing means no dialog.
        if (matchContestId == -1 || teamId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", matchContestId);
        bundle.putString("DATA4", entryFees);
        bundle.putString("DATA3", String.valueOf(teamId));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        // Proceed sends the join request. Low balance closes the dialog and opens add-cash with
        // result code 106, passing the pre-join data as JSON together with the ids and fee needed
        // to resume.
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entryFees, matchContestId, teamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle b1 = new Bundle();
                b1.putString("DATA", new Gson().toJson(preJoinedModel));
                b1.putLong("DATA1", teamId);
                b1.putLong("DATA2", matchContestId);
                b1.putString("DATA3", entryFees);

                if (isFinishing()) {
                    return;
                }
                goToAddCashActivity(b1, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Skipped when no match is selected. The team id is sent as a string and the match's match_id
     * as match_unique_id. The response arrives as request id 16.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long customer_team_id) {
        if (getMatchModel() != null) {
            displayProgressBar(false);
            CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
            customerJoinContestRequestModel.customer_team_id = String.valueOf(customer_team_id);
            customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
            customerJoinContestRequestModel.match_contest_id = match_contest_id;
            // Entry fee is sent only when it is a valid string; otherwise the field is left unset.
            if (isValidString(entry_fees)) {
                customerJoinContestRequestModel.entry_fees = entry_fees;
            }
            getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        switch (id) {
            case R.id.ll_sort_winnings:
                if (currentSortBy != null) {
                    // Ids are compared rather than view objects; each arrow view has its own id.
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortBy = iv_sort_total_winnings;
                        currentSortType = 1; // descending
                    } else {
                        // toggle
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    currentSortType = 1; // descending
                }
                updateSortArrow(true);
                break;
            case R.id.ll_sort_entry_fee:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortBy = iv_sort_entry_fee;
                        currentSortType = 0; // ascending
                    } else {
                        // toggle
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
                    }
                } else {
                    currentSortBy = iv_sort_entry_fee;
                    currentSortType = 0; // ascending
                }
                updateSortArrow(true);
                break;
            case R.id.ll_sort_winners:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_winners.getId()) {
                        currentSortBy = iv_sort_winners;
                        currentSortType = 1; // descending
                    } else {
                        // toggle
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
                    }
                } else {
                    currentSortBy = iv_sort_winners;
                    currentSortType = 1; // descending
                }
                updateSortArrow(true);

                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_filter;
    }

    /**
     * Comparator that carries the sort key (tag) and direction; the sorting above uses the
     * listSorter subclass, which supplies the real comparison.
     */
    public class ContestFilter implements Comparator<ContestModel> {

        /**
         * Tag for checking  1-> total_price, 2-> entry_fee, 3->total_winners
         */
        int tag;

        /**
         * Sort direction
         * 0 => Ascending order
         * 1 => Descending order
         */
        int currentSortType;

        public void setSortType(int currentSortType) {
            this.currentSortType = currentSortType;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public int compare(ContestModel o1, ContestModel o2) {
            // Base comparison ignores both contests and returns 1; listSorter overrides it.
            return 1;
        }
    }
}
