/*
 * Shows and edits the list of players for one role while a team is built. The host activity
 * supplies the players, the role number, that role's min and max, and an UpdateSelectedPlayer that
 * holds the selection all role pages share. The setters must run before initializeComponent, which
 * wires the sort headers, builds the adapter and takes on the activity's current sort. A sort tap
 * updates the local arrow state, sorts the list in place through the shared Filter and asks the
 * activity to pass the choice to the other pages. A row tap runs onPlayerSelected, which checks
 * the limits in a fixed order against the shared selection; if the pick changes, it asks the
 * activity to refresh the other pages.
 */
package com.app.ui.main.cricket.myteam.createteam;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.TeamSettingModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.PlayerFilterDialog;
import com.app.ui.main.cricket.dialogs.playerdetaildialog.PlayerDetailDialog;
import com.app.ui.main.basketball.myteam.createteam.adapter.PlayersAdapter;
import com.utilities.ItemClickSupport;
import com.utils.SpacesItemDecoration;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One cricket role's page of team creation: the match's players of that role, sorted by selection,
 * points or credits and filtered by side; a tap picks or drops a player under the team rules that
 * the host activity keeps, a tap on the picture opens the player's details.
 */
public class PlayersFragment extends AppBaseFragment {

    RecyclerView player_recycler_view;
    PlayersAdapter adapter;
    /**
     * The same list is passed to the adapter constructor and sorted in place by filter, after
     * which the adapter is only told to redraw.
     */
    List<PlayerModel> players;
    /**
     * type is the role number 1 to 4. min and max bound how many of that role a team may hold, and
     * they feed both the title and isMaxPlayerType.
     */
    int type, min, max;
    UpdateSelectedPlayer updateSelectedPlayer;
    LinearLayout ll_sort_players, ll_sort_credits, ll_sort_points;
    LinearLayout ll_team_filter;

    ImageView iv_sort_players, iv_sort_points, iv_sort_credits;

    TextView tv_player_title;
    /**
     * This is the arrow ImageView of the active sort column, or null before any sort. listSorter
     * and updateSortArrow switch on its id.
     */
    View currentSortBy = null;
    /**
     * 0 sorts ascending and turns the arrow 180 degrees; 1 sorts descending and leaves the arrow
     * unrotated.
     */
    int currentSortType = 0;
    /**
     * The team id is passed to the adapter's updateFilter. 0 is the starting value and is also
     * what any dialog choice other than the two team names sets.
     */
    private long selectedTeamFilter = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a view was already built, it is handed back instead of inflating the layout again.
        if (getView() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return getView();
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_players;
    }

    /**
     * Players, type, min, max and the callback must be set before the view is initialized, because
     * initializeRecyclerView hands players to the adapter and fragmentTitle reads type, min and
     * max.
     */
    public void setPlayersList(List<PlayerModel> playersList) {
        this.players = playersList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setUpdateSelectedPlayer(UpdateSelectedPlayer updateSelectedPlayer) {
        this.updateSelectedPlayer = updateSelectedPlayer;
    }

    /**
     * The match is read from the application singleton on each call, so the filter dialog sees
     * whichever match is selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_sort_players = getView().findViewById(R.id.ll_sort_players);
        iv_sort_players = getView().findViewById(R.id.iv_sort_players);
        ll_sort_players.setOnClickListener(this);
        ll_sort_points = getView().findViewById(R.id.ll_sort_points);
        iv_sort_points = getView().findViewById(R.id.iv_sort_points);
        ll_sort_points.setOnClickListener(this);
        ll_sort_credits = getView().findViewById(R.id.ll_sort_credits);
        iv_sort_credits = getView().findViewById(R.id.iv_sort_credits);
        ll_sort_credits.setOnClickListener(this);
        // On first setup currentSortBy is still null, so this call only hides the arrows and never
        // reaches the adapter, which is created further down.
        updateSortArrow();

        tv_player_title = getView().findViewById(R.id.tv_player_title);

        ll_team_filter = getView().findViewById(R.id.ll_team_filter);
        ll_team_filter.setOnClickListener(this);

        initializeRecyclerView();
        tv_player_title.setText(fragmentTitle(type));

        if (getActivity() != null) {
            // Adopts the activity's current column index and direction, so a page created later
            // matches the pages already shown.
            perFormFilter(((CreateTeamActivity) getActivity()).currentSortBy, ((CreateTeamActivity) getActivity()).currentSortType);
        }
    }

    /**
     * Example: with no column chosen yet, this click starts credits at direction 1, so the highest
     * credits come first. If credits are already the active column, the click flips the direction
     * instead.
     */
    public void performDefaultSort() {
        if (ll_sort_credits != null) {
            ll_sort_credits.performClick();
        }
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();

        // Rows are redrawn on every page switch because the adapter's limit checks read the shared
        // selection, which other pages may have changed.
        if (adapter != null && getView() != null && adapter != null && getActivity() != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A type outside 1 to 4 has no name, so the title is empty.
     */
    public String fragmentTitle(int type) {
        String typeName = getPlayerTypeFullName(type);
        String hint = "";
        if (isValidString(typeName)) {
            hint = "Pick %s " + typeName;
            // Example: with min 1 and max 3 the title reads "Pick 1-3 BOWLER", and with min equal
            // to max equal to 2 it reads "Pick 2 BOWLER".
            if (min == max) {
                hint = String.format(hint, max);
            } else {
                hint = String.format(hint, min + "-" + max);
            }
        }
        return hint;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_team_filter:
                addPlayerFilterDialog();
                break;
            case R.id.ll_sort_credits:
                // Tapping the active column flips its direction and tapping another column starts
                // it at 0. A first tap with no column chosen starts credits at 1, but points and
                // selected-by at 0.
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_credits.getId()) {
                        currentSortBy = iv_sort_credits;
                        currentSortType = 0;
                    } else {
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_credits;
                    currentSortType = 1;
                }
                updateSortArrow();

                // Index 2 matches case 2 in perFormFilter; the activity passes the index and
                // direction on to the other pages.
                if (getActivity() != null) {
                    ((CreateTeamActivity) getActivity()).performFilterOnOtherFragment(2, currentSortType);
                }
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
                    currentSortBy = iv_sort_points;
                    currentSortType = 0;
                }
                updateSortArrow();

                if (getActivity() != null) {
                    ((CreateTeamActivity) getActivity()).performFilterOnOtherFragment(1, currentSortType);
                }
                break;

            case R.id.ll_sort_players:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_players.getId()) {
                        currentSortBy = iv_sort_players;
                        currentSortType = 0;
                    } else {
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_players;
                    currentSortType = 0;
                }
                updateSortArrow();

                if (getActivity() != null) {
                    ((CreateTeamActivity) getActivity()).performFilterOnOtherFragment(0, currentSortType);
                }
                break;
        }
    }

    /**
     * A new dialog with empty arguments is built each time, so it is not told which filter is
     * currently set.
     */
    private void addPlayerFilterDialog() {
        Bundle args = new Bundle();
        PlayerFilterDialog playerFilterDialog = PlayerFilterDialog.getInstance(args);

        playerFilterDialog.setOnClickListener(new PlayerFilterDialog.PlayerFilterOnClickListener() {

            @Override
            public void onPlayerFilterOnClick(Dialog dialog, int viewId) {
                // If the match or the chosen team is missing, selectedTeamFilter keeps its
                // previous value, but the adapter is still refreshed with it.
                if (viewId == R.id.tv_team1_name) {
                    MatchModel matchModel = getMatchModel();
                    if (matchModel != null) {
                        TeamModel team1 = matchModel.getTeam1();
                        if (team1 != null) {
                            selectedTeamFilter = team1.getId();
                        }
                    }
                } else if (viewId == R.id.tv_team2_name) {
                    MatchModel matchModel = getMatchModel();
                    if (matchModel != null) {
                        TeamModel team2 = matchModel.getTeam2();
                        if (team2 != null) {
                            selectedTeamFilter = team2.getId();
                        }
                    }
                } else {
                    selectedTeamFilter = 0;
                }

                if (adapter != null) {
                    adapter.updateFilter(selectedTeamFilter);
                }
                dialog.dismiss();

            }
        });

        playerFilterDialog.show(getChildFm(), playerFilterDialog.getClass().getSimpleName());
    }

    /**
     * Applies a sort chosen elsewhere: index 0 is selected-by, 1 is points and 2 is credits. It
     * does nothing until the view, adapter and activity exist, and an unknown index leaves the
     * state as it was. Unlike onClick, it does not call back to the activity, so passing a sort
     * around cannot loop.
     */
    public void perFormFilter(int titleId, int sortType) {
        if (getView() != null && adapter != null && getActivity() != null) {
            switch (titleId) {
                case 0:
                    currentSortBy = iv_sort_players;
                    currentSortType = sortType;
                    updateSortArrow();
                    break;

                case 1:
                    currentSortBy = iv_sort_points;
                    currentSortType = sortType;
                    updateSortArrow();
                    break;

                case 2:
                    currentSortBy = iv_sort_credits;
                    currentSortType = sortType;
                    updateSortArrow();
                    break;
            }
        }
    }

    /**
     * Shows only the active column's arrow, turns it to match the direction and then starts the
     * sort. With no column chosen it just hides all three arrows and does not sort. The adapter
     * must exist whenever currentSortBy is set.
     */
    private void updateSortArrow() {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_players, View.INVISIBLE);
            updateViewVisibitity(iv_sort_points, View.INVISIBLE);
            updateViewVisibitity(iv_sort_credits, View.INVISIBLE);
        } else {
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_players:
                    updateViewVisibitity(iv_sort_players, View.VISIBLE);
                    updateViewVisibitity(iv_sort_points, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_credits, View.INVISIBLE);
                    break;

                case R.id.iv_sort_points:
                    updateViewVisibitity(iv_sort_players, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_points, View.VISIBLE);
                    updateViewVisibitity(iv_sort_credits, View.INVISIBLE);
                    break;

                case R.id.iv_sort_credits:
                    updateViewVisibitity(iv_sort_players, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_points, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_credits, View.VISIBLE);
                    break;
            }

            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }
            // The constraint string is the arrow's id, but performFiltering ignores it and reads
            // currentSortBy and currentSortType instead.
            adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));
        }
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the main thread. No
     * FilterResults are built because the sort works on players directly.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Collections.sort(players, listSorter);
            // Once the playing squad is known, judged from the first player only, a second sort by
            // priority follows. Collections.sort is stable, so players with equal priority keep
            // the order from the first sort.
            if (players != null && players.size() > 0 && players.get(0).isInPlayingSquadUpdated()) {
                Collections.sort(players, listSorter2);
            }
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (adapter != null && getActivity() != null) {
                adapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * Direction 1 puts larger values first and 0 puts smaller ones first. Example: credits 8.5 and
     * 9.0 sort as 9.0, 8.5 under 1 and as 8.5, 9.0 under 0. With no column chosen, all players
     * compare equal and the order is unchanged.
     */
    Comparator<PlayerModel> listSorter = new Comparator<PlayerModel>() {
        @Override
        public int compare(PlayerModel first, PlayerModel second) {
            if (currentSortBy != null) {
                switch (currentSortBy.getId()) {
                    case R.id.iv_sort_players:
                        // selected_by1 belongs to second and selected_by2 to first. Each text must
                        // parse as a float, because Float.parseFloat throws NumberFormatException
                        // on anything else.
                        float selected_by1 = Float.parseFloat(second.getSelected_by());
                        float selected_by2 = Float.parseFloat(first.getSelected_by());
                        if (currentSortType == 1) {
                            return (Float.compare(selected_by1, selected_by2));
                        } else {
                            return (Float.compare(selected_by2, selected_by1));
                        }

                    case R.id.iv_sort_points:
                        if (currentSortType == 1) {
                            return (Float.compare(second.getTotal_points(), first.getTotal_points()));
                        } else {
                            return (Float.compare(first.getTotal_points(), second.getTotal_points()));
                        }

                    case R.id.iv_sort_credits:
                        if (currentSortType == 1) {
                            return (Float.compare(second.getCredits(), first.getCredits()));
                        } else {
                            return (Float.compare(first.getCredits(), second.getCredits()));
                        }
                }
            }
            return 0;
        }
    };

    /**
     * A lower sort priority comes first.
     */
    Comparator<PlayerModel> listSorter2 = new Comparator<PlayerModel>() {
        @Override
        public int compare(PlayerModel p1, PlayerModel p2) {
            return Integer.compare(p1.getSortPriority(), p2.getSortPriority());
        }
    };

    /**
     * Example: 1 and "ALL-ROUNDER" give "Every team needs at least 1 ALL-ROUNDER".
     */
    public String getMinPlayerMessage(int minRequired, String typeName) {
        return String.format("Every team needs at least %s %s", minRequired, typeName);
    }

    private void initializeRecyclerView() {
        player_recycler_view = getView().findViewById(R.id.player_recycler_view);
        // 60dp is converted to pixels for the screen's density and used as the spacing given to
        // SpacesItemDecoration.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        player_recycler_view.addItemDecoration(new SpacesItemDecoration(px));

        // The anonymous adapter answers its limit questions from the shared UpdateSelectedPlayer,
        // so every page checks against the same selection. getFilter returns this fragment's
        // sorting filter.
        adapter = new PlayersAdapter(getActivity(), players) {
            @Override
            public Filter getFilter() {
                return filter;
            }

            // True once the total picked reaches MAX_PLAYERS, leaving no room for one more.
            public boolean isMaxPlayerSelected() {
                return updateSelectedPlayer.getSelectedPlayer() >= updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS();
            }

            public boolean isMaxFrom1Team(long teamId) {
                // Any team id that is not team 1's is counted against team 2.
                int selectedPlayer = (updateSelectedPlayer.getTeam1().getId() == teamId) ? updateSelectedPlayer.getTotalTeam1Players() : updateSelectedPlayer.getTotalTeam2Players();
                return (selectedPlayer >= updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS_PER_TEAM());
            }

            public boolean isMaxPlayerType() {
                return updateSelectedPlayer.getPlayerCountByType(type) >= max;
            }

            // Checks that picking one more of this type still leaves room for every other type's
            // minimum. Example: MAX_PLAYERS is 11, the minimums for types 1 to 4 are 1, 3, 1, 3,
            // this page is type 2 with 6 picked, and the other types hold 1, 0 and 2. newCount is
            // 7, otherCount is 1 + 1 + 3 = 5, and 12 > 11 fails. With 5 picked it is 6 + 5 = 11,
            // which passes.
            public boolean isMinPlayerFailed() {
                int newCount = updateSelectedPlayer.getPlayerCountByType(type) + 1;
                int otherCount = 0;
                // player types are numbered 1 to 4
                for (int type = 1; type < 5; type++) {
                    int tempNew = updateSelectedPlayer.getPlayerCountByType(type);
                    int min = updateSelectedPlayer.getTeamSetting().getMinPlayer(type);
                    // The loop variable hides the field, so this page's type is reached through
                    // PlayersFragment.this.
                    if (type != PlayersFragment.this.type) {
                        otherCount = otherCount + Math.max(tempNew, min);
                    }
                }
                return ((otherCount + newCount) > updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS());
            }

            // The value from getSelectedPlayerTotalPoints is what is held against MAX_CREDITS.
            // Example: with a maximum of 100 and 92.5 used, a player worth 8.0 brings the total to
            // 100.5 and is refused.
            public boolean isCreditExceed(float credit) {
                return ((updateSelectedPlayer.getSelectedPlayerTotalPoints() + credit) > updateSelectedPlayer.getTeamSetting().getMAX_CREDITS());
            }

            @Override
            public String getPlayerTypeName(long teamId) {
                String playerName = "";
                TeamModel team1 = updateSelectedPlayer.getTeam1();
                TeamModel team2 = updateSelectedPlayer.getTeam2();
                // toHexString of an opaque colour gives eight digits with alpha first, and
                // substring(2) drops the alpha pair to leave #RRGGBB for the font tag. This needs
                // an alpha of at least 0x10 so that the string keeps all eight digits.
                String team1FontColor = "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.colorBlack)).substring(2);

                String team2FontColor = "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.colorWhite)).substring(2);
                // Team 1 names are wrapped in the black font tag and every other team in the white
                // one.
                if (team1.getId() == teamId) {
                    playerName = "<font color='" + team1FontColor + "'>" + team1.getName(1) + "</font>";
                } else {
                    playerName = "<font color='" + team2FontColor + "'>" + team2.getName(1) + "</font>";
                }
                return playerName;
            }

            @Override
            public int getPlayerTeamType(long teamId) {
                // Returns 1 for team 1's id and 2 for any other id.
                return (updateSelectedPlayer.getTeam1().getId() == teamId) ? 1 : 2;
            }
        };

        player_recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        player_recycler_view.setAdapter(adapter);
        player_recycler_view.setNestedScrollingEnabled(false);

        ItemClickSupport.addTo(player_recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel playerModel = adapter.getItem(position);
                if (playerModel == null) {
                    return;
                }

                // A tap on the picture opens the details; any other tap toggles the pick, and only
                // a real change refreshes the other pages.
                if (v.getId() == R.id.rl_player_image) {
                    openPlayerDetailDialog(playerModel);
                } else {
                    if (onPlayerSelected(playerModel)) {
                        if (getActivity() != null) {
                            ((CreateTeamActivity) getActivity()).refreshOtherFragmentData();
                        }
                    }
                }
            }

        });
    }


    /**
     * Returns true only when the selection changed. Removing a pick is always allowed. Adding one
     * must pass, in this order, the total cap, the per-team cap, this type's max, the minimum
     * check and the credit check. The first failed check shows its message and leaves the player
     * unselected.
     */
    public boolean onPlayerSelected(PlayerModel playerModel) {
        if (playerModel.isSelected()) {
            playerModel.setSelected(false);
            updateSelectedPlayer.updatePlayer(playerModel);
            adapter.notifyDataSetChanged();
            return true;
        } else if (adapter.isMaxPlayerSelected()) {
            showErrorMsg(String.format("you already selected %s players ", updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS()));
        } else if (adapter.isMaxFrom1Team(playerModel.getTeam_id())) {
            showErrorMsg(String.format("Max %s players from 1 team", updateSelectedPlayer.getTeamSetting().getMAX_PLAYERS_PER_TEAM()));
        } else if (adapter.isMaxPlayerType()) {
            showErrorMsg(String.format("Only %s allowed", max + " " + getPlayerTypeFullName(type)));
        } else {
            // The minimum check only blocks the pick if some other type is still under its
            // minimum. The first such type found, in order 1 to 4, sets the error message. If no
            // other type is short, the pick can still go through to the credit check.
            if (adapter.isMinPlayerFailed()) {
                for (int type = 1; type < 5; type++) {
                    if (updateSelectedPlayer.getPlayerCountByType(type) < updateSelectedPlayer.getTeamSetting().getMinPlayer(type)) {
                        if (type != this.type) {
                            showErrorMsg(getMinPlayerMessage(updateSelectedPlayer.getTeamSetting().getMinPlayer(type), getPlayerTypeFullName(type)));
                            adapter.notifyDataSetChanged();
                            return false;
                        }
                    }
                }
            }
            if (adapter.isCreditExceed(playerModel.getCredits())) {
                // Shows MAX_CREDITS minus the amount used; for example, a maximum of 100 with 92.5
                // used gives 7.5.
                showErrorMsg(String.format("Only %s credit left", (double) (updateSelectedPlayer.getTeamSetting().getMAX_CREDITS() - updateSelectedPlayer.getSelectedPlayerTotalPoints())));
            } else {
                playerModel.setSelected(true);
                updateSelectedPlayer.updatePlayer(playerModel);
                adapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }


    /**
     * The dialog's select action runs the same checks and closes only when the pick changed, so a
     * refusal's error shows while the dialog stays open.
     */
    private void openPlayerDetailDialog(final PlayerModel playerModel) {
        PlayerDetailDialog playerDetailDialog = PlayerDetailDialog.getInstance(null);
        playerDetailDialog.setPlayerModel(playerModel);
        playerDetailDialog.setFromCreateTeam(true);
        playerDetailDialog.setPlayerDetailDialogListener(new PlayerDetailDialog.PlayerDetailDialogListener() {

            @Override
            public void onPlayerSelected(AppBaseDialogFragment playerDetailDialog) {
                if (PlayersFragment.this.onPlayerSelected(playerModel)) {
                    playerDetailDialog.dismiss();
                    if (getActivity() != null) {
                        ((CreateTeamActivity) getActivity()).refreshOtherFragmentData();
                    }
                }
            }
        });

        playerDetailDialog.show(getChildFm(), playerDetailDialog.getClass().getSimpleName());
    }

    /**
     * Types 1 to 4 follow the tabs: wicket-keeper, batsman, all-rounder, bowler.
     */
    private String getPlayerTypeFullName(int type) {
        switch (type) {
            case 1:
                return "WICKET-KEEPER";
            case 2:
                return "BATSMAN";
            case 3:
                return "ALL-ROUNDER";
            case 4:
                return "BOWLER";
        }
        return "";
    }

    /**
     * The host implements this to hold the selection shared by all role pages. updatePlayer is
     * called after each flip of isSelected so the counts stay in step. getSelectedPlayer is the
     * total picked and is compared with MAX_PLAYERS.
     */
    public interface UpdateSelectedPlayer {
        void updatePlayer(PlayerModel playerModel);

        /**
         * Returns the count of picked players of a type from 1 to 4.
         */
        int getPlayerCountByType(int type);

        TeamSettingModel getTeamSetting();

        int getSelectedPlayer();

        TeamModel getTeam1();

        TeamModel getTeam2();

        int getTotalTeam1Players();

        int getTotalTeam2Players();

        /**
         * This is the summed value that isCreditExceed checks against MAX_CREDITS.
         */
        float getSelectedPlayerTotalPoints();
    }
}
