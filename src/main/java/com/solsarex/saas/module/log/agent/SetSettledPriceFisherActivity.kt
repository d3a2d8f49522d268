/*
 * Lets the user change the settlement unit price of one product passed in under the "product"
 * extra, showing price times net weight as the settled amount while typing, and sends the new
 * price through SalesOrderService. onCreate reads the entity, attaches the watcher and only then
 * fills the views, so the initial setText already runs through the watcher. The watcher writes
 * each edit back into detail. The confirm button checks the amount with GoodUtil, then sends the
 * request. On success the screen returns RESULT_OK to the caller that launched it through start().
 */
package com.solsarex.saas.module.log.agent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View

import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.AquaticBatchDetailSummaryEntity
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UnitUtils2

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_set_settlement_price_for_water.*

class SetSettledPriceFisherActivity : BaseActivity() {

    // Stays null when the "product" extra is absent; every use goes through ?. so the views stay
    // empty and confirm sends nothing.
    var detail: AquaticBatchDetailSummaryEntity? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_set_settlement_price_for_water
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        if (intent.getSerializableExtra("product") != null) {
            detail = intent.getSerializableExtra("product") as AquaticBatchDetailSummaryEntity
        }

        ll_sell_amount_price.visibility = View.GONE
        ll_sell_package.visibility = View.GONE
        et_settled_price.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        et_settled_price.addTextChangedListener(object : TextWatcher {
            var beforeStr = ""
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                beforeStr = s.toString()
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The settled amount is the typed text times net_weight, e.g. "12.5" × "4" gives
                // 50, formatted by NumberUtil.toStringDecimal.
                if (!BigDecimalUtils.equalsOther(s.toString(), detail?.settle_price)) {
                    tv_settled_amount.text =
                        NumberUtil.toStringDecimal(BigDecimalUtils.mul(s.toString(), detail?.net_weight).toString())
                } else {
                    tv_settled_amount.text =
                        NumberUtil.toStringDecimal(BigDecimalUtils.mul(s.toString(), detail?.net_weight).toString())
                }

                // Copies the raw text into the entity after each edit; the request itself reads
                // the EditText, not this field.
                detail?.settle_price = s.toString()
            }
        })



        // Runs after the watcher is attached, so setText below fires afterTextChanged once with
        // the stored price.
        detail?.let {
            tv_product_name.text = it.name
            tv_weight_unit.text = UnitUtils2.getWeightUnit()
            tv_weight.text = NumberUtil.toStringDecimal(it.net_weight)//重量
            tv_sell_price.text = it.settle_price
            tv_sell_amount.text = it.settle_amount

            et_settled_price.setText(it.settle_price)
            // Replaces the price × weight value just written by the watcher with the stored
            // settle_amount, so the screen opens with the server amount.
            tv_settled_amount.text = NumberUtil.toStringDecimal(it.settle_amount)
            tv_custom_and_date.text = "客户:${it.custom_name} 业务日期:${it.create_time_text}"
        }


        // The request is sent only when GoodUtil.isBeyond returns true for the shown amount;
        // otherwise the range toast appears and nothing is sent.
        tv_confirm.setOnClickListener {
            //判断结算金额是否超过范围，如果超过就不能调用接口
            if (GoodUtil.isBeyond(tv_settled_amount)) {
                setSettlePrice()
            } else {
                ToastUtils.showShort("结算金额已超出数值范围！")
            }
        }
    }

    //设置结算价
    fun setSettlePrice(){
        detail?.let {
            // Sends order_id, product_id and the current field text; the chain goes through
            // ResponseTransformer.transform() and the base activity's bindUntilDestroy() before
            // subscribing.
            SalesOrderService.setSettlePrice(it.order_id, it.product_id, et_settled_price.text.toString()).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(
                object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("设置成功")
                        // RESULT_OK reaches the caller's onActivityResult under the request code
                        // used in start().
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    // Gives HttpObserver this activity as the context for its progress dialog.
                    override fun showProgressDialog(): Context {
                        return this@SetSettledPriceFisherActivity
                    }

                })
        }
    }


    companion object {
        /**
         * The entity travels as Serializable under "product", the key onCreate reads, and the
         * caller matches the result by request code 26.
         */
        fun start(context: Activity, detail: AquaticBatchDetailSummaryEntity) {
            val intent = Intent(context, SetSettledPriceFisherActivity::class.java)
            intent.putExtra("product", detail as Serializable)
            context.startActivityForResult(intent, 26)
        }
    }
}
