package com.solsarex.saas.module.basic_version.sales

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.main.MainActivity
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.SalesOrderBasicResultDialog
import kotlinx.android.synthetic.main.activity_sales_detail_basic.*
import java.io.Serializable

class SalesDetailBasicActivity : ProgressActivity(), PrinterObserver {

    private var isCanChange: Boolean = false
    private val goodsItems = arrayListOf<GoodsItem>()

    private var keyboardSaleNew: KeyboardHelper_Sale_New? = null
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null

    private val boxList = arrayListOf<Box>()

    private val otherList = arrayListOf<OtherFee>()

    private var isModifyOrder = false
    private var mFloorAmount: String? = null
    private var salesOrder: SalesOrder? = null
    private var warehouseId: String? = null
    private var customerId: String? = null

    private fun showSuccessDialog() {
        val dialog = SalesOrderBasicResultDialog.newInstance(
            salesOrder?.trace_no,
            NumberUtils.toStringDecimal(salesOrder?.products?.size),
            NumberUtils.toStringDecimal(salesOrder?.total_amount)
        )
        dialog.setOnClickListener(object : SalesOrderBasicResultDialog.OnClickListener {
            // 1：分享 2：打印 3：返回 5：首页
            override fun onClick(type: Int) {
                when (type) {
                    2 -> {
                        print()
                    }
                    1 -> {
                        showShareTypeDialog()
                    }
                    3 -> {
                        // From the history list, the main screen is opened first so finishing does
                        // not fall back to the list.
                        if (intent.getBooleanExtra("isHistoryEntry", false)) {
                            val intent = Intent(this@SalesDetailBasicActivity, MainActivity::class.java)
                            intent.putExtra("USER_STATE", 1)
                            startActivity(intent)
                        }
                        finish()

                    }
                    // Opens the main screen without finishing this activity.
                    5 -> {
                        val intent = Intent(this@SalesDetailBasicActivity, MainActivity::class.java)
                        intent.putExtra("USER_STATE", 1)
                        startActivity(intent)
                    }
                }
            }
        })
        dialog.show(supportFragmentManager, "successDialog")
        //判断是否自动打印小票
        if (SalesSettingsUtils.isDirectPrint()&&"1"!=salesOrder?.is_online_order()){
            print()
        }
    }

    private fun showGoodEditDialog(position: Int, goodsItem: GoodsItem) {
        // Edit rights come from the order when modifying, otherwise from the sales setting.
        val isCanEdit = if (isModifyOrder) "1" == salesOrder?.if_can_edit_amount else SalesSettingsUtils.isSubtotalsModified()
        var type = 0
        if (isModifyOrder) {
            type = 1
        } else if (salesOrder?.state == Constant.ORDER_STATE_PREPARE) {
            type = 2
        }
        // A goods line with no id always uses type 0, overriding the modify and prepare-state
        // cases.
        if (TextUtils.isEmpty(goodsItem.id)) {
            type = 0
        }
        // Fixed multi-unit goods use the multi-unit keyboard; both keyboards get the same rounding
        // settings so totals match getOrderTotalAmount.
        if (TransformUtil.isFixedMultiUnit(goodsItem.ifFixed)) {
            this.keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit().apply {
                createDialog(
                    this@SalesDetailBasicActivity,
                    goodsItem,
                    isCanEdit,
                    type,
                    warehouseId = this@SalesDetailBasicActivity.warehouseId,
                    roundingType = this@SalesDetailBasicActivity.salesOrder?.rounding_type,
                    roundingMethod = this@SalesDetailBasicActivity.salesOrder?.rounding_method,
                    precision = this@SalesDetailBasicActivity.salesOrder?.precision,
                    customId = this@SalesDetailBasicActivity.customerId
                )?.show()
            }
            keyBoardHelperMultiUnit?.setOnClickListener(object : KeyBoardHelperMultiUnit.OnClickListener {
                override fun onConfirm(entity: GoodsItem) {
                    // Replaces in place to keep the row order; position must still point at the
                    // edited item when confirm fires.
                    goodsItems.removeAt(position)
                    goodsItems.add(position, entity)
                    goodAdapter.notifyDataSetChanged()
                    count()
                }
            })
        } else {
            keyboardSaleNew = KeyboardHelper_Sale_New()
            keyboardSaleNew?.createDialog(
                this,
                goodsItem,
                isCanEdit,
                type,
                warehouseId = warehouseId,
                roundingType = salesOrder?.rounding_type,
                roundingMethod = salesOrder?.rounding_method,
                precision = salesOrder?.precision,
                customId = customerId
            )?.show()
            keyboardSaleNew?.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                override fun remove(goodsItem: GoodsItem) {
                }

                override fun onConfirm(entity: GoodsItem) {
                    goodsItems.removeAt(position)
                    goodsItems.add(position, entity)
                    goodAdapter.notifyDataSetChanged()
                    count()
                }

            })
        }
    }

    private fun showDeleteGoodDialog(position: Int) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定删除该商品？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                goodsItems.removeAt(position)

                goodAdapter.notifyDataSetChanged()
                // Hides the goods list, divider and subtotal row once the last item is deleted.
                initGoodView()
                count()

                dialog.dismiss()
            }
        })
    }


    private fun initGoodView() {
        if (goodsItems.isEmpty()) {
            rcy_goods.visibility = View.GONE
            view_line_three.visibility = View.GONE
            ll_goods_total.visibility = View.GONE
        } else {
            rcy_goods.visibility = View.VISIBLE
            view_line_three.visibility = View.VISIBLE
            ll_goods_total.visibility = View.VISIBLE
        }
    }

    private fun countBox() {
        // Shows the box count in brackets, e.g. "(3个)", and the amount with a ¥ prefix.
        tv_box_number.text = "(" + GoodUtil.getBoxTotalCount(boxList) + "个)"
        tv_box_total_amount.text = "¥" + NumberUtils.toStringDecimal(GoodUtil.getBoxTotalAmount(boxList))
    }

    private fun countAgentExtra() {
        tv_other_fee_amount.text = "¥" + NumberUtils.toStringDecimal(GoodUtil.getTotalAdvancesAmount(otherList))
    }

    private fun count() {
        val sb = StringBuilder()
        sb.append("合计：")
        // Count and weight are each shown only when their setting is on and the total is non-zero;
        // with both omitted the label is just "合计：".
        if (SalesSettingsUtils.isQuantityDisplay() && NumberUtils.toDouble(GoodUtil.getTotalCount(goodsItems)) != 0.0) {
            sb.append(GoodUtil.getTotalCount(goodsItems))
            sb.append("件")
        }
        if (SalesSettingsUtils.isWeightDisplay() && NumberUtils.toDouble(GoodUtil.getTotalNetWeight2(goodsItems)) != 0.0) {
            sb.append(GoodUtil.getTotalNetWeight2(goodsItems))
            sb.append(UnitUtils2.getWeightUnit())
        }
        tv_product_total_number.text = sb.toString()
        tv_product_total_amount.text = formatMoneyText(NumberUtils.toStringDecimal(GoodUtil.getGoodsTotalPrice(goodsItems)), false)

        countBox()
        countAgentExtra()
        if (isCanChange || isModifyOrder) countTotalAmount()

    }

    private fun countTotalAmount() {
        tv_total_amount.text = formatMoneyText(NumberUtils.toStringDecimal(getOrderTotalAmount(false)), true, 0.64f, false)
    }

    private fun getOrderTotalAmount(isFloor: Boolean): Double {
        return GoodUtil.getTotalAmount(
            salesOrder?.rounding_type,
            salesOrder?.rounding_method,
            salesOrder?.precision,
            goodsItems,
            boxList,
            otherList,
            if (isFloor) NumberUtils.toDouble(mFloorAmount) else 0.0,
            0.0,
            0.0
        )
    }

    private var onCustomSearchEnable = false

    fun showCustomerList(list: List<Custom>) {
        // Only an exact single-name match counts as a selection; customerId is set only here, so a
        // partial match leaves the previous id in place.
        if (list.size == 1 && list[0].name == et_custom_name.text.toString()) {
            // The flag is off while the text is reset, so anything gated on it skips this
            // programmatic change; it is turned back on before returning.
            onCustomSearchEnable = false
            et_custom_name.setText(et_custom_name.text)
            et_custom_name.setSelection(et_custom_name.length())
            onCustomSearchEnable = true
            customerId = list[0].custom_id
            pop_custom.visibility = View.GONE
            return
        }
        // Scrolls so the suggestion popup below the customer field is in view.
        scroll_view.scrollTo(0, view_line_four.top)
        pop_custom.visibility = View.VISIBLE
        pop_custom.setData(list)
    }

    /**
     * 修改列表数据
     */
    fun returnOtherFeeList(list: List<PaymentType>, isShowDialog: Boolean) {
        // Keeps only existing fees whose payment_type is in the new list, in the list's order,
        // e.g. fees [A, C] with types [C, B] give [C]. New types get no fee here, and a repeated
        // type id adds the same fee twice.
        val list1 = arrayListOf<OtherFee>()
        for (t in list) {
            for (fee in otherList) {
                if (t.payment_type_id == fee.payment_type) {
                    list1.add(fee)
                    break
                }
            }
        }
        otherList.clear()
        otherList.addAll(list1)
        countAgentExtra()
        // Recomputed even when count() would skip it, because it does so only when isCanChange or
        // isModifyOrder is set.
        countTotalAmount()
        if (isShowDialog) {
            showOtherFeeDialog(list)
        } else {
            otherFeeDetailShowAdapter.notifyDataSetChanged()
            rl_other_fee_detail.visibility = if (otherList.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    companion object {
        fun startActivity(context: Activity?, sellId: String?, isHistoryEntry: Boolean? = false, isNewOrder: Boolean? = false) {
            val intent = Intent(context, SalesDetailBasicActivity::class.java)
            intent.putExtra("ID", sellId)
            // The cast picks the Serializable overload of putExtra so a nullable Boolean can be
            // passed; a null value is read back by getBooleanExtra as its default, false.
            intent.putExtra("isHistoryEntry", isHistoryEntry as Serializable?)
            intent.putExtra("isNewOrder", isNewOrder as Serializable?)
            context?.startActivityForResult(intent, 16)
        }
    }

}
