/*
 * Shows a bottom-anchored dialog for picking a start and an end date with one shared TimeWheel,
 * and hands the confirmed pair to a callback. Builder fills a PickerConfig and build() passes it
 * with an optional date format to newIntance. onCreate inflates the view, which sets both labels
 * to the current time; tapping a start or end row marks it with its underline, and each wheel
 * update is written to whichever side is marked. onStart and dismiss pass the lifecycle on to the
 * wheel. The confirm button checks the range before calling the listener.
 */
package com.solsarex.saas.widget.pickerview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.solsarex.saas.R;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.widget.pickerview.config.PickerConfig;
import com.solsarex.saas.widget.pickerview.data.Type;
import com.solsarex.saas.widget.pickerview.data.WheelCalendar;
import com.solsarex.saas.widget.pickerview.listener.OnDateSetActionListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选择区域的时间 弹框
 */

public class TimePickerActionDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * The Builder's own PickerConfig instance, not a copy, so it supplies button texts, theme
     * color and the wheel settings read in initView.
     */
    PickerConfig mPickerConfig;
    private TimeWheel mTimeWheel;

    private LinearLayout ll_start_time;
    private TextView tv_start_time;
    private View line_start_time;
    private LinearLayout ll_end_time;
    private TextView tv_end_time;
    private View line_end_time;

    /**
     * Raw epoch milliseconds from the wheel; sureClicked compares these, not the formatted label
     * text.
     */
    private long startMillSeconds;
    private long endMillSeconds;
    /**
     * Default label format, replaced in newIntance when the Builder gave a non-empty pattern; it
     * is set before onCreate, so the first labels already use it.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public TimePickerActionDialog(Context context) {
        super(context, R.style.Dialog_NoTitle);
    }


    /**
     * Reached only through Builder.build; a null or empty format keeps the yyyy-MM-dd default.
     */
    private static TimePickerActionDialog newIntance(Context context, PickerConfig config, String format) {
        TimePickerActionDialog dialog = new TimePickerActionDialog(context);
        dialog.initialize(config);
        if (!TextUtils.isEmpty(format)) {
            dialog.simpleDateFormat = new SimpleDateFormat(format);
        }
        return dialog;
    }

    private void initialize(PickerConfig pickerConfig) {
        this.mPickerConfig = pickerConfig;
    }

    /**
     * Turns the dialog into a full-width strip at the bottom of the screen that only the cancel or
     * confirm button can close.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getWindow();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(initView());
        // The layout is applied after setContentView so the window keeps full width and wraps its
        // height instead of the theme's size.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }


    /**
     * Needs mPickerConfig, so initialize must have run before onCreate calls this.
     */
    View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.timepicker_action_layout, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        View theme = view.findViewById(R.id.view_theme);
        tv_cancel.setText(mPickerConfig.mCancelString);
        tv_sure.setText(mPickerConfig.mSureString);
        theme.setBackgroundColor(mPickerConfig.mThemeColor);

        ll_start_time = (LinearLayout) view.findViewById(R.id.ll_start_time);
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        line_start_time = view.findViewById(R.id.line_start_time);
        ll_end_time = (LinearLayout) view.findViewById(R.id.ll_end_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        line_end_time = view.findViewById(R.id.line_end_time);
        // Both ends start at the same instant, so an untouched confirm gives a range of zero
        // length, which sureClicked accepts.
        startMillSeconds = System.currentTimeMillis();
        tv_start_time.setText(simpleDateFormat.format(new Date(startMillSeconds)));
        endMillSeconds = startMillSeconds;
        tv_end_time.setText(tv_start_time.getText());
        // The two row listeners toggle the underlines in opposite ways; the underline state is the
        // only record of which end the wheel edits.
        ll_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line_start_time.setVisibility(View.VISIBLE);
                line_end_time.setVisibility(View.INVISIBLE);
            }
        });
        ll_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line_start_time.setVisibility(View.INVISIBLE);
                line_end_time.setVisibility(View.VISIBLE);
            }
        });
        /**
         * 初始化时间的选择器
         */
        mTimeWheel = new TimeWheel(view, mPickerConfig);
        // Any update goes to the start only while its underline is VISIBLE; INVISIBLE or GONE
        // sends it to the end.
        mTimeWheel.setUpdateListener(new TimeWheel.UpdateListener() {
            @Override
            public void update(long mSeconds) {
                synchronized (this) {
                    if (line_start_time.getVisibility() == View.VISIBLE) {
                        startMillSeconds = mSeconds;
                        tv_start_time.setText(simpleDateFormat.format(new Date(mSeconds)));
                    } else {
                        endMillSeconds = mSeconds;
                        tv_end_time.setText(simpleDateFormat.format(new Date(mSeconds)));
                    }
                }
            }
        });
        return view;
    }

    /**
     * mTimeWheel exists from initView in onCreate, which Android runs before onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mTimeWheel.onStart();
    }


    /**
     * Both buttons share this handler, dispatching on view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                sureClicked();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Both labels are filled in initView, so the empty-text checks only stop a confirm when
     * formatting gave empty text.
     */
    void sureClicked() {
        if(TextUtils.isEmpty(tv_start_time.getText())){
            ToastUtil.show("请选择开始时间");
            return;
        }
        if(TextUtils.isEmpty(tv_end_time.getText())){
            ToastUtil.show("请选择结束时间");
            return;
        }
        // Equal values pass; start 1000 ms and end 500 ms are rejected. The comparison uses full
        // milliseconds, so two times on the same day can be rejected while both labels show the
        // same date.
        if(startMillSeconds>endMillSeconds){
            ToastUtil.show("开始时间不能小于结束时间");
            return;
        }
        // Without a callback the dialog still closes after a valid range.
        if (mPickerConfig.onDateSetActionListener != null) {
            mPickerConfig.onDateSetActionListener.onDateSet(tv_start_time.getText().toString(), tv_end_time.getText().toString(),startMillSeconds, endMillSeconds);
        }
        dismiss();
    }

    /**
     * Lets the wheel clean up on every close path, cancel or confirm.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mTimeWheel.onDestory();
    }


    /**
     * Each setter writes one PickerConfig field and returns the Builder so calls can be chained.
     */
    public static class Builder {
        /**
         * The dialog keeps this same object, so setters called after build also change the config
         * that dialog reads.
         */
        PickerConfig mPickerConfig = new PickerConfig();
        private String format;

        public Builder setFormat(String s) {
            this.format = s;
            return this;
        }

        public Builder setType(Type mType) {
            mPickerConfig.mType = mType;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            mPickerConfig.mThemeColor = themeColor;
            return this;
        }

        public Builder setCancelStringId(String cancelString) {
            mPickerConfig.mCancelString = cancelString;
            return this;
        }

        public Builder setSureStringId(String sureString) {
            mPickerConfig.mSureString = sureString;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mPickerConfig.mTitleString = title;
            return this;
        }

        public Builder setToolBarTextColor(int toolbarTextColor) {
            mPickerConfig.mToolBarTVColor = toolbarTextColor;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int wheelItemTextNormalColor) {
            mPickerConfig.mWheelTVNormalColor = wheelItemTextNormalColor;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int wheelItemTextSelectorColor) {
            mPickerConfig.mWheelTVSelectorColor = wheelItemTextSelectorColor;
            return this;
        }

        public Builder setWheelItemTextSize(int wheelItemTextSize) {
            mPickerConfig.mWheelTVSize = wheelItemTextSize;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mPickerConfig.cyclic = cyclic;
            return this;
        }

        /**
         * The millisecond setters wrap their value in a WheelCalendar at call time.
         */
        public Builder setMinMillseconds(long minMillseconds) {
            mPickerConfig.mMinCalendar = new WheelCalendar(minMillseconds);
            return this;
        }

        public Builder setMaxMillseconds(long maxMillseconds) {
            mPickerConfig.mMaxCalendar = new WheelCalendar(maxMillseconds);
            return this;
        }

        public Builder setCurrentMillseconds(long currentMillseconds) {
            mPickerConfig.mCurrentCalendar = new WheelCalendar(currentMillseconds);
            return this;
        }

        public Builder setYearText(String text) {
            mPickerConfig.mYear = text;
            return this;
        }

        public Builder setMonthText(String text) {
            mPickerConfig.mMonth = text;
            return this;
        }

        public Builder setDayText(String text) {
            mPickerConfig.mDay = text;
            return this;
        }

        public Builder setHourText(String text) {
            mPickerConfig.mHour = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            mPickerConfig.mMinute = text;
            return this;
        }

        public Builder setCallBack(OnDateSetActionListener callBack) {
            mPickerConfig.onDateSetActionListener = callBack;
            return this;
        }


        /**
         * Each call makes a new dialog, but all dialogs from one Builder share its PickerConfig.
         */
        public TimePickerActionDialog build(Context context) {
            return TimePickerActionDialog.newIntance(context, mPickerConfig, format);
        }
    }
}
