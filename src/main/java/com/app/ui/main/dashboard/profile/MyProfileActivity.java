/*
 * Shows a user's profile and playing history using two backend calls sent together when the screen
 * is built. Each answer fills its own part of the layout. Before any answer arrives,
 * initializeComponent hides the phone and state rows and sets every history figure to zero.
 * onWebRequestResponse routes each answer by request id. The profile answer is kept in
 * profileModel, which the followers, following and posts taps need, so those taps do nothing until
 * it arrives. The two leaderboard taps need no profile data and work at once.
 */
package com.app.ui.main.dashboard.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.PlayingHistoryModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.FollowingCustomerRequestModel;
import com.app.model.webresponsemodel.CustomerProfileModel;
import com.app.model.webresponsemodel.CustomerProfileResponseModel;
import com.app.model.webresponsemodel.PlayingHistoryResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.dashboard.profile.leaderboard.InvestmentLeaderBoardActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * The signed-in user's own profile: picture, names, phone and state, how many follow the user,
 * whom the user follows and how many posts the user made (each opens its list), the playing
 * history, and the leaderboards.
 */
public class MyProfileActivity extends AppBaseActivity {

    private ImageView iv_user_image;
    private TextView tv_full_name, tv_user_name, tv_phone, tv_state_name, tv_total_followers, tv_total_following,
            tv_total_posts, tv_playing_contest, tv_playing_matches, tv_playing_series, tv_playing_wins,
            tv_playing_winamount, tv_playing_leage_private;
    private LinearLayout ll_phone, ll_state;
    ToolbarFragment toolbarFragment;
    /**
     * Set only by a successful profile answer and null until then. The taps that pass on the
     * user's id, name, team name or image return early while it is null.
     */
    CustomerProfileModel profileModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_profile;
    }

    /**
     * The id under DATA; the signed-in user's when none is given.
     */
    private String getProfileUserId() {
        Bundle bundle = getIntent().getExtras();
        // An empty or invalid DATA value counts as absent. The screen then falls back to the
        // signed-in user instead of asking for an empty id.
        if (bundle != null && isValidString(bundle.getString("DATA"))) {
            return bundle.getString("DATA");
        }
        UserModel userModel = getUserModel();
        // With no signed-in user either, the profile request goes out with an empty customer id.
        return userModel == null ? "" : String.valueOf(userModel.getId());
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // The toolbar is set up and titled only when the fragment in the toolbar slot passes this
        // check; otherwise the screen keeps no reference to it.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("My Profile");
        }
        iv_user_image = findViewById(R.id.iv_user_image);
        tv_full_name = findViewById(R.id.tv_full_name);
        tv_user_name = findViewById(R.id.tv_user_name);
        ll_phone = findViewById(R.id.ll_phone);
        tv_phone = findViewById(R.id.tv_phone);
        ll_state = findViewById(R.id.ll_state);
        tv_state_name = findViewById(R.id.tv_state_name);
        tv_total_followers = findViewById(R.id.tv_total_followers);
        tv_total_following = findViewById(R.id.tv_total_following);
        tv_total_posts = findViewById(R.id.tv_total_posts);
        tv_playing_contest = findViewById(R.id.tv_playing_contest);
        tv_playing_matches = findViewById(R.id.tv_playing_matches);
        tv_playing_series = findViewById(R.id.tv_playing_series);
        tv_playing_wins = findViewById(R.id.tv_playing_wins);
        tv_playing_winamount = findViewById(R.id.tv_playing_winamount);
        tv_playing_leage_private = findViewById(R.id.tv_playing_leage_private);
        // All five rows send their taps to this activity's onClick, which tells them apart by view
        // id.
        findViewById(R.id.ll_followers).setOnClickListener(this);
        findViewById(R.id.ll_following_).setOnClickListener(this);
        findViewById(R.id.ll_post).setOnClickListener(this);
        findViewById(R.id.ll_leaderboard).setOnClickListener(this);
        findViewById(R.id.ll_investment_leaderboard).setOnClickListener(this);
        // Phone and state stay hidden until the profile answer shows they have values.
        updateViewVisibitity(ll_phone, View.GONE);
        updateViewVisibitity(ll_state, View.GONE);
        // Passing null writes 0 into every history figure, so the counters read 0 while the
        // history request runs.
        updatePlayingHistory(null);

        FollowingCustomerRequestModel requestModel = new FollowingCustomerRequestModel();
        requestModel.customer_id = getProfileUserId();
        // One progress bar covers both requests. It is dismissed by whichever answer comes first,
        // so the other request may still be pending after it disappears.
        displayProgressBar(false);
        // Both calls pass this activity as the listener, so their answers come back through
        // onWebRequestResponse, in either order.
        getWebRequestHelper().getCustomerProfile(requestModel, this);
        getWebRequestHelper().getPlayingHistory(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_followers:
                goToFollowers("0");
                break;
            case R.id.ll_following_:
                goToFollowers("1");
                break;
            // Posts open with the shown profile's own id and full name, so the list matches the
            // profile on screen.
            case R.id.ll_post:
                if (profileModel == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATA", String.valueOf(profileModel.getId()));
                bundle.putString("DATA1", profileModel.getFullName());
                goToPostActivity(bundle);
                break;
            case R.id.ll_leaderboard:
                goToLeaderboardActivity(null);
                break;
            case R.id.ll_investment_leaderboard:
                startActivity(new Intent(this, InvestmentLeaderBoardActivity.class));
                // Uses the enter_alpha and exit_alpha animations instead of the default
                // transition.
                overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
                break;
        }
    }

    /**
     * The followers ("0") or following ("1") tab, with the keys FollowersActivity reads.
     */
    private void goToFollowers(String tab) {
        if (profileModel == null) {
            return;
        }
        // Keys DATA to DATA4 carry the id, full name, team name, image and tab code in that order.
        Bundle bundle = new Bundle();
        bundle.putString("DATA", String.valueOf(profileModel.getId()));
        bundle.putString("DATA1", profileModel.getFullName());
        bundle.putString("DATA2", profileModel.getTeam_name());
        bundle.putString("DATA3", profileModel.getImage());
        bundle.putString("DATA4", tab);
        goToFollowersActivity(bundle);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed first so that it also goes away for answers that return early below.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // The base handling runs first. Answers with code 401 or 412 then get nothing more from
        // this screen.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CUSTOMER_PROFILE:
                CustomerProfileResponseModel profileResponse = webRequest.getResponsePojo(CustomerProfileResponseModel.class);
                // isFinishing keeps a late answer from updating the views of a screen that is
                // closing.
                if (profileResponse == null || isFinishing()) {
                    return;
                }
                // A missing data object is treated like an error, so profileModel is only ever set
                // to a real profile.
                if (profileResponse.isError() || profileResponse.getData() == null) {
                    showErrorMsg(profileResponse.getMessage());
                    return;
                }
                // Stored before the views update, so the follower, following and post taps work
                // from this point.
                profileModel = profileResponse.getData();
                updateProfile(profileModel);
                break;
            case WebRequestConstants.ID_PLAYING_HISTORY:
                PlayingHistoryResponseModel historyResponse = webRequest.getResponsePojo(PlayingHistoryResponseModel.class);
                if (historyResponse == null || isFinishing()) {
                    return;
                }
                // Unlike the profile branch, null data is passed on here, and updatePlayingHistory
                // shows it as all zeros.
                if (historyResponse.isError()) {
                    showErrorMsg(historyResponse.getMessage());
                    return;
                }
                updatePlayingHistory(historyResponse.getData());
                break;
        }
    }

    private void updateProfile(CustomerProfileModel model) {
        // no_image is given as the placeholder for this image load.
        loadImage(this, iv_user_image, null, model.getImage(), R.drawable.no_image);
        tv_full_name.setText(model.getFullName());
        tv_user_name.setText(model.getTeam_name());
        tv_phone.setText(model.getFullMobileMockup());
        // The phone row shows only when the number text is valid, so an empty number leaves no
        // blank row.
        updateViewVisibitity(ll_phone, isValidString(model.getFullMobileMockup()) ? View.VISIBLE : View.GONE);
        tv_state_name.setText(model.getState() == null ? "" : model.getState().getName());
        // A profile without a state gets an empty name and a hidden row.
        updateViewVisibitity(ll_state, model.getState() == null ? View.GONE : View.VISIBLE);
        tv_total_followers.setText(model.getFollower_count());
        tv_total_following.setText(model.getFollowing_count());
        tv_total_posts.setText(model.getPost_count());
    }

    /**
     * Without a history every figure shows 0.
     */
    private void updatePlayingHistory(PlayingHistoryModel model) {
        // Each line checks model for null on its own. A null model yields 0 in all six views; a
        // real model shows its counts, its win amount text and its league_created count.
        tv_playing_contest.setText(model == null ? "0" : String.valueOf(model.getContests()));
        tv_playing_matches.setText(model == null ? "0" : String.valueOf(model.getMatches()));
        tv_playing_series.setText(model == null ? "0" : String.valueOf(model.getSeries()));
        tv_playing_wins.setText(model == null ? "0" : String.valueOf(model.getWins()));
        tv_playing_winamount.setText(model == null ? "0" : model.getWinAmountText());
        tv_playing_leage_private.setText(model == null ? "0" : String.valueOf(model.getLeague_created()));
    }
}
