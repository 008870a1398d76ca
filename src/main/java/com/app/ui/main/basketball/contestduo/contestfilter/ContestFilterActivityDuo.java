/*
 * Shows the contests of the selected match for one category, or all contests when the category id
 * extra is "0". The user can sort them by total winnings, entry fee or winner count, and the
 * screen drives the join-contest flow. initializeComponent reads the intent extras and match data,
 * sets up views and the default sort, builds the adapter over contestModelList, then requests the
 * contests. For request id 80, onWebRequestPreResponse sorts the parsed list by the active sort
 * and stores it back, handleMatchContestResponse copies it into contestModelList, and taps on the
 * sort headers later re-sort that list through the Filter. Results from the team creation, team
 * choice and add-cash screens (request codes 103, 104, 106) lead to a confirmation dialog, a join
 * request (request id 16) and a fresh contest fetch.
 */
package com.app.ui.main.basketball.contestduo.contestfilter;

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
import com.app.ui.main.basketball.contest.contestfilter.adapter.ContestFilterAdapter;
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;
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

public class ContestFilterActivityDuo extends AppBaseActivity implements MatchTimerListener {

    // Sort keys used as the comparator tag
    private static final int CONTEST_SORT_BY_TOTAL_WINNINGS = 1;
    private static final int CONTEST_SORT_BY_ENTRY_FEE = 2;
    private static final int CONTEST_SORT_BY_WINNERS = 3;

    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;
    TextView tv_team1_name, tv_team2_name;
    ImageView iv_team1, iv_team2;
    TextView tv_timer_time;

    RelativeLayout rl_cat_image;
    ImageView iv_contest_cat , iv_discount_image;
    ProgressBar pb_iv_contest_cat;
    TextView tv_info, tv_contest_cat_name, tv_contest_cat_des;
    TextView tv_team1_name_short, tv_team2_name_short, tv_win;

    LinearLayout ll_filters_lay;
    LinearLayout ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;

    ContestFilterAdapter adapter;
    RecyclerView recycler_view;

    MatchContestResponseModel.DetailBean detailBean;
    /**
     * contestModelList is the list handed to the adapter constructor and is never reassigned;
     * responses clear and refill it, and sorting reorders it in place.
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    /**
     * Holds the latest confirmation dialog so that lowBalance can close it and a successful join
     * response can dismiss it.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Each getter below reads one extra from the launching intent and returns its default ("", 0
     * or false) when the intent carries no extras bundle. The category id is sent with the contest
     * request, and "0" selects the all-contests header in setupCategoryData.
     */
    public String getCategoryId(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA", "");
        }
        return "";
    }

    public String getCategoryName(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA1", "");
        }
        return "";
    }

    public String getCategoryImage(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA2", "");
        }
        return "";
    }

    public String getCategoryDiscountImage(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA3", "");
        }
        return "";
    }
    /**
     * Width and height go to ContestCategoryModel.getDiscountImageSizeForCategory, whose result
     * sizes iv_discount_image when the category is discounted.
     */
    public int getCategoryDiscountImageWidth(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("DATA4", 0);
        }
        return 0;
    }
    public int getCategoryDiscountImageHeight(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("DATA5", 0);
        }
        return 0;
    }

    public String getCategoryDesc(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA6", "");
        }
        return "";
    }

    public boolean isCategoryDiscounted(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getBoolean("DATA7", false);
        }
        return false;
    }

    /**
     * When true and a specific category is shown, tv_info is made visible; otherwise it is hidden.
     */
    public boolean isCancelAdjutDescriptionAvl(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getBoolean("DATA9", false);
        }
        return false;
    }

    /**
     * 1 starts with entry fee ascending and 2 with total winnings descending. Any other value,
     * including the default 0, leaves currentSortBy null, so no arrow is shown and the first
     * response is sorted by total winnings descending.
     */
    public int getDefaultSortBy(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("DATA8", 0);
        }
        return 0;
    }

    /**
     * Sent as the last argument of getMatchCategoryContestsDuo, together with the category id.
     */
    public int getDuoCombId(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("DATA10", 0);
        }
        return 0;
    }

    /**
     * The Filter is used only to sort contestModelList on the UI thread in publishResults; the
     * query text is ignored, nothing is filtered out, and performFiltering returns null results.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Returns no results; publishResults sorts and refreshes on the main thread.
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The activity may already be finishing when results are published; the check skips
            // the sort and refresh then.
            if (adapter != null && !isFinishing()) {
                // currentSortBy must be non-null here; updateSortArrow only calls filter() after
                // checking it, so any other caller has to do the same. The list is sorted in place.
                switch (currentSortBy.getId()) {
                    case R.id.iv_sort_total_winnings:
                        sortContest(contestModelList,
                                CONTEST_SORT_BY_TOTAL_WINNINGS,
                                currentSortType);
                        break;
                    case R.id.iv_sort_entry_fee:
                        sortContest(contestModelList,
                                CONTEST_SORT_BY_ENTRY_FEE,
                                currentSortType);
                        break;
                    case R.id.iv_sort_winners:
                        sortContest(contestModelList,
                                CONTEST_SORT_BY_WINNERS,
                                currentSortType);
                        break;
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * currentSortBy is the arrow ImageView of the active sort column, not a sort key. Its view id
     * selects the comparator tag in publishResults and onWebRequestPreResponse, and null means no
     * column has been chosen yet.
     */
    View currentSortBy = null;
    /**
     * Direction for the active column, SORT_ASC (0) or SORT_DES (1); sortContest copies it into
     * listSorter before each sort.
     */
    int currentSortType = ContestFilter.SORT_ASC;
    /**
     * These accessors expose the sort state; onWebRequestPreResponse reads the active column and
     * direction through them.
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
     * Inside this comparator, tag and currentSortType are the ContestFilter fields set by setTag
     * and setSortType, and they shadow the activity field of the same name. The direction
     * therefore comes from the sortContest arguments. Example: entry fees 10, 5 and 25 give 5, 10,
     * 25 with SORT_ASC and 25, 10, 5 with SORT_DES.
     */
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel o1, ContestModel o2) {
            // Total price and entry fee are compared with Double.compare and winner counts with
            // Long.compare; SORT_DES swaps the two operands rather than negating the result.
            if (tag == CONTEST_SORT_BY_TOTAL_WINNINGS) {
                if (currentSortType == SORT_DES) {
                    return Double.compare(o2.getTotal_price(), o1.getTotal_price());
                } else {
                    return Double.compare(o1.getTotal_price(), o2.getTotal_price());
                }
            } else if (tag == CONTEST_SORT_BY_ENTRY_FEE) {
                if (currentSortType == SORT_DES) {
                    return Double.compare(o2.getEntry_fees(), o1.getEntry_fees());
                } else {
                    return Double.compare(o1.getEntry_fees(), o2.getEntry_fees());
                }
            } else if (tag == CONTEST_SORT_BY_WINNERS) {
                if (currentSortType == SORT_DES) {
                    return Long.compare(o2.getTotal_winners(), o1.getTotal_winners());
                } else {
                    return Long.compare(o1.getTotal_winners(), o2.getTotal_winners());
                }
            } else {
                return 1;
            }
        }
    };

    /**
     * Reorders the given list in place with the shared listSorter and leaves null or empty lists
     * untouched. Setting the tag and sort type first is required because this one comparator
     * instance serves every sort in the activity.
     */
    private void sortContest(List<ContestModel> contestModelList, int tag, int sortType) {
        if (contestModelList != null && contestModelList.size() > 0) {
            listSorter.setTag(tag);
            listSorter.setSortType(sortType);
            Collections.sort(contestModelList, listSorter);
        }
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * The timer listener is added here and removed again in onPause, so it stays registered only
     * while the activity is resumed.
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

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_filter;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        Fragment fragment = this.getFm().findFragmentById(R.id.fragment_toolbar);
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

        // Team names and logos come from the match held by MyApplication; with no selected match
        // these views keep their layout contents.
        if (getMatchModel() != null) {
            tv_team1_name.setText(getMatchModel().getTeam1().getName());
            tv_team2_name.setText(getMatchModel().getTeam2().getName());
            loadImage(this, iv_team1, null,
                    getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
            loadImage(this, iv_team2, null,
                    getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);
        }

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
        if (getMatchModel() != null) {
            tv_team1_name_short.setText(getMatchModel().getTeam1().getSort_name());
            tv_team2_name_short.setText(getMatchModel().getTeam2().getSort_name());
            tv_win.setText(getMatchModel().getToss_message());
        }

        ll_filters_lay = (LinearLayout) findViewById(R.id.ll_filters_lay);
        ll_sort_winnings = (LinearLayout) findViewById(R.id.ll_sort_winnings);
        // All three sort headers route to this activity's onClick.
        ll_sort_winnings.setOnClickListener(this);
        ll_sort_entry_fee = (LinearLayout) findViewById(R.id.ll_sort_entry_fee);
        ll_sort_entry_fee.setOnClickListener(this);
        ll_sort_winners = (LinearLayout) findViewById(R.id.ll_sort_winners);
        ll_sort_winners.setOnClickListener(this);
        iv_sort_total_winnings = (ImageView) findViewById(R.id.iv_sort_total_winnings);
        iv_sort_entry_fee = (ImageView) findViewById(R.id.iv_sort_entry_fee);
        iv_sort_winners = (ImageView) findViewById(R.id.iv_sort_winners);

        // The default sort is set before updateSortArrow(false). Passing false only sets arrow
        // visibility and rotation and skips the filter call, since the list is still empty and the
        // adapter is not yet built.
        int sortBy = getDefaultSortBy();
        if(sortBy == 1){
            currentSortBy = iv_sort_entry_fee;
            currentSortType = ContestFilter.SORT_ASC;
        }else if(sortBy == 2){
            currentSortBy = iv_sort_total_winnings;
            currentSortType = ContestFilter.SORT_DES;
        }

        setMatchData();
        setupCategoryData();
        updateSortArrow(false);


        // The adapter must exist before getMatchContest runs. onWebRequestPreResponse sorts the
        // response only when adapter is non-null, and handleMatchContestResponse calls
        // adapter.notifyDataSetChanged.
        recycler_view = findViewById(R.id.recycler_view);
        initializeRecyclerView();

        getMatchContest();
    }

    /**
     * A category id of "0" hides the category image, description and discount badge and titles the
     * header "All Contests". At its one call, in initializeComponent, contestModelList is still
     * empty, so no count is appended. Any other id, including "" when there are no extras, shows
     * the name, description and image from the extras.
     */
    private void setupCategoryData() {
        if(getCategoryId().equalsIgnoreCase("0")){
            updateViewVisibitity(rl_cat_image,View.GONE);
            updateViewVisibitity(tv_contest_cat_des,View.GONE);
            updateViewVisibitity(iv_discount_image,View.GONE);
            if(contestModelList.size() == 0){
                tv_contest_cat_name.setText("All Contests");
            }else{
                tv_contest_cat_name.setText("All Contests (" + contestModelList.size() + ")");
            }
        }else {
            if(isCancelAdjutDescriptionAvl())
                updateViewVisibitity(tv_info,View.VISIBLE);
            else
                updateViewVisibitity(tv_info,View.GONE);

            String categoryName = getCategoryName();
            String categoryDescription = getCategoryDesc();
            String categoryImage = getCategoryImage();
            tv_contest_cat_name.setText(categoryName);
            tv_contest_cat_des.setText(categoryDescription);
            loadImage(this, iv_contest_cat, pb_iv_contest_cat,
                    categoryImage, R.mipmap.ic_launcher_round);

            // Element 0 of the computed size becomes the badge width and element 1 its height. The
            // params are cast to RelativeLayout.LayoutParams, so the badge must sit inside a
            // RelativeLayout.
            if(isCategoryDiscounted()){
                int discountImageSize[] = ContestCategoryModel.getDiscountImageSizeForCategory(getCategoryDiscountImageWidth(),getCategoryDiscountImageHeight());

                RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)iv_discount_image.getLayoutParams();
                params.width = discountImageSize[0];
                params.height = discountImageSize[1];
                iv_discount_image.setLayoutParams(params);
                loadImage(this, iv_discount_image, null,
                        getCategoryDiscountImage(),R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image, View.VISIBLE);
            }else{
                updateViewVisibitity(iv_discount_image, View.GONE);
            }
        }
    }

    /**
     * A pull-to-refresh re-requests the contest list; hideRefreshing stops the spinner when the
     * request-80 response arrives.
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // Setting the various color scheme
        swipe_layout.setColorSchemeResources(
                R.color.colorOrange,
                R.color.colorPrimary);

        // Refresh Listener to listen that refresh is in progress
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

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

    /*  To update match details    */
    private void setMatchData() {
        // Runs at start-up and on every timer tick through onMatchTimeUpdate. The remaining-time
        // text is refreshed each tick, and the expiry check repeats for as long as the match stays
        // expired.
        if (getMatchModel() != null) {
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }
    /*  Till here , To update match details    */

    private void initializeRecyclerView() {
        // The last row gets a 20 dp bottom margin, converted to pixels.
        adapter = new ContestFilterAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        // Clicks are dispatched by the id of the tapped child view; any id without its own case
        // opens the contest detail screen.
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                Bundle bundle;
                ContestModel contestModel;
                // Any exception thrown while handling a click, for example from
                // contestModelList.get with a stale position, is caught, and the click then does
                // nothing.
                try {
                    switch (id) {
                        // The confirmed, first-prize, teams-win and entry-limit views only show a
                        // tooltip for their row and do not navigate.
                        case R.id.tv_confirm_win:
                            contestModel = contestModelList.get(position);
                            showTobeEarnTooltip(v, "Confirmed Contest");
                            break;
                        case R.id.tv_first_prize:
                            contestModel = contestModelList.get(position);
                            showTobeEarnTooltip(v, "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup());
                            break;
                        // Both the winnings and winner-count areas open the prize breakup, but
                        // only for contests with at least one winner. The bundle carries the match
                        // contest id and the total prize.
                        case R.id.ll_wining:
                        case R.id.ll_winners_count:
                            contestModel = contestModelList.get(position);
                            if (contestModel.getTotal_winners() > 0) {
                                bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        case R.id.ll_teams_win:
                            contestModel = contestModelList.get(position);
                            showTobeEarnTooltip(v, contestModel.getTotal_winners() + " teams wins in this contest");
                            break;
                        // The wording picks "entries" or "entry" from isMultiTeamAllowed; the
                        // number shown is per_user_team_allowed either way.
                        case R.id.tv_single_multi:
                            contestModel = contestModelList.get(position);
                            if (contestModel.isMultiTeamAllowed()) {
                                showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            } else {
                                showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest");
                            }
                            break;
                        case R.id.tv_single_multi_text:
                            contestModel = contestModelList.get(position);
                            showTobeEarnTooltip(v, "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest");
                            break;
                        // The row's entry fee text is written onto the stagger bonus model before
                        // the dialog receives it; rows without a stagger bonus do nothing.
                        case R.id.ll_sbbonus_lay:
                            contestModel = contestModelList.get(position);
                            if (contestModel.getStagger_bonus() != null) {
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;

                        // The share dialog gets the match contest id as a string under DATA.
                        case R.id.iv_contest_share:
                            contestModel = contestModelList.get(position);
                            bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                            break;
                        // The detail screen gets the match contest id as DATA1 and this class's
                        // simple name as DATA2.
                        default:
                            contestModel = contestModelList.get(position);
                            bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", ContestFilterActivityDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Uses request code 103, whose result is read in onActivityResult and can open the join
     * confirmation. The intent is built before the isFinishing check, but nothing starts while
     * finishing.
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
     * Shows a cancelable tooltip with the given message below the tapped view, with its width
     * capped through DeviceScreenUtil.getWidth(0.90f).
     */
    private void showTobeEarnTooltip(View v, String message) {
        new Tooltip.Builder(v)
                .setMaxWidth((int) (DeviceScreenUtil.getInstance().getWidth(0.90f)))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(message)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * Uses request code 104; a RESULT_OK return refreshes the contests and shows the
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
     * The dialog is built from an empty bundle, so the stagger bonus model is passed through the
     * setter before show.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonus) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(staggerBonus);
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
     * Shows only the active column's arrow, or hides all three when no column is chosen. The arrow
     * is turned 180 degrees for ascending and 0 for descending. With setFilter true and an adapter
     * present, it also starts the Filter, whose publishResults re-sorts contestModelList and
     * refreshes the list.
     */
    private void updateSortArrow(boolean setFilter) {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
            updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
            updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
            return;
        }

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

        if (currentSortType == ContestFilter.SORT_ASC) {
            currentSortBy.setRotation(180f);
        } else {
            currentSortBy.setRotation(0f);
        }

        if (setFilter) {
            if (adapter != null && !isFinishing()) {
                // The argument only labels the request; publishResults ignores it and sorts by
                // currentSortBy.
                filter.filter(String.valueOf(currentSortBy.getId()));
            }
        }
    }

    /*  To Get Match Contests   */
    public void getMatchContest() {
        // Does nothing when no match is selected. Otherwise it shows the refresh spinner and sends
        // the match's id and match_id along with the category and duo combination ids.
        if (getMatchModel() != null) {
            showRefreshing();
            getWebRequestHelper().getMatchCategoryContestsDuo(getMatchModel().getId(),
                    getMatchModel().getMatch_id(), getCategoryId(), getDuoCombId(), this);
        }
    }
    /*  Till here, To Get Match Contests   */

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        // Responses with code 401 or 412 skip the request-specific work here and in
        // onWebRequestResponse.
        super.onWebRequestPreResponse(webRequest);
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 80:
                // The parsed response is sorted by the active column, then stored back with
                // setResponsePojo, and handleMatchContestResponse reads that stored object through
                // getResponsePojo(). With no column chosen it sorts by total winnings descending,
                // even though no arrow is shown.
                MatchContestFilterResponseModel response = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (response != null) {
                    // A response with a null or empty data list is not sorted here;
                    // handleMatchContestResponse checks for null again later.
                    if (response.getData() != null && response.getData().size() > 0) {
                        if (adapter != null) {
                            // These locals shadow the fields but hold the same values, read
                            // through the getters.
                            View currentSortBy = getCurrentSortBy();
                            int currentSortType = getCurrentSortType();
                            if (currentSortBy == null) {
                                sortContest(response.getData(),
                                        CONTEST_SORT_BY_TOTAL_WINNINGS,
                                        ContestFilter.SORT_DES);
                            } else {
                                switch (currentSortBy.getId()) {
                                    case R.id.iv_sort_total_winnings:
                                        sortContest(response.getData(),
                                                CONTEST_SORT_BY_TOTAL_WINNINGS,
                                                currentSortType);
                                        break;
                                    case R.id.iv_sort_entry_fee:
                                        sortContest(response.getData(),
                                                CONTEST_SORT_BY_ENTRY_FEE,
                                                currentSortType);
                                        break;
                                    case R.id.iv_sort_winners:
                                        sortContest(response.getData(),
                                                CONTEST_SORT_BY_WINNERS,
                                                currentSortType);
                                        break;
                                }
                            }
                        }
                    }
                    webRequest.setResponsePojo(response);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar shown by callJoinContest is dismissed for request 16 before super and
        // before the 401/412 check, so it closes whatever the response code.
        if (16 == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {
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

    /*  To handle the response of Match Contests     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        // On success the list is cleared and refilled in place, so a null data list leaves it
        // empty. On error the old rows stay and only the message is shown.
        MatchContestFilterResponseModel matchContestFilterResponseModel = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (matchContestFilterResponseModel == null) {
            return;
        }

        if (!matchContestFilterResponseModel.isError()) {
            this.detailBean = matchContestFilterResponseModel.getDetail();
            contestModelList.clear();
            if (matchContestFilterResponseModel.getData() != null) {
                contestModelList.addAll(matchContestFilterResponseModel.getData());
            }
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
    /*  Till here , To handle the response of Match Contests     */

    /*  To handle the response of Customer joins the contest     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        // On success it shows a toast, closes the confirmation dialog if it is showing, copies the
        // returned wallet into the stored user and preferences, and fetches the contests again. On
        // error only the message is shown.
        CustomerJoinContestResponseModel joinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (joinContestResponseModel == null) {
            return;
        }

        if (!joinContestResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(joinContestResponseModel.getMessage());
            try {
                // The dismiss is guarded by a showing check and wrapped in try, so a dialog that
                // is already gone does not stop the wallet update and the refresh.
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {
            }
            UserModel userModel = getUserModel();
            if (joinContestResponseModel.getData() != null && joinContestResponseModel.getData().getWallet() != null && userModel != null) {
                userModel.setWallet(joinContestResponseModel.getData().getWallet());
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
            showErrorMsg(joinContestResponseModel.getMessage());
        }
    }
    /*  Till here, To handle the response of Customer joins the contest     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the create-team screen (103) carries the contest id in DATA2 and the team
        // id in DATA1, each defaulting to -1 when absent.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long contest_id = bundle.getLong("DATA2", -1L);
                    long customer_team_id = bundle.getLong("DATA1", -1L);
                    String match_unique_id = bundle.getString("DATA4", "");
                    String entry_fee = bundle.getString("DATA5", "");
                    String bonus_percentage = bundle.getString("DATA6", "");
                    String entry_fee_after_bonus = bundle.getString("DATA7", "");
                    String customer_joined_contest_id = bundle.getString("DATA8", "");
                    if (!isValidString(entry_fee) || !isValidString(bonus_percentage)) {
                        openConfirmJoinContest(entry_fee, contest_id, customer_team_id);
                    }
                }
            }
        } else if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                getMatchContest();
                showCongratulationDialog(false);
            }
        } else if (requestCode == 106) {
            // A return from the add-cash screen (106) reads the contest id, team id and entry fee
            // from DATA, DATA1 and DATA2 and reopens the confirmation with them.
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long contest_id = bundle.getLong("DATA", -1);
                    long customer_team_id = bundle.getLong("DATA1", -1);
                    String entry_fee = bundle.getString("DATA2", "");
                    openConfirmJoinContest(entry_fee, contest_id, customer_team_id);
                }
            }
        }
    }

    /*  To open the Join Contest Confirmation    */
    private void openConfirmJoinContest(String entry_fee, long contest_id, long customer_team_id) {
        // -1 is the default onActivityResult uses for a missing id, so nothing opens unless both
        // ids were returned. The listener captures the three arguments, so onProceed joins with
        // exactly the values passed here.
        if (contest_id != -1 && customer_team_id != -1) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA", contest_id);
            bundle.putString("DATA4", entry_fee);
            bundle.putString("DATA3", String.valueOf(customer_team_id));
            confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
            confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
                @Override
                public void onProceed() {
                    callJoinContest(entry_fee, contest_id, customer_team_id);
                }

                @Override
                public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                    confirmationJoinContestDialog.dismiss();
                    Bundle bundle = new Bundle();
                    String data = new Gson().toJson(preJoinedModel);
                    bundle.putString("DATA", data);
                    bundle.putLong("DATA1", customer_team_id);
                    bundle.putLong("DATA2", contest_id);
                    bundle.putString("DATA3", entry_fee);
                    if (isFinishing()) {
                        return;
                    }
                    goToAddCashActivity(bundle, 106);
                }
            });
            confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
        }
    }
    /*  Till here , To open the Join Contest Confirmation    */

    /*  To call Join Contest Api    */
    private void callJoinContest(String entry_fee, long contest_id, long customer_team_id) {
        // Skips the request when no match is selected. entry_fees is set only when entry_fee
        // passes isValidString, and the team id is sent as a string.
        if (getMatchModel() != null) {
            displayProgressBar(false);
            CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
            customerJoinContestRequestModel.customer_team_id = String.valueOf(customer_team_id);
            customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
            customerJoinContestRequestModel.match_contest_id = contest_id;
            if (isValidString(entry_fee)) {
                customerJoinContestRequestModel.entry_fees = entry_fee;
            }
            getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);
        }
    }
    /*  Till here , To call Join Contest Api    */

    @Override
    public void onMatchTimeUpdate() {
        // Refreshes the remaining-time text and repeats the expiry check on each timer tick.
        setMatchData();
    }

    /**
     * Comparator base that holds the sort key (tag) and direction, where SORT_ASC is 0 and
     * SORT_DES is 1. listSorter overrides compare, and sortContest sets both fields before each
     * sort.
     */
    public class ContestFilter implements Comparator<ContestModel> {
        public static final int SORT_ASC = 0;
        public static final int SORT_DES = 1;
        int currentSortType;
        int tag;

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
     * Tapping a different column selects it with its own starting direction: winnings and winners
     * descending, entry fee ascending. Tapping the active column flips its direction. Example:
     * with winnings active and descending, a tap on winnings gives ascending with the arrow turned
     * 180 degrees; a tap on entry fee then gives entry fee ascending. Every branch ends in
     * updateSortArrow(true), which re-sorts the list.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_sort_winnings:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortBy = iv_sort_total_winnings;
                        currentSortType = ContestFilter.SORT_DES;
                    } else {
                        currentSortType = currentSortType == ContestFilter.SORT_ASC ? ContestFilter.SORT_DES : ContestFilter.SORT_ASC;
                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    currentSortType = ContestFilter.SORT_DES;
                }
                updateSortArrow(true);
                break;
            case R.id.ll_sort_entry_fee:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortBy = iv_sort_entry_fee;
                        currentSortType = ContestFilter.SORT_ASC;
                    } else {
                        currentSortType = currentSortType == ContestFilter.SORT_ASC ? ContestFilter.SORT_DES : ContestFilter.SORT_ASC;
                    }
                } else {
                    currentSortBy = iv_sort_entry_fee;
                    currentSortType = ContestFilter.SORT_ASC;
                }
                updateSortArrow(true);
                break;
            case R.id.ll_sort_winners:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_winners.getId()) {
                        currentSortBy = iv_sort_winners;
                        currentSortType = ContestFilter.SORT_DES;
                    } else {
                        currentSortType = currentSortType == ContestFilter.SORT_ASC ? ContestFilter.SORT_DES : ContestFilter.SORT_ASC;
                    }
                } else {
                    currentSortBy = iv_sort_winners;
                    currentSortType = ContestFilter.SORT_DES;
                }
                updateSortArrow(true);
                break;
        }
    }
}
