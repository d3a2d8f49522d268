/*
 * Drives image picking: callers enter through showPermissionDialog, which goes straight to
 * judgePermission when a stored flag says the user already agreed, or else shows an explanation
 * dialog and continues only from its confirm callback. judgePermission requests storage and camera
 * permissions through RxPermissions, records the agreement in SpUtils, and opens PictureSelector
 * with a selection cap derived from the images already held. The chosen LocalMedia list is read
 * back elsewhere, and getImagePath picks which of each item's cut, compressed or original paths to
 * use. The only shared state is the boolean preference "sp_is_album_permission_agree".
 */
package com.solsarex.saas.util

import android.Manifest

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.R
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

object UploadImageUtils {
    /**
     * 显示权限使用说明弹窗
     * @param activity RxAppCompatActivity
     * @param uploadImageList 已有图片
     * @param isSingle 是否单独图片选择
     */
    fun showPermissionDialog(
        activity: RxAppCompatActivity,
        uploadImageList: ArrayList<UploadImageEntity>?,
        isSingle: Boolean = false
    ) {
        // The flag is written true only by judgePermission after a granted request, so the
        // explanation dialog keeps appearing until the first grant succeeds, and nothing here ever
        // sets it back to false.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission(activity, uploadImageList, isSingle)
        } else {
            val confirmDialog = PermissionConfirmDialog.newInstance(activity.resources.getString(R.string.permission_album_description))
            confirmDialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only a confirm callback with type 2 continues; any other type ends the flow
                    // without requesting permissions.
                    if (type == 2) {
                        judgePermission(activity, uploadImageList, isSingle)
                    }
                }
            })
            confirmDialog.show(activity.supportFragmentManager, "permission")
        }
    }

    /**
     * 显示权限使用说明弹窗
     * @param activity RxAppCompatActivity
     * @param uploadImageList 已有图片
     * @param isSingle 是否单独图片选择
     * @param maxSelectNum 最多可选图片数
     */
    fun showPermissionDialog(
        activity: RxAppCompatActivity,
        uploadImageList: ArrayList<UploadImageEntity>?,
        isSingle: Boolean = false,
        maxSelectNum: Int = 3
    ) {
        // Same flow as the three-argument overload, except that the caller's maxSelectNum is
        // passed through instead of judgePermission's default of 3.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission(activity, uploadImageList, isSingle, maxSelectNum)
        } else {
            val confirmDialog = PermissionConfirmDialog.newInstance(activity.resources.getString(R.string.permission_album_description))
            confirmDialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        judgePermission(activity, uploadImageList, isSingle, maxSelectNum)
                    }
                }
            })
            confirmDialog.show(activity.supportFragmentManager, "permission")
        }

    }

    /**
     * 权限判断
     * @param activity RxAppCompatActivity
     * @param uploadImageList 已有图片
     * @param isSingle 是否单独图片选择
     */
    fun judgePermission(
        activity: RxAppCompatActivity,
        uploadImageList: ArrayList<UploadImageEntity>?,
        isSingle: Boolean = false,
        maxSelectNum: Int = 3
    ) {
        // Remaining picker slots: single mode always allows 1, otherwise maxSelectNum minus the
        // images already held, with a null list counted as 0. Example: max 3 with 2 existing gives
        // 1, and 3 existing gives 0; with more existing images the value goes negative, and it is
        // passed unchanged to setMaxSelectNum.
        val count = if (isSingle) 1 else maxSelectNum - (uploadImageList?.size ?: 0)
        // The request emits one combined Boolean, which is true only when both permissions are
        // granted.
        val rxPermissions = RxPermissions(activity)
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        ).subscribe { aBoolean: Boolean ->
            if (aBoolean) {
                //用户点击同意
                SpUtils.put("sp_is_album_permission_agree", true)
                // The picker is started for a result with request code 188, so the calling
                // activity must handle that code to receive the selected LocalMedia list.
                PictureSelector.create(activity)
                        .openGallery(1) // 图片
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(ImageFileCompressEngine())
                        .setSandboxFileEngine(MeSandboxFileEngine())
                        .isPageSyncAlbumCount(true)
                        .setQueryFilterListener { false }
                        .setSelectionMode(2) // 多选
                        .isDisplayCamera(true)
                        .isPreviewImage(true)
                        .setMaxSelectNum(count)
                        .forResult(188)
            } else {
                //用户点击拒绝
                ToastUtils.showShort("读取内存卡权限被拒绝")
            }
        }
    }

    /**
     * 获取原图路径
     * @param selectImage
     * @param position
     * @return
     */
    fun getImagePrimaryPath(selectImage: ArrayList<LocalMedia>, position: Int): String {
        // Returns the source path whether or not the image was cut or compressed; position must be
        // a valid index, or the list access throws.
        return selectImage[position].path
    }

    /**
     * 获取图片路径，有尾图取尾图，没有则取原图
     * 主要用于调接口等
     * @param selectImage
     * @param position
     * @return
     */
    fun getImagePath(selectImage: ArrayList<LocalMedia>, position: Int): String {
        // Choice order: cut but not compressed gives cutPath; any compressed media gives
        // compressPath, so compression outranks cutting; otherwise path. Example: isCut true and
        // isCompressed true gives compressPath.
        return if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            // 裁剪过
            selectImage[position].cutPath
        } else if (selectImage[position].isCompressed || (selectImage[position].isCut && selectImage[position].isCompressed)) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            selectImage[position].compressPath
        } else {
            //原图
            selectImage[position].path
        }
    }
}
