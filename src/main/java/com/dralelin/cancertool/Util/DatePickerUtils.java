/*
 * Opens a material date picker starting on a given or current day, and turns the picked values
 * into a yyyy-MM-dd string. Both initTime overloads build a Calendar and hand it to show. Parsing
 * of the incoming string is delegated to TimeUtil.
 */
package com.dralelin.cancertool.Util;

import android.app.FragmentManager;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

/**
 * 日期选择工具类
 */
public class DatePickerUtils {

    private DatePickerUtils() {
    }

    /**
     * 选择结果转yyyy-MM-dd（month从0开始）
     */
    public static String dateForm(int year, int month, int day) {
        month = month + 1;
        // Month and day are padded to two digits. For example, month 8 and day 3 after the +1 give
        // "09" and "03".
        return year + "-" + (month < 10 ? "0" + month : String.valueOf(month))
                + "-" + (day < 10 ? "0" + day : String.valueOf(day));
    }

    /**
     * 打开日期选择框，初始为dateTime（yyyy-MM-dd，无法解析时为今天）
     */
    public static void initTime(FragmentManager fragmentManager, DatePickerDialog.OnDateSetListener dateSetListener, String dateTime) {
        // An empty or unparsable dateTime falls back to the current day inside str2Calendar, so
        // the dialog always opens.
        Calendar calendar = TimeUtil.str2Calendar(dateTime);
        show(fragmentManager, dateSetListener, calendar);
    }

    /**
     * 打开日期选择框，初始为今天
     */
    public static void initTime(FragmentManager fragmentManager, DatePickerDialog.OnDateSetListener dateSetListener) {
        show(fragmentManager, dateSetListener, Calendar.getInstance());
    }

    private static void show(FragmentManager fragmentManager, DatePickerDialog.OnDateSetListener dateSetListener, Calendar calendar) {
        // Calendar.MONTH is zero-based, which is the same convention dateForm expects back from
        // the listener.
        DatePickerDialog.newInstance(dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        ).show(fragmentManager, "Datepickerdialog");
    }
}
