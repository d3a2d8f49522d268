package com.solsarex.saas.util

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Locale

/**
 * A date picker callback that gets the picked day as "yyyy-MM-dd" text.
 */
abstract class OnDateSetListener : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The picker counts months from 0.
        onDateSet(String.format(Locale.CHINA, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth))
    }

    abstract fun onDateSet(date: String)
}
