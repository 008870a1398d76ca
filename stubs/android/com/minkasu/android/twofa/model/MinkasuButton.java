package com.minkasu.android.twofa.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the two-factor payment SDK's button (the SDK is not served by Maven Central).
 */
public class MinkasuButton extends Button {
    public MinkasuButton(Context context) {
        super(context);
    }

    public MinkasuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
