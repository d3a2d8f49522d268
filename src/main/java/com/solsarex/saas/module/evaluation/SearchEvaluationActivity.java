/*
 * Collects evaluation search filters and hands them back to the caller as the activity result: a
 * rating level chosen in SearchEvaluationDialog, and start and end dates chosen on a wheel date
 * picker. Initial values come from the launching intent's level, level_desc, start_time and
 * end_time extras. The level is kept twice: value holds the code returned as level, and tv_level
 * shows the description returned as level_desc. Each date picker is bounded by the other date
 * field, so the start cannot be after the end or the end before the start.
 */
package com.solsarex.saas.module.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.view.dialog.SearchEvaluationDialog;
import com.solsarex.saas.widget.pickerview.TimePickerDialog;
import com.solsarex.saas.widget.pickerview.data.Type;
import com.solsarex.saas.widget.pickerview.listener.OnDateSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchEvaluationActivity extends BaseActivity {

    @BindView(R.id.tv_level)
    TextView tv_level;

    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;

    @BindView(R.id.tv_reset)
    TextView tv_reset;

    @BindView(R.id.tv_search)
    TextView tv_search;

    private SearchEvaluationDialog searchEvaluationDialog;

    /**
     * Level code sent back as the level extra; it comes from the intent or the dialog callback and
     * is null after a reset.
     */
    private String value;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_search_evaluation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索");
        toolbar_back.setText("");

        tv_start_time.setText(getIntent().getStringExtra("start_time"));
        tv_end_time.setText(getIntent().getStringExtra("end_time"));
        tv_level.setText(getIntent().getStringExtra("level_desc"));
        value = getIntent().getStringExtra("level");

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_level.setText(null);
                tv_start_time.setText(null);
                tv_end_time.setText(null);
                // Clearing the code together with the text makes a later search return no level
                // filter.
                value = null;

                // A dialog that already exists is rebuilt with the now empty level text as its
                // starting value. If none exists yet, the level click below creates one when
                // needed.
                if (searchEvaluationDialog != null) {
                    searchEvaluationDialog = SearchEvaluationDialog.newInstance(SearchEvaluationActivity.this, tv_level.getText().toString());
                    searchEvaluationDialog.setOnSelectLevelDialogListener(new SearchEvaluationDialog.OnSelectLevelDialogListener() {
                        @Override
                        public void searchKey(String searchValue,String v) {
                            tv_level.setText(searchValue);
                            value = v;
                        }
                    });
                }
            }
        });

        tv_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created once, seeded with the current level text, and reused on
                // later taps.
                if (searchEvaluationDialog == null) {
                    searchEvaluationDialog = SearchEvaluationDialog.newInstance(SearchEvaluationActivity.this, tv_level.getText().toString());
                    searchEvaluationDialog.setOnSelectLevelDialogListener(new SearchEvaluationDialog.OnSelectLevelDialogListener() {
                        @Override
                        public void searchKey(String searchValue,String v) {
                            tv_level.setText(searchValue);
                            value = v;
                        }
                    });
                }
                searchEvaluationDialog.show();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The level code is sent as a String, while the dates and level description are
                // sent as the views' CharSequence text. No order_id or user_name extras are set.
                intent.putExtra("level", value);
                intent.putExtra("start_time", tv_start_time.getText());
                intent.putExtra("end_time", tv_end_time.getText());
                intent.putExtra("level_desc", tv_level.getText());
                // RESULT_OK makes the caller adopt these filters and reload from the first page.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the start date, the end date is the upper bound and there is no lower bound.
                showDatePickDialog(tv_start_time, false, null, tv_end_time.getText());
            }
        });

        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the end date, the start date is the lower bound and there is no upper bound.
                showDatePickDialog(tv_end_time, false, tv_start_time.getText(), null);
            }
        });
    }

    /**
     * Turns the bound texts and the field's own text into milliseconds, opens the picker within
     * those bounds, and writes the picked value back to tv_timer. The format written back is the
     * same one parsed here, so a picked value can serve as a bound or start value next time.
     */
    private void showDatePickDialog(TextView tv_timer, boolean showHour, CharSequence min, CharSequence max) {
        long currentTime = System.currentTimeMillis();
        long minTime = 0;
        long maxTime = 0;
        try {
            if (!TextUtils.isEmpty(max)) {
                // SimpleDateFormat uses the default locale and time zone, so a date-only text
                // parses to midnight of that day.
                maxTime = showHour ? new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(max.toString()).getTime() : new SimpleDateFormat("yyyy-MM-dd").parse(max.toString()).getTime();
            } else {
                // An empty bound falls back to a wide fixed range, so the picker stays open-ended
                // on that side.
                maxTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2999-12-31 23:59").getTime();
            }
            if (!TextUtils.isEmpty(min)) {
                minTime = showHour ? new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(min.toString()).getTime() : new SimpleDateFormat("yyyy-MM-dd").parse(min.toString()).getTime();
            } else {
                minTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("1970-01-01 00:00").getTime();
            }
            if (!TextUtils.isEmpty(tv_timer.getText())) {
                currentTime = showHour ? new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(tv_timer.getText().toString()).getTime() : new SimpleDateFormat("yyyy-MM-dd").parse(tv_timer.getText().toString()).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both callers pass showHour as false, so the picker shows only year, month and day.
        Type type = showHour ? Type.ALL : Type.YEAR_MONTH_DAY;
        final TimePickerDialog detetimePicker = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        if (showHour) {
                            tv_timer.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millseconds)));
                        } else {
                            tv_timer.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(millseconds)));
                        }

                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setCyclic(false)
                .setMinMillseconds(minTime)
                .setMaxMillseconds(maxTime)
                .setCurrentMillseconds(currentTime)
                .setWheelItemTextSize(12)
                .setType(type)
                .build();
        // Shown through the support fragment manager under a fixed tag.
        detetimePicker.show(getSupportFragmentManager(), "TimePickerDialog");
    }
}
