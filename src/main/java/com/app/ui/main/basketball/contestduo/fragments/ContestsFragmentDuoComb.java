/*
 * Fetches the duo combinations of the currently selected match and shows each one as a page of a
 * ViewPager with a matching tab. initializeComponent finds the views, hides the tab row and starts
 * the request, and onWebRequestResponse passes request id 90 to the response handler. A non-empty
 * list goes to setupViewPager; an empty one shows a toast and closes the hosting activity.
 * setupViewPager builds one ContestsFragmentDuo per combination into adapter1 and then gives each
 * tab a custom view through updateTabs. Page selection, whether it comes from this fragment's
 * onPageSelected or from a swipe, is passed on to the fragment on the selected page.
 */
package com.app.ui.main.basketball.contestduo.fragments;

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
    LinearLayout ll_tab_lay;
    /**
     * Holds one page per combination and is only set once a non-empty list has arrived, so it
     * stays null until then, which is why onPageSelected checks it first.
     */
    ViewPagerAdapter adapter1;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo_comb;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Hands back the root view the fragment already has, so the layout is not inflated a
        // second time.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        viewpager_match = getView().findViewById(R.id.viewpager_match);

        tab_contest_duo_comb = (TabLayout) getView().findViewById(R.id.tab_contest_duo_comb);
        ll_tab_lay = (LinearLayout) getView().findViewById(R.id.ll_tab_lay);
        // The tab row starts hidden; setupViewPager shows it only when there is more than one
        // combination.
        updateViewVisibitity(ll_tab_lay, View.GONE);
        getMatchContestDuoComb();
    }


    public void getMatchContestDuoComb() {
        // Without a selected match or a request helper there is nothing to ask for, so no request
        // is made and no progress bar is shown.
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        // The progress bar shown here is dismissed at the start of onWebRequestResponse, for every
        // response.
        displayProgressBar(false);
        helper.getMatchContestsDuoComb(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }


    @Override
    public void onPageSelected() {
        if (adapter1 == null) {
            return;
        }
        if (viewpager_match == null) {
            return;
        }
        // Passes the selection on to the fragment of whichever page is showing now.
        int currentPosition = viewpager_match.getCurrentItem();
        adapter1.getItem(currentPosition).onPageSelected();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissing before any check keeps the progress bar from staying up, even for responses
        // that return early below.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // For response codes 401 and 412, nothing more is done here beyond the superclass call.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // Only request id 90 is handled; its response carries the list of combinations.
            case 90:
                handleMatchContestDuoCombResponse(webRequest);
                break;
        }
    }

    private void handleMatchContestDuoCombResponse(WebRequest webRequest) {
        try {
            MatchContestDuoCombResponseModel model = webRequest.getResponsePojo(MatchContestDuoCombResponseModel.class);
            if (model != null) {
                List<ComboDetail> modelsList=model.getData();
                // With no combinations there is nothing to page through, so the user sees a toast
                // and the hosting activity is closed unless it is already finishing.
                if (modelsList != null && modelsList.size() > 0) {
                    setupViewPager(modelsList);
                } else {
                    showCustomToast("No contest available.");
                    if (!isFinishing() && getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void setupViewPager(List<ComboDetail> list) {
        int listSize = list.size();
        // For example, two combinations show the tab row and a single one hides it, since one tab
        // offers nothing to switch to.
        if (listSize > 1)
            updateViewVisibitity(ll_tab_lay, View.VISIBLE);
        else
            updateViewVisibitity(ll_tab_lay, View.GONE);

        adapter1 = new ViewPagerAdapter(getChildFm());
        for (int i = 0; i < list.size(); i++) {
            Bundle bundle = new Bundle();
            // Each page gets its combination id under the key "DATA", and the combination name
            // becomes its tab title.
            bundle.putInt("DATA", list.get(i).getId());
            ContestsFragmentDuo contestsFragmentDuo = new ContestsFragmentDuo();
            contestsFragmentDuo.setArguments(bundle);
            adapter1.addFragment(contestsFragmentDuo, list.get(i).getName());
        }
        // A swipe or tab tap reaches the newly selected page's fragment through this listener.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                adapter1.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        viewpager_match.setAdapter(adapter1);
        // This runs after setAdapter so that TabLayout creates one tab per page, titled from the
        // adapter.
        tab_contest_duo_comb.setupWithViewPager(viewpager_match);
        // This must follow setupWithViewPager, because before that call the tabs do not exist and
        // getTabAt returns null, so no custom view would be set.
        updateTabs(-1);

    }

    /**
     * With selectedIndex -1 every tab is filled; any other value touches only the tab at that
     * index. For example, with three combinations and -1, tab 0 gets an activated view and tabs 1
     * and 2 get views that are not activated.
     */
    private void updateTabs(int selectedIndex) {
        if (tab_contest_duo_comb == null) {
            return;
        }
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (selectedIndex != -1) {
                if (selectedIndex != i) {
                    continue;
                }
            }
            adapter1.getItem(i);
            CharSequence title = adapter1.getPageTitle(i);
            final TabLayout.Tab tab = tab_contest_duo_comb.getTabAt(i);

            if (tab != null) {
                View tabView = tab.getCustomView();

                if (tabView == null) {
                    // A custom view is inflated only when the tab has none yet, and its activated
                    // state is set only for a fresh view during a full pass, so a later call for
                    // one index keeps the state it has.
                    tabView = LayoutInflater.from(getActivity()).inflate(R.layout.include_duo_tab, null);
                    if (selectedIndex == -1) {
                        if (i == 0) {
                            tabView.setActivated(true);
                        } else {
                            tabView.setActivated(false);
                        }
                    }
                }
                TextView tv_player_type = (TextView) tabView.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = (TextView) tabView.findViewById(R.id.tv_player_type_count);

                tv_player_type.setText(title);
                // The count field of the shared tab layout is cleared, so each tab shows only the
                // combination name.
                tv_player_type_count.setText("");

                tab.setCustomView(tabView);
            }

        }
    }

}
