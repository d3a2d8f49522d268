/*
 * Runs the network and picker work for the sales-order add screen and passes each result back
 * through a callback on SalesOrderAddActivity. Every request passes through transform() and
 * activity.bindUntilDestroy(), so its subscription is tied to the activity's lifetime. Success
 * callbacks run only for a non-null body. Image selection first asks for storage and camera
 * permissions, and its result reaches the activity under request code 188.
 */
package com.solsarex.saas.module.basic_version.sales

import android.Manifest
import android.content.Context
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.utils.PictureFileUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer.transform
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.service.OrderNewService
import com.solsarex.saas.service.PaymentTypeService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import io.reactivex.rxjava3.functions.Consumer
import java.io.File

class SalesOrderAddPresenter(private val activity: SalesOrderAddActivity) {

    fun getCustomList(key_word: String?) {
        // Page 0 with Int.MAX_VALUE as the size asks for every matching customer in one request;
        // key_word is passed through unchanged, even when null.
        CustomerService.getList(0, Int.MAX_VALUE, key_word)
            .compose(transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Custom>>() {
                override fun onSucceed(t: ListData<Custom>?) {
                    if (t != null) {
                        activity.showCustomerList(t.list_)
                    }
                }
            })
    }

    fun getDefaultAccount() {
        OrderNewService.getDefaultAccount()
            .compose(transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<Account>() {
                override fun onSucceed(t: Account?) {
                    if (t != null) {
                        activity.returnDefaultAccountResult(t)
                    }
                }
            })
    }

    fun judgePermission(uploadImageList: ArrayList<UploadImageEntity>) {
        // Caps the selection at the slots left out of three: with one image already uploaded, than
        // becomes 2.
        var than = 3
        if (uploadImageList.isNotEmpty() && uploadImageList.size > 0) {
            than = 3 - uploadImageList.size
        }
        // RxPermissions emits true only when both permissions are granted, so denying either one
        // leads to the toast branch.
        RxPermissions(activity).request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).subscribe(object : Consumer<Boolean?> {
            override fun accept(t: Boolean?) {
                if (t!!) {
                    SpUtils.put("sp_is_album_permission_agree", true)
                    // Clears the picker's cached image files before a new selection starts.
                    PictureFileUtils.deleteCacheDirFile(activity, SelectMimeType.ofImage())
                    PictureSelector.create(activity)
                        .openGallery(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(ImageFileCompressEngine())
                        .setSandboxFileEngine(MeSandboxFileEngine())
                        .setMaxSelectNum(than)
                        .setMinSelectNum(1)
                        .setSelectionMode(2)
                        .isPreviewImage(true)
                        .isDisplayCamera(true)
                        .forResult(188)
                } else {
                    ToastUtil.show("读取内存卡权限被拒绝")
                }
            }
        })
    }

    fun uploadImageData(position: Int, mFile: File) {

        // The position travels through the callbacks so the activity can update the slot that
        // started this upload.
        UploadService.image(mFile, "sales")
            .compose<Map<String, String>>(transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String>>() {
                override fun onBefore() {
                    super.onBefore()
                    ToastUtils.showShort("正在上传...")
                }

                // A null map still shows the success toast but does not reach the activity.
                override fun onSucceed(t: Map<String, String>?) {
                    ToastUtils.showShort("上传成功")
                    if (t != null) {
                        activity.returnUploadImageData(true, position, t)
                    }
                }

                // The failure path reports back with null data, so the activity can reset that
                // slot.
                override fun onFailed(t: Throwable, msg: String) {
                    ToastUtils.showShort("上传失败")
                    activity.returnUploadImageData(false, position, null)
                }
            })
    }

    fun getPaymentTypeList(isShowDialog: Boolean) {
        // Fetches every payment type for the current shop in one page. isShowDialog is not used
        // here; it is handed back with the list so the activity can decide whether to show it.
        PaymentTypeService.getSellList(0, Int.MAX_VALUE, "", UserInfoCRUD.getShopId(), 2)
            .compose(transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<PaymentType>>() {
                override fun onSucceed(t: ListData<PaymentType>?) {
                    if (t != null) {
                        activity.returnOtherFeeList(t.list_, isShowDialog)
                    }
                }
            })
    }

    fun saveStockChange(params: StockChangeSaveParams) {
        StockService.saveStockChange(params)
            .compose(transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                // Supplies the activity as the Context that HttpObserver asks for when showing its
                // progress dialog.
                override fun showProgressDialog(): Context {
                    return activity
                }

                // The activity receives the products that were sent, not the server's reply, and
                // only when that list is non-empty.
                override fun onSucceed(t: Any?) {
                    if(!params.products.isNullOrEmpty()) {
                        activity.returnStockChangeResult(params.products)
                    }
                }
            })
    }
}
