/*
 * Wraps the platform date picker in a DialogFragment. The setters only store values, and
 * onCreateDialog reads them once, so they must be called before the dialog is created. A picked
 * day goes back to the listener as a Calendar.
 */
package com.app.ui.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.utilities.DatePickerUtil;

import java.util.Calendar;

/**
 * A calendar to pick a day from, with a title, starting at a given day and going no later than
 * the latest day allowed (none when 0).
 */
public class MyDatePickerDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private String title;
    private Calendar date = Calendar.getInstance();
    /**
     * Epoch milliseconds; zero or below means there is no upper limit.
     */
    private long maxDate;
    private DatePickerUtil.OnDateSelectedListener onDateSelectedListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setOnDateSelectedListener(DatePickerUtil.OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar start = date;
        // A start past the limit opens the picker on the limit day instead. For example, a start
        // next month with a limit of today opens on today.
        if (maxDate > 0 && start.getTimeInMillis() > maxDate) {
            start = Calendar.getInstance();
            start.setTimeInMillis(maxDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), this,
                start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        if (maxDate > 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (onDateSelectedListener == null) {
            return;
        }
        Calendar selected = Calendar.getInstance();
        // clear() drops the current time of day that getInstance() carries, so the result is
        // midnight of the picked day in the default time zone.
        selected.clear();
        selected.set(year, month, dayOfMonth);
        onDateSelectedListener.onDateSelected(selected);
    }
}
