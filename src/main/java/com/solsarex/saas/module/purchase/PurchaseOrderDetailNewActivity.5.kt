package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.solsarex.android.saas.sales.entity.PlasticBoxDetailEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import com.dralelin.cancertool.Base.BaseActivity
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.BeanCopyUtils
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.view.dialog.BottomDialog
import com.solsarex.saas.view.roundview.RoundTextView
import kotlinx.android.synthetic.main.dialog_purchase_amount_detail.view.*
import java.math.BigDecimal

class PurchaseOrderDetailNewActivity : BaseActivity(), PrinterObserver {

    private var actions: ArrayList<String> = arrayListOf()

    private var floorAmount: String? = null

    var orderDetail: BuyOrderDetail? = null

    var isModify: Boolean = false//是否要修改采购单

    var isCanChange: Boolean = false

    private var isBatchOn: Boolean = false

    private var isMultipleAccount: Boolean = false

    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()

    private val isOpenExtraCharge = PurchaseSettingsUtils.isOpenExtraCharge()

    private var isOpenShareFeeExtraCharge: Boolean = false

    private val isOpenFloor = PurchaseSettingsUtils.isOpenFloor()

    var discountPrice: String? = null

    private var accountList = ArrayList<Account>()

    private var account = Account()

    fun refreshAccountValue() {
        // Several accounts are joined as "name(amount元)" separated by '/', for example
        // "A(100元)/B(50元)".
        if (isMultipleAccount) {
            //多账号
            var value = ""
            accountList.forEach {
                if (value.isNotEmpty()) {
                    value += '/'
                }
                value += it.name + '(' + formatMoneyText(
                    NumberUtils.toStringDecimal(it.price),
                    false,
                    0f,
                    false
                ) + "元)"}
            findViewById<TextView>(R.id.tv_account_value).text = value
            findViewById<TextView>(R.id.tv_account_modify).text = "结算账户:$value"
        } else {
            // An empty account_id or "0" means no settlement account, and it is shown as credit
            // (赊账).
            if (TextUtils.isEmpty(account.account_id) || "0" == account.account_id) {
                findViewById<TextView>(R.id.tv_account_value).text = "赊账"
                findViewById<TextView>(R.id.tv_account_modify).text = "结算账户:赊账"
            } else {
                findViewById<TextView>(R.id.tv_account_value).text =
                    account.name + '(' + formatMoneyText(
                        NumberUtils.toStringDecimal(account.price),
                        false,
                        0f,
                        false
                    ) + "元)"
                findViewById<TextView>(R.id.tv_account_modify).text =
                    "结算账户:" + account.name + '(' + formatMoneyText(
                        NumberUtils.toStringDecimal(account.price),
                        false,
                        0f,
                        false
                    ) + "元)"
            }
        }
    }

    /**
     * One listener is shared by the three "more" views and picks its action by view id. While
     * orderDetail is null, clicks do nothing.
     */
    private fun createMoreClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (orderDetail != null) {
                    if (v?.id == R.id.tv_goods_more) {
                        PurchaseOrderGoodsDetailActivity.start(
                            this@PurchaseOrderDetailNewActivity,
                            orderDetail!!,
                            isCanChange,
                            isBatchOn,
                            isOpenShareFeeExtraCharge
                        )
                    } else if (v?.id == R.id.tv_extra_charge_more) {
                        PurchaseExtraChargeActivity.start(
                            this@PurchaseOrderDetailNewActivity,
                            extraChargeList,
                            (isCanChange or isModify) and isOpenExtraCharge,
                            isBatchOn,
                            isOpenShareFeeExtraCharge
                        )
                    } else if (v?.id == R.id.tv_plastic_box_more) {
                        gotoBoxDetailActivity()
                    }
                }
            }
        }
    }

    private fun showAmountDetailDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_purchase_amount_detail, null)
        val dialog = BottomDialog(this, true, true)
        dialog.setView(view)
        view.iv_close.setOnClickListener { dialog.dismiss() }
        view.tv_goods_amount.text =
            "${formatMoneyText(
                NumberUtils.toStringDecimal(getGoodsTotalAmount()),
                false,
                0f,
                false
            )}元"
        // Discount and floor amounts are subtracted from the total, so they are shown with a
        // leading minus.
        view.tv_discount.text =
            "-${formatMoneyText(
                NumberUtils.toStringDecimal(
                    discountPrice
                ), false, 0f, false
            )}元"
        val ll_extra_charge_amount = view.findViewById<LinearLayout>(R.id.ll_extra_charge_amount)
        ll_extra_charge_amount.visibility = if (isOpenExtraCharge) View.VISIBLE else View.GONE
        val tv_extra_charge = view.findViewById<TextView>(R.id.tv_extra_charge)
        // With no extra charges, or with the setting off, the row shows 0元 and gets no click
        // handler.
        if (orderDetail?.buy_others.isNullOrEmpty() || !isOpenExtraCharge) {
            tv_extra_charge.text = "0元"
        } else {
            tv_extra_charge.text = "${formatMoneyText(
                    NumberUtil.toStringDecimal(
                        getTotalExtraChargeAmount()
                    ), false, 0f, false
                )}元"
            ll_extra_charge_amount.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    PurchaseExtraChargeActivity.start(this@PurchaseOrderDetailNewActivity, extraChargeList, (isCanChange or isModify) and isOpenExtraCharge, isBatchOn(), isOpenShareFeeExtraCharge)
                }
            })
        }
        val ll_plastic_box_amount = view.findViewById<LinearLayout>(R.id.ll_plastic_box_amount)
        ll_plastic_box_amount.visibility = if (isOpenMetarial) View.VISIBLE else View.GONE
        val tv_plastic_box = view.findViewById<TextView>(R.id.tv_plastic_box)
        // This text depends only on metarials and not on isOpenMetarial, which only controls the
        // row's visibility.
        if (orderDetail?.metarials.isNullOrEmpty()) {
            tv_plastic_box.text = "0元"
        } else {
            // 借筐数量 － 还筐数量
            var boxCount = 0
            for (entity in box_list) {
                boxCount += NumberUtil.toInt(entity.count)
            }
            for (entity in retreatBoxList) {
                boxCount -= NumberUtil.toInt(entity.count)
            }
            // Both the amount and the count are borrowed minus returned. Example: borrowing 5 and
            // returning 2 shows "(3个)". The result can be negative if more boxes were returned
            // than borrowed.
            tv_plastic_box.text =
                "${NumberUtil.toStringDecimal(
                    NumberUtil.sub(getBoxListAmount(), getRetreatBoxListAmount())
                )}元 ($boxCount" + "个)"
            ll_plastic_box_amount.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    gotoBoxDetailActivity()
                }
            })
        }
        val ll_floor = view.findViewById<LinearLayout>(R.id.ll_floor)
        val tv_floor = view.findViewById<TextView>(R.id.tv_floor)
        if (isOpenFloor) {
            ll_floor.visibility = View.VISIBLE
        } else {
            ll_floor.visibility = View.GONE
        }
        // The text is filled even when the row is hidden, so turning the setting on needs no other
        // change here.
        tv_floor.text =
            "-${formatMoneyText(
                NumberUtils.toStringDecimal(
                    floorAmount
                ), false, 0f, false
            )}元"
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        tv_amount.text =
            "${formatMoneyText(
                NumberUtil.toStringDecimal(
                    getTotalAmount()
                ), false, 0f, false
            )}元"
        dialog.show()
    }

    private val box_list = ArrayList<Box>()

    private val retreatBoxList = ArrayList<Box>()

    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()

    fun gotoBoxDetailActivity() {
        // Borrowed boxes go in with reCount "0" and returned boxes with count "0", so each entry
        // carries only one direction. The same metarial_id can appear twice.
        var plasticList = ArrayList<PlasticBoxDetailEntity>()
        for (entity in box_list) {
            var plasticBox = PlasticBoxDetailEntity()
            plasticBox.metarial_id = entity.metarial_id
            plasticBox.name = entity.name
            plasticBox.count = entity.count
            plasticBox.reCount = "0"
            plasticBox.deposit = entity.deposit
            plasticList.add(plasticBox)
        }
        for (entity in retreatBoxList) {
            var plasticBox = PlasticBoxDetailEntity()
            plasticBox.metarial_id = entity.metarial_id
            plasticBox.name = entity.name
            plasticBox.count = "0"
            plasticBox.reCount = entity.count
            plasticBox.deposit = entity.deposit
            plasticList.add(plasticBox)
        }
        BoxDetailNewActivity.start(this, plasticList)
    }

    /**
     * Every action button is hidden first, and then only those listed in actions are shown. An
     * empty list leaves all of them hidden, and unknown action strings are ignored.
     */
    fun initBottomByAction() {
        findViewById<RoundTextView>(R.id.tv_cancel).visibility = View.GONE
        findViewById<RoundTextView>(R.id.tv_return).visibility = View.GONE
        findViewById<RoundTextView>(R.id.tv_modify).visibility = View.GONE
        findViewById<RoundTextView>(R.id.tv_sell_out).visibility = View.GONE
        findViewById<RoundTextView>(R.id.tv_cancel_sell_out).visibility = View.GONE
        for (item in actions) {
            if (item == Constant.ORDER_STATE_MODIFY) {
                findViewById<RoundTextView>(R.id.tv_modify).visibility = View.VISIBLE
            } else if (item == Constant.ORDER_STATE_REVOKE) {
                findViewById<RoundTextView>(R.id.tv_cancel).visibility = View.VISIBLE
            } else if (item == Constant.ORDER_STATE_RETURN) {
                findViewById<RoundTextView>(R.id.tv_return).visibility = View.VISIBLE
            } else if (item == Constant.ORDER_STATE_SELL_OUT) {
                findViewById<RoundTextView>(R.id.tv_sell_out).visibility = View.VISIBLE
            } else if (item == Constant.ORDER_STATE_SELL_OUT_CANCEL) {
                findViewById<RoundTextView>(R.id.tv_cancel_sell_out).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds a goods line from a product's stock, priced at suggest_price. For fixed multi-unit
     * goods the last entry of unit_list is used, so unit_list must not be empty.
     */
    fun getSalesOrderGoodItem(good: ProductBean): GoodsItem {
        val goodItem = BeanCopyUtils.createSalesGoodData(good)
        goodItem.price = good.suggest_price
        if (TransformUtil.isFixedMultiUnit(good.is_fixed)) {
            val unitList = good.unit_list
            val unitEntity = unitList[unitList.size - 1]
            // Converts all stock to the smallest unit. Example: with relation_master 10,
            // relation_value 5, stock_package 2, stock_first_number 3 and stock_second_number 4 in
            // a three-unit list, the total is 20 + 15 + 4 = 39.
            var stockBaseNumber = NumberUtils.mul(
                NumberUtils.toDouble(good.stock_package),
                NumberUtils.toDouble(unitEntity.relation_master)
            )
            var value = if (unitList.size > 2) {
                stockBaseNumber + NumberUtils.mul(
                    NumberUtils.toDouble(good.stock_first_number),
                    NumberUtils.toDouble(unitEntity.relation_value)
                ) + NumberUtils.toDouble(good.stock_second_number)
            } else {
                stockBaseNumber + NumberUtils.toDouble(good.stock_first_number)
            }
            // Level "1" converts back to packages and rounds down at the precision for "2". In the
            // example this gives 39 / 10 = 3.9.
            if ("1" == good.unit_level) {
                value = NumberUtils.div(
                    NumberUtils.toDouble(value),
                    NumberUtils.toDouble(unitEntity.relation_master)
                )
                goodItem.packageValue = NumberUtils.toStringDecimal(
                    NumberUtil.toDouble(
                        value, UnitUtils.getRoundingPrecision(
                            "2"
                        ), BigDecimal.ROUND_DOWN
                    )
                )
            } else {
                // If the product's unit is the last unit, the base count is used as is (39).
                // Otherwise it is divided by relation_value, giving 39 / 5 = 7.8.
                if (unitEntity.level == good.unit_level) {
                    val finalValue = NumberUtils.toDouble(value)
                    goodItem.packageValue = NumberUtils.toStringDecimal(finalValue)
                } else {
                    value = NumberUtils.div(
                        NumberUtils.toDouble(value),
                        NumberUtils.toDouble(unitEntity.relation_value)
                    )
                    goodItem.packageValue = NumberUtils.toStringDecimal(value)
                }
            }
            goodItem.amount = NumberUtils.toStringDecimal(
                NumberUtils.mul(
                    goodItem.packageValue,
                    NumberUtils.toString(goodItem.price)
                )
            )
        } else if (TransformUtil.isFixed(good.is_fixed)) {
            goodItem.packageValue = NumberUtils.toStringDecimal(good.stock_package)
            goodItem.weight = NumberUtils.toStringDecimal(good.stock_weight)
            goodItem.amount = NumberUtils.toStringDecimal(
                NumberUtils.mul(
                    goodItem.packageValue,
                    NumberUtils.toString(goodItem.price)
                )
            )
        } else {
            goodItem.packageValue = NumberUtils.toStringDecimal(good.stock_package)
            goodItem.weight = NumberUtils.toStringDecimal(good.stock_weight)
            goodItem.amount = NumberUtils.toStringDecimal(
                NumberUtils.mul(
                    goodItem.weight,
                    NumberUtils.toString(goodItem.price)
                )
            )
        }
        return goodItem
    }

    companion object {

        /**
         * Launches for a result so the caller is told when the detail closes. Request code 71
         * marks a launch in modify mode and 16 a plain view, so the caller's result handling can
         * tell them apart. A null context starts nothing.
         */
        fun start(context: Activity?, id: String?, isModify: Boolean) {
            var intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)
            if (isModify) {
                context?.startActivityForResult(intent, 71)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }

        @JvmStatic
        fun start(context: Context?, id: String?) {
            var intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }

    }


}
