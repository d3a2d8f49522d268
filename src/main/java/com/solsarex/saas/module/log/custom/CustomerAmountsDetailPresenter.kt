/*
 * Drives the customer receipt detail screen. Each method sends one request through FinanceService,
 * UploadService or PrintService and binds it to the activity with bindUntilDestroy. It reports
 * back by calling a matching method on the activity, or by showing a toast or a share. Two flags
 * block repeat submits and repeat cloud prints while a request is still pending. Picking images
 * first asks for storage and camera permission. It then opens a gallery limited to the slots left
 * out of three, and the selection reaches the activity under request code 188.
 */
package com.solsarex.saas.module.log.custom

import android.Manifest
import android.content.Context
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.bean.CustomBaseDetailEntity
import com.solsarex.saas.entity.CustomerReceiptsBody
import com.solsarex.saas.entity.CustomerReceiptsDetail
import com.solsarex.saas.entity.CustomerReceiptsResultEntity
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ShareUtil
import java.io.File

class CustomerAmountsDetailPresenter(activity: CustomerAmountsDetailActivity) {
    val activity: CustomerAmountsDetailActivity = activity
    /**
     * This flag is true from the time a receipt is submitted until its success or failure reply
     * arrives. A second customerReceipts call made in between returns at once.
     */
    private var mSubmitFlag: Boolean = false
    /**
     * This flag is set when a cloud print starts and is cleared only in that request's onFinish.
     */
    private var cloudPrintFlag: Boolean = false

    fun getCustomBaseDetail(customId: String?) {
        FinanceService
            .getCustomBaseDetail(customId)
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomBaseDetailEntity>() {
                override fun onSucceed(customBaseDetailEntity: CustomBaseDetailEntity?) {
                    customBaseDetailEntity?.let { activity.showCustomInfoPop(it) }
                }

                override fun showProgressDialog(): Context? {
                    return activity
                }
            })
    }

    fun judgePermission(uploadImageList: java.util.ArrayList<UploadImageEntity>) {
        if (activity != null) {
            // The limit is three images minus those already in the list. For example, one uploaded
            // image leaves 2 and an empty list leaves 3.
            var maxCount = 3
            if (uploadImageList.isNotEmpty() && uploadImageList.size > 0) {
                maxCount = 3 - uploadImageList.size
            }
            val rxPermissions = RxPermissions(activity)
            rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA  // 访问相机权限
            ).subscribe { aBoolean ->
                if (aBoolean) {
                    // The key records in preferences that the album permission was accepted.
                    SpUtils.put("sp_is_album_permission_agree", true)
                    // 进入相册
                    PictureSelector.create(activity).openGallery(SelectMimeType.TYPE_IMAGE)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(ImageFileCompressEngine())
                        .setSandboxFileEngine(MeSandboxFileEngine())
                        .isPageSyncAlbumCount(true)
                        .setQueryFilterListener { false }
                        .setSelectionMode(SelectModeConfig.MULTIPLE)
                        .isDisplayCamera(true)
                        .isPreviewImage(true)
                        .setMaxSelectNum(maxCount) //最大图片选择数量
                        .forResult(188)
                } else {
                    ToastUtils.showShort("读取内存卡权限被拒绝")
                }
            }
        }
    }


    /**
     * 上传图片
     * @param position
     * @param file
     */
    fun uploadImageData(position: Int, file: File) {
        UploadService.image(file, "sales")
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String>>() {
                override fun onBefore() {
                    super.onBefore()
                }

                override fun onSucceed(stringStringMap: Map<String, String>?) {
                    // position is passed back unchanged so the activity can match the reply to its
                    // image slot. A null map on success reports nothing, and a failure reports
                    // false with null data.
                    stringStringMap?.let { activity.returnUploadImageData(true, position, it) }
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    activity.returnUploadImageData(false, position, null)
                }
            })
    }


    /**
     * 客户收款提交
     * @param body
     */
    fun customerReceipts(body: CustomerReceiptsBody) {
        // Checking and setting the flag before subscribing means a double tap sends only one
        // receipt.
        if (mSubmitFlag) return
        mSubmitFlag = true
        FinanceService
            .newCustomerReceipts(body)
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomerReceiptsResultEntity>() {
                override fun onSucceed(t: CustomerReceiptsResultEntity?) {
                    // The third argument is true only when is_online_order is exactly "1", so null
                    // or any other value gives false.
                    activity.returnCustomerReceipts(
                        t?.receipt_id,
                        t?.amount_received,
                        body.is_online_order == "1",
                        t?.account_name
                    )
                    // The flag is reset on both success and failure so that the user can submit
                    // again.
                    mSubmitFlag = false
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    super.onFailed(e, errMsg)
                    mSubmitFlag = false
                }

                override fun showProgressDialog(): Context? {
                    return activity
                }
            })
    }

    /**
     * 获取客户收款详情
     * @param id
     */
    fun getCustomerReceiptsDetail(id: String?) {
        FinanceService
            .getCustomerReceiptsDetail(id)
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomerReceiptsDetail>() {
                override fun onSucceed(t: CustomerReceiptsDetail?) {
                    activity.returnCustomerReceiptsDetail(t)
                }

                override fun showProgressDialog(): Context? {
                    return activity
                }
            })
    }

    /**
     * 收款单云打印
     * @param id
     */
    fun receiptXpPrint(id: String?) {
        // This guard works like mSubmitFlag, but the reset is done in onFinish rather than in
        // onSucceed or onFailed.
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        PrintService
            .receiptXpPrint(id)
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                // A successful print gives no feedback on screen.
                override fun onSucceed(t: Any?) {

                }

                override fun onFinish() {
                    cloudPrintFlag = false
                }
            })
    }

    /**
     * 分享收款单
     * @param id
     */
    fun shareReceiptOrder(id: String?) {
        FinanceService.shareReceiptOrder(id)
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<ShareOwedOrder>() {
                override fun onSucceed(t: ShareOwedOrder?) {
                    // The id used for the share comes from the caller, not from the response. If
                    // the response is null, title and image are passed as null.
                    ShareUtil.shareReceiptOrderProgram(t?.title,t?.image_base64,id)
                }
                override fun showProgressDialog(): Context? {
                    return activity
                }
            })
    }

}
