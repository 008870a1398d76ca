/*
 * Finds its back icon and two titles in initializeComponent, which the host calls before any
 * setter. The setters then change text or visibility, and setToolbarView makes the back icon call
 * the host's onBackPressed.
 */
package com.app.ui.main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;

/**
 * The screens' top bar: a back button, a title on the left and one in the middle.
 */
public class ToolbarFragment extends AppBaseFragment {

    ImageView iv_back;
    TextView tv_left_title;
    TextView tv_center_title;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_toolbar;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // With no view yet the fields stay null, and the setters below must not be used.
        if (getView() == null) {
            return;
        }
        iv_back = getView().findViewById(R.id.iv_back);
        tv_left_title = getView().findViewById(R.id.tv_left_title);
        tv_center_title = getView().findViewById(R.id.tv_center_title);
    }

    /**
     * The back button leaves the given screen as its back key does.
     */
    public void setToolbarView(final Activity activity) {
        // Replaces any earlier back listener; the listener keeps a reference to the activity for
        // as long as the icon holds it.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void setLeftTitle(String title) {
        tv_left_title.setText(title);
    }

    public void setLeftVisibility(int visibility) {
        // Both visibility setters leave the title text as it is.
        updateViewVisibitity(tv_left_title, visibility);
    }

    public void setCenterTitle(String title) {
        tv_center_title.setText(title);
    }

    public void setCenterVisibility(int visibility) {
        updateViewVisibitity(tv_center_title, visibility);
    }
}
