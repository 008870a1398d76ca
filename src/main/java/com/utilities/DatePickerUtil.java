package com.utilities;

import android.content.Context;
import android.widget.TextView;

import com.app.ui.dialogs.MyDatePickerDialog;

import java.util.Calendar;

/**
 * Makes the calendar for a date field: it starts at the day the field holds (the Calendar kept
 * as the field's tag), else today.
 */
public class DatePickerUtil {

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar date);
    }

    public static MyDatePickerDialog getDatePicker(String title, Context context, TextView dateView,
                                                   OnDateSelectedListener listener) {
        MyDatePickerDialog dialog = new MyDatePickerDialog();
        dialog.setTitle(title);
        // Only a Calendar tag sets the start day; a null view or a tag of any other type leaves
        // the dialog at its own default.
        if (dateView != null && dateView.getTag() instanceof Calendar) {
            dialog.setDate((Calendar) dateView.getTag());
        }
        dialog.setOnDateSelectedListener(listener);
        return dialog;
    }
}
