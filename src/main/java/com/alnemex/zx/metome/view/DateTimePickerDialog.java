/*
 * Shows a dialog with a date picker above a 24-hour time picker, both seeded from one shared
 * Calendar. The pickers' change callbacks write into that Calendar and retitle the dialog. The
 * positive button writes the Calendar's formatted value into the given TextView. The constructor
 * fixes the starting moment, and dateTimePicKDialog must be called to build and show the dialog.
 */
package com.alnemex.zx.metome.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker dialog. It starts at initDateTime (or now, when that is empty or cannot be
 * read) and "设置" writes the chosen moment into the given TextView as "yyyy-MM-dd HH:mm"
 * (DateUtils' format 5 child 1, the format the schedule screens read back).
 */
public class DateTimePickerDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Activity activity;
    /**
     * The single piece of shared state. The picker callbacks write to it, and both the title and
     * the confirmed text are formatted from it, so they show the same moment.
     */
    private final Calendar calendar = Calendar.getInstance();
    private AlertDialog ad;

    public DateTimePickerDialog(Activity activity, String initDateTime) {
        this.activity = activity;
        if (initDateTime != null && initDateTime.length() > 0) {
            try {
                // On a ParseException the calendar keeps the moment it was created with. FORMAT
                // has no seconds, so leftover seconds never reach the output.
                calendar.setTime(new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(initDateTime));
            } catch (ParseException e) {
                // keep now
            }
        }
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = new DatePicker(activity);
        TimePicker timePicker = new TimePicker(activity);
        layout.addView(datePicker);
        layout.addView(timePicker);

        // Calendar and DatePicker both count months from zero, so the month is passed through
        // unchanged. This object receives the date changes.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(this);

        // The title starts from the calendar. show() displays the dialog and returns it, and it is
        // kept in ad so later picker changes can retitle it.
        ad = new AlertDialog.Builder(activity)
                .setTitle(getDateTime())
                .setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Writes the calendar as changed by the pickers. Cancel leaves the
                        // TextView untouched.
                        inputDate.setText(getDateTime());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        return ad;
    }

    private String getDateTime() {
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(calendar.getTime());
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // set(year, month, day) keeps the hour and minute, so a date change and a time change
        // combine in one moment.
        calendar.set(year, monthOfYear, dayOfMonth);
        // ad stays null until show() has returned, so any callback that fires earlier skips the
        // retitle.
        if (ad != null) {
            ad.setTitle(getDateTime());
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        if (ad != null) {
            ad.setTitle(getDateTime());
        }
    }
}
