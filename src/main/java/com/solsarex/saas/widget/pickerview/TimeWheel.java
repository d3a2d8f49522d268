/*
 * Builds five NumberPicker wheels for year, month, day, hour and minute inside a given layout,
 * hides the ones the picker type leaves out, and reads them back as one local time in
 * milliseconds. The constructor sets the ranges and the initial time from a PickerConfig, then
 * puts one change listener on all the wheels. On each change the listener resizes the day wheel
 * for the chosen month, pulls the wheels back inside the configured min/max, and passes the
 * resulting time to an optional UpdateListener. The started flag is only stored here, for the
 * owner to set and read.
 */
package com.solsarex.saas.widget.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.solsarex.saas.R;
import com.solsarex.saas.widget.pickerview.config.PickerConfig;
import com.solsarex.saas.widget.pickerview.data.Type;
import com.solsarex.saas.widget.pickerview.data.WheelCalendar;

import java.util.Calendar;

/**
 * The wheels of a time picker (year, month, day, hour, minute as the Type asks), put into the view's
 * R.id.linear_wheel and kept within the config's min/max. Every change reports the chosen time in milliseconds.
 */
public class TimeWheel {
    private final PickerConfig mPickerConfig;
    /**
     * The wheels are created in this order, which is also their left-to-right order in the
     * container. A hidden wheel still holds a value.
     */
    private final NumberPicker year, month, day, hour, minute;
    private UpdateListener updateListener;
    private boolean started;

    public TimeWheel(View view, PickerConfig pickerConfig) {
        mPickerConfig = pickerConfig;
        Context context = view.getContext();
        LinearLayout container = view.findViewById(R.id.linear_wheel);
        year = create(context, container, mPickerConfig.mYear);
        month = create(context, container, mPickerConfig.mMonth);
        day = create(context, container, mPickerConfig.mDay);
        hour = create(context, container, mPickerConfig.mHour);
        minute = create(context, container, mPickerConfig.mMinute);
        // A null type counts as ALL, and ALL, like any type not listed, keeps every wheel shown.
        // MONTH_DAY_HOUR_MIN hides the year wheel, but its value still enters the computed time.
        Type type = mPickerConfig.mType == null ? Type.ALL : mPickerConfig.mType;
        switch (type) {
            case YEAR_MONTH_DAY:
                hour.setVisibility(View.GONE);
                minute.setVisibility(View.GONE);
                break;
            case YEAR_MONTH:
                day.setVisibility(View.GONE);
                hour.setVisibility(View.GONE);
                minute.setVisibility(View.GONE);
                break;
            case YEAR:
                month.setVisibility(View.GONE);
                day.setVisibility(View.GONE);
                hour.setVisibility(View.GONE);
                minute.setVisibility(View.GONE);
                break;
            case HOURS_MINS:
                year.setVisibility(View.GONE);
                month.setVisibility(View.GONE);
                day.setVisibility(View.GONE);
                break;
            case MONTH_DAY_HOUR_MIN:
                year.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        WheelCalendar min = mPickerConfig.mMinCalendar;
        WheelCalendar max = mPickerConfig.mMaxCalendar;
        // Only the year wheel takes bounds from min/max, defaulting to 1970 and 2100. Finer bounds
        // are enforced by clampToRange after each change.
        year.setMinValue(min == null || min.isNoRange() ? 1970 : min.year);
        year.setMaxValue(max == null || max.isNoRange() ? 2100 : max.year);
        month.setMinValue(1);
        month.setMaxValue(12);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        WheelCalendar current = mPickerConfig.mCurrentCalendar;
        if (current == null || current.isNoRange()) {
            current = new WheelCalendar(System.currentTimeMillis());
        }
        year.setValue(current.year);
        month.setValue(current.month);
        // Days are sized before day.setValue so the day maximum fits the initial month, for
        // example 29 for February 2024.
        updateDays();
        day.setValue(current.day);
        hour.setValue(current.hour);
        minute.setValue(current.minute);
        // One listener serves all five wheels, and only a year or month change can alter the
        // number of days. Example: switching from March to February 2023 lowers the day maximum to
        // 28.
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> {
            if (picker == year || picker == month) {
                updateDays();
            }
            clampToRange();
            if (updateListener != null) {
                updateListener.update(getCurrentMillis());
            }
        };
        year.setOnValueChangedListener(listener);
        month.setOnValueChangedListener(listener);
        day.setOnValueChangedListener(listener);
        hour.setOnValueChangedListener(listener);
        minute.setOnValueChangedListener(listener);
    }

    private NumberPicker create(Context context, LinearLayout container, String label) {
        NumberPicker picker = new NumberPicker(context);
        // Wrapping follows the config's cyclic flag, which is true by default.
        picker.setWrapSelectorWheel(mPickerConfig.cyclic);
        final String unit = label == null ? "" : label;
        // The config's unit text is appended to every shown value, so 5 with the unit h is shown
        // as 5h.
        picker.setFormatter(value -> value + unit);
        // Keeps focus out of the picker's inner text field, so values change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (container != null) {
            // A width of 0 with weight 1 splits the row equally among the visible wheels.
            container.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return picker;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Clearing leaves no time of day in the calendar. Calendar months start at 0, hence the
        // -1; February 2023 gives an actual maximum of 28.
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMinValue(1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Moves the wheels back inside min/max when a change took them out. */
    private void clampToRange() {
        // Compares the time from all wheels with each bound, and being below min is checked before
        // being above max. Example: with a min of 2024-05-10 09:00, wheels at 2024-05-09 10:00
        // give an earlier time, so every wheel jumps to 2024-05-10 09:00.
        long millis = getCurrentMillis();
        WheelCalendar min = mPickerConfig.mMinCalendar;
        WheelCalendar max = mPickerConfig.mMaxCalendar;
        if (min != null && !min.isNoRange() && millis < toMillis(min)) {
            setTo(min);
        } else if (max != null && !max.isNoRange() && millis > toMillis(max)) {
            setTo(max);
        }
    }

    /**
     * Year and month are set and the days resized before the day is set, so the bound's day falls
     * inside the day range. Hidden wheels are set too.
     */
    private void setTo(WheelCalendar c) {
        year.setValue(c.year);
        month.setValue(c.month);
        updateDays();
        day.setValue(c.day);
        hour.setValue(c.hour);
        minute.setValue(c.minute);
    }

    /**
     * Uses the same default time zone as getCurrentMillis, with seconds and milliseconds at zero,
     * so the two results compare directly.
     */
    private static long toMillis(WheelCalendar c) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(c.year, c.month - 1, c.day, c.hour, c.minute);
        return calendar.getTimeInMillis();
    }

    /** The chosen time; hidden wheels count as their current value (hour and minute 0 when not shown). */
    public long getCurrentMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The wheel holds months 1 to 12, while Calendar expects 0 to 11.
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue(),
                hour.getVisibility() == View.VISIBLE ? hour.getValue() : 0,
                minute.getVisibility() == View.VISIBLE ? minute.getValue() : 0);
        return calendar.getTimeInMillis();
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Called from the dialog's onStart. onDestory clears the flag, and isStarted reports it.
     */
    public void onStart() {
        started = true;
    }

    public void onDestory() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Receives the new time in milliseconds after each change, once it has been clamped.
     */
    public interface UpdateListener {
        void update(long mSeconds);
    }
}
