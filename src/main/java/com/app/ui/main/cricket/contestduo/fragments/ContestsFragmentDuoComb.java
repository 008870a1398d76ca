/*
 * Loads the duo combinations of the selected match and shows one ContestsFragmentDuo page per
 * combination in a ViewPager linked to a TabLayout. initializeComponent binds the views, hides the
 * tab bar and sends the request. onWebRequestResponse sends responses with request id 90 to the
 * handler. The handler either builds the pager or, when the list is empty, shows a toast and
 * closes the host activity. Page selection is forwarded to the child page on screen, whether it
 * comes from the parent calling onPageSelected or from a page change in the pager. The adapter
 * field stays null until a non-empty response arrives.
 */
package com.app.ui.main.cricket.contestduo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.ComboDetail;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.MatchContestDuoCombResponseModel;
import com.app.ui.MyApplication;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

import java.util.List;

public class ContestsFragmentDuoComb extends AppBaseFragment {

    ViewPager viewpager_match;
    TabLayout tab_contest_duo_comb;

    //Combination Tabs
    ViewPagerAdapter adapter;
    /**
     * Container of the tab bar; hidden while loading, then shown only when the response holds more
     * than one combination.
     */
    LinearLayout ll_tab_lay;

    /**
     * Reads the application-wide selected match on every call, so the request uses whichever match
     * is selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo_comb;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Hands back the view this fragment already created instead of inflating a new one, so the
        // bound pager and tabs are kept.
        View v = getView();
        if (v != null) {
            return v;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        viewpager_match = (ViewPager) getView().findViewById(R.id.viewpager_match);
        tab_contest_duo_comb = (TabLayout) getView().findViewById(R.id.tab_contest_duo_comb);

        ll_tab_lay = (LinearLayout) getView().findViewById(R.id.ll_tab_lay);
        updateViewVisibitity(ll_tab_lay, View.GONE);

        getMatchContestDuoComb();
    }

    //Request the duo combinations of the selected match
    public void getMatchContestDuoComb()
    {
        // With no selected match, or no request helper, nothing is sent and no progress bar is
        // shown.
        if(getMatchModel() == null)
            return;

        WebRequestHelper helper = getWebRequestHelper();
        if(helper == null) return;

        displayProgressBar(false);
        // Sends the match model's id and its match_id, with this fragment as the callback whose
        // onWebRequestResponse receives the result.
        helper.getMatchContestsDuoComb(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }


    @Override
    public void onPageSelected(){
        // Before a non-empty response the adapter is null and this does nothing; afterwards only
        // the page currently shown is told it was selected.
        if(adapter != null && viewpager_match != null)
        {
            int index = viewpager_match.getCurrentItem();
            adapter.getItem(index).onPageSelected();
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar shown for the request is dismissed before any other handling, even for
        // responses that are ignored below.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        int id = webRequest.getWebRequestId();

        if(id == 90)
        {
            handleMatchContestDuoCombResponse(webRequest);
        }
    }

    private void handleMatchContestDuoCombResponse(WebRequest webRequest) {
        try{

            MatchContestDuoCombResponseModel responseFixtures = webRequest.getResponsePojo(MatchContestDuoCombResponseModel.class);
            // A null parse result returns quietly and leaves the screen unchanged, with the tab
            // bar still hidden.
            if (responseFixtures == null) return;

            List<ComboDetail> items =  responseFixtures.getData();
            // A null or empty list counts as no contests: the user is told, and the host activity
            // is closed instead of an empty pager being shown.
            if(items != null && items.size() > 0)
            {
                setupViewPager(items);
            } else {
                showCustomToast("No contest available.");
                if(!isFinishing() && getActivity() != null) getActivity().finish();
            }


        }catch (Exception ex) {
        }

    }

    private void setupViewPager(List<ComboDetail> items) {

        //Show the tab bar only when there is more than one combination
        if(items.size() > 1) {
            updateViewVisibitity(ll_tab_lay, View.VISIBLE);
        }
        else {
            updateViewVisibitity(ll_tab_lay, View.GONE);
        }

        adapter = new ViewPagerAdapter(getChildFm());
        // Each combination becomes its own ContestsFragmentDuo whose arguments carry the
        // combination id under "DATA"; the combination name becomes the tab title.
        for (int i=0; i < items.size(); i++) {
            Bundle args = new Bundle();
            args.putInt("DATA", items.get(i).getId());
            ContestsFragmentDuo fragment = new ContestsFragmentDuo();
            fragment.setArguments(args);
            adapter.addFragment(fragment, items.get(i).getName());
        }

        // Every page change tells the newly shown child page, which does the same as
        // onPageSelected does for the current page.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageSelected(int id) {
                adapter.getItem(id).onPageSelected();
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }
            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

        viewpager_match.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter's page titles, so it must run
        // before updateTabs, which looks them up with getTabAt.
        tab_contest_duo_comb.setupWithViewPager(viewpager_match);
        updateTabs(-1);

    }

    /**
     * A tabIndex of -1 styles every tab, and any other value styles only that tab. Each tab gets
     * an include_duo_tab custom view, inflated once and reused, that shows the page title and an
     * empty count.
     */
    private void updateTabs(int tabIndex) {

        if(tab_contest_duo_comb == null) { return; }
        // The only call comes from setupViewPager after the adapter is created, so adapter is
        // non-null here.
        int tabCount = adapter.getCount();
        for(int i = 0; i < tabCount; i++) {

            if(tabIndex == -1 || tabIndex == i) {

                adapter.getItem(i);
                CharSequence title = adapter.getPageTitle(i);
                TabLayout.Tab tabView = tab_contest_duo_comb.getTabAt(i);

                if(tabView != null) {

                    View tabLay =  tabView.getCustomView();
                    if(tabLay == null) {
                        tabLay = LayoutInflater.from(getActivity()).inflate(R.layout.include_duo_tab, null);
                        // Activation is set only when the view is first inflated during a full
                        // pass. Tab 0 starts activated and the rest do not, which matches the
                        // pager's starting page 0.
                        if(tabIndex == -1) {
                            if (i == 0) {
                                tabLay.setActivated(true);
                            } else {
                                tabLay.setActivated(false);
                            }
                        }
                    }

                    TextView tv_player_type = (TextView) tabLay.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = (TextView) tabLay.findViewById(R.id.tv_player_type_count);

                    tv_player_type.setText(title);
                    tv_player_type_count.setText("");

                    tabView.setCustomView(tabLay);
                }

            }
        }
    }

}
