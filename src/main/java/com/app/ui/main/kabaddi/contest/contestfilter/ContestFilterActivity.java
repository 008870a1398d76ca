/*
 * Shows the contests of one category for the match held by MyApplication, lets the user re-sort
 * them and starts the join flow for a chosen contest. initializeComponent fills the match and
 * category header from intent extras and then asks for the contests. The request with id 80 is
 * sorted in onWebRequestPreResponse and copied into contestModelList in onWebRequestResponse, and
 * the adapter is then refreshed. currentSortBy and currentSortType are shared by the sort bar, the
 * Filter and the response pre-sort. Joining runs from a list tap, through team creation or choice
 * (results 103 or 104) or add-cash (106), to the confirmation dialog and the join request with id
 * 16.
 */
package com.app.ui.main.kabaddi.contest.contestfilter;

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
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.contest.contestfilter.adapter.ContestFilterAdapter;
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
 * Implements MatchTimerListener so the countdown header can be refreshed while this screen is
 * registered with MyApplication between onResume and onPause.
 */
public class ContestFilterActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    TextView tv_team1_name, tv_team2_name, tv_timer_time;
    ImageView iv_team1, iv_team2;
    TextView tv_contest_cat_name, tv_contest_cat_des, tv_info;
    ImageView iv_contest_cat, iv_discount_image;
    ProgressBar pb_iv_contest_cat;
    RelativeLayout rl_cat_image;
    TextView tv_team1_name_short, tv_team2_name_short, tv_win;
    RecyclerView recycler_view;
    SwipeRefreshLayout swipe_layout;
    /**
     * Holds the most recently opened confirmation dialog so a successful join response can dismiss
     * it; null until openConfirmJoinContest has run once.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    ContestFilterAdapter adapter;
    /**
     * Summary from the last successful contest load; it stays null until then, and the join tap
     * returns early while it is null because getTotal_teams decides between creating and choosing
     * a team.
     */
    MatchContestResponseModel.DetailBean detailBean;
    /**
     * The one list given to the adapter at creation; loads and sorts change it in place with
     * clear, addAll and Collections.sort rather than replacing it, so the list the adapter
     * received stays the one being updated.
     */
    List<ContestModel> contestModelList = new ArrayList<>();

    LinearLayout ll_filters_lay;
    LinearLayout ll_sort_winnings;
    LinearLayout ll_sort_entry_fee;
    LinearLayout ll_sort_winners;
    ImageView iv_sort_total_winnings;
    ImageView iv_sort_entry_fee;
    ImageView iv_sort_winners;


    /**
     * Null means no sort is selected and every arrow is hidden; otherwise it is one of the three
     * arrow ImageViews, and its view id picks the sort key in the Filter, in updateSortArrow and
     * in the response pre-sort.
     */
    View currentSortBy = null;
    /**
     * 0 sorts ascending and turns the arrow 180 degrees; 1 sorts descending with no rotation. It
     * is only read when currentSortBy is set.
     */
    int currentSortType = 0;

    /**
     * Reads the "DATA" extra, or an empty string when the intent has no extras. The value "0"
     * selects the all-contests header, and the value is also sent as the category of the contest
     * request.
     */
    public String getCategoryId() {
        String data = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data = extras.getString("DATA", "");
        }
        return data;
    }

    public String getCategoryName() {
        String data1 = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data1 = extras.getString("DATA1", "");
        }
        return data1;
    }

    public String getCategoryImage() {
        String data2 = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data2 = extras.getString("DATA2", "");
        }
        return data2;
    }

    public String getCategoryDiscountImage() {
        String data3 = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data3 = extras.getString("DATA3", "");
        }
        return data3;
    }

    /**
     * getInt without a default yields 0 when "DATA4" is missing, the same as when there are no
     * extras at all.
     */
    public int getCategoryDiscountImageWidth() {
        int data4 = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data4 = extras.getInt("DATA4");
        }
        return data4;
    }


    public int getCategoryDiscountImageHeight() {
        int data5 = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data5 = extras.getInt("DATA5");
        }
        return data5;
    }

    public String getCategoryDesc() {
        String data6 = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data6 = extras.getString("DATA6", "");
        }
        return data6;

    }

    /**
     * Gives false when "DATA7" or all extras are missing, which hides the discount image in
     * setupCategoryData.
     */
    public boolean isCategoryDiscounted() {
        boolean data7 = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data7 = extras.getBoolean("DATA7");
        }
        return data7;
    }

    /**
     * Gives false when "DATA9" is missing; true shows tv_info for a specific category.
     */
    public boolean isCancelAdjutDescriptionAvl() {
        boolean data9 = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data9 = extras.getBoolean("DATA9");
        }
        return data9;
    }

    /**
     * Reads "DATA8": 1 starts sorted by entry fee ascending, 2 by total winnings descending, and
     * any other value leaves no sort selected.
     */
    public int getDefaultSortBy() {
        int data8 = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data8 = extras.getInt("DATA8", 0);
        }
        return data8;
    }

    /**
     * Exposes the sorting Filter declared below.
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
     * Re-sorts contestModelList in place by the field whose arrow is currentSortBy. The constraint
     * text is ignored. performFiltering runs on the Filter's worker thread and returns no results.
     * publishResults then runs on the main thread, sorts the shared list and tells the adapter
     * that it has changed.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Maps the selected arrow to the comparator tag: entry fee gives 2, total winnings
            // gives 1, winners gives 3. currentSortBy must be non-null here, which holds because
            // updateSortArrow only calls filter when it is set. An id that matches no case leaves
            // the order unchanged but still notifies the adapter.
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
            // Skips the refresh when the adapter is not built yet or the activity is closing.
            if (adapter != null && !isFinishing()) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Does nothing for a null or empty list. Otherwise it writes the tag and direction into the
     * single shared listSorter right before sorting, so each call's settings replace those of the
     * previous call.
     */
    private void sortContest(List<ContestModel> contestDataModel, int tag, int sortType) {
        if (contestDataModel != null && contestDataModel.size() > 0) {
            listSorter.setTag(tag);
            listSorter.setSortType(sortType);
            Collections.sort(contestDataModel, listSorter);
        }
    }


    /**
     * Inside this subclass, tag and currentSortType resolve to the fields inherited from
     * ContestFilter, which shadow the activity field of the same name, so the direction is the one
     * passed to setSortType. Example with tag 1 and type 1, prices 100 and 500: compare(100, 500)
     * returns Double.compare(500, 100) = 1, so 500 is placed first, giving a descending order.
     */
    ContestFilter listSorter = new ContestFilter() {

        @Override
        public int compare(ContestModel lhs, ContestModel rhs) {
            if (tag == 1) {
                if (currentSortType == 1) {
                    return Double.compare(rhs.getTotal_price(), lhs.getTotal_price());
                } else {
                    return Double.compare(lhs.getTotal_price(), rhs.getTotal_price());
                }
            } else if (tag == 2) {
                if (currentSortType == 1) {
                    return Double.compare(rhs.getEntry_fees(), lhs.getEntry_fees());
                } else {
                    return Double.compare(lhs.getEntry_fees(), rhs.getEntry_fees());
                }
            } else if (tag == 3) {
                if (currentSortType == 1) {
                    return Long.compare(rhs.getTotal_winners(), lhs.getTotal_winners());
                } else {
                    return Long.compare(lhs.getTotal_winners(), rhs.getTotal_winners());
                }
            }
            // A tag other than 1, 2 or 3 returns 1 for every pair.
            return 1;
        }
    };

    /**
     * Holds the sort key (tag) and direction set through setTag and setSortType. Its own compare
     * always returns 1; the real ordering comes from the listSorter override.
     */
    public class ContestFilter implements Comparator<ContestModel> {
        int tag;

        public void setSortType(int currentSortType) {
            this.currentSortType = currentSortType;
        }

        int currentSortType;

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public int compare(ContestModel lhs, ContestModel rhs) {
            return 1;
        }
    }


    /**
     * Reads the selected match from the application singleton on every call, so the header, timer
     * and requests all use whatever match is selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Timer updates arrive only while the screen is resumed; onPause removes the listener again.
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
     * The order matters: views are found before setMatchData writes the timer and before
     * updateSortArrow touches the arrows, and the adapter is built before getMatchContest so the
     * response handlers have an adapter to sort for and refresh.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The fragment is checked against AppBaseFragment but cast to ToolbarFragment.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        // Set up before getMatchContest so showRefreshing has a layout to animate.
        setupSwipeLayout();

        tv_team1_name = findViewById(R.id.tv_team1_name);
        tv_team2_name = findViewById(R.id.tv_team2_name);
        iv_team1 = findViewById(R.id.iv_team1);
        iv_team2 = findViewById(R.id.iv_team2);
        tv_timer_time = findViewById(R.id.tv_timer_time);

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

        // Applies the default from "DATA8"; with any value other than 1 or 2, currentSortBy stays
        // null and the arrows are hidden.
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
        // false only positions the arrows; no filtering is started because the list is still
        // empty.
        updateSortArrow(false);

        // Built before the request so that onWebRequestPreResponse, which sorts only when the
        // adapter exists, and handleMatchContestResponse, which calls notifyDataSetChanged, can
        // both use it.
        recycler_view = findViewById(R.id.recycler_view);
        initializeRecyclerView();
        getMatchContest();
    }


    /**
     * Category id "0" shows the generic header and hides the category image, description and
     * discount image. Any other id shows name, description and image from the extras.
     */
    private void setupCategoryData() {
        if (getCategoryId().equalsIgnoreCase("0")) {
            updateViewVisibitity(rl_cat_image, View.GONE);
            updateViewVisibitity(tv_contest_cat_des, View.GONE);
            updateViewVisibitity(iv_discount_image, View.GONE);
            // The count suffix depends on the list size at call time; with 12 contests the title
            // becomes "All Contests (12)", and with none it is just "All Contests".
            if (contestModelList.size() == 0) {
                tv_contest_cat_name.setText("All Contests");
            } else {
                tv_contest_cat_name.setText("All Contests" + " (" + contestModelList.size() + ")");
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
            // The displayed size comes from ContestCategoryModel using the "DATA4" and "DATA5"
            // extras. The cast requires iv_discount_image to sit inside a RelativeLayout.
            if (isCategoryDiscounted()) {
                int[] size = ContestCategoryModel.getDiscountImageSizeForCategory(getCategoryDiscountImageWidth(), getCategoryDiscountImageHeight());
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

    /**
     * A pull-to-refresh reloads the contests with the same request as the first load;
     * hideRefreshing runs when that response arrives.
     */
    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh items
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

    /**
     * Both refresh helpers do nothing when the layout has not been set up.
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
     * Runs at start and on every timer tick. It rewrites the countdown text and calls
     * showMatchExpireDialog on each call where the match time has expired; nothing happens when no
     * match is selected.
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
     * The adapter override adds a 20dp bottom margin to the last row, converted to pixels by
     * DeviceScreenUtil.
     */
    private void initializeRecyclerView() {
        adapter = new ContestFilterAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);


        // Clicks are dispatched by the id of the tapped child view, and any view not listed falls
        // through to opening the contest detail. Each case reads the contest at the tapped
        // position from contestModelList.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                int id = view.getId();
                try {
                    ContestModel contestModel;
                    Bundle bundle;
                    switch (id) {

                        // The share dialog receives the match contest id as a string under "DATA".
                        case R.id.iv_contest_share:
                            contestModel = contestModelList.get(position);
                            bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                            break;
                        case R.id.tv_first_prize:
                            contestModel = contestModelList.get(position);
                            showTobeEarnTooltip(view, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
                            break;
                        case R.id.ll_confrim_win:
                            contestModel = contestModelList.get(position);
                            showTobeEarnTooltip(view, "Guaranteed to take place regardless of spots");
                            break;
                        case R.id.ll_flexible:
                            contestModel = contestModelList.get(position);
                            showTobeEarnTooltip(view, "Prize Pool will depend on how many sports are filled");
                            break;
                        case R.id.ll_teams_win:
                            contestModel = contestModelList.get(position);
                            showTobeEarnTooltip(view, contestModel.getTotal_winners() + " teams wins in this contest");
                            break;
                        // Each guard silently ignores the tap: a full contest, no more joins for
                        // this user, a failed checkContestJoinAvailable, or no detail loaded yet.
                        case R.id.ll_join:
                            contestModel = contestModelList.get(position);
                            if (contestModel.isContestFull()) {
                                return;
                            }
                            if (!contestModel.isMoreJoinAvailable()) {
                                return;
                            }
                            if (!checkContestJoinAvailable(contestModel)) {
                                return;
                            }
                            if (detailBean == null) {
                                return;
                            }

                            // With no team yet the user is sent to create one (request 103);
                            // otherwise to choose from existing teams (request 104), passing the
                            // contest id, the already joined teams and whether several teams are
                            // allowed.
                            if (detailBean.getTotal_teams() == 0) {
                                bundle = new Bundle();
                                bundle.putLong("DATA2", contestModel.getMatch_contest_id());
                                goToCreateTeamActivity(bundle);
                            } else {
                                bundle = new Bundle();
                                bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                                bundle.putString("DATA2", contestModel.getJoined_teams());
                                bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                                goToChooseTeamActivity(bundle);
                            }

                            break;
                        // Both views open the winner breakup, and only for contests with at least
                        // one winner; the dialog receives the contest id and total prize.
                        case R.id.ll_winners_count:
                        case R.id.ll_wining:
                            contestModel = contestModelList.get(position);
                            if (contestModel.getTotal_winners() > 0) {
                                bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        case R.id.tv_single_multi:
                            contestModel = contestModelList.get(position);
                            if (contestModel.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                            break;
                        case R.id.tv_single_multi_text:
                            contestModel = contestModelList.get(position);
                            showTobeEarnTooltip(view, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            break;
                        // Copies the contest's entry fee text into its stagger bonus model before
                        // showing it, so the dialog can display the fee.
                        case R.id.ll_sbbonus_lay:
                            contestModel = contestModelList.get(position);
                            if (contestModel.getStagger_bonus() != null) {
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        // Sends the contest id and this activity's simple class name, which tells
                        // the detail screen where it was opened from.
                        default:
                            contestModel = contestModelList.get(position);
                            bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", ContestFilterActivity.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;


                    }
                } catch (Exception e) {
                }

            }
        });
    }


    /**
     * Request code 103 brings the created team back to onActivityResult, which may then open the
     * join confirmation.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFinishing())
            return;
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows nothing when the activity is already finishing.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog sharePrivateContestDialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing())
            return;
        sharePrivateContestDialog.show(getFm(), sharePrivateContestDialog.getClass().getSimpleName());
    }

    /**
     * Request code 104; a RESULT_OK reply reloads the contests and shows the congratulation
     * dialog.
     */
    public void goToChooseTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, ChooseTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 104);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows a cancelable tooltip below the view, with an arrow, primary colour background and
     * white text, capped by DeviceScreenUtil at a 0.9 width fraction.
     */
    private void showTobeEarnTooltip(View view, String tooltip) {
        new Tooltip.Builder(view)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(tooltip)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * The dialog gets the contest id and total prize bundle built in the click handler.
     */
    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    /**
     * The dialog receives the model directly through a setter; its argument bundle is empty.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * Started without a request code, so nothing is returned to onActivityResult from the detail
     * screen.
     */
    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, ContestDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_filter;
    }


    /**
     * Shows only the arrow matching currentSortBy, or hides all three when it is null, and sets
     * the arrow's rotation from currentSortType. With isOrderUpdate true it also re-sorts the list
     * through the Filter.
     */
    private void updateSortArrow(boolean isOrderUpdate) {

        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
            updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
            updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
        } else {
            switch (currentSortBy.getId()) {

                case R.id.iv_sort_entry_fee:
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.VISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);


                    break;

                case R.id.iv_sort_total_winnings:
                    updateViewVisibitity(iv_sort_total_winnings, View.VISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
                    break;

                case R.id.iv_sort_winners:
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.VISIBLE);
                    break;
            }
            // Example: type 0 (ascending) turns the arrow 180 degrees, type 1 (descending) leaves
            // it at 0.
            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }
            // The constraint string is ignored by the Filter; only the call matters, and it is
            // skipped before the adapter exists or while finishing.
            if (isOrderUpdate) {
                if (adapter != null && !isFinishing()) {
                    filter.filter(String.valueOf(currentSortBy.getId()));
                }
            }
        }
    }


    /**
     * Starts request 80 for the selected match and category; the reply passes through
     * onWebRequestPreResponse and then onWebRequestResponse. Without a selected match nothing is
     * sent and no spinner appears.
     */
    public void getMatchContest() {
        if (getMatchModel() != null) {
            showRefreshing();
            getWebRequestHelper().getMatchCategoryContests(getMatchModel().getId(), getMatchModel().getMatch_id(), getCategoryId(), this);
        }
    }

    /**
     * Returns early on 401 and 412 after the base handler, so those replies are never parsed here.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.getResponseCode() == 412) {
            return;
        }
        // For the contest list, the response is parsed and sorted before it reaches
        // onWebRequestResponse, so the list shows in the current order as soon as it is copied in.
        switch (webRequest.getWebRequestId()) {
            case 80:
                MatchContestFilterResponseModel webResponse = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (webResponse != null) {


                    if (webResponse.getData() != null && webResponse.getData().size() > 0) {
                        if (adapter != null) {
                            // Local copies of the sort state shadow the fields for the rest of
                            // this block.
                            View currentSortBy = getCurrentSortBy();
                            int currentSortType = getCurrentSortType();
                            // With no sort selected the data is still ordered by total winnings
                            // descending (tag 1, type 1), while the arrows stay hidden.
                            if (currentSortBy == null) {
                                sortContest(webResponse.getData(), 1, 1);
                            } else {
                                switch (currentSortBy.getId()) {

                                    case R.id.iv_sort_entry_fee:

                                        sortContest(webResponse.getData(), 2, currentSortType);

                                        break;

                                    case R.id.iv_sort_total_winnings:
                                        sortContest(webResponse.getData(), 1, currentSortType);
                                        break;

                                    case R.id.iv_sort_winners:
                                        sortContest(webResponse.getData(), 3, currentSortType);
                                        break;

                                }
                            }
                        }
                    }


                    // Stores the parsed and sorted object so handleMatchContestResponse can read
                    // it by casting getResponsePojo instead of parsing again.
                    webRequest.setResponsePojo(webResponse);
                }
                break;

        }
    }

    /**
     * The join request's progress bar is dismissed before the base handler and before the 401/412
     * early returns, so it closes whatever the response code.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        if (16 == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // Stops the pull-to-refresh spinner before handling the list.
            case 80:
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;

            case 16:
                handleCustomerJoinContestResponse(webRequest);


                break;
        }
    }

    /**
     * On success it stores the detail used by the join tap and replaces the list contents with the
     * sorted data; a null data list leaves the list empty. On error it shows the server message.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel webResponse = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (webResponse == null) {
            return;
        }
        if (!webResponse.isError()) {
            detailBean = webResponse.getDetail();

            // Cleared before addAll so a reload replaces rather than appends; the list is emptied
            // even when the reply carries no data.
            contestModelList.clear();
            if (webResponse.getData() != null) {
                contestModelList.addAll(webResponse.getData());
            }
            if (isFinishing())
                return;
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing())
                return;
            showErrorMsg(webResponse.getMessage());
        }
    }

    /**
     * On success it shows the message, closes the confirmation dialog, stores the returned wallet
     * in the user model and prefs, and reloads the contests. On error it shows the server message.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel webResponse = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (webResponse == null) {
            return;
        }
        if (!webResponse.isError()) {
            if (isFinishing())
                return;
            showCustomToast(webResponse.getMessage());
            // Dismiss failures are swallowed so the wallet update and reload still run.
            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {
            }

            UserModel userModel = getUserModel();
            // The wallet is updated only when the reply carries one and a user is logged in;
            // updateUserInPrefs then persists it.
            if (webResponse.getData() != null && webResponse.getData().getWallet() != null && userModel != null) {
                userModel.setWallet(webResponse.getData().getWallet());
                updateUserInPrefs();
            }
            if (isFinishing())
                return;
            // Reloading picks up the new joined state and entry counts for the list.
            getMatchContest();
        } else {
            if (isFinishing())
                return;
            showErrorMsg(webResponse.getMessage());
        }
    }


    /**
     * Codes 103 and 106 lead to the join confirmation; 104 reloads the list after a team was
     * chosen. Missing ids default to -1, which openConfirmJoinContest treats as absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long contestId = bundle.getLong("DATA2", -1);
                    long teamId = bundle.getLong("DATA1", -1);
                    String text = bundle.getString("DATA4", "");
                    String entry_fees = bundle.getString("DATA5", "");
                    String confirmed_win = bundle.getString("DATA6", "");
                    String tvCategoryType = bundle.getString("DATA7", "");
                    String discount_text = bundle.getString("DATA8", "");

                    // The confirmation opens only when at least one of entry_fees ("DATA5") or
                    // confirmed_win ("DATA6") fails isValidString; when both are valid nothing is
                    // shown. The other extras read above are not used.
                    if (!isValidString(entry_fees) || !isValidString(confirmed_win)) {
                        openConfirmJoinContest(entry_fees, contestId, teamId);
                    }
                }
            }
        } else if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                getMatchContest();
                showCongratulationDialog(false);
            }
        } else if (requestCode == 106) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long contestId = bundle.getLong("DATA", -1);
                    long teamId = bundle.getLong("DATA1", -1);
                    String entry_fees = bundle.getString("DATA2", "");
                    openConfirmJoinContest(entry_fees, contestId, teamId);
                }
            }

        }
    }

    /**
     * Returns without a dialog when either id is -1. The dialog is kept in the field so the join
     * response can dismiss it.
     */
    private void openConfirmJoinContest(String entry_fees, long contestId, long teamId) {
        if (contestId == -1 || teamId == -1) {
            return;
        }

        // The team id is passed to the dialog as a string under "DATA3", the entry fee under
        // "DATA4".
        Bundle bundleJoinContest = new Bundle();
        bundleJoinContest.putLong("DATA", contestId);
        bundleJoinContest.putString("DATA4", entry_fees);
        bundleJoinContest.putString("DATA3", String.valueOf(teamId));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundleJoinContest);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // Proceeding sends the join request with the same fee and ids given to the dialog.
                callJoinContest(entry_fees, contestId, teamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel pre_joined_data) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(pre_joined_data));
                bundle.putLong("DATA1", teamId);
                bundle.putLong("DATA2", contestId);
                bundle.putString("DATA3", entry_fees);
                if (isFinishing())
                    return;
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Sends join request 16 for the selected match; entry_fees is set only when it passes
     * isValidString. The progress bar shown here is closed in onWebRequestResponse. Without a
     * selected match nothing is sent.
     */
    private void callJoinContest(String entry_fees, long contestId, long teamId) {
        if (getMatchModel() != null) {
            displayProgressBar(false);
            CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
            customerJoinContestRequestModel.customer_team_id = String.valueOf(teamId);
            customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
            customerJoinContestRequestModel.match_contest_id = contestId;
            if (isValidString(entry_fees)) {
                customerJoinContestRequestModel.entry_fees = entry_fees;
            }
            getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);
        }
    }

    /**
     * Called by MyApplication's match timer while registered, and only refreshes the header.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }


    /**
     * A tap on a different sort field selects it with its starting direction: total winnings and
     * winners descending (1), entry fee ascending (0). A repeat tap on the same field flips the
     * direction. Example: winnings selected with type 1, tapping it again sets 0, so the list
     * becomes ascending and the arrow turns 180 degrees.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ll_sort_winnings:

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
                // true makes updateSortArrow re-sort the loaded list through the Filter as well as
                // redraw the arrows.
                updateSortArrow(true);

                break;

            case R.id.ll_sort_entry_fee:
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

}
