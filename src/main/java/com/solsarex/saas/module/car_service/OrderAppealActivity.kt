/*
 * Collects a bill appeal for one order. The caller supplies the order number, order id and a list
 * of appealable fee items, which are copied into expenseList. Tapping the fee row opens
 * ExpenseItemSelectActivity with that list. A matching result replaces expenseList and rebuilds
 * expenseSelectList from the items that carry a return_amount. Submitting needs at least one
 * selected item and a description; it then posts the selection and, on success, returns RESULT_OK
 * to the caller and closes.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter

import androidx.core.content.ContextCompat

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.BillAppealParams
import com.solsarex.saas.entity.CalculatePriceInfoEntity
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import kotlinx.android.synthetic.main.activity_order_appeal.*

class OrderAppealActivity : ToolbarActivity() {

    // Every fee item offered for appeal; it is cleared and refilled on each accepted result, so it
    // holds the latest list sent back.
    private var expenseList = arrayListOf<CalculatePriceInfoEntity>()
    // Subset of expenseList whose return_amount is non-empty; it stays empty until a result
    // arrives, and while empty it blocks submission.
    private var expenseSelectList = arrayListOf<CalculatePriceInfoEntity>()

    companion object {
        fun start(context: Activity?, orderNo : String?, orderId : String?, canBillAppealList: ArrayList<CalculatePriceInfoEntity>) {
            val starter = Intent(context, OrderAppealActivity::class.java)
            starter.putExtra("orderNo", orderNo)
            starter.putExtra("orderId", orderId)
            starter.putExtra("canBillAppealList", canBillAppealList)
            // Started for a result with request code 124 so the caller can receive the RESULT_OK
            // set after a successful submit; a null context starts nothing.
            context?.startActivityForResult(starter, 124)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_appeal)
        initView()
    }

    /**
     * 初始化页面
     */
    private fun initView() {
        setToolbarTitle("订单申诉")
        tv_order_no.text = intent.getStringExtra("orderNo")
        // With as?, a missing extra or one of another type gives null, and the list is then left
        // empty.
        val expenseList = intent.getSerializableExtra("canBillAppealList") as? ArrayList<CalculatePriceInfoEntity>
        this.expenseList.clear()
        expenseList?.let {
            this.expenseList.addAll(it)
        }
        SpanUtil.setTextColorSpan(tv_fee_item_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        ll_fee_item.setOnClickListener {
            ExpenseItemSelectActivity.start(this, this.expenseList)
        }
        // Caps the description at 100 characters and adds EmojiInputFilter to the filter chain.
        et_appeal_desc.filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())
        tv_submit.setOnClickListener {
            // Checks run in order, so when both are missing only the fee-item prompt is shown.
            when {
                expenseSelectList.isEmpty() -> ToastUtil.show("请选择费用项")
                et_appeal_desc.text.isNullOrEmpty() -> ToastUtil.show("请输入申诉说明")
                else ->  saveBillAppeal()
            }
        }
    }

    /**
     * 提交申诉
     */
    private fun saveBillAppeal() {
        val params = BillAppealParams()
        params.id = intent.getStringExtra("orderId")
        params.type = "3"
        params.desc = et_appeal_desc.text.toString()
        val list = arrayListOf<CalculatePriceInfoEntity>()
        // Each selected item is copied into a fresh entity that holds only the type, the type name
        // and the amount, with return_amount sent as amount.
        expenseSelectList.forEach{
            val item = CalculatePriceInfoEntity()
            item.bill_type = it.bill_type
            item.bill_type_name = it.bill_type_name
            item.amount = it.return_amount
            list.add(item)
        }
        params.appeal_items = list
        CarService.saveBillAppeal(params)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    this@OrderAppealActivity.setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun showProgressDialog(): Context? {
                    return this@OrderAppealActivity
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data intent, or any other request code or result, leaves both lists and the label
        // as they were.
        if (requestCode == 40 && resultCode == Activity.RESULT_OK && data != null) {
            val expenseList = data.getSerializableExtra("canBillAppealList") as? ArrayList<CalculatePriceInfoEntity>
            this.expenseList.clear()
            expenseSelectList.clear()
            expenseList?.forEach {
                this.expenseList.add(it)
                if (!it.return_amount.isNullOrEmpty()) {
                    expenseSelectList.add(it)
                }
            }
            //选中费用项展示
            val builder = StringBuilder()
            // Builds name¥amount entries joined by 、 with no trailing separator; for example, two
            // items give name1¥amount1、name2¥amount2.
            expenseSelectList.forEachIndexed { index, it ->
                builder.append(it.bill_type_name)
                builder.append("¥")
                builder.append(NumberUtils.toStringDecimal(it.return_amount))
                if (index != expenseSelectList.size - 1) {
                    builder.append("、")
                }
            }
            tv_fee_item.text = builder.toString()
        }
    }
}
