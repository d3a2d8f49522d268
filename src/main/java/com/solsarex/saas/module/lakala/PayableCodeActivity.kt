/*
 * Shows a merchant payment QR code and saves a picture of it to the photo album. The QR content is
 * built from the app base URL and the paymentCode extra, and it is set into both a shown image and
 * a second copy inside nsv_download_view. Saving runs in three steps. First, a storage disclosure
 * dialog is shown unless it was accepted before. Next, the write-storage permission is requested.
 * Last, the scroll view is rendered into a bitmap, written by FileUtils, and confirmed with a
 * notice dialog.
 */
package com.solsarex.saas.module.lakala

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle

import androidx.core.widget.NestedScrollView

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.dralelin.cancertool.Util.SpUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.util.FileUtils
import com.solsarex.saas.util.QRCodeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

import kotlinx.android.synthetic.main.activity_payable_code.*

/**
 * 收款码
 */
class PayableCodeActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payable_code)

        initView()

    }

    private fun initView() {
        setToolbarTitle("收款码")

        // 生成二维码
        val codeUrl = ZhiApplication.getBaseUrl() + "/LakalaQrCode/index?code=${intent.getStringExtra("paymentCode")}"
        // Builds a 500×500 QR code with the highest error-correction level, margin "1", in black
        // on white. A missing paymentCode extra is inserted into the URL as the text null. If the
        // util returns null, neither image view is set.
        val qrBitmap = QRCodeUtil.createQRCodeBitmap(codeUrl,  500, 500, "UTF-8", ErrorCorrectionLevel.H, "1", Color.BLACK, Color.WHITE)
        qrBitmap?.apply {
            iv_qr_code.setImageBitmap(qrBitmap)
            iv_qr_code_share.setImageBitmap(qrBitmap)
        }

        // The same company name goes into both name views, so the on-screen card and the saved
        // picture show it.
        tv_merchant_name.text = UserInfoCRUD.getmCompanyName()
        tv_merchant_name_two.text = UserInfoCRUD.getmCompanyName()

        rl_download_qr_code.setOnClickListener {
            showPermissionDialog()
        }
    }

    /**
     * 存储权限声明
     */
    private fun showPermissionDialog() {
        // The flag is stored only after the permission is actually granted, in checkPermissions.
        // Until then, the disclosure dialog appears on every tap.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            checkPermissions()
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_storage_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only a confirm of type 2 moves on to the permission request; any other type
                    // closes the dialog without asking.
                    if (type == 2) {
                        checkPermissions()
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * 检测权限
     */
    private fun checkPermissions() {
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                if (it) {
                    // Remembers the grant, so later taps skip the disclosure dialog and go
                    // straight to the request.
                    SpUtils.put("sp_is_album_permission_agree", true)
                    // 保存图片
                    savePicture()
                } else {
                    ToastUtil.show("获取存储权限被禁止，该功能不能使用")
                }
            }
    }

    private fun savePicture() {
        val bitmap = loadBitmapFromView(nsv_download_view)
        // The success dialog appears only when FileUtils reports the save worked; on failure
        // nothing is shown here.
        if (FileUtils.savePicture(this, bitmap, "收款码", false)) {
            showSaveSuccessDialog()
        }
    }

    /**
     * 提示保存成功
     */
    private fun showSaveSuccessDialog() {
        val dialog = CommonConfirmDialog.newInstance("已保存到系统相册", "请勿向他人出租收款码，否则可能被他人用于非法活动。", false, 0, "我知道了")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                dialog.dismiss()
            }
        })
    }

    // Sums the heights of all children to capture the full scrollable content, not just the
    // visible part. For example, children 900 and 300 px tall give a bitmap 1200 px tall at the
    // view's width. The view must already be laid out, because a zero width or height is rejected
    // by createBitmap.
    private fun loadBitmapFromView(v: NestedScrollView): Bitmap {
        var h = 0
        for (i in 0 until v.childCount) {
            h += v.getChildAt(i).height
        }

        // create a bitmap object
        val bitmap: Bitmap = Bitmap.createBitmap(v.width, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // draw the view on the canvas
        canvas.drawColor(Color.WHITE)
        v.draw(canvas)

        return bitmap
    }


    companion object {
        fun start(context: Context?, paymentCode: String?) {
            val intent = Intent(context, PayableCodeActivity::class.java)
            intent.putExtra("paymentCode", paymentCode)
            // With a null context, nothing is started.
            context?.startActivity(intent)
        }
    }
}
