/*
 * Lets the user pick a captain, vice captain and optional trump player for a cricket team passed
 * in as JSON, then creates or updates that team on the server. initializeComponent loads the
 * team's players into selectedPlayers for the ChooseCaptionAdapter. Sorting reorders that list
 * through filter and listSorter, and role taps go to the adapter, then refresh the header and save
 * button. Saving sets each player's multiplier and 1-based position from the current order, sends
 * a create or update request, and a successful response finishes with RESULT_OK. Timer ticks
 * arrive only between onResume and onPause.
 */
package com.app.ui.main.cricket.myteam.choosecapitan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.webrequestmodel.CreateTeamRequestModel;
import com.app.model.webrequestmodel.UpdateTeamRequestModel;
import com.app.model.webresponsemodel.CreateTeamResponseModel;
import com.app.model.webresponsemodel.UpdateTeamResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.cricket.myteam.choosecapitan.adapter.ChooseCaptionAdapter;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseCaptionActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    RecyclerView recycler_view;
    ChooseCaptionAdapter adapter;

    TextView tv_preview_team, tv_save;
    LinearLayout ll_sort_players, ll_sort_points;
    ImageView iv_sort_players, iv_sort_points;
    TextView tv_timer_time, tv_team1_name, tv_team2_name;
    ImageView iv_team1, iv_team2;
    /**
     * The arrow view of the active sort, iv_sort_players or iv_sort_points; null until the user
     * picks one, and while null the comparator keeps the list order.
     */
    View currentSortBy = null;

    // 0 = ascending, 1 = descending
    int currentSortType = 0;
    /**
     * The team's players in display order; at save time this order sets each player_pos.
     */
    List<PlayerModel> selectedPlayers = new ArrayList<>();

    TextView tv_captain_name, tv_vc_caption_name, tv_trump_name;
    ImageView iv_caption_image, iv_vc_caption_image, iv_trump_image;
    /**
     * Parsed from the DATA extra; supplies the players, both match teams and any roles already
     * chosen.
     */
    CustomerTeamModel customerExistTeam;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_caption;
    }

    /**
     * Read from the application on each call, so it follows whichever match is currently selected.
     */
    private MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        // DATA2 extra, -1 when absent; setResult returns the saved team id only when this is above
        // 0.
        return (bundle == null) ? -1 : bundle.getLong("DATA2", -1);
    }


    public long getCustomerTeamId() {
        Bundle bundle = getIntent().getExtras();
        // DATA1 extra; -1 means a new team is created on save, any other value updates that team.
        return (bundle == null) ? -1 : bundle.getLong("DATA1", -1);
    }


    public CustomerTeamModel getCustomerTeam() {
        if (getIntent().getExtras() != null) {
            String value = getIntent().getExtras().getString("DATA");
            // Returns null when the extra is absent or isValidString rejects it; otherwise Gson
            // maps the JSON onto CustomerTeamModel.
            if (isValidString(value)) {
                Gson gson = new Gson();
                CustomerTeamModel customerTeamModel = gson.fromJson(value, CustomerTeamModel.class);
                return customerTeamModel;
            }
        }
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so timer ticks reach this activity only while it
        // is resumed.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }


    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the main
     * thread, so the sort runs off the UI thread and the redraw on it. The constraint is ignored
     * and no results object is produced.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Sorts selectedPlayers in place using the current sort column and direction.
            Collections.sort(selectedPlayers, listSorter);
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    };

    /**
     * Orders by the column the active arrow stands for: names case-insensitively, or total points
     * as floats, with currentSortType 1 reversing either. For points 12.5, 40 and 7, ascending
     * gives 7, 12.5, 40 and descending gives 40, 12.5, 7.
     */
    Comparator listSorter = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            if (currentSortBy != null) {
                PlayerModel obj1 = (PlayerModel) o1;
                PlayerModel obj2 = (PlayerModel) o2;
                switch (currentSortBy.getId()) {
                    case R.id.iv_sort_players:
                        if (currentSortType == 1) {
                            return obj2.getName().compareToIgnoreCase(obj1.getName());
                        } else {
                            return obj1.getName().compareToIgnoreCase(obj2.getName());
                        }

                    case R.id.iv_sort_points:
                        if (currentSortType == 1) {
                            return Float.compare(obj2.getTotal_points(), obj1.getTotal_points());
                        } else {
                            return Float.compare(obj1.getTotal_points(), obj2.getTotal_points());
                        }

                }
            }
            // With no sort chosen or an unmatched id, every pair compares equal, so the stable
            // Collections.sort leaves the order unchanged.
            return 0;
        }
    };


    // initialization

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // This needs the "DATA" extra. If it is missing, getCustomerTeam returns null and the
        // addAll calls below throw. The list order starts out as wicketkeepers, batsmen,
        // allrounders, bowlers.
        customerExistTeam = getCustomerTeam();
        selectedPlayers.addAll(customerExistTeam.getWicketkeapers());
        selectedPlayers.addAll(customerExistTeam.getBatsmans());
        selectedPlayers.addAll(customerExistTeam.getAllrounders());
        selectedPlayers.addAll(customerExistTeam.getBowlers());

        // setMatchData calls toolbarFragment directly, so the layout must contain this fragment.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        tv_preview_team = findViewById(R.id.tv_preview_team);
        tv_preview_team.setOnClickListener(this);
        ll_sort_players = findViewById(R.id.ll_sort_players);
        iv_sort_players = findViewById(R.id.iv_sort_players);
        ll_sort_players.setOnClickListener(this);
        ll_sort_points = findViewById(R.id.ll_sort_points);
        iv_sort_points = findViewById(R.id.iv_sort_points);
        ll_sort_points.setOnClickListener(this);

        tv_captain_name = findViewById(R.id.tv_captain_name);
        tv_vc_caption_name = findViewById(R.id.tv_vc_caption_name);
        iv_caption_image = findViewById(R.id.iv_caption_image);
        iv_vc_caption_image = findViewById(R.id.iv_vc_caption_image);
        iv_trump_image = findViewById(R.id.iv_trump_image);
        tv_trump_name = findViewById(R.id.tv_trump_name);

        tv_team1_name = findViewById(R.id.tv_team1_name);
        tv_team2_name = findViewById(R.id.tv_team2_name);
        iv_team1 = findViewById(R.id.iv_team1);
        iv_team2 = findViewById(R.id.iv_team2);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        // Team labels and logos come from the selected match, which must be set before this screen
        // opens.
        tv_team1_name.setText(getMatchModel().getTeam1().getSort_name());
        tv_team2_name.setText(getMatchModel().getTeam2().getSort_name());
        loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

        // This runs before initializeRecyclerView, which works only because currentSortBy is still
        // null. updateSortArrow therefore just hides both arrows and never reaches the adapter,
        // which does not exist yet.
        updateSortArrow();
        initializeRecyclerView();
        // Sets the save button's state for roles already on the loaded team.
        setupUi();
    }


    private void setMatchData() {
        if (getMatchModel() != null) {
            // The same remaining-time text appears in the toolbar title, with " Left" added, and
            // in the timer view.
            toolbarFragment.setCenterTitle(getMatchModel().getRemainTimeText() + " Left");
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            // Checked on every tick, so the expiry dialog appears once the match time runs out
            // while this screen is open.
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    // recycler view

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new ChooseCaptionAdapter(selectedPlayers) {
            @Override
            public Filter getFilter() {
                return filter;
            }

            @Override
            public String getPlayerTypeName(long teamId) {
                TeamModel team1 = customerExistTeam.getTeam1();
                TeamModel team2 = customerExistTeam.getTeam2();
                // Integer.toHexString of the ARGB colour, minus its first two digits, drops the
                // alpha byte: opaque black 0xFF000000 gives "ff000000", then "#000000". This
                // relies on an alpha of at least 0x10, so that the string has eight digits.
                String color1 = "#" + Integer.toHexString(ContextCompat.getColor(ChooseCaptionActivity.this, R.color.colorBlack)).substring(2);
                String color2 = "#" + Integer.toHexString(ContextCompat.getColor(ChooseCaptionActivity.this, R.color.colorWhite)).substring(2);
                // Players of team1 get the colorBlack resource and all others colorWhite, as an
                // HTML font tag around the team name.
                return team1.getId() == teamId ?
                        "<font color='" + color1 + "'>" + team1.getName(1) + "</font>" :
                        "<font color='" + color2 + "'>" + team2.getName(1) + "</font>";
            }

            @Override
            public String getPlayerTypeShortName(int position) {
                return ChooseCaptionActivity.this.getPlayerTypeShortName(position);
            }

            @Override
            public int getPlayerTeamType(long teamId) {
                // 1 for team1's id, 2 for any other id.
                return customerExistTeam.getTeam1().getId() == teamId ? 1 : 2;
            }
        };
        // Roles already saved on the loaded team are preselected by player id and by model.
        if (customerExistTeam.getCaptain() != null) {
            adapter.setCaption(customerExistTeam.getCaptain().getPlayer_id());
            adapter.setCaptionModel(customerExistTeam.getCaptain());
        }
        if (customerExistTeam.getVise_captain() != null) {
            adapter.setVcCaption(customerExistTeam.getVise_captain().getPlayer_id());
            adapter.setVccaptionModel(customerExistTeam.getVise_captain());
        }
        if (customerExistTeam.getTrump() != null) {
            adapter.setTrumpPlayer(customerExistTeam.getTrump().getPlayer_id());
            adapter.setTrumpPlayerModel(customerExistTeam.getTrump());
        }
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        // 60dp converted to pixels for the item spacing; at a screen density of 2.0 this is 120
        // px.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        recycler_view.addItemDecoration(new SpacesItemDecoration(space));
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The id of the tapped view picks the role. After each change the save button and
                // the role header are refreshed.
                switch (v.getId()) {
                    case R.id.tv_captain:
                        adapter.updateCaption(position);
                        setupUi();
                        setupCaptionViceCaptionHeader();
                        break;
                    case R.id.tv_vice_captain:
                        adapter.updateVcCaption(position);
                        setupUi();
                        setupCaptionViceCaptionHeader();
                        break;
                    case R.id.tv_trump:
                        adapter.updateTrumpPlayer(position);
                        setupUi();
                        setupCaptionViceCaptionHeader();
                        break;
                }
            }
        });
        // Fills the header once for any preselected roles.
        setupCaptionViceCaptionHeader();

    }

    private void setupCaptionViceCaptionHeader() {
        PlayerModel playerModel = adapter.getCaptionModel();
        PlayerModel viseplayerModel = adapter.getVccaptionModel();
        PlayerModel trumpPlayerModel = adapter.getTrumpPlayerModel();
        // Each slot shows the chosen player's image, or the no_image drawable when nobody is
        // chosen; the label text is the same either way.
        if (playerModel == null) {
            iv_caption_image.setImageResource(R.drawable.no_image);
            tv_captain_name.setText("Captain");
        } else {
            loadImage(this, iv_caption_image, null, playerModel.getImage(), R.drawable.no_image);
            tv_captain_name.setText("Captain");
        }
        if (viseplayerModel == null) {
            iv_vc_caption_image.setImageResource(R.drawable.no_image);
            tv_vc_caption_name.setText("Vice Captain");
        } else {
            loadImage(this, iv_vc_caption_image, null, viseplayerModel.getImage(), R.drawable.no_image);
            tv_vc_caption_name.setText("Vice Captain");
        }
        if (trumpPlayerModel == null) {
            iv_trump_image.setImageResource(R.drawable.no_image);
            tv_trump_name.setText("Trump Player");
        } else {
            loadImage(this, iv_trump_image, null, trumpPlayerModel.getImage(), R.drawable.no_image);
            tv_trump_name.setText("Trump Player");
        }
    }

    private void setupUi() {
        if (adapter != null) {
            // Save is active only when both captain and vice captain are set, and the trump player
            // is optional. callSaveTeam checks the same two roles again.
            if (adapter.getCaption() != null && adapter.getVcCaption() != null) {
                tv_save.setActivated(true);
            } else {
                tv_save.setActivated(false);
            }
        } else {
            tv_save.setActivated(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preview_team:
                openTeamPreviewDialog();
                break;
            case R.id.tv_save:
                callSaveTeam();
                break;
            case R.id.ll_sort_players:
                // Tapping the active column flips its direction, while the first tap or a tap on
                // the other column sorts ascending. For example, tapping players, players, points
                // gives names A to Z, then names Z to A, then points low to high.
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_players.getId()) {
                        currentSortBy = iv_sort_players;
                        currentSortType = 0;
                    } else {
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortType = 0;
                    currentSortBy = iv_sort_players;
                }
                updateSortArrow();
                break;
            case R.id.ll_sort_points:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_points.getId()) {
                        currentSortBy = iv_sort_points;
                        currentSortType = 0;
                    } else {
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortType = 0;
                    currentSortBy = iv_sort_points;
                }
                updateSortArrow();
                break;
        }
    }


    private void openTeamPreviewDialog() {
        if (customerExistTeam == null) return;
        PlayerModel playerModel = adapter.getCaptionModel();
        PlayerModel viseplayerModel = adapter.getVccaptionModel();
        PlayerModel trumpPlayerModel = adapter.getTrumpPlayerModel();
        // Only non-null roles are written back, so an empty slot keeps whatever role the team was
        // loaded with.
        if (playerModel != null) {
            customerExistTeam.setCaptain(playerModel);
        }
        if (viseplayerModel != null) {
            customerExistTeam.setVise_captain(viseplayerModel);
        }
        if (trumpPlayerModel != null) {
            customerExistTeam.setTrump(trumpPlayerModel);
        }

        // captain x2, vice captain x1.5, trump x3; roles add up, plain players get 1
        for (PlayerModel obj : selectedPlayers) {
            // A captain who is also trump gets 0 + 2 + 3 = 5, and a vice captain who is trump gets
            // 1.5 + 3 = 4.5.
            float value = 0;
            if (playerModel != null && playerModel.getPlayer_id().equals(obj.getPlayer_id()))
                value += 2;
            if (viseplayerModel != null && viseplayerModel.getPlayer_id().equals(obj.getPlayer_id()))
                value += 1.5f;
            if (trumpPlayerModel != null && trumpPlayerModel.getPlayer_id().equals(obj.getPlayer_id()))
                value += 3;
            if (value <= 0) value = 1;
            // Set on the same player objects that callSaveTeam later overwrites with its own
            // multipliers.
            obj.setPlayer_multiplier(value);
        }
        Bundle bundle = new Bundle();
        // For a user team name Kings and team name 3 the title reads "Kings (T3)".
        bundle.putString("DATA3", getUserModel().getTeam_name() + " (T" + customerExistTeam.getName() + ")");
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(bundle);
        dialog.setCustomerTeamModel(customerExistTeam);
        dialog.show(getFm(), dialog.getClass().getSimpleName());



    }

    /**
     * Role codes 1 to 4 map to labels. Any other value gives an empty string.
     */
    private String getPlayerTypeShortName(int position) {
        switch (position) {
            case 1:
                return "WK";
            case 2:
                return "BAT";
            case 3:
                return "AR";
            case 4:
                return "BOWL";
        }
        return "";
    }


    private void updateSortArrow() {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_players, View.INVISIBLE);
            updateViewVisibitity(iv_sort_points, View.INVISIBLE);
        } else {
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_credits:
                    updateViewVisibitity(iv_sort_players, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_points, View.INVISIBLE);
                    break;
                case R.id.iv_sort_players:
                    updateViewVisibitity(iv_sort_players, View.VISIBLE);
                    updateViewVisibitity(iv_sort_points, View.INVISIBLE);
                    break;
                case R.id.iv_sort_points:
                    updateViewVisibitity(iv_sort_players, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_points, View.VISIBLE);
                    break;
            }
            // Ascending turns the active arrow to 180 degrees and descending to 0.
            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }
            // The id string is passed only because filter takes a constraint; performFiltering
            // ignores it and re-sorts using the updated state.
            adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));
        }
    }


    private void callSaveTeam() {
        // Without a selected match or a user model this returns silently, while the two role
        // checks below show a message instead.
        if (getMatchModel() == null || getUserModel() == null) return;
        if (adapter.getCaption() == null) {
            showErrorMsg("please select captain");
            return;
        }
        if (adapter.getVcCaption() == null) {
            showErrorMsg("please select vice captain");
            return;
        }
        // The progress bar stays up until onWebRequestResponse dismisses it.
        displayProgressBar(false);
        if (getCustomerTeamId() == -1) {
            CreateTeamRequestModel requestModel = new CreateTeamRequestModel();
            requestModel.match_unique_id = getMatchModel().getMatch_id();
            for (PlayerModel playerModel : selectedPlayers) {
                // Check order matters: the combined captain-and-trump and vice-captain-and-trump
                // cases come first, giving 5 and 4.5. After them, trump alone gets 3, captain 2,
                // vice captain 1.5 and anyone else 1.
                if (playerModel.getPlayer_id().equals(adapter.getCaption()) && playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                    playerModel.setPlayer_multiplier(5);
                } else if (playerModel.getPlayer_id().equals(adapter.getVcCaption()) && playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                    playerModel.setPlayer_multiplier(4.5f);
                } else if (playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                    playerModel.setPlayer_multiplier(3);
                } else if (playerModel.getPlayer_id().equals(adapter.getCaption())) {
                    playerModel.setPlayer_multiplier(2);
                } else if (playerModel.getPlayer_id().equals(adapter.getVcCaption())) {
                    playerModel.setPlayer_multiplier(1.5f);
                } else {
                    playerModel.setPlayer_multiplier(1);
                }
            }
            // Positions are 1-based in the list's current order, so the user's last sort decides
            // them: after a name sort from A to Z, the alphabetically first player gets position
            // 1.
            for (int i = 0; i < selectedPlayers.size(); i++) {
                PlayerModel playerModel = selectedPlayers.get(i);
                playerModel.setPlayer_pos((i + 1));
            }
            requestModel.player_json.clear();
            // The request carries the same player objects that were just given multipliers and
            // positions.
            requestModel.player_json.addAll(selectedPlayers);

            getWebRequestHelper().createCustomerTeam(requestModel, this);
        } else {
            UpdateTeamRequestModel requestModel = new UpdateTeamRequestModel();
            requestModel.customer_team_id = getCustomerTeamId();
            requestModel.match_unique_id = getMatchModel().getMatch_id();
            // Same multiplier rules as the create branch, here for an update of the existing team
            // id.
            for (PlayerModel playerModel : selectedPlayers) {
                if (playerModel.getPlayer_id().equals(adapter.getCaption()) && playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                    playerModel.setPlayer_multiplier(5);
                } else if (playerModel.getPlayer_id().equals(adapter.getVcCaption()) && playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                    playerModel.setPlayer_multiplier(4.5f);
                } else if (playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                    playerModel.setPlayer_multiplier(3);
                } else if (playerModel.getPlayer_id().equals(adapter.getCaption())) {
                    playerModel.setPlayer_multiplier(2);
                } else if (playerModel.getPlayer_id().equals(adapter.getVcCaption())) {
                    playerModel.setPlayer_multiplier(1.5f);
                } else {
                    playerModel.setPlayer_multiplier(1);
                }
            }
            for (int i = 0; i < selectedPlayers.size(); i++) {
                PlayerModel playerModel = selectedPlayers.get(i);
                playerModel.setPlayer_pos((i + 1));
            }
            requestModel.player_json.clear();
            requestModel.player_json.addAll(selectedPlayers);
            getWebRequestHelper().updateCustomerTeam(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest response) {
        // Dismissed for every response, including failures, before the base class handles it.
        dismissProgressBar();
        super.onWebRequestResponse(response);
        // Codes 401 and 412 get no handling here beyond what the base class does.
        if (response.getResponseCode() == 401) {
        } else if (response.getResponseCode() == 412) {
        } else {
            switch (response.getWebRequestId()) {
                // Request id 12 is handled as a create-team response and 14 as an update-team
                // response; other ids are ignored.
                case 12:
                    handleCreateCustomerTeamResponse(response);
                    break;
                case 14:
                    handleUpdateCustomerTeamResponse(response);
                    break;

            }
        }
    }

    private void handleCreateCustomerTeamResponse(WebRequest response) {
        CreateTeamResponseModel customerTeamResponseModel = response.getResponsePojo(CreateTeamResponseModel.class);
        // A null model ends here with no message.
        if (customerTeamResponseModel == null) {
            return;
        }
        if (!customerTeamResponseModel.isError()) {
            // Skipped while the activity is already finishing, so no toast or second finish
            // happens.
            if (isFinishing()) {
                return;
            }
            showCustomToast(customerTeamResponseModel.getMessage());
            // The team the server returns goes back to the caller through setResult.
            setResult(customerTeamResponseModel.getData());
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(customerTeamResponseModel.getMessage());
        }
    }

    private void handleUpdateCustomerTeamResponse(WebRequest response) {
        UpdateTeamResponseModel myTeamResponseModel = response.getResponsePojo(UpdateTeamResponseModel.class);
        if (myTeamResponseModel == null) {
            return;
        }
        // Handled like the create response, using the updated team the server returns.
        if (!myTeamResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(myTeamResponseModel.getMessage());
            setResult(myTeamResponseModel.getData());
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(myTeamResponseModel.getMessage());
        }
    }


    private void setResult(CustomerTeamModel model) {
        Intent intent = null;
        // Only a caller that passed a contest id above 0 gets an intent back, with DATA1 replaced
        // by the saved team's id; otherwise the result intent is null.
        if (getMatchContestId() > 0) {
            Bundle bundle = getIntent().getExtras();
            bundle.putLong("DATA1", model.getId());
            intent = new Intent();
            intent.putExtras(bundle);
        }
        setResult(Activity.RESULT_OK, intent);
        // Finishes with any shared-element return transition.
        supportFinishAfterTransition();
    }

    @Override
    public void onMatchTimeUpdate() {
        // Ticks that arrive while the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        setMatchData();
    }
}
