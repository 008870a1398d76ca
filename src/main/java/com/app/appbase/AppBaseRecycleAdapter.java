package com.app.appbase;

import com.base.BaseRecycleAdapter;

/**
 * The app's base list adapter.
 */
public abstract class AppBaseRecycleAdapter extends BaseRecycleAdapter {

    /** Set by adapters that show sample rows while a screen is designed; the app's are real. */
    public boolean isForDesign;

    public String getValidDecimalFormat(double value) {
        return new AppBaseModel().getValidDecimalFormat(value);
    }

    /**
     * Extra bottom margin of the last row; lists that end above a bottom bar give more.
     */
    public int getLastItemBottomMargin() {
        // 0 means no extra margin; adapters override this.
        return 0;
    }
}
