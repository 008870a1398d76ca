/*
 * Lets the user pick a captain, a vice captain and an optional trump player for a team passed in
 * as JSON, then creates or updates that team on the server. The team arrives in the launching
 * Intent and its position lists are flattened into selectedPlayers. A ChooseCaptionAdapter built
 * on that list records the picks, and the header images and the save button are refreshed after
 * each tap. Sorting by name or points runs through a Filter that sorts selectedPlayers with
 * listSorter, driven by currentSortBy and currentSortType. On save, each player gets a multiplier
 * and a position from the current list order before the request is sent, and a successful reply
 * finishes the activity with a result, while a timer listener registered between onResume and
 * onPause keeps the remaining match time shown.
 */
package com.app.ui.main.kabaddi.myteam.choosecapitan;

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
import com.app.ui.main.kabaddi.myteam.choosecapitan.adapter.ChooseCaptionAdapter;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements MatchTimerListener so the app-wide timer can call onMatchTimeUpdate; clicks on save,
 * preview and the sort headers reach onClick because initializeComponent passes this as their
 * listener.
 */
public class ChooseCaptionActivity extends AppBaseActivity implements MatchTimerListener {
    RecyclerView recycler_view;
    ChooseCaptionAdapter adapter;
    ToolbarFragment toolbarFragment;
    TextView tv_save, tv_preview_team;
    LinearLayout ll_sort_players, ll_sort_points;
    ImageView iv_sort_players, iv_sort_points;
    TextView tv_captain_name, tv_vc_caption_name;
    ImageView iv_caption_image, iv_vc_caption_image, iv_trump_image;
    TextView tv_team1_name, tv_team2_name, tv_timer_time, tv_trump_name;
    ImageView iv_team1, iv_team2;

    /**
     * Team being edited, parsed from the DATA extra in initializeComponent; openTeamPreviewDialog
     * writes the current picks and multipliers into it.
     */
    CustomerTeamModel customerExistTeam;

    /**
     * Reads the app-wide selected match on every call instead of caching it, so each use sees the
     * current selection.
     */
    private MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns the DATA2 extra, or -1 when there are no extras or the key is missing; setResult
     * only attaches the saved team id when this is above zero.
     */
    public long getMatchContestId() {
        long id = -1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) id = bundle.getLong("DATA2", -1);
        return id;
    }

    /**
     * Returns the DATA1 extra or -1; callSaveTeam treats -1 as a new team to create and any other
     * value as the id of a team to update.
     */
    public long getCustomerTeamId() {
        long id = -1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) id = bundle.getLong("DATA1", -1);
        return id;
    }

    /**
     * Parses the DATA extra with Gson into a CustomerTeamModel; returns null when there are no
     * extras or isValidString rejects the string.
     */
    public CustomerTeamModel getCustomerTeam() {
        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA");
            if (isValidString(data)) {
                Gson gson = new Gson();
                return gson.fromJson(data, CustomerTeamModel.class);
            }
        }
        return null;
    }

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
    public void initializeComponent() {
        super.initializeComponent();
        // The lists below are read straight from the parsed team, so this step needs a DATA extra
        // that parses to a team.
        customerExistTeam = getCustomerTeam();

        // Flattens the five position lists into one list in this order; that order is what the
        // adapter first shows and, unless the user sorts, what callSaveTeam numbers as player_pos
        // 1 to n.
        selectedPlayers.addAll(customerExistTeam.getWicketkeapers());
        selectedPlayers.addAll(customerExistTeam.getBatsmans());
        selectedPlayers.addAll(customerExistTeam.getAllrounders());
        selectedPlayers.addAll(customerExistTeam.getBowlers());
        selectedPlayers.addAll(customerExistTeam.getCenters());

        // The toolbar is only wired when the fragment in that slot is an AppBaseFragment;
        // setMatchData later calls into toolbarFragment.
        Fragment frag = (Fragment) getFm().findFragmentById(R.id.fragment_toolbar);
        if (frag instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) frag;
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

        // Team short names and logos come from the app-wide selected match, not from the parsed
        // team.
        tv_team1_name.setText(getMatchModel().getTeam1().getSort_name());
        tv_team2_name.setText(getMatchModel().getTeam2().getSort_name());

        loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

        // currentSortBy is still null here, so this only hides both sort arrows and never reaches
        // the adapter, which is created just after.
        updateSortArrow();

        initializeRecyclerView();
        // Sets the save button's activated state from the captain and vice captain preloaded in
        // initializeRecyclerView.
        setupUi();
    }

    /**
     * Runs on each timer callback: shows the remaining time as the toolbar title with " Left"
     * appended and in the timer view, and raises the expiry dialog once the match time is over.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            toolbarFragment.setCenterTitle(getMatchModel().getRemainTimeText() + " Left");
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    /**
     * Builds the adapter over selectedPlayers with hooks tied to this activity: sorting goes
     * through the activity's filter, and team labels and colours come from the parsed team.
     */
    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new ChooseCaptionAdapter(selectedPlayers) {
            @Override
            public Filter getFilter() {
                // Hands back the activity's filter so the filter call in updateSortArrow sorts
                // selectedPlayers.
                return filter;
            }

            @Override
            public String getPlayerTypeName(long teamId) {
                TeamModel team1 = customerExistTeam.getTeam1();
                TeamModel team2 = customerExistTeam.getTeam2();
                String colorBlack = "#" + Integer.toHexString(ContextCompat.getColor(ChooseCaptionActivity.this, R.color.colorBlack)).substring(2);
                String colorWhite = "#" + Integer.toHexString(ContextCompat.getColor(ChooseCaptionActivity.this, R.color.colorWhite)).substring(2);
                if (team1.getId() == teamId) {
                    return "<font color='" + colorBlack + "'>" + team1.getName(1) + "</font>";
                } else {
                    return "<font color='" + colorWhite + "'>" + team2.getName(1) + "</font>";
                }
            }

            @Override
            public String getPlayerTypeShortName(int type) {
                return ChooseCaptionActivity.this.getPlayerTypeShortName(type);
            }

            @Override
            public int getPlayerTeamType(long teamId) {
                if (customerExistTeam.getTeam1().getId() == teamId) return 1;
                else return 2;
            }
        };
        // Preloads existing picks, storing both the player id and the model; the ids are what
        // setupUi and callSaveTeam check, while the models feed the header images and the preview.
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
        // Converts 60dp to pixels for the item spacing; at a display density of 2.0 this is 60 ×
        // 2.0 = 120 px.
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, getResources().getDisplayMetrics());
        recycler_view.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        // A row click is routed by the id of the tapped view, so only the captain, vice captain
        // and trump buttons react; each updates the adapter's pick for that row, then refreshes
        // the save state and the header.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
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
        // Fills the header once for the preloaded picks; later refreshes come from the click
        // handler.
        setupCaptionViceCaptionHeader();
    }

    /**
     * Shows each pick's image, or the no_image drawable when none is chosen; the labels stay the
     * same fixed text in both cases.
     */
    private void setupCaptionViceCaptionHeader() {
        PlayerModel caption = adapter.getCaptionModel();
        PlayerModel vcCaption = adapter.getVccaptionModel();
        PlayerModel trumpPlayer = adapter.getTrumpPlayerModel();

        if (caption == null) {
            iv_caption_image.setImageResource(R.drawable.no_image);
            tv_captain_name.setText("Captain");
        } else {
            loadImage(this, iv_caption_image, null, caption.getImage(), R.drawable.no_image);
            tv_captain_name.setText("Captain");
        }
        if (vcCaption == null) {
            iv_vc_caption_image.setImageResource(R.drawable.no_image);
            tv_vc_caption_name.setText("Vice Captain");
        } else {
            loadImage(this, iv_vc_caption_image, null, vcCaption.getImage(), R.drawable.no_image);
            tv_vc_caption_name.setText("Vice Captain");
        }
        if (trumpPlayer == null) {
            iv_trump_image.setImageResource(R.drawable.no_image);
            tv_trump_name.setText("Trump Player");
        } else {
            loadImage(this, iv_trump_image, null, trumpPlayer.getImage(), R.drawable.no_image);
            tv_trump_name.setText("Trump Player");
        }
    }

    /**
     * Save is activated only when both captain and vice captain are set; the trump player is not
     * required, which matches the checks in callSaveTeam.
     */
    private void setupUi() {
        if (adapter != null) {
            if (adapter.getCaption() != null && adapter.getVcCaption() != null) {
                tv_save.setActivated(true);
            } else {
                tv_save.setActivated(false);
            }
        } else {
            tv_save.setActivated(false);
        }
    }

    /**
     * Flattened team in display order; the sort filter reorders it in place and callSaveTeam sends
     * it as player_json.
     */
    List<PlayerModel> selectedPlayers = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_caption;
    }

    /**
     * Arrow ImageView of the active sort column, compared by id in listSorter; null until a sort
     * header is first tapped.
     */
    View currentSortBy = null;
    int currentSortType = 0;//0-->Low to High (Ascending), 1-->High to Low (Descending)

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                callSaveTeam();
                break;
            case R.id.tv_preview_team:
                openTeamPreviewDialog();
                break;
            // Tapping a new column starts it ascending (0); tapping the active column again flips
            // between 0 and 1.
            case R.id.ll_sort_players:
                if ((currentSortBy != null)) {
                    if (currentSortBy.getId() != iv_sort_players.getId()) {
                        currentSortBy = iv_sort_players;
                        currentSortType = 0;
                    } else {
                        //Sort change type;
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_players;
                    currentSortType = 0;
                }
                // Redraws the arrows and re-sorts the list with the new column and direction.
                updateSortArrow();
                break;
            // Same toggle as the players column, checked against the points arrow.
            case R.id.ll_sort_points:
                if ((currentSortBy != null)) {
                    if (currentSortBy.getId() != iv_sort_points.getId()) {
                        currentSortBy = iv_sort_points;
                        currentSortType = 0;
                    } else {
                        //Sort change type;
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_points;
                    currentSortType = 0;
                }
                updateSortArrow();
                break;
        }
    }

    /**
     * Copies the current picks into the parsed team and sets a multiplier on every player in its
     * five lists, then shows TeamPreviewDialog. Role values add up: captain 2, vice captain 1.5
     * and trump 3, so a captain who is also trump gets 5, and a player with no role gets 1 because
     * a sum of 0 is replaced.
     */
    private void openTeamPreviewDialog() {
        if (customerExistTeam == null) return;
        PlayerModel caption = adapter.getCaptionModel();
        PlayerModel vcCaption = adapter.getVccaptionModel();
        PlayerModel trumpPlayer = adapter.getTrumpPlayerModel();
        // Only non-null picks overwrite, so a role with no pick keeps whatever the parsed team
        // already held.
        if (caption != null) customerExistTeam.setCaptain(caption);
        if (vcCaption != null) customerExistTeam.setVise_captain(vcCaption);
        if (trumpPlayer != null) customerExistTeam.setTrump(trumpPlayer);

        for (int i = 0; i < customerExistTeam.getWicketkeapers().size(); i++) {
            PlayerModel player = customerExistTeam.getWicketkeapers().get(i);
            float multiplier = 0;
            if (caption != null && caption.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 2f;
            if (vcCaption != null && vcCaption.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 1.5f;
            if (trumpPlayer != null && trumpPlayer.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 3f;
            if (multiplier <= 0) multiplier = 1f;
            player.setPlayer_multiplier(multiplier);
        }

        for (int i = 0; i < customerExistTeam.getAllrounders().size(); i++) {
            PlayerModel player = customerExistTeam.getAllrounders().get(i);
            float multiplier = 0;
            if (caption != null && caption.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 2f;
            if (vcCaption != null && vcCaption.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 1.5f;
            if (trumpPlayer != null && trumpPlayer.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 3f;
            if (multiplier <= 0) multiplier = 1f;
            player.setPlayer_multiplier(multiplier);
        }

        for (int i = 0; i < customerExistTeam.getBatsmans().size(); i++) {
            PlayerModel player = customerExistTeam.getBatsmans().get(i);
            float multiplier = 0;
            if (caption != null && caption.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 2f;
            if (vcCaption != null && vcCaption.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 1.5f;
            if (trumpPlayer != null && trumpPlayer.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 3f;
            if (multiplier <= 0) multiplier = 1f;
            player.setPlayer_multiplier(multiplier);
        }

        for (int i = 0; i < customerExistTeam.getBowlers().size(); i++) {
            PlayerModel player = customerExistTeam.getBowlers().get(i);
            float multiplier = 0;
            if (caption != null && caption.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 2f;
            if (vcCaption != null && vcCaption.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 1.5f;
            if (trumpPlayer != null && trumpPlayer.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 3f;
            if (multiplier <= 0) multiplier = 1f;
            player.setPlayer_multiplier(multiplier);
        }

        // Centers get the same multiplier rule as the other four lists.
        for (int i = 0; i < customerExistTeam.getCenters().size(); i++) {
            PlayerModel player = customerExistTeam.getCenters().get(i);
            float multiplier = 0;
            if (caption != null && caption.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 2f;
            if (vcCaption != null && vcCaption.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 1.5f;
            if (trumpPlayer != null && trumpPlayer.getPlayer_id().equals(player.getPlayer_id()))
                multiplier += 3f;
            if (multiplier <= 0) multiplier = 1f;
            player.setPlayer_multiplier(multiplier);
        }

        Bundle bundle = new Bundle();
        // The dialog receives, under DATA3, the user's team name followed by T and this team's
        // name in brackets.
        bundle.putString("DATA3", getUserModel().getTeam_name() + " (T" + customerExistTeam.getName() + ")");
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(bundle);
        dialog.setCustomerTeamModel(customerExistTeam);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Shows only the active column's arrow, points it by sort direction and triggers the sort. The
     * filter text is just the view id; listSorter reads currentSortBy and currentSortType directly
     * instead of that text.
     */
    private void updateSortArrow() {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_players, View.INVISIBLE);
            updateViewVisibitity(iv_sort_points, View.INVISIBLE);
        } else {
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_players:
                    updateViewVisibitity(iv_sort_players, View.VISIBLE);
                    updateViewVisibitity(iv_sort_points, View.INVISIBLE);
                    break;
                case R.id.iv_sort_credits:
                    updateViewVisibitity(iv_sort_players, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_points, View.INVISIBLE);
                    break;
                case R.id.iv_sort_points:
                    updateViewVisibitity(iv_sort_players, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_points, View.VISIBLE);
                    break;
            }
            // Ascending (0) turns the arrow 180 degrees; descending (1) leaves it unrotated.
            if (currentSortType == 0) {
                currentSortBy.setRotation(180f);
            } else {
                currentSortBy.setRotation(0f);
            }
            adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));
        }
    }

    /**
     * Does nothing without a match and a user model; a missing captain or vice captain stops with
     * an error message before the progress bar shows.
     */
    private void callSaveTeam() {
        if (getMatchModel() != null && getUserModel() != null) {
            if (adapter.getCaption() == null) {
                showErrorMsg("please select captain");
                return;
            }
            if (adapter.getVcCaption() == null) {
                showErrorMsg("please select vice captain");
                return;
            }
            displayProgressBar(false);
            // A value of -1 means the team is new, so a create request is built; otherwise the
            // update branch sends the same player data plus customer_team_id.
            if (getCustomerTeamId() == -1) {
                CreateTeamRequestModel requestModel = new CreateTeamRequestModel();
                requestModel.match_unique_id = getMatchModel().getMatch_id();
                // Roles are checked from the combined ones down, so a player holding two roles
                // gets the combined value: captain plus trump 5, vice captain plus trump 4.5,
                // trump alone 3, captain 2, vice captain 1.5, others 1. With no trump picked, the
                // trump checks match nobody.
                for (PlayerModel playerModel : selectedPlayers) {
                    if (playerModel.getPlayer_id().equals(adapter.getCaption()) && playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                        playerModel.setPlayer_multiplier(5f);
                    } else if (playerModel.getPlayer_id().equals(adapter.getVcCaption()) && playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                        playerModel.setPlayer_multiplier(4.5f);
                    } else if (playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                        playerModel.setPlayer_multiplier(3f);
                    } else if (playerModel.getPlayer_id().equals(adapter.getCaption())) {
                        playerModel.setPlayer_multiplier(2f);
                    } else if (playerModel.getPlayer_id().equals(adapter.getVcCaption())) {
                        playerModel.setPlayer_multiplier(1.5f);
                    } else {
                        playerModel.setPlayer_multiplier(1f);
                    }
                }
                // Positions follow the list's current order, which the sort headers may have
                // changed, numbered from 1.
                for (int i = 0; i < selectedPlayers.size(); i++) {
                    selectedPlayers.get(i).setPlayer_pos(i + 1);
                }

                // Clearing first makes the request list hold exactly the selected players.
                requestModel.player_json.clear();
                requestModel.player_json.addAll(selectedPlayers);
                getWebRequestHelper().createCustomerTeam(requestModel, this);
            } else {
                // Applies the same multiplier and position rules as the create branch before
                // sending the update.
                UpdateTeamRequestModel requestModel = new UpdateTeamRequestModel();
                requestModel.customer_team_id = getCustomerTeamId();
                requestModel.match_unique_id = getMatchModel().getMatch_id();
                for (PlayerModel playerModel : selectedPlayers) {
                    if (playerModel.getPlayer_id().equals(adapter.getCaption()) && playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                        playerModel.setPlayer_multiplier(5f);
                    } else if (playerModel.getPlayer_id().equals(adapter.getVcCaption()) && playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                        playerModel.setPlayer_multiplier(4.5f);
                    } else if (playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())) {
                        playerModel.setPlayer_multiplier(3f);
                    } else if (playerModel.getPlayer_id().equals(adapter.getCaption())) {
                        playerModel.setPlayer_multiplier(2f);
                    } else if (playerModel.getPlayer_id().equals(adapter.getVcCaption())) {
                        playerModel.setPlayer_multiplier(1.5f);
                    } else {
                        playerModel.setPlayer_multiplier(1f);
                    }
                }
                for (int i = 0; i < selectedPlayers.size(); i++) {
                    selectedPlayers.get(i).setPlayer_pos(i + 1);
                }
                requestModel.player_json.clear();
                requestModel.player_json.addAll(selectedPlayers);

                getWebRequestHelper().updateCustomerTeam(requestModel, this);
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // Hides the progress bar first and lets the base class see the response, then stops for
        // codes 401 and 412; otherwise request id 12 goes to the create handler and 14 to the
        // update handler.
        dismissProgressBar();
        super.onWebRequestResponse(request);
        switch (request.getResponseCode()) {
            case 401:
            case 412:
                return;
        }
        switch (request.getWebRequestId()) {
            case 12:
                handleCreateCustomerTeamResponse(request);
                break;
            case 14:
                handleUpdateCustomerTeamResponse(request);
                break;
        }
    }

    /**
     * A null body does nothing; after an isFinishing check, success shows the message and returns
     * the saved team through setResult, while an error shows the message and keeps the screen
     * open.
     */
    private void handleCreateCustomerTeamResponse(WebRequest request) {
        CreateTeamResponseModel response = (CreateTeamResponseModel) request.getResponsePojo(CreateTeamResponseModel.class);
        if (response == null) return;
        if (!response.isError()) {
            if (isFinishing()) return;
            showCustomToast(response.getMessage());
            setResult(response.getData());
        } else {
            if (isFinishing()) return;
            showErrorMsg(response.getMessage());
        }
    }

    /**
     * Same flow as the create handler, applied to the update reply.
     */
    private void handleUpdateCustomerTeamResponse(WebRequest request) {
        UpdateTeamResponseModel response = (UpdateTeamResponseModel) request.getResponsePojo(UpdateTeamResponseModel.class);
        if (response == null) return;
        if (!response.isError()) {
            if (isFinishing()) return;
            showCustomToast(response.getMessage());
            setResult(response.getData());
        } else {
            if (isFinishing()) return;
            showErrorMsg(response.getMessage());
        }
    }

    /**
     * When opened for a contest, returns the launch extras with DATA1 replaced by the saved team's
     * id; otherwise the result is RESULT_OK with no data. Either way the activity then finishes.
     */
    private void setResult(CustomerTeamModel customerTeamModel) {
        Intent intent = null;
        if (getMatchContestId() > 0) {
            Bundle bundle = getIntent().getExtras();
            bundle.putLong("DATA1", customerTeamModel.getId());
            intent = new Intent();
            intent.putExtras(bundle);
        }
        setResult(RESULT_OK, intent);
        supportFinishAfterTransition();
    }

    @Override
    public void onMatchTimeUpdate() {
        // Skips work once the activity is finishing, so a late timer call does not touch the views
        // of a closing screen.
        if (isFinishing()) return;
        setMatchData();
    }

    /**
     * Maps 1, 2 and 3 to fixed short labels; any other type gives an empty string.
     */
    private String getPlayerTypeShortName(int type) {
        String playerType = "";
        switch (type) {
            case 1:
                playerType = "DEF";
                break;
            case 2:
                playerType = "ALL";
                break;
            case 3:
                playerType = "RAI";
                break;
        }
        return playerType;
    }

    /**
     * Under Android's Filter, performFiltering runs off the main thread and sorts selectedPlayers
     * in place there, while publishResults runs on the main thread and redraws the adapter; the
     * null results are never read.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            Collections.sort(selectedPlayers, listSorter);
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    };
    /**
     * Compares by name ignoring case, or by total points with Float.compare, swapping the operands
     * when currentSortType is 1 to reverse the order. For example, points 12.5 and 8 in ascending
     * mode give a positive result, so the player with 8 comes first. With no active column every
     * pair returns 0, and since Collections.sort is stable the order stays as it is.
     */
    Comparator listSorter = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            PlayerModel player1, player2;
            int result = 0;
            if (currentSortBy != null) {
                player1 = (PlayerModel) o1;
                player2 = (PlayerModel) o2;
                switch (currentSortBy.getId()) {
                    case R.id.iv_sort_players: {
                        if (currentSortType == 1)
                            result = player2.getName().compareToIgnoreCase(player1.getName());
                        else result = player1.getName().compareToIgnoreCase(player2.getName());
                        break;
                    }
                    case R.id.iv_sort_points: {
                        if (currentSortType == 1)
                            result = Float.compare(player2.getTotal_points(), player1.getTotal_points());
                        else
                            result = Float.compare(player1.getTotal_points(), player2.getTotal_points());
                        break;
                    }
                }
            }
            return result;
        }
    };
}
