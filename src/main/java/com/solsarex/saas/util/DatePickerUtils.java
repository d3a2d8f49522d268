/*
 * Formats picked dates as zero-padded year-month-day strings and opens a material date picker
 * dialog preset to today or to a given date string. Both initTime overloads read year, zero-based
 * month and day from a Calendar and pass them to setDate, which shows the dialog. The user's
 * choice goes to the supplied listener, and dateForm can turn those three ints back into text.
 */
package com.solsarex.saas.util;

import android.app.FragmentManager;
import android.text.TextUtils;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

public class DatePickerUtils {
    /**
     * Expects a zero-based month as Calendar and the picker supply it; month 8 and day 7 give
     * "-09" and "-07" after the year.
     */
    public static String dateForm(int year, int month, int day) {
        String date;
        month = month + 1;
        if (month < 10) {
            date = year + "-" + "0" + month;
        } else {
            date = year + "-" + month;
        }

        if (day < 10) {
            date += "-" + "0" + day;
        } else {
            date += "-" + day;
        }
        return date;
    }

    public static void initTime(FragmentManager fragmentManager, DatePickerDialog.OnDateSetListener dateSetListener, String dateTime) {
        Calendar calendar = Calendar.getInstance();
        try {
            if (!TextUtils.isEmpty(dateTime)) {
                // Every occurrence of the character at index 4 is replaced by "/" before parsing,
                // so a string whose year is followed by "-" is parsed in slash form. A null or
                // empty string leaves the calendar at now.
                calendar.setTime(new Date(dateTime.replace(dateTime.substring(4, 5), "/")));
            }
        } catch (Exception e) {
            // Any failure, such as a string shorter than five characters or one Date cannot parse,
            // falls back to TimeUtil.getDate() converted the same way.
            calendar.setTime(new Date(TimeUtil.getDate().replace(TimeUtil.getDate().substring(4, 5), "/")));
        }
        // The Calendar month is passed on unchanged, since the dialog also takes a zero-based
        // month.
        setDate(fragmentManager, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Opens the picker preset to the current date.
     */
    public static void initTime(FragmentManager fragmentManager, DatePickerDialog.OnDateSetListener dateSetListener) {
        Calendar calendar = Calendar.getInstance();
        setDate(fragmentManager, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Shows the dialog under a fixed fragment tag, and selections are delivered to
     * dateSetListener.
     */
    private static void setDate(FragmentManager fragmentManager, DatePickerDialog.OnDateSetListener dateSetListener, int year, int month, int day) {
        DatePickerDialog.newInstance(dateSetListener,
                year,
                month,
                day
        ).show(fragmentManager, "Datepickerdialog");
    }
}
