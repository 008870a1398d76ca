/*
 * Shows the players of the selected match for one duo combination on a pitch image, spread over
 * three PlayerViewDuo rows. initializeComponent sizes the pitch from the screen width and asks for
 * the players, using the combination id of the parent ContestsFragmentDuo; refreshPlayers sends
 * the same request again. A successful response with request id 9 is stored in
 * matchModelWithPlayers. setupView then waits for layout, sizes each row's items, decides how many
 * players each row holds and fills the rows in order. The three fill methods read one shared
 * player list and take consecutive slices of it, each row starting where the rows above ended.
 */
package com.app.ui.main.cricket.contestduo.fragments;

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

    //Player rows
    PlayerViewDuo wicket_keeper1;
    PlayerViewDuo wicket_keeper2;
    PlayerViewDuo wicket_keeper3;

    /**
     * Data from the last successful response; setupView and the three fill methods read its player
     * list, and each successful refresh replaces it.
     */
    MatchModel matchModelWithPlayers;

    //Pitch
    ImageView iv_pitch;
    ProgressBar pb_data;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_duo_players;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = getView();
        if (v != null) {
            return v;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_pitch = (ImageView) getView().findViewById(R.id.iv_pitch);
        pb_data = (ProgressBar) getView().findViewById(R.id.pb_data);
        wicket_keeper1 = (PlayerViewDuo) getView().findViewById(R.id.wicket_keeper1);
        wicket_keeper2 = (PlayerViewDuo) getView().findViewById(R.id.wicket_keeper2);
        wicket_keeper3 = (PlayerViewDuo) getView().findViewById(R.id.wicket_keeper3);

        //Adjust Pitch ImageView Height
        int imageWidth = (int) (DeviceScreenUtil.getInstance().getWidth() - DeviceScreenUtil.getInstance().convertDpToPixel(14));
        // The pitch height is a fixed 0.60125 of the screen width less 14dp. Example: on a 1080 px
        // wide screen where 14dp is 42 px, the width is 1038 px and round(1038 * 0.60125) gives a
        // height of 624 px.
        int pitchHeight = (int) Math.round(imageWidth * 0.60125f);
        // The cast requires iv_pitch to sit inside a RelativeLayout in fragment_duo_players.
        RelativeLayout.LayoutParams paramsIvPitch = (RelativeLayout.LayoutParams) iv_pitch.getLayoutParams();
        paramsIvPitch.height = pitchHeight;
        iv_pitch.setLayoutParams(paramsIvPitch);

        getMatchPlayers();
    }

    /**
     * Reloads the players with the same combination lookup as the first load; the rows are rebuilt
     * when the response arrives.
     */
    public void refreshPlayers(){
        getMatchPlayers();
    }

    private void getMatchPlayers() {
        // The spinner is shown before the match check and is hidden only in onWebRequestResponse,
        // for request id 9.
        updateViewVisibitity(pb_data, View.VISIBLE);
        if(getMatchModel() == null) { return; }
        // Without a parent fragment the combination id stays 0; a parent of any type other than
        // ContestsFragmentDuo fails the cast with a ClassCastException.
        int combId = 0;
        Fragment parentFrag = getParentFragment();
        if(parentFrag != null) {
            combId = ((ContestsFragmentDuo) parentFrag).getDuoCombId();
        }
        // match_id must parse as a long, or Long.parseLong throws NumberFormatException.
        getWebRequestHelper().GetMatchPlayersDuoOnly(Long.parseLong(getMatchModel().getMatch_id()), combId, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        int id = webRequest.getWebRequestId();
        if(id == 9)
        {
            // The spinner is hidden before parsing, so it goes away for both success and error
            // responses.
            updateViewVisibitity(pb_data, View.GONE);
            handleMatchPlayersResponse(webRequest);
        }
    }

    private void handleMatchPlayersResponse(WebRequest webRequest) {
        MatchPlayersResponseModel responseFixtures = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
        // A null parse result leaves any rows built earlier as they are.
        if (responseFixtures == null) return;
        // On success the data is stored even while the fragment is finishing, but the rows are
        // rebuilt only while it is not; on error the server's message is shown.
        if(!responseFixtures.isError()){
            matchModelWithPlayers = responseFixtures.getData();
            if(isFinishing())return;
            setupView();
        }
        else{
            if(isFinishing())return;
            showErrorMsg(responseFixtures.getMessage());
        }
    }

    //Split the players over three rows once the container has been laid out
    private void setupView() {
        if (matchModelWithPlayers == null) return;
        if (getView() == null) return;

        // Sizes are read inside post() so that they come from ll_data_lay after layout; read
        // directly, they could still be 0 before the first layout pass.
        final View viewById = getView().findViewById(R.id.ll_data_lay);

        viewById.post(new Runnable()
        {
            @Override
            public void run()
            {
                int totalWidth = viewById.getWidth();
                int totalHeight = viewById.getHeight();
                // The fragment reads only the getWicketkeapers list, and its size alone decides
                // how the rows are split below.
                int playerCount = matchModelWithPlayers.getWicketkeapers().size();

                // Each row item gets a third of the container width less 10dp and a third of its
                // height less 8dp. Example: a 990 px wide container with 10dp as 30 px gives
                // round(330) - 30 = 300 px per item.
                int itemWidth = Math.round(totalWidth / 3f);
                int itemWidthFinal = (itemWidth  - DeviceScreenUtil.getInstance().convertDpToPixel(10));

                int itemHeight = Math.round(totalHeight / 3f);
                int itemHeightFinal = (itemHeight  - DeviceScreenUtil.getInstance().convertDpToPixel(8));

                wicket_keeper1.setPerItemSize(itemWidthFinal);
                wicket_keeper2.setPerItemSize(itemWidthFinal);
                wicket_keeper3.setPerItemSize(itemWidthFinal);

                wicket_keeper1.setPerItemSizeHeight(itemHeightFinal);
                wicket_keeper2.setPerItemSizeHeight(itemHeightFinal);
                wicket_keeper3.setPerItemSizeHeight(itemHeightFinal);

                // Player counts 3 to 9 map to row sizes that add up to the count, e.g. 5 gives 2,
                // 1, 2. Fewer go in the middle row; more show the first nine.
                if (playerCount == 3) {
                    wicket_keeper1.setupItems(0);
                    wicket_keeper2.setupItems(3);
                    wicket_keeper3.setupItems(0);
                }
                else if (playerCount == 4) {
                    wicket_keeper1.setupItems(2);
                    wicket_keeper2.setupItems(0);
                    wicket_keeper3.setupItems(2);
                }
                else if (playerCount == 5) {
                    wicket_keeper1.setupItems(2);
                    wicket_keeper2.setupItems(1);
                    wicket_keeper3.setupItems(2);
                }
                else if (playerCount == 6) {
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(0);
                    wicket_keeper3.setupItems(3);
                }
                else if (playerCount == 7) {
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(1);
                    wicket_keeper3.setupItems(3);
                }
                else if (playerCount == 8) {
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(2);
                    wicket_keeper3.setupItems(3);
                }
                else if (playerCount >= 9) {
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(3);
                    wicket_keeper3.setupItems(3);
                }
                else {
                    wicket_keeper1.setupItems(0);
                    wicket_keeper2.setupItems(playerCount);
                    wicket_keeper3.setupItems(0);
                }
                // Filling runs only after every row's setupItems call, because rows 2 and 3 take
                // their starting player index from the item view counts of the rows above.
                setupWicketKepper1Data();
                setupWicketKepper2Data();
                setupWicketKepper3Data();
            }
        });

    }

    /**
     * Fills row one starting at player index 0. Each item view is tagged with the player id and
     * shows the name, an icon picked from the position short name, and the player image with
     * no_image as placeholder. The position name must not be null, since equals is called on it,
     * and any unknown value clears the icon with resource 0. The host activity must be an
     * AppBaseActivity for the image-loading cast.
     */
    private void setupWicketKepper1Data() {

        List<PlayerModel> items = matchModelWithPlayers.getWicketkeapers();
        List<View> items_lay = wicket_keeper1.getItemViews();
        for (int i= 0; i < items_lay.size(); i++) {

            View parent = items_lay.get(i);
            ImageView iv_players_image = (ImageView) parent.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) parent.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = (ImageView) parent.findViewById(R.id.tv_player_type);
            PlayerModel player = items.get(i);

            parent.setTag(player.getPlayer_id());

            tv_players_name.setText(player.getName());
            String type = player.getPositionSortName();
            if(type.equals("WKT")) {
                tv_player_type.setImageResource(R.drawable.ic_cricket_wkt);
            } else if(type.equals("BAT")) {
                tv_player_type.setImageResource(R.drawable.ic_cricket_bat);
            } else if(type.equals("ALL")) {
                tv_player_type.setImageResource(R.drawable.ic_cricket_allrounder);
            } else if(type.equals("BOWL")) {
                tv_player_type.setImageResource(R.drawable.ic_cricket_ball);
            }
            else{
                tv_player_type.setImageResource(0);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, player.getImage(), R.drawable.no_image);

        }
    }

    /**
     * Works like row one, but offset by the number of views in row one. Example with 5 players
     * split 2, 1, 2: diff is 2, so this row's single view shows player index 2.
     */
    private void setupWicketKepper2Data() {

        List<PlayerModel> items = matchModelWithPlayers.getWicketkeapers();
        List<View> items_lay = wicket_keeper2.getItemViews();
        int diff = wicket_keeper1.getItemViews().size();

        for (int i= 0; i < items_lay.size(); i++) {

            View parent = items_lay.get(i);
            ImageView iv_players_image = (ImageView) parent.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) parent.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = (ImageView) parent.findViewById(R.id.tv_player_type);
            // The index stays in range as long as each row's view count matches the size passed to
            // setupItems, since those sizes never add up to more than the player count.
            PlayerModel player = items.get(i+diff);

            parent.setTag(player.getPlayer_id());

            tv_players_name.setText(player.getName());
            String type = player.getPositionSortName();
            if(type.equals("WKT")) {
                tv_player_type.setImageResource(R.drawable.ic_cricket_wkt);
            } else if(type.equals("BAT")) {
                tv_player_type.setImageResource(R.drawable.ic_cricket_bat);
            } else if(type.equals("ALL")) {
                tv_player_type.setImageResource(R.drawable.ic_cricket_allrounder);
            } else if(type.equals("BOWL")) {
                tv_player_type.setImageResource(R.drawable.ic_cricket_ball);
            }
            else{
                tv_player_type.setImageResource(0);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, player.getImage(), R.drawable.no_image);

        }
    }

    /**
     * Row three starts after both rows above. Example with 5 players: diff is 2 + 1 = 3, so its
     * two views show players 3 and 4. With 9 or more players diff is 6, the row shows players 6 to
     * 8, and any later players are not shown.
     */
    private void setupWicketKepper3Data() {

        List<PlayerModel> items = matchModelWithPlayers.getWicketkeapers();
        List<View> items_lay = wicket_keeper3.getItemViews();
        int diff = wicket_keeper1.getItemViews().size() + wicket_keeper2.getItemViews().size();

        for (int i= 0; i < items_lay.size(); i++) {

            View parent = items_lay.get(i);
            ImageView iv_players_image = (ImageView) parent.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) parent.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = (ImageView) parent.findViewById(R.id.tv_player_type);
            PlayerModel player = items.get(i+diff);

            parent.setTag(player.getPlayer_id());

            tv_players_name.setText(player.getName());
            String type = player.getPositionSortName();
            if(type.equals("WKT")) {
                tv_player_type.setImageResource(R.drawable.ic_cricket_wkt);
            } else if(type.equals("BAT")) {
                tv_player_type.setImageResource(R.drawable.ic_cricket_bat);
            } else if(type.equals("ALL")) {
                tv_player_type.setImageResource(R.drawable.ic_cricket_allrounder);
            } else if(type.equals("BOWL")) {
                tv_player_type.setImageResource(R.drawable.ic_cricket_ball);
            }
            else{
                tv_player_type.setImageResource(0);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, player.getImage(), R.drawable.no_image);

        }
    }

}
