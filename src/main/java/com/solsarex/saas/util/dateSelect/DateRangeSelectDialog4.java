package com.solsarex.saas.util.dateSelect;

import android.content.Context;

import com.solsarex.saas.util.DateSelectUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Picks one business date (yyyy-MM-dd) on the date wheel, starting at the given date, and hands
 * the confirmed date to the listener. A date that is empty or not in that form starts the wheel
 * at today. Cancel reports nothing.
 */
public class DateRangeSelectDialog4 {

    private final Context context;
    private final String date;
    private final Listener listener;

    public DateRangeSelectDialog4(Context context, String date, Listener listener) {
        this.context = context;
        this.date = date;
        this.listener = listener;
    }

    public void show() {
        new DateSelectUtils2(context).showDateDialog(isDate(date) ? date : null, selected -> {
            if (listener != null) {
                listener.onConfirm(selected);
            }
        });
    }

    private static boolean isDate(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public interface Listener {
        void onConfirm(String date);
    }
}
