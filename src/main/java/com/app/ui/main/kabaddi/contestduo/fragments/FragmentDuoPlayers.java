/*
 * Loads the players of the selected match for the duo combination of the parent
 * ContestsFragmentDuo and lays them out over a pitch image in three rows of PlayerViewDuo.
 * initializeComponent sizes the pitch to the screen width and sends the request. The reply with id
 * 9 stores the match model and calls setupView. After layout, setupView measures the container,
 * sizes the cells and splits the player count into top, middle and bottom rows. The three fill
 * methods then read consecutive slices of one player list, top first, then middle, then bottom, so
 * the row sizes must be set before they run. refreshPlayers sends the request again.
 */
package com.app.ui.main.kabaddi.contestduo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.webresponsemodel.MatchPlayersResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.myteam.playerpreview.PlayerViewDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class FragmentDuoPlayers extends AppBaseFragment {

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * The top, middle and bottom rows of player cells, all filled from the same getWicketkeapers
     * list.
     */
    PlayerViewDuo wicket_keeper1, wicket_keeper2, wicket_keeper3;
    /**
     * Replaced by each successful response and read by setupView and the three fill methods.
     */
    MatchModel matchModelWithPlayers;

    ImageView iv_pitch;
    ProgressBar pb_data;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_duo_players_kabaddi;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_pitch = getView().findViewById(R.id.iv_pitch);
        pb_data = getView().findViewById(R.id.pb_data);

        wicket_keeper1 = getView().findViewById(R.id.wicket_keeper1);
        wicket_keeper2 = getView().findViewById(R.id.wicket_keeper2);
        wicket_keeper3 = getView().findViewById(R.id.wicket_keeper3);

        // For example, on a 1080 px wide screen where 14 dp is 42 px, the width is 1038 and the
        // height is round(1038 * 0.60125) = 624.
        int pitchWidth = DeviceScreenUtil.getInstance().getWidth()
                - DeviceScreenUtil.getInstance().convertDpToPixel(14);
        int pitchHeight = Math.round(pitchWidth * 0.60125f);

        // The cast requires iv_pitch to sit inside a RelativeLayout in the layout file.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_pitch.getLayoutParams();
        layoutParams.height = pitchHeight;
        iv_pitch.setLayoutParams(layoutParams);

        getMatchPlayers();
    }

    public void refreshPlayers() {
        getMatchPlayers();
    }

    private void getMatchPlayers() {
        // Only the response with id 9 hides this progress bar again.
        updateViewVisibitity(pb_data, View.VISIBLE);
        if (getMatchModel() != null) {

            // comb_id stays 0 without a parent fragment, and the cast requires any parent to be a
            // ContestsFragmentDuo.
            int comb_id = 0;
            Fragment parentCategory = getParentFragment();
            if (parentCategory != null) {
                comb_id = ((ContestsFragmentDuo) parentCategory).getDuoCombId();
            }
            // The match id string is parsed to a long, so a non-numeric id throws
            // NumberFormatException here.
            getWebRequestHelper().GetMatchPlayersDuoOnly(Long.parseLong(getMatchModel().getMatch_id()), comb_id, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequestPojo) {
        super.onWebRequestResponse(webRequestPojo);

        if (webRequestPojo.getResponseCode() == 401 ||
                webRequestPojo.getResponseCode() == 412) {
            return;
        }

        switch (webRequestPojo.getWebRequestId()) {
            case 9:
                // The progress bar is hidden before parsing, so it disappears even when the
                // response holds an error.
                updateViewVisibitity(pb_data, View.GONE);
                handleMatchPlayersResponse(webRequestPojo);
                break;
        }
    }

    /**
     * This method handle match response data.
     */
    private void handleMatchPlayersResponse(WebRequest webRequestPojo) {

        MatchPlayersResponseModel responsePojo = webRequestPojo.getResponsePojo(MatchPlayersResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        // On success the data is stored before the finishing check, so it is kept even if nothing
        // is drawn; on error the server message is shown.
        if (!responsePojo.isError()) {
            matchModelWithPlayers = responsePojo.getData();
            if (isFinishing()) {
                return;
            }
            setupView();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }


    private void setupView() {
        // Also guards calls that arrive after the fragment's view is gone.
        if (matchModelWithPlayers == null || getView() == null) {
            return;
        }

        View ll_data_lay = getView().findViewById(R.id.ll_data_lay);
        // post runs after the next layout pass, so getWidth and getHeight return measured sizes
        // instead of 0.
        ll_data_lay.post(() -> {
            int width = ll_data_lay.getWidth();
            int heigth = ll_data_lay.getHeight();

            int totalItemCount = matchModelWithPlayers.getWicketkeapers().size();

            // Each cell takes a third of the container minus a margin; for example, a width of 900
            // with 10 dp equal to 30 px gives round(300) - 30 = 270.
            int perItemSize = Math.round((width / 3f)) - DeviceScreenUtil.getInstance().convertDpToPixel(10);
            int perItemSizeHeight = Math.round((heigth / 3f)) - DeviceScreenUtil.getInstance().convertDpToPixel(8);
            wicket_keeper1.setPerItemSize(perItemSize);
            wicket_keeper2.setPerItemSize(perItemSize);
            wicket_keeper3.setPerItemSize(perItemSize);

            wicket_keeper1.setPerItemSizeHeight(perItemSizeHeight);
            wicket_keeper2.setPerItemSizeHeight(perItemSizeHeight);
            wicket_keeper3.setPerItemSizeHeight(perItemSizeHeight);

            // Splits the player count across the three rows: top, middle, bottom. The
            // setupWicketKepper*Data methods below rely on this to fill all cells. Counts below 3
            // go in the middle row; counts above 9 are spread over all three rows.
            if (totalItemCount == 3) {
                wicket_keeper1.setupItems(0);
                wicket_keeper2.setupItems(3);
                wicket_keeper3.setupItems(0);
            } else if (totalItemCount == 4) {
                wicket_keeper1.setupItems(2);
                wicket_keeper2.setupItems(0);
                wicket_keeper3.setupItems(2);
            } else if (totalItemCount == 5) {
                wicket_keeper1.setupItems(2);
                wicket_keeper2.setupItems(1);
                wicket_keeper3.setupItems(2);
            } else if (totalItemCount == 6) {
                wicket_keeper1.setupItems(3);
                wicket_keeper2.setupItems(0);
                wicket_keeper3.setupItems(3);
            } else if (totalItemCount == 7) {
                wicket_keeper1.setupItems(3);
                wicket_keeper2.setupItems(1);
                wicket_keeper3.setupItems(3);
            } else if (totalItemCount == 8) {
                wicket_keeper1.setupItems(3);
                wicket_keeper2.setupItems(2);
                wicket_keeper3.setupItems(3);
            } else if (totalItemCount == 9) {
                wicket_keeper1.setupItems(3);
                wicket_keeper2.setupItems(3);
                wicket_keeper3.setupItems(3);
            } else {
                // For example, 10 players split 4/2/4, 11 players split 4/3/4, 12 players split
                // 4/4/4, and 2 players split 0/2/0.
                int outerRowItems = totalItemCount < 3 ? 0 : (totalItemCount + 2) / 3;
                wicket_keeper1.setupItems(outerRowItems);
                wicket_keeper2.setupItems(totalItemCount - 2 * outerRowItems);
                wicket_keeper3.setupItems(outerRowItems);
            }

            // This order matters, because the middle and bottom fills compute their list offsets
            // from the sizes of the rows above them.
            setupWicketKepper1Data();
            setupWicketKepper2Data();
            setupWicketKepper3Data();
        });

    }

    /**
     * Fills the top row from the start of the list, so cell i shows player i.
     */
    private void setupWicketKepper1Data() {
        List<PlayerModel> playerlist = matchModelWithPlayers.getWicketkeapers();

        List<View> itemViews = wicket_keeper1.getItemViews();
        for (int i = 0; i < itemViews.size(); i++) {

            View layout = itemViews.get(i);
            ImageView iv_players_image = layout.findViewById(R.id.iv_players_image);
            TextView tv_players_name = layout.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = layout.findViewById(R.id.tv_player_type);

            PlayerModel kabaddiFieldPlayerModel = playerlist.get(i);

            // The cell view stores its player id as its tag.
            layout.setTag(kabaddiFieldPlayerModel.getPlayer_id());
            tv_players_name.setText(kabaddiFieldPlayerModel.getName());

            // Maps the position code to a role icon, and any other code clears the icon with
            // resource 0.
            String type = kabaddiFieldPlayerModel.getPositionSortNameKabaddi();
            if (type.equals("RAI")) {
                tv_player_type.setImageResource(R.drawable.duo_kabaddi_rid);
            } else if (type.equals("ALL")) {
                tv_player_type.setImageResource(R.drawable.duo_kabaddi_all);
            } else if (type.equals("DEF")) {
                tv_player_type.setImageResource(R.drawable.duo_kabaddi_def);
            } else {
                tv_player_type.setImageResource(0);
            }

            // The cast requires the host activity to be an AppBaseActivity; no_image is passed as
            // the default drawable.
            AppBaseActivity appBaseActivity = (AppBaseActivity) getActivity();
            appBaseActivity.loadImage(getActivity(), iv_players_image, null, kabaddiFieldPlayerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Fills the middle row starting after the top-row players; for example, with 5 players split
     * 2/1/2, its only cell shows player 2.
     */
    private void setupWicketKepper2Data() {
        List<PlayerModel> playerlist = matchModelWithPlayers.getWicketkeapers();

        List<View> itemViews = wicket_keeper2.getItemViews();
        List<View> itemViews1 = wicket_keeper1.getItemViews();

        int index1 = itemViews1.size();

        for (int i = 0; i < itemViews.size(); i++) {

            View layout = itemViews.get(i);
            ImageView iv_players_image = layout.findViewById(R.id.iv_players_image);
            TextView tv_players_name = layout.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = layout.findViewById(R.id.tv_player_type);

            // The offset index1 is the number of cells in the top row.
            PlayerModel kabaddiFieldPlayerModel = playerlist.get((i + index1));

            layout.setTag(kabaddiFieldPlayerModel.getPlayer_id());
            tv_players_name.setText(kabaddiFieldPlayerModel.getName());

            String type = kabaddiFieldPlayerModel.getPositionSortNameKabaddi();
            if (type.equals("RAI")) {
                tv_player_type.setImageResource(R.drawable.duo_kabaddi_rid);
            } else if (type.equals("ALL")) {
                tv_player_type.setImageResource(R.drawable.duo_kabaddi_all);
            } else if (type.equals("DEF")) {
                tv_player_type.setImageResource(R.drawable.duo_kabaddi_def);
            } else {
                tv_player_type.setImageResource(0);
            }

            AppBaseActivity appBaseActivity = (AppBaseActivity) getActivity();
            appBaseActivity.loadImage(getActivity(), iv_players_image, null, kabaddiFieldPlayerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Fills the bottom row starting after the top and middle players; for example, with 5 players
     * split 2/1/2, its cells show players 3 and 4.
     */
    private void setupWicketKepper3Data() {
        List<PlayerModel> playerlist = matchModelWithPlayers.getWicketkeapers();

        List<View> itemViews = wicket_keeper3.getItemViews();

        int index2 = wicket_keeper1.getItemViews().size();
        int index3 = wicket_keeper2.getItemViews().size();

        for (int i = 0; i < itemViews.size(); i++) {

            View layout = itemViews.get(i);
            ImageView iv_players_image = layout.findViewById(R.id.iv_players_image);
            TextView tv_players_name = layout.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = layout.findViewById(R.id.tv_player_type);

            // The offset index2 + index3 is the combined cell count of the top and middle rows.
            PlayerModel kabaddiFieldPlayerModel = playerlist.get((i + (index2 + index3)));

            layout.setTag(kabaddiFieldPlayerModel.getPlayer_id());
            tv_players_name.setText(kabaddiFieldPlayerModel.getName());
            String role = kabaddiFieldPlayerModel.getPositionSortNameKabaddi();
            if (role.equals("RAI")) {
                tv_player_type.setImageResource(R.drawable.duo_kabaddi_rid);
            } else if (role.equals("ALL")) {
                tv_player_type.setImageResource(R.drawable.duo_kabaddi_all);
            } else if (role.equals("DEF")) {
                tv_player_type.setImageResource(R.drawable.duo_kabaddi_def);
            } else {
                tv_player_type.setImageResource(0);
            }

            AppBaseActivity appBaseActivity = (AppBaseActivity) getActivity();
            appBaseActivity.loadImage(getActivity(), iv_players_image, null, kabaddiFieldPlayerModel.getImage(), R.drawable.no_image);
        }
    }

}
