/*
 * Shows one user's followers and following lists as two tabs under a header with that user's
 * image, name and team name, all taken from intent extras. The extras "DATA" to "DATA4" hold the
 * id, the name, the team name, the image and the starting tab index. initializeComponent binds the
 * toolbar and views and builds the pager. It then fills the header and selects the starting tab,
 * so the adapter is in place before a tab is chosen.
 */
package com.app.ui.main.dashboard.profile.followers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.dashboard.profile.followers.fragments.followersCustomer.FollowersFragment;
import com.app.ui.main.dashboard.profile.followers.fragments.followingcustomer.FollowingFragment;
import com.google.android.material.tabs.TabLayout;

public class FollowersActivity extends AppBaseActivity {

    private TextView tv_user_name, tv_team_name;
    TabLayout mymatches_tabs;
    ViewPager viewpager_match;
    ViewPagerAdapter adapter;
    ToolbarFragment toolbarFragment;
    private ImageView iv_player_image;
    private LinearLayout ll_phone;

    /**
     * Each getter returns "" only when the intent has no extras at all; Bundle.getString gives
     * null when the bundle exists but lacks the key.
     */
    public String getUserId_2() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA");
        }
        return "";
    }

    public String getUserName() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA1");
        }
        return "";
    }

    public String getUserTeamName() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA2");
        }
        return "";
    }

    public String getUserImage() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA3");
        }
        return "";
    }

    /**
     * Holds the starting tab as a string; FollowingCustomerActivity sends "0" for followers and
     * "1" for following.
     */
    public String getType() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA4");
        }
        return "";
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_followers;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        //Toolbar
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // The toolbar is initialised and bound here, before updateDeatel sets its left title.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);
        iv_player_image = findViewById(R.id.iv_player_image);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_team_name = findViewById(R.id.tv_team_name);
        ll_phone=findViewById(R.id.ll_phone);
        // The phone row is not used on this screen, so it is removed from the layout.
        updateViewVisibitity(ll_phone,View.GONE);
        //setupViewPager
        setupViewPager();
        updateDeatel();
        // Runs after setupViewPager because the pager needs its adapter before an item can be
        // selected; "0" opens FOLLOWERS and "1" opens FOLLOWING.
        viewpager_match.setCurrentItem(Integer.parseInt(getType()));
    }

    /**
     * The order of addFragment calls fixes the page indexes: 0 is FOLLOWERS and 1 is FOLLOWING,
     * which must match the values sent in "DATA4".
     */
    private void setupViewPager() {
        adapter = new ViewPagerAdapter(getFm());
        adapter.addFragment(new FollowersFragment(), "FOLLOWERS");
        adapter.addFragment(new FollowingFragment(), "FOLLOWING");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewpager_match.setAdapter(adapter);
        // Called after setAdapter so the tab layout can build its tabs from the pager's adapter.
        mymatches_tabs.setupWithViewPager(viewpager_match);
    }

    /**
     * The name extra is used twice, as the toolbar title and as the header text;
     * R.drawable.no_image is passed to loadImage along with the image extra.
     */
    private void updateDeatel() {
        toolbarFragment.setLeftTitle(getUserName());
        loadImage(this, iv_player_image, null, getUserImage(), R.drawable.no_image);
        tv_user_name.setText(getUserName());
        tv_team_name.setText(getUserTeamName());
    }

}
