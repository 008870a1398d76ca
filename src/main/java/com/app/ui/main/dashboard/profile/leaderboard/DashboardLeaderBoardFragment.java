/*
 * Shows a leaderboard for a chosen series. It first fetches the list of series into a spinner.
 * Each spinner selection resets paging and requests page 1 of that series' leaderboard, and later
 * pages are requested as the list is scrolled near its end. Replies arrive through
 * onWebRequestResponse, which routes them by request id to the series handler or the leaderboard
 * handler. Page 1 fills a three-slot podium, the user's own rank header and the list below the
 * podium, while later pages only append to that list. The loading flag, the page counters and the
 * selected series id are shared by the scroll listener, the request builder and the response
 * handlers, and taps on rows, podium slots or the header open stats or profile screens.
 */
package com.app.ui.main.dashboard.profile.leaderboard;

import android.content.Intent;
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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestWinnerBreakUpModel;
import com.app.model.SelfModel;
import com.app.model.SeriesModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.SerieLeaderBoardRequestModel;
import com.app.model.webresponsemodel.SeriesLeaderboardResponseModel;
import com.app.model.webresponsemodel.SeriesListResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.profile.leaderboard.adapter.InvestWinnerBreakupAdapter;
import com.app.ui.main.dashboard.profile.leaderboard.adapter.LeaderBoardAdapter;
import com.app.ui.main.dashboard.profile.leaderboard.dailog.TermsAndConditionsBottomSheetDialogFragment;
import com.app.ui.main.dashboard.profile.leaderboard.userstats.UserStatsActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class DashboardLeaderBoardFragment extends AppBaseFragment implements AdapterView.OnItemSelectedListener {
    /**
     * Series from the last successful series reply, in spinner order. onItemSelected indexes it by
     * spinner position, so it must stay in step with the spinner adapter.
     */
    List<SeriesModel> series_list = new ArrayList<>();
    LeaderBoardAdapter adapter;
    /**
     * Leaderboard rows shown below the podium. The list adapter is built over this list; it is
     * cleared and refilled on page 1 and appended to on later pages, with the adapter notified
     * after each change.
     */
    List<SelfModel> dataModels = new ArrayList<>();
    /**
     * Podium slots for ranks 1, 2 and 3, in that order, filled only by addData. After a non-empty
     * page 1 it holds exactly three entries, of which the second and third may be null; after an
     * empty page 1 it is empty.
     */
    List<SelfModel> newDataModels = new ArrayList<>();
    TextView user_name,tv_nodata;
    TextView tv_player_rank, tv_player_points;
    ImageView iv_player_image, btn_tnc;
    RecyclerView recycler_view, recycler_view_winner_breakup;
    Spinner sp_series;
    LinearLayout prizebreakup_header;
    CoordinatorLayout coordinatorLayout;
    AppBarLayout app_bar_layout;
    CollapsingToolbarLayout collapsingToolbar;
    RelativeLayout rl_series_bg;
    /**
     * Selected series id, name and terms text. They stay empty until a spinner item is chosen, and
     * getContestTeams sends nothing while series_id is empty.
     */
    String series_id = "", series_name = "", terms = "";
    /**
     * The signed-in user's own entry from the latest page 1 reply, which may be null; the header
     * row tap opens stats only when it is set.
     */
    SelfModel userselfModel;
    LinearLayout ll_user_profile;
    TextView txt_first_username_points, txt_second_username_points, txt_third_username_points;
    TextView txt_first_username, txt_second_username, txt_third_username;
    ImageView iv_player_first_image, iv_player_second_image, iv_player_third_image;
    LinearLayout ll_top_rankers, ll_first_ranker, ll_second_ranker, ll_third_ranker;
    /**
     * Upper page bound. 1000 stands for a bound not known yet; it is lowered to the current page
     * once a page comes back empty, and that stops loadMoreData from asking for more.
     */
    private int totalPages = 1000;
    /**
     * Last requested page number, counted from 1. A value of 0 means nothing has been requested
     * for the current series, which makes loadMoreData start again at page 1.
     */
    private int currentPages = 0;

    /**
     * True while a leaderboard request is outstanding, so scroll events don't send duplicate page
     * requests; it is cleared when the leaderboard reply (id 73) arrives.
     */
    private boolean loadingNextData = false;

    /**
     * Reads a long under key DATA1 from the fragment arguments and returns -1 when there are no
     * arguments or no such key.
     */
    public long getMatchContestId() {
        Bundle bundle = getArguments();
        long matchContestId = -1;
        if (bundle != null) {
            matchContestId = bundle.getLong("DATA1", -1);
        }
        return matchContestId;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_dashboard_leader_board_freagment;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Views are looked up through getView(), so this must run after the fragment's view has
        // been created.
        coordinatorLayout = getView().findViewById(R.id.coordinatorLayout);
        app_bar_layout = getView().findViewById(R.id.app_bar_layout);
        collapsingToolbar = getView().findViewById(R.id.collapsingToolbar);
        prizebreakup_header = (LinearLayout) getView().findViewById(R.id.prizebreakup_header);
        recycler_view_winner_breakup = (RecyclerView) getView().findViewById(R.id.recycler_view_winner_breakup);
        recycler_view_winner_breakup.setLayoutManager(getVerticalLinearLayoutManager());

        ll_top_rankers= (LinearLayout) getView().findViewById(R.id.ll_top_rankers);
        btn_tnc= (ImageView) getView().findViewById(R.id.btn_tnc);
        ll_second_ranker = (LinearLayout) getView().findViewById(R.id.ll_second_ranker);
        iv_player_second_image = (ImageView) getView().findViewById(R.id.iv_player_second_image);
        txt_second_username = (TextView) getView().findViewById(R.id.txt_second_username);
        txt_second_username_points = (TextView) getView().findViewById(R.id.txt_second_username_points);
        ll_first_ranker = (LinearLayout) getView().findViewById(R.id.ll_first_ranker);
        iv_player_first_image = (ImageView) getView().findViewById(R.id.iv_player_first_image);
        txt_first_username = (TextView) getView().findViewById(R.id.txt_first_username);
        txt_first_username_points = (TextView) getView().findViewById(R.id.txt_first_username_points);
        ll_third_ranker = (LinearLayout) getView().findViewById(R.id.ll_third_ranker);
        iv_player_third_image = (ImageView) getView().findViewById(R.id.iv_player_third_image);
        txt_third_username = (TextView) getView().findViewById(R.id.txt_third_username);
        txt_third_username_points = (TextView) getView().findViewById(R.id.txt_third_username_points);

        ll_user_profile = (LinearLayout) getView().findViewById(R.id.ll_user_profile);

        tv_player_rank = (TextView) getView().findViewById(R.id.tv_player_rank);

        iv_player_image = (ImageView) getView().findViewById(R.id.iv_player_image);
        user_name = (TextView) getView().findViewById(R.id.user_name);
        tv_player_points = (TextView) getView().findViewById(R.id.tv_player_points);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        recycler_view_winner_breakup.setLayoutManager(getVerticalLinearLayoutManager());

        rl_series_bg = (RelativeLayout) getView().findViewById(R.id.rl_series_bg);

        sp_series = (Spinner) getView().findViewById(R.id.sp_series);
        sp_series.setOnItemSelectedListener(this);

        tv_nodata = (TextView) getView().findViewById(R.id.tv_nodata);

        // The prize breakup, the podium and the terms button start hidden; they are shown only
        // once a series or leaderboard reply supplies data for them.
        updateViewVisibitity(prizebreakup_header, View.GONE);
        updateViewVisibitity(recycler_view_winner_breakup, View.GONE);
        updateViewVisibitity(ll_top_rankers, View.GONE);
        updateViewVisibitity(btn_tnc, View.GONE);


        // Every one of these taps goes to this fragment's onClick, which dispatches on the view
        // id.
        ll_user_profile.setOnClickListener(this);
        iv_player_image.setOnClickListener(this);
        btn_tnc.setOnClickListener(this);
        ll_second_ranker.setOnClickListener(this);
        ll_first_ranker.setOnClickListener(this);
        ll_third_ranker.setOnClickListener(this);
        iv_player_first_image.setOnClickListener(this);
        iv_player_second_image.setOnClickListener(this);
        iv_player_third_image.setOnClickListener(this);
        // The list adapter must exist before any leaderboard request, because setLoadingNextData
        // calls into it. The series request goes last and leads to the first leaderboard load.
        setupPagination();
        initializeRecyclerView();
        getMatchSeries();
    }


    /**
     * Starts the next page load when the list is scrolled to within three rows of its end and no
     * request is in flight. For example, with 20 rows and row 17 as the last visible one, 17 + 3
     * >= 20 triggers loadMoreData.
     */
    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recycler_view.getLayoutManager() == null) {
                    return;
                }
                final int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                // The cast relies on the list's layout manager being a LinearLayoutManager.
                final int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();
                if (!loadingNextData && (lastVisibleItem + 3) >= totalItemCount) {
                    loadMoreData();
                }
            }
        });
    }

    /**
     * Binds the adapter to dataModels and routes row taps. A tap on a row's player image opens
     * either the user's own profile or the other user's profile, chosen by comparing user ids. Any
     * other tap opens that row's stats together with the series id and name.
     */
    private void initializeRecyclerView() {
        adapter = new LeaderBoardAdapter(getContext(), dataModels);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    switch (v.getId()) {
                        case R.id.iv_player_image:
                            long user_id = dataModels.get(position).getUser_detail().getId();
                            UserModel userModel = getUserModel();
                            Bundle bundle = new Bundle();
                            // The user id travels as a string under the key DATA.
                            bundle.putString("DATA", String.valueOf(user_id + ""));
                            if (userModel.getId() == user_id) {
                                ((AppBaseActivity) getContext()).gotoMyProfileActivity(bundle);
                            } else {
                                ((AppBaseActivity) getContext()).goToFollowingUserActivity(bundle);
                            }
                            break;
                        default:
                            Bundle bundle1 = new Bundle();
                            // The whole row is serialized to JSON under DATA, with the series id
                            // and name under DATA1 and DATA2. The header and podium taps build the
                            // same bundle.
                            bundle1.putString("DATA", new Gson().toJson(dataModels.get(position)));
                            bundle1.putString("DATA1", series_id);
                            bundle1.putString("DATA2", series_name);
                            goToUserStatsActivity(bundle1);
                            break;
                    }
                } catch (Exception ex) {
                }

            }
        });
    }

    /**
     * Asks for the series list; nothing is sent when no current game is set. The reply comes back
     * through onWebRequestResponse with id 72.
     */
    private void getMatchSeries() {
        if (MyApplication.getInstance().getCurrentGame() == null) {
            return;
        }
        getWebRequestHelper().getSeriesList(this);
    }

    /**
     * Requests the leaderboard page held in currentPages for series_id. It returns without sending
     * when series_list is null, no series is selected or no current game is set.
     */
    private void getContestTeams() {
        if (series_list == null) {
            return;
        }
        if (TextUtils.isEmpty(series_id)) {
            return;
        }
        // The loading flag is raised before the request so the scroll listener stops triggering;
        // onWebRequestResponse lowers it again.
        setLoadingNextData(true);
        SerieLeaderBoardRequestModel serieLeaderBoardRequestModel = new SerieLeaderBoardRequestModel();
        // Page numbers are sent as strings, starting at 1 for each series.
        serieLeaderBoardRequestModel.page_no = String.valueOf(currentPages);
        serieLeaderBoardRequestModel.series_id = series_id;
        if (MyApplication.getInstance().getCurrentGame() == null) {
            return;
        }
        getWebRequestHelper().getSerieLeaderboard(serieLeaderBoardRequestModel, this);
    }

    /**
     * Dispatches taps on the header, the podium slots, the podium images and the terms button. A
     * podium tap acts only when its slot exists and the entry carries that slot's rank, so a slot
     * holding someone with another rank does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user_profile:
                // Nothing opens until a page 1 reply has stored the user's own entry.
                if (userselfModel == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(userselfModel));
                bundle.putString("DATA1", series_id);
                bundle.putString("DATA2", series_name);
                goToUserStatsActivity(bundle);
                break;
            case R.id.ll_first_ranker:
                // When newDataModels is filled, slot 0 comes either from the user's own entry or
                // from the first entry of a non-empty page, so only the size and the rank are
                // checked here.
                if(newDataModels.size()>0){
                    if(newDataModels.get(0).getNew_rank()==1){
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("DATA", new Gson().toJson(newDataModels.get(0)));
                        bundle1.putString("DATA1", series_id);
                        bundle1.putString("DATA2", series_name);
                        goToUserStatsActivity(bundle1);
                    }
                }
                break;
            case R.id.ll_second_ranker:
                if(newDataModels.size()>1){
                    // Slots 1 and 2 can be null when page 1 had too few entries to fill them.
                    if(newDataModels.get(1)!=null && newDataModels.get(1).getNew_rank()==2){
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("DATA", new Gson().toJson(newDataModels.get(1)));
                        bundle1.putString("DATA1", series_id);
                        bundle1.putString("DATA2", series_name);
                        goToUserStatsActivity(bundle1);
                    }
                }
                break;
            case R.id.ll_third_ranker:
                if(newDataModels.size()>2){
                    if(newDataModels.get(2)!=null && newDataModels.get(2).getNew_rank()==3){
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("DATA", new Gson().toJson(newDataModels.get(2)));
                        bundle1.putString("DATA1", series_id);
                        bundle1.putString("DATA2", series_name);
                        goToUserStatsActivity(bundle1);
                    }
                }
                break;
            case R.id.iv_player_first_image:
                if(newDataModels.size()>0){
                    if(newDataModels.get(0).getNew_rank()==1){
                        // Opens the user's own profile when the podium user is the signed-in user,
                        // and otherwise that user's profile, the same way a list row image tap
                        // does.
                        long user_id = newDataModels.get(0).getUser_detail().getId();
                        UserModel userModel = getUserModel();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("DATA", String.valueOf(user_id + ""));
                        if (userModel.getId() == user_id) {
                            ((AppBaseActivity) getContext()).gotoMyProfileActivity(bundle2);
                        } else {
                            ((AppBaseActivity) getContext()).goToFollowingUserActivity(bundle2);
                        }
                    }
                }
                break;
            case R.id.iv_player_second_image:
                if(newDataModels.size()>1){
                    if(newDataModels.get(1)!=null && newDataModels.get(1).getNew_rank()==2){
                        long user_id = newDataModels.get(1).getUser_detail().getId();
                        UserModel userModel = getUserModel();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("DATA", String.valueOf(user_id + ""));
                        if (userModel.getId() == user_id) {
                            ((AppBaseActivity) getContext()).gotoMyProfileActivity(bundle2);
                        } else {
                            ((AppBaseActivity) getContext()).goToFollowingUserActivity(bundle2);
                        }
                    }
                }
                break;
            case R.id.iv_player_third_image:
                if(newDataModels.size()>2){
                    if(newDataModels.get(2)!=null && newDataModels.get(2).getNew_rank()==3){
                        long user_id = newDataModels.get(2).getUser_detail().getId();
                        UserModel userModel = getUserModel();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("DATA", String.valueOf(user_id + ""));
                        if (userModel.getId() == user_id) {
                            ((AppBaseActivity) getContext()).gotoMyProfileActivity(bundle2);
                        } else {
                            ((AppBaseActivity) getContext()).goToFollowingUserActivity(bundle2);
                        }
                    }
                }
                break;
            case R.id.iv_player_image:
                // The header image always opens the signed-in user's own profile, identified by
                // the user model's id.
                UserModel userModel1 = getUserModel();
                Bundle bundle1 = new Bundle();
                bundle1.putString("DATA", String.valueOf(userModel1.getId() + ""));
                ((AppBaseActivity) getContext()).gotoMyProfileActivity(bundle1);
                break;
            case R.id.btn_tnc:
                // The terms sheet opens only when the selected series has valid terms text;
                // otherwise onItemSelected has already hidden the button.
                if(!isValidString(terms)){
                    return;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString("DATA", terms);
                showBottomSheetDialogFragment(bundle2);
                break;
        }
    }

    /**
     * Moves paging forward. With currentPages at 0 it restarts at page 1 and resets totalPages to
     * 1000; otherwise it asks for the next page only while totalPages is above currentPages.
     * Example: after page 4 comes back empty, totalPages becomes 4, so the next call sees 4 > 4 as
     * false and sends nothing.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        } else {
            if (totalPages > currentPages) {
                currentPages++;
                getContestTeams();
            }
        }
    }

    /**
     * Shows the terms in a bottom sheet, passing the bundle as its arguments and the dialog's
     * simple class name as its tag.
     */
    public void showBottomSheetDialogFragment(Bundle bundle){
        TermsAndConditionsBottomSheetDialogFragment bottomSheetDialogFragment = new TermsAndConditionsBottomSheetDialogFragment();
        bottomSheetDialogFragment.setArguments(bundle);
        bottomSheetDialogFragment.show(getChildFm(), bottomSheetDialogFragment.getClass().getSimpleName());
    }

    /**
     * Keeps the fragment's flag and the adapter's load-more state in step; the adapter must
     * already exist when this is called.
     */
    private void setLoadingNextData(boolean status) {
        loadingNextData = status;
        adapter.setLoadMore(status);
    }

    /**
     * Rebuilds the spinner from the names in series_list, in the same order, so spinner positions
     * index series_list. An Android spinner reports its initial selection through onItemSelected,
     * and that call starts the first leaderboard load.
     */
    private void setSeriesAdapter() {
        List<String> names = new ArrayList<>();
        for (SeriesModel seriesModel : series_list) {
            names.add(seriesModel.getName());
        }
        if (getActivity() == null) {
            return;
        }
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, names);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        sp_series.setAdapter(spinnerArrayAdapter);
    }

    /**
     * For leaderboard replies the loading flag is cleared before anything else, so a failed or
     * rejected reply still lets scrolling request again. Replies with code 401 or 412 stop after
     * the base class handling; all other replies go to the handler for their request id.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // 72: series list, 73: series leaderboard
        if (webRequest.getWebRequestId() == 73) {
            setLoadingNextData(false);
        }
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 72:
                handleSeriesResponse(webRequest);
                break;
            case 73:
                handleSeriesLeaderBordResponse(webRequest);
                break;
        }
    }

    /**
     * Replaces series_list with the returned series and rebuilds the spinner. A null or empty
     * list, or an error reply, shows the no-data text instead, and a null parsed reply changes
     * nothing. The isFinishing checks skip view updates when the host is going away.
     */
    private void handleSeriesResponse(WebRequest webRequest) {
        SeriesListResponseModel response = webRequest.getResponsePojo(SeriesListResponseModel.class);
        if (response == null) {
            return;
        }
        if (!response.isError()) {
            series_list.clear();
            List<SeriesModel> series = response.getData();
            if (series == null) {
                if (isFinishing()) {
                    return;
                }
                updateViewVisibitity(tv_nodata,View.VISIBLE);
                return;
            }
            if (series.size() > 0) {
                series_list.addAll(series);
                if (isFinishing()) {
                    return;
                }
                updateViewVisibitity(tv_nodata,View.GONE);
                setSeriesAdapter();
            } else {
                if (isFinishing()) {
                    return;
                }
                updateViewVisibitity(tv_nodata,View.VISIBLE);
            }
        } else {
            if (isFinishing()) {
                return;
            }
            updateViewVisibitity(tv_nodata,View.VISIBLE);
        }
    }

    /**
     * Handles one leaderboard page. A missing or empty page fixes totalPages at the current page
     * so that paging stops. Page 1 rebuilds the podium, the list and the own-rank header, later
     * pages only append to the list, and error replies show the server's message.
     */
    private void handleSeriesLeaderBordResponse(WebRequest webRequest) {
        SeriesLeaderboardResponseModel response = webRequest.getResponsePojo(SeriesLeaderboardResponseModel.class);
        if (response == null) {
            return;
        }
        if (!response.isError()) {
            List<SelfModel> data = response.getData();
            if (data == null || data.size() == 0) {
                totalPages = currentPages;
            }
            // currentPages is 1 only for the first page of the selected series, because
            // onItemSelected resets it to 0 and loadMoreData then moves it to 1.
            if (currentPages == 1) {
                addData(data, response.getData_self());
                updateSelfData(response.getData_self());
            } else {
                updateData(data);
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(response.getMessage());
        }
    }

    /**
     * Rebuilds the podium and the list from page 1. When the user's own entry is ranked 1 to 3, it
     * takes that slot and the first entries of data fill the other two in order; otherwise the
     * first three entries of data fill the three slots. The entries placed on the podium from data
     * are then removed from data, and the rest becomes the list.
     */
    private void addData(List<SelfModel> data, SelfModel selfModel) {
        dataModels.clear();
        newDataModels.clear();
        if (data != null && data.size() > 0) {
            SelfModel first_model = null, second_model = null, third_model = null;
            // when the user is in the top three, the user's own entry takes that slot
            // and the list fills the other two
            boolean is_self_added=false;
            // Example: with own rank 2 and data [A, B, C, D], the podium is A, self, B and the
            // list is [C, D]. When the own rank is not 1 to 3, the podium is A, B, C and the list
            // is [D].
            if (selfModel != null && selfModel.getNew_rank() == 1) {
                first_model = selfModel;
                is_self_added=true;
                second_model = data.size() > 0 ? data.get(0) : null;
                third_model = data.size() > 1 ? data.get(1) : null;
            } else if (selfModel != null && selfModel.getNew_rank() == 2) {
                second_model = selfModel;
                is_self_added=true;
                first_model = data.size() > 0 ? data.get(0) : null;
                third_model = data.size() > 1 ? data.get(1) : null;
            } else if (selfModel != null && selfModel.getNew_rank() == 3) {
                third_model = selfModel;
                is_self_added=true;
                first_model = data.size() > 0 ? data.get(0) : null;
                second_model = data.size() > 1 ? data.get(1) : null;
            }else{
                first_model = data.size() > 0 ? data.get(0) : null;
                second_model = data.size() > 1 ? data.get(1) : null;
                third_model = data.size() > 2 ? data.get(2) : null;
            }

            // All three slots are added even when null, so slot indexes 0 to 2 stay fixed for
            // onClick.
            newDataModels.add(first_model);
            newDataModels.add(second_model);
            newDataModels.add(third_model);

            // An empty slot shows the no_image drawable and blank text, so values from a previous
            // series don't stay on screen.
            if (first_model != null) {
                ((AppBaseActivity) getContext()).loadImage(this, iv_player_first_image, null, first_model.getUser_detail().getImage(), R.mipmap.ic_launcher_round);
                txt_first_username_points.setText(first_model.getTotalPointstext());
                txt_first_username.setText(first_model.getUser_detail().getTeam_name());
            } else {
                iv_player_first_image.setImageResource(R.drawable.no_image);
                txt_first_username_points.setText("");
                txt_first_username.setText("");
            }

            if (second_model != null) {
                ((AppBaseActivity) getContext()).loadImage(this, iv_player_second_image, null, second_model.getUser_detail().getImage(), R.mipmap.ic_launcher_round);
                txt_second_username_points.setText(second_model.getTotalPointstext());
                txt_second_username.setText(second_model.getUser_detail().getTeam_name());
            } else {
                iv_player_second_image.setImageResource(R.drawable.no_image);
                txt_second_username_points.setText("");
                txt_second_username.setText("");
            }

            if (third_model != null) {
                ((AppBaseActivity) getContext()).loadImage(this, iv_player_third_image, null, third_model.getUser_detail().getImage(), R.mipmap.ic_launcher_round);
                txt_third_username_points.setText(third_model.getTotalPointstext());
                txt_third_username.setText(third_model.getUser_detail().getTeam_name());
            } else {
                iv_player_third_image.setImageResource(R.drawable.no_image);
                txt_third_username_points.setText("");
                txt_third_username.setText("");
            }

            // Only when a first slot exists is the podium shown and are the podium entries trimmed
            // from data.
            if (first_model == null) {
                updateViewVisibitity(ll_top_rankers, View.GONE);
            } else {

                updateViewVisibitity(ll_top_rankers, View.VISIBLE);
                // Trimming removes exactly the entries taken from data: up to three when the user
                // holds no podium slot, and up to two when the user holds one.
                // subList(...).clear() removes them from the reply list itself before it is copied
                // into dataModels.
                if(is_self_added==false){
                    if(data.size()==1){
                        data.subList(0, 1).clear();
                    }else if(data.size()==2){
                        data.subList(0, 2).clear();
                    }else{
                        data.subList(0, 3).clear();
                    }

                }else{
                    if(data.size()==1){
                        data.subList(0, 1).clear();
                    }else{
                        data.subList(0, 2).clear();
                    }

                }

            }


            dataModels.addAll(data);
        } else {
            updateViewVisibitity(ll_top_rankers, View.GONE);
        }
        if (isFinishing()) {
            return;
        }
        // The whole list was replaced, so a full refresh is used rather than range notifications.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a later page to dataModels and notifies only the new range, also refreshing the
     * former last row. For example, with 20 rows and 10 new ones, row 19 is refreshed and rows 20
     * to 29 are inserted. A null page changes nothing.
     */
    private void updateData(List<SelfModel> data) {
        if (data != null) {
            int start = dataModels.size();
            dataModels.addAll((data));
            int end = dataModels.size();
            if (isFinishing()) {
                return;
            }
            if (adapter != null && start < end) {
                adapter.notifyItemChanged(start - 1);
                adapter.notifyItemRangeInserted(start, data.size());
            }
        }
    }

    /**
     * Stores the user's own entry for the header tap and fills the header. The image and full name
     * come from the signed-in user model, while the points and rank come from the entry, with the
     * rank shown as "#" plus the number. Without an entry the header shows "0" points and "-" as
     * the rank.
     */
    private void updateSelfData(SelfModel selfModel) {
        userselfModel = selfModel;
        if (getActivity() == null) {
            return;
        }
        UserModel userModel = getUserModel();
        if (userModel != null) {
            ((AppBaseActivity) getActivity()).loadImage(this, iv_player_image, null, userModel.getImage(), R.drawable.no_image);
            user_name.setText(userModel.getFullName());
        } else {
            user_name.setText("");
        }
        if (selfModel != null) {
            tv_player_points.setText(selfModel.getTotalPointstext());
            tv_player_rank.setText("#" + selfModel.getNew_rank());
        } else {
            tv_player_points.setText("0");
            tv_player_rank.setText("-");
        }
    }

    /**
     * Shows the prize breakup header and list only when the series has prize data. The adapter is
     * replaced either way, even when the model is null.
     */
    private void initializeRecyclerViewWinnerBreakup(ContestWinnerBreakUpModel winnerBreakUpModel) {
        if (winnerBreakUpModel == null) {
            updateViewVisibitity(prizebreakup_header, View.GONE);
            updateViewVisibitity(recycler_view_winner_breakup, View.GONE);
        } else {
            updateViewVisibitity(prizebreakup_header, View.VISIBLE);
            updateViewVisibitity(recycler_view_winner_breakup, View.VISIBLE);
        }
        InvestWinnerBreakupAdapter adapter = new InvestWinnerBreakupAdapter(getContext(), winnerBreakUpModel);
        recycler_view_winner_breakup.setAdapter(adapter);
    }

    /**
     * A spinner pick switches series. It stores the id, name and terms from series_list at the
     * same position and shows the terms button only for valid terms text. It then refreshes the
     * prize breakup and resets currentPages to 0, so loadMoreData starts again at page 1, whose
     * reply replaces the podium and the list.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        series_id = String.valueOf(series_list.get(position).getId());
        series_name = series_list.get(position).getName();
        terms=series_list.get(position).getTnc();
        if(isValidString(terms)){
            updateViewVisibitity(btn_tnc,View.VISIBLE);
        }else{
            updateViewVisibitity(btn_tnc,View.GONE);

        }

        initializeRecyclerViewWinnerBreakup(series_list.get(position).getPrize_json());
        currentPages = 0;
        loadMoreData();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Opens user stats with the given bundle as extras; a null bundle starts it without extras.
     */
    public void goToUserStatsActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), UserStatsActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
