/*
 * Shows an investment leaderboard screen. It first requests the list of available leaderboards and
 * puts their names in a spinner. Each spinner selection resets paging and requests pages of 30
 * entries for that leaderboard. Responses come back through onWebRequestResponse and are routed by
 * request id. The first page fills a three-slot podium plus the user's own row, and later pages
 * are appended to the recycler list as the scroll listener calls loadMoreData near the bottom.
 * currentPages, totalPages and loadingNextData gate paging; dataModels backs the adapter, and
 * newDataModels holds the podium slots read by the click handlers.
 */
package com.app.ui.main.dashboard.profile.leaderboard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.InvestLeaderBoardRequestModel;
import com.app.model.webresponsemodel.AvailableInvestLBResponseModel;
import com.app.model.webresponsemodel.InvestLBDataModel;
import com.app.model.webresponsemodel.InvestLBDataResponseModel;
import com.app.model.webresponsemodel.InvestLBModel;
import com.app.ui.main.dashboard.profile.leaderboard.adapter.InvestLeaderBoardAdapter;
import com.app.ui.main.dashboard.profile.leaderboard.dailog.TermsAndConditionsBottomSheetDialogFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class InvestmentLeaderBoardActivity extends AppBaseActivity implements AdapterView.OnItemSelectedListener {

    CollapsingToolbarLayout collapsingToolbar;
    CoordinatorLayout coordinatorLayout;
    AppBarLayout app_bar_layout;
    ImageView ic_ranks;
    CardView ll_top_rankers, btn_tnc, btn_prize_pool;
    LinearLayout ll_second_ranker, ll_first_ranker, ll_third_ranker, ll_tnc;

    ImageView iv_player_second_image, iv_player_first_image, iv_player_third_image, iv_player_image;
    TextView txt_second_username, txt_first_username, txt_third_username;
    TextView txt_second_username_points, txt_first_username_points, txt_third_username_points;
    TextView tv_player_rank, user_name, tv_player_points;
    LinearLayout ll_self_data;
    RecyclerView recycler_view;
    RelativeLayout rl_series_bg;
    Spinner sp_series;
    TextView tv_nodata;

    /**
     * Filled from the available-leaderboards response in server order; the spinner lists names in
     * the same order, so a spinner position indexes this list directly.
     */
    List<InvestLBModel> investlb_list = new ArrayList<>();
    InvestLeaderBoardAdapter adapter;
    /**
     * Passed to the adapter at construction and mutated in place: cleared and refilled on page 1,
     * appended on later pages, and never holds the entries shown on the podium.
     */
    List<InvestLBDataModel> dataModels = new ArrayList<>();
    /**
     * After a non-empty first page it holds exactly three slots, index 0 for first place, and any
     * slot may be null when fewer entries exist; otherwise it is empty.
     */
    List<InvestLBDataModel> newDataModels = new ArrayList<>();

    /**
     * Starts as a loose upper bound and is lowered to the current page when a page comes back
     * empty, which stops loadMoreData from requesting more.
     */
    private int totalPages = 1000;
    /**
     * Zero means nothing has been requested yet for the selected leaderboard; pages are 1-based
     * once loading starts.
     */
    private int currentPages = 0;
    /**
     * True while a page request is outstanding, which keeps the scroll listener from firing
     * duplicate requests.
     */
    private boolean loadingNextData = false;

    InvestLBDataModel userselfModel;

    InvestLBModel selectedInvestLb = null;

    /**
     * Stays empty until a spinner selection, and getInvestLbData refuses to send a request while
     * it is empty.
     */
    String investlb_id = "";
    String investlb_name = "";

    /**
     * Returns the long extra "DATA1" from the launching intent, or -1 when the intent has no
     * extras or the key is absent.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        long user_id = -1;
        if (bundle != null) {
            user_id = bundle.getLong("DATA1", -1);
        }
        return user_id;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_investment_leader_board;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        int width = DeviceScreenUtil.getInstance().getWidth();

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        app_bar_layout = findViewById(R.id.app_bar_layout);
        collapsingToolbar = findViewById(R.id.collapsingToolbar);

        ic_ranks = findViewById(R.id.ic_ranks);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ic_ranks.getLayoutParams();
        // Header width is the screen width minus twice the _10sdp margin; for a 1080 px screen and
        // a 30 px dimension this gives 1020.
        lp.width
                = Math.round(width - (getResources().
                getDimension(R.dimen._10sdp) * 2f));
        // Height keeps a fixed ratio to width: 1020 × 0.48166 = 491.29, rounded to 491.
        lp.height = Math.round(lp.width * 0.48166F);
        ic_ranks.setLayoutParams(lp);

        ll_tnc = findViewById(R.id.ll_tnc);
        ll_top_rankers = findViewById(R.id.ll_top_rankers);
        btn_tnc = findViewById(R.id.btn_tnc);
        btn_prize_pool = findViewById(R.id.btn_prize_pool);
        ll_second_ranker = findViewById(R.id.ll_second_ranker);
        iv_player_second_image = findViewById(R.id.iv_player_second_image);
        txt_second_username = findViewById(R.id.txt_second_username);
        txt_second_username_points = findViewById(R.id.txt_second_username_points);
        ll_first_ranker = findViewById(R.id.ll_first_ranker);
        iv_player_first_image = findViewById(R.id.iv_player_first_image);
        txt_first_username = findViewById(R.id.txt_first_username);
        txt_first_username_points = findViewById(R.id.txt_first_username_points);
        ll_third_ranker = findViewById(R.id.ll_third_ranker);
        iv_player_third_image = findViewById(R.id.iv_player_third_image);
        txt_third_username = findViewById(R.id.txt_third_username);
        txt_third_username_points = findViewById(R.id.txt_third_username_points);

        tv_player_rank = findViewById(R.id.tv_player_rank);
        iv_player_image = findViewById(R.id.iv_player_image);
        user_name = findViewById(R.id.user_name);
        tv_player_points = findViewById(R.id.tv_player_points);
        ll_self_data = findViewById(R.id.ll_self_data);
        recycler_view = findViewById(R.id.recycler_view);
        rl_series_bg = findViewById(R.id.rl_series_bg);
        sp_series = findViewById(R.id.sp_series);
        sp_series.setOnItemSelectedListener(this);
        tv_nodata = findViewById(R.id.tv_nodata);

        // Podium, self row and the terms bar stay hidden until data arrives; addData and
        // updateSelectedInvestTnc reveal them.
        updateViewVisibitity(ll_tnc, View.GONE);
        updateViewVisibitity(ll_top_rankers, View.GONE);
        updateViewVisibitity(ll_self_data, View.GONE);
        // These clicks all go to onClick, whose switch handles only the terms and prize buttons
        // and the four avatar image ids.
        ll_self_data.setOnClickListener(this);
        iv_player_image.setOnClickListener(this);

        btn_tnc.setOnClickListener(this);
        btn_prize_pool.setOnClickListener(this);
        ll_second_ranker.setOnClickListener(this);
        ll_first_ranker.setOnClickListener(this);
        ll_third_ranker.setOnClickListener(this);

        iv_player_first_image.setOnClickListener(this);
        iv_player_second_image.setOnClickListener(this);
        iv_player_third_image.setOnClickListener(this);

        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            }
        });

        // initializeRecyclerView must run before any page request, because setLoadingNextData
        // calls into the adapter it creates.
        setupPagination();
        initializeRecyclerView();
        getAvailableInvestLb();
    }

    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recycler_view.getLayoutManager() == null) return;
                int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();
                // Fires when the last visible row is within three of the end: with 30 rows and row
                // 27 visible, 30 <= 30 triggers a load. An empty list gives 0 <= 2, which is also
                // true.
                if (!loadingNextData && totalItemCount <= (lastVisibleItem + 3)) {
                    loadMoreData();
                }
            }
        });

    }

    private void initializeRecyclerView() {
        adapter = new InvestLeaderBoardAdapter(this, dataModels);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        // Reacts only to clicks on a row's avatar; the position indexes dataModels, which excludes
        // the podium entries.
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // Any exception, for example from a position no longer in the list, is caught and
                // the click is ignored.
                try {
                    int id = view.getId();
                    if (id == R.id.iv_player_image) {
                        long customer_id = dataModels.get(position).getCustomerId();
                        UserModel userself = getUserModel();
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", String.valueOf(customer_id));
                        // The user's own row opens their profile; any other row opens the
                        // followed-user screen, with the customer id passed as a string under
                        // "DATA".
                        if (userself.getId() == customer_id) {
                            gotoMyProfileActivity(bundle);
                        } else {
                            goToFollowingUserActivity(bundle);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * The result arrives through onWebRequestResponse and fills the spinner.
     */
    private void getAvailableInvestLb() {
        getWebRequestHelper().availableInvestmentLeaderboard(this);
    }

    private void getInvestLbData() {
        if (investlb_list == null) {
            return;
        }
        // Returns without touching the loading flag, so the scroll listener stays free to try
        // again.
        if (TextUtils.isEmpty(investlb_id)) {
            return;
        }

        setLoadingNextData(true);
        InvestLeaderBoardRequestModel investLeaderBoardRequestModel = new InvestLeaderBoardRequestModel();
        // Converts the 1-based page to an offset of 30 rows per page: page 1 gives 0 and page 3
        // gives 60. loadMoreData sets currentPages to at least 1 before calling here.
        investLeaderBoardRequestModel.start_count = (currentPages - 1) * 30;
        investLeaderBoardRequestModel.leaderboard_id = investlb_id;
        investLeaderBoardRequestModel.page_size = 30;
        getWebRequestHelper().getInvestmentLeaderboard(investLeaderBoardRequestModel, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_tnc: {
                // The terms button is only made visible when the text is valid (see
                // updateSelectedInvestTnc); the text goes to the bottom sheet under "DATA".
                if (selectedInvestLb != null && !isValidString(selectedInvestLb.getTnc())) return;
                Bundle bundle = new Bundle();
                bundle.putString("DATA", selectedInvestLb.getTnc());
                showBottomSheetDialogFragment(bundle);
            }
            break;

            case R.id.btn_prize_pool: {
                // The prize structure is serialised with Gson and sent under "DATA", with the
                // total prize as a double under "DATA1".
                if (selectedInvestLb != null && selectedInvestLb.getPrice_json() != null) {
                    try {
                        Bundle bundle = new Bundle();
                        Gson gson = new Gson();
                        String prize_data = gson.toJson(selectedInvestLb.getPrice_json());
                        bundle.putString("DATA", prize_data);
                        bundle.putDouble("DATA1", selectedInvestLb.getTotal_price());
                        openWinningBreakup(bundle);
                    } catch (Exception e) {
                    }
                }
            }
            break;

            case R.id.iv_player_first_image:
                // Opens a profile only when podium slot 0 is filled with rank "1", since the slots
                // are positional and can be null.
                if (newDataModels.size() > 0 && newDataModels.get(0).getNewRank().equals("1")) {
                    long customer_id = newDataModels.get(0).getCustomerId();
                    UserModel userself = getUserModel();
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(customer_id));
                    if (userself.getId() == customer_id) {
                        gotoMyProfileActivity(bundle);
                    } else {
                        goToFollowingUserActivity(bundle);
                    }
                }
                break;

            case R.id.iv_player_second_image:
                // Slot 1 must hold rank "2" before the matching profile opens; the same
                // self-or-other routing applies as for first place.
                if (newDataModels.get(1) == null) {
                    return;
                } else if (newDataModels.size() > 1 && newDataModels.get(1).getNewRank().equals("2")) {
                    long customer_id = newDataModels.get(1).getCustomerId();
                    UserModel userself = getUserModel();
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(customer_id));
                    if (userself.getId() == customer_id) {
                        gotoMyProfileActivity(bundle);
                    } else {
                        goToFollowingUserActivity(bundle);
                    }
                }
                break;

            case R.id.iv_player_third_image:
                // Slot 2 must hold rank "3"; otherwise the click does nothing.
                if (newDataModels.get(2) == null) {
                    return;
                } else if (newDataModels.size() > 2 && newDataModels.get(2).getNewRank().equals("3")) {
                    long customer_id = newDataModels.get(2).getCustomerId();
                    UserModel userself = getUserModel();
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(customer_id));
                    if (userself.getId() == customer_id) {
                        gotoMyProfileActivity(bundle);
                    } else {
                        goToFollowingUserActivity(bundle);
                    }

                }
                break;

            // The user's own avatar always opens their own profile, using the id from the stored
            // user model.
            case R.id.iv_player_image: {
                UserModel userself = getUserModel();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", String.valueOf(userself.getId()));
                gotoMyProfileActivity(bundle);
            }
            break;

        }
    }

    /**
     * After a reset, the first call requests page 1 and restores the page ceiling. Later calls
     * move forward one page while currentPages is below totalPages. For example, once page 4 comes
     * back empty, totalPages becomes 4 and no further requests are made. This method does not
     * check loadingNextData itself; the scroll listener checks it.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getInvestLbData();
            return;
        }
        if (totalPages > currentPages) {
            currentPages = currentPages + 1;
            getInvestLbData();
        }
    }

    /**
     * Shows the prize breakup dialog, tagged with its class name, with the serialised prizes and
     * total in the bundle.
     */
    private void openWinningBreakup(Bundle bundle) {
        InvestWinnerBreakupDialog dialogFragment = InvestWinnerBreakupDialog.getInstance(bundle);
        dialogFragment.show(getFm(), dialogFragment.getClass().getSimpleName());
    }

    /**
     * The bundle arrives as the fragment's arguments, so the terms text is available to the sheet
     * when it is created.
     */
    public void showBottomSheetDialogFragment(Bundle bundle) {
        TermsAndConditionsBottomSheetDialogFragment bottomSheetDialogFragment
                = new TermsAndConditionsBottomSheetDialogFragment();
        bottomSheetDialogFragment.setArguments(bundle);
        bottomSheetDialogFragment.show(getFm(), bottomSheetDialogFragment.getClass().getSimpleName());
    }

    /**
     * Keeps the paging flag and the adapter's load-more state in step, since both are set in one
     * place.
     */
    private void setLoadingNextData(boolean loadingNextData) {
        this.loadingNextData = loadingNextData;
        adapter.setLoadMore(loadingNextData);
    }

    /**
     * Names are added in list order so that onItemSelected can map a position back to
     * investlb_list; the spinner then reports its first selection, which starts the first page
     * load.
     */
    private void setSeriesAdapter() {
        List<String> stringList = new ArrayList<>();
        for (InvestLBModel investLBModel : investlb_list) {
            stringList.add(investLBModel.getName());
        }
        ArrayAdapter<String> sp_series_adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, stringList);
        sp_series_adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        sp_series.setAdapter(sp_series_adapter);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The loading flag is cleared for the page request id before any early return, so error,
        // 401 and 412 responses do not leave paging blocked.
        if (webRequest.getWebRequestId() == 96) {
            setLoadingNextData(false);
        }

        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // For 401 and 412 the base class has already handled the response, and nothing further is
        // done here.
        if (webRequest.getResponseCode() == 401 ||
                webRequest.getResponseCode() == 412)
            return;
        switch (webRequest.getWebRequestId()) {
            case 95:
                handleAvailableInvestLBResponse(webRequest);
                break;

            case 96:
                handleInvestLBDataResponse(webRequest);
                break;
        }

    }

    /**
     * On success with at least one leaderboard, the content is shown and the spinner is filled. An
     * empty list or an error shows tv_nodata and hides the whole coordinator layout.
     */
    private void handleAvailableInvestLBResponse(final WebRequest webRequest) {
        AvailableInvestLBResponseModel responsePojo = webRequest
                .getResponsePojo(AvailableInvestLBResponseModel.class);
        if (null == responsePojo) {
            return;
        }

        if (!responsePojo.isError()) {
            investlb_list.clear();
            List<InvestLBModel> data = responsePojo.getData();
            if (data != null && data.size() > 0) {
                investlb_list.addAll(data);
            } else {
                // View updates are skipped once the activity is finishing, because the response
                // can arrive after the user has left.
                if (isFinishing()) return;
                updateViewVisibitity(tv_nodata, View.VISIBLE);
                updateViewVisibitity(coordinatorLayout, View.GONE);
                return;
            }

            if (isFinishing()) return;
            updateViewVisibitity(tv_nodata, View.GONE);
            updateViewVisibitity(coordinatorLayout, View.VISIBLE);
            setSeriesAdapter();

        } else {
            if (isFinishing()) return;
            updateViewVisibitity(tv_nodata, View.VISIBLE);
            updateViewVisibitity(coordinatorLayout, View.GONE);
        }

    }

    /**
     * An error shows the server message; a null parsed body is ignored.
     */
    private void handleInvestLBDataResponse(final WebRequest webRequest) {
        InvestLBDataResponseModel responsePojo = webRequest
                .getResponsePojo(InvestLBDataResponseModel.class);
        if (null == responsePojo) {
            return;
        }

        if (!responsePojo.isError()) {
            List<InvestLBDataModel> dataModelList = responsePojo.getData();

            // An empty page marks the end: if page 5 is empty, totalPages becomes 5 and
            // loadMoreData stops.
            if (dataModelList.size() == 0) {
                totalPages = currentPages;
            }

            // Page 1 rebuilds the podium, list and self row from scratch; any later page is only
            // appended.
            if (currentPages == 1) {
                addData(dataModelList, responsePojo.getData_self());
                updateSelfData(responsePojo.getData_self());
            } else {
                updateData(dataModelList);
            }
        } else {
            if (isFinishing()) return;
            showErrorMsg(responsePojo.getMessage());
        }

    }

    /**
     * Splits the first page between the podium and the list. It places the user's own entry on the
     * podium when its rank is 1, 2 or 3, then binds the three podium slots.
     */
    private void addData(List<InvestLBDataModel> dataModelList,
                         InvestLBDataModel data_self) {
        InvestLBDataModel data1 = null;
        InvestLBDataModel data2 = null;
        InvestLBDataModel data3 = null;

        dataModels.clear();
        newDataModels.clear();
        if (dataModelList != null) {
            if (dataModelList.size() > 0) {

                // true when the user's own entry is one of the top three
                boolean firstRank = false;

                // Ranks are compared as strings. When the user ranks 1–3, the code treats the page
                // as not containing the user's row: for rank "2", slot 0 is list[0], slot 1 is the
                // user and slot 2 is list[1].
                if (data_self != null && data_self.getNewRank().equals("1")) {
                    data1 = data_self;
                    if (dataModelList.size() > 0) {
                        data2 = dataModelList.get(0);
                    }

                    if (dataModelList.size() > 1) {
                        data3 = dataModelList.get(1);
                    }

                    firstRank = true;
                } else if (data_self != null && data_self.getNewRank().equals("2")) {
                    if (dataModelList.size() > 0) {
                        data1 = dataModelList.get(0);
                    }

                    data2 = data_self;
                    if (dataModelList.size() > 1) {
                        data3 = dataModelList.get(1);
                    }
                    firstRank = true;

                } else if (data_self != null && data_self.getNewRank().equals("3")) {
                    if (dataModelList.size() > 0) {
                        data1 = dataModelList.get(0);
                    }

                    if (dataModelList.size() > 1) {
                        data2 = dataModelList.get(1);
                    }
                    data3 = data_self;
                    firstRank = true;
                } else {
                    // When the user is not on the podium, the first three list entries fill the
                    // slots in order.
                    if (dataModelList.size() > 0) {
                        data1 = dataModelList.get(0);
                    }

                    if (dataModelList.size() > 1) {
                        data2 = dataModelList.get(1);
                    }

                    if (dataModelList.size() > 2) {
                        data3 = dataModelList.get(2);
                    }
                }

                // adding top rankers
                newDataModels.add(data1);
                // Null slots are still added so that index 0, 1 and 2 always correspond to ranks
                // 1, 2 and 3 for the click handlers.
                newDataModels.add(data2);
                newDataModels.add(data3);

                // The podium and self row appear only when the first slot is filled.
                if (data1 != null) {
                    updateViewVisibitity(ll_top_rankers, View.VISIBLE);
                    updateViewVisibitity(ll_self_data, View.VISIBLE);

                    // Removes the podium entries from the response list in place so they are not
                    // repeated below. Three are removed when the user is not on the podium, two
                    // when the user is, and fewer when the page is shorter. For example, 30
                    // entries with the user at rank 2 leave 28 list rows.
                    if (!firstRank) {
                        if (dataModelList.size() == 1) {
                            dataModelList.subList(0, 1).clear();
                        } else if (dataModelList.size() == 2) {
                            dataModelList.subList(0, 2).clear();
                        } else {
                            dataModelList.subList(0, 3).clear();
                        }
                    } else {
                        if (dataModelList.size() == 1) {
                            dataModelList.subList(0, 1).clear();
                        } else {
                            dataModelList.subList(0, 2).clear();
                        }
                    }
                } else {
                    updateViewVisibitity(ll_top_rankers, View.GONE);
                    updateViewVisibitity(ll_self_data, View.GONE);
                }

                // Only the entries left after the podium entries are removed reach the adapter.
                dataModels.addAll(dataModelList);

            } else {
                updateViewVisibitity(ll_top_rankers, View.GONE);
                updateViewVisibitity(ll_self_data, View.GONE);
            }
        }

        // Each slot is bound independently; an empty slot shows the no_image placeholder and blank
        // texts, so values from a previous leaderboard are cleared.
        if (data1 != null) {
            loadImage(this, iv_player_first_image, null
                    , data1.getImage(), R.mipmap.ic_launcher_round);
            txt_first_username_points.setText(data1.getTotalPointstext());
            txt_first_username.setText(data1.getCustomerTeamName());
        } else {
            iv_player_first_image.setImageResource(R.drawable.no_image);
            txt_first_username_points.setText("");
            txt_first_username.setText("");
        }

        if (data2 != null) {
            loadImage(this, iv_player_second_image, null
                    , data2.getImage(), R.mipmap.ic_launcher_round);
            txt_second_username_points.setText(data2.getTotalPointstext());
            txt_second_username.setText(data2.getCustomerTeamName());
        } else {
            iv_player_second_image.setImageResource(R.drawable.no_image);
            txt_second_username_points.setText("");
            txt_second_username.setText("");
        }

        if (data3 != null) {
            loadImage(this, iv_player_third_image, null
                    , data3.getImage(), R.mipmap.ic_launcher_round);
            txt_third_username_points.setText(data3.getTotalPointstext());
            txt_third_username.setText(data3.getCustomerTeamName());
        } else {
            iv_player_third_image.setImageResource(R.drawable.no_image);
            txt_third_username_points.setText("");
            txt_third_username.setText("");
        }

        if (isFinishing()) return;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Appends a later page and notifies only the new range. With 28 rows and 30 new ones, row 27
     * is refreshed and rows 28–57 are reported as inserted.
     */
    private void updateData(List<InvestLBDataModel> dataModelList) {
        if (dataModelList != null) {
            int start = dataModels.size();
            dataModels.addAll(dataModelList);
            int end = dataModels.size();
            if (isFinishing()) return;
            // Nothing is notified when the page added no rows.
            if (adapter != null && start < end) {
                adapter.notifyItemChanged(start - 1);
                adapter.notifyItemRangeInserted(start, dataModelList.size());
            }
        }
    }

    /**
     * Avatar and team name come from the stored user model; points and "#rank" come from the
     * server's self entry, or "0" and "-" when the self entry is missing.
     */
    private void updateSelfData(InvestLBDataModel data) {
        userselfModel = data;
        UserModel user = getUserModel();
        if (user != null) {
            loadImage(this, iv_player_image, null
                    , user.getImage(), R.drawable.no_image);
            user_name.setText(user.getTeam_name());
        } else {
            user_name.setText("");
        }

        if (data != null) {
            tv_player_points.setText(data.getTotalPointstext());
            tv_player_rank.setText("#" + data.getNewRank());
        } else {
            tv_player_points.setText("0");
            tv_player_rank.setText("-");
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        selectedInvestLb = investlb_list.get(i);
        investlb_id = String.valueOf(investlb_list.get(i).getId());
        investlb_name = String.valueOf(investlb_list.get(i).getName());
        // Resetting to zero makes loadMoreData request page 1 and restore totalPages, and the
        // page-1 handling then replaces the previous leaderboard's rows.
        currentPages = 0;
        loadMoreData();
        updateSelectedInvestTnc();
    }

    /**
     * The terms bar is shown when at least one of its two buttons is visible and hidden when
     * neither is.
     */
    private void updateSelectedInvestTnc() {
        if (selectedInvestLb == null) {
            updateViewVisibitity(ll_tnc, View.GONE);
            return;
        }
        boolean is_hide = true;
        if (isValidString(selectedInvestLb.getTnc())) {
            updateViewVisibitity(btn_tnc, View.VISIBLE);
            is_hide = false;
        } else {
            updateViewVisibitity(btn_tnc, View.GONE);
        }
        if (selectedInvestLb.getPrice_json() != null) {
            updateViewVisibitity(btn_prize_pool, View.VISIBLE);
            is_hide = false;
        } else {
            updateViewVisibitity(btn_prize_pool, View.GONE);
        }
        if (is_hide) {
            updateViewVisibitity(ll_tnc, View.GONE);
        } else {
            updateViewVisibitity(ll_tnc, View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
