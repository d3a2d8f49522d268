/*
 * Shows date and time wheels in a dialog fixed full-width to the bottom of the screen, and passes
 * the confirmed time to a listener. A Builder fills one PickerConfig, and build hands that config
 * to a new dialog. onCreateView reads the config's texts and gives the config to a TimeWheel,
 * which builds the wheels and sets their ranges. Cancel only dismisses the dialog, while Sure
 * reads the wheel's time, stores it, calls the config's callback and dismisses. The config lives
 * in a plain field rather than in the arguments bundle, so a dialog recreated by the system
 * arrives without one.
 */
package com.solsarex.saas.widget.pickerview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solsarex.saas.R;
import com.solsarex.saas.widget.pickerview.config.PickerConfig;
import com.solsarex.saas.widget.pickerview.data.Type;
import com.solsarex.saas.widget.pickerview.data.WheelCalendar;
import com.solsarex.saas.widget.pickerview.listener.OnDateSetListener;

/** A bottom dialog to pick one time (wheels as the Type asks); Sure hands the time to the callback. */
public class TimePickerDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set only through the Builder. onCreate replaces a null value, so the view code below reads
     * it without a null check.
     */
    PickerConfig mPickerConfig;
    private TimeWheel mTimeWheel;
    /**
     * Stays zero until Sure is pressed, and getCurrentMillSeconds treats zero as no choice made
     * yet.
     */
    private long mCurrentMillSeconds;

    /**
     * Reached only from Builder.build, which passes its own config object, so two builds of one
     * Builder share the same config.
     */
    private static TimePickerDialog newIntance(PickerConfig pickerConfig) {
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        timePickerDialog.mPickerConfig = pickerConfig;
        return timePickerDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPickerConfig == null) {
            // Recreated by the system without its Builder: nothing to pick for.
            dismissAllowingStateLoss();
            // A default config keeps onCreateView from failing on null if it still runs before the
            // dismissal takes effect.
            mPickerConfig = new PickerConfig();
        }
    }

    /**
     * The window is set on every start, once the dialog's window exists: full width, content
     * height, bottom gravity.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        // Null when no view was created. Otherwise the wheel's started flag follows the dialog's
        // start.
        if (mTimeWheel != null) {
            mTimeWheel.onStart();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This must happen here, before DialogFragment puts the returned view into the dialog,
        // because a window feature cannot be requested once content is set.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.timepicker_layout, container, false);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setText(mPickerConfig.mCancelString);
        cancel.setOnClickListener(this);
        TextView sure = view.findViewById(R.id.tv_sure);
        sure.setText(mPickerConfig.mSureString);
        sure.setOnClickListener(this);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(mPickerConfig.mTitleString);
        // The wheel finds its container inside this view and adds the wheels itself. It is kept
        // for onStart and sureClicked.
        mTimeWheel = new TimeWheel(view, mPickerConfig);
        return view;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            dismiss();
        } else if (i == R.id.tv_sure) {
            sureClicked();
        }
    }

    /**
     * Returns the time confirmed by the last Sure, or the current time when nothing has been
     * confirmed.
     */
    public long getCurrentMillSeconds() {
        if (mCurrentMillSeconds == 0) {
            return System.currentTimeMillis();
        }
        return mCurrentMillSeconds;
    }

    /**
     * The view must exist, because this reads mTimeWheel. The time is stored before the callback
     * runs, so a listener calling getCurrentMillSeconds sees the new value. The dialog is
     * dismissed even when there is no callback.
     */
    void sureClicked() {
        mCurrentMillSeconds = mTimeWheel.getCurrentMillis();
        if (mPickerConfig.mCallBack != null) {
            mPickerConfig.mCallBack.onDateSet(this, mCurrentMillSeconds);
        }
        dismiss();
    }

    /**
     * Each setter writes one field of a single PickerConfig and returns the Builder for chaining.
     * Fields left unset keep the PickerConfig defaults.
     */
    public static class Builder {
        PickerConfig mPickerConfig = new PickerConfig();

        public Builder setType(Type type) {
            mPickerConfig.mType = type;
            return this;
        }

        public Builder setThemeColor(int color) {
            mPickerConfig.mThemeColor = color;
            return this;
        }

        public Builder setCancelStringId(String left) {
            mPickerConfig.mCancelString = left;
            return this;
        }

        public Builder setSureStringId(String right) {
            mPickerConfig.mSureString = right;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mPickerConfig.mTitleString = title;
            return this;
        }

        public Builder setToolBarTextColor(int color) {
            mPickerConfig.mToolBarTVColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mPickerConfig.mWheelTVNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mPickerConfig.mWheelTVSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            mPickerConfig.mWheelTVSize = size;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mPickerConfig.cyclic = cyclic;
            return this;
        }

        /**
         * A value of 0 makes a WheelCalendar with no range, which means no lower bound here, no
         * upper bound for the max, and the current time for the current setter.
         */
        public Builder setMinMillseconds(long millseconds) {
            mPickerConfig.mMinCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mPickerConfig.mMaxCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mPickerConfig.mCurrentCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setYearText(String year) {
            mPickerConfig.mYear = year;
            return this;
        }

        public Builder setMonthText(String month) {
            mPickerConfig.mMonth = month;
            return this;
        }

        public Builder setDayText(String day) {
            mPickerConfig.mDay = day;
            return this;
        }

        public Builder setHourText(String hour) {
            mPickerConfig.mHour = hour;
            return this;
        }

        public Builder setMinuteText(String minute) {
            mPickerConfig.mMinute = minute;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mPickerConfig.mCallBack = listener;
            return this;
        }

        /**
         * The dialog holds this Builder's config by reference, so setter calls made after build
         * still change it.
         */
        public TimePickerDialog build() {
            return newIntance(mPickerConfig);
        }
    }
}
