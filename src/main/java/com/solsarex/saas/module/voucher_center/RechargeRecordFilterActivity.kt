/*
 * Edits one RechargeRecordFilterParams object in place. The date pickers and radio groups write
 * straight into params, showParams copies params back onto the views, and search returns the
 * object with RESULT_OK. Reset swaps in a fresh object and redraws, so later edits go to the new
 * one. Leaving in any other way sets no result.
 */
package com.solsarex.saas.module.voucher_center

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.entity.RechargeRecordFilterParams
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.OnDateSetListener

import kotlinx.android.synthetic.main.activity_recharge_record_filter.*

/**
 * Filter of the recharge records: a date range, the pay type ("1" Alipay, "2" WeChat) and the pay
 * state ("1" paid). It opens with the RechargeRecordFilterParams passed under
 * "intent_object_data" and returns the edited params under the same key.
 */
class RechargeRecordFilterActivity : BaseActivity() {

    // Starts as default params; it is replaced by the caller's object when one is passed, and by a
    // new one on reset.
    private var params = RechargeRecordFilterParams()

    override fun getLayoutResource(): Int = R.layout.activity_recharge_record_filter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("筛选")
        val extra = intent.getSerializableExtra("intent_object_data")
        // A missing extra, or one of another type, keeps the default params.
        if (extra is RechargeRecordFilterParams) {
            params = extra
        }
        // Runs before the radio listeners are attached, so checking buttons here writes nothing
        // back into params.
        showParams()
        ll_start_date.setOnClickListener {
            // The picker opens on the date the view shows, and the chosen date goes both into
            // params and onto the view.
            DatePickerDialogUtils.show(activityFragmentManager, object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    params.startDate = date
                    tv_start_date.text = date
                }
            }, tv_start_date.text.toString())
        }
        ll_end_date.setOnClickListener {
            DatePickerDialogUtils.show(activityFragmentManager, object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    params.endDate = date
                    tv_end_date.text = date
                }
            }, tv_end_date.text.toString())
        }
        // Any button other than Alipay or WeChat, such as the all button, clears pay_type to null.
        rg_pay_type.setOnCheckedChangeListener { _, checkedId ->
            params.pay_type = when (checkedId) {
                R.id.rb_pay_type_ali -> "1"
                R.id.rb_pay_type_wx -> "2"
                else -> null
            }
        }
        // Only the paid button sets a value; every other choice clears pay_state.
        rg_pay_state.setOnCheckedChangeListener { _, checkedId ->
            params.pay_state = if (checkedId == R.id.rb_pay_state_paid) "1" else null
        }
        tv_reset.setOnClickListener {
            params = RechargeRecordFilterParams()
            // Here the radio listeners are already attached, so the check calls in showParams fire
            // them. They write back the same values, because the two mappings mirror each other; a
            // pay_type other than "1" or "2" would come back as null.
            showParams()
        }
        tv_search.setOnClickListener {
            val data = Intent()
            // Uses the same key as the incoming extra, so the caller reads the result the same way
            // it sent the params.
            data.putExtra("intent_object_data", params)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    private fun showParams() {
        tv_start_date.text = params.startDate
        tv_end_date.text = params.endDate
        rg_pay_type.check(when (params.pay_type) {
            "1" -> R.id.rb_pay_type_ali
            "2" -> R.id.rb_pay_type_wx
            else -> R.id.rb_pay_type_all
        })
        rg_pay_state.check(if (params.pay_state == "1") R.id.rb_pay_state_paid else R.id.rb_pay_state_all)
    }
}
