/*
 * Receives the date picked in the dialog opened by BusinessDateClickListener and reaches the
 * activity through that listener to overwrite tv_business_date with the result of
 * DatePickerUtils.dateForm.
 */
package com.solsarex.saas.module.departure_order

import android.widget.TextView

import com.dralelin.cancertool.Util.DatePickerUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.solsarex.saas.R

class BusinessDateSetListener(private val listener: BusinessDateClickListener) : DatePickerDialog
.OnDateSetListener {
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth:
    Int) {
        // This text is what OperationItemSelected reads into tdate on save-draft and commit.
        listener.activity.findViewById<TextView>(R.id.tv_business_date).text =
                DatePickerUtils.dateForm(year,
                        monthOfYear, dayOfMonth)
    }
}
