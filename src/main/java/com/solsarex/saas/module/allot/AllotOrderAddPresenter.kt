/*
 * Backs the allot order creation form: three lookups load the price display flag, the warehouse
 * linkage authority and the default incoming warehouse described in their comments, and
 * requestAllotOrderSave submits the new order. Each request is bound to the activity's lifetime
 * and answers through a return method on the activity. mSubmitFlag blocks repeat saves and is
 * cleared only on failure, because a successful save opens the detail screen and finishes this
 * one.
 */
package com.solsarex.saas.module.allot

import android.content.Context

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.bean.DataAuthEntity
import com.solsarex.saas.entity.AllotOrderDetail
import com.solsarex.saas.entity.AllotOrderSaveBody
import com.solsarex.saas.service.AllotService
import com.solsarex.saas.util.HttpObserver

class AllotOrderAddPresenter(private val allotOrderAddActivity : AllotOrderAddNewActivity) {
    private var mSubmitFlag = false

    /**
     * 检查调拨单是否显示价格和总价
     */
    fun checkAllotPriceAuth() {
        AllotService.checkAllotPriceAuth()
            .compose(ResponseTransformer.transform())
            .compose(allotOrderAddActivity.bindUntilDestroy<String>())
            .subscribe(object : HttpObserver<String>() {
                override fun onSucceed(t: String?) {
                    // Only a body of exactly "1" gives true; any other value, null included, gives
                    // false.
                    allotOrderAddActivity.returnCheckAllotPriceAuthResult("1" == t)
                }
            })
    }

    /**
     * 获取调拨单是否修改仓库联动
     */
    fun getStockAllotAuth() {
        AllotService.getStockAllotAuth()
            .compose(ResponseTransformer.transform())
            .compose(allotOrderAddActivity.bindUntilDestroy<DataAuthEntity>())
            .subscribe(object : HttpObserver<DataAuthEntity>() {
                override fun onSucceed(t: DataAuthEntity?) {
                    allotOrderAddActivity.returnCheckAllotAuthResult(t)
                }

                override fun onFinish() {
                    super.onFinish()
                    // Called from onFinish after the base handler rather than from onSucceed, so
                    // this callback does not depend on the response body.
                    allotOrderAddActivity.returnCheckAllotAuthFinish()
                }
            })
    }

    /**
     * 获取默认调入仓库（权限）
     */
    fun addStockAllot(purchaseId: String?) {
        AllotService.addStockAllot(purchaseId)
            .compose(ResponseTransformer.transform())
            .compose(allotOrderAddActivity.bindUntilDestroy<AllotOrderDetail>())
            .subscribe(object : HttpObserver<AllotOrderDetail>() {
                override fun onSucceed(t: AllotOrderDetail?) {
                    // The result is forwarded even when null.
                    allotOrderAddActivity.returnAddStockAllotResult(t)
                }
            })
    }

    fun requestAllotOrderSave(body: AllotOrderSaveBody) {
        if (mSubmitFlag) {
            return
        }
        mSubmitFlag = true

        AllotService.save(body)
            .compose(ResponseTransformer.transform())
            .compose(allotOrderAddActivity.bindUntilDestroy<AllotOrderDetail>())
            .subscribe(object : HttpObserver<AllotOrderDetail>() {
                override fun onSucceed(t: AllotOrderDetail?) {
                    // Opens the detail screen for the new allot_id, which is null if the body was
                    // null, then closes this form. The flag stays set because the form is gone.
                    AllotOrderDetailNewActivity.start(allotOrderAddActivity, t?.allot_id, false)
                    allotOrderAddActivity.finish()
                }

                override fun showProgressDialog(): Context {
                    return allotOrderAddActivity
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    // Clearing the flag is the only failure handling here, so the next tap can
                    // submit again.
                    mSubmitFlag = false
                }
            })
    }
}
