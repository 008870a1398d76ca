package com.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Base of the app's fragments: inflates the fragment's layout and lets it set up its views once
 * the view exists.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public abstract int getLayoutResourceId();

    public void initializeComponent() {
    }

    /**
     * Clicks on the views that the fragment handed itself as their listener.
     */
    @Override
    public void onClick(View view) {
    }

    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeComponent();
    }

    public FragmentManager getChildFm() {
        return getChildFragmentManager();
    }

    public boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing() || !isAdded();
    }

    public boolean isValidActivity() {
        return !isFinishing();
    }

    public void updateViewVisibitity(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    public LinearLayoutManager getHorizontalLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * Called when the page that shows this fragment becomes the current one.
     */
    public void onPageSelected() {
    }

    public Fragment getLatestFragment(int containerId) {
        return getChildFm().findFragmentById(containerId);
    }

    /**
     * Shows the fragment in this fragment's own container, as the screen's changeFragment does.
     */
    public void changeFragment(BaseFragment fragment, boolean addToBackStack, boolean replace, int animation,
                               boolean clearBackStack) {
        BaseActivity.changeFragment(getChildFm(), getFragmentContainerResourceId(fragment), fragment, addToBackStack,
                replace, clearBackStack);
    }
}
