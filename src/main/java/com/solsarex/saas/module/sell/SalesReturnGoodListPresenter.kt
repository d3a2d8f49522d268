/*
 * Runs the network calls of the sales return goods screen and hands each result back to the
 * activity. These calls cover the box list, image upload, and saving, sharing and cloud printing
 * the return order. Every request goes through ResponseTransformer and is bound to the activity's
 * lifetime with bindUntilDestroy. Two flags stop a second save or a second print from being sent
 * while one is still pending, and each flag is reset in its observer's onFinish.
 */
package com.solsarex.saas.module.sell

import android.content.Context
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SalesOrderReturnParams
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.SellReturnDetail
import com.solsarex.saas.service.PlasticBoxService
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.SalesReturnOrderService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ShareUtil
import java.io.File

class SalesReturnGoodListPresenter(private val activity: SalesReturnGoodListActivity) {

    /**
     * True from the start of a save until its onFinish; repeated save taps in between are ignored.
     */
    private var mSubmitFlag = false
    /**
     * The same guard, used for cloud printing.
     */
    private var cloudPrintFlag = false

    fun getBoxList() {
        // Asks for offset 0 with Int.MAX_VALUE as the limit to get every box in one page; a null
        // reply leaves the activity untouched.
        PlasticBoxService.list(0, Int.MAX_VALUE, 0)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Box>?>() {
                    override fun onSucceed(listData: ListData<Box>?) {
                        if (listData != null) {
                            activity.returnBoxData(listData.list_)
                        }
                    }
                })
    }

    /**
     * position is passed through unchanged so the activity knows which item the result belongs to.
     * A failure reports false with a null map.
     */
    fun uploadImageData(position: Int, file: File) {
        UploadService.image(file, "sales")
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<Map<String, String>>() {
                    override fun onSucceed(stringStringMap: Map<String, String>?) {
                        if (stringStringMap != null) {
                            activity.returnUploadImageData(true, position, stringStringMap)
                        }
                    }

                    override fun onBefore() {
                        super.onBefore()
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        activity.returnUploadImageData(false, position, null)
                    }
                })
    }

    /**
     * 保存销售退货单
     */
    fun saveReturnOrder(params: SalesOrderReturnParams) {
        // The flag is set before the request is built, so a double tap sends only one order.
        if (mSubmitFlag) return
        mSubmitFlag = true

        SalesReturnOrderService.saveSalesReturn(params)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<SellReturnDetail?>() {
                    override fun onSucceed(t: SellReturnDetail?) {
                        // A null reply is handed on as null.
                        activity.returnSaveOrderResult(t)
                    }

                    // Returning the activity lets the observer show a progress dialog on it during
                    // the save.
                    override fun showProgressDialog(): Context? {
                        return activity
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Without this reset, no later save would ever be sent.
                        mSubmitFlag = false
                    }
                })
    }

    fun shareReturnOrder(id: String?) {
        SalesReturnOrderService.shareReturnOrder(id)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<ShareOwedOrder?>() {
                    override fun onSucceed(t: ShareOwedOrder?) {
                        // A null reply still calls ShareUtil, passing a null title and image along
                        // with the requested id.
                        ShareUtil.shareReturnOrderProgram(t?.title, t?.image_base64, id)
                    }

                    override fun showProgressDialog(): Context? {
                        return activity
                    }

                })
    }


    fun sellReturnXpPrint(salesReturnOrderId: String?) {
        // Drops the call while an earlier print is still pending.
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        PrintService.sellReturnXpPrint(salesReturnOrderId)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<Any?>() {
                    // Success needs no handling here; only the flag reset in onFinish matters.
                    override fun onSucceed(t: Any?) {
                    }

                    override fun onFinish() {
                        cloudPrintFlag = false
                    }
                })
    }
}
