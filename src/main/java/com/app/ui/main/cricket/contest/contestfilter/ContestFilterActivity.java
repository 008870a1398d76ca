/*
 * Lists the contests of the selected match for one category, or for all categories when the
 * category id extra is "0", sorts them by total prize, entry fee or winner count, and starts
 * joining one. initializeComponent builds the views from intent extras and the application's
 * selected match, then getMatchContest requests the data. onWebRequestPreResponse sorts the id 80
 * response, and the handler then copies it into contestModelList for the adapter. Header clicks
 * change currentSortBy and currentSortType, and the Filter re-sorts the list in place through the
 * shared listSorter. Joining runs through team creation or choice, a confirmation dialog, an
 * optional add-cash step and a join request whose response updates the wallet and reloads the
 * list.
 */
package com.app.ui.main.cricket.contest.contestfilter;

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
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.contest.contestfilter.adapter.ContestFilterAdapter;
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

public class ContestFilterActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    TextView tv_team1_name, tv_team2_name;
    ImageView iv_team1, iv_team2;
    TextView tv_timer_time;
    //Contest Category Data
    RelativeLayout rl_cat_image;
    ImageView iv_contest_cat, iv_discount_image;
    ProgressBar pb_iv_contest_cat;
    TextView tv_info, tv_contest_cat_name, tv_contest_cat_des;
    //
    RecyclerView recycler_view;
    ContestFilterAdapter adapter;
    /**
     * Passed to the adapter at construction. List responses clear and refill it in place, sorts
     * reorder it in place, and item clicks read contests from it by adapter position.
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    //Filters
    LinearLayout ll_filters_lay, ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;
    //
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    SwipeRefreshLayout swipe_layout;
    TextView tv_team1_name_short, tv_team2_name_short, tv_win;
    /**
     * Summary from the latest successful list response. The join click reads the user's team count
     * from it and ignores the click while it is still null.
     */
    MatchContestResponseModel.DetailBean detailBean;

    //0-asc, 1-desc
    View currentSortBy = null;
    /**
     * Together with currentSortBy, which holds the arrow ImageView of the active column or null
     * for none, this sets the order of every list sort. The arrow view's id picks the column in
     * publishResults, onWebRequestPreResponse and updateSortArrow.
     */
    int currentSortType = 0;

    /**
     * Used only to run a re-sort on the filter's publish step. performFiltering returns no
     * results, and publishResults ignores both arguments: it sorts contestModelList in place from
     * the current sort state and refreshes the adapter.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // publishResults runs on the main thread, so the sort and the adapter refresh happen
            // here rather than in performFiltering.
            if (currentSortBy != null) {
                // The arrow view id maps to a comparator tag: total winnings 1, entry fee 2,
                // winners 3. Any other id leaves the order unchanged, but the adapter is still
                // refreshed.
                switch (currentSortBy.getId()) {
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
            }
            if (adapter != null && !isFinishing()) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Category id from extra DATA, or an empty string when there are no extras. "0" selects the
     * all-contests header in setupCategoryData, and the id is sent with every contest list
     * request.
     */
    public String getCategoryId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA", "");
        }
        return "";
    }

    /**
     * Like the other extra getters, this returns its default (empty string, 0 or false) when the
     * extra or the whole extras bundle is missing.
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
     * The raw width from DATA4 and the height from DATA5 are passed to
     * ContestCategoryModel.getDiscountImageSizeForCategory to size the discount badge.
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

    /**
     * For a specific category, decides whether the discount badge is sized, loaded and shown or
     * hidden.
     */
    public boolean isCategoryDiscounted() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getBoolean("DATA7", false);
        }
        return false;
    }

    /**
     * For a specific category, true shows the info view and false hides it. The all-contests
     * branch leaves the info view as laid out.
     */
    public boolean isCancelAdjutDescriptionAvl() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getBoolean("DATA9", false);
        }
        return false;
    }

    /**
     * Initial sort from extra DATA8. A value of 1 starts with entry fee ascending and 2 with total
     * winnings descending. Any other value, including the default 0, starts with no active sort
     * and all arrows hidden.
     */
    public int getDefaultSortBy() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("DATA8", 0);
        }
        return 0;
    }

    public Filter getFilter() {
        return filter;
    }

    /**
     * onWebRequestPreResponse reads the sort state through this getter and getCurrentSortType.
     */
    public View getCurrentSortBy() {
        return currentSortBy;
    }

    public int getCurrentSortType() {
        return currentSortType;
    }

    /**
     * Loads the tag and direction into the shared listSorter, then sorts the given list in place.
     * Null or empty lists are left alone. Because the comparator is shared, its fields hold
     * whatever the most recent call set. Example: sortContest(list, 2, 0) orders by entry fee
     * ascending, so fees 50, 10, 25 become 10, 25, 50.
     */
    private void sortContest(List<ContestModel> favouriteList, int tag, int sortType) {
        if (favouriteList != null && favouriteList.size() > 0) {
            listSorter.setTag(tag);
            listSorter.setSortType(sortType);
            Collections.sort(favouriteList, listSorter);
        }
    }

    /**
     * The match comes from the application-wide selection, not from the intent, and each call
     * reads it again.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Inside this anonymous subclass, tag and currentSortType resolve to the fields inherited from
     * ContestFilter, which sortContest sets, not to the activity's currentSortType. Inherited
     * members take precedence over the enclosing class's fields. A type of 1 swaps the operands
     * for descending order, and any other type sorts ascending. Example: tag 1, type 1, prizes 100
     * and 500 gives Double.compare(500, 100) > 0, so 500 sorts first.
     */
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel o1, ContestModel o2) {
            if (tag == 1) {//Total Price
                if (currentSortType == 1) {
                    return Double.compare(o2.getTotal_price(), o1.getTotal_price());
                } else {
                    return Double.compare(o1.getTotal_price(), o2.getTotal_price());
                }
            } else if (tag == 2) {//Entry Fees
                if (currentSortType == 1) {
                    return Double.compare(o2.getEntry_fees(), o1.getEntry_fees());
                } else {
                    return Double.compare(o1.getEntry_fees(), o2.getEntry_fees());
                }
            } else if (tag == 3) {//Total Winners
                if (currentSortType == 1) {
                    return Long.compare(o2.getTotal_winners(), o1.getTotal_winners());
                } else {
                    return Long.compare(o1.getTotal_winners(), o2.getTotal_winners());
                }
            }

            // The callers in this file pass only tags 1 to 3.
            return 1;
        }
    };

    /**
     * Comparator holder whose tag and sort type are set by sortContest before each sort. Its own
     * compare returns a constant, so the ordering comes from the override in listSorter.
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
     * The timer listener is registered here and removed in onPause, so onMatchTimeUpdate is
     * expected only while the screen is resumed.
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
     * Order matters here. The sort arrow views must be found before the default sort is applied
     * and updateSortArrow runs. The adapter must also exist before getMatchContest, because
     * handleMatchContestResponse notifies it without a null check.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Set Toolbar
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // The toolbar is set up only when the container holds an AppBaseFragment, which is then
        // used as a ToolbarFragment.
        if (fragment instanceof AppBaseFragment) {
            this.toolbarFragment = (ToolbarFragment) fragment;
            this.toolbarFragment.initializeComponent();
            this.toolbarFragment.setToolbarView(this);
        }
        //
        setupSwipeLayout();
        //
        tv_team1_name = findViewById(R.id.tv_team1_name);
        tv_team2_name = findViewById(R.id.tv_team2_name);
        iv_team1 = findViewById(R.id.iv_team1);
        iv_team2 = findViewById(R.id.iv_team2);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        //
        tv_team1_name.setText(getMatchModel().getTeam1().getName());
        tv_team2_name.setText(getMatchModel().getTeam2().getName());
        loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);
        //Contest Category Data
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
        //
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
        //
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
        // Called without animation, so only the arrow visibility and rotation are set. No filter
        // runs while the list is still empty.
        updateSortArrow(false);
        recycler_view = findViewById(R.id.recycler_view);
        initializeRecyclerView();
        //
        getMatchContest();
    }

    /**
     * Category id "0" hides the category image, description and discount badge and shows an "All
     * Contests" title. The count is added in parentheses when the list already holds items, for
     * example "All Contests (12)". Any other id shows the name, description and image from the
     * extras.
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
            if (isCancelAdjutDescriptionAvl()) {
                updateViewVisibitity(tv_info, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_info, View.GONE);
            }
            //
            String categoryName = getCategoryName();
            String categoryDesc = getCategoryDesc();
            String categoryImage = getCategoryImage();
            //
            tv_contest_cat_name.setText(categoryName);
            tv_contest_cat_des.setText(categoryDesc);
            loadImage(this, iv_contest_cat, pb_iv_contest_cat, categoryImage, R.mipmap.ic_launcher_round);
            //
            if (isCategoryDiscounted()) {
                // The badge size is computed from the raw extras and written into the view's
                // current layout params, which this cast requires to be RelativeLayout params.
                // This happens before the image loads.
                int[] discountImageSizeForCategory = ContestCategoryModel.getDiscountImageSizeForCategory(getCategoryDiscountImageWidth(), getCategoryDiscountImageHeight());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                layoutParams.width = discountImageSizeForCategory[0];
                layoutParams.height = discountImageSizeForCategory[1];
                iv_discount_image.setLayoutParams(layoutParams);
                loadImage(this, iv_discount_image, null, getCategoryDiscountImage(), R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_discount_image, View.GONE);
            }
        }
    }

    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        // Configure the refreshing colors
        swipe_layout.setColorSchemeResources(R.color.colorOrange,
                R.color.colorPrimary);
        // Pull to refresh reloads the same category. The spinner is cleared by hideRefreshing when
        // the id 80 response arrives.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

    public void showRefreshing() {
        // The null check lets showRefreshing and hideRefreshing be called before setupSwipeLayout
        // has run.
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
     * Updates the countdown text and, once the match time has expired, shows the expiry dialog.
     * onMatchTimeUpdate calls this on each timer tick, so the check repeats while the activity
     * stays registered.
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
        // The adapter reads contestModelList and adds a 20 dp bottom margin after the last item.
        adapter = new ContestFilterAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // ItemClickSupport passes the clicked child view, and its id picks the action. The default
        // branch, though written first, is taken only when no case matches, and it opens contest
        // details. Any exception thrown while handling a click is caught and ignored, so, for
        // example, a position that is no longer in the list produces no action.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int viewId = v.getId();
                try {
                    switch (viewId) {
                        default:
                            // The detail screen gets the contest id in DATA1 and this activity's
                            // simple class name in DATA2.
                            ContestModel contestModel = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", ContestFilterActivity.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;
                        case R.id.iv_contest_share:
                            ContestModel contestModelshare = contestModelList.get(position);
                            //
                            Bundle shareBundle = new Bundle();
                            shareBundle.putString("DATA", String.valueOf(contestModelshare.getMatch_contest_id()));
                            goToSharePrivateContestDialog(shareBundle);
                            break;
                        case R.id.ll_teams_win:
                            ContestModel contestTeamWin = contestModelList.get(position);
                            // Example: a contest with 3 winners shows "3 teams wins in this
                            // contest".
                            showTobeEarnTooltip(v, contestTeamWin.getTotal_winners() + " teams wins in this contest");
                            break;
                        case R.id.ll_confrim_win:
                            ContestModel contestConfrimWin = contestModelList.get(position);
                            showTobeEarnTooltip(v, "Guaranteed to take place regardless of spots");
                            break;
                        case R.id.ll_flexible:
                            ContestModel contestFlexible = contestModelList.get(position);
                            showTobeEarnTooltip(v, "Prize Pool will depend on how many sports are filled");
                            break;
                        case R.id.tv_single_multi:
                            ContestModel contestModel2 = contestModelList.get(position);
                            // Only the noun changes: multi-team contests read "entries" and others
                            // read "entry", each with the per-user team limit.
                            if (contestModel2.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + contestModel2.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + contestModel2.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                            break;
                        case R.id.tv_single_multi_text:
                            ContestModel contestModelText = contestModelList.get(position);
                            showTobeEarnTooltip(v, "Max " + contestModelText.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            break;
                        case R.id.tv_first_prize:
                            ContestModel contestModel3 = contestModelList.get(position);
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModel3.getFirst_winning_breakup());
                            break;
                        case R.id.ll_winners_count:
                        case R.id.ll_wining:
                            ContestModel contestModel4 = contestModelList.get(position);
                            // The breakup dialog opens only for contests with at least one winner.
                            // It receives the contest id in DATA and the total prize in DATA1.
                            if (contestModel4.getTotal_winners() > 0) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putLong("DATA", contestModel4.getMatch_contest_id());
                                bundle1.putDouble("DATA1", contestModel4.getTotal_price());
                                goToContestWinnerBreakup(bundle1);
                            }
                            break;
                        case R.id.ll_sbbonus_lay:
                            ContestModel contestModel5 = contestModelList.get(position);
                            // The entry fee text is copied onto the stagger bonus model before the
                            // dialog shows it. A contest without a stagger bonus ignores the
                            // click.
                            if (contestModel5.getStagger_bonus() != null) {
                                contestModel5.getStagger_bonus().setEntryFee(contestModel5.getEntryFeesText());
                            } else {
                                return;
                            }
                            goToContestStaggerBonus(contestModel5.getStagger_bonus());
                            break;
                        case R.id.ll_join:
                            ContestModel contestModel1 = contestModelList.get(position);
                            //If contest is full, then do not call joinContest
                            if (contestModel1.isContestFull()) {
                                return;
                            }
                            // if user already joinedTeams in this contest and maximum join limit is reached
                            if (!contestModel1.isMoreJoinAvailable()) {
                                return;
                            }
                            //If joining this contest is not available, then do not call joinContest
                            if (!checkContestJoinAvailable(contestModel1)) {
                                return;
                            }
                            if (detailBean == null) {
                                return;
                            }
                            // With no teams for this match, the user goes to team creation
                            // (request 103) with the contest id in DATA2. Otherwise the user goes
                            // to team choice (request 104) with the contest id, the joined teams
                            // text and whether several teams may join.
                            if (detailBean.getTotal_teams() == 0) {
                                Bundle createTeamBundle = new Bundle();
                                createTeamBundle.putLong("DATA2", contestModel1.getMatch_contest_id());
                                goToCreateTeamActivity(createTeamBundle);
                            } else {
                                Bundle bundle3 = new Bundle();
                                bundle3.putLong("DATA1", contestModel1.getMatch_contest_id());
                                bundle3.putString("DATA2", contestModel1.getJoined_teams());
                                bundle3.putBoolean("DATA9", contestModel1.isMultiTeamAllowed());
                                goToChooseTeamActivity(bundle3);
                            }
                            break;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * A RESULT_OK return under request 103 is handled in onActivityResult, which can open the join
     * confirmation for the new team. Nothing is launched while the activity is finishing.
     */
    public void goToCreateTeamActivity(Bundle createTeamBundle) {
        Intent intent = new Intent(this, CreateTeamActivity.class);
        if (createTeamBundle != null) {
            intent.putExtras(createTeamBundle);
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
     * The tooltip is anchored below the tapped view, is at most 90% of the screen width, and is
     * cancelable.
     */
    private void showTobeEarnTooltip(View v, String messageText) {
        Tooltip.Builder tooltip = new Tooltip.Builder(v)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(messageText)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3));
        tooltip.show();
    }

    /**
     * Request code 104: a RESULT_OK return reloads the list and shows the congratulation dialog.
     */
    public void goToChooseTeamActivity(Bundle bundle3) {
        Intent intent = new Intent(this, ChooseTeamActivity.class);
        if (bundle3 != null) {
            intent.putExtras(bundle3);
        }
        startActivityForResult(intent, 104);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestWinnerBreakup(Bundle bundle1) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle1);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    /**
     * The bonus model reaches the dialog through the setter, not through the empty bundle.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);

        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * Started without a result request, so returning from the details screen does not reload this
     * list.
     */
    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, ContestDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Shows only the active column's arrow and points it by direction: ascending rotates it 180
     * degrees and descending leaves it at 0. With no active column, all three arrows are hidden.
     * When animation is true, as on header clicks, it also runs the filter to re-sort. The
     * filter's constraint is the arrow id, which publishResults never reads.
     */
    private void updateSortArrow(boolean animation) {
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
                case R.id.iv_sort_winners:
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.VISIBLE);
                    break;
                case R.id.iv_sort_entry_fee:
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.VISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
                    break;
            }
            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }
            //Call for filter
            if (animation && adapter != null && !isFinishing()) {
                filter.filter(String.valueOf(currentSortBy.getId()));
            }
        }
    }

    /**
     * Shows the refresh spinner and requests the contests for the selected match and category; the
     * response is handled as web request id 80. Without a selected match, nothing is sent and no
     * spinner appears.
     */
    public void getMatchContest() {
        if (getMatchModel() != null) {
            showRefreshing();
            getWebRequestHelper().getMatchCategoryContests(getMatchModel().getId(), getMatchModel().getMatch_id(), getCategoryId(), this);
        }
    }

    /**
     * For the contest list response, sorts the parsed data by the current sort state, then stores
     * the same object back on the request. handleMatchContestResponse reads that stored object
     * through the no-argument getResponsePojo(), so the list it copies is already ordered.
     * Responses with code 401 or 412 stop after the base class call.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == 80) {
            MatchContestFilterResponseModel matchContestFilterResponseModel = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
            if (matchContestFilterResponseModel == null) {
                return;
            }
            // getData() may be null, as handleMatchContestResponse also allows.
            if (matchContestFilterResponseModel.getData() != null && matchContestFilterResponseModel.getData().size() > 0 && adapter != null) {
                // These locals shadow the fields of the same name and are read through the
                // getters.
                View currentSortBy = getCurrentSortBy();
                int currentSortType = getCurrentSortType();
                if (currentSortBy == null) {
                    // With no active sort, the data is ordered by total prize descending. Example:
                    // prizes 100, 1000, 500 become 1000, 500, 100.
                    sortContest(matchContestFilterResponseModel.getData(), 1, 1);
                } else {
                    switch (currentSortBy.getId()) {
                        case R.id.iv_sort_total_winnings:
                            sortContest(matchContestFilterResponseModel.getData(), 1, currentSortType);
                            break;
                        case R.id.iv_sort_entry_fee:
                            sortContest(matchContestFilterResponseModel.getData(), 2, currentSortType);
                            break;
                        case R.id.iv_sort_winners:
                            sortContest(matchContestFilterResponseModel.getData(), 3, currentSortType);
                            break;
                    }
                }
            }
            webRequest.setResponsePojo(matchContestFilterResponseModel);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // For id 16, the progress bar shown by callJoinContest is dismissed before anything else,
        // so it closes even when the code is 401 or 412. After that, id 80 is routed as the
        // contest list and id 16 as the join result.
        if (16 == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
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
     * On success, replaces the detail summary and the list contents. Null data leaves the list
     * empty. On error, keeps the old list and shows the server message. Nothing is shown once the
     * activity is finishing.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel matchContestFilterResponseModel = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (matchContestFilterResponseModel == null) {
            return;
        }
        if (!matchContestFilterResponseModel.isError()) {
            detailBean = matchContestFilterResponseModel.getDetail();
            contestModelList.clear();
            if (matchContestFilterResponseModel.getData() != null) {
                contestModelList.addAll(matchContestFilterResponseModel.getData());
            }
            //
            if (isFinishing()) {
                return;
            }
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(matchContestFilterResponseModel.getMessage());
        }
    }

    /**
     * On success, shows a toast, closes the confirmation dialog if it is showing, copies the
     * returned wallet into the stored user and saves it, then reloads the contests. The dismissal
     * is wrapped in its own try, so a failure there does not skip the wallet update or the reload.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel customerJoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (customerJoinContestResponseModel == null) {
            return;
        }
        if (!customerJoinContestResponseModel.isError()) {
            //
            if (isFinishing()) {
                return;
            }
            showCustomToast(customerJoinContestResponseModel.getMessage());
            //
            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {
            }
            //
            UserModel userModel = getUserModel();
            if (customerJoinContestResponseModel.getData() != null && customerJoinContestResponseModel.getData().getWallet() != null && userModel != null) {
                userModel.setWallet(customerJoinContestResponseModel.getData().getWallet());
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
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        if (requestCode == 103) {//Create team
            if (responseCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long contestId = bundle.getLong("DATA2", -1);
                    long customerTeamId = bundle.getLong("DATA1", -1);
                    String createTeamName = bundle.getString("DATA4", "");
                    String money_text = bundle.getString("DATA5", "");
                    String joinedTeams = bundle.getString("DATA6", "");
                    String winnerText = bundle.getString("DATA7", "");
                    String winnerPriceText = bundle.getString("DATA8", "");
                    //
                    if (!isValidString(money_text) || !isValidString(joinedTeams)) {
                        openConfirmJoinContest(money_text, contestId, customerTeamId);
                    }
                }
            }
        } else if (requestCode == 104) {//Choose Team
            if (responseCode == RESULT_OK) {
                getMatchContest();
                showCongratulationDialog(false);
            }
        } else if (requestCode == 106) {
            if (responseCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long contestId = bundle.getLong("DATA", -1);
                    long customerTeamId = bundle.getLong("DATA1", -1);
                    String money_text = bundle.getString("DATA2", "");
                    //
                    openConfirmJoinContest(money_text, contestId, customerTeamId);
                }
            }
        }
    }

    /**
     * Needs both ids; -1 from a missing extra stops here. Proceed sends the join request. Low
     * balance closes the dialog and opens add cash under request 106 with the pre-join data as
     * JSON, plus the ids and the fee. A RESULT_OK return from add cash comes back to this method
     * through onActivityResult.
     */
    private void openConfirmJoinContest(final String entryFee, final long matchContestId, final long teamId) {
        if (matchContestId == -1 || teamId == -1) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putLong("DATA", matchContestId);
        bundle.putString("DATA4", entryFee);
        bundle.putString("DATA3", String.valueOf(teamId));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entryFee, matchContestId, teamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle1 = new Bundle();
                String preJoinedString = new Gson().toJson(preJoinedModel);
                bundle1.putString("DATA", preJoinedString);
                bundle1.putLong("DATA1", teamId);
                bundle1.putLong("DATA2", matchContestId);
                bundle1.putString("DATA3", entryFee);
                if (isFinishing()) {
                    return;
                }
                //
                goToAddCashActivity(bundle1, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * The entry fee is sent only when it passes isValidString. The team id goes as a string and
     * the contest id as a number. The progress bar shown here is dismissed in onWebRequestResponse
     * for request id 16.
     */
    private void callJoinContest(final String entryFees, final long matchContestId, final long customerTeamId) {
        if (getMatchModel() != null) {
            displayProgressBar(false);
            CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
            requestModel.customer_team_id = String.valueOf(customerTeamId);
            requestModel.match_unique_id = getMatchModel().getMatch_id();
            requestModel.match_contest_id = matchContestId;
            if (isValidString(entryFees)) {
                requestModel.entry_fees = entryFees;
            }
            //
            getWebRequestHelper().customerJoinContest(requestModel, this);
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ll_sort_winnings:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortBy = iv_sort_total_winnings;
                        currentSortType = 1;
                    } else {
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    currentSortType = 1;
                }
                //
                updateSortArrow(true);
                break;
            case R.id.ll_sort_entry_fee:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortBy = iv_sort_entry_fee;
                        currentSortType = 0;
                    } else {
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
                    }
                } else {
                    currentSortBy = iv_sort_entry_fee;
                    currentSortType = 0;
                }
                //
                updateSortArrow(true);
                break;
            case R.id.ll_sort_winners:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_winners.getId()) {
                        currentSortBy = iv_sort_winners;
                        currentSortType = 1;
                    } else {
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
                    }
                } else {
                    currentSortBy = iv_sort_winners;
                    currentSortType = 1;
                }
                //
                updateSortArrow(true);
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_filter;
    }
}
