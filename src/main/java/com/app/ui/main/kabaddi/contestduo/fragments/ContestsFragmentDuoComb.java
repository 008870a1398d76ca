/*
 * Fetches the duo combination categories for the currently selected match and turns each one into
 * a ContestsFragmentDuo page inside a ViewPager linked to a TabLayout. initializeComponent binds
 * the views, hides the tab bar and sends the request. onWebRequestResponse sends the reply to
 * handleMatchContestDuoCombResponse, which either builds the pager or shows a toast and closes the
 * activity when there are no categories. Page selection, whether from a swipe or from the host
 * calling onPageSelected, is passed on to the current child page.
 */
package com.app.ui.main.kabaddi.contestduo.fragments;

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

    TabLayout tab_contest_duo_comb;
    ViewPager viewpager_match;
    ViewPagerAdapter adapter;
    LinearLayout ll_tab_lay;

    /**
     * The match is read from the application singleton on every call, so it can be null when no
     * match is selected.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo_comb;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuse the already inflated view instead of inflating it again.
        if (getView() != null) {
            // A second onCreateView call keeps the same view tree, so the fields bound in
            // initializeComponent still point at live views.
            return getView();
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        viewpager_match = (ViewPager) getView().findViewById(R.id.viewpager_match);
        tab_contest_duo_comb = (TabLayout) getView().findViewById(R.id.tab_contest_duo_comb);
        ll_tab_lay = (LinearLayout) getView().findViewById(R.id.ll_tab_lay);

        // The tab bar stays hidden until a response holds more than one category.
        updateViewVisibitity(ll_tab_lay, View.GONE);


        // The reply is handled later in onWebRequestResponse.
        getMatchContestDuoComb();
    }


    /**
     * Does nothing when no match is selected or no request helper is available, and the progress
     * bar is shown only when a request is actually sent.
     */
    public void getMatchContestDuoComb() {
        if (getMatchModel() == null)
            return;

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null)
            return;

        displayProgressBar(false);
        webRequestHelper.getMatchContestsDuoComb(getMatchModel().getId(),
                getMatchModel().getMatch_id(),this);
    }

    @Override
    public void onPageSelected() {
        // The adapter stays null until the first category list arrives, so calls made before then
        // are ignored.
        if (adapter != null && viewpager_match != null) {
            int index = viewpager_match.getCurrentItem();
            adapter.getItem(index).onPageSelected();
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequestPojo) {
        // The progress bar is dismissed before the response code is checked, so it is hidden for
        // every reply, including 401 and 412.
        dismissProgressBar();
        super.onWebRequestResponse(webRequestPojo);

        // After the base handler has seen the response, 401 and 412 replies stop here and no
        // request-specific handling runs.
        if (webRequestPojo.getResponseCode() == 401 ||
                webRequestPojo.getResponseCode() == 412) {
            return;
        }

        switch (webRequestPojo.getWebRequestId()) {
            case 90:
                // Request id 90 is the combination list sent from getMatchContestDuoComb.
                handleMatchContestDuoCombResponse(webRequestPojo);
                break;
        }
    }

    private void handleMatchContestDuoCombResponse(WebRequest webRequestPojo) {
        // Any exception thrown while reading the response or building the pages is caught and
        // ignored, and the tab bar stays hidden.
        try {
            MatchContestDuoCombResponseModel responsePojo=webRequestPojo.getResponsePojo(MatchContestDuoCombResponseModel.class);
            if (responsePojo != null) {
                List<ComboDetail> contestCategories = responsePojo.getData();
                // A null or empty list shows a toast and finishes the activity, while a null
                // response object does nothing.
                if (contestCategories != null && contestCategories.size() > 0) {
                    setupViewPager(contestCategories);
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

    private void setupViewPager(List<ComboDetail> contestCategories) {

        // If there is only one category so no need to show tab layout.
        if (contestCategories.size() > 1) {
            updateViewVisibitity(ll_tab_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_tab_lay, View.GONE);
        }

        // The child fragment manager is used so that the pages belong to this fragment rather than
        // to the activity.
        adapter = new ViewPagerAdapter(getChildFm());
        for (int i = 0; i < contestCategories.size(); i++) {
            Bundle bundle = new Bundle();
            // Each page receives its combination id in its arguments under the key "DATA".
            bundle.putInt("DATA", contestCategories.get(i).getId());

            ContestsFragmentDuo contestsFragment = new ContestsFragmentDuo();
            contestsFragment.setArguments(bundle);

            adapter.addFragment(contestsFragment, contestCategories.get(i).getName());
        }

        // Forwards each newly selected page to its fragment so that the page can react to becoming
        // visible.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                adapter.getItem(i).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewpager_match.setAdapter(adapter);
        // setupWithViewPager creates one tab for each adapter page, titled from getPageTitle, so
        // it must run after setAdapter.
        tab_contest_duo_comb.setupWithViewPager(viewpager_match);

        // For updating default tabs.
        updateTabs(-1);
    }

    /**
     * Updates the custom view of the tab at the given position, or of all tabs when -1.
     */
    private void updateTabs(int selectPostion) {

        // When the layout has no tab view there is nothing to decorate.
        if (tab_contest_duo_comb == null) {
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {

            // With -1 every tab is updated, and with any other value only the tab at that index is
            // updated.
            if (selectPostion == -1 || selectPostion == i) {
                adapter.getItem(i);
                CharSequence title = adapter.getPageTitle(i);

                TabLayout.Tab tab = tab_contest_duo_comb.getTabAt(i);

                if (tab != null) {

                    View tabView = tab.getCustomView();
                    // A custom view is inflated only the first time; later calls reuse it and only
                    // reset its texts. When all tabs are updated, the first tab is marked as
                    // activated and the others are not.
                    if (tabView == null) {
                        tabView = LayoutInflater.from(getActivity()).inflate(R.layout.include_duo_tab, null);
                        if (selectPostion == -1) {
                            if (i == 0) {
                                tabView.setActivated(true);
                            } else {
                                tabView.setActivated(false);
                            }
                        }
                    }

                    TextView tv_player_type = tabView.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = tabView.findViewById(R.id.tv_player_type_count);

                    tv_player_type.setText(title);
                    // The count field is always cleared, because these tabs show only the category
                    // title.
                    tv_player_type_count.setText("");

                    tab.setCustomView(tabView);

                }

            }
        }

    }

}
