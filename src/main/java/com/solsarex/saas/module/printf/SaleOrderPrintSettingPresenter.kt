/*
 * Runs the network and permission work for the sales-order print settings screen and hands each
 * result back to the activity. Each request goes through ResponseTransformer, then through the
 * activity's bindUntilDestroy, and shows a progress dialog on the activity. Success goes to the
 * matching return method on the activity. The activity is the only state the calls share, and any
 * of them can be called in any order. judgePermission opens an image picker, and the image it
 * returns comes back through the activity's activity-result handling.
 */
package com.solsarex.saas.module.printf

import android.Manifest
import android.content.Context

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.interfaces.OnQueryFilterListener
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingAllParams
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

import io.reactivex.rxjava3.functions.Consumer

import java.io.File

/**
 * The activity reference is held for the presenter's whole life, and every callback uses it.
 */
class SaleOrderPrintSettingPresenter(private val activity: SaleOrderPrintSettingActivity) {

    fun getSellPrintSet() {
        // The string "0" is passed to the service unchanged.
        SystemConfigService.getSellPrintSet("0")
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<SaleOrderPrintSettingAllEntity>() {
                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    override fun onSucceed(t: SaleOrderPrintSettingAllEntity) {
                        activity.returnSellPrintSetResult(t)
                    }
                })
    }

    /**
     * isSave only decides whether the success toast appears. returnSaveSellPrintSetResult is
     * called either way.
     */
    fun saveSellPrintSet(params: SaleOrderPrintSettingAllParams, isSave: Boolean) {
        SystemConfigService.saveSellPrintSet(params)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    // The response body is not used. Only the fact that the call succeeded is
                    // passed on.
                    override fun onSucceed(t: Any?) {
                        if (isSave) {
                            ToastUtil.show("保存成功")
                        }
                        activity.returnSaveSellPrintSetResult()
                    }
                })

    }

    fun uploadImageData(imagePath: String) {
        val file = File(imagePath)
        // A missing file shows a toast and returns early, so no upload request is made.
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        // The file is sent together with the fixed second argument "avatar".
        UploadService.image(file, "avatar")
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(object : HttpObserver<Map<String, String>>() {
                    // This override only calls super, so it behaves the same as the default.
                    override fun onBefore() {
                        super.onBefore()
                    }

                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    // The returned map is passed to the activity unchanged.
                    override fun onSucceed(t: Map<String, String>) {
                        activity.returnUploadImageResult(t)
                    }

                    // A failure shows one fixed message and ignores errMsg. The activity is not
                    // told about the failure.
                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        ToastUtil.show("上传失败")
                    }
                })
    }

    /**
     * 权限判断
     */
    fun judgePermission() {
        // Both permissions are requested together. RxPermissions emits true only when every
        // requested permission is granted.
        val rxPermissions = RxPermissions(activity)
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(Consumer { aBoolean: Boolean? ->
                    if (aBoolean == true) {
                        // The flag is only ever written as true, so a later denial does not clear
                        // it. The picker then allows one image, shows the camera entry, and lets
                        // the user preview images. Its query filter returns false for every item.
                        // The result is delivered to the activity with the request code given to
                        // forResult.
                        SpUtils.put("sp_is_album_permission_agree", true)
                        // 进入相册 等等的操作
                        PictureSelector
                                .create(activity)
                                .openGallery(1)
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setCompressEngine(ImageFileCompressEngine())
                                .setSandboxFileEngine(MeSandboxFileEngine())
                                .isPageSyncAlbumCount(true)
                                .setQueryFilterListener(OnQueryFilterListener { false })
                                .setSelectionMode(1)
                                .isDisplayCamera(true)
                                .isPreviewImage(true)
                                .setMaxSelectNum(1) // 最大图片选择数量 int
                                .forResult(188)
                    } else {
                        // The message names only storage, but the same branch also runs when only
                        // the camera permission is refused.
                        ToastUtil.show("读取内存卡权限被拒绝")
                    }
                })
    }

}
