package com.solsarex.saas.module.purchase

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseOrderGoodNewAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodPlateAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.view.dialog.PurchaseCashierDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 采购单
 */
class PurchaseOrderNewActivity : Base2Activity() {

    private lateinit var purchaseOrderPresenter: PurchaseOrderNewPresenter
    internal var goodsList: ArrayList<ProductBean> = ArrayList()
    internal var boardList: ArrayList<AgentPlateNumberEntity> = ArrayList()
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodNewAdapter
    private lateinit var agentOrderGoodPlateAdapter: PurchaseOrderGoodPlateAdapter
    private var supplier: Supplier? = null
    private var isCopy: Boolean = false
    private var purchaseCashierDialog: PurchaseCashierDialog? = null

    private var isOpenShareFeeCharge: Boolean = false
    private var isOpenShareFeeExtraCharge: Boolean = false
    private var isMultipleAccount: Boolean = false

    var boxAmount: Double = 0.0
    var boxNum: Int = 0

    private var isCanEditAmount = false

    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()

    private val box_list = ArrayList<Box>()

    private val retreatBoxList = ArrayList<Box>()
    private var account: Account = Account()
    private var accountList: ArrayList<Account> = ArrayList()
    private var floorAmount = "0"
    internal var discountPrice: String? = null

    fun showCashDialog(state: String) {
        purchaseCashierDialog = PurchaseCashierDialog(this, false, supplier, findViewById<TextView>(R.id.tv_date).text.toString(), NumberUtils.toString(getTotalAmount()),
                NumberUtils.toString(getGoodsTotalAmount()), NumberUtils.toString(discountPrice), floorAmount, NumberUtils.toString(getTotalExtraChargeAmount()), NumberUtils.toString(boxAmount), NumberUtils.toString(boxNum), isMultipleAccount
                , account.account_id, account.name, account.account_type_id
                , accountList)
        purchaseCashierDialog?.setDismissListener(object : PurchaseCashierDialog.DismissListener {
            override fun onDismiss(isConfirm: Boolean, floorAmount: String, isMultipleAccount: Boolean, accountList: ArrayList<Account>, account_id: String?, name: String?, date: String) {
                // floorAmount is stored before count() so the recount uses the value from the
                // dialog.
                this@PurchaseOrderNewActivity.floorAmount = floorAmount
                count()
                this@PurchaseOrderNewActivity.isMultipleAccount = isMultipleAccount
                this@PurchaseOrderNewActivity.accountList = accountList
                account.account_id = account_id
                account.name = name
                if (!isMultipleAccount) {
                    // With a single account, nothing counts as paid when no account is chosen, the
                    // id is "0", or the type is credit. Otherwise the whole total counts as paid.
                    if (TextUtils.isEmpty(account.account_id) || "0" == account.account_id || account.account_type_id == "credit")
                        account.price = "0"
                    else
                        account.price = NumberUtils.toStringDecimal(getTotalAmount())
                }
                findViewById<TextView>(R.id.tv_date).text = date
                // The order is submitted only on confirm and only if checkData passes, using the
                // state given to showCashDialog.
                if (isConfirm) {
                    if (checkData(Constant.ORDER_STATE_DEFAULT, true)) purchaseOrderPresenter.submitPurchaseOrder(buildBody(state))
                }
            }
        })
        purchaseCashierDialog?.getDefaultAccount()
    }

    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_common_empty_view, null)
        val imageView = view.findViewById<View>(R.id.image_empty) as ImageView
        val layoutParams = imageView.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = DensityUtil.dip2px(this, 0f)
        val tv_empty = view.findViewById<View>(com.dralelin.common.R.id.tv_empty) as TextView
        tv_empty.text = "请添加商品"
        return view
    }

    private fun onLoad() {
        isCanEditAmount = SystemSetting.isBuyCanEditAmount()

        SpanUtil.setTextColorSpan(findViewById<TextView>(R.id.tv_supplier_label), ContextCompat.getColor(this, R.color.color_ff0000),
                "*")
        SpanUtil.setTextColorSpan(findViewById<TextView>(R.id.tv_warehouse_label), ContextCompat.getColor(this, R.color.color_ff0000),
                "*")

        //是否开启了原料箱功能
        if (isOpenMetarial) {
            purchaseOrderPresenter.getBoxList()
        }

        if (isCopy) {
            // In copy mode a BuyOrderDetail must be under the "object" extra. A missing extra
            // makes this cast fail.
            val buyOrderDetail = intent.getSerializableExtra("object") as BuyOrderDetail
            updateCopyView(buyOrderDetail)
        } else
            initGoodsView()

        showSettingView()
    }

    private fun initGoodsView() {
        // Box totals are recomputed before count() so the total includes them.
        if (isOpenMetarial)
            countProductBox()
        if (goodsList.isEmpty() && boardList.isEmpty()) {
            findViewById<RoundLinearLayout>(R.id.ll_product_total).visibility = View.GONE

            findViewById<RoundLinearLayout>(R.id.ll_other_msg).visibility = View.GONE
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_product_total).visibility = View.VISIBLE

            findViewById<RoundLinearLayout>(R.id.ll_other_msg).visibility = View.VISIBLE
        }
        count()
    }

    private fun setCopyOrderViewShow() {
        // The copy-order button appears only once a supplier is set and no goods or plates have
        // been added.
        if (!TextUtils.isEmpty(supplier?.supplier_id) && goodsList.isEmpty() && boardList.isEmpty())
            findViewById<RoundTextView>(R.id.tv_copy_order).visibility = View.VISIBLE
        else
            findViewById<RoundTextView>(R.id.tv_copy_order).visibility = View.GONE
    }

    internal fun countShareFee() {
        if (getAllProductList().isEmpty()) {
            return
        }
        // The bill to spread is the extra charge plus the charge, each counted only when its share
        // setting is on.
        var billAmount = 0.00
        if (isOpenShareFeeExtraCharge) {
            val totalExtraChargeAmount = getTotalExtraChargeAmount()
            billAmount += totalExtraChargeAmount
        }
        if (isOpenShareFeeCharge) {
            val totalChargeAmount = getTotalChargeAmount()
            billAmount += totalChargeAmount
        }

        val allShareFee: Double
        // Type "0" shares by each item's amount after its slice of the order discount. Type "1"
        // shares by share_ratio. Any other value keeps the previous share_fee values, which are
        // still reconciled below.
        if (PurchaseSettingsUtils.getShareCostType() == "0") {
            val goodsAmount = getGoodsTotalAmount() - NumberUtils.toDouble(discountPrice)
            for (good in getAllProductList()) {
                // Each item's discount slice is the order discount times amount / goods total. A
                // zero goods total gives a zero slice instead of dividing by zero.
                val discount = NumberUtils.mul(if (getGoodsTotalAmount() == 0.0) 0.0 else NumberUtils.div(NumberUtils.toString(good.amount), getGoodsTotalAmount()), NumberUtils.toString(discountPrice))
                // Products go first and plates last, so any rounding remainder lands on the last
                // plate item. An empty list returns early because the reconciliation below reads
                // the last item.
                val shareFeeBase = NumberUtils.sub(NumberUtils.toString(good.amount), discount)
                good.share_fee = if (goodsAmount == 0.0) "0" else NumberUtils.toStringDecimal(NumberUtils.mul(billAmount, NumberUtils.div(shareFeeBase, goodsAmount)))
            }
        } else if (PurchaseSettingsUtils.getShareCostType() == "1") {
            var total_share_ratio = 0.0
            for (good in getAllProductList()) {
                total_share_ratio += NumberUtils.toDouble(good.share_ratio)
            }
            for (good in getAllProductList()) {
                good.share_fee = if (total_share_ratio == 0.0) "0" else NumberUtils.toStringDecimal(NumberUtils.mul(billAmount, NumberUtils.div(NumberUtils.toString(good.share_ratio), total_share_ratio)))
            }
        }

        // Rounded shares may not add up to billAmount, so the last item absorbs the difference.
        // For example, 10 over three equal items at 3.33 each sums to 9.99, and the last becomes
        // 3.34.
        allShareFee = getAllProductList().sumByDouble { NumberUtils.toDouble(it.share_fee) }
        if (allShareFee > billAmount) {
            getAllProductList()[getAllProductList().size - 1].let {
                it.share_fee = NumberUtils.toStringDecimal(NumberUtils.toDouble(it.share_fee).minus((allShareFee - billAmount)))
            }
        } else if (allShareFee < billAmount) {
            getAllProductList()[getAllProductList().size - 1].let {
                it.share_fee = NumberUtils.toStringDecimal(billAmount.minus(allShareFee).plus(NumberUtils.toDouble(it.share_fee)))
            }
        }

        // Cost prices depend on the share_fee values just set, so this must run after sharing and
        // before the adapters refresh.
        calCostAmount()

        //订单商品
        agentOrderGoodPlateAdapter.notifyDataSetChanged()
        purchaseOrderGoodAdapter.notifyDataSetChanged()
    }

    /**
     *  商品成本分摊方式
     */
    private fun calCostAmount() {
        //非抽成零售净价
        val retailAmount = GoodUtil.getGoodsTotalPriceNoCommission(getAllProductList())
        //      分摊优惠金额
        getAllProductList().forEach {
            // The order discount is spread by each item's amount without commission. A zero retail
            // total gives every item 0.
            it.discount_value = NumberUtils.toStringDecimal(if (retailAmount == 0.0) 0.0 else NumberUtils.mul(NumberUtils.div(GoodUtil.getGoodAmountNoCommission(it), retailAmount), NumberUtils.toString(discountPrice)))
        }

        //商品优惠
        val   allDisCount = getAllProductList().sumByDouble { NumberUtils.toDouble(it.discount_value) }
        // As with share fees, the last item absorbs the rounding gap so the discounts sum exactly
        // to discountPrice. This needs a non-empty list, which the check in countShareFee ensures
        // here.
        if (allDisCount > NumberUtils.toDouble(discountPrice)) {
            getAllProductList()[getAllProductList().size - 1].let {
                it.discount_value = NumberUtils.toStringDecimal(NumberUtils.toDouble(it.discount_value).minus((allDisCount - NumberUtils.toDouble(discountPrice))))
            }
        } else if (allDisCount < NumberUtils.toDouble(discountPrice)) {
            getAllProductList()[getAllProductList().size - 1].let {
                it.discount_value = NumberUtils.toStringDecimal(NumberUtils.toDouble(discountPrice).minus(allDisCount).plus(NumberUtils.toDouble(it.discount_value)))
            }
        }
        //成本价 = （金额 + 分摊费用 - 分摊优惠）/ 数量
        getAllProductList().forEach {
            // total_cost_amount keeps the discount included; only cost_price subtracts it.
            // Example: amount 100, share 10, discount 5 and 5 packages give a cost of 105 / 5 = 21
            // per package.
            val vals= (NumberUtils.toDouble(it.amount) + NumberUtils.toDouble(it.share_fee)).toDouble()
            it.total_cost_amount = NumberUtils.toStringDecimal(vals)
            val costAmount = NumberUtils.sub(vals, NumberUtils.toString(it.discount_value))
            // Fixed and multi-unit goods are costed per package, all others per net weight. A zero
            // quantity gives cost "0".
            val num = if (TransformUtil.isFixedMultiUnit(it.is_fixed) || TransformUtil.isFixed(it.is_fixed)) NumberUtils.toString(it.package_) else NumberUtils.toStringDecimal(it.netWeightWithUnit)
            it.cost_price = if (NumberUtils.toDouble(num) == 0.0) "0" else UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixed(it.is_fixed) || TransformUtil.isFixedMultiUnit(it.is_fixed), NumberUtils.toString(NumberUtils.div(costAmount, num)))
        }
    }
    /**
     * 计算原料箱金额和数量
     */
    private fun countProductBox() {
        //计算箱单商品总金额
        boxAmount = NumberUtil.sub(getBoxListAmount(), getRetreatBoxListAmount())

        //循环计算箱单数量
        boxNum = 0
        // The count is boxes out minus boxes returned. For example, 3 out and 1 back shows "胶筐
        // 2个". A zero net shows only the label.
        for (box in box_list) {
            boxNum += NumberUtil.toInt(box.count)
        }
        for (box in retreatBoxList) {
            boxNum -= NumberUtil.toInt(box.count)
        }
        if (boxNum == 0)
            findViewById<TextView>(R.id.tv_plastic_box).text = "胶筐"
        else
            findViewById<TextView>(R.id.tv_plastic_box).text = "胶筐 $boxNum" + "个"
    }
}
