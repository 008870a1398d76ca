/*
 * Shows the contests in one category for the selected match and lets the user sort them by total
 * winnings, entry fee or number of winners. It also drives joining a contest through team screens,
 * a confirmation dialog and an add-cash path. initializeComponent reads the category data from
 * intent extras, picks a default sort, builds the adapter over contestModelList and requests the
 * list. The response is sorted in onWebRequestPreResponse and copied into that same list in
 * handleMatchContestResponse. Sort state lives in currentSortBy and currentSortType: onClick
 * changes it and the Filter reapplies it to the shown list in place. Join flows return through
 * onActivityResult with request codes 103, 104 and 106, and a successful join response refetches
 * the list.
 */
package com.app.ui.main.kabaddi.contestduo.contestfilter;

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
import com.app.ui.main.kabaddi.contest.contestfilter.adapter.ContestFilterAdapter;
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.kabaddi.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.kabaddi.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity;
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
 * Registers as a MatchTimerListener only between onResume and onPause. It acts as the click
 * listener for the three sort containers and receives the web responses for both the contest list
 * and the join call.
 */
public class ContestFilterActivityDuo extends AppBaseActivity implements MatchTimerListener {

    /**
     * Holds the detail part of the last successful contest list response and is overwritten on
     * each successful fetch.
     */
    MatchContestResponseModel.DetailBean detailBean;
    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;
    RecyclerView recycler_view;
    /**
     * The one list shared by the adapter, the sorter and the item click handler. It is refilled in
     * place on each fetch, so recycler positions index straight into it.
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    /**
     * Kept so that a successful join response can dismiss the dialog that started it, and so
     * lowBalance can dismiss it before opening the add-cash screen.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    //toolbar view
    TextView tv_team1_name, tv_team2_name, tv_timer_time;
    TextView tv_team1_name_short, tv_team2_name_short, tv_win;
    ImageView iv_team1, iv_team2;
    /**
     * Tappable containers for the three sort keys, handled in onClick. The matching iv_sort_*
     * arrows show which key is active and in which direction.
     */
    LinearLayout ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners, ll_filters_lay;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;
    ContestFilterAdapter adapter;
    TextView tv_contest_cat_name, tv_contest_cat_des;
    TextView tv_info;
    ImageView iv_contest_cat, iv_discount_image;
    RelativeLayout rl_cat_image;
    ProgressBar pb_iv_contest_cat;

    /**
     * Each extras getter below re-reads the launching intent on every call and falls back to a
     * default when the intent carries no extras. A category id of "0" selects the all-contests
     * layout in setupCategoryData.
     */
    public String getCategoryId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA", "");
        }
        return "";
    }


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

    public boolean isCancelAdjutDescriptionAvl() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getBoolean("DATA9", false);
        }
        return false;
    }

    /**
     * Only 1 and 2 have meaning in initializeComponent. Any other value, including the default 0,
     * leaves no sort key chosen.
     */
    public int getDefaultSortBy() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("DATA8", 0);
        }
        return 0;
    }

    /**
     * Sent with the contest list request as the combination id, and 0 when the extra is missing.
     */
    public int getDuoCombId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("DATA10", 0);
        }
        return 0;
    }

    /**
     * Used only to run a sort through the Filter machinery. filter() hands the constraint to
     * performFiltering on a worker thread, its null result is passed along, and the real work
     * happens in publishResults. The constraint string carries the arrow's id but is never read.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Sorts contestModelList in place on the main thread, then refreshes the adapter; no
            // FilterResults are built. currentSortBy must be non-null here, which holds because
            // filter() is only called from updateSortArrow after a null check.
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_entry_fee:
                    sortContest(contestModelList, 2, currentSortType);
                    break;
                case R.id.iv_sort_total_winnings:
                    sortContest(contestModelList, 1, currentSortType);
                    break;
                case R.id.iv_sort_winners:
                    sortContest(contestModelList, 3, currentSortType);
                    break;
            }
            // The refresh is skipped once the activity is finishing so a late sort never touches
            // a dead adapter.
            if (adapter != null && !isFinishing()) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * onWebRequestPreResponse reads the current sort through the getters below rather than through
     * the fields directly.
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
     * Holds one of the three sort arrow ImageViews, or null when no key is chosen. Its view id
     * selects the sort key in publishResults, updateSortArrow and onWebRequestPreResponse.
     */
    View currentSortBy = null;
    int currentSortType = 0; /*0 for ascending and 1 for descending*/


    /**
     * Comparator whose key and direction are set before each sort. listSorter subclasses it and
     * supplies the real comparison.
     */
    public class ContestFilter implements Comparator<ContestModel> {
        int tag;
        /**
         * Separate from the activity's field of the same name. Inside compare this inherited field
         * takes precedence, so it has to be set through setSortType before sorting.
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
            return 1;
        }
    }

    // tag: 1 = total winnings, 2 = entry fee, 3 = winners
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel o1, ContestModel o2) {
            // Type 1 swaps the arguments to give descending order. Example with tag 2 and fees 10,
            // 5, 25: type 0 yields 5, 10, 25 and type 1 yields 25, 10, 5. Double.compare and
            // Long.compare are used rather than subtraction, so large values cannot overflow the
            // int result.
            if (tag == 1) {
                if (currentSortType == 1) {
                    return Double.compare(o2.getTotal_price(), o1.getTotal_price());
                } else {
                    return Double.compare(o1.getTotal_price(), o2.getTotal_price());
                }
            } else if (tag == 2) {
                if (currentSortType == 1) {
                    return Double.compare(o2.getEntry_fees(), o1.getEntry_fees());
                } else {
                    return Double.compare(o1.getEntry_fees(), o2.getEntry_fees());
                }
            } else if (tag == 3) {
                if (currentSortType == 1) {
                    return Long.compare(o2.getTotal_winners(), o1.getTotal_winners());
                } else {
                    return Long.compare(o1.getTotal_winners(), o2.getTotal_winners());
                }
            }
            return 1;
        }
    };

    /**
     * Sorts the given list in place and leaves a null or empty list alone. Because listSorter is
     * one shared instance, its key and direction are overwritten on every call. Collections.sort
     * is stable, so contests with equal values keep their previous relative order.
     */
    private void sortContest(List<ContestModel> contestModelList, int filterType, int sortType) {
        if (contestModelList != null && contestModelList.size() > 0) {
            listSorter.setTag(filterType);
            listSorter.setSortType(sortType);
            Collections.sort(contestModelList, listSorter);
        }

    }


    /**
     * Reads the match selected app-wide rather than anything from the intent. Callers below that
     * check for null skip their work when no match is selected.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Registered here and removed in onPause, so onMatchTimeUpdate refreshes the timer only
        // while this screen is in the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * Order matters here. The sort fields are set before updateSortArrow draws the arrows, and the
     * adapter is built before getMatchContest, because onWebRequestPreResponse pre-sorts the
     * response only when adapter is non-null.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The toolbar is wired up only when a fragment is found in fragment_toolbar.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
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

        // A selected match must exist when this runs, since team names, images, short names and
        // the toss message are read from it without a null check.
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


        //findViewById filter layout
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

        // default sort: 1 = entry fee ascending, 2 = total winnings descending
        int defaultSortBy = getDefaultSortBy();
        // Any other value leaves currentSortBy null. All arrows are then hidden, and
        // onWebRequestPreResponse later orders the list by total winnings, descending.
        if (defaultSortBy == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (defaultSortBy == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }
        setMatchData();

        setupCategoryData();
        // With isAnimated false this only sets arrow visibility and rotation. No sort runs yet,
        // because the list is still empty and the adapter does not exist.
        updateSortArrow(false);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        initializeRecyclerView();
        getMatchContest();
    }

    /**
     * Category "0" hides the category image, description and discount badge and shows a generic
     * heading. contestModelList is still empty when initializeComponent calls this, so the count
     * variant is not reached from there. Any other id shows the name, description and image from
     * the extras, sets tv_info from DATA9, and shows the discount badge when DATA7 is set.
     */
    private void setupCategoryData() {
        if (getCategoryId().equalsIgnoreCase("0")) {
            updateViewVisibitity(rl_cat_image, View.GONE);
            updateViewVisibitity(tv_contest_cat_des, View.GONE);
            updateViewVisibitity(iv_discount_image, View.GONE);
            //all contests
            if (contestModelList.size() == 0) {
                tv_contest_cat_name.setText("All Contests");
            } else {
                tv_contest_cat_name.setText("All Contests (" + contestModelList.size() + ")");
            }
        } else {


            if (isCancelAdjutDescriptionAvl()) {
                updateViewVisibitity(tv_info, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_info, View.GONE);
            }


            String categoryName = getCategoryName();
            String categoryDesc = getCategoryDesc();
            String categoryImage = getCategoryImage();
            tv_contest_cat_name.setText(categoryName);
            tv_contest_cat_des.setText(categoryDesc);
            loadImage(this, iv_contest_cat, pb_iv_contest_cat, categoryImage, R.mipmap.ic_launcher_round);

            //setup discount image
            if (isCategoryDiscounted()) {
                int discountImageWidth = getCategoryDiscountImageWidth();
                int discountImageHeight = getCategoryDiscountImageHeight();
                // The raw width and height from DATA4 and DATA5 are turned into a two-element
                // array read as width then height. That size is applied to the badge's layout
                // params, and the cast requires the badge's parent to be a RelativeLayout.
                int[] discountImageSize = ContestCategoryModel.getDiscountImageSizeForCategory(discountImageWidth, discountImageHeight);

                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                rlp.width = discountImageSize[0];
                rlp.height = discountImageSize[1];
                iv_discount_image.setLayoutParams(rlp);

                String categoryDiscountImage = getCategoryDiscountImage();
                loadImage(this, iv_discount_image, null, categoryDiscountImage, R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_discount_image, View.GONE);
            }

        }

    }


    /**
     * Pull-to-refresh reloads the list. The spinner is cleared in onWebRequestResponse when a
     * contest list response arrives with a code other than 401 or 412.
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets the spinner explicitly before the fetch. getMatchContest also shows it, but
                // only when a match is selected.
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

    /**
     * Both helpers guard against being called before setupSwipeLayout has found the layout.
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
     * Runs once at startup and again on every match timer tick. The expiry dialog is requested on
     * every such call made after the match time has expired.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    /**
     * The adapter wraps contestModelList and reserves a 20dp bottom margin after the last card.
     */
    private void initializeRecyclerView() {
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
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Branches on the id of the view handed to the listener, and any id not listed
                // falls to default and opens the contest detail. Each branch reads
                // contestModelList at the clicked position. Any exception thrown inside, such as
                // from an out-of-range position, is swallowed.
                int id = v.getId();
                try {
                    switch (id) {
                        case R.id.iv_contest_share: {
                            ContestModel contestModel = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                        }
                        break;

                        case R.id.ll_sbbonus_lay: {
                            ContestModel model = contestModelList.get(position);
                            // The bonus model is changed in the list itself: its entry fee text is
                            // filled from the contest before the dialog receives it.
                            if (model.getStagger_bonus() != null) {
                                model.getStagger_bonus().setEntryFee(model.getEntryFeesText());
                                goToContestStaggerBonus(model.getStagger_bonus());
                            }
                        }
                        break;

                        case R.id.ll_teams_win: {
                            ContestModel model = contestModelList.get(position);
                            String desc = model.getTotal_winners() + " teams wins in this contest";
                            showTobeEarnTooltip(v, desc);
                        }
                        break;

                        // Both ids open the winner breakup with the contest id and total prize,
                        // but only when the contest has at least one winner. Example:
                        // total_winners 0 does nothing.
                        case R.id.ll_winners_count:
                        case R.id.ll_wining: {
                            ContestModel objects = contestModelList.get(position);
                            if (objects.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", objects.getMatch_contest_id());
                                bundle.putDouble("DATA1", objects.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                        }
                        break;

                        case R.id.tv_first_prize: {
                            ContestModel model = contestModelList.get(position);
                            String desc = "First Prize = " + currency_symbol + model.getFirst_winning_breakup();
                            showTobeEarnTooltip(v, desc);
                        }
                        break;
                        case R.id.tv_confirm_win: {
                            ContestModel model = contestModelList.get(position);
                            showTobeEarnTooltip(v, "Confirmed Contest");
                        }
                        break;
                        case R.id.tv_single_multi: {
                            ContestModel model = contestModelList.get(position);
                            // Only the wording changes between "entries" and "entry". The number
                            // shown is per_user_team_allowed in both cases.
                            if (model.isMultiTeamAllowed()) {
                                String desc = "Max " + model.getPer_user_team_allowed() + " entries allowed\nin this contest";
                                showTobeEarnTooltip(v, desc);
                            } else {
                                String desc = "Max " + model.getPer_user_team_allowed() + " entry allowed\nin this contest";
                                showTobeEarnTooltip(v, desc);
                            }
                        }
                        break;
                        case R.id.tv_single_multi_text: {
                            ContestModel model = contestModelList.get(position);
                            String desc = "Max " + model.getPer_user_team_allowed() + " entries allowed\nin this contest";
                            showTobeEarnTooltip(v, desc);
                        }
                        break;

                        // Opens the detail screen with the contest id under DATA1 and this class's
                        // simple name under DATA2.
                        default: {
                            ContestModel objects = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", objects.getMatch_contest_id());
                            bundle.putString("DATA2", ContestFilterActivityDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle);
                        }
                        break;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Request code 103 is matched in onActivityResult, where the returned team and contest can
     * lead to the join confirmation. The intent is built before the finishing check, but nothing
     * is started once the screen is closing.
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

    /**
     * The dialog instance is created first but only shown if the activity is not finishing.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing()) {
            return;
        }
        sharePrivateContestDialog.show(getFm(), sharePrivateContestDialog.getClass().getSimpleName());

    }


    /**
     * The tooltip is capped at 90% of the screen width, sits below the anchor with an arrow, and
     * is cancelable.
     */
    private void showTobeEarnTooltip(View anchorView, String descriptionText) {
        Tooltip.Builder builder = new Tooltip.Builder(anchorView).setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9F))
                .setGravity(Gravity.BOTTOM).setArrowEnabled(true).setText(descriptionText)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3));
        builder.show();
    }

    /**
     * Request code 104: a RESULT_OK return refreshes the list and shows the congratulation dialog.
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
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * A new empty bundle is passed, so the bonus data reaches the dialog only through
     * setContestStaggerBonusModel, which is called before show.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonusModel) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(staggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle bundle){
        Intent intent = new Intent(this, ContestDetailActivityDuo.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows only the active key's arrow and turns it to match the direction: 180 degrees for
     * ascending (0) and 0 degrees for descending (1). With isAnimated true and an adapter present,
     * the list is also re-sorted through filter; with false, only the arrows change. Example:
     * entry fee ascending shows iv_sort_entry_fee rotated 180 and hides the other two.
     */
    private void updateSortArrow(boolean isAnimated) {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
            updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
            updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
        } else {
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_entry_fee: {
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.VISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
                }
                break;
                case R.id.iv_sort_total_winnings: {
                    updateViewVisibitity(iv_sort_total_winnings, View.VISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
                }
                break;
                case R.id.iv_sort_winners: {
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.VISIBLE);
                }
                break;
            }
            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }
            if (isAnimated) {
                if (adapter != null && !isFinishing()) {
                    // Skipped while finishing or before the adapter exists, so no sort is posted
                    // for a screen that cannot show it.
                    filter.filter(String.valueOf(currentSortBy.getId()));
                }
            }
        }
    }


    /**
     * Requests the contest list for the selected match, category and combination id. The response
     * comes back to this activity through onWebRequestPreResponse and onWebRequestResponse. When
     * no match is selected, nothing happens and no spinner is shown.
     */
    public void getMatchContest() {
        if (getMatchModel() != null) {
            showRefreshing();
            getWebRequestHelper().getMatchCategoryContestsDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), getCategoryId(),getDuoCombId(), this);
        }
    }


    /**
     * Responses with code 401 or 412 are left to the base class. For request id 80, the body is
     * parsed as MatchContestFilterResponseModel, sorted by the current key, and stored back with
     * setResponsePojo, so handleMatchContestResponse reads a list that is already sorted.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        if (webRequest.getResponseCode() != 401 &&
                webRequest.getResponseCode() != 412) {
            switch (webRequest.getWebRequestId()) {
                case 80:
                    MatchContestFilterResponseModel contestResponseModel = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                    if (contestResponseModel != null) {
                        if (contestResponseModel.getData() != null && contestResponseModel.getData().size() > 0) {
                            if (adapter != null) {
                                View sortView = getCurrentSortBy();
                                int sortType = getCurrentSortType();
                                // With no key chosen, the order falls back to total winnings,
                                // descending. Example: prizes 100, 500, 50 arrive as 500, 100, 50,
                                // though no arrow is shown.
                                if (sortView == null) {
                                    sortContest(contestResponseModel.getData(), 1, 1);
                                } else {
                                    switch (sortView.getId()) {
                                        case R.id.iv_sort_entry_fee:
                                            sortContest(contestResponseModel.getData(), 2, sortType);
                                            break;
                                        case R.id.iv_sort_total_winnings:
                                            sortContest(contestResponseModel.getData(), 1, sortType);
                                            break;
                                        case R.id.iv_sort_winners:
                                            sortContest(contestResponseModel.getData(), 3, sortType);
                                            break;
                                    }
                                }
                            }
                        }
                        // Stored even when the data is empty or the adapter is missing; only the
                        // sorting is skipped in those cases.
                        webRequest.setResponsePojo(contestResponseModel);
                    }

                    break;

            }
        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar for a join call (id 16) is dismissed before any response-code check, so
        // it closes even on 401 or 412.
        switch (webRequest.getWebRequestId()) {
            case 16:
                dismissProgressBar();
                break;
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() != 401 &&
                webRequest.getResponseCode() != 412) {
            switch (webRequest.getWebRequestId()) {
                case 80:
                    // The refresh spinner is cleared only for contest responses that pass the
                    // 401/412 check.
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
     * Relies on onWebRequestPreResponse having stored the parsed model, since getResponsePojo() is
     * read here without a class. The list object handed to the adapter is cleared and refilled in
     * place rather than replaced. When the error flag is set, the old list is kept and the server
     * message is shown.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel contestResponseModel = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (contestResponseModel == null) {
            return;
        }
        if (!contestResponseModel.isError()) {
            detailBean = contestResponseModel.getDetail();
            contestModelList.clear();
            if (contestResponseModel.getData() != null) {
                contestModelList.addAll(contestResponseModel.getData());
            }
            // Checked after the list is updated but before any UI call.
            if (isFinishing()) {
                return;
            }
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(contestResponseModel.getMessage());
        }
    }

    /**
     * On success it shows a toast, closes the confirmation dialog if it is still showing, copies
     * the returned wallet into the stored user, then refetches the list. When the error flag is
     * set, only the message is shown.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel customerJoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (customerJoinContestResponseModel == null) {
            return;
        }
        if (!customerJoinContestResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(customerJoinContestResponseModel.getMessage());

            // Failures while dismissing are ignored, so the wallet update and the refetch still
            // run.
            try {
                if (confirmationJoinContestDialog != null) {
                    if (confirmationJoinContestDialog.getDialog() != null) {
                        if (confirmationJoinContestDialog.getDialog().isShowing()) {
                            confirmationJoinContestDialog.dismiss();
                        }
                    }
                }
            } catch (Exception e) {

            }


            //update wallet
            UserModel userModel = getUserModel();
            if (customerJoinContestResponseModel.getData() != null
                    && customerJoinContestResponseModel.getData().getWallet() != null &&
                    userModel != null) {
                userModel.setWallet(customerJoinContestResponseModel.getData().getWallet());
                // Persists the user after the wallet is replaced. This is skipped when the
                // response has no data or wallet, or when there is no stored user.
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
            showErrorMsg(customerJoinContestResponseModel.getMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {

                        Bundle bundle = data.getExtras();
                        // The -1 defaults mark a missing id, and openConfirmJoinContest ignores
                        // the result when either id is -1.
                        long contestId = bundle.getLong("DATA2", -1);
                        long teamId = bundle.getLong("DATA1", -1);
                        String entry_fees = bundle.getString("DATA5", "");
                        String only_child = bundle.getString("DATA6", "");

                        // The confirmation opens when either entry_fees or only_child fails
                        // isValidString. When both pass, nothing happens here.
                        if (!isValidString(entry_fees) || !isValidString(only_child)) {
                            openConfirmJoinContest(entry_fees,contestId,teamId);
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
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // Return from the add-cash screen started by lowBalance. The contest and team
                    // ids come back, and the DATA2 string is passed in the entry-fee position,
                    // reopening the confirmation.
                    long match_contest_id = bundle.getLong("DATA", -1);
                    long customer_team_id = bundle.getLong("DATA1", -1);
                    String message = bundle.getString("DATA2", "");
                    openConfirmJoinContest(message, match_contest_id, customer_team_id);
                }
            }
        }

    }

    /**
     * Builds the confirmation dialog for one contest and team. Proceeding sends the join request.
     * A low balance closes the dialog and opens add-cash with request code 106, carrying the
     * pre-join data, ids and fee, so onActivityResult can reopen this dialog afterwards. The team
     * id travels as a string under DATA3.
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
                    callJoinContest(entry_fees, match_contest_id, teamId);
                }

                @Override
                public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                    confirmationJoinContestDialog.dismiss();
                    Bundle bundle = new Bundle();
                    // Gson turns the pre-join model into JSON so it fits in the bundle as a
                    // string.
                    bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                    bundle.putLong("DATA1", teamId);
                    bundle.putLong("DATA2", match_contest_id);
                    bundle.putString("DATA3", entry_fees);
                    if(isFinishing()){
                        return;
                    }
                    goToAddCashActivity(bundle, 106);
                }
            });
            confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
        }
    }


    /**
     * Sends the join request, whose response comes back as id 16. entry_fees is set on the request
     * only when it passes isValidString. The progress bar shown here is dismissed in
     * onWebRequestResponse.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long teamId) {
        if (getMatchModel() != null) {
            displayProgressBar(false);
            CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
            customerJoinContestRequestModel.customer_team_id = String.valueOf(teamId);
            customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
            customerJoinContestRequestModel.match_contest_id = match_contest_id;
            if (isValidString(entry_fees)) {
                customerJoinContestRequestModel.entry_fees = entry_fees;
            }
            getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, ContestFilterActivityDuo.this);
        }
    }


    @Override
    public void onMatchTimeUpdate() {
        // Called through the listener registered with MyApplication; refreshes the remaining-time
        // text and the expiry check.
        setMatchData();
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_filter;
    }

    /**
     * Tapping a new key selects it with its starting direction: winnings and winners start
     * descending (1), entry fee starts ascending (0). Tapping the active key again flips the
     * direction. Example: with entry fee ascending active, a second tap sets type 1 and the list
     * re-sorts highest fee first.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.ll_sort_winnings: {
                if (currentSortBy != null) {
                    // Compares view ids, so the selection is tied to the arrow images, not to the
                    // tapped containers.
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
            }
            break;

            case R.id.ll_sort_entry_fee: {
                if (currentSortBy != null) {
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
            }
            break;

            case R.id.ll_sort_winners: {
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
            }
            break;


        }

    }


}
