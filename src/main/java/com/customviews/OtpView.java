/*
 * Lays out a fixed row of single-digit number boxes that share the width equally. Each box's text
 * watcher moves focus to the following box once it holds a digit, so typing flows left to right;
 * getOTP joins the boxes' text and setOTP writes into the boxes through setText, which drives the
 * same watchers.
 */
package com.customviews;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Boxes for a one-time code, a digit each; typing a digit moves on to the next box.
 */
public class OtpView extends LinearLayout {

    private static final int LENGTH = 4;

    private final EditText[] boxes = new EditText[LENGTH];

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            // Captured per box so its watcher knows which box follows; for the last box next
            // equals LENGTH and nothing follows.
            final int next = i + 1;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a box that now holds one character moves focus on; clearing a box
                    // leaves focus where it is. Filling "12" through setOTP moves focus from box 0
                    // to 1 to 2 and stops, as boxes 2 and 3 are set empty.
                    if (s.length() == 1 && next < LENGTH) {
                        boxes[next].requestFocus();
                    }
                }
            });
            boxes[i] = box;
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * The digits entered so far, in order.
     */
    public String getOTP() {
        StringBuilder otp = new StringBuilder();
        // Empty boxes add nothing, so boxes holding 1, empty, 3, empty give "13".
        for (EditText box : boxes) {
            otp.append(box.getText().toString().trim());
        }
        return otp.toString();
    }

    /**
     * Fills the boxes with the code's digits, one a box; boxes beyond the code are cleared.
     */
    public void setOTP(String otp) {
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(otp != null && i < otp.length() ? String.valueOf(otp.charAt(i)) : "");
        }
    }
}
