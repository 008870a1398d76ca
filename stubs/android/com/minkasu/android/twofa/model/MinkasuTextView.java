package com.minkasu.android.twofa.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the two-factor payment SDK's text view (the SDK is not served by Maven Central).
 */
public class MinkasuTextView extends TextView {
    public MinkasuTextView(Context context) {
        super(context);
    }

    public MinkasuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
