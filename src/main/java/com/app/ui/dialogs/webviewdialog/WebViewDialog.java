/*
 * Loads the HTML string given through setData into a WebView when the view is built. On start it
 * widens the dialog to the full screen width, and the close icon dismisses it. setData must be
 * called before the view is built.
 */
package com.app.ui.dialogs.webviewdialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

/**
 * Shows a piece of HTML (a banner's content) full width, with a close button.
 */
public class WebViewDialog extends AppBaseDialogFragment {

    private String data;

    public static WebViewDialog getInstance(Bundle bundle) {
        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_webview;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Runs after super.onStart, once the window exists; the height still follows the
            // content.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        WebView web_view = getView().findViewById(R.id.web_view);
        // Null data becomes an empty page instead of being handed to the WebView.
        web_view.loadDataWithBaseURL(null, data == null ? "" : data, "text/html", "UTF-8", null);
        getView().findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Only the close icon is handled.
            dismiss();
        }
    }
}
