package com.solsarex.saas.widget.pickerview.listener;

import com.solsarex.saas.widget.pickerview.TimePickerDialog;

/** The time confirmed in a TimePickerDialog. */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
