/*
 * Opens a date picker seeded with the date field's current text. The chosen date is written back
 * into that field as formatted by DatePickerUtils.dateForm.
 */
package com.solsarex.saas.module.sell

import android.view.View
import android.widget.TextView
import com.dralelin.cancertool.Util.DatePickerUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.solsarex.saas.R

class TdateClickListener(private val orderActivity:SalesOrderActivity):View.OnClickListener{
    override fun onClick(v: View?) {
        com.dralelin.cancertool.Util.DatePickerUtils.initTime(
            orderActivity.activityFragmentManager,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val tvTdate = orderActivity.findViewById<TextView>(R.id.tv_tdate_value)
                tvTdate.text = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)
            }
            , orderActivity.findViewById<TextView>(R.id.tv_tdate_value).text.toString())
    }

}
