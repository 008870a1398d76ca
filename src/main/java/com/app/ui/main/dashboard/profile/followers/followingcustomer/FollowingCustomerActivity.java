/*
 * Shows another customer's profile, fetched by the id in the "DATA" extra. The screen has a
 * header, a follow button, follower, following and post counts, playing history and up to four
 * series leaderboard rows. initializeComponent binds the views, hides the phone, state and
 * leaderboard parts until data arrives, and then sends the profile request. Replies come back
 * through onWebRequestResponse and are routed by request id: 62 for the profile and 64 for follow
 * or unfollow. Both handlers store the returned CustomerProfileModel in profileModel, and the
 * click handlers need it before they act. Taps on followers, following or posts open other screens
 * with the profile's data packed into "DATA…" extras.
 */
package com.app.ui.main.dashboard.profile.followers.followingcustomer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.PlayingHistoryModel;
import com.app.model.SeriesLeaderbordModel;
import com.app.model.webrequestmodel.FollowingCustomerRequestModel;
import com.app.model.webrequestmodel.FollowingfRequestModel;
import com.app.model.webresponsemodel.CustomerProfileModel;
import com.app.model.webresponsemodel.CustomerProfileResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.medy.retrofitwrapper.WebRequest;

import java.util.ArrayList;
import java.util.List;

public class FollowingCustomerActivity extends AppBaseActivity {
    private ImageView iv_user_image;
    private TextView tv_full_name, tv_user_name, tv_phone, tv_state_name, tv_following, tv_total_followers, tv_total_following, tv_total_posts,
            tv_playing_contest, tv_playing_matches, tv_playing_series, tv_playing_wins, tv_playing_winamount, tv_playing_leage_private;
    private LinearLayout ll_phone, ll_state, ll_following, ll_followers, ll_following_, ll_post;
    ToolbarFragment toolbarFragment;
    /**
     * Stays null until the first successful response; until then the follow, followers, following
     * and post taps do nothing.
     */
    CustomerProfileModel profileModel;

    CardView card_view_series_leaderBord;
    LinearLayout ll_leader_bord1, ll_leader_bord2, ll_leader_bord3, ll_leader_bord4;
    //series leaderboard rows
    TextView tv_player_points1, tv_match_name1, tv_player_points2, tv_match_name2, tv_player_points3, tv_match_name3, tv_player_points4, tv_match_name4;
    /**
     * Cleared and refilled on each profile response, then read by updateLeadetBord.
     */
    List<SeriesLeaderbordModel> seriesLeaderbordModels = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_following_user;
    }


    /**
     * Id of the customer whose profile is shown; it is sent in the profile request and passed to
     * the post screen.
     */
    private String getUserId_2() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA");
        }
        return "";
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        //Toolbar
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        iv_user_image = findViewById(R.id.iv_user_image);
        tv_full_name = findViewById(R.id.tv_full_name);
        tv_user_name = findViewById(R.id.tv_user_name);
        ll_phone = findViewById(R.id.ll_phone);
        ll_state = findViewById(R.id.ll_state);
        tv_phone = findViewById(R.id.tv_phone);
        tv_state_name = findViewById(R.id.tv_state_name);
        ll_following = findViewById(R.id.ll_following);
        tv_following = findViewById(R.id.tv_following);
        tv_total_followers = findViewById(R.id.tv_total_followers);
        tv_total_following = findViewById(R.id.tv_total_following);
        tv_total_posts = findViewById(R.id.tv_total_posts);
        tv_playing_contest = findViewById(R.id.tv_playing_contest);
        tv_playing_matches = findViewById(R.id.tv_playing_matches);
        tv_playing_series = findViewById(R.id.tv_playing_series);
        tv_playing_wins = findViewById(R.id.tv_playing_wins);
        tv_playing_winamount = findViewById(R.id.tv_playing_winamount);
        tv_playing_leage_private = findViewById(R.id.tv_playing_leage_private);
        ll_followers = findViewById(R.id.ll_followers);
        // The activity itself is the click listener, so these four views are all handled in
        // onClick.
        ll_followers.setOnClickListener(this);
        ll_following_ = findViewById(R.id.ll_following_);
        ll_post = findViewById(R.id.ll_post);
        ll_following_.setOnClickListener(this);
        tv_following.setOnClickListener(this);
        ll_post.setOnClickListener(this);

        //series leaderboard rows
        card_view_series_leaderBord = findViewById(R.id.card_view_series_leaderBord);
        ll_leader_bord1 = findViewById(R.id.ll_leader_bord1);
        tv_player_points1 = findViewById(R.id.tv_player_points1);
        tv_match_name1 = findViewById(R.id.tv_match_name1);

        ll_leader_bord2 = findViewById(R.id.ll_leader_bord2);
        tv_player_points2 = findViewById(R.id.tv_player_points2);
        tv_match_name2 = findViewById(R.id.tv_match_name2);

        ll_leader_bord3 = findViewById(R.id.ll_leader_bord3);
        tv_player_points3 = findViewById(R.id.tv_player_points3);
        tv_match_name3 = findViewById(R.id.tv_match_name3);

        ll_leader_bord4 = findViewById(R.id.ll_leader_bord4);
        tv_player_points4 = findViewById(R.id.tv_player_points4);
        tv_match_name4 = findViewById(R.id.tv_match_name4);
        // GONE removes the phone, state and leaderboard parts from the layout. The four rows are
        // only INVISIBLE, so they keep their space, and unfilled rows stay as blank slots once the
        // card is shown.
        updateViewVisibitity(ll_phone, View.GONE);
        updateViewVisibitity(ll_state, View.GONE);
        updateViewVisibitity(card_view_series_leaderBord, View.GONE);
        updateViewVisibitity(ll_leader_bord1,View.INVISIBLE);
        updateViewVisibitity(ll_leader_bord2,View.INVISIBLE);
        updateViewVisibitity(ll_leader_bord3,View.INVISIBLE);
        updateViewVisibitity(ll_leader_bord4,View.INVISIBLE);

        // Sent last, after every view is bound, because the response handlers write into those
        // views.
        getCustomerProfile();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_followers:
                // "0" and "1" are the tab index that FollowersActivity reads from "DATA4": 0 opens
                // followers and 1 opens following.
                gotoFollowing("0");
                break;

            case R.id.ll_following_:
                gotoFollowing("1");
                break;

            case R.id.ll_post:
                if (profileModel == null) {
                    return;
                }
                Bundle bundle=new Bundle();
                // The post screen gets the id from this activity's own extra, not from
                // profileModel, along with the full name from the loaded profile.
                bundle.putString("DATA",String.valueOf(getUserId_2()));
                bundle.putString("DATA1",profileModel.getFullName());
                goToPostActivity(bundle);
                break;

            case R.id.tv_following:
                if (profileModel == null) {
                    return;
                }
                // The request type comes from is_follow, compared without case: "Y" or "y" sends
                // UNFOLLOW and any other value sends FOLLOW. The button label is set from
                // getisFollowing in updateDeatel.
                String type = "FOLLOW";
                if (profileModel.getIs_follow().equalsIgnoreCase("Y")) {
                    type = "UNFOLLOW";
                }

                callFollowUnfollowCustomer(String.valueOf(profileModel.getId()), type);
                break;
        }
    }

    /**
     * Packs the profile into the five extras that FollowersActivity reads. For example, first name
     * "A" and last name "B" give "A B" in "DATA1", and str becomes the starting tab in "DATA4".
     */
    private void gotoFollowing(String str) {
        if (profileModel == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("DATA", String.valueOf(profileModel.getId()));
        bundle.putString("DATA1", profileModel.getFirstname() + " " + profileModel.getLastname());
        bundle.putString("DATA2", profileModel.getTeam_name());
        bundle.putString("DATA3", profileModel.getImage());
        bundle.putString("DATA4", str);

        goToFollowersActivity(bundle);
    }

    /**
     * The progress bar shown here is dismissed at the top of onWebRequestResponse when the reply
     * arrives.
     */
    private void getCustomerProfile() {
        FollowingCustomerRequestModel requestModel = new FollowingCustomerRequestModel();
        requestModel.customer_id = getUserId_2();
        displayProgressBar(false);
        getWebRequestHelper().getCustomerProfile(requestModel, this);

    }

    /**
     * following_id is the id of the profile on screen, and type is "FOLLOW" or "UNFOLLOW" as
     * chosen in onClick.
     */
    private void callFollowUnfollowCustomer(String following_id, String type) {

        FollowingfRequestModel requestModel = new FollowingfRequestModel();
        requestModel.following_id = following_id;
        requestModel.type = type;
        displayProgressBar(false);
        getWebRequestHelper().followUnfollowCustomer(requestModel, this);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before any early return, so the progress bar also clears for 401 and 412
        // replies.
        dismissProgressBar();

        super.onWebRequestResponse(webRequest);
        // The base class handles the reply first; responses with code 401 or 412 are not processed
        // further here, and request ids other than 62 and 64 are ignored.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            // customer profile request
            case 62:
                handleCustomerProfileResponse(webRequest);
                break;

            // follow / unfollow request
            case 64:
                handleCustomerFollowResponse(webRequest);
                break;

        }

    }

    /**
     * Returns silently when the body cannot be parsed or holds no data. The isFinishing checks
     * keep a closing screen from being updated. updateLeadetBord runs only when the new list has
     * entries; with an empty or missing list the card keeps its current state.
     */
    private void handleCustomerProfileResponse(WebRequest webRequest) {
        CustomerProfileResponseModel customerProfileResponseModel = webRequest.getResponsePojo(CustomerProfileResponseModel.class);
        if (customerProfileResponseModel == null) {
            return;
        }
        if (!customerProfileResponseModel.isError()) {

            if (customerProfileResponseModel.getData() == null) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            profileModel = customerProfileResponseModel.getData();
            updateDeatel(profileModel);
            updatePlayintHister(profileModel.getPlaying_history());

            seriesLeaderbordModels.clear();
            List<SeriesLeaderbordModel> list = customerProfileResponseModel.getData().getSeries_leaderboard();
            if (list != null && list.size() > 0) {
                seriesLeaderbordModels.addAll(list);
                updateLeadetBord();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(customerProfileResponseModel.getMessage());
        }
    }

    /**
     * A follow reply carries a full profile, which replaces profileModel and redraws the header
     * and playing history. The toast is shown before the finishing check, so it appears even while
     * the screen closes, and the leaderboard is not refreshed on this path.
     */
    private void handleCustomerFollowResponse(WebRequest webRequest) {
        CustomerProfileResponseModel customerProfileResponseModel = webRequest.getResponsePojo(CustomerProfileResponseModel.class);
        if (customerProfileResponseModel == null) {
            return;
        }
        if (!customerProfileResponseModel.isError()) {
            showCustomToast(customerProfileResponseModel.getMessage());
            if (isFinishing()) {
                return;
            }
            profileModel = customerProfileResponseModel.getData();
            updateDeatel(profileModel);
            updatePlayintHister(profileModel.getPlaying_history());

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(customerProfileResponseModel.getMessage());
        }
    }


    /**
     * The phone row is shown only when isValidString accepts the masked number, and the state row
     * only when a state object is present; otherwise the text is cleared and the row is hidden.
     * The button reads "UNFOLLOW" and is selected when getisFollowing is true, and reads "FOLLOW"
     * otherwise.
     */
    private void updateDeatel(CustomerProfileModel model) {

        loadImage(this, iv_user_image, null, model.getImage(), R.drawable.no_image);
        toolbarFragment.setLeftTitle(model.getFullName());
        tv_full_name.setText(model.getFullName());
        tv_user_name.setText(model.getTeam_name());
        if (isValidString(model.getFullMobileMockup())) {
            tv_phone.setText(model.getFullMobileMockup());
            updateViewVisibitity(ll_phone, View.VISIBLE);
        } else {
            tv_phone.setText("");
            updateViewVisibitity(ll_phone, View.GONE);
        }

        if (model.getState() != null) {
            tv_state_name.setText(model.getState().getName());
            updateViewVisibitity(ll_state, View.VISIBLE);
        } else {
            tv_state_name.setText("");
            updateViewVisibitity(ll_state, View.GONE);
        }


        if (model.getisFollowing()) {
            tv_following.setText("UNFOLLOW");
            tv_following.setSelected(true);
        } else {
            tv_following.setText("FOLLOW");
            tv_following.setSelected(false);
        }
        tv_total_followers.setText(model.getFollower_count());
        tv_total_following.setText(model.getFollowing_count());
        tv_total_posts.setText(model.getPost_count());
    }

    /**
     * When there is no history, all six fields show "0" instead of keeping the values from an
     * earlier response.
     */
    private void updatePlayintHister(PlayingHistoryModel model) {
        if (model != null) {
            tv_playing_contest.setText(String.valueOf(model.getContests()));
            tv_playing_matches.setText(String.valueOf(model.getMatches()));
            tv_playing_series.setText(String.valueOf(model.getSeries()));
            tv_playing_wins.setText(String.valueOf(model.getWins()));
            tv_playing_winamount.setText(String.valueOf(model.getWinAmountText()));
            tv_playing_leage_private.setText(String.valueOf(model.getLeague_created()));
        } else {
            tv_playing_contest.setText("0");
            tv_playing_matches.setText("0");
            tv_playing_series.setText("0");
            tv_playing_wins.setText("0");
            tv_playing_winamount.setText("0");
            tv_playing_leage_private.setText("0");
        }

    }

    /**
     * Entry i fills row i+1, and its rank is shown with a "#" prefix, so a rank of 3 reads "#3".
     * With two entries, rows 3 and 4 stay INVISIBLE from initializeComponent.
     */
    private void updateLeadetBord() {
        if (seriesLeaderbordModels == null) {
            return;
        }
        // Only the first four entries fill a row; any further entries are ignored. The card is set
        // VISIBLE on every pass, so it is shown whenever rows are filled.
        for (int i = 0; i < seriesLeaderbordModels.size(); i++) {
            updateViewVisibitity(card_view_series_leaderBord, View.VISIBLE);

            if (i == 0) {
                updateViewVisibitity(ll_leader_bord1, View.VISIBLE);
                tv_player_points1.setText("#" + seriesLeaderbordModels.get(i).getNew_rank());
                tv_match_name1.setText(seriesLeaderbordModels.get(i).getName());
            }
            if (i == 1) {
                updateViewVisibitity(ll_leader_bord2, View.VISIBLE);
                tv_player_points2.setText("#" + seriesLeaderbordModels.get(i).getNew_rank());
                tv_match_name2.setText(seriesLeaderbordModels.get(i).getName());
            }
            if (i == 2) {
                updateViewVisibitity(ll_leader_bord3, View.VISIBLE);
                tv_player_points3.setText("#" + seriesLeaderbordModels.get(i).getNew_rank());
                tv_match_name3.setText(seriesLeaderbordModels.get(i).getName());
            }
            if (i == 3) {
                updateViewVisibitity(ll_leader_bord4, View.VISIBLE);
                tv_player_points4.setText("#" + seriesLeaderbordModels.get(i).getNew_rank());
                tv_match_name4.setText(seriesLeaderbordModels.get(i).getName());
            }

        }
    }

}
