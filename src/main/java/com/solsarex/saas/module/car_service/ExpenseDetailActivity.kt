/*
 * Shows the fee breakdown of a price result passed in by intent. `start` packs the type, the
 * `CarCountPriceResultEntity` and a provider code, and `initView` reads them back once from
 * `onCreate`. The provider code picks whether the payable amount, vehicle model and price list
 * come from `hll_data` (code 1) or `ymm_data` (any other code). Type 2 shows two sections, unpaid
 * and paid fees, taken from the top level of the result, each with a summed total. Other types
 * show only the chosen provider's own price list.
 */
package com.solsarex.saas.module.car_service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CalculatePriceInfoAdapter
import com.solsarex.saas.entity.CarCountPriceResultEntity
import com.solsarex.saas.util.NumberUtils
import kotlinx.android.synthetic.main.activity_expense_detail.*

class ExpenseDetailActivity : Base2Activity() {

    companion object {
        //serviceProvider 1:货拉拉 2:运满满
        fun start(context: Context?, type: Int, result: CarCountPriceResultEntity?, serviceProvider: Int = 2) {
            // `start` always writes all three extras, so the fallback defaults used when reading
            // them apply only to an intent built elsewhere.
            val intent = Intent(context,ExpenseDetailActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("result", result)
            intent.putExtra("serviceProvider", serviceProvider)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expense_detail)
        initView()

    }

    private fun initView() {
        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = "费用明细"
        // The right-hand toolbar button is styled as a help link but hidden, so the styling below
        // has no visible effect unless its visibility changes.
        toolbar_more.visibility = View.GONE
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_question,0,0,0)
        toolbar_more.text = "收费标准"
        toolbar_more.setTextColor(ContextCompat.getColor(this, R.color.color_88))

        val type = intent.getIntExtra("type", 0)
        // A missing extra gives null, and every later read goes through safe calls instead of
        // failing here.
        val result = intent.getSerializableExtra("result") as CarCountPriceResultEntity?
        //serviceProvider 1:货拉拉 2:运满满
        val serviceProvider = intent.getIntExtra("serviceProvider", 1)
        tv_amount.text = if(serviceProvider == 1){
            //获取货拉拉的实际支付费用
            NumberUtils.toStringDecimal(result?.hll_data?.need_pay_price)
        }else{
            //获取运满满的实际支付费用
            NumberUtils.toStringDecimal(result?.ymm_data?.need_pay_price)
        }
        // The distance line is shown only for provider 1, yet its text is always built from
        // `hll_data`.
        tv_distance.visibility = if(serviceProvider == 1) View.VISIBLE else View.GONE
        tv_distance.text = "(总里程${result?.hll_data?.distance_total}公里)"
        tv_delivery_model.text = if(serviceProvider == 1){
            //获取货拉拉的车型
            result?.hll_data?.car_info
        }else{
            //获取运满满的车型
            result?.ymm_data?.car_info
        }
        // Type 2 reads the top-level unpaid and paid lists of the result rather than the
        // provider-specific ones.
        if (type == 2) {
            //如果不为空，则显示追缴费用相关内容
            val isAdditionalFeeNull = result?.unpay_amount_list?.isNullOrEmpty() ?: true
            if(isAdditionalFeeNull){
                view_additional_fee.visibility = View.GONE
                ll_additional_fee_label.visibility = View.GONE
                rcy_additional_fee.visibility = View.GONE
            }else{
                view_additional_fee.visibility = View.VISIBLE
                ll_additional_fee_label.visibility = View.VISIBLE
                rcy_additional_fee.visibility = View.VISIBLE
                tv_additional_total_fee.text = "${NumberUtils.toStringDecimal(result?.unpay_amount_list?.sumOf { NumberUtils.toDouble(it.amount) })}元"
                rcy_additional_fee.layoutManager = LinearLayoutManager(this)
                val feeList = result?.unpay_amount_list
                // Copies `bill_type_name` into `name` on each entry before the list goes to the
                // adapter; this changes the entities held by `result` itself.
                feeList?.forEach {
                    it.name = it.bill_type_name
                }
                val additionalAdapter = CalculatePriceInfoAdapter(result?.unpay_amount_list)
                // One adapter class serves both sections; this flag marks the unpaid one, and the
                // paid section below sets it false.
                additionalAdapter.isAdditionalFee = true
                rcy_additional_fee.adapter=additionalAdapter
            }

            val isPaidFeeNull = result?.calculate_price_info?.isNullOrEmpty() ?: true
            if(isPaidFeeNull){
                ll_paid_fee_label.visibility = View.GONE
                rcy_price_info.visibility = View.GONE
            }else{
                ll_paid_fee_label.visibility = View.VISIBLE
                rcy_price_info.visibility = View.VISIBLE
                tv_paid_total_fee.text = "${NumberUtils.toStringDecimal(result?.calculate_price_info?.sumOf { NumberUtils.toDouble(it.amount) })}元"
                rcy_price_info.layoutManager = LinearLayoutManager(this)
                val feeList = result?.calculate_price_info
                feeList?.forEach {
                    it.name = it.bill_type_name
                }
                val adapter = CalculatePriceInfoAdapter(result?.calculate_price_info)
                adapter.isAdditionalFee = false
                rcy_price_info.adapter = adapter
            }
        }else {
            // Other types show the provider's price list without touching visibility or copying
            // names, so the labels and totals keep their layout defaults.
            rcy_price_info.layoutManager = LinearLayoutManager(this)
            val list=if(serviceProvider == 1) result?.hll_data?.calculate_price_info else result?.ymm_data?.calculate_price_info
            val adapter = CalculatePriceInfoAdapter(list)
            rcy_price_info.adapter=adapter
        }
    }
}
