/*
 * Shows a membership card's name, number and enabled state from intent extras, and saves the
 * edited name and state through SalesOrderService. start packs the values into extras, and
 * initView fills the views from them and keeps cardId for the request. The save button checks that
 * the name is not empty before saveAquaticCardInfo sends the request, and the screen closes on
 * success.
 */
package com.solsarex.saas.module.aquatic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.roundview.RoundTextView

/**
 *   水产会员卡 编辑
 */
class AquaticMembershipCardEditActivity : ToolbarActivity() {

    companion object {
        /**
         * Uses startActivity, so no result comes back to the caller, and with a null context
         * nothing is started.
         */
        fun start(context: Context?, cardId: String?, cardName: String?, cardNo: String?, state: String?) {
            val intent = Intent(context, AquaticMembershipCardEditActivity::class.java)
            intent.putExtra("cardId", cardId)
            intent.putExtra("cardName", cardName)
            intent.putExtra("cardNo", cardNo)
            intent.putExtra("state", state)
            context?.startActivity(intent)
        }
    }

    private var cardId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aquatic_membership_card_edit)
        initView()
    }

    private fun initView() {
        setToolbarTitle("会员卡详情")
        cardId = intent.getStringExtra("cardId")
        // Colors the "*" in the card name label with color_ff0000 to mark the field that the save
        // check below requires.
        SpanUtil.setTextColorSpan(findViewById<TextView>(R.id.tv_card_name_label),
                ContextCompat.getColor(this, R.color.color_ff0000), "*")

        // Limits the name to 50 characters and runs the input through EmojiInputFilter before it
        // can reach the save request.
        findViewById<EditText>(R.id.et_car_name).filters = arrayOf(
                InputFilter.LengthFilter(50), EmojiInputFilter()
        )
        findViewById<EditText>(R.id.et_car_name).setText(intent.getStringExtra("cardName"))
        findViewById<TextView>(R.id.tv_buyer_card_no).text = intent.getStringExtra("cardNo")
        // Only the state "1" turns the switch on, and null or any other value leaves it off.
        findViewById<Switch>(R.id.sv_enable).isChecked = intent.getStringExtra("state") == "1"

        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener {
            if (findViewById<EditText>(R.id.et_car_name).text.isNullOrEmpty()) {
                ToastUtil.show("请输入会员卡名称")
                return@setOnClickListener
            } else {
                saveAquaticCardInfo()
            }
        }
    }

    private fun saveAquaticCardInfo() {
        // The switch maps back to "1" when on and "2" when off. The request goes through
        // ResponseTransformer and then this activity's bindUntilDestroy, and showProgressDialog
        // gives HttpObserver this activity as its context.
        SalesOrderService.saveAquaticCardInfo(cardId,
                if (findViewById<Switch>(R.id.sv_enable).isChecked) "1" else "2",
                findViewById<EditText>(R.id.et_car_name).text.toString())
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun showProgressDialog(): Context = this@AquaticMembershipCardEditActivity

                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("保存成功")
                        finish()
                    }
                })
    }
}
