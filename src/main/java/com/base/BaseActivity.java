package com.base;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of every screen: inflates the screen's layout, lets it set up its views, hosts its
 * fragments and shows messages and the progress bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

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
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.setContentView(new ProgressBar(this));
        }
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

    @Override
    protected void onDestroy() {
        dismissProgressBar();
        super.onDestroy();
    }
}
