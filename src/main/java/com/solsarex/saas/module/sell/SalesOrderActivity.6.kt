package com.solsarex.saas.module.sell

import android.text.TextUtils
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.StockChangeProductParams
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.util.ComparatorBoard
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.view.dialog.CommonChooseDialog
import com.solsarex.saas.view.dialog.CostPriceAdjustDialog
import com.solsarex.saas.view.dialog.SalesOrderNoDataDialog
import kotlinx.android.synthetic.main.activity_sales_order.*
import java.util.Collections

class SalesOrderActivity : ProgressActivity(), View.OnClickListener {

    private var account: Account? = null // 单选账户付款
    private var accountList: List<Account>? = null // 多选账户付款
    private var isMultipleAccount: Boolean = false // 收款账户类型，默认单选
    private val productList = ArrayList<GoodsItem>()
    private var floorAmount: Double = 0.0 //抹零金额
    private var warehouseId: String? = null
    private var customerId: String? = null // 客户id
    private var discountPrice: String? = null
    private var saleFeeAmount: Double = 0.0 // 手续费
    private val otherList = ArrayList<OtherFee>()
    private val roundingType: String = SystemSetting.getRoundingType()
    private val roundingMethod: String = SystemSetting.getRoundingMethod()
    private val precision: String = SystemSetting.getPrecision()
    private val isOpenPlasticBox: Boolean = SystemSetting.isOpenPlasticBox()
    private var isOpenSaleFee: Boolean = false
    private var comparatorBoard = ComparatorBoard()
    private val isOpenTax: Boolean = SystemSetting.isOpenTax()


    private fun UIRefresh() {
        // Boxes are counted before the totals are worked out, so the box list passed into the
        // order total is current.
        if (isOpenPlasticBox) countProductBox()
        // The list is sorted before the adapter refresh so rows appear in board order.
        if (SystemSetting.isOpenBoard()) Collections.sort(productList, comparatorBoard)
        getGoodsSelfAdapter().notifyDataSetChanged()
        if (productList.size > 0) {
            vg_product_detail.visibility = View.VISIBLE
        } else {
            vg_product_detail.visibility = View.GONE
        }
        count()
    }

    private fun count() {
        tv_item_number.text = productList.size.toString()
        tv_package.text = String.format("%s件", GoodUtil.getTotalCount(productList))
        tv_weight.text = String.format("%s%s", GoodUtil.getTotalNetWeight2(productList), SystemSetting.getWeightUnit())
        tv_total_amount.text = String.format("¥%s", NumberUtils.toStringDecimal(GoodUtil.getGoodsTotalPrice(productList) - NumberUtils.toDouble(discountPrice)))
        if (isOpenSaleFee) {
            if (isMultipleAccount) {
                var fee = 0.0
                accountList?.forEach {
                    fee += NumberUtils.toDouble(it.service_amount)
                }
                saleFeeAmount = fee
            } else {
                // A credit account or a negative total carries no fee.
                if (getOrderTotalAmount() < 0
                        || account?.account_type_id == "credit"){
                    saleFeeAmount = 0.0
                } else {
                    saleFeeAmount = GoodUtil.getSaleAccountFee(NumberUtils.toString(getOrderTotalAmount()), account?.fee)
                }
            }
            tv_sale_fee_amount.text = "手续费：¥${NumberUtils.toStringDecimal(saleFeeAmount)}"
            tv_total_amount_other_one.text = NumberUtils.toStringDecimal(getOrderTotalAmount())
            // The fee is added on top of the received amount, so the shown amount covers the order
            // plus the fee.
            tv_account_received_amount.text = NumberUtils.toStringDecimal(getReceivedAmount() + saleFeeAmount)
            setViewSize(tv_account_received_amount)
        } else {
            tv_bottom_total_amount.text = NumberUtils.toStringDecimal(getOrderTotalAmount())
            setViewSize(tv_bottom_total_amount)
        }

    }

    /*
    * 计算订单总应收金额
    * */
    private fun getOrderTotalAmount(isFloor: Boolean? = false) : Double {
        var taxAmount = 0.0
        if (isOpenTax) {
            productList.forEach {
                taxAmount += NumberUtils.toDouble(it.tax_amount)
            }
        }
        // Passing isFloor = true leaves out the rounding-off amount. Every call shown here uses
        // the default, so floorAmount is always subtracted.
        return GoodUtil.getTotalAmount(roundingType, roundingMethod, precision, productList, getBoxList(), otherList, if (isFloor == true) 0.0 else floorAmount, NumberUtils.toDouble(discountPrice), taxAmount)
    }

    /*
    * 获取收款金额
    * */
    private fun getReceivedAmount() : Double {
        return if (isMultipleAccount) {
            var amount = 0.0
            accountList?.forEach {
                amount += NumberUtils.toDouble(it.price)
            }
            amount
        } else {
            if (account == null) {
                0.0
            } else if (account?.account_type_id == "credit") {
                0.0
            } else {
                getOrderTotalAmount()
            }
        }
    }

    fun checkData(state: String): Boolean {
        // A payment account is needed only for the default state. Other states skip this check.
        if (state == Constant.ORDER_STATE_DEFAULT) {
            if (!isMultipleAccount) {
                if (account == null) {
                    ToastUtil.show("请填写收款账户")
                    return false
                }
            } else {
                if (accountList.isNullOrEmpty()) {
                    ToastUtil.show("请填写收款账户")
                    return false
                }
            }
        }
        if (productList.isEmpty()) {
            ToastUtil.show("请先选择商品")
            return false
        }
        val id = customerId
        val name = et_customer_value.text
        // Either a picked customer id or a typed name is enough. A name with no id is handled
        // later by checkCustomer.
        if (id.isNullOrEmpty() && name.isNullOrEmpty()) {
            ToastUtil.show("请选择客户")
            return false
        }
        val errorPackageList = ArrayList<String>()
        val errorGoodList = ArrayList<Int>()
        errorPackageList.clear()
        errorGoodList.clear()
        for (i in 0 until productList.size) {
            var item = productList[i]
            // 固定单位
            if (item.isFixed || TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                if (NumberUtils.toDouble(item.packageValue) <= 0) {
                    errorPackageList.add(item.name)
                    errorGoodList.add(i);
                }
            } else if (TransformUtil.isBulk(item.ifFixed)) {
                if (NumberUtils.toDouble(item.weight) <= 0) {
                    errorPackageList.add(item.name)
                    errorGoodList.add(i);
                }
            } else if(TransformUtil.isCalibration(item.ifFixed)){
                // A calibration item fails only when weight, package count and tare are all
                // exactly zero. The fixed and bulk branches above reject any value that is zero or
                // below.
                if (NumberUtils.toDouble(item.weight) == 0.0 && NumberUtils.toDouble(item.packageValue) == 0.0 && NumberUtils.toDouble(item.tare) == 0.0) {
                    errorPackageList.add(item.name)
                    errorGoodList.add(i);
                }
            }
        }
        if (errorPackageList.isNotEmpty()) {
            val dialog = SalesOrderNoDataDialog.newInstance(errorPackageList,false)
            dialog.setRightListener(object : SalesOrderNoDataDialog.PositiveListener {
                override fun OnClick() {
                    var size = errorGoodList.size
                    // Walk the failing indexes from last to first. They were collected in
                    // ascending order, so removing a later row first keeps the earlier indexes
                    // pointing at the right items.
                    while (--size >= 0) {
                        val findIndex = errorGoodList[size]
                        if (findIndex >= 0 && findIndex < productList.size) {
                            productList.removeAt(findIndex)
                        }
                    }
                    UIRefresh()
                    if (productList.isNotEmpty()) {
                        // Validation runs again on the trimmed list, so cost, price warning and
                        // customer checks still apply before saving. This can open another dialog,
                        // which resumes through its own callback.
                        if (checkData(state)) {
                            saveOrder(state)
                        }
                    } else {
                        ToastUtil.show("请先选择商品")
                    }
                }
            })
            dialog.show(supportFragmentManager, "dialog")
            return false
        }
        if (checkProductCostPrice().isNotEmpty()) {
            showCostPriceAdjustDialog(checkProductCostPrice())
            return false
        }
        val warningList = GoodUtil.getWarningList2(productList)
        if (!TextUtils.isEmpty(warningList.lowerWarningLimitOutName)) {
            showGoodWarnDialog(state, true, warningList.lowerWarningLimitOutName)
            return false
        } else if (!TextUtils.isEmpty(warningList.lowerWarningNoLimitOutName)) {
            showGoodWarnDialog(state, false, warningList.lowerWarningNoLimitOutName)
            return false
        }
        // An unknown typed customer name returns false here. Saving then depends on the presenter
        // creating the customer with the same state.
        if (!checkCustomer(state)) return false
        return true
    }

    // 商品预警dialog
    private fun showGoodWarnDialog(state: String, isLimit: Boolean, nameList: String) {
        val builder = MaterialDialog.Builder(this)
                .title("提示")
        // Below the cost warning there is no way to continue. The only button closes the dialog
        // and the order stays unsaved.
        if (isLimit) {
            builder.content(String.format("%s的销售单价低于成本预警价，请修改销售单价", nameList))
                    .positiveText("确定")
        } else {
            builder.content(String.format("%s的销售单价低于预警价，是否继续开单？", nameList))
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive { dialog, which ->
                        if (checkCustomer(state)) {
                            saveOrder(state)
                        }
                    }
        }
        builder.show()
    }

    // 客户信息判断
    private fun checkCustomer(state: String) : Boolean {
        val id = customerId
        val name = et_customer_value.text
        if (id.isNullOrEmpty() && !name.isNullOrEmpty()) {
            val dialog = CommonChooseDialog.newInstance("此客户不存在，请确认是否新建此客户？")
            dialog.setRightListener(object : CommonChooseDialog.PositiveListener {
                override fun OnClick() {
                    presenter.saveAddCustomer(et_customer_value.text.toString().trim(), state)
                }
            })
            dialog.show(supportFragmentManager, "dialog")
            return false
        }
        return true
    }

    // 成本价调整
    private fun checkProductCostPrice() : ArrayList<GoodsItem> {
        val list = ArrayList<GoodsItem>()
        productList.forEach {
            if (GoodUtil.isAdjustCostPrice(it.cost_price)) {
                list.add(it)
            }
        }
        // A LinkedHashSet drops repeated items, using GoodsItem equality, and keeps them in list
        // order.
        val result = LinkedHashSet<GoodsItem>(list)
        val arrayList = ArrayList<GoodsItem>(result)
        return arrayList
    }

    private fun showCostPriceAdjustDialog(adjustProductList: ArrayList<GoodsItem>) {
        val dialog = CostPriceAdjustDialog.newInstance(adjustProductList)
        dialog.setRightListener(object : CostPriceAdjustDialog.RightListener {
            override fun onClick(data: List<GoodsItem>) {
                val params = StockChangeSaveParams()
                val list = ArrayList<StockChangeProductParams>()
                data.forEach {
                    val stockParams = StockChangeProductParams()
                    stockParams.product_id = it.product_id
                    stockParams.warehouse_id = warehouseId
                    // Each line is sent with a quantity of 0, so the request carries only the
                    // adjusted cost price.
                    stockParams.quantity = "0"
                    // For fixed and fixed-multi-unit goods, the adjusted price is converted back
                    // with the inverse unit conversion before it is sent.
                    stockParams.cost_price = NumberUtils.toStringDecimal(UnitUtils.getPriceWithUnitInverse((TransformUtil.isFixedMultiUnit(it.ifFixed) || TransformUtil.isFixed(it.ifFixed)), it.cost_price_adjust))
                    list.add(stockParams)
                }
                params.tdate = tv_tdate_value.text.toString()
                params.state = "0"
                params.products = list
                presenter.saveStockChange(params)
            }
        })
        dialog.show(supportFragmentManager, "dialog")

    }
}
