/*
 * Shows who reacted to one post, with a tab strip whose first tab lists every reaction and whose
 * later tabs each list one reaction kind. The post id arrives as the DATA intent extra. On start
 * it shows the all-reactions fragment and requests the post's reaction data. The reply fills
 * reactionsModels and builds the tabs from it. Selecting a tab swaps the container's fragment, and
 * each tab after the first passes the id of the reactionsModels entry at the same index, so the
 * tab order must match the order of the server's list.
 */
package com.app.ui.main.dashboard.profile.posts.reactions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.ReactionsModel;
import com.app.model.UsertReactionModel;
import com.app.model.webrequestmodel.ReactsPostRequestModel;
import com.app.model.webresponsemodel.CustomerReactionPostResponseModel;
import com.app.ui.main.dashboard.profile.posts.reactions.fragments.ReactionsAllFragment;
import com.app.ui.main.dashboard.profile.posts.reactions.fragments.ReactionsClapFragment;
import com.app.ui.main.dashboard.profile.posts.reactions.fragments.ReactionsMoneyFragment;
import com.app.ui.main.dashboard.profile.posts.reactions.fragments.ReactionsSmileFragment;
import com.app.ui.main.dashboard.profile.posts.reactions.fragments.ReactionsThumbUpFragment;
import com.app.ui.main.dashboard.profile.posts.reactions.fragments.ReactionsWowFragment;
import com.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;

import java.util.ArrayList;
import java.util.List;

public class ReactionsActivity extends AppBaseActivity {
    TabLayout tabLayout;
    RelativeLayout rl_fragment_container;
    /**
     * Reaction kinds from the server, in tab order. setupUi reads entries 1 to 5 by tab position,
     * so this list must be filled before any later tab can be selected.
     */
    List<ReactionsModel> reactionsModels = new ArrayList<>();
    /**
     * Per-user reaction rows from the same reply; each successful response clears and refills
     * them.
     */
    List<UsertReactionModel> usertReactionModels = new ArrayList<>();

    /**
     * Returns an empty string when the intent has no extras. When extras exist without a DATA key,
     * Bundle.getString yields null instead. It is read anew on each call, so every fragment gets
     * the id from the current intent.
     */
    private String getPostId() {
        Bundle extras = getIntent().getExtras();
        String user_id = "";
        if (extras != null) {
            user_id = extras.getString("DATA");
        }
        return user_id;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tabLayout = findViewById(R.id.mymatches_tabs);
        rl_fragment_container = findViewById(R.id.rl_fragment_container);
        // Each selection rebuilds the shown fragment from the selected position, while reselecting
        // the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tab_pos = tabLayout.getSelectedTabPosition();
                setupUi(tab_pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Shows the all-reactions list before any tab exists, because position 0 needs no data
        // from reactionsModels. The request that supplies the tabs is sent after it.
        setupUi(0);
        callGetReact();
    }

    private void callGetReact() {
        ReactsPostRequestModel reactsPostRequestModel = new ReactsPostRequestModel();
        // This is the same -1 value the all-reactions fragment sends, so the reply is not limited
        // to one reaction kind.
        reactsPostRequestModel.reaction_id = "-1";
        reactsPostRequestModel.post_id = getPostId();
        getWebRequestHelper().getCustomerPostsUserReaction(reactsPostRequestModel, this);
    }


    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return R.id.rl_fragment_container;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_reacttions;
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is hidden before the base class handles the reply. 401 and 412 replies
        // stop once the base class has seen them, and only id 69 is handled further here.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case 69:
                handleReactsResponse(webRequest);
                break;
        }
    }

    private void handleReactsResponse(WebRequest webRequest) {
        CustomerReactionPostResponseModel authResponsePojo = webRequest.getResponsePojo(CustomerReactionPostResponseModel.class);
        if (authResponsePojo == null) {
            return;
        }
        // On success both lists are emptied and refilled from the reply. Tabs are added only when
        // reaction kinds came back, so an empty list leaves the strip with no tabs.
        if (!authResponsePojo.isError()) {
            //success
            //getReactionsData
            List<ReactionsModel> reactionsData = authResponsePojo.getReactionsData();
            reactionsModels.clear();
            usertReactionModels.clear();
            if (reactionsData != null && reactionsData.size() > 0) {
                reactionsModels.addAll(reactionsData);
                createTabs();
            }
            // getReactionData
            List<UsertReactionModel> data = authResponsePojo.getData();
            if (data != null && data.size() > 0) {
                usertReactionModels.addAll(data);
            }
            if (isFinishing()) {
            }
        } else {
            //failure
            if (isFinishing()) {
                return;
            }
            showErrorMsg(authResponsePojo.getMessage());
        }
    }

    ViewPagerAdapter adapter;

    private void createTabs() {
        // Adds one tab per reaction kind. getTabAt(i) finds the tab just added only if the strip
        // held no tabs before the loop. Example with three kinds: tab 0 shows the first kind's
        // name in black text, and tabs 1 and 2 show each kind's image, with smiling_2 passed as
        // the default image.
        for (int i = 0; i < reactionsModels.size(); i++) {
            if (tabLayout == null) {
                return;
            }
            tabLayout.addTab(tabLayout.newTab());
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(this).inflate(R.layout.include_reaction_tab, null);
            view.setActivated(true);
            LinearLayout layout_tab = view.findViewById(R.id.ll_tab);
            TextView tv_sport_type = view.findViewById(R.id.tv_sport_type);
            ImageView iv_sport_type = view.findViewById(R.id.iv_sport_type);
            if (i == 0) {
                tv_sport_type.setText(reactionsModels.get(i).getName());
                tv_sport_type.setTextColor(getResources().getColor(R.color.colorBlack));
                updateViewVisibitity(iv_sport_type, View.GONE);
                updateViewVisibitity(tv_sport_type, View.VISIBLE);

            } else {
                updateViewVisibitity(tv_sport_type, View.GONE);
                updateViewVisibitity(iv_sport_type, View.VISIBLE);
                loadImage(ReactionsActivity.this, iv_sport_type, null, reactionsModels.get(i).getImage(), R.drawable.smiling_2);
            }
            tab.setCustomView(view);
        }
    }

    /**
     * Each position replaces the fragment in the container with a new one, so only the
     * selected tab's list is shown. Positions above 5 show nothing.
     */
    private void setupUi(int position) {
        // Position 0 needs only the post id. Positions 1 to 5 also pass the id of the
        // reactionsModels entry at that same index, each to its own fragment class. Example:
        // selecting the tab at index 3 builds ReactionsSmileFragment with
        // reactionsModels.get(3).getId() and the post id.
        if (position == 0) {
            Fragment fragment = new ReactionsAllFragment(getPostId());
            FragmentTransaction ft = getFm().beginTransaction();
            ft.replace(R.id.rl_fragment_container, fragment);
            ft.commit();
        } else if (position == 1) {
            Fragment fragment = new ReactionsClapFragment(reactionsModels.get(1).getId(), getPostId());
            FragmentTransaction ft = getFm().beginTransaction();
            ft.replace(R.id.rl_fragment_container, fragment);
            ft.commit();
        } else if (position == 2) {
            Fragment fragment = new ReactionsThumbUpFragment(reactionsModels.get(2).getId(), getPostId());
            FragmentTransaction ft = getFm().beginTransaction();
            ft.replace(R.id.rl_fragment_container, fragment);
            ft.commit();
        } else if (position == 3) {
            Fragment fragment = new ReactionsSmileFragment(reactionsModels.get(3).getId(), getPostId());
            FragmentTransaction ft = getFm().beginTransaction();
            ft.replace(R.id.rl_fragment_container, fragment);
            ft.commit();
        } else if (position == 4) {
            Fragment fragment = new ReactionsWowFragment(reactionsModels.get(4).getId(), getPostId());
            FragmentTransaction ft = getFm().beginTransaction();
            ft.replace(R.id.rl_fragment_container, fragment);
            ft.commit();
        } else if (position == 5) {
            Fragment fragment = new ReactionsMoneyFragment(reactionsModels.get(5).getId(), getPostId());
            FragmentTransaction ft = getFm().beginTransaction();
            ft.replace(R.id.rl_fragment_container, fragment);
            ft.commit();
        }
    }
}
