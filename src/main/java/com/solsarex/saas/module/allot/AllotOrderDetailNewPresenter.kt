/*
 * Backs the allot order detail screen: it loads the order and two permission flags, then runs the
 * order's actions (save, delete, revoke and modify), each bound to the activity's lifetime. Every
 * action that succeeds sets result code 1 and finishes the activity; requestAllotOrderSave also
 * reopens the detail screen for the saved id first. Only modifyAllotOrder is guarded by
 * mSubmitFlag, which is cleared on failure and stays set on success because the screen closes.
 */
package com.solsarex.saas.module.allot

import android.content.Context

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.bean.DataAuthEntity
import com.solsarex.saas.entity.AllotOrderDetail
import com.solsarex.saas.entity.AllotOrderSaveBody
import com.solsarex.saas.service.AllotService
import com.solsarex.saas.util.HttpObserver

class AllotOrderDetailNewPresenter(private val allotOrderDetailActivity: AllotOrderDetailNewActivity) {
    private var mSubmitFlag = false

    /**
     * 检查调拨单是否显示价格和总价
     */
    fun checkAllotPriceAuth() {
        AllotService.checkAllotPriceAuth()
            .compose(ResponseTransformer.transform())
            .compose(allotOrderDetailActivity.bindUntilDestroy<String>())
            .subscribe(object : HttpObserver<String>() {
                override fun onSucceed(t: String?) {
                    // True only for a body of exactly "1"; the body is asserted non-null first.
                    allotOrderDetailActivity.returnCheckAllotPriceAuthResult("1" == t!!)
                }
            })
    }

    /**
     * 获取调拨单是否修改仓库联动
     */
    fun getStockAllotAuth() {
        AllotService.getStockAllotAuth()
            .compose(ResponseTransformer.transform())
            .compose(allotOrderDetailActivity.bindUntilDestroy<DataAuthEntity>())
            .subscribe(object : HttpObserver<DataAuthEntity>() {
                override fun onSucceed(t: DataAuthEntity?) {
                    allotOrderDetailActivity.returnCheckAllotAuthResult(t)
                }
            })
    }

    /**
     * 调拨单详情
     */
    fun getAllotDetail(allotId: String?) {
        AllotService.detail(allotId)
            .compose(ResponseTransformer.transform())
            .compose(allotOrderDetailActivity.bindUntilDestroy<AllotOrderDetail>())
            .subscribe(object : HttpObserver<AllotOrderDetail>() {
                override fun onSucceed(detail: AllotOrderDetail?) {
                    // The loaded detail is asserted non-null before it reaches the activity.
                    allotOrderDetailActivity.returnAllotDetailResult(detail!!)
                }

                // Returns the activity as the IPageView for HttpObserver on this load; the action
                // requests below return it from showProgressDialog instead.
                override fun showPageView(): IPageView {
                    return allotOrderDetailActivity
                }
            })
    }

    fun requestAllotOrderSave(body: AllotOrderSaveBody) {
        AllotService.save(body)
            .compose(ResponseTransformer.transform())
            .compose(allotOrderDetailActivity.bindUntilDestroy<AllotOrderDetail>())
            .subscribe(object : HttpObserver<AllotOrderDetail>() {
                override fun onSucceed(t: AllotOrderDetail?) {
                    // Starts a fresh detail screen for the saved id, then reports result code 1
                    // and closes the current one, so the caller and the new screen both see the
                    // change.
                    AllotOrderDetailNewActivity.start(allotOrderDetailActivity, t?.allot_id, false)
                    allotOrderDetailActivity.setResult(1)
                    allotOrderDetailActivity.finish()
                }

                override fun showProgressDialog(): Context {
                    return allotOrderDetailActivity
                }
            })
    }

    /**
     * 删除调拨单
     */
    fun requestDeleteAllotOrder(allotId: String?) {
        AllotService.delete(allotId).compose(allotOrderDetailActivity.bindUntilDestroy<Any>())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(t: Any?) {
                    // Success sets result code 1 and closes the screen; the response body is not
                    // read.
                    allotOrderDetailActivity.setResult(1)
                    allotOrderDetailActivity.finish()
                }

                override fun showProgressDialog(): Context {
                    return allotOrderDetailActivity
                }
            })
    }

    /**
     * 撤回调拨单
     */
    fun requestRevokeAllotOrder(allotId: String?) {
        AllotService.revoke(allotId).compose(ResponseTransformer.transform())
            .compose(allotOrderDetailActivity.bindUntilDestroy<Any>())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(t: Any?) {
                    // Same ending as delete: result code 1, then finish.
                    allotOrderDetailActivity.setResult(1)
                    allotOrderDetailActivity.finish()
                }

                override fun showProgressDialog(): Context {
                    return allotOrderDetailActivity
                }
            })
    }

    /**
     * 提交修改调拨单
     */
    fun modifyAllotOrder(body: AllotOrderSaveBody) {
        // Taps during a pending modify are ignored until onFailed clears the flag.
        if (mSubmitFlag) {
            return
        }
        mSubmitFlag = true

        AllotService.modifyAllotOrder(body)
            .compose(ResponseTransformer.transform())
            .compose(allotOrderDetailActivity.bindUntilDestroy<Any>())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(t: Any?) {
                    allotOrderDetailActivity.setResult(1)
                    allotOrderDetailActivity.finish()
                }

                override fun showProgressDialog(): Context {
                    return allotOrderDetailActivity
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    // Clearing the flag is the only failure handling here; on success it stays set
                    // while the activity finishes.
                    mSubmitFlag = false
                }
            })
    }
}
