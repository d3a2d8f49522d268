/*
 * Shows and edits the settlement figures for one product line of a sale, then saves them. onCreate
 * reads an AgentProductLevelDetail from the intent and builds up to five rows in dataList: package
 * count, weight, unit price, amount and sales-fee price. It shows them in a two-column grid.
 * Tapping an editable row opens a numeric keyboard. Its confirm writes the value back through
 * setValueByType and recomputes the amount in countSettleAmount. The confirm button sends the row
 * values through one of three controller calls chosen by order_type. A success event arriving over
 * EventBus shows a toast and closes the screen.
 */
package com.solsarex.saas.module.log.agent

import android.os.Bundle
import android.text.InputFilter
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SettledSetPriceAdapter
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.controller.SellController
import com.solsarex.saas.event.AgentProductLevelDetail
import com.solsarex.saas.event.SellSettlePriceEvent
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.view.keyboard.KeyboardHelperProductAmount
import com.solsarex.saas.widget.GridSpaceItemDecoration

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_set_settlement_price.*

class SetSettledPriceActivity : BaseActivity() {

    // Both controllers are created lazily, so nothing is built until the confirm button first uses
    // one of them.
    private val agentSellController by lazy { AgentSellController(this) }
    private val sellController by lazy { SellController(this) }

    // Holds the value of every row; it is the only store the save and calculation code read from.
    // A row left out (package, weight or sales fee) is simply absent, so getValueByType returns ""
    // for its type.
    var dataList = ArrayList<SettledSetPriceAdapter.Item>()
    var adapter: SettledSetPriceAdapter? = null
    // Null when the extra is missing or of another type; every read uses a safe call, so null
    // fields flow on as nulls instead of throwing.
    private var product: AgentProductLevelDetail? = null

    var roundingType: String? = null

    var roundingMethod: String? = null

    var precision: String? = null

    // Derived once from rounding type and precision and passed to GoodUtil.getDiscountValue each
    // time the amount is recomputed.
    private var precisionType = 0

    override fun getLayoutResource(): Int {
        return R.layout.activity_set_settlement_price
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard prevents a second registration; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //商品数据
        product = intent.getSerializableExtra("PRODUCT") as? AgentProductLevelDetail
        setTitle("调整结算数据")
        roundingType = product?.rounding_type
        roundingMethod = product?.rounding_method
        precision = product?.precision
        // Must run after roundingType and precision are read on the lines above, since it is
        // computed from them.
        precisionType = GoodUtil.getPrecisionType(roundingType, precision)

        //包装数据
        val pack = SettledSetPriceAdapter.Item()
        pack.title = "结算数量"
        pack.type = SettledSetPriceAdapter.getType_settle_num()
        // The click listener opens a keyboard only for rows with canEdit true, so the package
        // count is display-only.
        pack.canEdit = false

        //重量数据
        val weight = SettledSetPriceAdapter.Item()
        weight.title = "结算重量"
        weight.type = SettledSetPriceAdapter.getType_settle_weight()
        weight.canEdit = true

        //结算单价数据
        val price = SettledSetPriceAdapter.Item()
        price.title = "结算单价"
        price.type = SettledSetPriceAdapter.getType_settle_price()
        price.canEdit = true

        //结算金额数据
        val amount = SettledSetPriceAdapter.Item()
        amount.title = "结算金额"
        amount.type = SettledSetPriceAdapter.getType_settle_amount()
        // The amount is never typed in; countSettleAmount rewrites it after every keyboard
        // confirm.
        amount.canEdit = false
        amount.unit = "(元)"

        //销售费用数据
        val sellAmount = SettledSetPriceAdapter.Item()
        sellAmount.title = "销售费用单价"
        sellAmount.type = SettledSetPriceAdapter.getType_settle_sell_amount()
        sellAmount.canEdit = true
        sellAmount.unit = "(元)"

        //单价过滤器，保留两位小数
        val tempFilter = FloorValueFilter().setDigits(2)
        // The same filter array instance is assigned to both the unit price row and the sales-fee
        // row.
        val filters = arrayOf<InputFilter>(tempFilter)
        price.valueFilters = filters
        sellAmount.valueFilters = filters
        //销售商品
        tv_product_name.text = product?.product_name

        // Order type 3 shows only the business date; every other type also shows the customer
        // name.
        if (product?.order_type == "3") {
            tv_custom_and_date.text = "业务日期:" + product?.tdate
        } else {
            tv_custom_and_date.text = "客户:" + product?.custom_name + "   |  业务日期:" + product?.tdate
        }
        //订单类型为2或3时不显示销售费用
        val isShowSell = product?.order_type != "2" && product?.order_type != "3"

        var isShowPackage = true
        var isShowWeight = true
        // Checked in order: fixed multi-unit, then fixed, then bulk. Both fixed kinds drop the
        // weight row, but plain fixed hides the weight header only when the fixed-weight setting
        // is off. Bulk drops the package row instead.
        if (TransformUtil.isFixedMultiUnit(product?.is_fixed)) {
            ll_sell_weight.visibility = View.GONE
            isShowWeight = false
        } else if (TransformUtil.isFixed(product?.is_fixed)) {
            if (!SystemSetting.isOpenFixedWeight()) ll_sell_weight.visibility = View.GONE
            isShowWeight = false
        } else if (TransformUtil.isBulk(product?.is_fixed)) {
            ll_sell_package.visibility = View.GONE
            isShowPackage = false
        }

        // Order types 2 and 3 both make the weight row read-only; the two branches do the same
        // thing.
        if (product?.order_type == "2") {
            weight.canEdit = false
        } else if (product?.order_type == "3") {
            weight.canEdit = false
        }

        tv_weight_unit.text = (SystemSetting.getWeightUnit())
        weight.unit = "(" + SystemSetting.getWeightUnit() + ")" //结算重量单位

        //装箱数量或者装箱重量
        if (TransformUtil.isCalibration(product?.is_fixed)) {
            tv_package.text = NumberUtils.toStringDecimal(product?.packageX)//装箱数量
            tv_package_unit.text = (product?.package_unit_name) //装箱数量单位
            pack.value = NumberUtils.toStringDecimal(product?.packageX) //结算箱量
            pack.unit = "(" + product?.package_unit_name + ")" //结算箱量单位
        } else {
            tv_package_unit.text = product?.unit_name //装箱数量单位
            tv_package.text = NumberUtils.toStringDecimal(product?.quantity) //装箱数量
            pack.value = NumberUtils.toStringDecimal(product?.quantity) //结算箱量
            pack.unit = "(" + product?.unit_name + ")" //结算箱量单位
        }
        tv_weight.text = NumberUtils.toStringDecimal(product?.weight) //装箱重量
        // The editable weight starts from settle_weight, while the header above shows the
        // product's original weight.
        weight.value = NumberUtils.toStringDecimal(product?.settle_weight) //结算重量
        tv_sell_amount.text = NumberUtils.toStringDecimal(product?.sell_amount) //商品总金额
        tv_sell_price.text = NumberUtils.toStringDecimal(product?.price) //商品单价
        tv_sell_price_unit.text = "元/" + product?.unit_name //商品单价单位
        price.unit = "(元/" + product?.unit_name + ")" //结算单价单位
        sellAmount.unit = "(元/" + product?.unit_name + ")" //销售费用单价单位
        price.value = NumberUtils.toStringDecimal(product?.settle_price) //结算单价
        amount.value = NumberUtils.toStringDecimal(product?.settle_amount) //结算金额
        sellAmount.value = NumberUtils.toStringDecimal(product?.sold_price) //销售费用单价

        tv_confirm.setOnClickListener {
            // If GoodUtil.isBeyond returns false for the current amount, a range-error toast is
            // shown and nothing is sent.
            if (!GoodUtil.isBeyond(NumberUtils.toDouble(getValueByType(SettledSetPriceAdapter.getType_settle_amount())))) {
                ToastUtils.show("结算金额已超出数值范围！")
                return@setOnClickListener
            }

            // Order type 3 goes to the conversion call, type 2 to the client call, and every other
            // type builds JSON for sellController. The first two pass "0" when the kilogram
            // setting is on and "1" otherwise.
            if (product?.order_type == "3") {
                agentSellController.setConversionSettleAmount(product?.id,
                    getValueByType(SettledSetPriceAdapter.getType_settle_amount()),
                    getValueByType(SettledSetPriceAdapter.getType_settle_price()),
                    getValueByType(SettledSetPriceAdapter.getType_settle_sell_amount()),
                    product?.rounding_type,
                    product?.rounding_method,
                    product?.precision,
                    if (SystemSetting.isOpenKg()) "0" else "1",
                    getValueByType(SettledSetPriceAdapter.getType_settle_weight())
                )
            } else if (product?.order_type == "2") {
                agentSellController.setClientSettleAmount(product?.id,
                    getValueByType(SettledSetPriceAdapter.getType_settle_amount()),
                    getValueByType(SettledSetPriceAdapter.getType_settle_price()),
                    getValueByType(SettledSetPriceAdapter.getType_settle_sell_amount()),
                    product?.rounding_type,
                    product?.rounding_method,
                    product?.precision,
                    if (SystemSetting.isOpenKg()) "0" else "1",
                    getValueByType(SettledSetPriceAdapter.getType_settle_weight()))
            } else {
                // The payload is {sell_id, order_type, products:[item]}, with exactly one product
                // in the array.
                val root = JsonObject()
                root.addProperty("sell_id", product?.sell_id)
                root.addProperty("order_type", product?.order_type)
                val productArray = JsonArray()

                val item = JsonObject()
                item.addProperty("id", product?.id)
                item.addProperty("product_id", product?.product_id)
                // The agent sale id comes straight from the intent, not from the product.
                item.addProperty("agent_sell_id", intent.getStringExtra("AGENT_SELL_ID"))
                item.addProperty("batch_number", product?.batch_number)
                // Both prices are converted with a flag that is true for fixed or fixed multi-unit
                // products. The weight is passed through getWeightWithUnitInverse before it is
                // sent.
                val settlePriceNew = UnitUtils.getPriceSwitchKilogram(TransformUtil.isFixed(product?.is_fixed) || TransformUtil.isFixedMultiUnit(product?.is_fixed), getValueByType(SettledSetPriceAdapter.getType_settle_price()))
                val soldPriceNew = UnitUtils.getPriceSwitchKilogram(TransformUtil.isFixed(product?.is_fixed) || TransformUtil.isFixedMultiUnit(product?.is_fixed), getValueByType(SettledSetPriceAdapter.getType_settle_sell_amount()))
                item.addProperty("settle_price", settlePriceNew)
                item.addProperty("sold_price", soldPriceNew)
                item.addProperty("settle_weight", UnitUtils.getWeightWithUnitInverse((getValueByType(SettledSetPriceAdapter.getType_settle_weight()))))
                item.addProperty("order_type", product?.order_type)

                productArray.add(item)
                root.add("products", productArray)

                sellController.saveSettlePrice(root.toString())
            }
        }

        // The adapter wraps the same dataList instance, so rows added later become visible after a
        // notify call.
        adapter = SettledSetPriceAdapter(dataList)

        rv_data_settledSetPriceActivity.adapter = adapter
        rv_data_settledSetPriceActivity.layoutManager = GridLayoutManager(this, 2)
        rv_data_settledSetPriceActivity.addItemDecoration(GridSpaceItemDecoration(8f, 8f))

        // Only the content view of each row is registered, so taps elsewhere in a row do nothing.
        adapter?.addChildClickViewIds(R.id.tv_content_settledSetPriceItem)
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int,
            ) {
                // Rows with canEdit false are ignored. For order types 2 and 3 this includes the
                // weight row.
                if (dataList[position].canEdit) {
                    when (dataList[position].type) {
                        SettledSetPriceAdapter.getType_settle_weight() -> { //点击 结算重量
                            showKeyboard(KeyboardHelperProductAmount.Type_weight)
                        }

                        SettledSetPriceAdapter.getType_settle_price() -> { //点击 结算单价
                            showKeyboard(KeyboardHelperProductAmount.Type_price)
                        }

                        SettledSetPriceAdapter.getType_settle_sell_amount() -> { //点击 销售费用单价
                            showKeyboard(KeyboardHelperProductAmount.Type_other_price)
                        }
                    }
                }
            }
        })

        //向dataList中添加数据
        if(isShowPackage) dataList.add(pack)
        if(isShowWeight) dataList.add(weight)
        dataList.add(price)
        dataList.add(amount)
        if (isShowSell) dataList.add(sellAmount)
        // A full refresh is needed because the adapter was attached before the list was filled.
        adapter?.notifyDataSetChanged()
    }

    /** 根据重量或数量和单价 计算出结算金额 */
    fun countSettleAmount() {
        // Calibration and bulk products multiply the price row by the weight row; all others
        // multiply it by product.quantity. Order type 4 keeps the raw product, so it can be
        // negative. Other types turn a product of zero or less into "0". Either result then goes
        // through getDiscountValue with precisionType. Example: price 12.5 × weight 4 gives 50
        // before rounding, and price -3 on order type 1 becomes "0".
        var settleAmountStr = "0"
        if (TransformUtil.isCalibration(product?.is_fixed) || TransformUtil.isBulk(product?.is_fixed)) {
            settleAmountStr = BigDecimalUtils.mul(getValueByType(SettledSetPriceAdapter.getType_settle_price()),
                getValueByType(SettledSetPriceAdapter.getType_settle_weight())).toString() //重量 × 单价
            if (product?.order_type == "4") {
                setValueByType(SettledSetPriceAdapter.getType_settle_amount(),
                    GoodUtil.getDiscountValue(precisionType, NumberUtils.toString(settleAmountStr)))
            } else {
                setValueByType(SettledSetPriceAdapter.getType_settle_amount(),
                    GoodUtil.getDiscountValue(precisionType,
                        if (BigDecimalUtils.lessOrEqualsOther(settleAmountStr,
                                0)
                        ) "0" else NumberUtils.toString(settleAmountStr)))
            }

        } else {
            settleAmountStr = BigDecimalUtils.mul(getValueByType(SettledSetPriceAdapter.getType_settle_price()),
                product?.quantity).toString() //数量 × 单价
            if (product?.order_type == "4") {
                setValueByType(SettledSetPriceAdapter.getType_settle_amount(),
                    GoodUtil.getDiscountValue(precisionType, NumberUtils.toString(settleAmountStr)))
            } else {
                setValueByType(SettledSetPriceAdapter.getType_settle_amount(),
                    GoodUtil.getDiscountValue(precisionType,
                        if (BigDecimalUtils.lessOrEqualsOther(settleAmountStr,
                                0)
                        ) "0" else NumberUtils.toString(settleAmountStr)))
            }
        }
    }

    // Any SetSettledResultEvent delivered while the screen is registered shows the success toast
    // and closes it.
    fun onEventMainThread(event: SetSettledResultEvent) {
        ToastUtil.show("设置成功!")
        finish()
    }

    fun onEventMainThread(event: SellSettlePriceEvent) {
        // Only events whose type matches save_settle_price close the screen; other
        // SellSettlePriceEvent types are ignored.
        if (event.type == R.string.save_settle_price) {
            ToastUtil.show("设置成功!")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from reaching the activity after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /** 显示键盘 */
    fun showKeyboard(type: String) {
        // Builds the keyboard's inputs from the row type. The weight and price keyboards get the
        // original value shown in the header as oldValue, while the sales fee has none and keeps
        // "". Any other type returns early, so title is non-null when the keyboard is built.
        var value: String? = null
        var title: String? = null
        var oldValue = ""
        when (type) {
            KeyboardHelperProductAmount.Type_weight -> {
                oldValue =
                    tv_weight.text.toString()
                value = getValueByType(SettledSetPriceAdapter.getType_settle_weight())
                title = SystemSetting.getWeightUnit()
            }

            KeyboardHelperProductAmount.Type_price -> {
                oldValue =
                    tv_sell_price.text.toString()
                value = getValueByType(SettledSetPriceAdapter.getType_settle_price())
                title = "元/" + product?.unit_name
            }

            KeyboardHelperProductAmount.Type_other_price -> {
                value = getValueByType(SettledSetPriceAdapter.getType_settle_sell_amount())
                title = "元/" + product?.unit_name
            }

            else -> return
        }

        val frame = KeyboardHelperProductAmount(this, type, oldValue, value, title!!, product?.order_type,
            object : KeyboardHelperProductAmount.OnClickListener {
                override
                // Writes the confirmed value into the matching row and then always recomputes the
                // amount. This happens even for the sales-fee price, which the calculation does
                // not use.
                fun onConfirm(value: String) {
                    when (type) {
                        KeyboardHelperProductAmount.Type_weight -> {
                            setValueByType(SettledSetPriceAdapter.getType_settle_weight(), value)
                        }

                        KeyboardHelperProductAmount.Type_price -> {
                            setValueByType(SettledSetPriceAdapter.getType_settle_price(), value)
                        }

                        KeyboardHelperProductAmount.Type_other_price -> {
                            setValueByType(SettledSetPriceAdapter.getType_settle_sell_amount(), value)
                        }
                    }
                    countSettleAmount()
                }
            })

        frame.show()
    }

    /** 通过类型找到数值 */
    fun getValueByType(type: String): String {
        // Returns the value of the first row whose type matches, or "" when no such row exists.
        // The save and calculation code convert that "" as they see fit.
        var id = ""
        for (item in dataList) {
            if (item.type == type) {
                id = item.value.toString()
                break
            }
        }
        return id
    }

    /** 设置单个数值 */
    fun setValueByType(type: String, value: String) {
        // Updates only the first matching row and refreshes just its position; if the row was
        // never added, nothing happens.
        for (i in dataList.indices) {
            if (dataList[i].type == type) {
                dataList[i].value = value
                adapter?.notifyItemChanged(i)
                break
            }
        }
    }
}
