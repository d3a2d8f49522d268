/*
 * Builds a bottom-anchored filter sheet in code over a private copy of the customer bill search.
 * Date, employee and related-customer choices are written into that copy at once. The order number
 * is read from its field only on confirm. Employee and related-customer choices come back through
 * other activities, so the host must call setEmployeeData or setRelatedCustomersData on this same
 * instance once the result arrives. Confirm dismisses the sheet and passes the copy to the
 * listener; closing without confirm leaves the caller's search object untouched.
 */
package com.solsarex.saas.view.dialog

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import com.solsarex.saas.event.CustomLogDetailSearch
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.log.custom.RelatedCustomersSelectActivity

import java.util.Calendar
import java.util.Locale

/**
 * Filter of a customer's bills: order number, date range, the employee who made them and (when the customer has
 * related customers) a related customer. The pickers answer the activity (request 5 employee, 0x91 related
 * customer), which hands the result back through setEmployeeData / setRelatedCustomersData. Confirm passes a
 * copy of the search with the filter set.
 */
class CustomDetailFilterDialog(
    private val activity: Activity,
    private val customId: String?,
    search: CustomLogDetailSearch?,
    private val isShowRelatedCustomer: Boolean,
    private val listener: OnViewClickListener
) : Dialog(activity) {
    /**
     * Built from the nullable constructor parameter of the same name before init runs. Inside init
     * the bare name still means that parameter, which is why init always writes this.search.
     */
    private val search: CustomLogDetailSearch = copyOf(search)
    private val etOrderNo = EditText(activity)
    private val tvStartDate: TextView
    private val tvEndDate: TextView
    private val tvEmployee: TextView
    private val tvRelatedCustomer: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val panel = SimpleDialogViews.panel(activity)
        panel.addView(SimpleDialogViews.text(activity, "筛选", 16f, true))
        etOrderNo.hint = "单号"
        // Prefills from the copy; a null order_no leaves the field empty.
        etOrderNo.setText(this.search.order_no)
        panel.addView(etOrderNo)
        tvStartDate = SimpleDialogViews.text(activity, "开始日期：" + (this.search.start_date ?: ""))
        tvStartDate.setOnClickListener { pickDate(true) }
        panel.addView(tvStartDate)
        tvEndDate = SimpleDialogViews.text(activity, "结束日期：" + (this.search.end_date ?: ""))
        tvEndDate.setOnClickListener { pickDate(false) }
        panel.addView(tvEndDate)
        tvEmployee = SimpleDialogViews.text(activity, "经手人：" + (this.search.create_user_name ?: "全部"))
        tvEmployee.setOnClickListener {
            // The picked employee is delivered to the activity's result handler, not to this
            // dialog.
            activity.startActivityForResult(Intent(activity, EmployeeSelectActivity::class.java), 5)
        }
        panel.addView(tvEmployee)
        // Always starts at "全部", whatever relatedCustomerId the copy holds. It is built even when
        // hidden, so setRelatedCustomersData can update it in every case.
        tvRelatedCustomer = SimpleDialogViews.text(activity, "关联客户：全部")
        tvRelatedCustomer.setOnClickListener {
            RelatedCustomersSelectActivity.start(activity, customId, this.search.relatedCustomerId)
        }
        if (isShowRelatedCustomer) panel.addView(tvRelatedCustomer)
        val reset = SimpleDialogViews.button(activity, "重置", false)
        reset.setOnClickListener {
            // Reset clears only the order number, dates, employee and related customer. Deal type,
            // payment, account, shop, pay state and the other copied fields keep their values.
            etOrderNo.setText(null)
            this.search.start_date = null
            this.search.end_date = null
            tvStartDate.text = "开始日期："
            tvEndDate.text = "结束日期："
            setEmployeeData(null, null)
            setRelatedCustomersData(null, null)
        }
        val confirm = SimpleDialogViews.button(activity, "确定", true)
        confirm.setOnClickListener {
            // The field is read only here. Surrounding spaces are trimmed and a blank entry
            // becomes null, so "  A12 " is stored as "A12" and "   " as null.
            this.search.order_no = etOrderNo.text.toString().trim().ifEmpty { null }
            // Dismissed before the callback runs.
            dismiss()
            listener.onConfirm(this.search)
        }
        panel.addView(SimpleDialogViews.buttonRow(activity, reset, confirm))
        setContentView(panel)
        // Applied after setContentView: the sheet sits at the bottom and spans the full width.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun pickDate(isStart: Boolean) {
        // The picker opens on today's date, not on the stored start or end date.
        val calendar = Calendar.getInstance()
        DatePickerDialog(activity, { _, year, month, day ->
            val date = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day)
            if (isStart) {
                search.start_date = date
                tvStartDate.text = "开始日期：$date"
            } else {
                search.end_date = date
                tvEndDate.text = "结束日期：$date"
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** The employee picked in EmployeeSelectActivity (null clears the filter). */
    fun setEmployeeData(employeeId: String?, employeeName: String?) {
        // Id and name are stored together; the label falls back to "全部" when the name is null.
        search.create_user_id = employeeId
        search.create_user_name = employeeName
        tvEmployee.text = "经手人：" + (employeeName ?: "全部")
    }

    /** The related customer picked in RelatedCustomersSelectActivity (null clears the filter). */
    fun setRelatedCustomersData(relatedCustomerId: String?, relatedCustomerName: String?) {
        // Only the id goes into the search; the name lives only in the label. This works the same
        // whether or not the row was added to the panel.
        search.relatedCustomerId = relatedCustomerId
        tvRelatedCustomer.text = "关联客户：" + (relatedCustomerName ?: "全部")
    }

    private fun copyOf(source: CustomLogDetailSearch?): CustomLogDetailSearch {
        // Starts from an empty search when source is null. Fields are assigned one by one, so
        // deal_type_id_list is the same list object as in the source, not a new list.
        val copy = CustomLogDetailSearch()
        if (source != null) {
            copy.custom_id = source.custom_id
            copy.start_date = source.start_date
            copy.end_date = source.end_date
            copy.deal_type_id = source.deal_type_id
            copy.deal_type_id_list = source.deal_type_id_list
            copy.payment_type = source.payment_type
            copy.payment_type_name = source.payment_type_name
            copy.account_id = source.account_id
            copy.account_name = source.account_name
            copy.shop_id = source.shop_id
            copy.shop_name = source.shop_name
            copy.sell_user_id = source.sell_user_id
            copy.create_user_id = source.create_user_id
            copy.create_user_name = source.create_user_name
            copy.order_no = source.order_no
            copy.pay_state_id = source.pay_state_id
            copy.pay_state_name = source.pay_state_name
            copy.filter_return = source.filter_return
            copy.word = source.word
            copy.relatedCustomerId = source.relatedCustomerId
        }
        return copy
    }

    interface OnViewClickListener {
        /**
         * Receives the edited copy, never the object passed to the constructor.
         */
        fun onConfirm(customerDocSearch: CustomLogDetailSearch)
    }
}
