/*
 * Shows the outcome of one recharge order passed in through intent extras: a paid or failed state,
 * the amount, and a summary of the order and its package. A paid order whose stored certification
 * flag is false hides the rebuy button and shows the certification prompt and button instead. An
 * unpaid or missing order switches to failure text and icon and hides the certification views.
 * Each button closes the screen: rebuy reports RESULT_OK to the caller, record opens the record
 * list unless the screen came from there, and certification opens SelectAuthenticationActivity
 * with a redirect extra.
 */
package com.solsarex.saas.module.voucher_center

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.entity.recharges.RechargeRecordBean
import com.solsarex.saas.toNumber
import kotlinx.android.synthetic.main.activity_recharge_result.*

class RechargeResultActivity : BaseActivity() {
    // Set from the boolean extra; true means the caller was the record list, which the record
    // button then reuses instead of opening a new one.
    private var isFromList = false

    private var rechargeRecordBean: RechargeRecordBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar_title.text = "充值结果"
        isFromList = intent.getBooleanExtra("intent_object_boolean", false)
        // The as? cast gives null when the extra is missing or of another type.
        rechargeRecordBean = intent.getSerializableExtra("intent_object_name") as? RechargeRecordBean

        // The == true check sends a null bean to the failure branch.
        if (rechargeRecordBean?.isPayed == true) {
            if (!SpUtils.getBoolean("sp_is_certification")) {
                tv_certification.visibility = View.VISIBLE
                tv_certification_prompt.visibility = View.VISIBLE
                tv_rebuy.visibility = View.GONE
            }
        } else {
            tv_state.text = "充值失败"
            tv_state.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_recharge_failure), null, null, null)
            tv_certification_prompt.visibility = View.GONE
            tv_certification.visibility = View.GONE
        }

        tv_amount.text = "¥${toNumber(rechargeRecordBean?.pay_amount)}"
        // Every field is read through ?., so a null bean still builds the text; order_sn and
        // pay_type_text then print as null.
        tv_package_desc.text = "订单号:  ${rechargeRecordBean?.order_sn}\n" +
                "套餐:  ${toNumber(rechargeRecordBean?.sign_num)}份电子签名+${toNumber(rechargeRecordBean?.certification_num)}个客户实名认证\n" +
                "支付方式:  ${rechargeRecordBean?.pay_type_text}"

        tv_rebuy.setOnClickListener {
            // Only this button sets RESULT_OK; the other exits leave the default cancelled result.
            setResult(Activity.RESULT_OK)
            finish()
        }

        tv_check_record.setOnClickListener {
            if (!isFromList) {
                startActivity(Intent(this, RechargeRecordActivity::class.java))
            }
            finish()
        }

        tv_certification.setOnClickListener {
            val intent = Intent(this, SelectAuthenticationActivity::class.java)
            // SelectAuthenticationActivity stores this value as params.redirect_url.
            intent.putExtra("intent_object_data", "zhimadiapp://activity:8800/voucherCenter")
            startActivity(intent)
            finish()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_recharge_result
    }
}
