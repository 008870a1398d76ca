/*
 * Shows the contests of one category for the match selected in the application singleton, and lets
 * the user sort them by total winnings, entry fee or number of winners. The category id and the
 * getDuoCombId value come from the launch intent extras and are sent with each contest fetch,
 * which is request 80. When the adapter exists and data came back, onWebRequestPreResponse sorts
 * that data by the current sort field; handleMatchContestResponse then copies it into
 * contestModelList, the single list behind the adapter. Later sort taps re-sort that same list in
 * place through the Filter. Item taps open tooltips, dialogs or the contest detail screen. Results
 * from the team, team-choice and add-cash screens can open a join confirmation whose proceed
 * action sends join request 16; a successful join fetches the contest list again.
 */
package com.app.ui.main.soccer.contestduo.contestfilter;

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

import androidx.annotation.Nullable;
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
import com.app.ui.main.soccer.contest.contestfilter.adapter.ContestFilterAdapter;
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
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

public class ContestFilterActivityDuo extends AppBaseActivity implements  MatchTimerListener {


    /**
     * Reads the category id from the "DATA" extra and returns an empty string when there are no
     * extras. setupCategoryData can therefore call equalsIgnoreCase on the result without a null
     * check.
     */
    public String getCategoryId(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            return bundle.getString("DATA","");
        }
        return "";
    }

    public String getCategoryName(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            return bundle.getString("DATA1","");
        }
        return "";
    }

    public String getCategoryImage(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            return bundle.getString("DATA2","");
        }
        return "";
    }

    public String getCategoryDiscountImage(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            return bundle.getString("DATA3","");
        }
        return "";
    }

    /**
     * The width and height from DATA4 and DATA5 default to 0. They are only passed to
     * ContestCategoryModel.getDiscountImageSizeForCategory when DATA7 marks the category as
     * discounted.
     */
    public int getCategoryDiscountImageWidth(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            return bundle.getInt("DATA4",0);
        }
        return 0;
    }

    public int getCategoryDiscountImageHeight(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            return bundle.getInt("DATA5",0);
        }
        return 0;
    }

    public String getCategoryDesc(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            return bundle.getString("DATA6","");
        }
        return "";
    }

    public boolean isCategoryDiscounted(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            return bundle.getBoolean("DATA7",false);
        }
        return false;
    }

    /**
     * DATA9 decides whether tv_info is shown. It is only consulted for a specific category, never
     * for the all-contests id "0".
     */
    public boolean isCancelAdjutDescriptionAvl(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            return bundle.getBoolean("DATA9",false);
        }
        return false;
    }

    /**
     * DATA8 chooses the starting sort. 1 means entry fee ascending, 2 means total winnings
     * descending, and any other value, including the default 0, leaves no sort column selected.
     */
    public int getDefaultSortBy(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            return bundle.getInt("DATA8",0);
        }
        return 0;
    }

    /**
     * Passed to getMatchCategoryContestsDuo on every contest fetch; it is 0 when there are no
     * extras or the key is missing.
     */
    public int getDuoCombId(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            return bundle.getInt("DATA10",0);
        }
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_filter;
    }

    ToolbarFragment toolbarFragment;

    RecyclerView recycler_view;

    SwipeRefreshLayout swipe_layout;

    LinearLayout ll_sort_winnings,ll_filters_lay;

    RelativeLayout rl_cat_image;

    LinearLayout ll_sort_entry_fee;

    TextView tv_team1_name,tv_team2_name, tv_timer_time, tv_contest_cat_name,tv_info, tv_contest_cat_des;

    TextView tv_team1_name_short, tv_team2_name_short, tv_win;

    ImageView iv_team1;

    ImageView iv_team2;

    ProgressBar pb_iv_contest_cat;

    ImageView iv_contest_cat;

    ImageView iv_discount_image;

    ContestFilterAdapter adapter;

    /**
     * The one list shared by the adapter, the sort Filter and the response handler. It is only
     * cleared and refilled in place, never reassigned, so the instance handed to the adapter stays
     * the one being changed.
     */
    List<ContestModel> contestModelList = new ArrayList<>();

    LinearLayout ll_sort_winners;

    ImageView iv_sort_total_winnings,iv_sort_entry_fee,iv_sort_winners;

    /**
     * Detail section taken from the latest successful contest response.
     */
    MatchContestResponseModel.DetailBean detailBean;

    /**
     * Held in a field so that a successful join response can dismiss the dialog that started the
     * join. The low-balance callback also uses it to close the dialog before opening the add-cash
     * screen.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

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
     * The arrow ImageView of the active sort column, or null when no column is selected. The
     * switch statements compare its view id with the three arrow ids.
     */
    View currentSortBy = null;
    /**
     * In the comparator, 1 means descending and any other value ascending. updateSortArrow rotates
     * the arrow 180 degrees for 0 and leaves it unrotated for 1.
     */
    int currentSortType = 0;// ascending/desc

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the main
     * thread. So the sort happens in publishResults, on the main thread, just before the adapter
     * is told. The constraint string passed in is never read, because the current sort fields
     * alone choose the order.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // No FilterResults are produced, since publishResults sorts the list in place and
            // ignores its results argument.
            return null;
        }

        // Maps the active arrow's id to a comparator tag: entry fee is 2, total winnings is 1 and
        // winners is 3. An unmatched id leaves the order as it was but still refreshes the
        // adapter. currentSortBy must be non-null here, which holds because updateSortArrow only
        // calls filter() in its non-null branch.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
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
                default:
                    break;
            }
            // The results arrive some time after the tap, so the refresh is skipped if the
            // activity has started finishing in the meantime.
            if (adapter != null && !isFinishing()) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Sets the tag and direction on the shared listSorter and then sorts the given list in place;
     * a null or empty list is left untouched. Every call overwrites the previous tag and direction
     * on that single comparator. Example: tag 2 with type 0 turns entry fees 10, 5, 25 into 5, 10,
     * 25.
     */
    private void sortContest(List<ContestModel> contestModelList, int tag, int currentSortType) {

        if (contestModelList != null && contestModelList.size() > 0) {
            listSorter.setTag(tag);
            listSorter.setSortType(currentSortType);
            Collections.sort(contestModelList, listSorter);
        }
    }

    /**
     * Compares total_price for tag 1, entry_fees for tag 2 and total_winners for tag 3. Type 1
     * swaps the arguments to give descending order, and any other type gives ascending.
     * Double.compare and Long.compare avoid the int overflow that subtraction could cause.
     * Example: tag 1, type 1, prizes 100 and 500 gives Double.compare(500, 100) = 1, so the 500
     * contest sorts first.
     */
    ContestFilter listSorter = new ContestFilter() {

        @Override
        public int compare(ContestModel matchCategoryModel, ContestModel t1) {

            if (tag == 1) {//Winning Amount
                if (currentSortType == 1) {
                    return Double.compare(t1.getTotal_price(), matchCategoryModel.getTotal_price());
                } else {
                    return Double.compare(matchCategoryModel.getTotal_price(), t1.getTotal_price());
                }
            } else if (tag == 2) {//Entry Fees
                if (currentSortType == 1) {
                    return Double.compare(t1.getEntry_fees(), matchCategoryModel.getEntry_fees());
                } else {
                    return Double.compare(matchCategoryModel.getEntry_fees(), t1.getEntry_fees());
                }
            } else if (tag == 3) {//Winners
                if (currentSortType == 1) {
                    return Long.compare(t1.getTotal_winners(), matchCategoryModel.getTotal_winners());
                } else {
                    return Long.compare(matchCategoryModel.getTotal_winners(), t1.getTotal_winners());
                }
            }
            return 1;
        }
    };

    /**
     * A Comparator base that carries the tag and direction fields read by listSorter. The values
     * stay set between sorts, so sortContest sets both before each Collections.sort.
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
        public int compare(ContestModel contestModel, ContestModel t1) {
            return 1;
        }
    }

    /**
     * Looks up the selected match from the application singleton on each call; this activity keeps
     * no copy of it.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Registers for match timer callbacks while the screen is in the foreground. The registration
     * is removed again in onPause.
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
     * Binds the views, applies the starting sort from the DATA8 extra, fills the match and
     * category headers, builds the adapter and then starts the first fetch. The order matters.
     * updateSortArrow needs the arrow views bound first. getMatchContest runs after
     * initializeRecyclerView because handleMatchContestResponse calls adapter.notifyDataSetChanged
     * without a null check.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // The fragment found under fragment_toolbar is cast to ToolbarFragment, initialised, and
        // given this activity as its toolbar host.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(ContestFilterActivityDuo.this);

        }
        setupSwipeLayout();

        tv_team1_name = (TextView) findViewById(R.id.tv_team1_name);
        tv_team2_name = (TextView) findViewById(R.id.tv_team2_name);

        iv_team1 = (ImageView) findViewById(R.id.iv_team1);
        iv_team2 = (ImageView) findViewById(R.id.iv_team2);

        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);

        // Unlike setMatchData and getMatchContest, these lines call getMatchModel() without a null
        // check. A selected match with both teams set must therefore exist when this screen
        // starts.
        tv_team1_name.setText(getMatchModel().getTeam1().getName());
        tv_team2_name.setText(getMatchModel().getTeam2().getName());
        loadImage(ContestFilterActivityDuo.this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(ContestFilterActivityDuo.this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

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
        // The activity itself handles clicks on the three sort headers; onClick switches on these
        // layout ids.
        ll_sort_winnings.setOnClickListener(this);

        ll_sort_entry_fee = (LinearLayout) findViewById(R.id.ll_sort_entry_fee);
        ll_sort_entry_fee.setOnClickListener(this);

        ll_sort_winners = (LinearLayout) findViewById(R.id.ll_sort_winners);
        ll_sort_winners.setOnClickListener(this);

        iv_sort_total_winnings = (ImageView) findViewById(R.id.iv_sort_total_winnings);
        iv_sort_entry_fee = (ImageView) findViewById(R.id.iv_sort_entry_fee);
        iv_sort_winners = (ImageView) findViewById(R.id.iv_sort_winners);
        // Only 1 and 2 select a column. For any other value currentSortBy stays null: all arrows
        // remain hidden, and the first response is ordered by total winnings descending in
        // onWebRequestPreResponse.
        int sortBy = getDefaultSortBy();
        if (sortBy == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;// ascending by entry fees
        } else if (sortBy == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;//descending by total winning
        }

        // This runs while contestModelList is still empty, so in the all-contests case the title
        // is set to "All Contests" without a count.
        setMatchData();
        setupCategoryData();
        // false because the list is still empty; only the arrows are updated and no filter pass is
        // started.
        updateSortArrow(false);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        initializeRecyclerView();

        getMatchContest();

    }

    /**
     * Category id "0" means all contests and hides the category image, description and discount
     * image. Any other id fills the name, description and image from the intent extras. With 3
     * contests in the list, the all-contests title reads "All Contests (3)".
     */
    private void setupCategoryData() {
        if (getCategoryId().equalsIgnoreCase("0")){//all contest
            updateViewVisibitity(rl_cat_image,View.GONE);
            updateViewVisibitity(tv_contest_cat_des,View.GONE);
            updateViewVisibitity(iv_discount_image,View.GONE);
            if (contestModelList.size()==0){
                tv_contest_cat_name.setText("All Contests");
            }else {
                tv_contest_cat_name.setText("All Contests ("+contestModelList.size()+")");
            }
        }else {
            // tv_info is only toggled for a specific category; in the all-contests branch its
            // visibility stays as the layout sets it.
            if (isCancelAdjutDescriptionAvl()){
                updateViewVisibitity(tv_info,View.VISIBLE);
            }else {
                updateViewVisibitity(tv_info,View.GONE);
            }
            String value = getCategoryName();
            String info = getCategoryDesc();
            String url_maps = getCategoryImage();

            tv_contest_cat_name.setText(value);
            tv_contest_cat_des.setText(info);
            loadImage(ContestFilterActivityDuo.this, iv_contest_cat, pb_iv_contest_cat, url_maps, R.mipmap.ic_launcher_round);

            if (isCategoryDiscounted()){
                // The helper returns width at index 0 and height at index 1, which are written
                // into the view's existing layout params. The cast requires iv_discount_image to
                // sit inside a RelativeLayout.
                int [] bAmount =  ContestCategoryModel.getDiscountImageSizeForCategory(getCategoryDiscountImageWidth(),getCategoryDiscountImageHeight());
                RelativeLayout.LayoutParams flbLayoutParams = (RelativeLayout.LayoutParams) iv_discount_image.getLayoutParams();
                flbLayoutParams.width = bAmount[0];
                flbLayoutParams.height = bAmount[1];
                iv_discount_image.setLayoutParams(flbLayoutParams);
                loadImage(ContestFilterActivityDuo.this, iv_discount_image, null, getCategoryDiscountImage(), R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image,View.VISIBLE);
            }else {
                updateViewVisibitity(iv_discount_image,View.GONE);
            }
        }

    }

    /**
     * A pull-to-refresh sends the same contest fetch again. The spinner is hidden when request 80
     * reaches onWebRequestResponse.
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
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
     * The null checks let these be called before setupSwipeLayout has bound the view.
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
     * Refreshes the countdown text and, once the match time has passed, calls
     * showMatchExpireDialog. It runs at start-up and on every timer callback, so that call repeats
     * on each callback while the match stays expired.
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
     * The adapter is built on contestModelList and adds a 20dp bottom margin under the last item.
     * ItemClickSupport passes the clicked child view, and that view's id picks the action.
     */
    private void initializeRecyclerView() {
        adapter = new ContestFilterAdapter(ContestFilterActivityDuo.this, contestModelList) {

            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // Switching on the clicked view's id lets one listener serve every sub-view of a
                // row. Any id not listed below opens the contest detail screen.
                int viewId = v.getId();
                // Any exception from these branches is caught and dropped, for example the
                // IndexOutOfBoundsException from contestModelList.get on a position no longer in
                // the list. The tap then does nothing.
                try {
                    switch (viewId) {
                        case R.id.iv_contest_share:
                            ContestModel contestModel = contestModelList.get(position);

                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                            break;
                        case R.id.ll_sbbonus_lay:
                            contestModel = contestModelList.get(position);
                            if (contestModel.getStagger_bonus() != null) {
                                // The entry fee text is copied into the bonus model before it is
                                // handed to the dialog.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_teams_win:
                            contestModel = contestModelList.get(position);
                            String msg = contestModel.getTotal_winners() + " teams wins in this contest";
                            showTobeEarnTooltip(v, msg);
                            break;
                        case R.id.ll_winners_count:
                        case R.id.ll_wining:
                            contestModel = contestModelList.get(position);
                            // The winner breakup dialog only opens when the contest has at least
                            // one winner. DATA carries the contest id and DATA1 the total prize.
                            if (contestModel.getTotal_winners() > 0) {
                                bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());

                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        case R.id.tv_confirm_win:
                            contestModel = contestModelList.get(position);
                            msg = "Confirmed Contest";
                            showTobeEarnTooltip(v, msg);
                            break;
                        case R.id.tv_first_prize:
                            contestModel = contestModelList.get(position);
                            msg = "First Prize = " + currency_symbol + contestModel.getFirst_winning_breakup();
                            showTobeEarnTooltip(v, msg);
                            break;
                        case R.id.tv_single_multi:
                            contestModel = contestModelList.get(position);
                            // Both branches show the same per-user count; only the noun changes,
                            // "entries" for multi-team contests and "entry" otherwise. Example: a
                            // single-team contest with 1 allowed shows "Max 1 entry allowed".
                            if (contestModel.isMultiTeamAllowed()) {
                                msg = "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest";
                            } else {
                                msg = "Max " + contestModel.getPer_user_team_allowed() + " entry allowed\nin this contest";
                            }
                            showTobeEarnTooltip(v, msg);
                            break;
                        case R.id.tv_single_multi_text:
                            contestModel = contestModelList.get(position);
                            msg = "Max " + contestModel.getPer_user_team_allowed() + " entries allowed\nin this contest";
                            showTobeEarnTooltip(v, msg);
                            break;
                        default:
                            // DATA1 carries the contest id and DATA2 this activity's simple class
                            // name to the detail screen.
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
     * Opens team creation with request code 103. onActivityResult reads the contest id, team id
     * and entry fee from its result to decide whether to offer the join confirmation.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(ContestFilterActivityDuo.this, CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The check comes after the intent is built but before it is started, so nothing is
        // launched from a screen that is closing.
        if (isFinishing()) {
            return;
        }
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(bundle);
        if (isFinishing()) {
            return;
        }
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Shows a cancelable tooltip below the tapped view, at most 90 percent of the screen width
     * wide. Every informational tap in the list uses it.
     */
    private void showTobeEarnTooltip(View view, String msg) {
        new Tooltip.Builder(view)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(msg)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }


    /**
     * On RESULT_OK, request 104 refetches the contest list and shows the congratulation dialog.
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
     * The bonus model is set on the dialog directly; the bundle passed to getInstance is empty.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        Bundle bundle = new Bundle();
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(bundle);
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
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
     * Shows the arrow of the active column and makes the other two INVISIBLE, which keeps their
     * space in the header. The rotation marks the direction: 180 degrees for type 0 and 0 degrees
     * for type 1. When callFilter is true and the adapter exists, a filter pass starts and
     * publishResults re-sorts the list.
     */
    private void updateSortArrow(boolean callFilter) {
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
                default:
                    break;

            }
            if (currentSortType == 0) {
                currentSortBy.setRotation(180.0f);
            } else {
                currentSortBy.setRotation(0.0f);
            }
            if (callFilter && adapter != null && !isFinishing()) {
                filter.filter(String.valueOf(currentSortBy.getId()));
            }
        }

    }

    /**
     * Sends contest request 80 with both ids of the selected match, the category id, the
     * getDuoCombId value, and this activity as the callback. When no match is selected nothing is
     * sent and the spinner is not shown.
     */
    public void getMatchContest() {
        if (getMatchModel() != null) {
            showRefreshing();
            getWebRequestHelper().getMatchCategoryContestsDuo(getMatchModel().getId(),getMatchModel().getMatch_id(), getCategoryId(),getDuoCombId(), this);
        }
    }

    /**
     * For request 80, parses the body, sorts its data by the current sort field, and stores the
     * parsed model back on the request. handleMatchContestResponse relies on this: it casts
     * getResponsePojo() without parsing, so the model must be stored here first. Codes 401 and 412
     * return right after the base class call.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 80:
                MatchContestFilterResponseModel responseModel = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (responseModel != null) {

                    // Sorting is skipped when the data is null or empty, or while the adapter does
                    // not yet exist.
                    if (responseModel.getData() != null && responseModel.getData().size() > 0 && adapter != null) {
                        // These locals shadow the fields. With no active column, the data is
                        // ordered by total winnings descending (tag 1, type 1).
                        View currentSortBy = getCurrentSortBy();
                        int currentSortType = getCurrentSortType();
                        if (currentSortBy == null) {
                            sortContest(responseModel.getData(), 1, 1);
                        } else {
                            switch (currentSortBy.getId()) {
                                case R.id.iv_sort_entry_fee:
                                    sortContest(responseModel.getData(), 2, currentSortType);
                                    break;
                                case R.id.iv_sort_total_winnings:
                                    sortContest(responseModel.getData(), 1, currentSortType);
                                    break;
                                case R.id.iv_sort_winners:
                                    sortContest(responseModel.getData(), 3, currentSortType);
                                    break;
                                default:
                                    break;

                            }

                        }
                    }
                    webRequest.setResponsePojo(responseModel);
                }
                break;
        }
    }

    /**
     * For join request 16, the progress bar is dismissed before the base call and before the
     * 401/412 return, so it closes for those codes too. Request 80 hides the pull-to-refresh
     * spinner before its data is handled.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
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
     * On success the list is cleared and refilled in place, and a null data field leaves it empty.
     * On a server error the message is shown and the previous contests stay on screen. The data
     * arrives already ordered when onWebRequestPreResponse sorted it.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel responseModel = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError()) {
            if (isFinishing()) return;
            showErrorMsg(responseModel.getMessage());
        } else {
            detailBean = responseModel.getDetail();
            contestModelList.clear();
            if (responseModel.getData() != null) {
                contestModelList.addAll(responseModel.getData());
            }
            if (isFinishing()) return;
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * On success: shows the server message, dismisses the confirmation dialog if it is still
     * showing, writes the returned wallet into the stored user and saves it to preferences, then
     * refetches the contest list. On error only the message is shown.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError()) {
            if (isFinishing()) return;
            showErrorMsg(responseModel.getMessage());
        } else {
            if (isFinishing()) return;
            showCustomToast(responseModel.getMessage());

            // The dismiss only runs when the dialog is present and showing; any exception it
            // throws is caught and ignored, so the wallet update and refetch still run.
            try{
                if (confirmationJoinContestDialog!=null && confirmationJoinContestDialog.getDialog()!=null
                        && confirmationJoinContestDialog.getDialog().isShowing()){
                    confirmationJoinContestDialog.dismiss();
                }
            }catch (Exception e){

            }
            UserModel userModel = getUserModel();
            // The wallet is only updated when the response data, its wallet and the stored user
            // are all non-null.
            if (responseModel.getData() != null) {
                if (responseModel.getData().getWallet() != null) {
                    if (userModel != null) {
                        userModel.setWallet(responseModel.getData().getWallet());
                        updateUserInPrefs();
                    }
                }
            }
            if (isFinishing()) return;
            getMatchContest();
        }
    }


    /**
     * Three request codes feed the join flow: 103 from team creation, 104 from ChooseTeamActivity,
     * and 106 from the add-cash screen opened by the low-balance callback. For 103 and 106,
     * missing ids default to -1, and openConfirmJoinContest then does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long contestId,teamId;
                    String team_no,team_no1;
                    contestId = bundle.getLong("DATA2", -1);
                    teamId = bundle.getLong("DATA1", -1);
                    team_no = bundle.getString("DATA4", "");
                    String entryFees = bundle.getString("DATA5", "");
                    team_no1 = bundle.getString("DATA6", "");
                    String team_no2 = bundle.getString("DATA7", "");
                    String captainInfo = bundle.getString("DATA8", "");
                    // The confirmation opens when isValidString rejects either the entry fee or
                    // the DATA6 value. When it accepts both, nothing further happens for request
                    // 103.
                    if (!isValidString(entryFees) || !isValidString(team_no1)) {
                        openConfirmJoinContest(entryFees,contestId,teamId);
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
                    // Here DATA is read as the contest id, DATA1 as the team id and DATA2 as the
                    // entry fee.
                    long contestId = bundle.getLong("DATA", -1);
                    long team_no = bundle.getLong("DATA1", -1);
                    String entryFees = bundle.getString("DATA2", "");
                    openConfirmJoinContest(entryFees,contestId,team_no);
                }
            }
        }

    }



    /**
     * Does nothing unless both ids are present, meaning neither is -1. The proceed action sends
     * the join request with the same fee and ids. The low-balance action closes the dialog and
     * opens the add-cash screen with request code 106, so the result comes back through
     * onActivityResult.
     */
    private void openConfirmJoinContest(String entryFees, long contestId, long team_no) {
        if (contestId != -1 && team_no != -1) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA", contestId);
            bundle.putString("DATA4", entryFees);
            bundle.putString("DATA3", String.valueOf(team_no));

            confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
            confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
                @Override
                public void onProceed() {
                    callJoinContest(entryFees,contestId,team_no);
                }

                @Override
                public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                    confirmationJoinContestDialog.dismiss();
                    Bundle bundle = new Bundle();
                    // Gson turns the pre-join model into a JSON string so that it fits in a Bundle
                    // string extra.
                    bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                    bundle.putLong("DATA1", team_no);
                    bundle.putLong("DATA2", contestId);
                    bundle.putString("DATA3", entryFees);
                    if (isFinishing()) return;
                    goToAddCashActivity(bundle, 106);
                }
            });
            confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
        }
    }

    /**
     * Builds join request 16 with the team id as a string and the selected match's unique id.
     * entry_fees is only set when isValidString accepts it. The progress bar shown here is
     * dismissed in onWebRequestResponse when request 16 returns; nothing is sent when no match is
     * selected.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long customer_team_id) {
        if (getMatchModel() != null) {
            displayProgressBar(false);
            CustomerJoinContestRequestModel model = new CustomerJoinContestRequestModel();
            model.customer_team_id = String.valueOf(customer_team_id);
            model.match_unique_id = getMatchModel().getMatch_id();
            model.match_contest_id = match_contest_id;
            if (isValidString(entry_fees)) {
                model.entry_fees = entry_fees;
            }
            getWebRequestHelper().customerJoinContest(model, this);
        }
    }

    /**
     * Timer callback registered in onResume; it refreshes the countdown and the expiry check.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Tapping a new column selects it with its default direction: descending (1) for winnings and
     * winners, ascending (0) for entry fee. Tapping the active column again toggles between 0 and
     * 1. Example: entry fee is active at 0, the user taps entry fee, the type becomes 1 and fees
     * sort from high to low. Each tap then updates the arrows and re-sorts through the filter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

            default:
                break;

        }
    }

}
