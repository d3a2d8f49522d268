/*
 * Handles the combined permission result requested by RepairEvaluationActivity: when granted it
 * opens an image-only gallery with camera, compression and sandbox engines, returning picks under
 * code 188 to that activity's onActivityResult; a denial only shows a toast.
 */
package com.solsarex.saas.module.property_repair

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.utils.PictureFileUtils
import com.solsarex.saas.util.ToastUtil

import io.reactivex.rxjava3.functions.Consumer

class RepairEvaluationPermissionConsumer(private val maxNum: Int, private val activity: RepairEvaluationActivity) : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        if (aBoolean) {
            // 用户已经同意该权限

            //清空图片选择器的缓存目录
            PictureFileUtils.deleteCacheDirFile(activity, SelectMimeType.ofImage())
            // maxNum is the remaining slot count computed by the activity, at least one image must
            // be chosen, and the picker cache is emptied before opening.
            PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setCompressEngine(ImageFileCompressEngine())
                    .setSandboxFileEngine(MeSandboxFileEngine())
                    .setMaxSelectNum(maxNum)
                    .setMinSelectNum(1)
                    // 2：多选模式
                    .setSelectionMode(2)
                    .isPreviewImage(true)
                    .isDisplayCamera(true)
                    .forResult(188)
        } else {
            ToastUtil.show("读取内存卡权限被拒绝")
        }
    }
}
