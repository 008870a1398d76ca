package com.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Base of every screen: inflates the screen's layout, lets it set up its views, hosts its
 * fragments and shows messages and the progress bar.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        initializeComponent();
    }

    public abstract int getLayoutResourceId();

    public void initializeComponent() {
    }

    /**
     * Clicks on the views that the screen handed itself as their listener.
     */
    @Override
    public void onClick(View view) {
    }

    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    public FragmentManager getFm() {
        return getSupportFragmentManager();
    }

    public void showCustomToast(String message) {
        if (message != null && !message.trim().isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showErrorMsg(String message) {
        showCustomToast(message);
    }

    public void printLog(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void displayProgressBar(boolean isCancelable) {
        displayProgressBar(isCancelable, null);
    }

    /**
     * A progress bar over the screen, with the message beside it when there is one.
     */
    public void displayProgressBar(boolean isCancelable, String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            LinearLayout content = new LinearLayout(this);
            content.setPadding(40, 40, 40, 40);
            content.addView(new ProgressBar(this));
            TextView text = new TextView(this);
            text.setId(android.R.id.message);
            text.setPadding(24, 0, 0, 0);
            content.addView(text);
            progressDialog.setContentView(content);
        }
        TextView text = progressDialog.findViewById(android.R.id.message);
        text.setText(message == null ? "" : message);
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    public void dismissProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void updateViewVisibitity(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public void showNetWorkErrorMessage() {
        showErrorMsg("Please check your internet connection.");
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void setHtmlText(TextView textView, String html) {
        textView.setText(Html.fromHtml(html == null ? "" : html));
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    public LinearLayoutManager getHorizontalLinearLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * A vertical list that lays out all its rows, for a list inside a scrolling screen.
     */
    public LinearLayoutManager getFullHeightLinearLayoutManager() {
        LinearLayoutManager manager = getVerticalLinearLayoutManager();
        manager.setAutoMeasureEnabled(true);
        return manager;
    }

    public GridLayoutManager getGridLayoutManager(int spanCount) {
        return new GridLayoutManager(this, spanCount);
    }

    /**
     * Shows the fragment in this screen's fragment container, adding it on top or replacing
     * what is there, optionally kept on the back stack.
     */
    public void changeFragment(BaseFragment fragment, boolean addToBackStack, boolean replace, int animation,
                               boolean clearBackStack) {
        changeFragment(getFm(), getFragmentContainerResourceId(fragment), fragment, addToBackStack, replace, clearBackStack);
    }

    static void changeFragment(FragmentManager fm, int container, BaseFragment fragment, boolean addToBackStack,
                               boolean replace, boolean clearBackStack) {
        if (clearBackStack) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = fm.beginTransaction();
        if (replace) {
            transaction.replace(container, fragment, tag);
        } else {
            transaction.add(container, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public Fragment getLatestFragment(int containerId) {
        return getFm().findFragmentById(containerId);
    }

    @Override
    protected void onDestroy() {
        dismissProgressBar();
        super.onDestroy();
    }
}
