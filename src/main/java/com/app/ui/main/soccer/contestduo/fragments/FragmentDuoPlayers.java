/*
 * Requests the players of the selected match for the combination id supplied by the parent
 * ContestsFragmentDuo, then lays them out over a pitch image in three stacked PlayerViewDuo rows.
 * initializeComponent sizes the pitch from the screen width and sends the request, and
 * refreshPlayers repeats it. A response with request id 9 hides the progress bar, stores the match
 * with its players and calls setupView. setupView waits until the data area has a measured size,
 * divides the player count among the three rows, sizes their items, then fills each row. The
 * second and third rows read the list from offsets equal to the item counts of the rows above
 * them.
 */
package com.app.ui.main.soccer.contestduo.fragments;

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

    /**
     * The three rows share the list returned by getWicketkeapers, and each row takes the next
     * slice of it in order.
     */
    PlayerViewDuo wicket_keeper1;
    PlayerViewDuo wicket_keeper2;
    PlayerViewDuo wicket_keeper3;

    ProgressBar pb_data;

    ImageView iv_pitch;


    /**
     * variable will hold matchModelWithPlayers (Match Contains Players)
     */
    MatchModel matchModelWithPlayers;


    /**
     * Reads the application-wide selected match on every call, so the request follows the current
     * selection.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in an earlier pass instead of inflating the layout again.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_duo_players_soccer;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        iv_pitch = getView().findViewById(R.id.iv_pitch);
        pb_data = getView().findViewById(R.id.pb_data);
        wicket_keeper1 = getView().findViewById(R.id.wicket_keeper1);
        wicket_keeper2 = getView().findViewById(R.id.wicket_keeper2);
        wicket_keeper3 = getView().findViewById(R.id.wicket_keeper3);

        // The pitch height is the screen width minus 14 dp, times 0.60125, rounded. For example,
        // if the width is 1080 px and 14 dp converts to 42 px, the height is round(1038 * 0.60125)
        // = 624 px.
        int imageViewHeight = Math.round((DeviceScreenUtil.getInstance().getWidth() - DeviceScreenUtil.getInstance().convertDpToPixel(14)) * 0.60125f);

        // The cast requires the pitch image to sit inside a RelativeLayout, and the parameters are
        // set back so the new height takes effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_pitch.getLayoutParams();
        layoutParams.height = imageViewHeight;
        iv_pitch.setLayoutParams(layoutParams);

        getMatchPlayers();

    }

    /**
     * Re-sends the same request, so the rows are rebuilt from fresh data for the same combination.
     */
    public void refreshPlayers() {
        getMatchPlayers();
    }

    private void getMatchPlayers() {

        // The progress bar is shown before the match check, and it is hidden again only when a
        // response with request id 9 arrives.
        updateViewVisibitity(pb_data, View.VISIBLE);

        if (getMatchModel() == null) {
            return;
        }

        // Without a parent fragment the combination id stays 0; with a parent, it must be a
        // ContestsFragmentDuo or the cast throws.
        int comb_id = 0;

        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            comb_id = ((ContestsFragmentDuo) parentFragment).getDuoCombId();
        }

        // The match id is held as a string and parsed here, so a non-numeric value throws
        // NumberFormatException before any request is sent.
        getWebRequestHelper().GetMatchPlayersDuoOnly(Long.parseLong(getMatchModel().getMatch_id()), comb_id, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        // Responses with status 401 or 412 stop here after the base class has handled them, and
        // the progress bar is left as it was.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        if (webRequest.getWebRequestId() == 9) {
            updateViewVisibitity(pb_data, View.GONE);
            handleMatchPlayersResponse(webRequest);
        }
    }

    private void handleMatchPlayersResponse(WebRequest webRequest) {
        MatchPlayersResponseModel matchPlayersResponseModel = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
        if (matchPlayersResponseModel == null) {
            return;
        }

        // The data is stored even while the fragment is finishing, but the views and the error
        // message are touched only when it is not.
        if (matchPlayersResponseModel.isError() == false) {
            matchModelWithPlayers = matchPlayersResponseModel.getData();

            if (isFinishing()) {
                return;
            }

            setupView();

        } else {
            if (isFinishing()) {
                return;
            }

            showErrorMsg(matchPlayersResponseModel.getMessage());

        }
    }

    private void setupView() {

        if (matchModelWithPlayers == null) {
            return;
        }

        if (getView() == null) {
            return;
        }


        View ll_data_lay = getView().findViewById(R.id.ll_data_lay);

        // Posting the work to the data area lets the width and height read below come from a
        // completed layout rather than an unmeasured view.
        ll_data_lay.post(new Runnable() {
            @Override
            public void run() {


                int viewWidth = ll_data_lay.getWidth();
                int viewHeight = ll_data_lay.getHeight();

                int wicket_keeper_size = matchModelWithPlayers.getWicketkeapers().size();


                // Each item gets a third of the area less a margin. For example, with a 900 px
                // wide area and 10 dp as 30 px, itemWidth is 300 - 30 = 270 px; the height is
                // worked out the same way with an 8 dp margin.
                int itemWidth = Math.round(viewWidth / 3.0f) - DeviceScreenUtil.getInstance().convertDpToPixel(10);
                int itemHeight = Math.round(viewHeight / 3.0f) - DeviceScreenUtil.getInstance().convertDpToPixel(8);

                wicket_keeper1.setPerItemSize(itemWidth);
                wicket_keeper2.setPerItemSize(itemWidth);
                wicket_keeper3.setPerItemSize(itemWidth);


                wicket_keeper1.setPerItemSizeHeight(itemHeight);
                wicket_keeper2.setPerItemSizeHeight(itemHeight);
                wicket_keeper3.setPerItemSizeHeight(itemHeight);


                // Only sizes 0 to 9 are laid out; any larger size keeps the rows' previous item
                // counts, and the data setup below still indexes the list with them.
                if (wicket_keeper_size == 3) {

                    // Exactly three players all go to the middle row. From four players up, the
                    // outer rows fill first and the middle row takes the rest, so 5 gives 2, 1, 2
                    // and 7 gives 3, 1, 3.
                    wicket_keeper1.setupItems(0);
                    wicket_keeper2.setupItems(3);
                    wicket_keeper3.setupItems(0);

                } else if (wicket_keeper_size == 4) {

                    wicket_keeper1.setupItems(2);
                    wicket_keeper2.setupItems(0);
                    wicket_keeper3.setupItems(2);

                } else if (wicket_keeper_size == 5) {

                    wicket_keeper1.setupItems(2);
                    wicket_keeper2.setupItems(1);
                    wicket_keeper3.setupItems(2);

                } else if (wicket_keeper_size == 6) {

                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(0);
                    wicket_keeper3.setupItems(3);


                } else if (wicket_keeper_size == 7) {

                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(1);
                    wicket_keeper3.setupItems(3);


                } else if (wicket_keeper_size == 8) {

                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(2);
                    wicket_keeper3.setupItems(3);

                } else if (wicket_keeper_size == 9) {

                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(3);
                    wicket_keeper3.setupItems(3);
                } else if (wicket_keeper_size < 3) {

                    // Fewer than three players, including none, all go to the middle row, so both
                    // outer rows stay empty.
                    wicket_keeper1.setupItems(0);
                    wicket_keeper2.setupItems(wicket_keeper_size);
                    wicket_keeper3.setupItems(0);
                }

                // Each row reads the list from an offset equal to the item views in the rows above
                // it, so the three calls together read the list once, in order.
                setupWicketKepper1Data();
                setupWicketKepper2Data();
                setupWicketKepper3Data();

            }
        });

    }

    /**
     * Fills the first row from index 0, reading as many entries as the row has item views, so the
     * list must hold at least that many.
     */
    private void setupWicketKepper1Data() {

        List<PlayerModel> wicketKepers = matchModelWithPlayers.getWicketkeapers();

        List<View> playerViews = wicket_keeper1.getItemViews();

        for (int i = 0; i < playerViews.size(); i++) {

            View playerView = playerViews.get(i);

            ImageView iv_players_image = playerView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = playerView.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = playerView.findViewById(R.id.tv_player_type);

            // The host activity must be an AppBaseActivity for the image load below, which falls
            // back to no_image.
            PlayerModel playerModel = wicketKepers.get(i);

            playerView.setTag(playerModel.getPlayer_id());

            tv_players_name.setText(playerModel.getName());

            String type = playerModel.getPositionSortNameSoccer();

            // Maps the short position name to its badge image; any other value clears the badge by
            // setting resource 0.
            if (type.equals("MID")) {
                tv_player_type.setImageResource(R.drawable.duo_soccer_mid);
            } else if (type.equals("ST")) {
                tv_player_type.setImageResource(R.drawable.duo_soccer_st);
            } else if (type.equals("GK")) {
                tv_player_type.setImageResource(R.drawable.duo_soccer_gk);
            } else if (type.equals("DEF")) {
                tv_player_type.setImageResource(R.drawable.duo_soccer_def);
            } else {
                tv_player_type.setImageResource(0);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);

        }
    }

    /**
     * Starts where the first row stops; for 7 players the first row reads indexes 0 to 2 and this
     * row reads index 3.
     */
    private void setupWicketKepper2Data() {

        List<PlayerModel> wicketKepers = matchModelWithPlayers.getWicketkeapers();

        List<View> playerViews = wicket_keeper2.getItemViews();

        int alreadyAdded = wicket_keeper1.getItemViews().size();

        for (int i = 0; i < playerViews.size(); i++) {

            View playerView = playerViews.get(i);

            ImageView iv_players_image = playerView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = playerView.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = playerView.findViewById(R.id.tv_player_type);

            PlayerModel playerModel = wicketKepers.get(i + alreadyAdded);

            playerView.setTag(playerModel.getPlayer_id());

            tv_players_name.setText(playerModel.getName());

            String type = playerModel.getPositionSortNameSoccer();

            if (type.equals("MID")) {
                tv_player_type.setImageResource(R.drawable.duo_soccer_mid);
            } else if (type.equals("ST")) {
                tv_player_type.setImageResource(R.drawable.duo_soccer_st);
            } else if (type.equals("GK")) {
                tv_player_type.setImageResource(R.drawable.duo_soccer_gk);
            } else if (type.equals("DEF")) {
                tv_player_type.setImageResource(R.drawable.duo_soccer_def);
            } else {
                tv_player_type.setImageResource(0);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);

        }
    }

    /**
     * Starts after both earlier rows; for 7 players split 3, 1, 3, alreadyAdded is 4, so this row
     * reads indexes 4 to 6.
     */
    private void setupWicketKepper3Data() {

        List<PlayerModel> wicketKepers = matchModelWithPlayers.getWicketkeapers();

        List<View> playerViews = wicket_keeper3.getItemViews();

        //size of wicket keeper 1 + size of wicket keeper2

        int alreadyAdded = wicket_keeper1.getItemViews().size() + wicket_keeper2.getItemViews().size();

        for (int i = 0; i < playerViews.size(); i++) {

            View playerView = playerViews.get(i);

            ImageView iv_players_image = playerView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = playerView.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = playerView.findViewById(R.id.tv_player_type);

            // For list sizes 0 to 9, the last index read here is the list size minus one; when
            // this row has no item views, nothing is read.
            PlayerModel playerModel = wicketKepers.get(i + alreadyAdded);

            playerView.setTag(playerModel.getPlayer_id());

            tv_players_name.setText(playerModel.getName());

            String type = playerModel.getPositionSortNameSoccer();
            if (type.equals("MID")) {
                tv_player_type.setImageResource(R.drawable.duo_soccer_mid);
            } else if (type.equals("ST")) {
                tv_player_type.setImageResource(R.drawable.duo_soccer_st);
            } else if (type.equals("GK")) {
                tv_player_type.setImageResource(R.drawable.duo_soccer_gk);
            } else if (type.equals("DEF")) {
                tv_player_type.setImageResource(R.drawable.duo_soccer_def);
            } else {
                tv_player_type.setImageResource(0);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);

        }
    }
}
