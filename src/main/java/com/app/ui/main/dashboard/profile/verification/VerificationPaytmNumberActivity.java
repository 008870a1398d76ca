/*
 * Hosts a verification screen with a toolbar fragment and a tab strip whose single "MOBILE" page
 * is a PaytmMobileFragment. An SMS listener runs between onStart and onStop, and any digits-only
 * message received then is handed to that page as an OTP.
 */
package com.app.ui.main.dashboard.profile.verification;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.dashboard.profile.verification.mobile.PaytmMobileFragment;
import com.google.android.material.tabs.TabLayout;

public class VerificationPaytmNumberActivity extends AppBaseActivity {

  ToolbarFragment toolbarFragment;

  TabLayout verification_tabs;

  ViewPager view_pager;
          ViewPagerAdapter adapter;

  /**
   * Reads the boolean "DATA" intent extra and returns false when the intent carries no extras at
   * all.
   */
  public boolean isAutoBack() {
    Bundle bundle = getIntent().getExtras();
    return bundle != null && bundle.getBoolean("DATA", false);
  }

  @Override
  public void initializeComponent() {
    super.initializeComponent();
    Fragment frag = getFm().findFragmentById(R.id.fragment_toolbar);
    if (frag != null && frag instanceof AppBaseFragment) {
      toolbarFragment = (ToolbarFragment) frag;
      toolbarFragment.initializeComponent();
      toolbarFragment.setToolbarView(this);
    }
    verification_tabs=findViewById(R.id.verification_tabs);
    view_pager = (ViewPager) findViewById(R.id.view_pager);
    // Must run after both views are looked up, since it attaches the adapter to view_pager and
    // links verification_tabs to it.
    setupViewPager();
  }


          private void setupViewPager() {
            adapter = new ViewPagerAdapter(getFm());
            adapter.addFragment(new PaytmMobileFragment(),"MOBILE");
            view_pager.setAdapter(adapter);
            // Linking comes after setAdapter so the tabs are built from the adapter's pages.
            verification_tabs.setupWithViewPager(view_pager);
          }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Replaces the default exit animation with a fade once the activity finishes.
    overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
  }


  @Override
  public int getLayoutResourceId() {
    return R.layout.activity_verification_paytm;
  }

  @Override
  protected void onStart() {
    startSMSListener();
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
    stopSMSListener();
  }

  @Override
  public void onMessageReceivedOnScreen(String message) {
    try {
      // Index 0 is the only page added in setupViewPager, so it is always the mobile fragment; any
      // exception here is swallowed.
      super.onMessageReceivedOnScreen(message);
      // A digits-only message is taken as the OTP for the mobile tab
      if (TextUtils.isDigitsOnly(message)) {
        ((PaytmMobileFragment) adapter.getItem(0)).setupDataOtp(message);
      }
    } catch (Exception e) {
    }
  }
}
