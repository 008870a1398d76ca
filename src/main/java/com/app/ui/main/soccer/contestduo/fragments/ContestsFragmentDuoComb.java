/*
 * Fetches the combinations available for the selected match and turns each into a
 * ContestsFragmentDuo page in a ViewPager with a matching tab. initializeComponent binds the
 * views, hides the tab strip and sends the request. The response callback routes the combination
 * list to handleMatchContestDuoCombResponse, which either builds the pages or closes the host
 * activity when there are none. Page selection reaches the visible child from two places: this
 * fragment's own onPageSelected and a listener on the pager. updateTabs then gives each tab a
 * custom view that shows its title.
 */
package com.app.ui.main.soccer.contestduo.fragments;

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

    //tabs are shown only when there is more than one combination

    TabLayout tab_contest_duo_comb;
    LinearLayout ll_tab_lay;
    /**
     * Holds one ContestsFragmentDuo per combination; it stays null until the first non-empty
     * response, and onPageSelected relies on that null check.
     */
    ViewPagerAdapter adapter1;


    /**
     * Reads the application-wide selected match on every call, so the request uses whatever match
     * is selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in an earlier pass, so the pager and its pages are not inflated
        // and requested again.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo_comb;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        viewpager_match = getView().findViewById(R.id.viewpager_match);
        tab_contest_duo_comb = getView().findViewById(R.id.tab_contest_duo_comb);
        ll_tab_lay = getView().findViewById(R.id.ll_tab_lay);

        // Tabs start hidden; setupViewPager shows them only once more than one combination has
        // arrived.
        updateViewVisibitity(ll_tab_lay, View.GONE);
        getMatchContestDuoComb();
    }

    public void getMatchContestDuoComb() {

        // No request is sent without a selected match and a request helper, and the progress bar
        // is shown only after both checks pass.
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        displayProgressBar(false);
        webRequestHelper.getMatchContestsDuoComb(getMatchModel().getId(), getMatchModel().getMatch_id(), this);

    }

    @Override
    public void onPageSelected() {

        // Forwards the selection to the page currently showing, so that child reacts when this
        // fragment becomes the selected page; before the response arrives there is nothing to
        // forward.
        if (adapter1 != null && viewpager_match != null) {
            int currentItem = viewpager_match.getCurrentItem();
            adapter1.getItem(currentItem).onPageSelected();
        }

    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every response, before the base class sees it and
        // before status 401 or 412 ends processing here.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        // Only responses carrying request id 90 are read as the combination list.
        if (webRequest.getWebRequestId() == 90) {
            handleMatchContestDuoCombResponse(webRequest);
        }

    }

    private void handleMatchContestDuoCombResponse(WebRequest webRequest) {

        try {
            MatchContestDuoCombResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestDuoCombResponseModel.class);

            if (matchContestResponseModel == null) {
                return;
            }

            List<ComboDetail> lst = matchContestResponseModel.getData();
            // A null or empty list shows a toast and closes the host activity, because there is no
            // page to show.
            if (lst != null && lst.size() > 0) {
                setupViewPager(lst);
            } else {
                showCustomToast("No contest available.");
                if (isFinishing() == false) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    private void setupViewPager(List<ComboDetail> lst) {


        if (lst.size() > 1) {
            updateViewVisibitity(ll_tab_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_tab_lay, View.GONE);
        }

        adapter1 = new ViewPagerAdapter(getChildFm());
        for (int i = 0; i < lst.size(); i++) {

            // Each page receives its combination id under the key DATA, and the combination name
            // becomes the tab title.
            Bundle bu = new Bundle();
            bu.putInt("DATA", lst.get(i).getId());

            ContestsFragmentDuo contestsFragmentDuo = new ContestsFragmentDuo();
            contestsFragmentDuo.setArguments(bu);
            adapter1.addFragment(contestsFragmentDuo, lst.get(i).getName());

        }

        // Forwards each swipe selection to the page at that position, just as onPageSelected does
        // for the current page.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                adapter1.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // setupWithViewPager builds the tabs from the adapter titles, so it must follow
        // setAdapter, and updateTabs must follow both because it reads those tabs.
        viewpager_match.setAdapter(adapter1);
        tab_contest_duo_comb.setupWithViewPager(viewpager_match);
        updateTabs(-1);

    }

    /**
     * Passing -1 refreshes every tab, and any other value refreshes only that index. For three
     * combinations, updateTabs(-1) gives tabs 0, 1 and 2 a custom view with the title and an empty
     * count, and only tab 0 starts activated.
     */
    private void updateTabs(int teamPosition) {

        if (tab_contest_duo_comb == null) {
            return;
        }

        for (int i = 0; i < adapter1.getCount(); i++) {

            if (teamPosition == -1 || teamPosition == i) {
                adapter1.getItem(i);
                CharSequence title = adapter1.getPageTitle(i);

                TabLayout.Tab tab = tab_contest_duo_comb.getTabAt(i);

                if (tab != null) {
                    View v = tab.getCustomView();
                    // A custom view already on the tab is reused; the activated state is set only
                    // on a fresh inflation during a full refresh.
                    if (v == null) {
                        v = LayoutInflater.from(getActivity()).inflate(R.layout.include_duo_tab, null);

                        if (teamPosition == -1) {

                            if (i == 0) {
                                v.setActivated(true);
                            } else {
                                v.setActivated(false);
                            }
                        }
                    }

                    TextView tv_player_type = v.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = v.findViewById(R.id.tv_player_type_count);
                    tv_player_type.setText(title);
                    tv_player_type_count.setText("");
                    tab.setCustomView(v);
                }
            }
        }

    }

}
