/*
 * Loads the players of the selected match for one duo combination and lays them out in three rows
 * of PlayerViewDuo over a court image. getMatchPlayers reads the combination id from the parent
 * ContestsFragmentDuo and sends the request, and refreshPlayers repeats it. The response with
 * request id 9 hides the progress bar, keeps the player data in matchModelWithPlayers and calls
 * setupView. setupView waits until the container has been laid out, sizes the items, splits the
 * player count across the three rows and then fills them. The rows must be filled top, middle,
 * bottom, because each row starts reading the player list where the rows before it stopped.
 */
package com.app.ui.main.basketball.contestduo.fragments;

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
import com.app.ui.main.basketball.myteam.playerpreview.PlayerViewDuo;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class FragmentDuoPlayers extends AppBaseFragment {

    ProgressBar pb_data;
    /**
     * Player data from the latest successful response; setupView and the three row-filling methods
     * all read it.
     */
    MatchModel matchModelWithPlayers;
    ImageView iv_pitch;
    /**
     * The top, middle and bottom rows of the court; the player list is handed out across them in
     * that order.
     */
    PlayerViewDuo wicket_keeper1, wicket_keeper2, wicket_keeper3;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_duo_players_basketball;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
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
        // The court image is sized to the screen width less 14 dp, with its height set to 0.60125
        // of that width. For example, on a 1080 px wide screen where 14 dp converts to 42 px, the
        // width is 1038 and the height is round(624.1) = 624.
        int rightImageWidth = DeviceScreenUtil.getInstance().getWidth() - (int) (DeviceScreenUtil.getInstance().convertDpToPixel(14));
        int rightImageHeight = Math.round((rightImageWidth * 0.60125f));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_pitch.getLayoutParams();
        params.height = rightImageHeight;
        iv_pitch.setLayoutParams(params);

        getMatchPlayers();
    }


    /**
     * Sends the players request again, so the rows are rebuilt from a fresh response.
     */
    public void refreshPlayers() {
        getMatchPlayers();
    }

    private void getMatchPlayers() {
        // The progress bar stays visible until the response with request id 9 arrives.
        updateViewVisibitity(pb_data, View.VISIBLE);
        if (getMatchModel() != null) {
            int cricketCategerForBatsmen = 0;
            // The combination id comes from the parent fragment, which must be a
            // ContestsFragmentDuo or the cast throws ClassCastException; with no parent, 0 is
            // sent.
            Fragment cricketFragment = getParentFragment();

            if (cricketFragment != null) {
                cricketCategerForBatsmen = ((ContestsFragmentDuo) cricketFragment).getDuoCombId();
            }
            // The match id string is parsed as a long, so a value that is not numeric throws
            // NumberFormatException here.
            getWebRequestHelper().GetMatchPlayersDuoOnly(Long.parseLong(getMatchModel().getMatch_id()),
                    cricketCategerForBatsmen,
                    this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 9:
                // The progress bar is hidden before the response is parsed, so it goes away even
                // when the response carries no usable model.
                updateViewVisibitity(pb_data, View.GONE);
                handleMatchPlayersResponse(webRequest);
                break;
        }
    }

    private void handleMatchPlayersResponse(WebRequest webRequest) {
        MatchPlayersResponseModel responseModel = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {

            // The data is stored before the finishing check, while the layout below runs only for
            // a fragment that is not finishing.
            matchModelWithPlayers = responseModel.getData();

            if (isFinishing()) {
                return;
            }
            setupView();

        } else {

            if (isFinishing()) {
                return;
            }
            // On an error response the server's message is shown and the existing rows are left as
            // they were.
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void setupView() {
        if (matchModelWithPlayers == null) {
            return;
        }

        if (getView() == null) {
            return;
        }

        View ll_lay = getView().findViewById(R.id.ll_data_lay);
        // Posting defers the work until after layout, when the container's width and height have
        // been measured; read any earlier, they could still be zero.
        ll_lay.post(new Runnable() {
            @Override
            public void run() {
                int containerWidth = ll_lay.getWidth();
                int containerHeight = ll_lay.getHeight();
                int wicketKeeperCount = matchModelWithPlayers.getWicketkeapers().size();
                // Each item gets a third of the container less a margin. For example, a 900 px
                // wide container with 10 dp at 30 px gives round(300) - 30 = 270 px per item.
                int widthPerItem = Math.round(containerWidth / (3F)) - DeviceScreenUtil.getInstance().convertDpToPixel(10);
                int heightPerItem = Math.round(containerHeight / (3F)) - DeviceScreenUtil.getInstance().convertDpToPixel(8);


                wicket_keeper1.setPerItemSize(widthPerItem);
                wicket_keeper2.setPerItemSize(widthPerItem);
                wicket_keeper3.setPerItemSize(widthPerItem);

                wicket_keeper1.setPerItemSizeHeight(heightPerItem);
                wicket_keeper2.setPerItemSizeHeight(heightPerItem);
                wicket_keeper3.setPerItemSizeHeight(heightPerItem);


                // Spread the players over the three rows depending on how many there are
                if (wicketKeeperCount == 3) {
                    // Three players all go in the middle row; from four up, the outer rows fill
                    // first, so five gives 2, 1, 2 and eight gives 3, 2, 3.
                    wicket_keeper1.setupItems(0);
                    wicket_keeper2.setupItems(3);
                    wicket_keeper3.setupItems(0);
                } else if (wicketKeeperCount == 4) {
                    wicket_keeper1.setupItems(2);
                    wicket_keeper2.setupItems(0);
                    wicket_keeper3.setupItems(2);
                } else if (wicketKeeperCount == 5) {
                    wicket_keeper1.setupItems(2);
                    wicket_keeper2.setupItems(1);
                    wicket_keeper3.setupItems(2);
                } else if (wicketKeeperCount == 6) {
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(0);
                    wicket_keeper3.setupItems(3);
                } else if (wicketKeeperCount == 7) {
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(1);
                    wicket_keeper3.setupItems(3);
                } else if (wicketKeeperCount == 8) {
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(2);
                    wicket_keeper3.setupItems(3);
                } else if (wicketKeeperCount >= 9) {
                    // Nine or more players fill every row with three, so only the first nine in
                    // the list are placed.
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(3);
                    wicket_keeper3.setupItems(3);
                } else {
                    // Counts below three (0, 1 or 2) go entirely into the middle row; two players,
                    // for example, give 0, 2, 0.
                    wicket_keeper1.setupItems(0);
                    wicket_keeper2.setupItems(wicketKeeperCount);
                    wicket_keeper3.setupItems(0);
                }

                // This order is required, because the middle and bottom rows work out where to
                // start in the player list from the item counts of the rows above them.
                setupWicketKepper1Data();
                setupWicketKepper2Data();
                setupWicketKepper3Data();

            }
        });


    }


    /**
     * Fills the top row with players taken from the start of the list, so item i shows player i.
     */
    private void setupWicketKepper1Data() {
        List<PlayerModel> playerModels = matchModelWithPlayers.getWicketkeapers();
        List<View> itemViews = wicket_keeper1.getItemViews();
        for (int i = 0; i < itemViews.size(); i++) {
            View childView = itemViews.get(i);
            ImageView iv_players_image = (ImageView) childView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) childView.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = (ImageView) childView.findViewById(R.id.tv_player_type);
            PlayerModel model = playerModels.get(i);
            childView.setTag(model.getPlayer_id());
            tv_players_name.setText(model.getName());
            String pos=model.getPositionSortNameBasketball();
            // Each position code maps to its own icon, and the code "C" uses the cf drawable; any
            // other code clears the icon by setting resource 0.
            if(pos.equals("C")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_cf);
            }else if(pos.equals("SG")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_sg);
            }
            else if(pos.equals("SF")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_sf);
            }
            else if(pos.equals("PF")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_pf);
            }
            else if(pos.equals("PG")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_pg);
            }
            else{
                tv_player_type.setImageResource(0);
            }
            ((AppBaseActivity) getActivity()).loadImage(getActivity(),
                    iv_players_image,
                    null,
                    model.getImage(),
                    R.drawable.no_image);
        }
    }

    private void setupWicketKepper2Data() {
        List<PlayerModel> playerModels = matchModelWithPlayers.getWicketkeapers();
        List<View> itemViews = wicket_keeper2.getItemViews();
        // The middle row continues where the top row ended; for example, with five players split
        // 2, 1, 2, its single item shows the player at index 2.
        int offsetIndex = wicket_keeper1.getItemViews().size();
        for (int i = 0; i < itemViews.size(); i++) {
            // Get the child views and set the data
            View childView = itemViews.get(i);
            ImageView iv_players_image = (ImageView) childView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) childView.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = (ImageView) childView.findViewById(R.id.tv_player_type);
            PlayerModel model = playerModels.get(i + offsetIndex);
            childView.setTag(model.getPlayer_id());
            tv_players_name.setText(model.getName());
            String pos=model.getPositionSortNameBasketball();
            if(pos.equals("C")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_cf);
            }else if(pos.equals("SG")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_sg);
            }
            else if(pos.equals("SF")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_sf);
            }
            else if(pos.equals("PF")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_pf);
            }
            else if(pos.equals("PG")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_pg);
            }
            else{
                tv_player_type.setImageResource(0);
            }
            ((AppBaseActivity) getActivity()).loadImage(getActivity(),
                    iv_players_image,
                    null,
                    model.getImage(),
                    R.drawable.no_image);
        }
    }

    private void setupWicketKepper3Data() {
        List<PlayerModel> playerModels = matchModelWithPlayers.getWicketkeapers();
        List<View> itemViews = wicket_keeper3.getItemViews();
        // The bottom row starts after the items of both rows above; with five players split 2, 1,
        // 2, the offset is 3, so its items show the players at indices 3 and 4.
        int offsetIndex = wicket_keeper1.getItemViews().size() + wicket_keeper2.getItemViews().size();
        for (int i = 0; i < itemViews.size(); i++) {
            // Get the child views and set the data
            View childView = itemViews.get(i);
            ImageView iv_players_image = (ImageView) childView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) childView.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = (ImageView) childView.findViewById(R.id.tv_player_type);
            PlayerModel model = playerModels.get(i + offsetIndex);
            childView.setTag(model.getPlayer_id());
            tv_players_name.setText(model.getName());
            String pos=model.getPositionSortNameBasketball();
            // These are the same position-to-icon rules as in the top and middle rows, so a new
            // position code has to be added in all three methods.
            if(pos.equals("C")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_cf);
            }else if(pos.equals("SG")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_sg);
            }
            else if(pos.equals("SF")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_sf);
            }
            else if(pos.equals("PF")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_pf);
            }
            else if(pos.equals("PG")){
                tv_player_type.setImageResource(R.drawable.duo_basketball_pg);
            }
            else{
                tv_player_type.setImageResource(0);
            }
            ((AppBaseActivity) getActivity()).loadImage(getActivity(),
                    iv_players_image,
                    null,
                    model.getImage(),
                    R.drawable.no_image);
        }
    }

}
