package com.solsarex.saas.widget.pickerview.data;

import java.util.Calendar;

/** A point in time split into the fields of the wheels (month 1-12). */
public class WheelCalendar {
    public int year, month, day, hour, minute;
    private boolean noRange;

    public WheelCalendar(long millseconds) {
        initData(millseconds);
    }

    private void initData(long millseconds) {
        if (millseconds == 0) {
            noRange = true;
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(millseconds);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    /** True when it was made from 0, i.e. no bound was given. */
    public boolean isNoRange() {
        return noRange;
    }
}
