/*
 * Edits a product's cost-warning settings and returns them to the caller. start() packs the
 * current values into four intent extras and opens this screen for a result. initView() restores
 * those values into the on/off switch, type radios, number field and limit switch, and wires the
 * listeners. Save checks the input, sends the same four keys back under RESULT_PRODUCT_COST_WARN,
 * and closes the screen.
 */
package com.solsarex.saas.module.basic.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.FloorValueFilter
import kotlinx.android.synthetic.main.activity_product_cost_warn.*

class ProductCostWarnActivity : Base2Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_cost_warn)

        initView()
    }

    private fun initView() {

        toolbar_back.setOnClickListener { finish() }

        toolbar_title.text = "成本预警"
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.text = "保存"
        toolbar_save.setOnClickListener {
            // A number is required only when warning is on; when it is off, the other extras are
            // still returned as they stand.
            if (sv_cost_warn.isChecked) {
                if (et_number.text.isNullOrEmpty()) {
                    ToastUtils.showShort("请输入预警值")
                    return@setOnClickListener
                }
            }

            val intent = Intent()
            intent.putExtra("isCostWarn", sv_cost_warn.isChecked)
            intent.putExtra("costWarnType",if(rb_by_percentage.isChecked) "1" else "2")
            intent.putExtra("costWarnNumber", et_number.text.toString())
            intent.putExtra("isCostWarnLimit", sv_limit.isChecked)
            setResult(RESULT_PRODUCT_COST_WARN, intent)
            finish()
        }

        sv_cost_warn.isChecked = intent.getBooleanExtra("isCostWarn",false)
        // Runs once before the listener is attached, so the rows' visibility already matches the
        // restored switch.
        setAttr()
        sv_cost_warn.setOnCheckedChangeListener{buttonView, isChecked ->  setAttr()}

        // A null or unknown type leaves both radios unchecked and the unit text unchanged, and
        // save would then report "2".
        when (intent.getStringExtra("costWarnType")) {
            "1" -> {
                tv_unit.text = "%"
                rb_by_percentage.isChecked = true
            }
            "2" ->{
                tv_unit.text = "元"
                rb_by_amount.isChecked = true
            }
        }
        // The filter is installed before the restored number is set, so that text is filtered too.
        et_number.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        et_number.setText(intent.getStringExtra("costWarnNumber"))

        // This is registered after the radios are restored, so restoring does not clear the
        // restored number. A user switch clears it, because a value in one unit does not carry
        // over to the other.
        rg_type.setOnCheckedChangeListener { group, checkedId ->
            et_number.setText(null)
            when (checkedId) {
                R.id.rb_by_amount ->{
                    tv_unit.text = "元"
                }
                R.id.rb_by_percentage ->{
                    tv_unit.text = "%"
                }
            }

        }
        sv_limit.isChecked = intent.getBooleanExtra("isCostWarnLimit",false)
    }

    // Shows or hides all four option rows together.
    private fun setAttr(){
        if (sv_cost_warn.isChecked) {
            ll_type.visibility = View.VISIBLE
            rg_type.visibility = View.VISIBLE
            ll_number.visibility = View.VISIBLE
            ll_limit.visibility = View.VISIBLE
        } else {
            ll_type.visibility = View.GONE
            rg_type.visibility = View.GONE
            ll_number.visibility = View.GONE
            ll_limit.visibility = View.GONE
        }
    }
    companion object {

        const val RESULT_PRODUCT_COST_WARN = 1
        fun start(context: Activity, isCostWarn: Boolean?, costWarnType: String?, costWarnNumber: String?, isCostWarnLimit: Boolean?) {
            val intent = Intent(context, ProductCostWarnActivity::class.java)
            intent.putExtra("isCostWarn", isCostWarn)
            intent.putExtra("costWarnType", costWarnType)
            intent.putExtra("costWarnNumber", costWarnNumber)
            intent.putExtra("isCostWarnLimit", isCostWarnLimit)
            // The caller sees request code 134 with result code 1 (RESULT_PRODUCT_COST_WARN).
            context.startActivityForResult(intent, 134)
        }
    }
}
