/*
 * Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, not served by Maven): the date and
 * time wheels. The wheels are android.widget.NumberPickers that this class puts into the given
 * container (a ViewGroup, e.g. the layout's R.id.timepicker), one per type flag that is on:
 * year, month, day, hours, minutes, seconds. Months are 0-based in setPicker, as in Calendar.
 */
package com.bigkoo.pickerview.view;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.ISelectTimeCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Builds one android.widget.NumberPicker per enabled field inside the given ViewGroup.
 * Android-PickerView's WheelTime instead drives its own WheelView widgets, which it finds in the
 * layout. Here the values array holds all six fields, and every setter or wheel change clamps them
 * to the year and date range, then redraws the wheels.
 */
public class WheelTime {
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;
    private static final String[] DEFAULT_LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final View view;
    private final boolean[] type;
    private final NumberPicker[] wheels = new NumberPicker[6];
    /** year, month (0-based), day, hours, minutes, seconds: the value of every field, shown or not. */
    private final int[] values = new int[6];
    private final String[] labels = DEFAULT_LABELS.clone();
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private Calendar startDate;
    private Calendar endDate;
    private boolean cyclic;
    private ISelectTimeCallback selectChangeCallback;

    /**
     * gravity and textSize are ignored here, whereas the library applies them to its wheels.
     */
    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        this.view = view;
        this.type = type == null ? new boolean[]{true, true, true, false, false, false} : type;
        Calendar now = Calendar.getInstance();
        values[0] = now.get(Calendar.YEAR);
        values[1] = now.get(Calendar.MONTH);
        values[2] = now.get(Calendar.DAY_OF_MONTH);
        values[3] = now.get(Calendar.HOUR_OF_DAY);
        values[4] = now.get(Calendar.MINUTE);
        values[5] = now.get(Calendar.SECOND);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.removeAllViews();
            if (group instanceof LinearLayout) {
                ((LinearLayout) group).setOrientation(LinearLayout.HORIZONTAL);
            }
            for (int i = 0; i < 6; i++) {
                if (i < this.type.length && this.type[i]) {
                    final int field = i;
                    NumberPicker picker = new NumberPicker(view.getContext());
                    picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    picker.setOnValueChangedListener((p, oldVal, newVal) -> onWheelChanged(field, newVal));
                    group.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                    wheels[i] = picker;
                }
            }
        }
        refreshWheels();
    }

    public View getView() {
        return view;
    }

    public NumberPicker[] getWheels() {
        return wheels.clone();
    }

    /** month is 0-based (Calendar.MONTH). */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        values[0] = year;
        values[1] = month;
        values[2] = day;
        values[3] = h;
        values[4] = m;
        values[5] = s;
        clamp();
        refreshWheels();
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        if (startDate != null) {
            startYear = startDate.get(Calendar.YEAR);
        }
        if (endDate != null) {
            endYear = endDate.get(Calendar.YEAR);
        }
        clamp();
        refreshWheels();
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
        clamp();
        refreshWheels();
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
        clamp();
        refreshWheels();
    }

    public void setSelectChangeCallback(ISelectTimeCallback callback) {
        this.selectChangeCallback = callback;
    }

    public void setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
        String[] given = {year, month, day, hours, minutes, seconds};
        for (int i = 0; i < 6; i++) {
            labels[i] = given[i] != null ? given[i] : DEFAULT_LABELS[i];
        }
        refreshWheels();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        for (NumberPicker w : wheels) {
            if (w != null) {
                w.setWrapSelectorWheel(cyclic);
            }
        }
    }

    public void setTextColorCenter(int color) {
        // NumberPicker.setTextColor exists only from API 29, so on older devices this stub changes
        // nothing, unlike the library, which colours the centre item on any version.
        if (Build.VERSION.SDK_INT >= 29) {
            for (NumberPicker w : wheels) {
                if (w != null) {
                    w.setTextColor(color);
                }
            }
        }
    }

    // Looks of the library's own wheel; NumberPicker draws its own.
    public void setTextColorOut(int color) { }
    public void setTextXOffset(int y, int mo, int d, int h, int mi, int s) { }
    public void setItemsVisible(int count) { }
    public void setAlphaGradient(boolean alphaGradient) { }
    public void setDividerColor(int color) { }
    public void setDividerType(PickerOptions.DividerType dividerType) { }
    public void setLineSpacingMultiplier(float multiplier) { }
    public void isCenterLabel(boolean isCenterLabel) { }

    /** The selected time as "yyyy-MM-dd HH:mm:ss", readable with dateFormat. */
    public String getTime() {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d",
                values[0], values[1] + 1, values[2], values[3], values[4], values[5]);
    }

    /** The selected time as a Calendar. */
    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        return c;
    }

    private void onWheelChanged(int field, int newVal) {
        values[field] = field == 1 ? newVal - 1 : newVal;
        clamp();
        refreshWheels();
        if (selectChangeCallback != null) {
            selectChangeCallback.onTimeSelectChanged();
        }
    }

    private void clamp() {
        values[0] = Math.max(startYear, Math.min(endYear, values[0]));
        values[1] = Math.max(0, Math.min(11, values[1]));
        values[2] = Math.max(1, Math.min(daysInMonth(values[0], values[1]), values[2]));
        values[3] = Math.max(0, Math.min(23, values[3]));
        values[4] = Math.max(0, Math.min(59, values[4]));
        values[5] = Math.max(0, Math.min(59, values[5]));
        Calendar now = getCalendar();
        Calendar bound = null;
        if (startDate != null && now.before(startDate)) {
            bound = startDate;
        } else if (endDate != null && now.after(endDate)) {
            bound = endDate;
        }
        if (bound != null) {
            values[0] = bound.get(Calendar.YEAR);
            values[1] = bound.get(Calendar.MONTH);
            values[2] = bound.get(Calendar.DAY_OF_MONTH);
            values[3] = bound.get(Calendar.HOUR_OF_DAY);
            values[4] = bound.get(Calendar.MINUTE);
            values[5] = bound.get(Calendar.SECOND);
        }
    }

    private static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void refreshWheels() {
        int[] min = {startYear, 1, 1, 0, 0, 0};
        int[] max = {endYear, 12, daysInMonth(values[0], values[1]), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            NumberPicker w = wheels[i];
            if (w == null) {
                continue;
            }
            final String label = labels[i];
            w.setFormatter(v -> label == null ? String.valueOf(v) : v + label);
            w.setMinValue(min[i]);
            w.setMaxValue(Math.max(min[i], max[i]));
            w.setValue(i == 1 ? values[1] + 1 : values[i]);
            w.setWrapSelectorWheel(cyclic);
        }
    }
}
