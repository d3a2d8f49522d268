/*
 * Sends sales-order and stock-change requests for SalesBrevityDesignatesActivity and passes the
 * results back to it. submitOrder checks each product's weight and tare before anything is sent: a
 * blocking error shows a toast and stops, while zero net weights on isCalibration products are
 * collected and shown in a confirmation dialog. save allows only one request in flight through
 * mSubmitFlag, which is set before the request and cleared in the observer's finish hook. Each
 * request is bound to the activity with bindUntilDestroy and uses the activity as the
 * progress-dialog context.
 */
package com.solsarex.saas.module.sell.brevity

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.TransformUtil

class SalesBrevityDesignatesPresenter(private val activity: SalesBrevityDesignatesActivity) {
    /**
     * True from the moment save starts a request until its onFinish runs; while it is set, further
     * taps only show a toast and send nothing.
     */
    private var mSubmitFlag: Boolean = false

    fun saveStockChange(salesOrder: SalesOrder,params: StockChangeSaveParams) {
        StockService.saveStockChange(params)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy<Any>())
                .subscribe(object :HttpObserver<Any>(){
                    // The server's reply is ignored: the activity gets back the original order and
                    // the submitted product list, and only when that list is non-empty.
                    override fun onSucceed(order: Any?) {
                        if(!params.products.isNullOrEmpty()){
                            activity.returnStockChangeResult(salesOrder,params.products)
                        }
                    }

                    override fun showProgressDialog(): Context = activity

                })
    }
    fun saveOrder(order: SalesOrderParams) {
        submitOrder(order)
    }
    /**
     * Validation stops at the first blocking error, so at most one toast is shown. For example, an
     * isBulk product with weight "10" and tare "10" passes the gross check, fails the net-zero
     * check and stops the save. An isCalibration product with weight "5" and tare "5" is only
     * added to errorNames, and the loop goes on.
     */
    private fun submitOrder(order: SalesOrderParams) {
        val errorNames = ArrayList<String?>()
        var shouldSave = true
        // Weight checks are skipped for state "3" when zero weight is allowed
        if("3" != order.state || !SalesSettingsUtils.isSetWeightZero()){
            for (i in order.products.indices) {
                val goodItemParams = order.products[i]
                val isSimpleNumber = TransformUtil.isBulk(goodItemParams.ifFixed)
                val isAverageWeight = TransformUtil.isCalibration(goodItemParams.ifFixed)
                if (isSimpleNumber) {
                    if(NumberUtils.toDouble(goodItemParams.weight) <= 0) {
                        ToastUtils.showShort(goodItemParams.name + "重量不能为0")
                        shouldSave = false
                        break
                    } else if(NumberUtils.toDouble(goodItemParams.weight) - NumberUtils.toDouble(goodItemParams.tare) == 0.0){
                        ToastUtils.showShort(goodItemParams.name+"净重不能为0")
                        shouldSave = false
                        break
                    } else if(NumberUtils.toDouble(goodItemParams.weight) - NumberUtils.toDouble(goodItemParams.tare) < 0){
                        ToastUtils.showShort(goodItemParams.name + "净重不能为负数")
                        shouldSave = false
                        break
                    }
                } else if (isAverageWeight) {
                    // isCalibration products have no separate gross-weight check, and a zero net
                    // weight does not block the save.
                    if(NumberUtils.toDouble(goodItemParams.weight) - NumberUtils.toDouble(goodItemParams.tare) == 0.0){
                        errorNames.add(goodItemParams.name)
                    } else if(NumberUtils.toDouble(goodItemParams.weight) - NumberUtils.toDouble(goodItemParams.tare) < 0){
                        ToastUtils.showShort(goodItemParams.name + "净重不能为负数")
                        shouldSave = false
                        break
                    }
                }
            }
        }
        if (!shouldSave) {
            return
        }
        // With state "3", collected zero-net names are ignored and the order is saved straight
        // away. Otherwise the names are joined as "A,B " before the question text.
        if(errorNames.isNotEmpty() && "3" != order.state){
            val tips = StringBuilder()
            for(i in errorNames.indices){
                tips.append(errorNames[i])
                if(i != errorNames.size - 1){
                    tips.append(",")
                } else {
                    tips.append(" ")
                }
            }
            tips.append("净重为0，是否继续操作？")

            // Only the positive button calls save; the negative button does nothing more.
            MaterialDialog.Builder(ActivityUtils.getTopActivity())
                    .content(tips.toString())
                    .positiveText("是")
                    .negativeText("否")
                    .onPositive { dialog, which -> save(order) }.show()
        } else {
            save(order)
        }
    }
    private fun save(salesOrder: SalesOrderParams?) {
        // run is inline, so the return inside it leaves save itself and skips the request.
        run {
            if (mSubmitFlag) {
                ToastUtils.showShort("点击一次就好啦~~")
                return
            }
            mSubmitFlag = true
        }
        SalesOrderService.save(salesOrder)
                .compose(ResponseTransformer.transform<SalesOrder>())
                .compose(activity.bindUntilDestroy<SalesOrder>())
                .subscribe(object : HttpObserver<SalesOrder>() {
                    // A missing order or sell_id ends here without showing anything to the user.
                    override fun onSucceed(order: SalesOrder?) {
                        if (order == null) return
                        val sellId = order.sell_id ?: return

                        // When the shop setting is_show_sell_fee is "1", the service amount is
                        // added to the total, so a total of 100 and a fee of 5 give "105" as
                        // formatted by toStringDecimal. Otherwise "0" is added.
                        val entity: ShopSetEntity? = SpUtils.get("sp_shop_settings",ShopSetEntity::class.java)
                        val showFee = entity?.is_show_sell_fee == "1"

                        val remainAmount = NumberUtils.toStringDecimal(NumberUtils.add(NumberUtils.toString(order.total_amount),
                                NumberUtils.toString(if (showFee) order.total_service_amount else "0")))
                        // Online orders (is_online_order "1") pass total_amount without the fee.
                        // All other orders pass remainAmount.
                        activity.showSaleOrderDialog(sellId, salesOrder?.account_type_id,
                                if (salesOrder?.let { it.is_online_order == "1" } == true) order.total_amount else remainAmount,
                                salesOrder?.let { it.is_online_order == "1" } == true)
                    }

                    override fun showProgressDialog(): Context? {
                        return activity
                    }

                    override fun onFailed(e: Throwable, errMsg: String) {
                        super.onFailed(e, errMsg)
                        ToastUtils.setCustomToast(errMsg, "#ff0000")
                    }

                    // The duplicate-submit guard is released only here, not in onSucceed or
                    // onFailed.
                    override fun onFinish() {
                        super.onFinish()
                        mSubmitFlag = false
                    }

                    override fun showToast(): Boolean {
                        return false
                    }
                })
    }
}
