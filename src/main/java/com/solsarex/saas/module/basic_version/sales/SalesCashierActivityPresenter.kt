/*
 * Runs the network calls for SalesCashierActivity and passes their results back through the
 * activity's callback methods. These calls cover customer search, frequently used accounts, quick
 * customer creation and order saving, and each request is bound to the activity's lifecycle. Order
 * saving runs saveOrder → submitOrder, which checks product weights and may ask for confirmation
 * about zero net weights, and then save, which posts the order. mSubmitFlag stops repeated saves
 * and is cleared only when a save fails, so after a successful save this presenter rejects any
 * further save.
 */
package com.solsarex.saas.module.basic_version.sales

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.entity.CustomerSaveParams
import com.solsarex.saas.entity.GoodItemParams
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.TransformUtil
import java.util.ArrayList

class SalesCashierActivityPresenter(private val activity: SalesCashierActivity) {
    /**
     * Set to true when a save starts and set back to false only in onFailed.
     */
    private var mSubmitFlag: Boolean = false

    /**
     * key_word may be null. Nothing reaches the activity when the response is null.
     */
    fun getCustomList(key_word: String?) {
        CustomerService.getList(0, Int.MAX_VALUE, key_word)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Custom>>() {
                    override fun onSucceed(t: ListData<Custom>?) {
                        t?.run {
                            activity.showCustomerList(t.list_)
                        }
                    }
                })
    }

    /**
     * Hands the list to the activity even when it is null. The activity is supplied as the context
     * for the progress dialog.
     */
    fun getAccountList() {
        SalesOrderService.getUsuallyAccountList()
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ArrayList<Account>>() {
                    override fun onSucceed(t: ArrayList<Account>?) {
                        activity.returnAccountListResult(t)
                    }

                    override fun showProgressDialog(): Context {
                        return activity
                    }
                })
    }

    /**
     * Only the name is sent, with is_shop_init_amount fixed to "1". state and type are passed
     * straight through to returnSaveAddCustomer so the activity can continue its own flow.
     */
    fun saveAddCustomer(customerName: String, state: String?, type: Int) {
        val params = CustomerSaveParams()
        params.name = customerName
        params.is_shop_init_amount = "1"
        CustomerService.save(params)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<Custom>() {
                    override fun onSucceed(t: Custom?) {
                        t?.run {
                            activity.returnSaveAddCustomer(t,state,type)
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return activity
                    }
                })
    }

    fun saveOrder(order: SalesOrderParams) {
        submitOrder(order)
    }
    private fun submitOrder(order: SalesOrderParams) {
        //净重是0的数据给出提示
        val zeroProductList = arrayListOf<String?>()
        var result = true
        // Weight checks are skipped only when state is "3" and the zero-weight setting is on. In
        // every other case each product is checked.
        if ("3" != order.state || !SalesSettingsUtils.isSetWeightZero()) {
            // Stops at the first failing product, so only one error toast is shown.
            loop@for (item in order.products) {
                // Every entry in products must be a GoodItemParams, or this cast throws.
                item as GoodItemParams
                val bulk = TransformUtil.isBulk(item.ifFixed)
                val calibration = TransformUtil.isCalibration(item.ifFixed)
                // Bulk items must have a weight above 0 and a net weight (weight − tare) above 0.
                // For example, weight 5 with tare 5 gives net 0 and is rejected. Weight 5 with
                // tare 6 gives −1 and is also rejected.
                if (bulk) {
                    if (NumberUtils.toDouble(item.weight) <= 0.0) {
                        ToastUtils.showShort("${item.name}重量不能为0")
                        result = false
                        break@loop
                    } else {
                        if (NumberUtils.toDouble(item.weight) - NumberUtils.toDouble(item.tare) == 0.0) {
                            ToastUtils.showShort("${item.name}净重不能为0")
                            result = false
                            break@loop
                        } else if (NumberUtils.toDouble(item.weight) - NumberUtils.toDouble(item.tare) < 0.0) {
                            ToastUtils.showShort("${item.name}净重不能为负数")
                            result = false
                            break@loop
                        }
                    }
                } else {
                    // For calibrated items, a zero net weight is collected for confirmation while
                    // a negative one is rejected. Items that are neither bulk nor calibrated are
                    // not checked.
                    if (calibration) {
                        if (NumberUtils.toDouble(item.weight) - NumberUtils.toDouble(item.tare) == 0.0) {
                            zeroProductList.add(item.name)
                        } else if (NumberUtils.toDouble(item.weight) - NumberUtils.toDouble(item.tare) < 0) {
                            ToastUtils.showShort("${item.name}净重不能为负数")
                            result = false
                            break@loop
                        }
                    }
                }
            }
        }
        if (!result) {
            return
        }
        // When state is "3", zero net weights are saved without asking.
        if (zeroProductList.isNotEmpty() && "3" != order.state) {
            val sb = StringBuilder()
            // Joins the names with commas and adds a trailing space before the prompt. For
            // example, [A, B] becomes "A,B 净重为0，是否继续操作？".
            for (index in zeroProductList.indices) {
                sb.append(zeroProductList[index])
                if (index != zeroProductList.size - 1) {
                    sb.append(",")
                } else {
                    sb.append(" ")
                }
            }
            // The dialog is attached to the current top activity, which must exist. Choosing "否"
            // leaves the order unsaved.
            MaterialDialog.Builder(ActivityUtils.getTopActivity()!!)
                    .content(sb.toString() + "净重为0，是否继续操作？")
                    .positiveText("是")
                    .negativeText("否")
                    .onPositive { _, _ ->
                        save(order)
                    }
                    .show()
        } else {
            save(order)
        }
    }
    private fun save(salesOrder: SalesOrderParams) {
        // A second tap while the flag is set only shows a toast and sends nothing.
        if (mSubmitFlag) {
            ToastUtils.showShort("点击一次就好啦~~")
            return
        } else {
            mSubmitFlag = true
        }
        SalesOrderService.save(salesOrder)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<SalesOrder>() {
                    override fun onSucceed(t: SalesOrder?) {
                        t?.run {
                            // The order dialog opens only when the response has a sell_id. The
                            // last argument is true when is_online_order() is "1".
                            sell_id?.run {
                                activity.showSaleOrderDialog(this,t.total_amount,salesOrder.is_online_order() == "1")
                            }
                        }
                    }

                    override fun onFailed(e: Throwable, errMsg: String) {
                        // Clears the flag so that the user can retry after a failure. The server
                        // message is then shown in a red custom toast.
                        mSubmitFlag = false
                        super.onFailed(e, errMsg)
                        ToastUtils.setCustomToast(errMsg, "#ff0000")
                    }

                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    override fun showToast(): Boolean {
                        return false
                    }
                })
    }
}
