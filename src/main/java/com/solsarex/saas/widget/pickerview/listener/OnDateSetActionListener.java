package com.solsarex.saas.widget.pickerview.listener;

/** The range confirmed in a TimePickerActionDialog: both ends as shown and in milliseconds. */
public interface OnDateSetActionListener {
    void onDateSet(String beginDate, String endDate, long startMillis, long endMillis);
}
