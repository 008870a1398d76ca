/*
 * Loads the banner list from the backend when the fragment is set up and builds one page fragment
 * per banner in a ViewPager. On an empty or failed reply the fragment's own view is hidden. On
 * success both that view and the container given through setMainContainer are shown.
 */
package com.app.ui.slider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.SliderModel;
import com.app.model.webresponsemodel.SliderResponseModel;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.List;

/**
 * The home's banners, one page each, loaded from the backend; hidden with its container when
 * there are none.
 */
public class SliderFragment extends AppBaseFragment {

    ViewPager view_pager;
    View mainContainer;

    /**
     * The view that holds the slider in its screen; it is hidden along with the slider when
     * there is nothing to show.
     */
    public void setMainContainer(View mainContainer) {
        this.mainContainer = mainContainer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view it already has rather than inflating a new one, so the loaded pages are
        // kept when the view is asked for again.
        if (getView() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return getView();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_slider;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        view_pager = getView().findViewById(R.id.view_pager);
        // One request per setup; the pager stays empty until it answers.
        getWebRequestHelper().getSlider(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Replies to other requests from this fragment are ignored.
        if (isFinishing() || webRequest.getWebRequestId() != WebRequestConstants.ID_SLIDER) {
            return;
        }
        SliderResponseModel responseModel = webRequest.getResponsePojo(SliderResponseModel.class);
        // A missing, failed or empty reply all count as no banners.
        List<SliderModel> sliders = responseModel == null || responseModel.isError() ? null : responseModel.getData();
        if (sliders == null || sliders.isEmpty()) {
            updateViewVisibitity(getView(), View.GONE);
            return;
        }
        updateViewVisibitity(getView(), View.VISIBLE);
        updateViewVisibitity(mainContainer, View.VISIBLE);
        // Pages are nested fragments, so they go in the child fragment manager.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFm());
        for (SliderModel sliderModel : sliders) {
            SliderItemFragment fragment = new SliderItemFragment();
            fragment.setSliderModel(sliderModel);
            // Pages have no titles.
            adapter.addFragment(fragment, "");
        }
        view_pager.setAdapter(adapter);
    }
}
