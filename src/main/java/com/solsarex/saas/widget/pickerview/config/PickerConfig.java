/*
 * Holds every setting of a time picker as public fields with defaults. The Builder overwrites
 * them, and the dialog and wheels read them.
 */
package com.solsarex.saas.widget.pickerview.config;

import android.graphics.Color;

import com.solsarex.saas.widget.pickerview.data.Type;
import com.solsarex.saas.widget.pickerview.data.WheelCalendar;
import com.solsarex.saas.widget.pickerview.listener.OnDateSetActionListener;
import com.solsarex.saas.widget.pickerview.listener.OnDateSetListener;

/** The settings of a time picker, filled by its Builder. */
public class PickerConfig {
    public Type mType = Type.ALL;
    public int mThemeColor = Color.parseColor("#F40C0C");
    public String mCancelString = "取消";
    public String mSureString = "确定";
    public String mTitleString = "";
    public int mToolBarTVColor = Color.WHITE;
    public int mWheelTVNormalColor = Color.parseColor("#999999");
    public int mWheelTVSelectorColor = Color.parseColor("#404040");
    public int mWheelTVSize = 12;
    /**
     * Passed to every wheel's setWrapSelectorWheel.
     */
    public boolean cyclic = true;
    /**
     * Unit texts appended to each wheel's values; an empty text shows plain numbers.
     */
    public String mYear = "";
    public String mMonth = "";
    public String mDay = "";
    public String mHour = "";
    public String mMinute = "";
    /** The min/max selectable time and the initial one (0: no bound / now). */
    public WheelCalendar mMinCalendar = new WheelCalendar(0);
    public WheelCalendar mMaxCalendar = new WheelCalendar(0);
    /**
     * The time is taken when the config is created, which is when the Builder is made, not when
     * the dialog is shown.
     */
    public WheelCalendar mCurrentCalendar = new WheelCalendar(System.currentTimeMillis());
    public OnDateSetListener mCallBack;
    public OnDateSetActionListener onDateSetActionListener;
}
