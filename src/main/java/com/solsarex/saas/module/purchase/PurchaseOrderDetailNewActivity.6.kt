package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseOrderGoodNewAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodPlateAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.BuyPrintSetting
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.dialog.CommonInputDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout

class PurchaseOrderDetailNewActivity : BaseActivity(), PrinterObserver {

    internal var isModify: Boolean = false

    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial
    internal var orderDetail: BuyOrderDetail? = null
    internal var purchaseId: String? = null
    private var goodsList: ArrayList<ProductBean> = ArrayList()

    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodNewAdapter
    private var isOpenShareFeeCharge: Boolean = false
    private var isOpenShareFeeExtraCharge: Boolean = false
    internal var discountPrice: String? = null

    internal var isCanChange: Boolean = false
    private var boardList: ArrayList<AgentPlateNumberEntity> = ArrayList()
    private lateinit var agentOrderGoodPlateAdapter: PurchaseOrderGoodPlateAdapter

    companion object {
        fun start(context: Activity?, id: String?, isModify: Boolean) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)
            // The two request codes let the caller tell on return whether the page was opened in
            // modify mode.
            if (isModify) {
                context?.startActivityForResult(intent, 71)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }

        fun start(context: Context?, id: String?) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }
    }

    /**
     * Printer type "E" prints through the server by order id and needs no local print settings;
     * every other type first fetches the purchase print settings.
     */
    internal fun print() {
        if ("E" == SpUtils.getString("sp_printer_type")) {
            buyXpPrint(purchaseId)
        } else {
            getPrintSet()
        }
    }


    private fun getPrintSet() {
        SystemConfigService.getBuyPrintSet()
                .compose(ResponseTransformer.transform<BuyPrintSetting>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<BuyPrintSetting>() {
                    override fun onSucceed(t: BuyPrintSetting?) {
                        if (t != null) {
                            localPrint(t)
                        }
                    }
                })
    }

    private fun localPrint(mPrintSetting: BuyPrintSetting) {
        val printerType = SpUtils.getString("sp_printer_type")//获取打印机类型
        // Stops before the type check when Bluetooth is unavailable, so no toast is shown in that
        // case.
        if (!PrintManyUtils.checkBluetoothEnable(this)) {
            return
        }
        // Only type "B" has a local print path; if orderDetail is still null, nothing prints and
        // nothing is shown.
        when (printerType) {
            "B" -> if (orderDetail != null) {
                PrintManyUtils.printRDPurchaseOrder(this, orderDetail!!, mPrintSetting)
            }
            else -> ToastUtil.show("不支持的打印类型")
        }

    }

    private var cloudPrintFlag: Boolean = false//是否在请求云打印

    /**
     * Guards against duplicate cloud print requests from repeated taps; the flag is cleared in
     * onFinish, so it resets on success and on failure.
     */
    private fun buyXpPrint(purchaseId: String?) {
        if (cloudPrintFlag) {
            return
        }
        cloudPrintFlag = true
        PrintService.buyXpPrint(purchaseId)
                .compose(ResponseTransformer.transform<Any>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {

                    }

                    override fun onFinish() {
                        cloudPrintFlag = false
                    }
                })
    }

    var boxAmount = 0.0
    var boxNum = 0

    private fun showBoardAddDialog() {
        val editDialog = CommonInputDialog.newInstance("新增板号", null, false, 0, null, null, null, "输入板号", 0)
        editDialog.show(supportFragmentManager, "common")

        editDialog.setOnClickListener(object : CommonInputDialog.OnClickListener {
            override fun onConfirm(content: String) {
                val bean = AgentPlateNumberEntity()
                bean.board_number = content
                boardList.add(bean)
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                initGoodsView()
                editDialog.dismiss()
            }
        })

    }

    private fun showDeleteBoardDialog(position: Int) {
        MaterialDialog.Builder(this)
                .title("提示")
                .content("删除此板号，里面的商品也会同时删除，确定删除？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, which ->
                    agentOrderGoodPlateAdapter.remove(position)
                    // Views are rebuilt before the fees are shared again, so the split covers only
                    // the goods that remain after the board is removed.
                    initGoodsView()
                    countShareFee()
                }.show()
    }


    private fun initGoodsView() {
        if (isOpenMetarial) {
            countProductBox()
        }

        if (goodsList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.VISIBLE
        }
        // The totals panel stays visible while boards exist even with no goods; the bottom bar is
        // hidden in modify or change mode.
        if (goodsList.isEmpty() && boardList.isEmpty()) {
            findViewById<RoundLinearLayout>(R.id.ll_product_total).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_product_total).visibility = View.VISIBLE
            if (isModify || isCanChange) {
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            }
        }
        count()
    }

    internal fun countShareFee() {
        // Returns early because the remainder step below writes to the last item and would fail on
        // an empty list.
        if (allProductList.isEmpty()) {
            return
        }
        var totalCostAmount = 0.0

        if (isOpenShareFeeExtraCharge) {
            totalCostAmount += totalExtraChargeAmount
        }
        if (isOpenShareFeeCharge) {
            totalCostAmount += totalChargeAmount
        }


        // Type "0" splits the fees by each item's amount after its share of the discount. Type "1"
        // splits them by share_ratio. With any other type, share_fee is not recalculated, but the
        // last item is still adjusted below.
        if (PurchaseSettingsUtils.getShareCostType() == "0") {
            val totalWithoutDiscount = goodsTotalAmount - NumberUtils.toDouble(discountPrice)//品种数量金额
            for (bean in allProductList) {
                // The item's share of the order discount is proportional to its amount; a zero
                // goods total gives no discount instead of dividing by zero.
                val discount = NumberUtils.mul((if (goodsTotalAmount == 0.0) 0.0 else NumberUtils.div(NumberUtils.toString(bean.amount), goodsTotalAmount)), NumberUtils.toString(this.discountPrice))
                val unDiscount = NumberUtils.sub(NumberUtils.toString(bean.amount), discount)//可分摊金额

                // With nothing left to split against, every item gets a zero share.
                if (totalWithoutDiscount == 0.0) {
                    bean.share_fee = "0"
                } else {
                    bean.share_fee = NumberUtils.toStringDecimal(NumberUtils.mul(totalCostAmount, NumberUtils.div(unDiscount, totalWithoutDiscount)))
                }
            }
        } else if (PurchaseSettingsUtils.getShareCostType() == "1") {
            var totalProportion = 0.0
            for (bean in allProductList) {
                totalProportion += NumberUtils.toDouble(bean.share_ratio)
            }
            for (bean in allProductList) {
                if (totalProportion == 0.0) {
                    bean.share_fee = "0"
                } else {
                    bean.share_fee = NumberUtils.toStringDecimal(NumberUtils.mul(totalCostAmount, NumberUtils.div(NumberUtils.toString(bean.share_ratio), totalProportion)))
                }
            }
        }

        // Rounded shares may not add up to the total, so the last item absorbs the gap. For
        // example, 10 split three ways as 3.33 each leaves 0.01, and the last item becomes 3.34.
        var totalShare = 0.0
        for (bean in allProductList) {
            totalShare += NumberUtils.toDouble(bean.share_fee)
        }
        if (totalShare > totalCostAmount) {
            allProductList[allProductList.size - 1].share_fee = NumberUtils.toStringDecimal(NumberUtils.toDouble(allProductList[allProductList.size - 1].share_fee) - (totalShare - totalCostAmount))
        } else if (totalShare < totalCostAmount) {
            allProductList[allProductList.size - 1].share_fee = NumberUtils.toStringDecimal(totalCostAmount - totalShare + NumberUtils.toDouble(allProductList[allProductList.size - 1].share_fee))
        }
        // Runs after the shares are final because cost amounts include share_fee.
        calCostAmount()

        agentOrderGoodPlateAdapter.notifyDataSetChanged()
        purchaseOrderGoodAdapter.notifyDataSetChanged()
    }

    private fun calCostAmount() {
        val totalNoCommissionAmount = GoodUtil.getGoodsTotalPriceNoCommission(allProductList)//不含平台佣金的商品总价
        for (bean in allProductList) {
            // The discount is split in proportion to each item's amount without platform
            // commission; a zero base gives every item zero.
            val discount = if (totalNoCommissionAmount == 0.0)
                0.0
            else
                NumberUtils.mul(NumberUtils.div(GoodUtil.getGoodAmountNoCommission(bean), totalNoCommissionAmount), NumberUtils.toString(discountPrice))
            bean.discount_value = NumberUtils.toStringDecimal(discount)
        }
        //结算金额一分的差额补上去
        var total = 0.0
        for (bean in allProductList) {
            total += NumberUtils.toDouble(bean.discount_value)
        }

        // The last item absorbs the rounding gap, so the discount_value entries always add up to
        // discountPrice.
        if (total > NumberUtils.toDouble(discountPrice)) {
            allProductList[allProductList.size - 1].discount_value = NumberUtils.toStringDecimal((NumberUtils.toDouble(allProductList[allProductList.size - 1].discount_value) - (total - NumberUtils.toDouble(discountPrice))))
        } else if (total < NumberUtils.toDouble(discountPrice)) {
            allProductList[allProductList.size - 1].discount_value = NumberUtils.toStringDecimal(NumberUtils.toDouble(discountPrice) - total + NumberUtils.toDouble(allProductList[allProductList.size - 1].discount_value))
        }

        // Unit cost = (amount + share_fee - discount_value) / dz. For example, an amount of 100
        // with a fee of 10 and a discount of 5 over 5 packages gives 21.
        for (bean in allProductList) {
            val costAmount = NumberUtils.toDouble(bean.amount) + NumberUtils.toDouble(bean.share_fee)
            bean.total_cost_amount = NumberUtils.toStringDecimal(costAmount)
            val spread = NumberUtils.sub(costAmount, NumberUtils.toString(bean.discount_value))//价差=付款总金额-结算金额
            val zxje = bean.netWeightWithUnit

            // Fixed and fixed multi-unit goods are costed per package; others use net weight. A
            // zero divisor gives a cost price of "0".
            val dz = if (TransformUtil.isFixedMultiUnit(bean.is_fixed) || TransformUtil.isFixed(bean.is_fixed))
                NumberUtils.toString(bean.package_)
            else
                NumberUtils.toStringDecimal(zxje)

            if (NumberUtils.toDouble(dz) == 0.0) {
                bean.cost_price = "0"
            } else {
                bean.cost_price = UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixed(bean.is_fixed) || TransformUtil.isFixedMultiUnit(bean.is_fixed), NumberUtils.toString(NumberUtils.div(spread, dz)))
            }
        }
    }
}
