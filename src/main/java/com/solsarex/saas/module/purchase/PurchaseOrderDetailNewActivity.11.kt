package com.solsarex.saas.module.purchase

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.observer.PrinterObserver
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import io.reactivex.rxjava3.functions.Consumer
import java.io.File

class PurchaseOrderDetailNewActivity : BaseActivity(), PrinterObserver {

    private var uploadImageAdapter: UploadImageCommonAdapter? = null           //图片适配器

    //已上传的图片集合
    private var uploadImageList = ArrayList<UploadImageEntity>()

    //选中的图片集合
    private var selectImage = ArrayList<LocalMedia>()
    companion object {
        // The caller gets request code 71 when the order is editable and 16 when it is read-only,
        // so it can tell the two results apart.
        fun start(context: Activity?, id: String?, isModify: Boolean) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)//是否可以修改
            if (isModify) {
                context?.startActivityForResult(intent, 71)
            } else {
                context?.startActivityForResult(intent, 16)
            }

        }

        // Opens the detail page without expecting a result.
        fun start(context: Context?, id: String?) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }
    }


    /**
     * 判断权限
     */
    fun judgePermission() {
        // Caps the total at three images. With one already uploaded, maxSize is 2.
        val maxSize: Int =
            if (uploadImageList.isNotEmpty() && uploadImageList.size > 0) 3 - uploadImageList.size else 3
        val rxPermission = RxPermissions(this)
        rxPermission.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).subscribe(object : Consumer<Boolean> {
            // aBoolean is true only when both storage and camera permissions were granted.
            override fun accept(aBoolean: Boolean) {
                //内存卡权限
                if (aBoolean) {
                    SpUtils.put("sp_is_album_permission_agree", true)
                    // Clears earlier cached image files before a new pick starts.
                    PictureFileUtils.deleteCacheDirFile(
                        this@PurchaseOrderDetailNewActivity,
                        SelectMimeType.ofImage()
                    )
                    PictureSelector.create(this@PurchaseOrderDetailNewActivity)
                        .openGallery(SelectMimeType.ofImage()).setImageEngine(
                            GlideEngine.createGlideEngine()
                        )
                        .setCompressEngine(ImageFileCompressEngine()) // 设置自定义压缩逻辑
                        .setSandboxFileEngine(MeSandboxFileEngine())
                        .setMaxSelectNum(maxSize)
                        .setMinSelectNum(1)
                        .setSelectionMode(SelectModeConfig.MULTIPLE)
                        .isPreviewImage(true)
                        .isDisplayCamera(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                } else {
                    ToastUtil.show("读取内存卡权限被拒绝")
                }
            }
        })
    }


    /**
     * Picks the file to upload: the original path when the image was neither cropped nor
     * compressed, cutPath when cropped but not compressed, and compressPath whenever it was
     * compressed.
     */
    private fun getImagePath(position: Int): String {
        return if (!selectImage[position].isCut && !selectImage[position].isCompressed) {
            if (selectImage[position].isCut) {
                if (selectImage[position].isCompressed) {
                    selectImage[position].compressPath
                } else {
                    selectImage[position].path
                }
            } else {
                selectImage[position].path
            }
        } else if (!selectImage[position].isCompressed) {
            selectImage[position].cutPath//裁剪
        } else {
            selectImage[position].compressPath//压缩
        }
    }


    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path//原图
    }

    /**
     * 上传图片数据
     */
    private fun uploadImageData(position: Int) {
        val file = File(getImagePath(position))
        // A missing file also ends the chain here, so later images are skipped as well.
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, file)

    }

    /**
     * 上传图片
     */
    fun uploadImageData(position: Int, file: File) {
        // Uploads run one at a time. The next image starts only from onSucceed, so a failure or a
        // null response ends the chain and the remaining selected images are not uploaded.
        UploadService.image(file, "sales")
            .compose(ResponseTransformer.transform())
            .subscribe(object : HttpObserver<Map<String, String>?>() {
                override fun onSucceed(data: Map<String, String>?) {
                    ToastUtils.showShort("上传成功")
                    if (data != null) {

                        val entity = UploadImageEntity()
                        entity.path = data["url"]
                        entity.url = data["url"]
                        // localPath keeps the original image path, not the cropped or compressed
                        // file that was sent.
                        entity.localPath =
                            getImagePrimaryPath(position)//获取原始图片路径
                        entity.filename = data["filename"] ?: ""
                        uploadImageList.add(entity)
                        // Refreshes the list after adding so the uploaded image shows at once.
                        uploadImageAdapter?.notifyDataSetChanged()

                        //继续上传下一张
                        if (selectImage.size > position + 1) {
                            uploadImageData(position + 1)
                        }


                    }
                }

                override fun onBefore() {
                    super.onBefore()
                    ToastUtils.showShort("正在上传...")
                }

                override fun onFailed(e: Throwable, errMsg: String) {
                    ToastUtils.showShort("上传失败")
                }
            })
    }

}
