/*
 * Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework, not served by Maven): the date/time picker base; only its mode constants are used (DatePicker's mode).
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

public abstract class DateTimePicker extends WheelPicker {
    public static final int NONE = -1;
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    public static final int MONTH_DAY = 2;

    protected final int dateMode;

    protected DateTimePicker(Activity activity, int dateMode) {
        super(activity);
        this.dateMode = dateMode;
    }
}
