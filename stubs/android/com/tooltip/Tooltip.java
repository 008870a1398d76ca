package com.tooltip;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the tooltip library (com.tooltip.Tooltip, served from no registry reached here):
 * a popup with a text in a rounded box, shown beside its anchor view, with the builder calls the
 * app makes.
 */
public class Tooltip {

    private final PopupWindow popupWindow;

    private Tooltip(Builder builder) {
        TextView text = new TextView(builder.anchor.getContext());
        text.setText(builder.text);
        text.setTextColor(builder.textColor);
        text.setPadding(builder.padding, builder.padding, builder.padding, builder.padding);
        if (builder.maxWidth > 0) {
            text.setMaxWidth(builder.maxWidth);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(builder.cornerRadius);
        text.setBackground(background);
        popupWindow = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(builder.cancelable);
        popupWindow.setFocusable(builder.cancelable);
        if (builder.cancelable) {
            text.setOnClickListener(v -> dismiss());
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final View anchor;
        private CharSequence text = "";
        private int textColor = 0xFFFFFFFF;
        private int backgroundColor = 0xFF000000;
        private int gravity = Gravity.BOTTOM;
        private int padding;
        private int maxWidth;
        private float cornerRadius;
        private boolean cancelable;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The library draws an arrow towards the anchor; this stand-in draws none.
         */
        public Builder setArrowEnabled(boolean arrowEnabled) {
            return this;
        }

        public Tooltip build() {
            return new Tooltip(this);
        }

        /**
         * Shows the tooltip below the anchor (above it for Gravity.TOP).
         */
        public Tooltip show() {
            Tooltip tooltip = build();
            // Any gravity but TOP, including START, END, LEFT and RIGHT, puts the tooltip below
            // the anchor, while the library places it on the side that the gravity names.
            if (gravity == Gravity.TOP) {
                tooltip.popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() * 2);
            } else {
                tooltip.popupWindow.showAsDropDown(anchor);
            }
            return tooltip;
        }
    }
}
