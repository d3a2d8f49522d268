/*
 * Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework, not served by Maven): the year / month / day picker (mode YEAR_MONTH_DAY), limited to a range.
 * It reports the date as strings, month and day with two digits ("2024", "03", "07").
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends DateTimePicker {
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private OnYearMonthDayPickListener listener;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity, int mode) {
        super(activity, mode);
        start.clear();
        start.set(2010, 0, 1);
        end.clear();
        end.set(2050, 11, 31);
    }

    /** month 1-12. */
    public void setRangeStart(int year, int month, int day) {
        start.clear();
        start.set(year, month - 1, day);
    }

    /** month 1-12. */
    public void setRangeEnd(int year, int month, int day) {
        end.clear();
        end.set(year, month - 1, day);
    }

    /** month 1-12. */
    public void setSelectedItem(int year, int month, int day) {
        selected.clear();
        selected.set(year, month - 1, day);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        yearWheel = newWheel(row);
        monthWheel = newWheel(row);
        dayWheel = newWheel(row);
        NumberPicker.OnValueChangeListener changed = (w, o, n) -> {
            selected.clear();
            int y = yearWheel.getValue();
            int m = monthWheel.getValue() - 1;
            Calendar first = Calendar.getInstance();
            first.clear();
            first.set(y, m, 1);
            int d = Math.min(dayWheel.getValue(), first.getActualMaximum(Calendar.DAY_OF_MONTH));
            selected.set(y, m, d);
            refresh();
        };
        yearWheel.setOnValueChangedListener(changed);
        monthWheel.setOnValueChangedListener(changed);
        dayWheel.setOnValueChangedListener(changed);
        refresh();
    }

    private void refresh() {
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        int y = selected.get(Calendar.YEAR);
        int m = selected.get(Calendar.MONTH) + 1;
        yearWheel.setMinValue(start.get(Calendar.YEAR));
        yearWheel.setMaxValue(end.get(Calendar.YEAR));
        yearWheel.setValue(y);
        boolean startYear = y == start.get(Calendar.YEAR);
        boolean endYear = y == end.get(Calendar.YEAR);
        monthWheel.setMinValue(startYear ? start.get(Calendar.MONTH) + 1 : 1);
        monthWheel.setMaxValue(endYear ? end.get(Calendar.MONTH) + 1 : 12);
        monthWheel.setValue(m);
        dayWheel.setMinValue(startYear && m == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1);
        dayWheel.setMaxValue(endYear && m == end.get(Calendar.MONTH) + 1
                ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayWheel.setValue(selected.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onDatePicked(String.valueOf(selected.get(Calendar.YEAR)),
                    String.format(Locale.US, "%02d", selected.get(Calendar.MONTH) + 1),
                    String.format(Locale.US, "%02d", selected.get(Calendar.DAY_OF_MONTH)));
        }
    }
}
