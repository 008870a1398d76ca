/*
 * Shows terms text from the "DATA" fragment argument as HTML in a WebView inside a dialog that
 * sits at the bottom of the screen, spans full width and dims what is behind it.
 * initializeComponent records the device height, binds the views and then calls setupWebView,
 * which loads the HTML and fixes the WebView height at 60% of that device height. resize lets a
 * JavaScript caller shrink the WebView to its content height, but never above that same 60% cap.
 */
package com.app.ui.main.dashboard.profile.leaderboard.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class TermsAndConditionsBottomSheetDialogFragment extends AppBaseDialogFragment {
// Declaration
WebView web_view;
TextView tv_title;
ImageView iv_close;
/**
 * Screen height read once in initializeComponent; both the initial WebView height and the resize
 * cap are derived from it.
 */
int deviceHeight;
// Methods
private String getTerms() {
    String terms = "";
    Bundle bundle = getArguments();
    if (bundle != null)
        terms = bundle.getString("DATA");
    return terms;
}

@Override
public void setupDialog(Dialog dialog, int style) {
    super.setupDialog(dialog, style);
    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    // Attaches the window to the bottom edge at full width with content-wrapping height, and
    // darkens the content behind it to 80%.
    layoutParams.windowAnimations = R.style.FullScreenDialogStyle;
    layoutParams.gravity = Gravity.BOTTOM;
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.dimAmount = 0.8f;
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
}

@Override
public int getFragmentContainerResourceId(@NonNull BaseFragment lastBaseFragment) {
    return 0;
}

@Override
public int getLayoutResourceId() {
    return R.layout.fragment_bottom_sheet_dialog;
}

@Override
public void initializeComponent() {
    super.initializeComponent();
    // Must be set before setupWebView runs, because the WebView height is computed from it.
    deviceHeight = (DeviceScreenUtil.getInstance().getHeight());
    // Casting
    tv_title = (TextView) getView().findViewById(R.id.tv_title);
    web_view = (WebView) getView().findViewById(R.id.web_view);
    iv_close = (ImageView) getView().findViewById(R.id.iv_close);
    iv_close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    });
    // Update User Interface
    setupWebView();
}

private void setupWebView() {
    web_view.setBackgroundColor(Color.TRANSPARENT);
    // API 19 and above render the WebView on a hardware layer; older versions fall back to a
    // software layer.
    if (Build.VERSION.SDK_INT >= 19)
        web_view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    else
        web_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    web_view.getSettings().setJavaScriptEnabled(true);
    web_view.getSettings().setDomStorageEnabled(true);
    web_view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    // Empty base and history URLs; the HTML string is loaded directly and the cache is bypassed.
    web_view.loadDataWithBaseURL("", getTerms(), "text/html", "UTF-8", "");

    float webViewHeight = Math.round(deviceHeight * 0.6f);

    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) web_view.getLayoutParams();
    lParams.height = Math.round(1 * webViewHeight);
    web_view.setLayoutParams(lParams);
}

// Javascript connector
@JavascriptInterface
public void resize(final float height) {
    ((Activity) getContext()).runOnUiThread(new Runnable() {
        public void run() {

            float webViewHeight = height;
            if (webViewHeight > Math.round(deviceHeight * 0.6f)) {
                webViewHeight = Math.round(deviceHeight * 0.6f);
            }

            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) web_view.getLayoutParams();
            lParams.height = Math.round(1 * webViewHeight);
            web_view.setLayoutParams(lParams);
        }
    });

}
}
